/*
 * Serializable list entry that holds either a User or a Merchant, tagged by itemType, together
 * with a selection flag.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class ProfileItem implements Serializable {

    /**
     * itemType takes only these two values. Only the matching getter returns the wrapped object,
     * and the other object field stays null.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_MERCHANT = 2;
    private int itemType;

    private User userItem;
    private Merchant merchantItem;
    private boolean isSelected;

    /**
     * The one-argument constructors start the item as selected.
     */
    public ProfileItem(User data){
        this.itemType = TYPE_USER;
        this.userItem = data;
        this.isSelected = true;
    }

    public ProfileItem(User data, boolean isSelected){
        this.itemType = TYPE_USER;
        this.userItem = data;
        this.isSelected = isSelected;
    }

    public ProfileItem(Merchant data){
        this.itemType = TYPE_MERCHANT;
        this.merchantItem = data;
        this.isSelected = true;
    }

    public ProfileItem(Merchant data, boolean isSelected){
        this.itemType = TYPE_MERCHANT;
        this.merchantItem = data;
        this.isSelected = isSelected;
    }

    public int getItemType(){
        return this.itemType;
    }

    public User getUserItem(){
        return this.userItem;
    }

    public Merchant getMerchantItem(){
        return this.merchantItem;
    }
    public boolean isSelected(){return this.isSelected; }

    /**
     * Selection is the only state that can change after construction; the item type and the
     * wrapped object stay fixed.
     */
    public void setIsSelected(boolean selected){
        this.isSelected = selected;
    }
}

package com.mm.main.app.schema;

/**
 * A friend (or merchant) in the new-chat picker. selected: ticked in the list; highlight: marked
 * in the selected strip for removal; enable: may be unticked (false for members already in the
 * chat).
 */
public class IMFriendSelectGroupItem {

    private final User user;
    private final Merchant merchant;
    private boolean selected;
    private boolean highlight;
    private boolean enable = true;

    public IMFriendSelectGroupItem(User user, Merchant merchant) {
        this.user = user;
        this.merchant = merchant;
    }

    public User getUser() {
        return user;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

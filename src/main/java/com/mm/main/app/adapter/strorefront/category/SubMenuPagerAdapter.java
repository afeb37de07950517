/*
 * Supplies count pages, each a CategorySubMenuFragment built from the same category and menuId
 * plus its own page index. The page count comes only from the constructor argument, not from the
 * category.
 */
package com.mm.main.app.adapter.strorefront.category;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mm.main.app.fragment.category.CategorySubMenuFragment;
import com.mm.main.app.schema.Category;

import java.util.UUID;

public class SubMenuPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private UUID menuId;
    private Category category;

    private int count;

    public SubMenuPagerAdapter(FragmentManager fm, Context context, Category category, int count, UUID menuId){
        super(fm);
        this.context = context;
        this.category = category;
        this.count = count;
        this.menuId = menuId;
    }

    @Override
    public Fragment getItem(int position){
        // A new fragment is built on each call; the position, from 0 to count-1, tells the
        // fragment which part of the category to show.
        return CategorySubMenuFragment.newInstance(category, position, menuId);
    }

    @Override
    public int getCount(){
        return count;
    }
}

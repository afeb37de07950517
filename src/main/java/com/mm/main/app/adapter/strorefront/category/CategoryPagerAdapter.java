/*
 * Supplies one CategoryMenuFragment page per category, each built with the shared menuId, and uses
 * the category name as the page title. The page count always follows the current size of the list.
 */
package com.mm.main.app.adapter.strorefront.category;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mm.main.app.fragment.category.CategoryMenuFragment;
import com.mm.main.app.schema.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter{
    private Context context;
    private List<Category> categories = new ArrayList<>();
    private UUID menuId;

    public CategoryPagerAdapter(FragmentManager fm, Context context, List<Category> categories, UUID menuId){
        super(fm);
        this.context = context;
        // The caller's list itself is stored, not a copy, so the initial empty ArrayList is
        // replaced and outside changes to the list change the pages.
        this.categories = categories;
        this.menuId = menuId;
    }

    @Override
    public Fragment getItem(int position){
        // A null entry in the list produces a null fragment here and an empty title in
        // getPageTitle.
        Category category = categories.get(position);

        if (category != null) {
            return CategoryMenuFragment.newInstance(category, menuId);
        }

        return null;
    }

    @Override
    public int getCount(){
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        Category category = categories.get(position);

        if (category != null) {
            return category.getCategoryName();
        }

        return "";
    }

    /**
     * Returning null means the adapter saves no state for itself, so nothing of the pages is
     * restored from a saved bundle.
     */
    @Override
    public Parcelable saveState(){
        return null;
    }
}

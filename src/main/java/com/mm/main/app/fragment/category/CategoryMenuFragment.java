/*
 * Pages through one category's subcategories, eight per page, in a view pager with a circle
 * indicator. newInstance puts the category and a search key into the arguments. On its first view
 * creation the fragment reads them back with readArguments, which makes sure a registered
 * SearchCriteria is limited to that category, and setupPages then works out the page count and
 * builds the SubMenuPagerAdapter. The root view is inflated once and reused when the view is
 * recreated.
 */
package com.mm.main.app.fragment.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.adapter.strorefront.category.SubMenuPagerAdapter;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CategoryMenuFragment extends BaseFragment {

    @BindView(R.id.category_menu_vp)
    CustomViewPager menuVp;
    @BindView(R.id.category_menu_indicator)
    CirclePageIndicator indicator;

    private Category category;
    /**
     * The number of subcategories per page, used to derive the page count.
     */
    private final int pageSize = 8;
    private View rootView;
    private UUID searchKey;

    public static CategoryMenuFragment newInstance(Category category, UUID searchKey) {
        CategoryMenuFragment fragment = new CategoryMenuFragment();
        // With a null category no arguments are set, so onCreateView skips readArguments and
        // setupPages returns early, leaving the pager empty.
        if(category != null) {
            Bundle args = new Bundle();
            args.putSerializable("categories", category);
            args.putSerializable("search_key", searchKey);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reading the arguments and building the pages happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category_menu, container, false);
            setUnbinder(ButterKnife.bind(this, rootView));

            if(getArguments() != null) {
                searchKey = readArguments();
            }

            setupPages();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void setupPages() {

        // Nothing to page without a category, which happens when no arguments were given.
        if(category == null) return;

        // categoryId为-1的元素不计入页数
        boolean hasInvalidItem = false;

        // Stops at the first child with id -1, so at most one item is taken off the count.
        // Example: 9 children, one of them with id -1, give a count of 8 and therefore 1 page.
        for(Category tmpCategory : category.getCategoryList()) {
            if(tmpCategory.getCategoryId() == -1) {
                hasInvalidItem = true;
                break;
            }
        }

        int totalCount = hasInvalidItem ? category.getCategoryList().size() - 1 : category.getCategoryList().size();
        // The count is rounded up to whole pages of pageSize = 8, with at least one page. For
        // example, 0 to 8 items give 1 page, 9 to 16 give 2, and 17 give 3.
        int pageCount = (totalCount - 1) / pageSize + 1;

        SubMenuPagerAdapter pagerAdapter = new SubMenuPagerAdapter(getChildFragmentManager(),
                getActivity(), category, pageCount, searchKey);
        menuVp.setAdapter(pagerAdapter);

        indicator.setViewPager(menuVp);
    }

    /**
     * Must run before setupPages, because it sets the category field that setupPages reads.
     */
    private UUID readArguments() {
        category = (Category)getArguments().getSerializable("categories");
        UUID key = (UUID)getArguments().get("search_key");
        SearchCriteria search = SearchCriteriaRegistry.getInstance().getCriteria(key);
        // With no key, or no criteria registered under it, a new criteria is registered and its
        // key is returned instead.
        if(key == null || search == null) {
            search = new SearchCriteria();
            key = SearchCriteriaRegistry.getInstance().register(search);
        }
        List<Category> categories = new ArrayList<>();
        categories.add(category);
        // Narrows the criteria to this single category, even when it was an existing one found
        // under the passed key.
        search.setCategory(categories);
        search.setSearchType(SearchCriteria.SearchType.CATEGORY);
        return key;
    }

    @Override
    public Track getTrack() {
        return null;
    }
}

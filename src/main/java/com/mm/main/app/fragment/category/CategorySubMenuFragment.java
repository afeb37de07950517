/*
 * Shows one page of a category's subcategories as a four-column grid as wide as the screen.
 * newInstance packs the category, the page number and a search key into the arguments.
 * onCreateView inflates and binds the layout, then loadCategoryArguments reads the category back
 * and passes it to populateSubMenu. That method drops the first entry whose id is -1, takes the
 * page of up to eight entries, and sets up the grid's layout manager, spacing and width.
 */
package com.mm.main.app.fragment.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.decoration.GridSpacingEdgeDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class CategorySubMenuFragment  extends BaseFragment {

    /**
     * Page size: each page index covers this many consecutive subcategories.
     */
    private final int itemsPerPage = 8;

    @BindView(R.id.category_sub_menu_rv)
    RecyclerView recyclerView;


    /**
     * Factory method
     *
     * @param category 分类
     * @return CategorySubMenuFragment
     */
    public static CategorySubMenuFragment newInstance(Category category, int sort, UUID key) {
        // Arguments are attached only for a non-null category. With null the fragment has no
        // arguments, so loadCategoryArguments does nothing and the grid is never set up.
        CategorySubMenuFragment fragment = new CategorySubMenuFragment();
        if (category != null) {
            Bundle args = new Bundle();
            args.putSerializable("categories", category);
            // The page number goes in as a boxed Integer through putSerializable, and
            // Bundle.getInt still reads it back as an int.
            args.putSerializable("index", sort);
            args.putSerializable("search_key", key);
            fragment.setArguments(args);
        }
        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_sub_menu, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        loadCategoryArguments();
        return rootView;
    }

    @Override
    public Track buildTrack() {
        return null;
    }

    private void loadCategoryArguments() {
        if(this.getArguments() != null) {
            Category categories = (Category) this.getArguments().getSerializable("categories");
            if(categories != null) {
                populateSubMenu(categories);
            }
        }
    }

    /**
     *
     * @param category 分类
     */
    private void populateSubMenu(Category category) {
        // Removes only the first entry with id -1 and then stops, so the paging below counts
        // positions without it. This changes the list held by the category object read from the
        // arguments.
        Iterator<Category> iterator = category.getCategoryList().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getCategoryId() == -1) {
                iterator.remove();
                break;
            }
        }

        // 这里是大于 8 个 item 的时候 进行分页操作
        int index = getArguments().getInt("index");
        // Example: 19 entries on page 2 give startIndex 16 and itemsCount min(8, 3) = 3, so
        // positions 16 to 18. A page past the end gives a negative count, and the loop does not
        // run.
        int count = category.getCategoryList().size();
        int startIndex = index * itemsPerPage;
        int itemsCount = count - startIndex >= itemsPerPage ? itemsPerPage : count - startIndex;
        List<Category> allCategoryList = new ArrayList<>();
        for(int i = startIndex; i < startIndex + itemsCount; i++) {
            Category category1 = category.getCategoryList().get(i);
            // Null entries inside the slice are skipped, so a page can hold fewer than itemsCount
            // items.
            if(category1 != null ) {
                allCategoryList.add(category1);
            }
        }



        // This span count of 4 matches the column count given to the spacing decoration below.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(MyApplication.appContext, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Turning off clipping lets items draw into the padding and beyond their own bounds.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        int imgSpacing = DensityUtils.dipToPx(1.5f);
        recyclerView.addItemDecoration(new GridSpacingEdgeDecoration(4, imgSpacing, false));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
    }




}

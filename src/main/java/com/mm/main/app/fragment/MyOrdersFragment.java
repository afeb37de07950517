/*
 * Shows the user's orders on tabbed pages supplied by OrderPagerAdapter, with a back control that
 * closes the activity. onCreateView binds the pager to the tab strip and opens the page named by
 * an OrderPage in the arguments. It then removes that argument, so the choice applies once. Each
 * page change may flag the shared OrderRepository for a list refresh and asks an order-list page
 * to refresh. On resume, a flag held by the application object moves the pager to page 4, and the
 * flag is then cleared.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.order.OrderPagerAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class MyOrdersFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    @BindView(R.id.back_layout)
    LinearLayout btnBack;

    /**
     * Last selected page index. onPageSelected compares against it so that it flags a refresh only
     * when the page actually changes.
     */
    private int currentPage = 0;
    /**
     * Kept across view recreation: built once, then reattached to each new pager.
     */
    private OrderPagerAdapter pagerAdapter;

    public MyOrdersFragment() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                getActivity().finish();
                break;
        }
    }

    /**
     * Pages the screen can open on. Each carries a comma-separated order status id string, read
     * through getIds, and onCreateView maps the constants in declared order to pager positions 0
     * to 5.
     */
    public enum OrderPage {
        ALL("2,3,4,5,6,7,8"),
        UNPAID(""),
        BE_SHIPPED("5,6"),
        WAITING_SHIPPED("2,3,5, 6"),
        RECEIVED("5,7"),
        REFUND("2,3,4,5,6,7,8");

        private String orderStatusId;

        OrderPage(String orderStatusId) {
            this.orderStatusId = orderStatusId;
        }

        public String getIds() {
            return this.orderStatusId;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        Toolbar toolBar = view.findViewById(R.id.toolbar);

        getCompatActivity().setSupportActionBar(toolBar);

        if (pagerAdapter == null) {
            pagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        }
        viewpager.setAdapter(pagerAdapter);
        tabs.setPaddingItemLeft(DensityUtils.dipToPx(10));
        tabs.setViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Sets the repository's refresh flag only when moving to a different page, for
                // example from 0 to 2; selecting the current page again leaves the flag alone.
                if (currentPage != i)
                    OrderRepository.getInstance().setOrderListRefresh(true);
                currentPage = i;
                // Gets the page's fragment from the adapter; only order-list pages are refreshed.
                BaseFragment fragment = (BaseFragment) pagerAdapter.instantiateItem(viewpager, i);
                if (fragment instanceof OrderListFragment){
                    ((OrderListFragment) fragment).refreshOrders();
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The fragment must be created with arguments, even when this key is absent. The OrderPage
        // argument picks the starting page; for example, BE_SHIPPED opens position 2. Without it,
        // the pager keeps its current page.
        OrderPage item = (OrderPage) getArguments().get("ORDER_PAGE_KEY");
        if (item != null) {
            switch (item) {
                case ALL:
                    viewpager.setCurrentItem(0);
                    break;
                case UNPAID:
                    viewpager.setCurrentItem(1);
                    break;
                case BE_SHIPPED:
                    viewpager.setCurrentItem(2);
                    break;
                case WAITING_SHIPPED:
                    viewpager.setCurrentItem(3);
                    break;
                case RECEIVED:
                    viewpager.setCurrentItem(4);
                    break;
                case REFUND:
                    viewpager.setCurrentItem(5);
                    break;
            }

            // Removed after use, so a later onCreateView, such as when the view is rebuilt from
            // the back stack, does not jump back to this page.
            getArguments().remove("ORDER_PAGE_KEY");
        }

        btnBack.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The application-wide session flag sends the pager to position 4, the page that RECEIVED
        // maps to, with animation. Clearing the flag afterwards makes the jump happen once each
        // time the flag is set.
        if(((MyApplication) getCompatActivity().getApplication()).isSessionFlag()){
            viewpager.setCurrentItem(4, true);
            ((MyApplication) getCompatActivity().getApplication()).setSessionFlag(false);
        }
    }

    @Override
    public Track getTrack() {
        return null;
    }
}

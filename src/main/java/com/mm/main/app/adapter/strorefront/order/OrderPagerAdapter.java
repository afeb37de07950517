/*
 * Supplies a six-page order pager. Each page is a new OrderListFragment whose arguments carry one
 * MyOrdersFragment.OrderPage value under ORDER_PAGE_KEY, and each page title is a localized string
 * chosen by position. getItem, getPageTitle and getCount must stay in step: positions 0 to 5 are
 * the only pages, and the same index selects both the fragment filter and its tab label.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.fragment.OrderListFragment;
import com.mm.main.app.utils.StringUtils2;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each case builds its own Bundle, so fragments never share arguments; for example,
        // position 3 yields a list filtered by BE_SHIPPED.
        switch (position) {
            case 0: {
                Bundle args = new Bundle();
                args.putSerializable("ORDER_PAGE_KEY", MyOrdersFragment.OrderPage.ALL);
                OrderListFragment fragment = new OrderListFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 1: {
                Bundle args = new Bundle();
                args.putSerializable("ORDER_PAGE_KEY", MyOrdersFragment.OrderPage.UNPAID);
                OrderListFragment fragment = new OrderListFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 2: {
                Bundle args = new Bundle();
                args.putSerializable("ORDER_PAGE_KEY", MyOrdersFragment.OrderPage.WAITING_SHIPPED);
                OrderListFragment fragment = new OrderListFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 3: {
                Bundle args = new Bundle();
                args.putSerializable("ORDER_PAGE_KEY", MyOrdersFragment.OrderPage.BE_SHIPPED);
                OrderListFragment fragment = new OrderListFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 4: {
                Bundle args = new Bundle();
                args.putSerializable("ORDER_PAGE_KEY", MyOrdersFragment.OrderPage.RECEIVED);
                OrderListFragment fragment = new OrderListFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 5: {
                Bundle args = new Bundle();
                args.putSerializable("ORDER_PAGE_KEY", MyOrdersFragment.OrderPage.REFUND);
                OrderListFragment fragment = new OrderListFragment();
                fragment.setArguments(args);
                return fragment;
            }
            // Any position outside 0 to 5 gives null, so getCount must never report more than six
            // pages.
            default: return null;
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no fragment state, so after a restore every page
        // is rebuilt through getItem from its arguments alone.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Cases are listed from 5 down to 0, but each one matches the getItem case with the same
        // index; for example, position 4 (the RECEIVED list) is titled with
        // LB_CA_OMS_TAB_TO_BE_RATED.
        switch (position) {
            case 5:
                return StringUtils2.getLocalizedString("LB_CA_OMS_TAB_REFUND");
            case 4:
                return StringUtils2.getLocalizedString("LB_CA_OMS_TAB_TO_BE_RATED");
            case 3:
                return StringUtils2.getLocalizedString("LB_CA_OMS_TAB_TO_BE_RCVD");
            case 2:
                return StringUtils2.getLocalizedString("LB_CA_OMS_TAB_TO_BE_SHIPPED");
            case 1:
                return StringUtils2.getLocalizedString("LB_CA_UNPAID_ORDER_PENDING_PAYMENT");
            case 0:
                return StringUtils2.getLocalizedString("LB_CA_OMS_TAB_ALL");
            default:
                // Out-of-range positions get an empty title instead of null.
                return "";
        }
    }

    @Override
    public int getCount() {
        // This must equal the number of getItem cases (0 to 5) or the pager would receive null
        // fragments.
        return 6;
    }
}

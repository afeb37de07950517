/*
 * Builds the merchant screen pages. With tabType 0, positions 0 to 2 give a profile page, a
 * merchant product list and a brand list; with tabType 1, every position gives a brand product
 * list. The page count comes from the constructor, and titles depend only on position.
 * setMerchant, setBrandIds and setInitialFlag affect only fragments created after they are called.
 * saveState returns null, so the adapter keeps no state of its own.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.fragment.MerchantProfileFragment;
import com.mm.main.app.fragment.redblackzone.brand.BrandListFragment;
import com.mm.main.app.schema.Merchant;
import com.mm.storefront.app.R;

import java.util.UUID;

public class MerchantPagerAdapter extends FragmentStatePagerAdapter {

    private int pageCount;
    private int merchantId;
    private int tabType;

    private int[] brandIds;
    private Merchant merchant;

    /**
     * Passed to each BrandListFragment created later. It stays false until setInitialFlag is
     * called.
     */
    private boolean initialFlag = false;
    private UUID sessionId;

    public MerchantPagerAdapter(FragmentManager fm, int pageCount, int merchantId, int tabType, UUID sessionId) {
        super(fm);
        this.pageCount = pageCount;
        this.merchantId = merchantId;
        this.tabType = tabType;
        this.sessionId = sessionId;
    }

    public void setInitialFlag(boolean initialFlag){
        this.initialFlag = initialFlag;
    }


    @Override
    public Fragment getItem(int position) {

        switch (tabType) {
            case 0:

                switch (position) {
                    case 0:     // Profile or Feed
                        // Uses the loaded Merchant once setMerchant has supplied one; otherwise it
                        // falls back to the merchant id from the constructor.
                        if (merchant != null)
                            return MerchantProfileFragment.newInstance(merchant, true, sessionId);
                        else
                            return MerchantProfileFragment.newInstance(merchantId, true, sessionId);

                    case 1:     // MLP
         
                        return ContainerProductListFragment.newInstance(false, true, ContainerProductListFragment.LandingType.MLP, sessionId);

                    case 2:     // Brands
                        // Calls merchant.getMerchantCode, so setMerchant must be given a non-null
                        // merchant before this page is built. brandIds is still null if
                        // setBrandIds was never called.
                        return  BrandListFragment.newInstance(brandIds, "MPP", merchant.getMerchantCode(),sessionId, initialFlag, true );
                        
                }
                // In tabType 0, positions above 2 break out and return null, as does any tabType
                // other than 0 or 1.
                break;

            case 1:
                // Every page of this tab type shows the BLP
                return ContainerProductListFragment.newInstance(false, true, ContainerProductListFragment.LandingType.BLP,sessionId);

        }

        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                // Titles are fixed by position for both tab types, so a tabType 1 pager with more
                // than three pages gets empty titles beyond position 2.
                return MyApplication.appContext.getString(R.string.LB_AC_CAMPAIGN_SOURCE_MEDIUM_FEED);     // Feed
            case 1:
                return MyApplication.appContext.getString(R.string.LB_ALL_PRODUCTS);                       // MLP/BLP
            case 2:
                return MyApplication.appContext.getString(R.string.LB_CA_BRAND);                           // Brands

            default:
                return "";
        }
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }
    public void setBrandIds(int[] brandIds) {
        this.brandIds = brandIds;
    }

    @Override
    public Parcelable saveState() {

        return null;
    }
}

/*
 * Shows the signed-in user's wish-list products, narrowed to the merchant of the given
 * conversation, and hands the product the user picks back to the host activity. newInstance stores
 * the user and conversation as arguments, and onCreateView reads them into conv and userKey and
 * prepares the list. Each onResume calls loadWishList, which fetches the wish list and passes it
 * to updateItems to rebuild the shared items list. It then attaches a new adapter that reports
 * taps to onSkuSelected, and onSkuSelected returns the choice as the activity result and finishes
 * the activity.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.im.CustomerProductRVAdapter;
import com.mm.main.app.checkout.CartRow;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.WishList;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CustomerProductFragment extends BaseFragment implements CustomerProductRVAdapter.ProductActionListener{

    @BindView(R.id.wish_list)
    RecyclerView mRecyclerView;

    private List<CartRow> items;
    private CustomerProductRVAdapter adapter;

    StorefrontActivity activity;

    Conv conv;
    String userKey;

    public static CustomerProductFragment newInstance(int columnCount, User user, Conv conv) {
        CustomerProductFragment fragment = new CustomerProductFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putSerializable("user", user);
        args.putSerializable("CONV", conv);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat){
        View rootView = inflater.inflate(R.layout.fragment_customer_product, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));

        activity = getCompatActivity();
        conv = (Conv) getArguments().getSerializable("CONV");

        if (getArguments().getSerializable("user") != null) {
            userKey = ((User) getArguments().getSerializable("user")).getUserKey();
        }

        mRecyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager mainLayoutManager = new WrapContentLinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mainLayoutManager);

        // The extra bottom offset is added only for a VALID_USER, the same status loadWishList
        // needs before it fetches anything.
        if(LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER){
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    // Only the last adapter position gets a bottom offset of twice fab_margin plus
                    // fab_size_normal. For example, 16px and 56px give 2*16+56 = 88px below the
                    // final row, and every other row gets 0.
                    if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                        float bottomMargin = 2 * getResources().getDimension(R.dimen.fab_margin) + getResources().getDimension(R.dimen.fab_size_normal);
                        outRect.bottom = (int) bottomMargin;
                    } else {
                        outRect.bottom = 0;
                    }
                }
            });
        }


        // A fresh list is made with each view, before onResume can start a load, so updateItems
        // never sees a null list.
        items = new ArrayList<>();

        return rootView;
    }

    private void loadWishList() {
        // Nothing is requested when the user is not valid or has no user key, and the list then
        // stays empty.
        if ((LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) && (userKey != null) && (!userKey.isEmpty())) {
            ServiceProvider.getInstance().getWishListApi().getWishList(userKey)
                    .enqueue(new ApiCallback<WishList>(activity) {
                        @Override
                        public void onSuccess(Response<WishList> response) {
                            WishList wishList = response.body();
                            try {
                                updateItems(wishList);
                                // A new adapter is built on every successful load around the same
                                // items list, with this fragment as listener so product taps reach
                                // onSkuSelected.
                                adapter = new CustomerProductRVAdapter(activity, items, CustomerProductFragment.this);
                                mRecyclerView.setAdapter(adapter);
                            } catch (Exception ex) {
                                // A failure while rebuilding is logged with the user key and not
                                // rethrown. The list keeps whatever updateItems had added before
                                // the failure.
                                AppLogger.reportException(this.toString(), ex, ex.getMessage(), "userKey["+userKey+"]");
                            }
                        }
                    });
        }
    }

    private void updateItems(WishList wishList){
        // The list is cleared and the current adapter notified before refilling, so the adapter is
        // not left pointing at removed positions.
        items.clear();
        if(adapter != null){adapter.notifyDataSetChanged();}
        List<CartItem> items2 = wishList.getCartItems();
        // A merchant id of 0 keeps every wish-list item. Any other id keeps only matching items,
        // so merchant 12 with items from merchants 12, 7 and 12 yields two rows.
        if (conv.getMerchantId().equals(0)) {
            for (CartItem i : items2) {
                CartRow item = new CartRow(i);
                items.add(item);
            }
        } else {
            for (CartItem i : items2) {
                if (i.getMerchantId().equals(conv.getMerchantId())) {
                    CartRow item = new CartRow(i);
                    items.add(item);
                }
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        loadWishList();
    }

    @Override
    public void onSkuSelected(Integer defaultSkuId, String styleCode) {
        Intent returnIntent = new Intent();
        // These two extras are the whole result the calling activity receives with RESULT_OK.
        returnIntent.putExtra("EXTRA_SELECTED_DEFAULT_SKU_ID", defaultSkuId);
        returnIntent.putExtra("EXTRA_SELECTED_STYLE_CODE", styleCode);
        getCompatActivity().setResult(Activity.RESULT_OK,returnIntent);
        getCompatActivity().finish();
    }

    @Override
    public Track getTrack() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter before the view is destroyed lets the RecyclerView drop its hold
        // on the adapter and its rows.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }
}

/*
 * Shows the merchants the repository returns for the All zone in a two-column grid and opens a
 * merchant's page when one is tapped. The adapter, the merchant list and the saved scroll state
 * are fields, so they outlive each view. onCreateView reattaches the adapter, restores the scroll
 * state and loads merchants only while the adapter is empty. onPause saves the scroll state, and
 * onDestroyView detaches the adapter.
 */
package com.mm.main.app.fragment.redblackzone.merchant;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MerchantZoneFragment extends BaseFragment implements MerchantZoneAdapter.MerchantSelectListener{

	@BindView(R.id.rvMerchant)
	RecyclerView rvMerchant;

	private MerchantZoneAdapter adapter;
	/**
	 * Copy-on-write list that the repository callback refills; the adapter works on its own copy
	 * and only sees changes through setMerchants.
	 */
	private final List<Merchant> merchants = new CopyOnWriteArrayList<>();
	private Parcelable savedLayoutState;
	private ThemeColor zoneMode = ThemeColor.RED;

	/**
	 * The zone is stored as its enum ordinal and read back in onCreateView by indexing
	 * ThemeColor.values(); this factory always stores RED.
	 */
	public static MerchantZoneFragment newInstance() {
		MerchantZoneFragment fragment = new MerchantZoneFragment();

		Bundle args = new Bundle();
		args.putInt("ZONE_MODE_KEY", ThemeColor.RED.ordinal());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_merchant_zone, container, false);
		this.setUnbinder(ButterKnife.bind(this, view));
		// The zone is read before setupRecyclerView because the adapter captures it when it is
		// first built; later views reuse that adapter and its zone.
		if(this.getArguments()!=null) {
			zoneMode = ThemeColor.values()[this.getArguments().getInt("ZONE_MODE_KEY")];
		}
		setupRecyclerView();
		// An adapter kept from an earlier view still holds its items, so recreating the view does
		// not fetch again.
		if (adapter.getItemCount() == 0) {
			loadMerchants();
		}
		this.recordView2();
		return view;
	}

	private void setupRecyclerView() {
		if (adapter == null) {
			adapter = new MerchantZoneAdapter(merchants, zoneMode, this);
			adapter.setViewKey(getViewKey2());
		}
		GridLayoutManager layoutManager  = new GridLayoutManager(getContext(), 2);
		rvMerchant.setAdapter(adapter);
		rvMerchant.setLayoutManager(layoutManager);
		if (savedLayoutState != null) {
			rvMerchant.getLayoutManager().onRestoreInstanceState(savedLayoutState);
		}
	}

	private void loadMerchants() {
		if (zoneMode == null) return;

        MerchantRepository.getInstance().getMerchantsByZone(new MerchantRepository.MerchantListCallback() {
            @Override
            public void onLoaded(@Nullable List<Merchant> result) {
                // A result that arrives after the fragment is detached is dropped instead of
                // updating the adapter.
                if(!isAdded()){
                    return;
                }
                if (result!=null) {
                    merchants.clear();
                    merchants.addAll(result);
                    adapter.setMerchants(merchants);
                }
            }
        }, MerchantRepository.Zone.All);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (rvMerchant.getLayoutManager() instanceof GridLayoutManager) {
			savedLayoutState = rvMerchant.getLayoutManager().onSaveInstanceState();
		}
	}

	/**
	 * Opens the merchant's page through the URL router, with the merchant id in the path and a
	 * page type of 0 in the arguments.
	 */
	@Override
	public void onMerchantSelected(Merchant merchant) {
        List<Merchant> result = new ArrayList<>();
        result.add(merchant);

		Bundle args = new Bundle();
		args.putInt("DISCOVER_PAGE_TYPE", 0);
		String urlRouter = "https://m.shop.example/#/merchant/" + merchant.getMerchantId();
		UrlRouter.getInstance().openUrlWithArgs(urlRouter, args);
	}

	@Override
	public void onDestroyView() {
		// Detaching the adapter releases the old RecyclerView while the adapter stays on the
		// fragment for the next view.
		if (rvMerchant != null) {
			rvMerchant.setAdapter(null);
			rvMerchant = null;
		}
		super.onDestroyView();
	}

	@Override
	public Track getTrack() {
		return null;
	}
}

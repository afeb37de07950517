/*
 * Shows the user's saved addresses in a list and returns the chosen one to the caller as the
 * "result" extra. Each onResume fetches the list for the current user key from the address
 * service, marks the entry whose key matches the SELECTED_ADDRESS_KEY extra, and rebuilds the
 * adapter. Tapping an entry records an analytics action and finishes. Tapping its arrow opens
 * AddAddressActivity to edit it, and the add button opens the same screen to create one. Every
 * exit goes through the overridden finish, which always sets RESULT_OK with the current
 * selectedAddress.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.setting.AccChangeDefaultAddressActivity;
import com.mm.main.app.adapter.strorefront.checkout.AddressSelectionRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.AddressItem;
import com.mm.main.app.checkout.AddressItem2;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Address;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AddressSelectionActivity extends BaseActivity
		implements AddressSelectionRVAdapter.ArrowClickListener,
		AddressSelectionRVAdapter.AddressSelectionListener {

	@BindView(R.id.recyclerAddress)
	RecyclerView recyclerAddress;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	AddressSelectionRVAdapter adapter;
	List<AddressItem2> addressItems;
	/**
	 * The value finish hands back; it stays null when no listed key matched the incoming key and
	 * nothing was tapped.
	 */
	Address selectedAddress;
	/**
	 * Read from the FROM_CHECKOUT_FLOW extra each time addresses are populated, and passed on to
	 * AddAddressActivity.
	 */
	private boolean fromCheckoutFlow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_selection);
		setUnbinder(ButterKnife.bind(this));

		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		recyclerAddress.setHasFixedSize(true);
		recyclerAddress.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading here as well as on first start refreshes the list after returning from the
		// manage screen, which is started without a result.
		loadAddresses();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK)
		{
			switch (requestCode) {
				// 3002 is the edit request from onArrowClicked; a saved edit only needs the list
				// reloaded.
				case 3002:
					loadAddresses();
					break;
				// 3000 is the add request. Inside the checkout flow the new address is returned
				// straight to the caller; otherwise the list reloads in onResume.
				case 3000:
					if (fromCheckoutFlow) {
						selectedAddress = (Address)data.getSerializableExtra("result");
						finish();
						recordSelection(((Address)data.getSerializableExtra("result")).getUserAddressKey(), "Checkout");
					}
					break;
			}
		}
	}

	//region Private helpers
	private void loadAddresses() {
		ServiceProvider
				.getInstance()
				.getAddressService()
				.listAddresses(UserSession.getInstance().getUserKey())
				.enqueue(new ApiCallback<List<Address>>(this) {
					@Override
					public void onSuccess(Response<List<Address>> result) {
						// The cast relies on the service returning an ArrayList.
						ArrayList<Address> addresses = (ArrayList<Address>) result.body();
						populateAddresses(addresses);

						// A fresh adapter is built on every load instead of updating the previous
						// one.
						adapter = new AddressSelectionRVAdapter(AddressSelectionActivity.this, addressItems);
						adapter.setSelectionListener(AddressSelectionActivity.this);
						adapter.setArrowListener(AddressSelectionActivity.this);

						// recyclerAddress may already be null when the response arrives, so the
						// adapter is attached only while the view is still bound.
						if (recyclerAddress != null) {
							recyclerAddress.setAdapter(adapter);
						}
					}
				});
	}

	private void populateAddresses(List<Address> addresses) {
		// Example: with key K2 and addresses K1, K2 and K3, only K2 is marked and becomes
		// selectedAddress. An empty or missing key marks none. If two addresses share the key,
		// both are marked and the later one wins.
		String currAddrKey = getIntent().getStringExtra("SELECTED_ADDRESS_KEY");
		addressItems = new ArrayList<>();
		boolean select = false;
		for (Address address : addresses) {
			// Reset for each address so a match never carries over to the next entry.
			select = false;
			if (!TextUtils.isEmpty(currAddrKey) && address.getUserAddressKey().equals(currAddrKey)) {
				select = true;
			}

			AddressItem addressItem = new AddressItem(address, select);

			addressItems.add(addressItem);

			if (addressItem.isSelected())
				selectedAddress = addressItem.getAddress();
		}
		fromCheckoutFlow = getIntent().getBooleanExtra("FROM_CHECKOUT_FLOW", false);
	}
	//endregion Private helpers

	//region UI event handlers
	@OnClick
	void addNewAddress() {
		Intent newIntent = new Intent(AddressSelectionActivity.this, AddAddressActivity.class);
		newIntent.putExtra("FROM_CHECKOUT_FLOW", fromCheckoutFlow);
		startActivityForResult(newIntent, 3000);
	}
	//endregion UI event handlers

	//region AddressSelectionListener implementation
	@Override
	public void onAddressSelected(Address address) {
		selectedAddress = address;

		// The tap is logged before finish, so it is recorded while this screen's view key still
		// applies.
		recordSelection(address.getUserAddressKey(), "Checkout");
		finish();
	}
	//endregion AddressSelectionListener implementation

	//region ArrowClickListener implementation
	@Override
	public void onArrowClicked(Address address) {
		// Logged before the editor opens, with the edit view named as the target.
		recordSelection(address.getUserAddressKey(), "UserAddress-Edit");

		Intent newIntent = new Intent(AddressSelectionActivity.this, AddAddressActivity.class);
		newIntent.putExtra("extra_address", address);
		newIntent.putExtra("FROM_CHECKOUT_FLOW", fromCheckoutFlow);
		startActivityForResult(newIntent, 3002);
	}
	//endregion ArrowClickListener implementation

	@OnClick void onManageClicked() {
		Intent newIntent = new Intent(AddressSelectionActivity.this, AccChangeDefaultAddressActivity.class);
		startActivity(newIntent);
	}

	@Override
	public Track createViewTrack() {
		// Empty strings and None types fill the attributes this screen has no value for.
		Track track = new Track(AnalyticsApi.Type.View)
					.setAuthorRef("")
					.setAuthorType(AuthorType.None)
					.setBrandCode("")
					.setMerchantCode("")
					.setReferrerRef("")
					.setReferrerType(ReferrerType.None)
					.setViewDisplayName(StringUtils2.getLocalizedString("LB_CA_MY_ADDRESS"))
					.setViewParameters("")
					.setViewLocation("UserAddress-Select")
					.setViewRef("")
					.setViewType("Checkout");
		return track;
	}

	private void recordSelection(String userAddressKey, String targetRef)
	{
		// Every tap event here has this shape; only the address key and the target view name vary.
		Track actionTrack = new Track(AnalyticsApi.Type.Action)
				.setViewKey(getViewKey())
				.setActionTrigger("Tap")
				.setSourceType("ShippingAddress")
				.setSourceRef(userAddressKey)
				.setTargetType("View")
				.setTargetRef(targetRef);
		AnalyticsManager.getInstance().record(actionTrack);
	}

	@Override
	public void finish() {
		// Because RESULT_OK is set even when the user backs out, callers get the last selected
		// address, possibly null, rather than a cancel.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", selectedAddress);
		setResult(RESULT_OK, returnIntent);
		super.finish();
	}
}

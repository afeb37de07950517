/*
 * Lists the phone's contacts that have a number and offers each an SMS referral invite. The search
 * bar filters the list, and an image is shown when nothing is listed. Once the activity exists,
 * the fragment asks for READ_CONTACTS with request code 121. On a grant, loadContacts fills the
 * shared contacts list from the contacts provider and setupRecyclerView then hands that same list
 * to a PhoneBookFriendAdapter. Search text goes to the adapter's filter, and the empty-state image
 * follows the filtered result. Pulling to refresh does not reload anything.
 */
package com.mm.main.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.adapter.strorefront.friend.PhoneBookFriendAdapter;
import com.mm.main.app.checkout.FriendInviteItem;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.ShareObject;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;

/**
 * Lists the contacts of the phone book so the user can invite them by SMS.
 * The list can be filtered with the search bar.
 */
public class PhoneBookFriendFragment extends BaseFragment implements
    PhoneBookFriendAdapter.FriendActionListener, MmSearchBar.SearchBarListener {
	//region Variables
	private ArrayList<FriendInviteItem> contacts;
	/**
	 * Stored so that onRequestPermissionsResult can run it when the grant for code 121 arrives
	 * later.
	 */
	private PermissionManager.PermissionCallback permissionCallback;

	/**
	 * Replaced on every pull to refresh, so only the handler from the latest pull is kept for
	 * onDestroyView to cancel.
	 */
	private Handler refreshHandler;

	//endregion


	//region UI Elements
	@BindView(R.id.txtTitle)
	TextView tvTitle;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.searchView)
	MmSearchBar searchView;

	@BindView(R.id.swipe_container)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.imNoData)
	ImageView imNoData;

	//endregion

	@Override
	public com.mm.main.app.schema.Track getTrack() {
		// No analytics track is supplied for this screen.
		return null;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_phone_book_friend, container, false);
		// Binding has to come first: tvTitle, mSwipeRefreshLayout and searchView stay null until
		// it runs.
		setUnbinder(ButterKnife.bind(this, rootView));

		this.tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_PHONEBOOK_FRIEND"));

		// Pulling to refresh only shows the indicator for a second
		this.mSwipeRefreshLayout
				.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
		this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshHandler = new Handler();
				// Hides the spinner after 1000 ms. The contacts are not queried again.
				refreshHandler.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 1000);

			}
		});

		// Search events from the bar arrive in onSearchTextChanged and the other SearchBarListener
		// methods below.
		this.searchView.setMmSearchBarListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The permission flow starts only once the view is bound and the activity exists, because
		// the grant callback fills the bound recyclerView.
		requestContactsPermission();
	}

	private void requestContactsPermission() {
		this.permissionCallback = new PermissionManager.PermissionCallback() {
			@Override
			public void onGranted() {
				loadContacts();
				setupRecyclerView();
			}
		};

		Activity activity;
		// When the host activity is nested in a parent activity, the request goes through the
		// parent. Both branches use code 121, which is the only code onRequestPermissionsResult
		// handles.
		if (getCompatActivity().getParent() != null) {
			activity = getCompatActivity().getParent();
			PermissionManager
					.getInstance().requestPermission(this.permissionCallback, activity, Manifest.permission.READ_CONTACTS, 121);
		}
		else {
			activity = getCompatActivity();
			PermissionManager
					.getInstance().requestPermission(this.permissionCallback, activity, Manifest.permission.READ_CONTACTS, 121);
		}
	}


	private void setupRecyclerView() {

		// The adapter receives the very list object that loadContacts fills, so onGranted must
		// load before this runs.
		PhoneBookFriendAdapter adapter = new PhoneBookFriendAdapter(getContext(), this.contacts, this, this);

		this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		this.recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		// Listeners and the adapter are detached before super.onDestroyView. After this
		// recyclerView is null, which updateEmptyState allows for.
		if (this.mSwipeRefreshLayout != null) {
			this.mSwipeRefreshLayout.setOnRefreshListener(null);
		}
		if (this.recyclerView != null) {
			this.recyclerView.clearOnScrollListeners();
			this.recyclerView.setAdapter(null);
			this.recyclerView = null;
		}
		if (this.refreshHandler != null) {
			// Cancels a pending spinner-hide so it does not run after the view is gone.
			this.refreshHandler.removeCallbacksAndMessages(null);
		}

		super.onDestroyView();
	}

	private void loadContacts() {

		// Existing entries are dropped, so each reload starts from an empty list.
		if (this.contacts == null) {
			this.contacts = new ArrayList<>();
		} else {
			this.contacts.clear();
		}

		// A null projection returns every column. Each row is one phone number, so a contact with
		// two numbers gives two items. For example, three rows where one has an empty number
		// produce two items.
		Cursor phones = getCompatActivity().getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

		if (phones != null) {
			while (phones.moveToNext()) {
				// The display name may be null; only the number has to be non-empty.
				String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (!TextUtils.isEmpty(phoneNumber)) {
					FriendInviteItem friendInviteItem = new FriendInviteItem(name, phoneNumber);
					this.contacts.add(friendInviteItem);
				}
			}
			phones.close();
		}
		// If the query returns a null cursor, the list stays empty and the no-data image is shown.
		this.updateEmptyState(this.contacts.isEmpty());
	}

	/////////////////////
	// Adapter Interface

	@Override
	public void onAddClicked(FriendInviteItem friend) {
	}

	@Override
	public void onInviteClicked(FriendInviteItem friend) {
		// Builds a friend-referral share over SMS, aimed at the friend's subtitle.
		ShareObject shareObject = new ShareObject<>(ShareManager.ShareType.FRIEND_REFERRAL, ShareManager.ShareChannel.SMS, null);
		shareObject.setTargetUser(friend.getSubtitle());
		// getViewKey2 returns null here, so the share is sent with a null view key.
		ShareManager.getInstance().shareObject(getCompatActivity(), shareObject, this.getViewKey2());
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 121:
				// Only the first result is checked, because the request asks for a single
				// permission.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (this.permissionCallback != null) {
						this.permissionCallback.onGranted();
					}
				}
			// A grant for 121 falls through to default, which only breaks.
			default:
				break;
		}
	}

	@Override
	public void onSearchTextChanged(CharSequence text) {
		// Before the permission is granted no adapter is set, so typed text is ignored.
		if (this.recyclerView.getAdapter() == null || !(this.recyclerView.getAdapter() instanceof PhoneBookFriendAdapter)) {
			return;
		}

		final PhoneBookFriendAdapter adapter = (PhoneBookFriendAdapter) this.recyclerView.getAdapter();

		// Filtering completes asynchronously. The empty state is decided from the adapter's
		// displayed friends once the results are published.
		adapter.getFilter().filter(text.toString(), new Filter.FilterListener() {
			@Override
			public void onFilterComplete(int count) {
				PhoneBookFriendFragment.this.updateEmptyState(adapter.getDisplayedFriends().size() == 0);
			}
		});

	}

	@Override
	public void onViewKeySet(String key) {

	}

	@Override
	public void setViewKey2(String viewkey2) {

	}

	@Override
	public void onSearchSubmitted(CharSequence text) {

	}

	@Override
	public String getViewKey2() {
		return null;
	}

	@Override
	public void onSearchCleared() {

	}

	@Override
	public void onChatClicked(FriendInviteItem friend) {

	}

	/**
	 * Checks for null views because a filter result can arrive after onDestroyView has cleared
	 * recyclerView.
	 */
	private void updateEmptyState(boolean isEmpty) {
		if (isEmpty) {
			if (this.imNoData != null) {
				this.imNoData.setVisibility(View.VISIBLE);
			}
			if (this.recyclerView != null) {
				this.recyclerView.setVisibility(View.GONE);
			}
		}
		else {
			if (this.imNoData != null) {
				this.imNoData.setVisibility(View.GONE);
			}
			if (this.recyclerView != null) {
				this.recyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onAddAllClicked(FriendInviteItem friend) {
	}

	@Override
	public String getPlaceholderText() {
		// The hint text comes from SearchBarUtils for this fragment.
		return SearchBarUtils.getHint(this);
	}

}

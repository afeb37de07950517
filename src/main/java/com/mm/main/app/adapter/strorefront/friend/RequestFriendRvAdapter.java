/*
 * Shows incoming friend requests as RecyclerView rows, each with avatar, name, curator badge, and
 * either accept/delete buttons or a status label. onBindViewHolder fills a row from the UserCount
 * at its position, wires taps to the OnRequestActionListener by position, and records impressions
 * through the analytics base adapter. Accept and delete reach the listener only while the network
 * is available. updateItems swaps in a copy of the list and redraws every row.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.checkout.UserCount;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RequestFriendRvAdapter extends AnalysableRecyclerView.Adapter {

	public static class RequestFriendItemViewHolder extends AnalysableRecyclerViewViewHolder {
		protected Unbinder unbinder;

		@BindView(R.id.imgProfile)
		CircleImageView imgProfile;

		@BindView(R.id.tvUserName)
		TextView tvUserName;

		@BindView(R.id.btnAccept)
		ImageView btnAccept;

		@BindView(R.id.tvDelete)
		TextView tvDelete;

		@BindView(R.id.btnDelete)
		ImageView btnDelete;

		@BindView(R.id.rlProfile)
		RelativeLayout rlProfile;

		@BindView(R.id.imgIsCurator)
		ImageView imgIsCurator;

		public RequestFriendItemViewHolder(View view) {
			super(view);
			unbinder = ButterKnife.bind(this, view);

		}

		@Override
		public String recordImpression(Track track) {
			return super.recordImpression(track);
		}

	}

	/**
	 * Receives the row's adapter position as of its last bind, not the item; callers map it back
	 * to their own data.
	 */
	public interface OnRequestActionListener {
		void onAccept(int position);

		void onDelete(int position);

		void onProfileClick(int position);
	}

	private StorefrontActivity activity;
	private OnRequestActionListener listener;

	private List<UserCount> items;
	/**
	 * Tags every analytics track this adapter records; the accessors below override the base
	 * adapter's.
	 */
	private String viewKey = "";

	public RequestFriendRvAdapter(StorefrontActivity activity, List<UserCount> items, OnRequestActionListener listener, String viewKey) {
		this.activity = activity;
		this.items = new ArrayList<>(items);
		this.listener = listener;
		this.viewKey = viewKey;
	}

	@Override
	public String getViewKey() {
		return viewKey;
	}

	@Override
	public void setViewKey(String viewKey) {
		this.viewKey = viewKey;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	/**
	 * Every row uses the same layout, so the view type is ignored.
	 */
	public RequestFriendItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
		RequestFriendItemViewHolder vh;
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_friend_list_item, parent, false);
		vh = new RequestFriendItemViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((RequestFriendItemViewHolder) holder, position);
	}

	public void bindItemViewHolder(RequestFriendItemViewHolder holder, final int position) {
		UserCount user = items.get(position);
		updateActionState(holder, user);
		holder.tvUserName.setText(user.getUser().getDisplayName());

		// Only an IsCurator value of 1 marks a curator, which gets a red border and a visible
		// badge. Both branches set border and badge, so a recycled row never keeps the previous
		// user's look.
		if (user.getUser().getIsCurator() != null && user.getUser().getIsCurator() == 1) {
			holder.imgProfile.setBorderColor(ContextCompat.getColor(activity, R.color.mm_red));
			holder.imgIsCurator.setVisibility(View.VISIBLE);
		} else {
			holder.imgProfile.setBorderColor(ContextCompat.getColor(activity, R.color.white));
			holder.imgIsCurator.setVisibility(View.GONE);
		}

		String imagePath = ImageUrlUtil.buildResizedImageUrl(user.getUser().getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);

		ImageLoader.getInstance().loadImageWithPlaceholder(imagePath, R.drawable.placeholder, holder.imgProfile);
		// The lambdas capture position as bound, so each tap reports the index the row had at its
		// last bind.
		holder.btnDelete.setOnClickListener(view -> onDeleteClicked(position, view));
		holder.btnAccept.setOnClickListener(view -> onAcceptClicked(position, view));
		holder.rlProfile.setOnClickListener(view -> onProfileClicked(position, user, view));

		// Each bind records two impressions: this one, built straight from the User with merchant
		// id as merchant code, and the one from buildImpressionTrack handed to the holder.
		trackImpression(user.getUser(), position);

		holder.recordImpression(buildImpressionTrack(position));
	}

	final void onAcceptClicked(int position, View view) {
		// Offline, the tap only shows a network error and the listener is not called; profile taps
		// skip this check.
		if (!NetworkUtils.isNetworkAvailable()) {
			StatusAlertUtil.showNetworkError(activity);
			return;
		}
		listener.onAccept(position);
	}

	final void onDeleteClicked(int position, View view) {
		if (!NetworkUtils.isNetworkAvailable()) {
			StatusAlertUtil.showNetworkError(activity);
			return;
		}
		listener.onDelete(position);
	}

	final void onProfileClicked(int position, UserCount user, View view) {
		listener.onProfileClick(position);
		trackProfileTap(user.getUser());
	}

	private void trackProfileTap(User user) {
		// Target ref is CPP for curators and UPP otherwise; the source type comes from
		// getUserType.
		Track track = new Track(AnalyticsApi.Type.Action)
				.setViewKey(getViewKey())
				.setActionTrigger("Tap")
				.setSourceType(getUserType(user))
				.setSourceRef(user.getUserKey())
				.setTargetType("View")
				.setTargetRef(user.isCurator() ? "CPP" : "UPP");
		AnalyticsManager.getInstance().record(track);
	}

	private void trackImpression(User user, int position) {
		// Position index is one-based, so the first row records "1".
		Track track = new Track(AnalyticsApi.Type.Impression)
				.setViewKey(getViewKey())
				.setImpressionType(getUserType(user))
				.setImpressionRef(user.getUserKey())
				.setImpressionVariantRef("")
				.setImpressionDisplayName(user.getUserName())
				.setPositionLocation("Contact-FriendRequest")
				.setPositionComponent("ContactListing")
				.setPositionIndex(String.valueOf(position + 1))
				.setMerchantCode(String.valueOf(user.getMerchantId()))
				.setBrandCode("")
				.setParentType("")
				.setParentRef("")
				.setAuthorType("")
				.setAuthorRef("")
				.setReferrerType("")
				.setReferrerRef("");
		recordImpression(track);
	}

	/**
	 * Curator is checked before merchant, so a user who is both reports Curator, and a null user
	 * reports User.
	 */
	private String getUserType(User user) {
		String type = "User";
		if (user != null) {
			if (user.isCurator()) {
				type = "Curator";
			} else if (user.getIsMerchant() == 1) {
				type = "MerchantUser";
			}
		}
		return type;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	private void updateActionState(RequestFriendItemViewHolder holder, UserCount user) {
		// Status 0 shows both buttons, 2 (declined) shows the deleted label, and any other value
		// (1, accepted) shows the accepted label. INVISIBLE keeps the buttons' space so the row
		// does not shift.
		if (user.getStatus() == 0) {
			holder.btnDelete.setVisibility(View.VISIBLE);
			holder.btnAccept.setVisibility(View.VISIBLE);
			holder.tvDelete.setVisibility(View.GONE);
		} else {
			holder.btnDelete.setVisibility(View.INVISIBLE);
			holder.btnAccept.setVisibility(View.INVISIBLE);
			holder.tvDelete.setVisibility(View.VISIBLE);

			if (user.getStatus() == 2) {
				holder.tvDelete.setText(activity.getString(R.string.LB_CA_IM_DELETED));
			} else {
				holder.tvDelete.setText(activity.getString(R.string.LB_CA_IM_ACCEPTED));
			}
		}
	}

	/**
	 * Redraws every row, so the positions passed to the listener afterwards refer to the new list.
	 */
	public void updateItems(List<UserCount> items) {
		this.items = new ArrayList<>(items);
		notifyDataSetChanged();
	}

	/**
	 * Starts every field from a default, so a null entry or a null user still yields a complete
	 * track. Example: position 4 with a merchant user whose merchant has code M1 gives index "5",
	 * type MerchantUser and merchant code "M1".
	 */
	private Track buildImpressionTrack(int position) {

		User user = null;
		if ( items.get(position) != null ) {
			user = items.get(position).getUser();
		}

		String impressionType = "User";
		String impressionRef = "";
		String impressionDisplayName = "";
		String merchantCode = "";
		String positionIndex = String.format("%d", position + 1);

		if (user != null) {
			if (user.isCurator()) {
				impressionType="Curator";
			} else if (user.getIsMerchant() == 1) {
				impressionType="MerchantUser";
				if (user.getMerchant() != null ) {
					merchantCode = user.getMerchant().getMerchantCode();
				}
			}

			if (user.getUserKey() != null) {
				impressionRef = user.getUserKey();
			}

			if (user.getUserName() != null ) {
				impressionDisplayName = user.getUserName();
			}
		}

		Track track = new Track(AnalyticsApi.Type.Impression)
				.setViewKey(viewKey)
				.setImpressionType(impressionType)
				.setImpressionRef(impressionRef)
				.setImpressionVariantRef("")
				.setImpressionDisplayName(impressionDisplayName)
				.setPositionLocation("Contact-FriendRequest")
				.setPositionComponent("ContactListing")
				.setPositionIndex(positionIndex)
				.setMerchantCode(merchantCode)
				.setBrandCode("")
				.setParentType("")
				.setParentRef("")
				.setAuthorType("")
				.setAuthorRef("")
				.setReferrerType("")
				.setReferrerRef("");

		return track;
	}
}

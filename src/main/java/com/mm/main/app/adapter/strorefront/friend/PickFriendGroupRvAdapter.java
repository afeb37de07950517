/*
 * Feeds a sectioned RecyclerView where the user picks people for a chat group, shown either as one
 * flat section or as one section per merchant. The constructor and updateData copy the input lists
 * and call rebuildGroups, which wraps each user in an IMFriendSelectGroupItem. filter narrows
 * groups into filteredGroups, and also narrows filteredMerchants in sectioned mode. The section
 * counts and bind methods read only the filtered lists. Selection state lives on the shared item
 * objects, so a toggle made while filtered also shows in groups, which isSelectionFull and
 * deselectItem scan.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.sectioned.SectionedAdapter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.IMFriendSelectGroupItem;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PickFriendGroupRvAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		protected Unbinder unbinder;

		@BindView(R.id.profileImageViewUser)
		CircleImageView imgAvatar;

		@BindView(R.id.txtName)
		TextView txtName;

		@BindView(R.id.txtMerchantName)
		TextView txtMerchantName;

		@BindView(R.id.checkbox)
		ImageView checkbox;

		public ItemViewHolder(View itemView) {
			super(itemView);
			unbinder = ButterKnife.bind(this, itemView);
		}
	}

	public static class SectionViewHolder extends RecyclerView.ViewHolder {
		protected Unbinder unbinder;
		@BindView(R.id.txtMerchantName)
		TextView txtMerchantName;

		public SectionViewHolder(View itemView) {
			super(itemView);
			unbinder = ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Called after a row's selection flips, with the item already carrying its new selected state.
	 */
	public interface OnSelectionListener {
		void onSelectionToggled(IMFriendSelectGroupItem item);
	}

	private StorefrontActivity activity;
	private OnSelectionListener listener;
	private List<User> users = new ArrayList<>();
	private List<Merchant> merchants = new ArrayList<>();
	private List<Merchant> filteredMerchants = new ArrayList<>();
	/**
	 * One inner list per section: a single list in flat mode, otherwise one per merchant in
	 * merchants order, so groups index i pairs with merchants.get(i).
	 */
	private List<List<IMFriendSelectGroupItem>> groups = new ArrayList<>();
	/**
	 * The lists actually shown; in sectioned mode index i pairs with filteredMerchants.get(i),
	 * because filter adds to both together.
	 */
	private List<List<IMFriendSelectGroupItem>> filteredGroups = new ArrayList<>();
	private boolean flatMode = true;
	/**
	 * Keyed by user key; any user found here starts selected and disabled.
	 */
	private Map<String, UserRole> userRoles;

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	/**
	 * Read only by bindItem to decide whether sectioned rows show a merchant name; filter does not
	 * set it, so callers set it separately.
	 */
	private String searchKeyword;

	@Override
	public int getSectionCount() {
		// Flat mode reports one section even when there are no users.
		return flatMode ? 1 : filteredMerchants.size();
	}

	@Override
	public int getSectionItemCount(int section) {
		// filteredGroups is empty in flat mode after a search with no match, so the single
		// reported section then has 0 rows instead of failing on get(0).
		return filteredGroups.size() == 0 ? 0 : filteredGroups.get(section).size();
	}

	@Override
	public int getHeaderViewType(int section) {
		return super.getHeaderViewType(section);
	}

	@Override
	public int getSubViewType(int type, int section, int relativePosition) {
		return super.getSubViewType(type, section, relativePosition);
	}

	public PickFriendGroupRvAdapter(StorefrontActivity activity, List<Merchant> merchants, List<User> users, boolean isFlatMode, OnSelectionListener lis, Map<String, UserRole> userRoles) {
		this.activity = activity;
		this.merchants = new ArrayList<>(merchants);
		this.filteredMerchants = new ArrayList<>(merchants);
		this.listener = lis;
		this.users = new ArrayList<>(users);
		this.flatMode = isFlatMode;
		this.userRoles = userRoles;
		rebuildGroups();
	}

	/**
	 * Also resets any filter: both filtered lists go back to the full data until filter runs
	 * again.
	 */
	public void updateData(List<Merchant> merchants, List<User> users, boolean isFlatMode) {
		this.merchants = new ArrayList<>(merchants);
		this.filteredMerchants = new ArrayList<>(merchants);
		this.users = new ArrayList<>(users);
		this.flatMode = isFlatMode;
		rebuildGroups();
		onDataChanged();
	}

	public void filter(String keyword) {
		// A null or empty keyword restores everything; filteredGroups is a separate copy, so the
		// in-place clear at the next search never empties groups.
		if (TextUtils.isEmpty(keyword)) {
			this.filteredMerchants = new ArrayList<>(merchants);
			this.filteredGroups = new ArrayList<>(groups);
			onDataChanged();
			return;
		}

		this.filteredMerchants.clear();
		filteredGroups.clear();
		notifyDataSetChanged();

		for (int i = 0; i < groups.size(); i++) {
			List<IMFriendSelectGroupItem> users = groups.get(i);
			List<IMFriendSelectGroupItem> filterGroup = new ArrayList<>();
			for (IMFriendSelectGroupItem user : users) {
				String name = TextUtils.isEmpty(user.getUser().getDisplayName()) ? "" : user.getUser().getDisplayName();
				String userName = TextUtils.isEmpty(user.getUser().getUserName()) ? "" : user.getUser().getUserName();
				// Case-insensitive substring match on display name or user name, with null names
				// treated as ""; for example keyword "ANN" matches display name "Joanna".
				if (!name.toLowerCase().contains(keyword.toLowerCase()) && !userName.toLowerCase().contains(keyword.toLowerCase())) {
					continue;
				}
				filterGroup.add(user);
			}
			// Sections without a hit are dropped. Example: merchants A, B, C with hits only under
			// B give filteredMerchants [B] and filteredGroups [B's hits].
			if (filterGroup.size() > 0) {
				if (!flatMode) {
					filteredMerchants.add(merchants.get(i));
					onDataChanged();
				}
				filteredGroups.add(filterGroup);
				onDataChanged();
			}
		}
		onDataChanged();
	}

	/**
	 * Reads merchants, users and flatMode, so those must be set first. In sectioned mode each
	 * merchant's own getUsers list is used and the users field is ignored. Fresh items drop
	 * earlier selections except those set from userRoles.
	 */
	private void rebuildGroups() {
		this.groups.clear();
		this.filteredGroups.clear();
		notifyDataSetChanged();

		if (!flatMode) {
			for (Merchant merchant : merchants) {
				List<User> users = merchant.getUsers();
				groups.add(buildGroupItems(users, merchant));
			}
		} else {
			groups.add(buildGroupItems(this.users, null));
		}
		this.filteredGroups = new ArrayList<>(groups);
	}

	private ArrayList<IMFriendSelectGroupItem> buildGroupItems(List<User> users, Merchant merchant) {
		ArrayList<IMFriendSelectGroupItem> items = new ArrayList<>();
		for (User user : users) {
			IMFriendSelectGroupItem item = new IMFriendSelectGroupItem(user, merchant);

			// Users already holding a role are locked on: drawn checked in gray, and clicks on
			// them are ignored.
			if (userRoles != null && userRoles.get(user.getUserKey()) != null) {
				item.setEnable(false);
				item.setSelected(true);
			}
			items.add(item);
		}
		return items;
	}

	/**
	 * Matches by user key, not identity, and stops at the first hit, so if one user appears under
	 * two merchants only the first copy is cleared.
	 */
	public void deselectItem(IMFriendSelectGroupItem selectedItem) {
		for (List<IMFriendSelectGroupItem> items : groups) {
			for (IMFriendSelectGroupItem item : items) {
				if (selectedItem.getUser().getUserKey().equals(item.getUser().getUserKey())) {
					item.setSelected(false);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		RecyclerView.ViewHolder vh;
		// -2 is the section header view type
		if (type != -2) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_friend_group_item, parent, false);
			vh = new ItemViewHolder(view);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_list_section, parent, false);
			vh = new SectionViewHolder(v);
		}
		return vh;
	}

	@Override
	public void bindHeader(RecyclerView.ViewHolder holder, int section) {
		// Flat mode still has its one header row; hiding the text leaves that header present but
		// empty.
		SectionViewHolder viewHolder = (SectionViewHolder) holder;
		if (flatMode) {
			viewHolder.txtMerchantName.setVisibility(View.GONE);
		} else {
			viewHolder.txtMerchantName.setVisibility(View.VISIBLE);
			viewHolder.txtMerchantName.setText(this.filteredMerchants.get(section).getMerchantName());
		}
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int section, int position, int itemType) {
		// section and position refer to the filtered lists, the same data getSectionItemCount
		// counted.
		final IMFriendSelectGroupItem groupItem = filteredGroups.get(section).get(position);
		User user = groupItem.getUser();
		final ItemViewHolder itemHolder = (ItemViewHolder) holder;
		itemHolder.txtName.setText(user.getDisplayName());
		if (flatMode) {
			itemHolder.txtMerchantName.setVisibility(View.GONE);
		} else if (getSearchKeyword() != null && !getSearchKeyword().isEmpty()){
			itemHolder.txtMerchantName.setVisibility(View.VISIBLE);
			itemHolder.txtMerchantName.setText(this.filteredMerchants.get(section).getMerchantName());
		} else {
			itemHolder.txtMerchantName.setVisibility(View.GONE);
		}

		String url = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
		ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.placeholder, itemHolder.imgAvatar);

		// Unselected rows show scrubber_pressed; selected rows use the gray check when locked by
		// userRoles.
		int drawable = R.drawable.scrubber_pressed;
		if (groupItem.isSelected()) {
			drawable = groupItem.isEnable() ? R.drawable.checkbox_selected : R.drawable.checkbox_selected_gray;
		}
		itemHolder.checkbox.setBackgroundResource(drawable);

		// Each bind installs a new listener bound to this row's current item, so a recycled view
		// acts on the item it now shows.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				CodeInjectPluginAgent.trackView(v);
				if (!groupItem.isEnable()) {
					return;
				}

				// Checking a row beyond the limit is refused with an error dialog, while
				// unchecking always goes through.
				if (isSelectionFull() && !groupItem.isSelected()) {
					String message = StringUtils2.getLocalizedString("MSG_ERR_CS_CHAT_GROUP_MAX");
					ErrorDialogUtils.showErrorCode(message, activity);
					return;
				}
				groupItem.setSelected(!groupItem.isSelected());
				// Locked items returned early above, so only the plain selected check is needed
				// here.
				int drawable = R.drawable.scrubber_pressed;
				if (groupItem.isSelected()) {
					drawable = R.drawable.checkbox_selected;
				}
				itemHolder.checkbox.setBackgroundResource(drawable);
				listener.onSelectionToggled(groupItem);
			}
		};
		itemHolder.itemView.setOnClickListener(clickListener);
	}

	// Full when the existing roles exceed 99 or at least 99 items are selected
	private boolean isSelectionFull() {
		if(userRoles != null && userRoles.size() > 99) {
			return true;
		}
		// Counts selected items across all of groups, including rows hidden by a filter and locked
		// role holders; with 99 already selected, tapping an unchecked row is refused.
		int counter = 0;
		for (List<IMFriendSelectGroupItem> items : groups) {
			for (IMFriendSelectGroupItem item : items) {
				if (item.isSelected()) {
					counter++;
				}
			}
		}
		return counter >= 99;
	}

}

/*
 * Single-choice list mixing two kinds of profile row: items of type 1 show a user's display name
 * and picture, and items of type 2 show a merchant's invariant name and logo. getItemViewType
 * returns each item's type, so onCreateViewHolder inflates the matching layout and
 * ProfileViewHolder looks up that layout's views. Each bind attaches a ProfileClickListener
 * holding the row position, which calls onItemClicked. That method moves the selected flag from
 * selectedPosition to the clicked item, rebinds both rows and passes the whole list to the
 * listener.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ProfileItem;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProfileItem> items = null;
    private Context context = null;
    /**
     * Starts at 0 whatever the items' own flags say, so the first change clears the flag on item
     * 0.
     */
    private int selectedPosition = 0;
    private ProfileSelectionAdapter.ProfileSelectionListener listener;

    public interface ProfileSelectionListener {
        void onSelectionChanged(List<ProfileItem> profileItems);
    }

    private class ProfileViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkBox;
        public ImageView image;
        public TextView nameText;

        public ProfileViewHolder(View itemLayoutView, int itemType) {
            super(itemLayoutView);

            // Only types 1 and 2 bind views; other types leave all three fields null.
            switch (itemType) {
                case 1:
                    checkBox = (ImageView)itemLayoutView.findViewById(R.id.ivOutfitFriendSelection);
                    image = (ImageView)itemLayoutView.findViewById(R.id.ivFriendImage);
                    nameText = (TextView)itemLayoutView.findViewById(R.id.tvFriendName);
                    // The friend layout is also used by UserFilterAdapter, which shows the curator
                    // badge and status; here both are hidden.
                    itemLayoutView.findViewById(R.id.imgIsCurator).setVisibility(View.GONE);
                    itemLayoutView.findViewById(R.id.tvFriendStatus).setVisibility(View.GONE);
                    break;

                case 2:
                    checkBox = (ImageView)itemLayoutView.findViewById(R.id.ivOutfitBrandSelection);
                    image = (ImageView)itemLayoutView.findViewById(R.id.ivBrandLogo);
                    nameText = (TextView)itemLayoutView.findViewById(R.id.tvName1);
                    // Only one name line is shown for merchants here.
                    itemLayoutView.findViewById(R.id.tvName2).setVisibility(View.GONE);
                    break;
            }
        }
    }

    public ProfileSelectionAdapter(Context context, List<ProfileItem> userItems, boolean allow) {
        // The list is copied, but the ProfileItem objects are shared with the caller, so selection
        // flags set here change for the caller too.
        this.items = new ArrayList<>(userItems);
        this.context = context;
    }

    public List<ProfileItem> getItems() {
        // Returns a new list each call; the items inside are the same objects.
        return new ArrayList<>(this.items);
    }

    public void setListener(ProfileSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemLayoutView = null;
        if (viewType == 1)
        {
            itemLayoutView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.outfit_friend_filter_selection_item, parent, false);
        }
        else if (viewType == 2)
        {
            itemLayoutView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.outfit_brand_filter_selection_item, parent, false);
        }

        return new ProfileViewHolder(itemLayoutView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;

        ProfileItem item = this.items.get(position);

        if (item.getItemType() == 1){
            profileViewHolder.nameText.setText(item.getUserItem().getDisplayName());
            String imageUri = ImageUrlUtil.buildResizedImageUrl(item.getUserItem().getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
            // Users get a placeholder while loading; merchant logos below do not.
            ImageLoader.getInstance().loadImageWithPlaceholder(imageUri, R.drawable.placeholder, profileViewHolder.image);
        }
        else if (item.getItemType() == 2)
        {
            profileViewHolder.nameText.setText(item.getMerchantItem().getMerchantNameInvariant());
            String imageUri = ImageUrlUtil.buildResizedImageUrl(item.getMerchantItem().getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
            ImageLoader.getInstance().loadImage(imageUri, profileViewHolder.image);
        }

        profileViewHolder.checkBox.setImageResource(this.items.get(position).isSelected() ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);
        // A new listener is made on each bind, holding this row's position.
        profileViewHolder.itemView.setOnClickListener(new ProfileClickListener(this, position));

    }

    final void onItemClicked(int position, View view) {
        // Clicking the already selected row changes nothing, so a selection can be moved but not
        // cleared.
        if (position != this.selectedPosition) {
            this.items.get(selectedPosition).setIsSelected(false);
            this.items.get(position).setIsSelected(true);
            // Both rows are refreshed before selectedPosition is overwritten, since the first call
            // needs the old index; e.g. with 0 selected, a click on 3 clears item 0, sets item 3,
            // refreshes rows 0 and 3, then stores 3.
            this.notifyItemChanged(selectedPosition);
            this.notifyItemChanged(position);
            this.selectedPosition = position;
            if (this.listener != null) {
                // Passes the adapter's own list, not a copy as getItems returns.
                this.listener.onSelectionChanged(this.items);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For an empty list this falls back to the default view type, 0.
        if (this.items != null && this.items.size() > 0) {
            return this.items.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }
}

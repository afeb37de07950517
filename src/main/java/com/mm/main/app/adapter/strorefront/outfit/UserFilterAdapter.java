/*
 * Builds rows for a user filter list on top of the base filter UserFilterAdapter, drawing each
 * from its inherited visibleUsers with the outfit friend selection layout. Each row shows the
 * user's resized profile image, display name and status text, a curator badge, and a checkbox
 * image that follows the item's checked flag.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.List;

public class UserFilterAdapter extends com.mm.main.app.adapter.strorefront.filter.UserFilterAdapter {

    public UserFilterAdapter(StorefrontActivity activity, List<FilterItem2<User>> users) {
        super(activity, users);
    }

    //get a view for the user
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final FilterItem2<User> userItem = visibleUsers.get(position);
        // A recycled row is reused; inflation happens only when none is given.
        if (view == null) {
            final LayoutInflater layoutinflater = activity.getLayoutInflater();
            view = layoutinflater.inflate(R.layout.outfit_friend_filter_selection_item, parent, false);
        }

        ImageView ivPicture = (ImageView) view.findViewById(R.id.ivFriendImage);
        String imageUri = ImageUrlUtil.buildResizedImageUrl(userItem.getValue().getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
        ImageLoader.getInstance().loadImage(imageUri, ivPicture);

        //user name
        TextView tvName = (TextView) view.findViewById(R.id.tvFriendName);
        tvName.setText(userItem.getValue().getDisplayName());

        TextView tvUserType = (TextView) view.findViewById(R.id.tvFriendStatus);
        tvUserType.setText(userItem.getValue().getStatusNameInvariant());

        ImageView imgIsCurator = (ImageView) view.findViewById(R.id.imgIsCurator);
        // Only the value 1 shows the badge; both branches set visibility because a reused row
        // keeps the last user's state.
        if (userItem.getValue().getIsCurator() == 1)
        {
            imgIsCurator.setVisibility(View.VISIBLE);
        }
        else
        {
            imgIsCurator.setVisibility(View.GONE);
        }


        ImageView ivSelected = (ImageView) view.findViewById(R.id.ivOutfitFriendSelection);
        // Set on every call for the same reason, so no checkbox state carries over between users.
        ivSelected.setImageResource((userItem.isChecked()) ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);

        return view;
    }

}

/*
 * Shows a greeting row for the signed-in user. The constructor finds the avatar and name views
 * once. Each bind then reads the current user from the session, not from the bound model. With a
 * user it loads a resized medium profile image with a default placeholder and shows "Hey" plus the
 * display name. With no user it shows the default icon and a bare "Hey".
 */
package com.mm.main.app.channel.recommand.cell;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ChannelCell;
import com.mm.main.app.channel.recommand.model.RecommendUserModel;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommendUserCell extends ChannelCell {
    private TextView userNameView;

    private CircleImageView iconView;

    public RecommendUserCell(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
        // Looks up the two child views that bindUser writes to, so this must run before any bind.
        getClickListener();
    }

    private void getClickListener() {
        userNameView = itemView.findViewById(R.id.user_name_tv);
        iconView = itemView.findViewById(R.id.user_icon);
    }

    @Override
    protected void onBind(UICollectView.Cell cell, int position, boolean trigger) {
        // Cells of any other model type are ignored, and the views keep whatever they showed
        // before.
        if (cell instanceof RecommendUserModel) {
            RecommendUserModel recommendUserModel = (RecommendUserModel) cell;
            bindUser(recommendUserModel, position);
        }
    }

    private void bindUser(RecommendUserModel recommendUserModel, int position) {
        // The greeting comes from the session user, so neither the model's content nor the
        // position affects what is shown.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            String url = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.User);
            ImageLoader.getInstance().loadImageWithContextPlaceholder(itemView.getContext(), url, R.drawable.default_profile_icon, this.iconView);
            userNameView.setText("Hey " + user.getDisplayName());
        } else {
            // Both views are reset here so a recycled holder does not keep an earlier user's image
            // or name.
            iconView.setImageResource(R.drawable.default_profile_icon);
            userNameView.setText("Hey");
        }
    }
}

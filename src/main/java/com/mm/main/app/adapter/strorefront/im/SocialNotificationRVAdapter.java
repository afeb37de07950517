/*
 * Lists social notifications of one kind (LIKE, COMMENT or FOLLOWER), chosen when the adapter is
 * built, and routes taps to a SocialNotificationListener. Data arrives through setNotifications,
 * which replaces the internal list and refreshes every row. onBindViewHolder fills a row and
 * attaches one small listener object per tappable view, each holding the row's notification, plus
 * the position for the follow button. Those listener classes call back into the package-private
 * on…Click methods here, which turn a tap into a listener call carrying a user key or an entity
 * id. actionType decides which views show, the title wording, and which handler the content area
 * gets.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.config.UrlConfig.NotificationType;
import com.mm.main.app.library.shapedimageview.ShapedImageView;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.SocialNotification;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DateUtils;
import com.mm.storefront.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SocialNotificationRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The LIKE default is always replaced by the constructor's argument. This value must be
     * non-null, because switching on a null enum throws NullPointerException during binding.
     */
    protected NotificationType actionType = NotificationType.LIKE;
    /**
     * Owned by the adapter and changed only through setNotifications. Positions passed to
     * listeners index into this list.
     */
    private final List<SocialNotification> notifications = new ArrayList<>();
    /**
     * Each on…Click method calls this without a null check, so the listener must be set before any
     * row can be tapped.
     */
    protected SocialNotificationListener listener;

    /**
     * openProfile receives the sender's user key. onNotificationAction receives a follow-button
     * tap with its row position. onEntityAction receives the entity id together with the signed-in
     * user's key.
     */
    public interface SocialNotificationListener {
        void openProfile(String userKey);
        void onNotificationAction(SocialNotification notification, int position);
        void onEntityAction(int entityId, String userKey);
    }

    public SocialNotificationRVAdapter(NotificationType actionType, SocialNotificationListener listener) {
        this.actionType = actionType;
        this.listener = listener;
    }

    public void setNotifications(List<SocialNotification> notifications)
    {
        // Clearing and then copying means later edits to the caller's list do not show until this
        // is called again. The argument must be non-null for addAll.
        this.notifications.clear();
        this.notifications.addAll(notifications);
        // Rebinds every visible row, because no finer-grained change information is available.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.social_notification_item, parent, false);
        return new SocialNotificationItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only SocialNotificationItemViewHolder.
        final SocialNotificationItemViewHolder notificationViewHolder = (SocialNotificationItemViewHolder)holder;
        final SocialNotification notification = notifications.get(position);

        // These three views are hidden first because holders are recycled. The switch below shows
        // only the views this kind needs.
        notificationViewHolder.txtComment.setVisibility(View.GONE);
        notificationViewHolder.imgPost.setVisibility(View.GONE);
        notificationViewHolder.btnFollow.setVisibility(View.GONE);

        // A missing display name becomes an empty string, so the spans below cover zero characters
        // and the title starts with just the space.
        String fromDisplayName = notification.getFromDisplayName() != null ?
                notification.getFromDisplayName() : "";

        final Spannable userName = new SpannableString(fromDisplayName);
        // The name gets the secondary2 color and bold over its full length. EXCLUSIVE_EXCLUSIVE
        // keeps the spans from growing over text appended after it.
        userName.setSpan(new ForegroundColorSpan(MyApplication.appContext.getResources().getColor(R.color.secondary2)), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userName.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set for every kind, but only visible for COMMENT rows.
        notificationViewHolder.txtComment.setText(notification.getEntityText());

        String strDate;
        Date currentDate = new Date();
        // Recency is judged against the current time. Recent times use DateUtils' relative format,
        // and older ones fall back to a plain year-month-day date.
        if (DateUtils.isRecent(currentDate, notification.getLastCreated()))
            strDate = DateUtils.formatRecentDate(notification.getLastCreated());
        else {
            // A new formatter is built on each bind, using the locale from LocaleManager. Its
            // pattern is a four-digit year, month and day separated by hyphens.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", LocaleManager.getInstance().getLocale());
            strDate = dateFormatter.format(notification.getLastCreated());
        }

        notificationViewHolder.txtDate.setText(strDate);

        String avatarImageUrl = ImageUrlUtil.buildResizedImageUrl(
                notification.getFromProfileImage(),
                ImageUrlUtil.ImageSize.Small,
                ImageUrlUtil.ImageType.User
        );

        // The avatar shows default_profile_icon until the resized image loads.
        ImageLoader.getInstance().loadImageWithPlaceholder(
                avatarImageUrl,
                R.drawable.default_profile_icon,
                notificationViewHolder.imgAvatar);

        // A deleted post shows the placeholder drawable directly instead of loading an image. The
        // image is still set for FOLLOWER rows, where it stays hidden.
        if(notification.getIsDelete()) {
            notificationViewHolder.imgPost.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.img_social_placeholder));
        } else {
            String postImageUrl = ImageUrlUtil.buildResizedImageUrl(
                    notification.getEntityImage(),
                    ImageUrlUtil.ImageSize.Small,
                    ImageUrlUtil.ImageType.Post
            );

            ImageLoader.getInstance().loadImageWithPlaceholder(
                    postImageUrl,
                    R.drawable.img_social_placeholder,
                    notificationViewHolder.imgPost);
        }

        // Stays empty for any kind other than the three below, which leaves the title as the name
        // followed by a space.
        String type = "";
        switch (actionType) {
            case LIKE:
                notificationViewHolder.imgPost.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the comment's space in the layout while hiding
                // its text.
                notificationViewHolder.txtComment.setVisibility(View.INVISIBLE);

                type = StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_LIST_JUST_LIKED");
                break;

            case COMMENT:
                notificationViewHolder.txtComment.setVisibility(View.VISIBLE);
                notificationViewHolder.imgPost.setVisibility(View.VISIBLE);

                type = StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_LIST_JUST_COMMENTED");
                break;

            case FOLLOWER:
                // Only FOLLOWER rows show the follow button. LIKE and COMMENT leave it hidden from
                // the reset above.
                notificationViewHolder.btnFollow.setVisibility(View.VISIBLE);
                type = StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_LIST_JUST_FOLLOWED");
                break;
        }

        Spannable spanLikes = new SpannableString(type);
        // The action phrase gets the mm_input_gray color over its whole length.
        spanLikes.setSpan(new ForegroundColorSpan(MyApplication.appContext.getResources().getColor(R.color.mm_input_gray)), 0, spanLikes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The title is built as the styled name, a space, then the grey phrase. For a
        // four-character name, the name spans cover indices 0 to 4, the space sits at 4, and the
        // phrase starts at 5.
        notificationViewHolder.txtTitle.setText(userName);
        notificationViewHolder.txtTitle.append(" ");
        notificationViewHolder.txtTitle.append(spanLikes);

        if(actionType == NotificationType.FOLLOWER) {
            String userId = notification.getFromUserKey();
            // The follow state is read fresh from FollowManager on every bind, so the button
            // reflects whatever that manager reports at bind time.
            boolean userFollowed = FollowManager.getInstance().isUserFollowed(userId);
            bindFollowButton(notificationViewHolder.btnFollow, userFollowed);
            // The listener captures this bind's position, which is the value later passed to
            // onNotificationAction.
            notificationViewHolder.btnFollow.setOnClickListener(new SocialNotificationFollowButtonClickListener(this, notification, position));
        }

        // New profile and post listeners replace the previous ones on each bind, so a recycled row
        // never keeps another notification's handler.
        notificationViewHolder.viewProfile.setOnClickListener(new SocialNotificationProfileClickListener(this, notification));
        notificationViewHolder.imgPost.setOnClickListener(new SocialNotificationPostClickListener(this, notification));

        // For LIKE and COMMENT, a content tap opens the entity; for FOLLOWER, it opens the
        // sender's profile. Any other kind sets no new content listener here.
        switch (actionType) {
            case LIKE:
            case COMMENT:
                notificationViewHolder.viewContent.setOnClickListener(new SocialNotificationContentClickListener(this, notification));
                break;
            case FOLLOWER:
                notificationViewHolder.viewContent.setOnClickListener(new SocialNotificationFollowerClickListener(this, notification));
                break;
        }
    }

    /**
     * Hands the tap and its bound position to the listener. The button's look changes only when
     * the row is bound again, because bindFollowButton is called only from onBindViewHolder.
     */
    final void onFollowButtonClick(SocialNotification notification, int position, View view) {
        listener.onNotificationAction(notification, position);
    }

    final void onProfileClick(SocialNotification notification, View view) {
        // Opens the profile of the notification's sender, using the same user key as onUserClick.
        listener.openProfile(notification.getFromUserKey());
    }

    final void onPostClick(SocialNotification notification, View view) {
        // The entity id is cast to int, and the signed-in user's key from UserSession is sent
        // rather than the sender's.
        listener.onEntityAction((int) notification.getEntityId(), UserSession.getInstance().getUserKey());
    }

    final void onContentClick(SocialNotification notification, View view) {
        // Makes the same listener call as onPostClick, so tapping the content area and tapping the
        // post image lead to the same action.
        listener.onEntityAction((int) notification.getEntityId(), UserSession.getInstance().getUserKey());
    }

    final void onUserClick(SocialNotification notification, View view) {
        // Used by FOLLOWER rows' content area. It ends in the same openProfile call as the profile
        // area.
        listener.openProfile(notification.getFromUserKey());
    }

    /**
     * Styles the button for one of two states and ignores a null button. Followed shows the
     * white-grey background, the "followed" label and no icon; not followed shows the follow
     * background, the "follow" label and the add icon on the left.
     */
    private void bindFollowButton(Button button, boolean isFollowed) {
        if (button != null) {
            if (isFollowed) {
                button.setBackgroundResource(R.drawable.btn_follow_social_noti_white_grey);
                button.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitegrey));
                button.setText(StringUtils2.getLocalizedString("LB_CA_FOLLOWED"));
                // Clearing the icon matters on recycled rows, where the button may still hold the
                // add icon from an unfollowed user.
                button.setCompoundDrawables(null, null, null, null);
            } else{
                button.setBackgroundResource(R.drawable.btn_follow_social_noti);
                button.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.btn_follow_social_noti_bg));
                button.setText(StringUtils2.getLocalizedString("LB_CA_FOLLOW"));
                Drawable img = MyApplication.appContext.getResources().getDrawable(R.drawable.add_icon);
                // setCompoundDrawables uses the drawable's own bounds, so without this call the
                // icon would not size itself. The bounds are 40 by 40 pixels, not density-scaled
                // units.
                img.setBounds( 0, 0, 40, 40 );
                button.setCompoundDrawables(img, null, null, null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list last passed to setNotifications, or zero before the first call.
        return notifications.size();
    }

    /**
     * The view fields are filled by ButterKnife.bind through the matching ViewBinding class. The
     * returned unbinder is kept so the bindings can be cleared later.
     */
    static class SocialNotificationItemViewHolder extends AnalysableRecyclerViewViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.viewContent) LinearLayout viewContent;
        @BindView(R.id.txtTitle) TextView txtTitle;
        @BindView(R.id.txtName) TextView txtName;
        @BindView(R.id.txtDescription) TextView txtDescription;
        @BindView(R.id.txtDate) TextView txtDate;
        @BindView(R.id.txtComment) TextView txtComment;
        @BindView(R.id.imgPost) ImageView imgPost;
        @BindView(R.id.viewProfile) RelativeLayout viewProfile;
        @BindView(R.id.imgAvatar) ShapedImageView imgAvatar;
        @BindView(R.id.btnFollow) Button btnFollow;

        SocialNotificationItemViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}

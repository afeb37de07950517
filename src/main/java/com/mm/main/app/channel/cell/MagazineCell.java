/*
 * Displays one content item as a rounded banner, with a video icon, a title and a like heart with
 * its count. bindContent resets the heart to grey and the count to the page's stored value, then
 * asks LikeHelper for likes and turns the heart red if the list it gets back is non-empty. A heart
 * tap goes through MagazineLikeClickListener to toggleLike, which sends the toggle and flips the
 * local state when the request succeeds. boundPost records which item the recycled cell currently
 * shows. Both async callbacks compare against it so a late reply never paints another item's
 * views.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.data.FeedLandingItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LikeHelper;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.response.QueueResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.RoundedCornersTransformation;
import com.mm.main.app.view.RatioImageView;
import com.mm.storefront.app.R;

import java.util.List;

import retrofit2.Response;

public class MagazineCell extends ChannelCell {

    private TextView contentName;
    private RatioImageView banner;
    private RelativeLayout bottomBar;
    private ImageView videoIcon;
    private ImageView likeIcon;
    private TextView likeCountText;
    /**
     * likeCountValue and liked mirror what the count text and heart show for boundPost. Only a
     * bind or a successful callback changes them.
     */
    private int likeCountValue = 0;
    private boolean liked = false;
    /**
     * Compared by reference in the callbacks. A different object means the cell was rebound while
     * a request was pending.
     */
    private FeedLandingItem boundPost;


    public MagazineCell(Context context, int type, ViewGroup group) {
        super(context, type, group);
        getClickListener();
    }

    private void getClickListener(){
        banner = (RatioImageView) itemView.findViewById(R.id.banner_img);
        videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
        bottomBar = (RelativeLayout) itemView.findViewById(R.id.magazine_content_bottom_rl);
        contentName = (TextView) itemView.findViewById(R.id.content_tv);
        likeIcon = (ImageView) itemView.findViewById(R.id.likeIv);
        likeCountText = (TextView) itemView.findViewById(R.id.likeCountTxt);
    }

    @Override
    protected void onBind(UICollectView.Cell item, int position, boolean refresh) {
        if (item instanceof FeedLandingItem) {
            bindContent((FeedLandingItem) item, position);
        }
    }

    private void bindContent(final FeedLandingItem post, int position) {

        if (post.getComponentData() != null) {
            UITrackHelper.setMediaUrl(itemView, post.getComponentData().getVid());
        }

        String imgUrl = ImageUrlUtil.buildResizedImageUrl(post.getComponentData().getImageUrl(),
                ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Banner);
        // Without a stored size the ratio falls back to 1, which gives a square banner.
        banner.setmRatio(post.hasSize() ? post.getAspectRatio() : 1f);
        ImageLoader.getInstance().loadBitmapWithTransformContext(getItemContext(), imgUrl, R.drawable.placeholder_loading,
                new RoundedCornersTransformation(4, 3), banner);

        // The icon shows only for a non-null, non-empty video URL; an empty string hides it.
        videoIcon.setVisibility(post.getComponentData().getVideoUrl() != null && !post.getComponentData().getVideoUrl().isEmpty() ? View.VISIBLE : View.GONE);

        boundPost = post;
        // The reset happens before the async load so a recycled cell never shows the previous
        // item's red heart while the request is pending.
        liked = false;
        likeIcon.setImageResource(R.drawable.ic_post_heart_grey);
        likeCountValue = post.getChannelPage().getLikeCount();
        likeCountText.setText(String.valueOf(likeCountValue));

        banner.setOnClickListener(new MagazineBannerClickListener(post));
        contentName.setText(post.getChannelPage().getContentPageName());

        LikeHelper.loadLikes(post.getChannelPage().getContentPageKey(), new ApiCallback<List<String>>(getItemContext(), true, true) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                // The reply is dropped when the cell now shows a different item.
                if (boundPost != post) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // Any non-empty list counts as liked. An unsuccessful response or a null body
                    // leaves the grey default set during bind.
                    if (response.body() != null && !response.body().isEmpty()) {
                        liked = true;
                        likeIcon.setImageResource(R.drawable.ic_post_heart_red);
                    }else {
                        liked = false;
                        likeIcon.setImageResource(R.drawable.ic_post_heart_grey);
                    }
                }
            }
        });

        likeIcon.setOnClickListener(new MagazineLikeClickListener(this, post));

    }

    final void toggleLike(final FeedLandingItem post, View view) {
        // Users who are not logged in get the login screen and no request is sent.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginManager.getInstance().launchLoginWithFlag(new LoginAction(getItemContext()), true);
            return;
        }
        likeIcon.setEnabled(false); //Prevent double click
        // These are snapshotted before the request so that a reply arriving after a rebind can
        // still update the original item's count. For example, baseCount 10 with wasLiked true
        // stores 9, and with wasLiked false stores 11.
        final boolean wasLiked = liked;
        final int baseCount = likeCountValue;
        // The current liked flag is passed so the helper is told which way the toggle goes.
        LikeHelper.toggleLike(getItemContext(), post.getChannelPage(), liked, likeIcon, new ApiCallback<QueueResponse>(getItemContext()) {
            @Override
            public void onSuccess(Response response) {
                likeIcon.setEnabled(true);
                // The cell's views now belong to another item, so only this item's model count is
                // written. Its next bind reads that count.
                if (boundPost != post) {
                    if (post.getChannelPage() != null) {
                        post.getChannelPage().setLikeCount(wasLiked ? Math.max(0, baseCount - 1) : baseCount + 1);
                    }
                    return;
                }
                // Flips the local state. For example, count 5 and not liked becomes liked with 6,
                // and count 0 and liked stays at 0 because of the max.
                if (liked) {
                    liked = false;
                    likeIcon.setImageResource(R.drawable.ic_post_heart_grey);
                    likeCountValue = Math.max(0, likeCountValue - 1);
                } else {
                    liked = true;
                    likeIcon.setImageResource(R.drawable.ic_post_heart_red);
                    likeCountValue = likeCountValue + 1;
                }
                // The new count is written back to the page so a later bind of this item shows it
                // instead of the stale value.
                if (post.getChannelPage() != null) {
                    post.getChannelPage().setLikeCount(likeCountValue);
                }
                likeCountText.setText(String.valueOf(likeCountValue));
            }
        });
    }

    /*
    Open link click listener
     */
    static final void openContent(FeedLandingItem post, View view) {

        // Static so the banner listener can call it without a cell. It routes the item's component
        // link through UrlRouter.
        UrlRouter.getInstance().openUrl(post.getComponentData().getLink());
    }
}

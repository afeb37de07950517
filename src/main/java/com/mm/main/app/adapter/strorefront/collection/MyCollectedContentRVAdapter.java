/*
 * Shows a user's collected content pages as swipeable rows with a cover image and name. addItems()
 * appends pages to the list, and onBindViewHolder() fills each row, records an impression event
 * and wires taps and swipes. A row tap records an action event and opens the page through
 * DeepLinkRouter. A tap on the right menu, or the swipe default action with isLeft true, opens a
 * confirm dialog. Only after the remove request succeeds is the page dropped from the list, and
 * the fragment's empty view is then updated.
 */
package com.mm.main.app.adapter.strorefront.collection;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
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
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.fragment.MyCollectedContentFragment;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.library.swipemenu.SwipeListener;
import com.mm.main.app.library.swipemenu.adapter.RecyclerSwipeAdapter;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.ContentPageLikeRequest;
import com.mm.main.app.schema.response.QueueResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;

import retrofit2.Response;

public class MyCollectedContentRVAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder>{
    StorefrontActivity activity;
    MyCollectedContentFragment fragment;
    /**
     * Stays null until the first addItems() call, so the other methods check for null.
     */
    private ArrayList<ContentPage> contentPages;


    public MyCollectedContentRVAdapter(StorefrontActivity activity, MyCollectedContentFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectedContentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_collected_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each row is read by its adapter position, so the list and the RecyclerView must agree;
        // every change to contentPages is followed by a notify call.
        final ContentPage cp = contentPages.get(position);

        // The cast holds because onCreateViewHolder returns only this holder type, whatever
        // viewType is.
        CollectedContentViewHolder viewHolder = (CollectedContentViewHolder) holder;

        viewHolder.tvDescription.setText(cp.getContentPageName());

        String imageUrl = ImageUrlUtil.buildResizedImageUrl(cp.getCoverImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.ContentPage);
        ImageLoader.getInstance().loadImageWithContextPlaceholder(activity,  imageUrl, R.drawable.img_post_placeholder_small, viewHolder.imgPost);

        viewHolder.rightMenu.setOnClickListener(new ContentRemoveClickListener(this, cp));

        final SwipeLayout swipeLayout = viewHolder.swipeLayout;

        swipeLayout.setDefaultViewRightID(R.id.linearDelete);

        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, swipeLayout.findViewById(R.id.rightMenu));
        // The position stored here is read back by swipeListener.onDefaultAction to find the page
        // that the swiped row shows.
        swipeLayout.setTag(position);
        swipeLayout.setmDefaultActionListener(swipeListener);

        itemManager.bindView(holder.itemView, position);


        viewHolder.mainView.setOnClickListener(new CollectedContentClickListener(this, cp));

        // the display name is cut to at most 50 characters
        AnalyticsManager.getInstance().record(
                new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey())
                        .setImpressionType("Article")
                        .setImpressionRef(String.valueOf(cp.getContentPageKey()))
                        .setImpressionVariantRef("")
                        .setImpressionDisplayName(cp.getContentPageName() == null ? ""
                                : cp.getContentPageName().substring(0, Math.min(50, cp.getContentPageName().length())))
                        .setPositionLocation("Collection").setPositionComponent("ArticleListing")
                        .setPositionIndex(String.valueOf(position + 1))
                        .setMerchantCode("").setBrandCode("")
                        .setParentType("").setParentRef("")
                        .setAuthorType("").setAuthorRef("")
                        .setReferrerType("").setReferrerRef("")
        );
    }

    /**
     * Removal is not done here. This method only asks the user to confirm, and the View argument
     * is not used.
     */
    final void unlikeContentPage(ContentPage contentPage, View view){
        showRemoveDialog(contentPage);
    }

    /**
     * The action event is recorded before navigation starts.
     */
    final void onMainViewClick(ContentPage contentPage, View view){
        AnalyticsManager.getInstance().record(
                new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                        .setActionTrigger("Tap").setSourceType("Article")
                        .setSourceRef(String.valueOf(contentPage.getContentPageKey()))
                        .setTargetType("View").setTargetRef("ArticleDetail")
        );
        DeepLinkRouter.getInstance().openContentPage(contentPage, activity);
    }

    private void showRemoveDialog(final ContentPage contentPage){
        ErrorDialogUtils.showMessageDialog(activity, StringUtils2.getLocalizedString("LB_CA_COLLECTION_CONF_REMOVE_ARTICLE"), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                CodeInjectPluginAgent.onDialogClick(this, dialog, which);
                // The dialog is closed first, then the confirmation tap is recorded, then the
                // remove request is sent.
                dialog.dismiss();

                AnalyticsManager.getInstance().record(
                        new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                                .setActionTrigger("Tap").setSourceType("Button")
                                .setSourceRef("Delete")
                                .setTargetType("Message").setTargetRef("Confirmation"));

                // This calls the one-argument private overload, which sends the request. It is not
                // the two-argument method above, so the dialog does not open again.
                unlikeContentPage(contentPage);
            }
        });
    }

    /**
     * Sends a like request with the page key and 0. The list is changed only in onSuccess, so a
     * failed call leaves the row in place.
     */
    private void unlikeContentPage(final ContentPage contentPage){
        ContentPageLikeRequest request = new ContentPageLikeRequest(contentPage.getContentPageKey(), 0);

        ServiceProvider.getInstance().getContentPageApi().likeContentPage(request).enqueue(new ApiCallback<QueueResponse>(activity) {
            @Override
            public void onSuccess(Response response) {
                // The page is removed by object equality rather than by position. This still works
                // when rows have shifted while the request was in flight.
                contentPages.remove(contentPage);
                notifyDataSetChanged();
                // The fragment's empty-state view is shown once the last page is gone.
                fragment.setEmptyVisible(contentPages.isEmpty());
            }
        });
    }

    /**
     * Pages are appended rather than replacing the list, so callers that reload must call
     * clearItems() first. The argument is copied into a new list and must not be null.
     */
    public void addItems(ArrayList<ContentPage> contentPages){
        if(this.contentPages == null){
            this.contentPages = new ArrayList<>();
        }

        this.contentPages.addAll(new ArrayList<>(contentPages));

        notifyDataSetChanged();
    }

    public void clearItems(){
        // Before the first addItems() there is nothing to clear, so nothing is notified.
        if(contentPages != null) {
            contentPages.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return contentPages == null ? 0 : contentPages.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // This must match the id bound to viewHolder.swipeLayout, because every row uses the same
        // layout.
        return R.id.swipeLayout;
    }

    private SwipeListener swipeListener = new SwipeListener() {
        @Override
        public void onDefaultAction(boolean isLeft, SwipeLayout swipeLayout) {
            // The tag holds the boxed Integer set in onBindViewHolder, so the cast unboxes it back
            // to the row position.
            int pos = (int) swipeLayout.getTag();

            // The row closes on either side. Only the isLeft case goes on to ask about removal.
            itemManager.closeItem(swipeLayout);

            if(isLeft)
                showRemoveDialog(contentPages.get(pos));
        }

        @Override
        public void onSwipeOpened(boolean b) {
        }

        @Override
        public void onSwipeStart(boolean b) {
        }
    };

    static class CollectedContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgPost) ImageView imgPost;
        @BindView(R.id.tvDescription) TextView tvDescription;
        @BindView(R.id.swipeLayout) SwipeLayout swipeLayout;
        @BindView(R.id.rightMenu) View rightMenu;
        @BindView(R.id.mainView) View mainView;

        /**
         * The Unbinder from ButterKnife.bind is kept on the holder, and calling its unbind()
         * clears the bound fields.
         */
        protected Unbinder unbinder;
        CollectedContentViewHolder(View itemView) {
            super(itemView);
            this.unbinder = ButterKnife.bind(this, itemView);
        }
    }

}

/*
 * Lets the user pick a topic tag for a post and returns its text to the caller as RESULT_TAG.
 * Recently used tags appear as clickable chips and featured tags as a filterable list; typing
 * filters the featured list, Enter returns the typed text as a new tag, and picking a chip or a
 * row returns that tag. Each history chip records an impression when shown, and the key stored on
 * the tag links its later tap event to that impression. Clearing the history removes the chips and
 * hides their section.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.post.TagListAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.decoration.DividerDecoration;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.TagManager;
import com.mm.main.app.view.FlowLayout;
import com.mm.storefront.app.R;

import java.util.List;

public class HashTagSelectActivity extends BaseActivity {

    @BindView(R.id.searchEditText)
    EditText searchEditText;

    @BindView(R.id.flTags)
    FlowLayout flTags;

    @BindView(R.id.vTagRecord)
    ViewGroup vTagRecord;

    @BindView(R.id.rvTags)
    RecyclerView rvTags;

    @BindView(R.id.tvFeaturedTopic)
    TextView tvFeaturedTopic;

    private TagListAdapter tagAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag_select);
        setUnbinder(ButterKnife.bind(this));

        // Enter returns the typed text as a new tag; returning false leaves the key event
        // unconsumed.
        searchEditText.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                returnTag(new Tag(searchEditText.getText().toString()));
            }

            return false;
        });

        populateHistoryTags();

        // Featured rows return their tag directly, without the tap tracking that history chips
        // get.
        tagAdapter = new TagListAdapter(TagListAdapter.TagStyle.FULL, tag -> {
            returnTag(tag);
        });

        tagAdapter.setScreen(UrlConfig.SourceScreen.HASH_TAG_SELECT_ACTIVITY);

        rvTags.setAdapter(tagAdapter);
        rvTags.setLayoutManager(new LinearLayoutManager(this));
        rvTags.addItemDecoration(new DividerDecoration(this));

        List<Tag> list = TagManager.getInstance().getTags(TagManager.TagFilter.Featured);

        // When the featured list is null or empty the heading hides and the adapter stays empty.
        if (list != null && !list.isEmpty()) {
            tvFeaturedTopic.setVisibility(View.VISIBLE);
            tagAdapter.setTags(list);
        } else {
            tvFeaturedTopic.setVisibility(View.GONE);
        }
    }

    private void populateHistoryTags() {
        // The history result is used without a null check, so it must be non-null.
        List<Tag> list = TagManager.getInstance().getTags(TagManager.TagFilter.History);
        if (list.isEmpty()) {
            vTagRecord.setVisibility(View.GONE);
            return;
        }

        vTagRecord.setVisibility(View.VISIBLE);

        // 4 dp rounded to pixels, applied on all four sides of each chip.
        int margin = DensityUtils.dipToPxRounded(4.0F);

        for (Tag t : list) {
            TextView tvTopic = TagManager.createTagView(this, true);
            tvTopic.setText(t.getTag());

            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            tvTopic.setLayoutParams(params);
            tvTopic.setOnClickListener(new HashTagClickListener(this, t));
            flTags.addView(tvTopic);

            trackTagImpression(t, list.indexOf(t));
        }
    }

    /**
     * Records the tap before returnTag finishes the screen.
     */
    final void onTagClicked(Tag tag, View view) {
        trackTagTap(tag);
        returnTag(tag);
    }

    private void trackTagTap(Tag tag) {
        if (tag == null) {
            return;
        }

        // Reuses the impression key stored by trackTagImpression, tying this tap to the chip's
        // impression.
        Track t = new Track(AnalyticsApi.Type.Action)
                .setImpressionKey(tag.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("HistoryTopic")
                .setSourceRef(tag.getTag())
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Editor-Post");

        AnalyticsManager.getInstance().record(t);
    }

    private void trackTagImpression(Tag tag, int index) {
        if (tag == null) {
            return;
        }

        // Positions are reported 1-based: index 0 becomes "1".
        Track t = new Track(AnalyticsApi.Type.Impression)
                .setImpressionType("HistoryTopic")
                .setImpressionRef("")
                .setImpressionVariantRef("")
                .setImpressionDisplayName(tag.getTag())
                .setPositionLocation("Editor-Post-AddTopic")
                .setPositionComponent("HistoryListing")
                .setPositionIndex(String.valueOf(index + 1))
                .setMerchantCode("")
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        // Storing the key on the tag is what lets trackTagTap reference this impression.
        tag.setImpressionKey(AnalyticsManager.getInstance().record(t));
    }

    @OnClick
    void onClearRecordClicked() {
        // Clears the stored history as well as the chips on screen.
        TagManager.getInstance().clearHistory();
        vTagRecord.setVisibility(View.GONE);
        flTags.removeAllViews();
    }

    @OnClick
    void onCancelClicked() {
        finish();
    }

    @OnTextChanged
    void onSearchTextChanged(Editable s) {
        // Filters only the featured list; history chips are unaffected.
        tagAdapter.getFilter().filter(s);
    }

    /**
     * Only the tag's text is returned, not the Tag object.
     */
    private void returnTag(Tag tag) {
        Intent data = new Intent();
        data.putExtra("RESULT_TAG", tag.getTag());
        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    public Track createViewTrack() {

        // View event for this screen, attributed to the signed-in user through author type and
        // user key.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Post")
                .setViewRef("")
                .setViewLocation("Editor-Post-AddTopic")
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(PostActions.getUserAuthorType(UserSession.getInstance().getUser()))
                .setAuthorRef(UserSession.getInstance().getUserKey())
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }
}

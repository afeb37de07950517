/*
 * Shows one tag row with its text, an optional hot icon or new label, and a create marker for
 * history tags that are not featured. The text's maximum width is the screen width minus the row
 * margins and the widths of whichever markers are visible. This keeps long tag text from pushing
 * the markers out of the row.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

class TagDetailViewHolder extends AnalysableRecyclerViewViewHolder {
    @BindView(R.id.tvTag)
    TextView tvTag;

    @BindView(R.id.tvCreateTag)
    TextView tvCreateTag;

    @BindView(R.id.tvNew)
    TextView tvNew;

    @BindView(R.id.ivHot)
    ImageView ivHot;

    TagDetailViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(Tag tag) {
        tvTag.setText(tag.getTag());
        tvCreateTag.setVisibility(tag.getIsHistory() && !tag.getIsFeatured() ? View.VISIBLE : View.GONE);
        ivHot.setVisibility("HOT".equals(tag.getBadgeCode()) ? View.VISIBLE : View.GONE);
        tvNew.setVisibility("NEW".equals(tag.getBadgeCode()) ? View.VISIBLE : View.GONE);

        // Hot and new share one icon slot width, which is added only once even if both are
        // visible; the create marker adds its own width.
        int iconViewWidth = 0;
        if (ivHot.getVisibility() == View.VISIBLE ||
                tvNew.getVisibility() == View.VISIBLE) {
            iconViewWidth += MyApplication.appContext.getResources().getDimensionPixelOffset(R.dimen.view_tag_list_icon_width);
        }
        if (tvCreateTag.getVisibility() == View.VISIBLE) {
            iconViewWidth += MyApplication.appContext.getResources().getDimensionPixelOffset(R.dimen.view_tag_create_new_width);
        }
        // Example: with the create marker shown and no badge, the subtracted amount is one left
        // margin, twice the right margin and the create marker width.
        tvTag.setMaxWidth(DensityUtils.getScreenWidth()
                - MyApplication.appContext.getResources().getDimensionPixelOffset(R.dimen.view_tag_list_item_margin)
                - MyApplication.appContext.getResources().getDimensionPixelOffset(R.dimen.view_tag_list_item_margin_right) * 2
                - iconViewWidth);
    }
}

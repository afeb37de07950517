package com.mm.main.app.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.mm.main.app.schema.response.CompleteResponse;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.FlowLayout;

import java.util.List;

/**
 * The search screen's tags, laid out in flowing rows. setTags shows search terms (each term is
 * its own data); setTagData shows suggestions by their search term (the suggestion is the data).
 * A tap reports the tag's view, its text and its data.
 */
public class TagGroup extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(View view, String tag, Object data);
    }

    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** One tag per search term. */
    public void setTags(List<String> terms) {
        removeAllViews();
        if (terms != null) {
            for (String term : terms) {
                addTag(term, term);
            }
        }
    }

    /** One tag per suggestion, labelled with its search term. */
    public void setTagData(List<CompleteResponse> suggestions) {
        removeAllViews();
        if (suggestions != null) {
            for (CompleteResponse suggestion : suggestions) {
                addTag(suggestion.getSearchTerm(), suggestion);
            }
        }
    }

    private void addTag(String text, Object data) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(Color.DKGRAY);
        int h = DensityUtils.dipToPx(12);
        int v = DensityUtils.dipToPx(5);
        tag.setPadding(h, v, h, v);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(DensityUtils.dipToPx(1), Color.LTGRAY);
        border.setCornerRadius(DensityUtils.dipToPx(3));
        tag.setBackground(border);
        tag.setOnClickListener(view -> {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(view, text, data);
            }
        });
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, v, v);
        addView(tag, params);
    }
}

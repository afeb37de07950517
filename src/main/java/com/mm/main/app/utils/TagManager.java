/*
 * Turns hashtags and matching links in text into styled, clickable spans, and extracts hashtags as
 * Tag objects. It also keeps a local ObjectBox store of tags that holds both server-featured tags
 * and the user's search history. One lazily created instance owns the Tag box and starts a
 * featured-tag fetch when it is built. The featured and history flags live on the same rows.
 * fetchTags and addToHistory delete every row with a tag's name before writing it back, so both
 * flags merge into one row per name. getTags reads synchronously, while writes run in asynchronous
 * transactions.
 */
package com.mm.main.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.span.LinkSpan;
import com.mm.main.app.span.RoundBackgroundSpan;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Tag_;
import com.mm.main.app.schema.response.TagResponse;
import com.mm.storefront.app.R;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TagManager {
    /**
     * A hashtag is one of three hash signs (ASCII, fullwidth or small) followed by characters up
     * to the next whitespace, hash sign or slash. In "#red/blue ＃sale" it finds "#red" and
     * "＃sale".
     */
    private static final Pattern hashtagPattern = Pattern.compile("[#＃﹟][^\\s#＃﹟/]+");
    /**
     * Matches http or https links, in any case, on the hosts the pattern lists, with an optional
     * one-word subdomain, up to the next whitespace.
     */
    private static final Pattern linkPattern = Pattern.compile("http(s)?://(\\w+\\.m|m)ymm\\.(com|cn)\\S*", Pattern.CASE_INSENSITIVE);

    private final Box<Tag> tagBox;
    private final AtomicBoolean requesting;

    private TagManager() {
        tagBox = MyApplication.database.getBoxStore().boxFor(Tag.class);
        requesting = new AtomicBoolean(false);
        // Runs once, when the singleton is created on the first getInstance call.
        fetchTags();
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    public static void setTagText(TextView tv, String text, boolean spanRoundBg, OnTagClickListener listener) {
        setTagText(tv, text, spanRoundBg, listener, Color.BLACK);
    }

    public static void setTagText(TextView tv, String text, boolean spanRoundBg, OnTagClickListener listener, int color) {
        if (tv == null) return;
        if (TextUtils.isEmpty(text)) return;

        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        // The touch listener works on this same builder, which lets the clickable spans added
        // below respond to taps.
        tv.setOnTouchListener(new SpannableTouchListener(spannableString));

        applySpans(spannableString, spanRoundBg, true, listener, color);
        tv.setText(spannableString);
    }

    public static void applySpans(Editable editable, boolean spanRoundBg, boolean isRead, OnTagClickListener listener) {
        applySpans(editable, spanRoundBg, isRead, listener, Color.BLACK);
    }

    public static void applySpans(Editable editable, boolean spanRoundBg, boolean isRead, OnTagClickListener listener,
                                  int color) {
        // Existing StyleSpans are removed first so a repeated call does not stack them; other span
        // types already present are kept.
        StyleSpan[] styleSpans = editable.getSpans(0, editable.length() - 1, StyleSpan.class);
        for (StyleSpan styleSpan : styleSpans) {
            editable.removeSpan(styleSpan);
        }

        Matcher matcher = linkPattern.matcher(editable);

        while (matcher.find()) {
            String link = matcher.group();
            // In read mode a link gets a LinkSpan and can be tapped. When isRead is false it is
            // only colored and gets no click span.
            editable.setSpan(isRead ?
                            new LinkSpan() : new ForegroundColorSpan(MyApplication.appContext.getResources()
                            .getColor(R.color.internal_link_color)), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (listener == null || !isRead) {
                continue;
            }

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    listener.onTagClick(link);
                }

                // Left empty so the ClickableSpan adds no default underline or link color on top
                // of the LinkSpan styling.
                @Override
                public void updateDrawState(TextPaint ds) {
                }
            };

            editable.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        matcher = hashtagPattern.matcher(editable);

        while (matcher.find()) {
            String name = matcher.group();
            // The listener receives the tag without its leading hash sign: "#sale" reports "sale".
            name = name.trim().replaceFirst("[#＃﹟]", "");
            editable.setSpan(spanRoundBg ? new RoundBackgroundSpan() : new StyleSpan(Typeface.BOLD), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (listener == null) {
                continue;
            }

            String tagName = name;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    listener.onTagClick(tagName);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // A color of 0 falls back to black.
                    ds.setColor(color == 0 ? Color.BLACK : color);
                }
            };

            editable.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Duplicates are kept in text order: "#a #b #a" gives three tags, a, b, a.
     */
    public static List<Tag> parseTags(String text) {
        final List<Tag> tags = new ArrayList<>();

        Matcher matcher = hashtagPattern.matcher(text);

        while (matcher.find()) {
            String name = matcher.group();
            name = name.trim().replaceFirst("[#＃﹟]", "");
            tags.add(new Tag(name));
        }

        return tags;
    }

    public static String appendHashMarks(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        Matcher matcher = hashtagPattern.matcher(text);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            // Each hashtag gets a trailing '#', so "#sale now" becomes "#sale# now".
            // quoteReplacement stops a '$' or '\' inside a tag from being read as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group() + "#"));
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

    public static TextView createTagView(Context context, boolean isHistory) {
        TextView tagView = new TextView(context);

        GradientDrawable drawable = new GradientDrawable();

        int cornerRadius;

        if (isHistory) {
            drawable.setColor(ContextCompat.getColor(context, R.color.primary2));
            cornerRadius = DensityUtils.dipToPxRounded(8.0f);
        } else {
            drawable.setStroke(DensityUtils.dipToPxRounded(1.0f), ContextCompat.getColor(context, R.color.primary2));
            // A 999 dp radius exceeds any tag's half-height, giving the outlined style fully
            // rounded ends; history tags are filled and use 8 dp corners.
            cornerRadius = DensityUtils.dipToPxRounded(999.0f);
        }

        drawable.setCornerRadius(cornerRadius);

        StateListDrawable states = new StateListDrawable();
        // An empty state set matches every state, so the same background shows whether or not the
        // view is pressed.
        states.addState(new int[]{}, drawable);

        tagView.setBackground(states);

        int padding = DensityUtils.dipToPxRounded(8.0f);
        tagView.setPadding(padding, padding, padding, padding);
        tagView.setClickable(true);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return tagView;
    }

    private static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so the box lookup and first fetch
         * happen then rather than when TagManager itself loads.
         */
        private static final TagManager INSTANCE = new TagManager();
    }

    public static TagManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public enum TagFilter {
        History(0),
        Featured(1);

        final int id;

        TagFilter(int id) {
            this.id = id;
        }
    }

    public void fetchTags() {
        // Only one request runs at a time. The flag is cleared after the store transaction
        // completes, with or without error, or when onThrowable runs.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }

        ServiceProvider
            .getInstance()
            .getTagApi()
            .getFeaturedTags("POST")
            .enqueue(new ApiCallback<TagResponse>(MyApplication.appContext) {
                @Override
                public void onSuccess(retrofit2.Response<TagResponse> response) {
                    List<Tag> tags = response.body().getPageData();

                    MyApplication.database
                        .getBoxStore()
                        .runInTxAsync(() -> {
                            // Tags missing from this list are no longer featured: rows that were
                            // only featured go, history rows lose the flag.
                            tagBox.query().equal(Tag_.isFeatured, true).equal(Tag_.isHistory, false).build().remove();
                            // After the removal above, every remaining featured row is also a
                            // history row.
                            for (Tag staleTag : tagBox.query().equal(Tag_.isFeatured, true).build().find()) {
                                staleTag.setFeatured(false);
                                tagBox.put(staleTag);
                            }

                            for (Tag featuredTag : tags) {
                                featuredTag.setFeatured(true);

                                // keep the user's history timestamp when a featured tag replaces a history entry
                                if (tagBox.query().equal(Tag_.Tag, featuredTag.getTag()).equal(Tag_.isHistory, true)
                                    .build().count() > 0) {
                                    featuredTag.setLastCreatedByUser(Objects.requireNonNull(tagBox.query()
                                        .equal(Tag_.Tag, featuredTag.getTag()).equal(Tag_.isHistory, true).build()
                                        .findFirst()).getLastCreatedByUser());

                                    featuredTag.setHistory(true);
                                }

                                // Any old row with the same name or the same featured id is
                                // deleted before the fresh one is stored. For example, a history
                                // row "shoes" last used at time T and a server tag "shoes" merge
                                // into one row, flagged featured and history, that keeps T.
                                tagBox.query().equal(Tag_.Tag, featuredTag.getTag()).build().remove();
                                tagBox.query().equal(Tag_.FeaturedTagId, featuredTag.getFeaturedTagId())
                                        .build().remove();
                                tagBox.put(featuredTag);
                            }
                        }, (result, error) -> requesting.set(false));
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {
                    super.onThrowable(t);
                    requesting.set(false);
                }
            });
    }

    public List<Tag> getTags(TagFilter filter) {
        QueryBuilder<Tag> query;
        Property lastProperty;

        // Featured tags come back highest Priority first, and history tags most recently used
        // first; both queries run on the calling thread.
        switch (filter) {
            case Featured:
                query = tagBox.query().equal(Tag_.isFeatured, true);
                lastProperty = Tag_.Priority;
                break;
            case History:
                query = tagBox.query().equal(Tag_.isHistory, true);
                lastProperty = Tag_.LastCreatedByUser;
                break;
            default:
                return null;
        }

        return query.orderDesc(lastProperty).build().find();
    }

    public void addToHistory(Tag tag) {
        MyApplication.database
            .getBoxStore()
            .runInTxAsync(() -> {
                Tag historyTag = tag;
                // Reusing an existing row for this name keeps its stored fields; only the history
                // flag and the timestamp change.
                Tag existedTag = tagBox.query().equal(Tag_.Tag, historyTag.getTag()).build().findFirst();

                if (existedTag != null) {
                    historyTag = existedTag;
                }

                historyTag.setHistory(true);
                historyTag.setLastCreatedByUser(new Date());

                // A name that is already featured stays featured after it is added to history.
                if (tagBox.query().equal(Tag_.Tag, historyTag.getTag()).equal(Tag_.isFeatured, true).build().count() > 0) {
                    historyTag.setFeatured(true);
                }

                // All rows with this name are deleted before the put, so the tag ends up in a
                // single row.
                tagBox.query().equal(Tag_.Tag, historyTag.getTag()).build().remove();
                tagBox.put(historyTag);

            }, (result, error) -> {
            });
    }

    public void clearHistory() {
        MyApplication.database
            .getBoxStore()
            .runInTxAsync(() -> {
                List<Tag> historyTags = tagBox.query().equal(Tag_.isHistory, true).build().find();

                // Every history row is deleted, and featured ones are stored again with the
                // history flag cleared, so clearing history never drops a featured tag.
                for (Tag tag : historyTags) {
                    tag.setHistory(false);
                    tagBox.remove(tag);

                    if (tag.getIsFeatured()) {
                        tagBox.put(tag);
                    }
                }

            }, (result, error) -> {
            });
    }
}

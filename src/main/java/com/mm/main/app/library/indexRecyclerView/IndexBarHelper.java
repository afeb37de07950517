/*
 * Keeps the bar's geometry, section labels and touch state for an IndexRecyclerView, which passes
 * its size changes, drawing and touch events here. Sections come from the adapter when it
 * implements SectionIndexer and are reloaded when the adapter reports a full data change; without
 * an indexer the bar has no sections and is neither drawn nor touchable. A drag along the bar maps
 * the finger's y to a section, scrolls the list to that section's first position plus offset, and
 * redraws; lifting the finger clears the highlighted section. Most visual setters store the value
 * and ask the list to redraw.
 */
package com.mm.main.app.library.indexRecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * The index bar of an {@link IndexRecyclerView}: the adapter's sections drawn down the right
 * edge. Touching a section scrolls the list to it (offset positions further down) and shows the
 * section large in the middle. Marked sections are drawn in the selected colour.
 */
public class IndexBarHelper {

    /**
     * The host list: it is scrolled on touch and invalidated after any change that alters the
     * drawing.
     */
    private final IndexRecyclerView recyclerView;
    /**
     * density scales the dp values (bar width, margin, corner radius, padding); scaledDensity
     * scales the sp text sizes.
     */
    private final float density;
    private final float scaledDensity;

    /**
     * The defaults come from IndexRecyclerView's static values until a setter replaces them.
     */
    private int indexTextSize = IndexRecyclerView.indexTextSize;
    private float indexbarWidth = IndexRecyclerView.indexbarWidth;
    private float indexbarMargin = IndexRecyclerView.indexbarMargin;
    private int previewPadding = IndexRecyclerView.previewPadding;
    private int indexBarCornerRadius = IndexRecyclerView.indexBarCornerRadius;
    /**
     * A 0 to 1 fraction turned into paint alpha in draw, e.g. 0.5 gives 127.
     */
    private float indexBarTransparency = IndexRecyclerView.indexBarTransparency;
    private boolean showPreview = IndexRecyclerView.showPreview;
    private boolean visible = true;
    private int barColor = Color.parseColor(IndexRecyclerView.indexBarColor);
    private int textColor = Color.parseColor(IndexRecyclerView.indexBarTextColor);
    /**
     * Colour for marked sections and for the section under the finger.
     */
    private int selectedTextColor = Color.RED;
    private Typeface typeface;

    private SectionIndexer indexer;
    private String[] sections = new String[0];
    /**
     * Labels drawn in the selected colour even when not touched; compared with the section text.
     */
    private final List<String> markIndex = new ArrayList<>();
    /**
     * Added to each section's first position, e.g. with one header row above the list, offset 1
     * keeps sections aligned with their rows.
     */
    private int offset;
    /**
     * -1 means no section is under the finger; because no real section equals it, the first touch
     * always scrolls.
     */
    private int currentSection = -1;
    private boolean touching;
    private int width;
    private int height;
    /**
     * Bar bounds in view pixels, recomputed whenever the size, bar width, margin or sections
     * change.
     */
    private final RectF barRect = new RectF();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBarHelper(Context context, IndexRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * An adapter that is not a SectionIndexer clears the indexer, leaving the bar empty. The
     * observer reloads only on onChanged, i.e. a full data-set change.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        indexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
        if (indexer != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    loadSections();
                }
            });
        }
        loadSections();
    }

    private void loadSections() {
        // Each section object is turned into text with String.valueOf; a null section array gives
        // zero sections.
        Object[] raw = indexer != null ? indexer.getSections() : null;
        sections = new String[raw != null ? raw.length : 0];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(raw[i]);
        }
        layoutBar();
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        layoutBar();
    }

    /**
     * A right-aligned strip inset by the margin on every side, e.g. a 1080 px view at density 3
     * with margin 5 and bar width 20 gives left 1005, right 1065, top 15 and bottom at height
     * minus 15.
     */
    private void layoutBar() {
        float margin = indexbarMargin * density;
        barRect.set(width - margin - indexbarWidth * density, margin, width - margin, height - margin);
    }

    public boolean contains(float x, float y) {
        // A hidden or empty bar never claims a touch, so those touches reach the list.
        return visible && sections.length > 0 && barRect.contains(x, y);
    }

    public void draw(Canvas canvas) {
        if (!visible || sections.length == 0) {
            return;
        }
        barPaint.setColor(barColor);
        barPaint.setAlpha((int) (255 * indexBarTransparency));
        float radius = indexBarCornerRadius * density;
        canvas.drawRoundRect(barRect, radius, radius, barPaint);

        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(indexTextSize * scaledDensity);
        // Each section gets an equal slot, e.g. a 520 px bar with 26 sections gives 20 px slots.
        float sectionHeight = barRect.height() / sections.length;
        // Ascent is negative, so subtracting descent plus ascent and halving centres the glyphs
        // vertically in their slot.
        float baseline = (sectionHeight - (textPaint.descent() + textPaint.ascent())) / 2;
        for (int i = 0; i < sections.length; i++) {
            // A section is highlighted when it is marked or is the one being touched.
            boolean marked = markIndex.contains(sections[i]) || (touching && i == currentSection);
            textPaint.setColor(marked ? selectedTextColor : textColor);
            canvas.drawText(sections[i], barRect.centerX(), barRect.top + sectionHeight * i + baseline, textPaint);
        }

        // The preview is a square centred in the whole view, sized to the 50 sp text plus padding
        // on each side, and drawn with the bar's paint, colour, alpha and corner radius.
        if (showPreview && touching && currentSection >= 0) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(50 * scaledDensity);
            float padding = previewPadding * density;
            float size = 2 * padding + textPaint.descent() - textPaint.ascent();
            RectF preview = new RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
            canvas.drawRoundRect(preview, radius, radius, barPaint);
            // The baseline at top plus padding minus ascent puts the top of the text on the inner
            // padding line.
            canvas.drawText(sections[currentSection], preview.centerX(),
                    preview.top + padding - textPaint.ascent(), textPaint);
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the bar returns false, so the list scrolls normally.
                if (!contains(ev.getX(), ev.getY())) {
                    return false;
                }
                touching = true;
                scrollToSection(sectionAt(ev.getY()));
                return true;
            // Moves count only after a down on the bar; a finger dragged past either end still
            // picks the end section through the clamp in sectionAt.
            case MotionEvent.ACTION_MOVE:
                if (!touching) {
                    return false;
                }
                scrollToSection(sectionAt(ev.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!touching) {
                    return false;
                }
                // Clearing currentSection removes the highlight and the preview, and lets the next
                // touch scroll even to the same section.
                touching = false;
                currentSection = -1;
                recyclerView.invalidate();
                return true;
            default:
                // Other actions are consumed only while a bar touch is in progress.
                return touching;
        }
    }

    private int sectionAt(float y) {
        // E.g. bar top 15, height 520, 26 sections, y 275: 260 / 520 * 26 = 13. The clamp keeps a
        // y above or below the bar within 0 to 25.
        int section = (int) ((y - barRect.top) / barRect.height() * sections.length);
        return Math.max(0, Math.min(sections.length - 1, section));
    }

    private void scrollToSection(int section) {
        // Skipping the current section avoids scrolling again on every move within one slot.
        if (section == currentSection || indexer == null) {
            return;
        }
        currentSection = section;
        int position = indexer.getPositionForSection(section) + offset;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With a LinearLayoutManager the section's item lands at the top edge; any other manager
        // only scrolls it into view.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        recyclerView.invalidate();
    }

    public void setIndexTextSize(int textSize) {
        indexTextSize = textSize;
        recyclerView.invalidate();
    }

    public void setIndexbarWidth(float width) {
        indexbarWidth = width;
        layoutBar();
        recyclerView.invalidate();
    }

    public void setIndexbarMargin(float margin) {
        indexbarMargin = margin;
        layoutBar();
        recyclerView.invalidate();
    }

    /**
     * Read at the next preview draw; no redraw is requested here.
     */
    public void setPreviewPadding(int padding) {
        previewPadding = padding;
    }

    public void setIndexBarCornerRadius(int radius) {
        indexBarCornerRadius = radius;
        recyclerView.invalidate();
    }

    public void setIndexBarTransparentValue(float alpha) {
        indexBarTransparency = alpha;
        recyclerView.invalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        recyclerView.invalidate();
    }

    public void setIndexBarVisibility(Boolean visible) {
        this.visible = visible;
        recyclerView.invalidate();
    }

    public void setIndexBarColor(String color) {
        barColor = Color.parseColor(color);
        recyclerView.invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textColor = Color.parseColor(color);
        recyclerView.invalidate();
    }

    public void setIndexBarTextSelectedColor(String color) {
        selectedTextColor = Color.parseColor(color);
        recyclerView.invalidate();
    }

    /**
     * The caller's entries are copied in, so later changes to the caller's list do not change the
     * marking; the new marks show at the next draw.
     */
    public void setMarkIndex(List<String> markIndex) {
        this.markIndex.clear();
        this.markIndex.addAll(markIndex);
    }

    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    /**
     * Used from the next section scroll on.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
}

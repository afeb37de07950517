/*
 * Static helpers that convert dp to pixels, read the screen size, size grid cells, and style or
 * position single views. Conversions read the display metrics of MyApplication.appContext on every
 * call. The screen size is read from the default display once and cached in a shared Point that
 * every width and height query returns. populateColorViews combines getGridColumns and
 * getGridSpacing to lay a product's color swatches into a FlowLayout. Several view helpers return
 * quietly on a null view.
 */
package com.mm.main.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.signup.SignupActivity;
import com.mm.main.app.activity.storefront.signup.WeChatSMSVerificationActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.view.FlowLayout;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public final class DensityUtils {
    private static final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Cached screen size in pixels, filled lazily by getScreenSize. The Point is also the lock for
     * that fill, and all callers share this one mutable instance.
     */
    private static final Point screenSize = new Point();

    /**
     * Truncates the converted value toward zero; at density 2.75, 3 dp is 8.25 px and returns 8.
     */
    public static int dipToPx(int dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, MyApplication.appContext.getResources().getDisplayMetrics());
    }

    public static int dipToPx(float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, MyApplication.appContext.getResources().getDisplayMetrics());
    }

    /**
     * Adds 0.5 before truncating, so non-negative input is rounded: at density 2.75, 1.5 dp is
     * 4.125 and gives 4, while 1.7 dp is 4.675 and gives 5.
     */
    public static int dipToPxRounded(float dipValue) {
        final float scale = MyApplication.appContext.getResources().getDisplayMetrics().density;

        return (int) (dipValue * scale + 0.5f);
    }

    public static LinearLayout.LayoutParams createLayoutParams(int w, int h) {
        return new LinearLayout.LayoutParams(dipToPx(w), dipToPx(h));
    }

    /**
     * Half the screen width after a 1 dp gutter, using integer division: 1080 px at density 3
     * gives (1080 - 3) / 2 = 538.
     */
    public static int getColumnWidth() {
        return (getScreenWidth() - dipToPx(1)) / 2;
    }

    /**
     * Column width times 1.1667 plus 125 dp. Continuing the 1080 px, density 3 case, 538 * 1.1667
     * + 375 truncates to 1002.
     */
    public static int getItemHeight(int size) {
        return (int) (getColumnWidth() * 1.1666666666666666666666667f + dipToPx(125));
    }

    private static Point getScreenSize() {
        // The check and fill run under the Point's own lock. Once both coordinates are non-zero
        // the display is never queried again, so the first reading stays for the life of the
        // process.
        synchronized (screenSize) {
            if (screenSize.x == 0 || screenSize.y == 0)
                ((WindowManager) MyApplication.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        }

        return screenSize;
    }

    public static String getScreenSizeText() {
        Point screenSize = getScreenSize();

        return screenSize.x + " x " + screenSize.y;
    }

    public static void refreshMetrics() {
        synchronized (displayMetrics) {
            if (displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0) {
                final WindowManager wm = (WindowManager) MyApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displayMetrics);
            }
        }
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    /**
     * Both operands are ints, so the division truncates before Math.floor sees the result. At
     * density 3 with 1080 px, 10 extra dp (30 px) and 50 dp cells (150 px) give 1050 / 150 = 7.
     * numExtraCells is converted as a dp width.
     */
    public static int getColumnCount(int numExtraCells, int cellSizeInDp) {
        return (int) Math.floor((getScreenWidth() - dipToPx(numExtraCells)) / dipToPx(cellSizeInDp));
    }

    private static int getGridColumns(int cellSizeInDp) {
        final int screenWidth = getScreenWidth();
        final int columnWidth = dipToPx(cellSizeInDp);
        // Usable width is the screen minus 15 dp and 23 dp, and each column needs its cell plus 8
        // dp. 1080 px at density 3 gives (1080 - 45 - 69) / (150 + 24) = 5.55, floored to 5.
        final int columns = (int) Math.floor((float) (screenWidth - dipToPx(15) - dipToPx(23)) / (columnWidth + dipToPx(8)));

        return columns;
    }

    /**
     * Splits the width left over after the margins and the cells. With 5 columns of 150 px on a
     * 1080 px, density 3 screen: extra is 966 - 750 = 216, base spacing is 216 / 5 = 43, and the
     * remainder (216 - 4 * 43) / 2 = 22 adds 22 / 4 = 5, returning 48. It divides by columns - 1,
     * so columns must be at least 2.
     */
    private static int getGridSpacing(int columns, int cellSizeInDp) {
        final int screenWidth = getScreenWidth();
        final int columnsWidth = dipToPx(cellSizeInDp) * columns;
        final int extraSpace = screenWidth - dipToPx(15) - dipToPx(23) - columnsWidth;
        final int columnSpacing = (int) Math.floor(extraSpace / columns);

        return ((extraSpace - ((columns - 1) * columnSpacing)) / 2) / (columns - 1) + columnSpacing;
    }

    /**
     * Builds one swatch per color and stores its two views in the caller's arrays at the color's
     * index, so both arrays need at least colors.size() slots. A swatch shows the first imageLinks
     * entry whose color key matches, or else the color's own image. With neither, the views are
     * still created and stored but never added to the layout.
     */
    public static void populateColorViews(FlowLayout mFlowLayoutColor, CircleImageView[] colorCellsImageView,
                                          List<SerializableWrapper<ProductColor>> colors, CircleImageView[] colorFrameCellsImageView, List<ImageData> imageLinks) {

        int cellSizeInDp = 50;
        int columns = getGridColumns(cellSizeInDp);
        int spacing = getGridSpacing(columns, cellSizeInDp);
        int cellSizeInPixel = cellSizeInDp;
        // Each FlowLayout cell is the 50 dp swatch plus the computed spacing.
        int cellWidth = dipToPx(cellSizeInPixel) + spacing;

        for (int x = 0; x < colors.size(); x++) {
            SerializableWrapper<ProductColor> color = colors.get(x);
            String imagePart = "";

            for (ImageData link : imageLinks) {
                String colorKey = link.getColorKey();

                if (colorKey.equals(color.getValue().getColorKey())) {
                    imagePart = link.getImageKey();
                    break;
                }
            }
            colorCellsImageView[x] = new CircleImageView(MyApplication.appContext);
            LinearLayout.LayoutParams params2 = DensityUtils.createLayoutParams(cellSizeInDp, cellSizeInPixel);
            colorCellsImageView[x].setLayoutParams(params2);
            colorCellsImageView[x].setId(x);
            colorCellsImageView[x].setImageResource(R.drawable.simple_place_holder);
            colorCellsImageView[x].setBorderColor(ContextCompat.getColor(MyApplication.appContext, R.color.secondary1));
            colorCellsImageView[x].setBorderWidth(DensityUtils.dipToPx(1));

            RelativeLayout rl = new RelativeLayout(MyApplication.appContext);
            final FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(cellWidth, DensityUtils.dipToPx(54));
            // params2 is shared by the swatch and its frame, so these margins apply to both even
            // though they are set after the swatch took the params. The frame stays exactly over
            // the swatch.
            params2.setMargins(0, 0, spacing, DensityUtils.dipToPx(4));
            rl.setLayoutParams(layoutParams);
            rl.addView(colorCellsImageView[x]);
            colorFrameCellsImageView[x] = new CircleImageView(MyApplication.appContext);
            colorFrameCellsImageView[x].setImageResource(R.drawable.size_btn_outline);
            colorFrameCellsImageView[x].setLayoutParams(params2);
            rl.addView(colorFrameCellsImageView[x]);
            // The outline frame stays visible only for colors that are not enabled.
            if (color.isEnabled()) {
                colorFrameCellsImageView[x].setVisibility(View.INVISIBLE);
            }

            String imageUrl;
            // A product image matched by color key takes priority over the color's own image, and
            // each is resized with its own image type.
            if (!TextUtils.isEmpty(imagePart)) {
                mFlowLayoutColor.addView(rl);
                imageUrl = ImageUrlUtil.buildResizedImageUrl(imagePart, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
                ImageLoader.getInstance().loadImage(imageUrl, colorCellsImageView[x]);
            } else if (!TextUtils.isEmpty(color.getValue().getColorImage())) {
                mFlowLayoutColor.addView(rl);
                imageUrl = ImageUrlUtil.buildResizedImageUrl(color.getValue().getColorImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Color);
                ImageLoader.getInstance().loadImage(imageUrl, colorCellsImageView[x]);
            }
        }

    }

    /**
     * Measures the view first, then measures the given string with the view's paint, so the result
     * follows the paint's current size and typeface. The value is truncated to whole pixels.
     */
    public static int measureTextWidth(TextView textView, String text) {
        int spc = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spc, spc);

        return (int) textView.getPaint().measureText(text);
    }

    public static int getDimensionPixels(int id) {
        return (int) MyApplication.appContext.getResources().getDimension(id);
    }

    public static void setBorderState(View box, boolean valid) {
        setBorderState(null, box, valid);
    }

    public static void setBorderState(Activity activity, View box, boolean valid) {
        // On SignupActivity and WeChatSMSVerificationActivity the normal state uses resource 0,
        // which clears the background. A null activity, as from the two-argument overload, gets
        // the default border.
        final int defaultBorderId = (activity instanceof SignupActivity || activity instanceof WeChatSMSVerificationActivity) ? 0 : R.drawable.border_text_box;
        String tagType;

        if (box == null) return;

        if (valid) {
            box.setBackgroundResource(R.drawable.border_text_box_highlighted);
            tagType = "HIGH_LIGH_TAG";
        } else {
            box.setBackgroundResource(defaultBorderId);
            tagType = "NORMAL_TAG";
        }

        box.setTag(tagType);
    }

    /**
     * Compares on-screen rectangles, so the views need not share a parent. Returns true only when
     * the child lies entirely inside the container.
     */
    public static boolean isViewInside(View container, View child) {
        int[] containerLoc = new int[2];
        container.getLocationOnScreen(containerLoc);

        Rect containerRect = new Rect(containerLoc[0], containerLoc[1], containerLoc[0] + container.getWidth(),
                containerLoc[1] + container.getHeight());

        int[] childLoc = new int[2];
        child.getLocationOnScreen(childLoc);

        Rect childRect = new Rect(childLoc[0], childLoc[1], childLoc[0] + child.getWidth(), childLoc[1] +
                child.getHeight());

        return containerRect.contains(childRect);
    }

    public static void scrollToView(Activity activity, ScrollView scrollView, View view) {
        if (activity == null || scrollView == null) return;
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // showing hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Runs 300 ms later and scrolls to the view's bottom edge, measured in its parent's
        // coordinates.
        scrollView.postDelayed(() -> scrollView.smoothScrollTo(0, view.getBottom()), 300);
    }

    public static void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * The tag is replaced only when a non-null one is given; null keeps any earlier tag.
     */
    public static void setClickListener(View view, View.OnClickListener listener, Object tag) {
        if (view == null) {
            return;
        }

        view.setOnClickListener(listener);

        if (tag != null) {
            view.setTag(tag);
        }
    }

    public static void setTextSizeRes(TextView view, @DimenRes int id) {
        if (view == null) {
            return;
        }

        // The dimension is resolved to whole pixels and applied in px, so it is not scaled a
        // second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyApplication.appContext.getResources().getDimensionPixelSize
                (id));
    }

    public static void setStrikeThrough(TextView tv) {
        if (tv == null) return;
        tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void clearStrikeThrough(TextView tv) {
        if (tv == null) return;
        tv.setPaintFlags(tv.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
    }

    public static float measureText(Context cx, String text, int textSize) {
        TextPaint paint = new TextPaint();
        // textSize is treated as dp and multiplied by density rather than the font scale: 14 at
        // density 3 measures with a 42 px paint.
        paint.setTextSize(textSize * cx.getResources().getDisplayMetrics().density);
        return paint.measureText(text);
    }

    public static int scale(int value, float s) {
        return (int) (value * s);
    }
}

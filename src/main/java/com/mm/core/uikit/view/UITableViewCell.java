/*
 * Builds and binds the rows of a table list as Android views, where each row's CellData object
 * picks the cell subclass to create. The static methods createCell, configure and updateCell drive
 * a cell through creating, binding and updating. createCell lets the data build the cell and then
 * attaches the subclass's content view once. configure clears the old binding, then calls reset
 * and onBind, then applies the shared frame layout (container height, separator line, arrow).
 * Delayed focus tasks and updateCell compare the cell's bound data by identity, so work meant for
 * an earlier binding is dropped.
 */
package com.mm.core.uikit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.core.AppResources;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.Logger;
import com.mm.core.foundation.ScreenUtils;
import com.mm.core.foundation.TaskScheduler;

public abstract class UITableViewCell extends RelativeLayout {
    /**
     * Lower bound, in dp, for CellData.minHeight to be used as an explicit container height;
     * smaller values fall back to other heights in applyLayout.
     */
    public static int HEIGHT_THRESHOLD = 1;
    /**
     * Container height in dp that applyLayout uses for a positive minHeight below
     * HEIGHT_THRESHOLD.
     */
    public static int DEFAULT_HEIGHT = 44;
    private ViewGroup container;
    private View contentView;

    private TextView separateLine;
    private ImageView arrowIcon;

    /**
     * The CellData bound by the latest configure call, and null while reset runs.
     */
    private CellData data;

    /**
     * Returns null when the data's createCell throws (the error is logged) or returns null;
     * otherwise the content view is attached before the cell is returned.
     */
    public static UITableViewCell createCell(CellData data, Context context) {
        UITableViewCell cell = null;
        try {
            cell = data.createCell(context);
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }

        if (cell != null) {
            cell.attachContent(context, data);
        }

        return cell;
    }

    /**
     * Exceptions from reset and onBind are logged and do not stop layout from being applied, so a
     * failing subclass still gets its height, separator and arrow set.
     */
    public static void configure(final UITableViewCell cell, final CellData data, final int position) {
        // Cleared first so that getData() returns null inside reset and the cell holds no stale
        // binding while it is being cleared.
        cell.data = null;

        try {
            cell.reset();
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }

        try {
            cell.data = data;
            cell.onBind(data, position);
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }

        cell.data = data;
        cell.applyLayout(data, position);

        // Focus is requested only when the data asks for it and bindEditText has marked a request
        // as pending; the delayed task clears focusPending, so each request fires at most once.
        if (data.focusOnShow && data.focusPending) {
            requestFocusLater(cell, data);
        }
    }

    /**
     * Does nothing unless the old data has a custom height and the cell is still bound to that
     * exact old data object; onUpdate exceptions are logged.
     */
    public static void updateCell(UITableViewCell cell, CellData oldData, CellData newData, int position) {
        if (!oldData.hasCustomHeight()) {
            return;
        }

        if (cell.data != oldData) {
            // cell is bound to other data
            return;
        }
        try {
            cell.onUpdate(oldData, newData, position);
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
    }

    /**
     * Unchecked cast: the caller's type argument must match the bound data's class, or a
     * ClassCastException surfaces at the call site.
     */
    protected <T extends CellData> T getData() {
        return (T) data;
    }

    public UITableViewCell(Context context) {
        super(context);
        initViews(context, null);
    }

    public UITableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    @TargetApi(11)
    public UITableViewCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Inflates the shared frame into this cell; any of the three views is null if the layout lacks
     * its id, which is why attachContent and applyLayout check container and arrowIcon.
     */
    private void initViews(Context c, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(c);
        inflater.inflate(AppResources.LayoutRes2.ssn_table_view_cell, this);
        this.container = (ViewGroup) this.findViewById(AppResources.IdRes2.ssn_view_container);
        this.arrowIcon = (ImageView) this.findViewById(AppResources.IdRes2.ssn_right_arrow_icon);
        this.separateLine = (TextView) this.findViewById(AppResources.IdRes2.ssn_separate_line);
    }

    /**
     * Runs its body only while contentView is null, so a cell reused across bindings creates its
     * content once. The content is built into the container, or into the cell itself when there is
     * no container.
     */
    private void attachContent(Context c, CellData data) {
        if (contentView == null) {
            try {
                ViewGroup target = container == null ? this : container;
                this.contentView = createContentView(LayoutInflater.from(c), target);
            } catch (Throwable e) {
                Logger.printThrowable(e);
            }

            // When createContentView inflates into its parent and returns that parent, contentView
            // is the container itself and nothing is added; a detached view is added only if it is
            // not already a child.
            if (contentView != null && container != contentView) {
                if (container != null) {
                    int index = container.indexOfChild(contentView);

                    if (index < 0 || index >= container.getChildCount()) {
                        container.addView(contentView);
                    }
                }
            }

            // FOCUS_BEFORE_DESCENDANTS lets the container take focus before its EditText children,
            // and is set only for data that wants focus on show.
            if (data.focusOnShow && container != null && hasEditText(container)) {
                container.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        }
    }

    /**
     * Depth-first search that returns true at the first EditText found at any depth; an empty
     * group returns false.
     */
    public static boolean hasEditText(ViewGroup g) {
        int count = g.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = g.getChildAt(i);

            if (child instanceof EditText) {
                return true;
            } else if (child instanceof ViewGroup) {
                if (hasEditText((ViewGroup) child)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Works from onBind onward, because configure assigns data before calling onBind; during reset
     * getData() is null and this would throw.
     */
    public static void bindEditText(UITableViewCell cell, EditText editText) {
        CellData data = cell.getData();
        data.editTextId = editText.getId();
        data.focusPending = true;
    }

    /**
     * Runs the focus step 100 ms later on the TaskScheduler. It skips the step if the cell has
     * been rebound to different data, and it searches contentView first and the container second.
     */
    private static void requestFocusLater(final UITableViewCell cell, final CellData data) {
        TaskScheduler.getInstance().postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     data.focusPending = false;

                                     if (cell.data != data) {
                                         return;
                                     }

                                     View hostView = cell.contentView != null ? cell.contentView : cell.container;

                                     // An id of 0 or below (none recorded, or View.NO_ID) skips
                                     // focusing.
                                     if (data.editTextId > 0) {
                                         if (hostView == null) {
                                             return;
                                         }

                                         EditText editText = (EditText) hostView.findViewById(data.editTextId);

                                         if (editText != null) {
                                             InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                             editText.requestFocus();
                                             imm.showSoftInput(editText, 0);
                                             // Places the cursor after the existing text, for
                                             // example at 5 for "hello", so typing appends.
                                             Editable text = editText.getText();

                                             if (text != null) {
                                                 editText.setSelection(text.length());
                                             } else {
                                                 editText.setSelection(0);
                                             }
                                         }
                                     }
                                 }
                             }
                , 100L);
    }

    /**
     * May add its views to parent and return parent, or return a detached view that attachContent
     * adds to the container.
     */
    abstract protected View createContentView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Called before every bind to clear what a previous binding showed.
     */
    protected abstract void reset();

    protected void onBind(CellData data, int position) {

    }

    protected void onUpdate(CellData oldData, CellData newData, int position) {

    }

    /**
     * Dimensions in data are in dp and are converted with ScreenUtils.dp2px, except the 1 px
     * fallback used for the separator height.
     */
    private void applyLayout(CellData data, int position) {
        if (container != null) {
            RelativeLayout.LayoutParams params = (LayoutParams) container.getLayoutParams();
            int height;

            // With the threshold at 1, a minHeight of 0 or below gives WRAP_CONTENT, and a
            // minHeight of 48 gives dp2px(48).
            if (data.minHeight > 0 && data.minHeight < HEIGHT_THRESHOLD) {
                height = ScreenUtils.dp2px(DEFAULT_HEIGHT);

            } else {
                if (data.minHeight < HEIGHT_THRESHOLD) {
                    height = LayoutParams.WRAP_CONTENT;

                } else {
                    height = ScreenUtils.dp2px(data.minHeight);
                }
            }

            params.height = height;
            container.setLayoutParams(params);
        }

        if (separateLine != null) {
            if (!data.separateLineHidden) {
                separateLine.setVisibility(VISIBLE);

                RelativeLayout.LayoutParams params = (LayoutParams) separateLine.getLayoutParams();

                // Non-positive margins reset to 0 rather than keeping the values from the previous
                // binding.
                if (data.leftMargin > 0) {
                    params.leftMargin = ScreenUtils.dp2px(data.leftMargin);
                } else {
                    params.leftMargin = 0;
                }

                if (data.rightMargin > 0) {
                    params.rightMargin = ScreenUtils.dp2px(data.rightMargin);
                } else {
                    params.rightMargin = 0;
                }

                separateLine.setLayoutParams(params);

                // A color of 0 means unset and selects the divider_line resource color.
                if (data.separateLineColor != 0) {
                    separateLine.setBackgroundColor(data.separateLineColor);
                } else {
                    separateLine.setBackgroundColor(AppContext.getColor(AppResources.Color2.divider_line));
                }
            } else {
                separateLine.setVisibility(GONE);
            }
        }

        RelativeLayout.LayoutParams params = (LayoutParams) separateLine.getLayoutParams();

        // A height of 0 or below yields a 1 px line; 2 yields dp2px(2).
        if (data.separateLineHeight <= 0) {
            params.height = 1;
        } else {
            params.height = ScreenUtils.dp2px(data.separateLineHeight);
        }

        separateLine.setLayoutParams(params);

        if (arrowIcon != null) {
            if (data.arrowHidden) {
                arrowIcon.setVisibility(GONE);
            } else {
                arrowIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Takes pixels, not dp. A later configure recomputes leftMargin from the data whenever the
     * separator is shown, so calling this from onBind is overwritten by that same configure call.
     */
    protected void setSeparateLeftPadding(int leftPadding){
        RelativeLayout.LayoutParams params = (LayoutParams) separateLine.getLayoutParams();

        params.leftMargin = leftPadding;

        separateLine.setLayoutParams(params);
    }

    /**
     * Per-row model: it creates its own cell type, and its public fields drive applyLayout and
     * touch handling. The private focus fields are set through bindEditText.
     */
    public static abstract class CellData {
        protected abstract UITableViewCell createCell(Context c);

        private int editTextId;
        private boolean focusPending;
        private int customHeight;
        private String cellName;

        private boolean focusOnShow;

        public int leftMargin;
        public int rightMargin;

        public OnCellClickListener clickListener;
        public OnCellLongClickListener longClickListener;

        public boolean separateLineHidden;
        public int separateLineColor;
        public int separateLineHeight;
        public boolean arrowHidden;

        public boolean selectable;

        private boolean hasCustomHeight;

        public int height;
        public int minHeight;

        public CellData header;

        /**
         * Caches the concrete class name on first call, so every instance of one subclass gets the
         * same name.
         */
        public final String getCellName() {
            if (cellName != null) {
                return cellName;
            }

            cellName = getClass().getName();

            return cellName;
        }

        public int getHashKey() {
            return hashCode();
        }

        /**
         * Returns customHeight when hasCustomHeight is set, otherwise the public height field.
         */
        public int getHeight() {
            if (hasCustomHeight) {
                return customHeight;
            }
            return height;
        }

        public boolean hasCustomHeight() {
            return hasCustomHeight;
        }
    }

    /**
     * When the bound data is selectable, every touch is consumed here and never reaches child
     * views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (data != null && data.selectable) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    public interface OnCellClickListener {
        void onCellClick(View cellView, CellData cellData);
    }

    public interface OnCellLongClickListener {
        boolean onCellLongClick(View cellView, CellData cellData);
    }
}

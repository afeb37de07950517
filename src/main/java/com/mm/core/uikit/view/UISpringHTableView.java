/*
 * Provides a horizontal list whose items are Cell objects, shown through a private adapter. Each
 * cell builds its own view, and its type key is given a view-type number. At an enabled end of the
 * list, a drag scrolls the content by half the finger distance. On release, a runnable steps the
 * content back to zero with a growing step. On the way it reports a left or right spring if the
 * pull reached the threshold, then reports the reset. The same listener also receives item clicks,
 * and external adapters are refused.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.mm.core.foundation.ScreenUtils;
import com.mm.core.uikit.hlistview.widget.AdapterView;
import com.mm.core.uikit.hlistview.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//横向Table
public class UISpringHTableView extends HListView {
    /**
     * A spring callback fires only when the released pull is at least this many pixels.
     */
    public final static int SPRING_THRESHOLD = ScreenUtils.dp2px(50);

    private boolean enableLeftSpring;//是否开启左侧弹簧效果
    private boolean enableRightSpring;//是否开启右侧弹簧效果
    private int cellHeight;//单元格高度
    private boolean springing;
    private SpringListener listener;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return getCellCount();
        }

        @Override
        public Object getItem(int position) {
            return getCell(position);
        }

        @Override
        public long getItemId(int position) {
            Cell cell = getCell(position);
            // The id comes from the cell's hashCode, so it does not depend on position.
            return cell != null ? cell.hashCode() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cell cell = getCell(position);
            if (cell != null) {
                try {
                    // If the cell is missing or createView throws, the incoming convertView is
                    // returned as-is.
                    convertView = cell.createView(parent.getContext(), position, convertView, UISpringHTableView.this);
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            Cell cell = getCell(position);
            if (cell != null) {
                try {
                    String type = cell.getTypeKey();
                    if (!TextUtils.isEmpty(type)) {
                        // Keys are numbered in order of first appearance (0, 1, 2…); null or empty
                        // keys share type 0. The map is never cleared, so numbers stay stable
                        // across setCells. Android requires each type to be below
                        // getViewTypeCount, so distinct keys must not exceed viewTypeCount.
                        if (itemTypes.containsKey(type)) {
                            return itemTypes.get(type);
                        } else {
                            int idx = itemTypes.size();
                            itemTypes.put(type, idx);
                            return idx;
                        }
                    }
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                try {
                    listener.onItemClick(UISpringHTableView.this, view, getCell(position), position);
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    };
    private final Runnable springRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // springing ensures the left or right callback fires only once per spring
                // animation.
                if (offset != 0 && !springing) {
                    try {
                        springing = true;
                        // A negative offset means the left end was pulled, so the distance is
                        // reported as a positive value.
                        if (offset <= -SPRING_THRESHOLD) {
                            listener.onLeftSpring(UISpringHTableView.this, -offset);
                        } else if (offset >= SPRING_THRESHOLD) {
                            listener.onRightSpring(UISpringHTableView.this, offset);
                        }
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }
                }
            }

            // Moves offset toward zero by a step that starts at 1 and grows by 5 each 10ms frame;
            // −40 goes −39, −33, −22, −6, +15.
            offset += offset > 0 ? -springStep : springStep;
            scrollTo(offset, 0);
            cancelSpring();

            // A right pull (springBack true) continues while offset > 0, and a left pull continues
            // while offset < 0. Crossing zero ends the loop and snaps the content back to 0.
            if ((!springBack || offset > 0) && (springBack || offset < 0)) {
                springStep += 5;
                postDelayed(this, 10);
            } else {
                scrollTo(0, 0);
                cancelSpring();
                offset = 0;
                downX = 0;
                springing = false;
                if (listener != null) {
                    try {
                        listener.onSpringReset(UISpringHTableView.this);
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Default and minimum number of view types; setCellTypeCount never goes below 5.
     */
    private int viewTypeCount = 5;
    private Map<String, Integer> itemTypes = new HashMap<>();
    private List<Cell> cells = new ArrayList<>();

    /**
     * Finger x at the down event or at the last move that did not spring; this is the baseline for
     * offset.
     */
    private float downX = 0;
    /**
     * Current pull in px: negative when the left end is pulled, positive when the right end is
     * pulled.
     */
    private int offset = 0;
    private int springStep = 10;
    /**
     * 是否是回弹
     */
    private boolean springBack = false;

    public UISpringHTableView(Context context) {
        super(context);
        init(context);
    }

    public UISpringHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UISpringHTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOnItemClickListener(EventTracker.track("item_click", itemClickListener));
        setCacheColorHint(0x0);
        // Calls super directly because this class's setAdapter override rejects adapters.
        super.setAdapter(adapter);
    }

    public void setCellTypeCount(int count) {
        // Values below 5 are raised to 5.
        viewTypeCount = count < 5 ? 5 : count;
    }

    public int getCellCount() {
        return cells.size();
    }

    public Cell getCell(int position) {
        if (position >= 0 && position < cells.size()) {
            return cells.get(position);
        } else {
            return null;
        }
    }

    public void setCells(List<? extends Cell> list) {
        if (list != null) {
            cells.clear();
            cells.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(SpringListener listener) {
        this.listener = listener;
    }

    public void setEnableLeftSpring(boolean enableLeftSpring) {
        this.enableLeftSpring = enableLeftSpring;
    }

    public void setEnableRightSpring(boolean enableRightSpring) {
        this.enableRightSpring = enableRightSpring;
    }

    public void setHeight(int height) {
        cellHeight = height;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        ViewGroup.LayoutParams lp = super.generateDefaultLayoutParams();
        // A positive cellHeight fixes the child height; otherwise children match the parent.
        lp.height = (cellHeight > 0 ? cellHeight : ViewGroup.LayoutParams.MATCH_PARENT);
        return lp;
    }

    //不再支持
    @Deprecated
    @Override
    public final void setAdapter(ListAdapter adapter) {
        // External adapters are ignored; data must come from setCells.
        Log.e("TableView", "不在支持Adapter模式");
    }

    /**
     * Left is tested first: when left is enabled and item 0 is visible, the result depends only on
     * whether the first child's left edge is at or right of 0. Otherwise, when right is enabled
     * and the last item is visible, its right edge must lie within the width.
     */
    private boolean canSpring(boolean enableLeft, boolean enableRight) {
        if (enableLeft && getFirstVisiblePosition() == 0) {
            View firstChild = getChildAt(0);
            return firstChild != null && firstChild.getLeft() >= 0;
        } else if (enableRight && (getLastVisiblePosition() + 1) == getCount()) {
            // getChildAt takes an index relative to the first visible item.
            View lastChild = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            return lastChild != null && lastChild.getRight() <= getWidth();
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Springs back only if the content is displaced and still at that end; springStep
                // restarts at 1.
                if ((offset < 0 && canSpring(enableLeftSpring, false)) || (offset > 0 && canSpring(false, enableRightSpring))) {
                    springStep = 1;
                    springBack = offset >= 0;
                    post(springRunnable);
                    // The event is consumed, so the list does not fling from this release.
                    return true;
                } else {
                    offset = 0;
                    break;
                }
            case MotionEvent.ACTION_DOWN:
                // At an end the down event is consumed and not passed to the list, and its x
                // becomes the drag baseline.
                if (canSpring(enableLeftSpring, enableRightSpring)) {
                    downX = ev.getX();
                    cancelSpring();
                    return true;
                } else {
                    offset = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving from 100 to 180 gives −80, which is halved to −40, shifting the
                // content right.
                offset = (int) (downX - ev.getX());
                if (offset < 0 && canSpring(enableLeftSpring, false) || offset > 0 && canSpring(false, enableRightSpring)) {
                    offset /= 2;
                    scrollTo(offset, 0);
                    cancelSpring();
                    return true;
                } else {
                    offset = 0;
                    // Away from the ends the baseline follows the finger, so a later pull starts
                    // from zero.
                    downX = ev.getX();
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
                if (offset != 0) {
                    // A cancelled gesture springs back after 500ms.
                    postDelayed(springRunnable, 500);
                } else {
                    offset = 0;
                }
                break;
            default:
                if (offset != 0) {
                    post(springRunnable);
                } else {
                    offset = 0;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelSpring() {
    }

    //单元格
    public interface Cell {
        String getTypeKey();

        View createView(Context context, int position, View view, UISpringHTableView tableView);
    }

    public interface SpringListener {
        void onItemClick(UISpringHTableView tableView, View view, Cell cell, int position);

        void onLeftSpring(UISpringHTableView tableView, int dis);

        void onRightSpring(UISpringHTableView tableView, int dis);

        void onSpringReset(UISpringHTableView tableView);
    }
}

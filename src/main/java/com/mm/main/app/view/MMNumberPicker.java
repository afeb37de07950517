/*
 * NumberPicker that reports a quick tap on its centre input text as a selected-item click. A
 * scroll listener keeps the latest scroll state, and onTouchEvent times each press from down to
 * up. On release it checks that the picker is idle or being dragged, and that the release point
 * lies over the input text, which is read by reflection. A qualifying tap is consumed when a
 * listener is set; every other event goes to NumberPicker.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.mm.main.app.storage.AppLogger;

import java.lang.reflect.Field;

public class MMNumberPicker extends NumberPicker {
    /**
     * Field initialisers run before the constructor bodies, so this listener exists when each
     * constructor installs it.
     */
    private NumberPicker.OnScrollListener scrollListener = (view, scrollState) -> {
        this.scrollState = scrollState;
    };
    private long touchDownTime;
    private long touchUpTime;
    private int scrollState;
    private OnSelectedItemClickListener itemClickListener;

    public MMNumberPicker(Context context) {
        super(context);
        this.setOnScrollListener(scrollListener);
    }

    public MMNumberPicker(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.setOnScrollListener(scrollListener);
    }


    public MMNumberPicker(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        this.setOnScrollListener(scrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                touchUpTime = System.currentTimeMillis();
                // A fling disqualifies the release, so letting go while the wheel is still
                // flinging is not taken as a click.
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE || scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    EditText editText = getInputText();
                    if (editText != null) {
                        // Raw coordinates are compared with the input text's on-screen box, so
                        // both sides are in screen space.
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();

                        int[] location = new int[2];
                        editText.getLocationOnScreen(location);
                        int editWidth = editText.getWidth();
                        int editHeight = editText.getHeight();

                        Rect rect = new Rect();
                        rect.set(location[0], location[1], editWidth + location[0], editHeight + location[1]);
                        if (rect.contains(x, y)) {
                            // A down at 1000 ms and an up at 1080 ms give 80, which counts as a
                            // click. An up at 1150 gives 150, and the event goes to NumberPicker.
                            if (touchUpTime - touchDownTime <= 100 ) {
                                if (itemClickListener != null) {
                                    itemClickListener.onSelectedItemClick();
                                    // Returning true keeps NumberPicker from seeing this up event.
                                    return true;
                                }
                            }
                        }
                    }
                }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnSelectedItemClickListener {
        void onSelectedItemClick();
    }

    private EditText getInputText() {
        try {
            // The field is looked up on the direct superclass, which is NumberPicker only while
            // the runtime class is MMNumberPicker itself. For a subclass the lookup fails and is
            // logged, and the null result turns tap detection off.
            Class numberPickerClass = this.getClass().getSuperclass();
            Field selectedText = numberPickerClass.getDeclaredField("mInputText");
            selectedText.setAccessible(true);
            return (EditText) selectedText.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            AppLogger.debug(this.toString(), e.getMessage());
        }
        return null;
    }
}

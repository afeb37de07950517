/*
 * Compound view that inflates request_sms_sliding_drawer, binds its child views by id and puts
 * them into a starting state. In that state the sliding texts are hidden, two backgrounds are
 * nearly transparent and two backgrounds are collapsed to zero width. Callers can then set the
 * countdown text. The bindings are kept in unbinder so they can be released later.
 */
package com.mm.main.app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.uicomponent.CustomSlidingDrawer;
import com.mm.storefront.app.R;

public class RequestSmsSlidingDrawer extends FrameLayout {

    protected Unbinder unbinder;

    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.countDownTextView)
    TextView countDownTextView;
    @BindView(R.id.slidingView)
    RelativeLayout slidingView;
    @BindView(R.id.slidingTextView)
    TextView slidingTextView;
    @BindView(R.id.slidingTextViewTwo)
    TextView slidingTextViewTwo;
    @BindView(R.id.slidingDrawer1)
    CustomSlidingDrawer slidingDrawer;
    @BindView(R.id.handle)
    ImageView handle;
    @BindView(R.id.content)
    ImageView content;
    @BindView(R.id.backgroundNotAlpha)
    ImageView backgroundNotAlpha;
    @BindView(R.id.backgroundFrontText)
    ImageView backgroundFrontText;
    @BindView(R.id.backgroundSliding)
    ImageView backgroundSliding;

    boolean dragging = false;
    private DragListener dragListener;
    boolean interactive = true;

    public RequestSmsSlidingDrawer(Context context) {
        super(context);
        setupViews();
    }

    public RequestSmsSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public RequestSmsSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {

        // Inflated without a parent, so the added view gets this frame's default layout params
        // rather than any set on the layout's root.
        View view = inflate(getContext(), R.layout.request_sms_sliding_drawer, null);
        addView(view);

        // Binding must follow addView, because the ids are looked up inside this view's hierarchy.
        unbinder = ButterKnife.bind(this);
        slidingTextView.setAlpha(0.0f);
        slidingTextViewTwo.setVisibility(INVISIBLE);
        backgroundSliding.setAlpha(0.1f);
        backgroundFrontText.setAlpha(0.1f);
        // Set during construction, before any layout pass, so the first layout already sees zero
        // width.
        backgroundNotAlpha.getLayoutParams().width = 0;
        backgroundFrontText.getLayoutParams().width = 0;
    }

    private static float slidingRatio = 0.30f;

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setTextDisplay(String countdown) {
        // Shows the given string unchanged in the countdown view.
        countDownTextView.setText(countdown);
    }

    public interface DragListener {
    }
}

/*
 * Runs a camera QR scanner inside a fragment. onCreateView builds a ZXingScannerView that draws
 * the nested CustomViewFinderView, and lays over it an animated scan-effect image sized to the
 * same square frame. onResume starts the camera and onPause stops it, through
 * startScanning/stopScanning, which also attach and detach this fragment as the result handler.
 * Each decoded code reaches handleResult: a user code is looked up by name and opens that profile,
 * text the router accepts is opened by it, a web address asks to open a browser, and other text
 * asks to be copied. After a dialog button, a lookup error or empty text, the scanner is stopped
 * and started again to read another code.
 */
package com.mm.main.app.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.Result;
import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.view.AlertButtonListener;
import com.mm.core.uikit.view.AlertDialogs;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.storefront.app.R;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Response;

public class QRScanFragment extends BaseFragment implements Animation.AnimationListener, ZXingScannerView.ResultHandler {

    /**
     * Created in onCreateView; startScanning and stopScanning dereference it, so they must not run
     * before the view exists.
     */
    private ZXingScannerView scannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The anonymous subclass swaps the library's default viewfinder for CustomViewFinderView.
        scannerView = new ZXingScannerView(this.getCompatActivity()) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };


        // Added as a child of the scanner view, so it lies over the camera preview and the drawn
        // frame.
        View scannerOverlay = createScannerOverlay();
        scannerView.addView(scannerOverlay);
        scannerView.setFlash(false);
        return scannerView;
    }

    private View createScannerOverlay() {
        // All four limits are 230 dp, so the clamps below always yield dipToPxRounded(230) for
        // both sides, the same square CustomViewFinderView uses.
        int MIN_FRAME_WIDTH = 230;
        int MIN_FRAME_HEIGHT = 230;
        int MAX_FRAME_WIDTH = 230;
        int MAX_FRAME_HEIGHT = 230;
        int MIN_FRAME_WIDTH1 = DensityUtils.dipToPxRounded(MIN_FRAME_WIDTH);
        int MIN_FRAME_HEIGHT1 = DensityUtils.dipToPxRounded(MIN_FRAME_HEIGHT);
        int MAX_FRAME_WIDTH1 = DensityUtils.dipToPxRounded(MAX_FRAME_WIDTH);
        int MAX_FRAME_HEIGHT1 = DensityUtils.dipToPxRounded(MAX_FRAME_HEIGHT);
        Point screenResolution = new Point(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());

        // For example, a 1080 px wide screen gives 810; if 230 dp converts to 460 px, the clamp
        // cuts it to 460.
        int width = screenResolution.x * 3 / 4;
        if (width < MIN_FRAME_WIDTH1) {
            width = MIN_FRAME_WIDTH1;
        } else if (width > MAX_FRAME_WIDTH1) {
            width = MAX_FRAME_WIDTH1;
        }

        int height = screenResolution.y * 3 / 4;
        if (height < MIN_FRAME_HEIGHT1) {
            height = MIN_FRAME_HEIGHT1;
        } else if (height > MAX_FRAME_HEIGHT1) {
            height = MAX_FRAME_HEIGHT1;
        }

        // Centering uses the screen size, while CustomViewFinderView.updateFramingRect() uses the view size, so
        // this overlay lines up with the drawn frame only when the scanner view fills the screen.
        int leftOffset = (screenResolution.x - width) / 2;
        int topOffset = (screenResolution.y - height) / 2 ;
        LinearLayout layout = new LinearLayout(getCompatActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        LinearLayout linearLayout = new LinearLayout(getCompatActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
        // The strip sits 12.5 dp higher than the centered frame; for a 1920 px screen and a 460 px
        // frame, topOffset is (1920 - 460) / 2 = 730 before that shift.
        params1.setMargins(leftOffset, topOffset - DensityUtils.dipToPx(12.5f), 0, 0);
        linearLayout.setLayoutParams(params1);

        ImageView imageView = new ImageView(getCompatActivity());
        // The effect image spans the strip's width and is 84 dp tall; FIT_XY below stretches the
        // drawable to that box.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(84)));
        imageView.setImageResource(R.drawable.scan_effect);
        float deltaPx = DensityUtils.dipToPx(84);
        // bobVertically gets -84 dp and three times 84 dp as its two distances, both in pixels
        // from dipToPx.
        ViewAnimator.bobVertically(imageView, null, -deltaPx, deltaPx * 3);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        linearLayout.addView(imageView);
        layout.addView(linearLayout);

        return layout;
    }

    /**
     * The AnimationListener callbacks are empty; nothing reacts to animation events.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopScanning in onPause, so the camera runs only while the fragment is
        // resumed.
        startScanning();
    }

    @Override
    public Track getTrack() {
        // Returns null, so this screen supplies no Track of its own.
        return null;
    }

    @Override
    public void handleResult(Result result) {
        // A null result is ignored and nothing else runs.
        if (result == null)
            return;

        // Trimming means a code of only spaces becomes empty and reaches the branch that just
        // restarts the scanner.
        final String output = result.toString().trim();
        // A user's code holds the user's name, not a key the router could pass on: it is looked
        // up below and opens that user's profile. Other text the router accepts is never offered
        // to the browser or clipboard. Only text it refuses reaches the dialogs below.
        DeepLink deeplink = new DeepLink(output);
        // Short-circuit order matters: openUrl runs only for non-user codes; if it returns true
        // the else branch below runs, and since the type is not USER nothing more happens there.
        if (deeplink.getType() != DeepLink.Type.USER && !UrlRouter.getInstance().openUrl(output)) {
            final Uri uri = Uri.parse(output);
            FragmentActivity fragmentActivity;
            String title;
            String content;
            String primaryBtn;
            String secondaryBtn;
            AlertButtonListener listener;
            // A web address gets the browser prompt, any other non-empty text the clipboard prompt,
            // and empty text shows nothing.
            if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().startsWith("http")) {
                fragmentActivity = getActivity();
                title = AppContext.getString(R.string.non_mm_web_address);
                content = output;
                primaryBtn = AppContext.getString(R.string.ok);
                secondaryBtn = AppContext.getString(R.string.cancel);
                listener = new AlertButtonListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, String buttonTitle) {
                        // The pressed button is identified by its title, so only the OK text opens
                        // the browser; Cancel just restarts the scanner.
                        if (AppContext.getString(R.string.ok).equals(buttonTitle)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            // Wrapping in a chooser makes the system ask which app should open the
                            // address.
                            startActivity(Intent.createChooser(intent, AppContext.getString(R.string.choose_browser)));
                        }
                        // Whichever button was pressed, the camera is stopped and started again so
                        // the next code can be read.
                        stopScanning();
                        startScanning();
                    }
                };
            } else if (output != null && output.length() > 0) {
                fragmentActivity = getActivity();
                title = AppContext.getString(R.string.copy_to_clipboard);
                content = output;
                primaryBtn = AppContext.getString(R.string.ok);
                secondaryBtn = AppContext.getString(R.string.cancel);
                listener = new AlertButtonListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, String buttonTitle) {
                        // As in the browser prompt, only the OK title copies the text; both
                        // buttons restart scanning.
                        if (AppContext.getString(R.string.ok).equals(buttonTitle)) {
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(output);
                        }
                        stopScanning();
                        startScanning();
                    }
                };
            } else {
                // Empty text shows no dialog; the scanner is only restarted.
                stopScanning();
                startScanning();
                return;
            }

            // Both prompts share this call with OK as primary and Cancel as secondary; the chosen
            // listener restarts scanning once a button is pressed.
            AlertDialogs.showAlertDialog(
                    fragmentActivity,
                    title,
                    content,
                    primaryBtn,
                    secondaryBtn,
                    listener
            );
        } else {
            // Routed text ends here; a user's code looks the user up so the scan can be tracked
            // and the profile opened.
            if (deeplink.getType() == DeepLink.Type.USER) {

                ApiCallback<User> userCallback = new ApiCallback<User>(getCompatActivity(), false, true) {

                    @Override
                    public void onSuccess(Response<User> response) {
                        User user = response.body();
                        // A missing body or an empty user key counts as a failed scan, like an
                        // error response.
                        if (user == null || user.getUserKey().isEmpty()) {
                            showScanError();
                        } else {

                            trackUserScan(user);
                            // The profile is opened only after the scan is tracked, through the
                            // router with a URL ending in the user key.
                            UrlRouter.getInstance().openUrl("https://m.shop.example/u/" + user.getUserKey());
                        }

                    }

                    @Override
                    public void onErrorResponse(Response<User> response) {
                        showScanError();
                    }
                };

                // The lookup is asynchronous; until the callback runs, the camera and result
                // handler stay as the library left them.
                ServiceProvider.getInstance().getUserApi2().getUserByName(deeplink.getValue()).enqueue(userCallback);

            }
        }
    }

    private void trackUserScan(User user) {

        // Records a "Scan" action from this view whose source is the user's name; the target ref
        // is "CPP" for curators and "UPP" otherwise.
        recordViewTrack(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Scan")
                .setSourceType("User")
                .setSourceRef(user.getUserName())
                .setTargetType("View")
                .setTargetRef(user.isCurator() ? "CPP" : "UPP"));
    }

    private void showScanError(){

        // Posted to the UI thread so the alert and the camera restart run there whichever thread
        // the API callback uses.
        getCompatActivity().runOnUiThread(() -> {
            StatusAlertUtil.showStatusAlertWithCallback(
                    getCompatActivity(),
                    StatusAlertUtil.AlertType.StatusAlertType_ERROR,
                    getString(R.string.MSG_ERR_IM_QR_SCAN),
                    null
            );

            stopScanning();
            startScanning();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the fragment leaves the foreground.
        stopScanning();
    }

    private void startScanning() {
        // The handler is set before the camera starts, and stopScanning clears it after stopping,
        // mirroring this order.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    private void stopScanning() {
        scannerView.stopCamera();
        scannerView.setResultHandler(null);
    }

    /**
     * Keeps its own framing rect and paints. It draws the mask, the corner marks and a note; drawLaser
     * is empty, so no laser line is drawn.
     */
    private static class CustomViewFinderView extends ViewFinderView {
        /**
         * These paints are created in initPaints and used by the draw methods below.
         */
        Paint laserPaint;
        Paint maskPaint;
        Paint borderPaint;
        int borderLineLength;

        /**
         * All four limits are equal, so updateFramingRect() always produces a fixed square, whatever the view
         * size.
         */
        private int viewfinderSize = 230;
        /**
         * Field initializers run after super(context) returns and before initPaints, so these
         * sizes, colors and integers are ready when the paints are built.
         */
        private final int MIN_FRAME_WIDTH = DensityUtils.dipToPxRounded(viewfinderSize);
        private final int MIN_FRAME_HEIGHT = DensityUtils.dipToPxRounded(viewfinderSize);
        private final int MAX_FRAME_WIDTH = DensityUtils.dipToPxRounded(viewfinderSize);
        private final int MAX_FRAME_HEIGHT = DensityUtils.dipToPxRounded(viewfinderSize);

        private final int laserColor = ContextCompat.getColor(MyApplication.appContext, R.color.viewfinder_laser);
        private final int maskColor = ContextCompat.getColor(MyApplication.appContext, R.color.viewfinder_mask);
        private final int borderColor = ContextCompat.getColor(MyApplication.appContext, R.color.primary1);

        /**
         * Read from integer resources and used as raw pixels: the stroke width and the corner-mark
         * length.
         */
        private final int viewfinderBorderWidth = getResources().getInteger(R.integer
                .viewfinder_border_width);
        private final int viewfinderBorderLength = getResources().getInteger(R.integer
                .viewfinder_border_length);

        private Rect framingRect;

        private Paint textPaint;

        public CustomViewFinderView(Context context) {
            super(context);
            // Builds the paints from the colors and sizes set by the field initializers above.
            initPaints();
        }

        private void initPaints() {
            laserPaint = new Paint();
            laserPaint.setColor(laserColor);
            laserPaint.setStyle(Paint.Style.FILL);

            maskPaint = new Paint();
            maskPaint.setColor(maskColor);

            borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(viewfinderBorderWidth);

            borderLineLength = viewfinderBorderLength;


            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setAntiAlias(true);
            // 14 sp is the note's size only until the first drawNote call, which sets the paint to
            // the fragment_qr_scan_text_size dimension.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    14, getResources().getDisplayMetrics());
            textPaint.setTextSize(textPixelSize);

            setBorderColor(ContextCompat.getColor(MyApplication.appContext, R.color.primary1));
        }

        /**
         * Each setter restyles this class's own paints, which onDraw uses.
         */
        @Override
        public void setLaserColor(int laserColor) {
            laserPaint.setColor(laserColor);
        }

        @Override
        public void setMaskColor(int maskColor) {
            maskPaint.setColor(maskColor);
        }

        @Override
        public void setBorderColor(int borderColor) {
            borderPaint.setColor(borderColor);
        }

        @Override
        public void setBorderStrokeWidth(int borderStrokeWidth) {
            borderPaint.setStrokeWidth(borderStrokeWidth);
        }

        @Override
        public void setBorderLineLength(int borderLineLength) {
            this.borderLineLength = borderLineLength;
        }

        // Recomputes the framing rect and redraws.
        @Override
        public void setupViewFinder() {
            updateFramingRect();
            invalidate();
        }

        @Override
        public Rect getFramingRect() {
            // Null until updateFramingRect has run at least once.
            return framingRect;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // framingRect stays null until updateFramingRect() has run (from onSizeChanged or
            // setupViewFinder()). The drawing
            // steps dereference it, so nothing is drawn before the first layout.
            if (framingRect == null) {
                return;
            }

            // The note is drawn last so it sits on top of the mask; drawLaser draws nothing.
            drawViewFinderMask(canvas);
            drawViewFinderBorder(canvas);
            drawLaser(canvas);
            drawNote(canvas);
        }

        // Dims everything outside the framing rect.
        @Override
        public void drawViewFinderMask(Canvas canvas) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // Four strips cover the canvas outside the frame: the full-width band above, the left
            // and right sides spanning the frame's rows, and the full-width band below. The +1
            // keeps the frame's right column and bottom row unmasked.
            canvas.drawRect(0, 0, width, framingRect.top, maskPaint);
            canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, maskPaint);
            canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1,
                    maskPaint);
            canvas.drawRect(0, framingRect.bottom + 1, width, height, maskPaint);
        }

        @Override
        public void drawLaser(Canvas canvas) {
        }

        // Draws the four corner marks of the framing rect.
        @Override
        public void drawViewFinderBorder(Canvas canvas) {  final int edge = 20;
            // Top left L
            canvas.drawLine(framingRect.left + edge, framingRect.top + edge, framingRect.left + edge, framingRect.top + edge + borderLineLength, borderPaint); // Vertical
            canvas.drawLine(framingRect.left + edge, framingRect.top + edge, framingRect.left + edge + borderLineLength, framingRect.top + edge, borderPaint); // Horizontal
            // Bottom left L
            canvas.drawLine(framingRect.left + edge, framingRect.bottom - edge, framingRect.left + edge, framingRect.bottom - edge - borderLineLength, borderPaint); // Vertical
            canvas.drawLine(framingRect.left + edge, framingRect.bottom - edge, framingRect.left + edge + borderLineLength, framingRect.bottom - edge, borderPaint); // Horizontal
            // Top right L
            canvas.drawLine(framingRect.right - edge, framingRect.top + edge, framingRect.right - edge, framingRect.top + edge + borderLineLength, borderPaint); // Vertical
            canvas.drawLine(framingRect.right - edge, framingRect.top + edge, framingRect.right - edge - borderLineLength, framingRect.top + edge, borderPaint); // Horizontal
            // Bottom right L
            canvas.drawLine(framingRect.right - edge, framingRect.bottom - edge, framingRect.right - edge, framingRect.bottom - edge - borderLineLength, borderPaint); // Vertical
            canvas.drawLine(framingRect.right - edge, framingRect.bottom - edge, framingRect.right - edge - borderLineLength, framingRect.bottom - edge, borderPaint); // Horizontal
        }

        private void drawNote(Canvas canvas) {
            Rect framingRectToUse = getFramingRect();
            String s = MyApplication.appContext.getString(R.string.LB_CA_IM_SCAN_NOTE);
            Rect bounds = new Rect();
            // The bounds are measured with the paint's current size, which on the first draw is
            // still 14 sp and later the dimension set below.
            textPaint.getTextBounds(s, 0, s.length(), bounds);

            float y = 0f;
            float x = 0;
            if (framingRectToUse != null) {

                // Centers the text on the canvas with integer division; a 1080 px canvas and 400
                // px of text give x = 340.
                x = (canvas.getWidth() - bounds.width()) / 2;

                // Puts the baseline one text height plus 20 px above the frame's top edge. onDraw
                // returns before this when the rect is null, so from there this branch always
                // runs.
                y = framingRectToUse.top - textPaint.getTextSize()
                        - 20;

            }
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.fragment_qr_scan_text_size));
            canvas.drawText(s, x, y, textPaint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Recomputes the frame on every size change, which is how framingRect is first set
            // after layout.
            updateFramingRect();
        }

        // Centers a framing rect of 3/4 the view size, clamped to the min/max frame size.
        @Override
        public synchronized void updateFramingRect() {
            // Takes the same lock as the synchronized modifier, which Java monitors allow because
            // they are reentrant.
            synchronized (this) {
                Point viewResolution = new Point(getWidth(), getHeight());

                // For a 1080 x 1920 view, 3/4 gives 810 x 1440, which the equal limits clamp to
                // the fixed square size on both sides.
                int width = viewResolution.x * 3 / 4;
                if (width < MIN_FRAME_WIDTH) {
                    width = MIN_FRAME_WIDTH;
                } else if (width > MAX_FRAME_WIDTH) {
                    width = MAX_FRAME_WIDTH;
                }

                int height = viewResolution.y * 3 / 4;
                if (height < MIN_FRAME_HEIGHT) {
                    height = MIN_FRAME_HEIGHT;
                } else if (height > MAX_FRAME_HEIGHT) {
                    height = MAX_FRAME_HEIGHT;
                }

                // Centers the square in the view; with a 460 px square in 1080 x 1920 the offsets
                // are 310 and 730.
                int leftOffset = (viewResolution.x - width) / 2;
                int topOffset = (viewResolution.y - height) / 2;
                // Replaced with a new Rect on each call, so getFramingRect returns the current
                // frame.
                framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            }
        }
    }

}

/*
 * Wires FullScreenVideoActivity's views and click handlers from a source view for ButterKnife. The
 * constructor looks up each required view by id, stores it in the target's fields, and attaches
 * DebouncingOnClickListeners that call the target's handler methods. It keeps each clicked view in
 * its own field so unbind can remove the listeners. unbind may run only once: it clears the
 * target's view fields and all five listeners.
 */
package com.mm.main.app.activity.storefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;
import com.pili.pldroid.player.widget.PLVideoView;

public class FullScreenVideoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private FullScreenVideoActivity target;

    private View viewCover;
    private View viewPlay;
    private View viewVolume;
    private View viewBack;
    /**
     * The clicked views are kept here because the target has no field for btn_back or layout_root,
     * yet unbind must still detach their listeners.
     */
    private View viewRoot;

    @UiThread
    public FullScreenVideoActivity_ViewBinding(final FullScreenVideoActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups fail with a message naming the field if the id is missing or the
        // view has the wrong type.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'videoView'", PLVideoView.class);
        view = Utils.findRequiredView(source, R.id.layout_cover, "field 'coverView' and method 'onCoverViewClick'");
        target.coverView = view;
        viewCover = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double
        // tap does not run onCoverViewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCoverViewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_volume, "field 'volumeView' and method 'onVolumeClick'");
        target.volumeView = view;
        viewVolume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVolumeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_play, "field 'playView' and method 'onPlayClick'");
        // playView is cast to ImageView because the activity sets its image resource; the volume
        // and cover views stay plain View.
        target.playView = Utils.castView(view, R.id.iv_video_play, "field 'playView'", ImageView.class);
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayClick();
            }
        });
        // The back button gets only a listener, which calls the activity's onBackPressed.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_root, "method 'onRootViewClick'");
        viewRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRootViewClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FullScreenVideoActivity target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.coverView = null;
        target.volumeView = null;
        target.playView = null;

        // Listeners are removed because each anonymous listener holds a reference to the activity.
        viewCover.setOnClickListener(null);
        viewCover = null;
        viewVolume.setOnClickListener(null);
        viewVolume = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRoot.setOnClickListener(null);
        viewRoot = null;
    }
}

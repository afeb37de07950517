/*
 * Butter Knife view binding for UserChatActivity. The constructor looks up each required view in
 * the source view, stores it in the activity's fields and attaches debouncing click listeners that
 * call the activity's handlers. Every view that gets a listener is also kept in this object's own
 * fields, so that unbind can detach it. unbind is valid once per instance: it clears the
 * activity's view fields and every listener set here.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.library.recordAudio.MMRecordView;
import com.mm.main.app.view.ChatMultilineEditText;
import com.mm.storefront.app.R;

public class UserChatActivity_ViewBinding implements Unbinder {
    /**
     * This is non-null from construction until unbind, and unbind uses the null value to detect a
     * second call.
     */
    private UserChatActivity target;

    /**
     * These are the views that got a click listener, held so unbind can remove it. Some of them,
     * such as iv_back, have no activity field at all.
     */
    private View imgChatAttachmentView;
    private View tvSendView;
    private View imgMenuMoreView;
    private View ivBackView;
    private View imgCameraChatView;
    private View imgChatGalleryView;
    private View imgChatContactView;

    @UiThread
    public UserChatActivity_ViewBinding(final UserChatActivity target, View source) {
        this.target = target;

        // This variable is reused for each view that also receives a listener. The view is found,
        // cast into its activity field where there is one, then given its listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
        // another type, naming the quoted field in the message. A layout lacking any of these ids
        // therefore fails here, at bind time.
        target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
        target.chatListView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'chatListView'", RecyclerView.class);
        target.mediaChatLayout = Utils.findRequiredViewAsType(source, R.id.mediaChatLayout, "field 'mediaChatLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.imgChatAttachment, "field 'imgChatAttachment' and method 'onClickChatAttachment'");
        target.imgChatAttachment =  Utils.castView(view, R.id.imgChatAttachment, "field 'imgChatAttachment'", ImageView.class);
        imgChatAttachmentView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks until the main thread
        // runs again after a handled one, so a rapid double tap calls onClickChatAttachment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickChatAttachment();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'sendMess'");
        target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sendMess();
            }
        });
        target.chatEditText = Utils.findRequiredViewAsType(source, R.id.chat_edit_text, "field 'chatEditText'", ChatMultilineEditText.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txtNumber, "field 'txtNumber'", TextView.class);
        target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tvClosed, "field 'tvClosed'", TextView.class);
        target.recordView = Utils.findRequiredViewAsType(source, R.id.recordView, "field 'recordView'", MMRecordView.class);
        target.imgCloseRecord = Utils.findRequiredViewAsType(source, R.id.imgCloseRecord, "field 'imgCloseRecord'", ImageView.class);
        target.alertRecord = Utils.findRequiredViewAsType(source, R.id.alertRecord, "field 'alertRecord'", LinearLayout.class);
        target.btnGetTouchChat = Utils.findRequiredViewAsType(source, R.id.btnGetTouchChat, "field 'btnGetTouchChat'", Button.class);
        target.btnGetTouchAttach = Utils.findRequiredViewAsType(source, R.id.btnGetTouchAttach, "field 'btnGetTouchAttach'", Button.class);
        // imgMenuMore gets both a field and a showMenuMore listener, so its View is kept in
        // imgMenuMoreView as well.
        view = Utils.findRequiredView(source, R.id.imgMenuMore, "field 'imgMenuMore' and method 'showMenuMore'");
        target.imgMenuMore =  Utils.castView(view, R.id.imgMenuMore, "field 'imgMenuMore'", ImageView.class);
        imgMenuMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showMenuMore();
            }
        });
        target.imgQuickMessage = Utils.findRequiredViewAsType(source, R.id.imgQuickMessage, "field 'imgQuickMessage'", ImageView.class);
        // These three are bound as plain View with no cast, so any view type in the layout is
        // accepted.
        target.relativeChat = Utils.findRequiredView(source, R.id.relativeChat, "field 'relativeChat'");
        target.chat_layout = Utils.findRequiredView(source, R.id.chat_layout, "field 'chat_layout'");
        target.fragmentContainer = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
        // iv_back has only a listener and no activity field. onBackClick is the only handler here
        // that receives the clicked view.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick(clickedView);
            }
        });
        // The camera, gallery and contact views follow the same listener-only pattern as iv_back,
        // each calling its own handler with no argument.
        view = Utils.findRequiredView(source, R.id.imgCameraChat, "method 'onCLickImgCameraChat'");
        imgCameraChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCLickImgCameraChat();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgChatGallery, "method 'onClickImgChatGallery'");
        imgChatGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickImgChatGallery();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgChatContact, "method 'onClickImgChatContact'");
        imgChatContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickImgChatContact();
            }
        });
    }

    /**
     * target is cleared before anything else, so a second call throws IllegalStateException.
     * Afterwards the activity's view fields are null, and activity code that reads them later must
     * expect null.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserChatActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgBackground = null;
        target.chatListView = null;
        target.mediaChatLayout = null;
        target.imgChatAttachment = null;
        target.tvSend = null;
        target.chatEditText = null;
        target.tvTimer = null;
        target.tvUserName = null;
        target.txtNumber = null;
        target.tvClosed = null;
        target.recordView = null;
        target.imgCloseRecord = null;
        target.alertRecord = null;
        target.btnGetTouchChat = null;
        target.btnGetTouchAttach = null;
        target.imgMenuMore = null;
        target.imgQuickMessage = null;
        target.relativeChat = null;
        target.chat_layout = null;
        target.fragmentContainer = null;

        // Each anonymous listener holds the activity, so removing it drops that link from the view
        // before the view reference itself is released.
        imgChatAttachmentView.setOnClickListener(null);
        imgChatAttachmentView = null;
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        imgMenuMoreView.setOnClickListener(null);
        imgMenuMoreView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        imgCameraChatView.setOnClickListener(null);
        imgCameraChatView = null;
        imgChatGalleryView.setOnClickListener(null);
        imgChatGalleryView = null;
        imgChatContactView.setOnClickListener(null);
        imgChatContactView = null;
    }
}

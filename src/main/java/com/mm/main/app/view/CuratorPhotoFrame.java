package com.mm.main.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.storefront.app.R;

/**
 * One photo of a curator's "about" page: the picture with a remove button in its corner. The
 * remove button asks for confirmation, then tells the listener. The frame carries the photo's
 * user image key (once it is on the server) and its file size.
 */
public class CuratorPhotoFrame extends FrameLayout {

    public interface CuratorPhotoFrameListener {
        void onRemove(CuratorPhotoFrame frame);
    }

    private final ImageView ivCuratorPhoto;
    private CuratorPhotoFrameListener listener;
    private String userImageKey;
    private long size;

    public CuratorPhotoFrame(Context context) {
        super(context);
        int side = (int) (80 * getResources().getDisplayMetrics().density);
        int button = (int) (24 * getResources().getDisplayMetrics().density);
        ivCuratorPhoto = new ImageView(context);
        ivCuratorPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ivCuratorPhoto, new LayoutParams(side, side));
        TextView remove = new TextView(context);
        remove.setText("\u00d7");
        remove.setGravity(Gravity.CENTER);
        remove.setTextColor(Color.WHITE);
        remove.setBackgroundColor(Color.argb(160, 0, 0, 0));
        remove.setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setMessage(R.string.MSG_CA_CONFIRM_REMOVE)
                .setPositiveButton(R.string.LB_CA_CONFIRM, new CuratorPhotoDialogClickListener(this))
                .setNegativeButton(R.string.LB_CA_CANCEL, new CuratorPhotoDialogClickListener(this))
                .show());
        addView(remove, new LayoutParams(button, button, Gravity.TOP | Gravity.END));
    }

    /** Called by the confirmation dialog: the positive button removes the photo. */
    void onConfirmClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE && listener != null) {
            listener.onRemove(this);
        }
    }

    public void setCuratorPhotoFrameListener(CuratorPhotoFrameListener listener) {
        this.listener = listener;
    }

    public ImageView getIvCuratorPhoto() {
        return ivCuratorPhoto;
    }

    public void setPhoto(Bitmap bitmap) {
        ivCuratorPhoto.setImageBitmap(bitmap);
    }

    public String getUserImageKey() {
        return userImageKey;
    }

    public void setUserImageKey(String userImageKey) {
        this.userImageKey = userImageKey;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

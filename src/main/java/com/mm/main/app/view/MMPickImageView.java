/*
 * Shows one picked bitmap in a relative layout with a close button. The owner passes the bitmap
 * and a removal callback to setImage, and a tap on the close button hands this view back through
 * that callback so the owner can take it out. A tap on the image first writes the bitmap to a
 * timestamped file through PhotoUtil. It then opens a preview activity with the file path wrapped
 * in an ImageData marked local. The stored bitmap is shared by the preview and getImage.
 */
package com.mm.main.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.im.PreviewSingleLocalImageActivity;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.utils.FileCallback;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.storefront.app.R;

import java.io.File;

public class MMPickImageView extends RelativeLayout {
    public interface RemoveImageListener {
        void onRemoveImage(View view);
    }

    @BindView(R.id.imgView)
    ImageView imgView;

    protected Unbinder unbinder;

    private Bitmap image;
    private RemoveImageListener listener;

    public MMPickImageView(Context context) {
        super(context);
        initView();
    }

    public MMPickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MMPickImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The layout is inflated with no root and then added as a child, and binding runs only after
     * that, so the bound ids are found among this view's children.
     */
    void initView() {
        View view = inflate(getContext(), R.layout.view_pick_image, null);
        this.addView(view);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Until this is called, the image is null and close does nothing.
     */
    public void setImage(Bitmap image, RemoveImageListener listener) {
        this.image = image;

        imgView.setImageBitmap(image);
        this.listener = listener;
    }

    @OnClick(R.id.btnclose)
    public void close() {
        if (listener != null) {
            listener.onRemoveImage(this);
        }
    }

    @OnClick(R.id.imgView)
    void preview() {
        final Intent intent = new Intent(getContext(), PreviewSingleLocalImageActivity.class);

        // The intent is built before the save, but it is only started once onFileReady supplies
        // the written file; onSuccess does nothing here.
        PhotoUtil.saveBitmapWithTimestamp(image, new FileCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFileReady(File file) {
                String filePath = file.getAbsolutePath();

                ImageData imageData = new ImageData("", filePath);
                imageData.setLocal(true);

                intent.putExtra("IMAGE_DATA_KEY", imageData);

                // The cast on the next statement requires the view's context to be an Activity, so
                // that the fade transition applies to this launch.
                getContext().startActivity(intent);

                ((Activity)getContext()).overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            }
        });
    }

    public Bitmap getImage() {
        return image;
    }

}

package com.mm.main.app.adapter.strorefront.core;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.e.a.g;

/**
 * Keeps one g<Bitmap> per holder. It stays null until setBitmapTarget is called.
 */
public class BitmapViewHolder extends RecyclerView.ViewHolder {
  g<Bitmap> bitmapTarget;

  public BitmapViewHolder(View itemView) {
    super(itemView);
  }

  public g<Bitmap> getBitmapTarget() {
    return bitmapTarget;
  }

  public void setBitmapTarget(g<Bitmap> bitmapTarget) {
    this.bitmapTarget = bitmapTarget;
  }
}

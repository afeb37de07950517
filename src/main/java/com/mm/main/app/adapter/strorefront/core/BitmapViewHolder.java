/*
 * Extends RecyclerView's view holder with a slot for a Glide SimpleTarget<Bitmap>, read and
 * written through a plain getter and setter.
 */
package com.mm.main.app.adapter.strorefront.core;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Keeps one SimpleTarget<Bitmap> per holder. It stays null until setBitmapTarget is called.
 */
public class BitmapViewHolder extends RecyclerView.ViewHolder {
  SimpleTarget<Bitmap> bitmapTarget;

  public BitmapViewHolder(View itemView) {
    super(itemView);
  }

  public SimpleTarget<Bitmap> getBitmapTarget() {
    return bitmapTarget;
  }

  /**
   * Replaces any earlier target without clearing or cancelling it.
   */
  public void setBitmapTarget(SimpleTarget<Bitmap> bitmapTarget) {
    this.bitmapTarget = bitmapTarget;
  }
}

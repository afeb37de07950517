/*
 * Holds one text view for a single tag and shows the tag's text with a hash sign in front.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mm.main.app.schema.Tag;

class HashTagViewHolder extends RecyclerView.ViewHolder {

    HashTagViewHolder(View itemView) {
        super(itemView);
    }

    void bind(Tag tag) {
        ((TextView)itemView).setText("#" + tag.getTag());
    }
}

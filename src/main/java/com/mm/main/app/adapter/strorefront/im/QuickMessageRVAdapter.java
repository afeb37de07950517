/*
 * Lists predefined merchant answers as item_quick_message rows and passes the chosen answer to an
 * OnMessageSelectListener. The adapter shows its own copy of the answers, which setMessages
 * replaces as a whole. Each bind sets the answer name and attaches the same selection to two views
 * of the row, the root and the message area, so a tap on either one selects that answer.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.schema.response.PredefineAnsResponse;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class QuickMessageRVAdapter extends RecyclerView.Adapter<QuickMessageRVAdapter.QuickMessageViewHolder> {
    /**
     * Copy of the caller's list, so outside changes appear only after setMessages.
     */
    private List<PredefineAnsResponse> messages;
    OnMessageSelectListener listener;
    Activity activity;

    public QuickMessageRVAdapter(Activity activity, List<PredefineAnsResponse> itemList, OnMessageSelectListener listener) {
        this.activity = activity;
        this.messages = new ArrayList<>(itemList);
        this.listener = listener;
    }

    @Override
    public QuickMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_message, parent, false);
        return new QuickMessageViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(QuickMessageViewHolder holder, int position) {
        holder.txtMessage.setText(messages.get(position).getMerchantAnswerName());
        // The position is captured at bind time, and the message is looked up again from the
        // current list when the row is tapped.
        holder.root.setOnClickListener(view -> {
            onItemClicked(position,view);
        });
        holder.linearMessage.setOnClickListener(view -> {
            onMessageClicked(position,view);
        });
    }

    /**
     * Both handlers ignore view and call the listener, which must be set, with the message at that
     * position.
     */
    void onItemClicked(int position, View view) {

        listener.onMessageSelected(messages.get(position));
    }

    void onMessageClicked(int position, View view) {
        listener.onMessageSelected(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Swaps in a copy of the list and redraws all rows.
     */
    public void setMessages(List<PredefineAnsResponse> messages) {
        this.messages = new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    public interface OnMessageSelectListener{
        void onMessageSelected(PredefineAnsResponse message);
    }

    public static class QuickMessageViewHolder extends RecyclerView.ViewHolder{

        protected Unbinder unbinder;

        @BindView(R.id.txtMessage)
        TextView txtMessage;
        @BindView(R.id.linearMessage)
        LinearLayout linearMessage;
        @BindView(R.id.imgView)
        ImageView imgView;
        @BindView(R.id.root)
        View root;

        public QuickMessageViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}

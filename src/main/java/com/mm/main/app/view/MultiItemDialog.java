/*
 * Builds an alert dialog from a custom layout that holds a title, a content line and a list of
 * string items. Setters return this, so calls can be chained before show, and title and content
 * hide themselves when empty. A list click dismisses the shown dialog and reports the clicked
 * position to the listener given to setItems. MultiItemClickListener, installed in the
 * constructor, routes list clicks to onItemClick.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.storefront.app.R;

public class MultiItemDialog {

    private AlertDialog.Builder builder;
    /**
     * Null until show is called, and list clicks are ignored until then.
     */
    private AlertDialog dialog;
    private TextView titleView;
    private TextView contentView;
    private ListView listView;
    private DialogInterface.OnClickListener itemClickListener;

    public MultiItemDialog(Context context) {
        builder = new AlertDialog.Builder(context, R.style.MultiItemDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_multi_item, null);
        builder.setView(dialogView);
        titleView = (TextView) dialogView.findViewById(R.id.tv_title);
        contentView = (TextView) dialogView.findViewById(R.id.tv_content);
        listView = (ListView) dialogView.findViewById(R.id.list);
        listView.setOnItemClickListener(new MultiItemClickListener(this));
    }

    final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        if (dialog != null) {
            dialog.dismiss();
            // Dismisses first, then calls back with the dialog and the clicked position as which.
            // With a null listener the click only closes the dialog.
            if (itemClickListener != null)
                itemClickListener.onClick(dialog, position);
        }
    }

    /**
     * 为脸面设置标题
     */
    public MultiItemDialog setTitle(String title) {
        // Null or empty text hides the view, so an empty title takes no space.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 为脸面设置内容
     */
    public MultiItemDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置列表项
     */
    public MultiItemDialog setItems(String[] items, DialogInterface.OnClickListener listener) {
        ArrayAdapter adapter = new ArrayAdapter(listView.getContext(), R.layout.item_dialog_multi_item,
                butterknife.R.id.text, items);
        // Replaces any earlier adapter and listener. Each item is bound to the TextView with the
        // given id inside the item layout.
        listView.setAdapter(adapter);
        this.itemClickListener = listener;
        return this;
    }

    /**
     * 创建并展示对话框
     */
    public void show() {
        // builder.show both creates and shows the dialog. Keeping the result lets onItemClick
        // dismiss it.
        dialog = builder.show();
    }
}

/*
 * Connects a HashTagSelectActivity to its inflated views using ButterKnife. The constructor looks
 * up each required view inside source and stores it in a field of the activity. It attaches a text
 * watcher to the search box and click listeners to the clear-record and cancel buttons, each of
 * which calls back into the activity. The binding keeps its own references to the views that carry
 * listeners, so that unbind can detach exactly those listeners later. The constructor runs on the
 * UI thread once the layout exists, and unbind may run only once after it.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.FlowLayout;
import com.mm.storefront.app.R;

public class HashTagSelectActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also makes it the marker that the bindings were already
     * cleared.
     */
    private HashTagSelectActivity target;
    private View searchEditTextView;
    /**
     * Held so that unbind can remove this same watcher instance, because removeTextChangedListener
     * needs the original object.
     */
    private TextWatcher searchEditTextWatcher;
    private View clearRecordButton;
    private View cancelButton;

    @UiThread
    public HashTagSelectActivity_ViewBinding(HashTagSelectActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is missing from source or the view has another
        // type, so a layout change that drops or retypes one of these views fails at bind time
        // rather than later as a null field.
        target.vTagRecord = Utils.findRequiredViewAsType(source, R.id.vTagRecord, "field 'vTagRecord'", ViewGroup.class);
        target.flTags = Utils.findRequiredViewAsType(source, R.id.flTags, "field 'flTags'", FlowLayout.class);
        target.rvTags = Utils.findRequiredViewAsType(source, R.id.rvTags, "field 'rvTags'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.searchEditText, "field 'searchEditText' and method 'onSearchTextChanged'");
        target.searchEditText = Utils.castView(view, R.id.searchEditText, "field 'searchEditText'", EditText.class);
        searchEditTextView = view;
        // Only onTextChanged forwards to the activity, so the activity is told about every edit
        // and gets the current text; the before and after callbacks do nothing.
        searchEditTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // castParam converts the CharSequence to Editable and throws if the text is of
                // another type.
                target.onSearchTextChanged(Utils.castParam(s, "onTextChanged", 0, "onSearchTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(searchEditTextWatcher);
        target.tvFeaturedTopic = Utils.findRequiredViewAsType(source, R.id.tvFeaturedTopic, "field 'tvFeaturedTopic'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ibClearRecord, "method 'onClearRecordClicked'");
        clearRecordButton = view;
        // DebouncingOnClickListener drops clicks that land in quick succession, so a double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClearRecordClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelClicked'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HashTagSelectActivity target = this.target;
        // A second call to unbind fails here instead of touching view references that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared first; the listener removals that follow use the
        // binding's own view references, not the target fields just set to null.
        target.vTagRecord = null;
        target.flTags = null;
        target.rvTags = null;
        target.searchEditText = null;
        target.tvFeaturedTopic = null;

        ((TextView) searchEditTextView).removeTextChangedListener(searchEditTextWatcher);
        searchEditTextWatcher = null;
        searchEditTextView = null;
        clearRecordButton.setOnClickListener(null);
        clearRecordButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}

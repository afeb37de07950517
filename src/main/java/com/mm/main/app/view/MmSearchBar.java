/*
 * Builds a search box from an inflated layout and reports typed text, editor actions and clears to
 * an optional SearchBarListener. The view fields are bound and listeners added on each attach, and
 * all of it is torn down on detach, so the bound fields are null before attach and after detach.
 * Hint and style changes are stored as pending values and applied on the next layout pass.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class MmSearchBar extends LinearLayout {

    protected Unbinder unbinder;

    @BindView(R.id.searchEditText)
    EditText searchEditText;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(R.id.viewBorderSearch)
    RelativeLayout viewBorderSearch;

    @BindView(R.id.viewParent)
    LinearLayout viewParent;

    private SearchBarListener listener;

    /**
     * Pending hint values, where 0 and null mean nothing is pending; onLayout applies each one
     * once and then clears it.
     */
    private int hintResId = 0;
    private String hintText = null;
    private boolean resetStylePending = false;

    private TextWatcher textWatcher;
    private View.OnClickListener cancelClickListener = new SearchBarClickListener(this);

    public MmSearchBar(Context context) {
        this(context, null);
    }

    public MmSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MmSearchBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    public void setMmSearchBarListener(SearchBarListener searchBarListener) {
        this.listener = searchBarListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding here rather than in the constructor means the view fields exist only while the
        // bar is attached.
        bindListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listeners before the parent detaches; this also drops the SearchBarListener,
        // so callers must set it again after re-attaching.
        unbindListeners();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Pending values wait for layout because the fields are bound only after attach; if both
        // hints are pending, the string hint is applied second and wins.
        if (hintResId != 0 && searchEditText != null) {
            searchEditText.setHint(hintResId);
            hintResId = 0;
        }

        if (hintText != null && searchEditText != null) {
            searchEditText.setHint(hintText);
            hintText = null;
        }

        if (resetStylePending) {
            viewParent.setBackgroundColor(Color.WHITE);
            viewBorderSearch.setBackgroundResource(R.drawable.border_search_view);
            resetStylePending = false;
        }
    }

    void initView() {
        // With a null root the layout's own root LayoutParams are dropped, and addView gives it
        // default params for this LinearLayout.
        addView(inflate(getContext(), R.layout.mm_search_view, null));
    }

    private void bindListeners() {
        // Fills the @BindView fields through MmSearchBar_ViewBinding on every attach, matching the
        // unbind on every detach.
        unbinder = ButterKnife.bind(this);
        searchEditText.setOnEditorActionListener((v, id, event) -> {

            if (listener != null) {
                listener.onSearchSubmitted(v.getText());
            }

            // Returning false leaves the action unconsumed, so the EditText's default handling for
            // it still runs.
            return false;
        });

        // The watcher is created once and reused, so removing it on detach removes the same
        // instance that was added.
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Cancel shows only while there is text; the listener gets trimmed text, so "
                    // shoe " is reported as "shoe".
                    btnCancel.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);

                    if (listener != null) {
                        listener.onSearchTextChanged(s.toString().trim());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }

        searchEditText.addTextChangedListener(textWatcher);
        btnCancel.setOnClickListener(cancelClickListener);
    }

    public String getSearchText() {
        // Returns the raw, untrimmed text, or an empty string while the fields are unbound.
        return (searchEditText != null && searchEditText.getText() != null) ? searchEditText.getText().toString() : "";
    }

    private void unbindListeners() {

        btnCancel.setOnClickListener(null);

        if (searchEditText != null) {
            searchEditText.setOnEditorActionListener(null);
            if (textWatcher != null) {
                searchEditText.removeTextChangedListener(textWatcher);
            }
        }
        listener = null;

        // Nulls the bound fields; a second unbind with no bind in between throws
        // IllegalStateException.
        unbinder.unbind();
    }

    final void onCancelClicked(View v) {
        clearSearch();
    }

    public void clearSearch() {
        if (btnCancel != null) {
            btnCancel.setVisibility(GONE);
        }

        if (searchEditText != null) {
            // While attached this also fires the text watcher, which hides cancel and reports an
            // empty string before onSearchCleared runs.
            searchEditText.setText("");
        }

        if (listener != null) {
            listener.onSearchCleared();
        }
    }

    public void setHint(int stringResId) {
        hintResId = stringResId;
        requestLayout();
    }

    public void setHint(String hint) {
        hintText = hint;
        requestLayout();
    }

    public void resetStyle() {
        resetStylePending = true;
        requestLayout();
    }


    public interface SearchBarListener {
        String getPlaceholderText();
        void onSearchCleared();
        void onSearchTextChanged(CharSequence text);
        void onSearchSubmitted(CharSequence text);
    }
}

/*
 * A search bar that inflates its own layout, binds its child views with ButterKnife and switches
 * between a title state and a search state. Tapping the search icon hides the title and shows the
 * input, and tapping the text cancel brings the title back and clears the input. Text changes
 * toggle the clear button and pass the trimmed text to an optional listener. The listener is also
 * told when search opens, closes or is cleared.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class ShareSheetSearchBar extends LinearLayout {

    @BindView(R.id.searchEditText) EditText searchEditText;
    @BindView(R.id.btnCancel) Button btnCancel;
    @BindView(R.id.searchImageView) ImageView searchImageView;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvCancel) TextView tvCancel;
    /**
     * Optional: every callback checks it for null first, so leaving it unset only skips the
     * notifications.
     */
    SearchBarListener listener;
    /**
     * Holds the binding made in setUp, whose unbind clears the view fields and removes the
     * listeners.
     */
    protected Unbinder unbinder;

    public void setMmSearchBarListener(SearchBarListener searchBarListener) {
        listener = searchBarListener;
    }

    public interface SearchBarListener {
        void onSearchTextChanged(CharSequence s);
        void onCancelSearch();

        public void onSearchClosed();
        public void onSearchOpened();
    }

    public ShareSheetSearchBar(Context context) {
        super(context);
        setUp();
    }

    public ShareSheetSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    public ShareSheetSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    void setUp() {
        // With a null root, the layout's own root layout params are ignored, so the bar's width is
        // given here.
        View view = inflate(getContext(), R.layout.search_bar_share_sheet, null);
        this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Binding has to come after addView, because the ids are looked up inside this view's own
        // tree.
        unbinder = ButterKnife.bind(this);
    }

    @OnTextChanged(R.id.searchEditText)
    public void onTextChanged(CharSequence s) {
        // Null or empty text hides the clear button, and any text shows it.
        if (TextUtils.isEmpty(s)) {
            this.btnCancel.setVisibility(GONE);
        } else {
            this.btnCancel.setVisibility(VISIBLE);
        }

        if (this.listener != null) {
            // Because of the trim, input made only of spaces reaches the listener as an empty
            // string while the button is still shown.
            this.listener.onSearchTextChanged(s.toString().trim());
        }
    }

    @OnClick(R.id.btnCancel)
    public void cancelSearch() {
        this.btnCancel.setVisibility(GONE);
        // Clearing the text also fires onTextChanged, which hides the button and sends an empty
        // string to the listener before onCancelSearch.
        this.searchEditText.setText("");

        if (this.listener != null) {
            this.listener.onCancelSearch();
        }
    }

    @OnClick(R.id.searchImageView)
    public void searchIconClick(){
        tvTitle.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        btnCancel.setVisibility(INVISIBLE);
        searchEditText.setVisibility(VISIBLE);
        tvCancel.setVisibility(GONE);
        // The icon stops taking clicks while search is open, and setTvCancelClick turns them back
        // on.
        searchImageView.setClickable(false);
        searchEditText.requestFocus();

        if(null != listener){
            listener.onSearchOpened();
        }
    }

    @OnClick(R.id.tvCancel)
    public void setTvCancelClick(){
        // The title shows again only when one was set.
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? GONE : VISIBLE);
        btnCancel.setVisibility(INVISIBLE);
        searchEditText.setVisibility(GONE);
        tvCancel.setVisibility(GONE);
        searchImageView.setClickable(true);
        // Clearing here fires onTextChanged, which sets the clear button to GONE instead of the
        // INVISIBLE set above and sends an empty string to the listener before onSearchClosed.
        searchEditText.setText("");

        if(null != listener){
            listener.onSearchClosed();
        }
    }

    public void setHint(int hintResId) {
        this.searchEditText.setHint(hintResId);
    }

    public void hideSearchIcon() {
        searchImageView.setVisibility(INVISIBLE);
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
        // A null or empty title hides the view so that it takes no space.
        this.tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }
}

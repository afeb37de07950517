/*
 * Shows the chosen friends as a horizontal chip list beside a search box. Inflation, binding and
 * listener setup happen in onAttachedToWindow, and detaching undoes them, so the bound views and
 * adapter exist only while attached. selectedUsers is the one list shared with the adapter; add,
 * remove, clear and highlight changes edit it and then refresh the adapter. Pressing delete in an
 * empty search box highlights the last chip. A second delete clears that highlight and passes the
 * chip to the item listener. Typing new characters clears the highlight.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.adapter.strorefront.friend.SelectedFriendGroupRVAdapter;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.schema.IMFriendSelectGroupItem;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;

public class MMSelectedFriendsView extends RelativeLayout {
    /**
     * Set once the chip list's maximum width has been computed on the first add, so it is not
     * recomputed later.
     */
    boolean boundedWidthSet = false;

    @BindView(R.id.recyclerSelectedFriends)
    RecyclerView recyclerSelectedFriends;

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    @BindView(R.id.viewParentRecycler)
    BoundedLinearLayout viewParentRecycler;

    /**
     * The same list object goes to the adapter and out through getSelectedUsers, so outside edits
     * change what is shown.
     */
    ArrayList<IMFriendSelectGroupItem> selectedUsers = new ArrayList<>();
    private SelectedFriendGroupRVAdapter adapter;
    private TextWatcher searchKeyWatcher;
    private View contentView;

    /**
     * Only read in setupViews, so it must be set before the view is attached to reach the adapter.
     */
    SelectedFriendGroupRVAdapter.ItemSelectListener itemClickListener;


    protected Unbinder unbinder;

    public MMSelectedFriendsView(Context context) {
        super(context);
    }

    public MMSelectedFriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMSelectedFriendsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on every attach; onDetachedFromWindow unbinds, so a re-attached view has to bind again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupViews();
    }


    public ArrayList<IMFriendSelectGroupItem> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Needs the view attached: the bounded layout and the adapter are used without null checks.
     */
    public void addSelectedUser(IMFriendSelectGroupItem item) {
        updateBoundedWidth();

        selectedUsers.add(item);

        adapter.setItems(selectedUsers);

        // change previous 1 item to unselected
        if (selectedUsers.size() > 1) {
            // With three users, for example, this is index 1, the chip that was last before this
            // add; only the newest chip should stay highlighted.
            IMFriendSelectGroupItem previousItem = selectedUsers.get(selectedUsers.size() - 2);

            adapter.notifyItemChanged(selectedUsers.size() - 2);

            if (previousItem.isHighlight()) {
                previousItem.setHighlight(false);
            }
        }

        recyclerSelectedFriends.smoothScrollToPosition(selectedUsers.size() - 1);
    }

    private void updateBoundedWidth() {
        if (!boundedWidthSet) {
            // The chip list may grow to the screen width minus its left offset minus the search
            // box's minimum width. For example, 1080 - 200 - 300 leaves 580 pixels.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int left = viewParentRecycler.getLeft();
            int bounded = screenWidth - left - (int)getResources().getDimension(R.dimen.init_chat_search_min_width);

            viewParentRecycler.setmBoundedWidth(bounded);
            boundedWidthSet = true;
        }
    }

    public void removeSelectedUser(IMFriendSelectGroupItem item) {
        selectedUsers.remove(item);

        if (adapter != null)
            adapter.setItems(selectedUsers);
    }

    void setupViews() {
        // On a re-attach the existing layout is reused and the margin decoration is not added
        // again, which would double the spacing. Binding and the adapter are still redone because
        // detach cleared them.
        boolean firstSetup = contentView == null;
        if (firstSetup) {
            contentView = inflate(getContext(), R.layout.mm_seleted_friend_view, null);
            this.addView(contentView);
        }
        unbinder = ButterKnife.bind(this);

        // A 2dp gap, applied as the first two margins of each chip's decoration.
        int MARGIN_DECORATION = DensityUtils.dipToPx(2);

        adapter = new SelectedFriendGroupRVAdapter(getContext(), selectedUsers, null);
        adapter.setListener(itemClickListener);

        recyclerSelectedFriends.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (firstSetup)
            recyclerSelectedFriends.addItemDecoration(new MarginDecoration(MARGIN_DECORATION, MARGIN_DECORATION, 0, 0));
        recyclerSelectedFriends.setAdapter(adapter);

        edtSearch.setOnKeyListener(keyListener);
        edtSearch.addTextChangedListener(textWatcher);

        // Only a watcher set before attaching is registered.
        if (searchKeyWatcher != null)
            edtSearch.addTextChangedListener(searchKeyWatcher);
    }

    public void setSearchKeyWatcher(TextWatcher watcher) {
        this.searchKeyWatcher = watcher;
    }

    public void clearSearchText() {
        edtSearch.setText("");
    }

    /**
     * Assumes at least one selected user; the key listener checks this before calling.
     */
    public void toggleLastHighlight() {
        IMFriendSelectGroupItem item = selectedUsers.get(selectedUsers.size() - 1);

        boolean isSelected = item.isHighlight();
        item.setHighlight(!isSelected);

        if (adapter!=null) {
            // The item was highlighted and is now cleared, so the listener is handed the chip the
            // user has just confirmed with a second delete.
            if (isSelected) {
                adapter.getListener().onItemSelected(item);
            }

            adapter.setItems(selectedUsers);

        }

        // Scrolls only when this call turned the highlight on, so the marked chip is visible.
        if (item.isHighlight()) {
            recyclerSelectedFriends.smoothScrollToPosition(selectedUsers.size() - 1);
        }
    }

    public void clearSelectedUsers() {
        selectedUsers.clear();

        if (adapter != null)
            adapter.setItems(selectedUsers);

        edtSearch.setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners and the adapter are released before unbind, because unbind nulls these fields.
        if (recyclerSelectedFriends != null) {
            recyclerSelectedFriends.setAdapter(null);
        }

        if (edtSearch != null) {
            edtSearch.setOnKeyListener(null);
            edtSearch.removeTextChangedListener(textWatcher);
            edtSearch.removeTextChangedListener(searchKeyWatcher);
        }

        unbinder.unbind();

        super.onDetachedFromWindow();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // A change that inserts nothing, such as a backspace, leaves the highlight alone so
            // that delete handling stays with the key listener.
            if (count == 0) return;

            if (selectedUsers.size() > 0 && selectedUsers.get(selectedUsers.size() - 1).isHighlight()) {
                selectedUsers.get(selectedUsers.size() - 1).setHighlight(false);
                if (adapter!=null)
                    adapter.setItems(selectedUsers);
            }

        }
    };

    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on key-down makes one press count once, not twice with its key-up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // perform action for delete button
                    if (TextUtils.isEmpty(edtSearch.getText().toString())) {
                        if (selectedUsers.size() > 0) {
                            toggleLastHighlight();
                        }
                    }
                }
            }
            // Returning false lets the EditText still process the key, so deleting text works as
            // usual.
            return false;
        }
    };

    public void setItemClickListener(SelectedFriendGroupRVAdapter.ItemSelectListener listener) {
        this.itemClickListener = listener;
    }
}

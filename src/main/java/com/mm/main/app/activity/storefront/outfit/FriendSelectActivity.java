/*
 * Lets the user tag up to five friends and returns the chosen users to the caller. onCreate takes
 * the preselected friends from the launch intent, shows them as an avatar strip, then requests the
 * user's friend list; once it arrives each friend becomes a list row, checked if its user key
 * matches a preselected friend. Row taps and avatar taps both pass through updateFriendSelection,
 * which keeps the strip and the count label in step. friendAdapter is null until the request
 * succeeds, so code that may run earlier guards against that.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.outfit.UserFilterAdapter;
import com.mm.main.app.adapter.strorefront.outfit.UserImageRVAdapter;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FriendSelectActivity extends BaseActivity implements MmSearchBar.SearchBarListener {

    @BindView(R.id.listViewOutfitFriend)
    ListView listViewOutfitFriend;

    @BindView(R.id.searchView)
    MmSearchBar searchView;

    @BindView(R.id.rvPostTaggedFriends)
    RecyclerView rvPostTaggedFriends;

    @BindView(R.id.tvTaggedFriendLimit)
    TextView tvTaggedFriendLimit;

    /**
     * Its item count is the number of tagged friends and is checked against the limit of five.
     */
    private UserImageRVAdapter userAdapter;
    /**
     * Null until loadFriends succeeds; holds every friend with its checked flag.
     */
    private UserFilterAdapter friendAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outfit_friend_filter_selection);
        setUnbinder(ButterKnife.bind(this));

        Toolbar toolbar = findViewById(R.id.mm_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        searchView.setHint(R.string.LB_CA_SEARCH);
        searchView.setMmSearchBarListener(this);

        Bundle friendBundle = getIntent().getBundleExtra("EXTRA_SELECTED_FRIEND_BUNDLE");
        // The caller must supply this bundle; if it is absent the next line throws a
        // NullPointerException.
        List<User> selectedFriends = (List<User>)friendBundle.getSerializable("EXTRA_SELECTED_FRIEND");

        int userPostDecoration = DensityUtils.dipToPx(2);
        userAdapter = new UserImageRVAdapter(this, selectedFriends, null);
        // Tapping an avatar untags that friend: the matching row, if loaded, is unchecked and
        // redrawn, then the avatar is removed and the label refreshed.
        userAdapter.setListener(new UserImageRVAdapter.UserSelectionListener() {
            @Override
            public void onUserSelected(User user) {
                // The friend list may not be loaded yet
                if(friendAdapter != null) {
                    for(FilterItem2<User> filterItem : friendAdapter.getOriginalUsers()){
                        // Compares by user key because avatars and rows come from different
                        // sources (intent and network) and are separate objects.
                        if(filterItem.getValue().getUserKey().equals(user.getUserKey())){
                            filterItem.setChecked(false);
                            if(friendAdapter != null){
                                friendAdapter.notifyDataSetChanged();
                            }

                            break;
                        }
                    }
                }

                updateFriendSelection(user,false);
            }
        });
        rvPostTaggedFriends.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        rvPostTaggedFriends.addItemDecoration(new MarginDecoration(userPostDecoration,userPostDecoration,0,0));
        rvPostTaggedFriends.setAdapter(userAdapter);


        // Shows the count of passed-in friends right away, e.g. "3 / 5", before the list loads.
        updateLimitText();
        loadFriends(selectedFriends);
    }

    private void loadFriends(List<User> selectedFriends){

        ServiceProvider.getInstance().getFriendApi().getFriends(UserSession.getInstance().getUserKey()).enqueue(new ApiCallback<List<User>>(this,true, true) {
            @Override
            public void onSuccess(Response<List<User>> response) {
                List<User> users = response.body();
                ArrayList<FilterItem2<User>> mFilterItem = new ArrayList<>();

                // A null body still produces an adapter, with no rows.
                if(users != null) {

                    for (User user : users) {
                        FilterItem2<User> filterItem = new FilterItem2<>(user);

                        // Mark users that were already selected
                        for (int i = 0; i < selectedFriends.size(); i++) {
                            if (selectedFriends.get(i).getUserKey().equals(filterItem.getValue().getUserKey())) {
                                filterItem.setChecked(true);
                                // Removing the match means each preselected friend checks at most
                                // one row; friends that match nobody stay in the list and are
                                // never shown as rows.
                                selectedFriends.remove(i);
                                break;
                            }
                        }
                        mFilterItem.add(filterItem);
                    }

                }

                // Created only on success, so the list shows rows and accepts taps only after
                // that.
                friendAdapter = new UserFilterAdapter(FriendSelectActivity.this,mFilterItem);

                listViewOutfitFriend.setAdapter(friendAdapter);
                listViewOutfitFriend.setTextFilterEnabled(false);
                listViewOutfitFriend.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
        });
    }

    @OnItemClick
    public void onItemClicked(int position){

        // position refers to the visible, possibly filtered rows, hence getVisibleUsers
        // throughout. Unchecking always goes through, checking only while fewer than five avatars
        // show: at "5 / 5" a tap on an unchecked row is ignored, while a tap on a checked row
        // unchecks it and the label reads "4 / 5".
        if(friendAdapter.getVisibleUsers().get(position).isChecked() || userAdapter.getItemCount() < 5) {

            listViewOutfitFriend.setItemChecked(position, listViewOutfitFriend.isItemChecked(position));
            friendAdapter.toggleSelection(position);

            // Read after toggleSelection so the avatar strip follows the new state.
            boolean isSelected = friendAdapter.getVisibleUsers().get(position).isChecked();
            updateFriendSelection(friendAdapter.getVisibleUsers().get(position).getValue(),isSelected);
        }

    }
    @OnClick
    protected void proceedOk(){
        ActivityUtil.hideKeyboard(this);

        // The launching intent is reused as the result, so the caller receives its own extras plus
        // EXTRA_RESULT_BUNDLE.
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        ArrayList<User> selectedFriends = getSelectedFriends();
        bundle.putSerializable("EXTRA_RESULT", selectedFriends);
        data.putExtra("EXTRA_RESULT_BUNDLE", bundle);
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * Walks the full item list, so selections hidden by the current search are still returned.
     * Preselected friends absent from the loaded list are dropped. Before the list has loaded, the
     * friends passed in and still shown as avatars are returned.
     */
    private ArrayList<User> getSelectedFriends(){
        if (friendAdapter == null) {
            // Copies the avatar list so the returned list is separate from the adapter's.
            return new ArrayList<>(userAdapter.getUsers());
        }
        List<FilterItem2<User>> items = friendAdapter.getOriginalUsers();

        ArrayList<User> selectedfriends = new ArrayList<>();

        for(int i = 0; i< items.size(); i++){
            if(items.get(i).isChecked()){
                selectedfriends.add(items.get(i).getValue());
            }
        }

        return selectedfriends;
    }

    /**
     * Both row taps and avatar taps end here, keeping strip and label consistent.
     */
    private void updateFriendSelection(User user, boolean isSelected){
        if(isSelected){
            userAdapter.addUser(user);
        }else{
            userAdapter.removeUser(user);
        }

        updateLimitText();
    }

    private void updateLimitText(){

        // The 5 must match the limit used in onItemClicked; digits follow the app's locale.
        String limitText = String.format(LocaleManager.getInstance().getLocale(),"%d / %d",userAdapter.getItemCount(),5);
        tvTaggedFriendLimit.setText(limitText);

    }


    @Override
    public void onSearchTextChanged(CharSequence text) {
        // Filters rows as the user types; ignored before the list has loaded.
        if (friendAdapter != null) {
            friendAdapter.getFilter().filter(text);
        }
    }

    @Override
    public void onSearchCleared() {
        if (friendAdapter != null) {
            friendAdapter.getFilter().filter("");
        }
    }

    @Override
    public void onSearchSubmitted(CharSequence submittedText) {
    }

    @Override
    protected void onDestroy() {

        // Detaches the avatar adapter before base teardown; the check covers the field already
        // being null.
        if(rvPostTaggedFriends != null){
            rvPostTaggedFriends.setAdapter(null);
        }

        super.onDestroy();
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }
}

package com.mm.main.app.activity.storefront.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.friend.FindNewUserActivity;
import com.mm.main.app.adapter.strorefront.friend.PickFriendGroupRvAdapter;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvAddMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartGroupMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.IMFriendSelectGroupItem;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.adapter.strorefront.friend.SelectedFriendGroupRVAdapter;
import com.mm.main.app.view.MMSelectedFriendsView;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

/**
 * Group Activity choose friends to chat with, can also be called to add another group member
 * to an existing conv
 */
public class InitChatActivity extends BaseActivity implements ConvStarter.ConvCallback {

    @BindView(R.id.recyclerFriends)
    RecyclerView recyclerFriends;

    @BindView(R.id.selectedFriendView)
    MMSelectedFriendsView selectedFriendView;

    @BindView(R.id.viewAgent)
    LinearLayout viewAgent;

    @BindView(R.id.txtName)
    TextView txtName;

    @BindView(R.id.txtPersonal)
    TextView txtPersonal;

    @BindView(R.id.btnConfirm)
    TextView btnConfirm;

    @BindView(R.id.txtMerchantName)
    TextView txtMerchantName;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.txtFrom)
    TextView txtFrom;

    @BindView(R.id.flEmpty)
    ViewGroup flEmpty;

    @BindView(R.id.ivNoContact)
    ImageView ivNoContact;

    @BindView(R.id.tvNoResult)
    TextView tvNoResult;

    @BindView(R.id.lnAddFriend)
    ViewGroup lnAddFriend;

    @BindView(R.id.llRetry)
    LinearLayout llRetry;

    //holds all merchants the user is part of
    private List<Merchant> merchants = new ArrayList<>();

    //holds all user contacts
    private List<User> users = new ArrayList<>();

    //index of the merchant the group chat is intended to be for
    //-1 is reserved for personal chat
    private int selectedMerchantIndex = -1;

    private PickFriendGroupRvAdapter adapter;

    //filters the friend list as the search text changes
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // adapter stays null until the first user list loads, so typing before then only
            // changes the empty-state text below.
            if (adapter != null) {
                adapter.filter(s.toString());
                updateEmptyState(adapter.getItemCount() == 0, false);
            }
            // These run after updateEmptyState, which sets the contact-empty text and shows the
            // image; this order lets the search message and hidden image win.
            tvNoResult.setText(StringUtils2.getLocalizedString("LB_SEARCH_NO_RESULT"));
            ivNoContact.setVisibility(View.GONE);
        }
    };

    //listens to user select and deselect events from the rv
    private PickFriendGroupRvAdapter.OnSelectionListener itemListener = new PickFriendGroupRvAdapter.OnSelectionListener() {
        @Override
        public void onSelectionToggled(IMFriendSelectGroupItem obj) {
            if (obj.isSelected()) {
                selectedFriendView.addSelectedUser(obj);
            } else {
                selectedFriendView.removeSelectedUser(obj);
            }
            selectedFriendView.clearSearchText();
            updateConfirmButton();
        }
    };

    /**
     * True when launched with a conv to add members to; set in loadData from whether the intent
     * extra is present.
     */
    private boolean isExistingConv = false;

    //if this Activity was started with the intention to add another user to a group chat
    //that conv data is stored here
    Conv conv;

    @OnClick
    void onAddFriend() {
        // Plain start; no result is read back here.
        startActivity(new Intent(InitChatActivity.this, FindNewUserActivity.class));
    }

    @OnClick
    void onHideRetry() {
        // Retry reruns the whole of loadData, which re-reads the intent and rebuilds the list.
        showRetryState(false);
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_chat);
        // Views must be bound before loadData, which touches them directly.
        setUnbinder(ButterKnife.bind(this));
        loadData();
    }

    /**
     * with the group merchant role selected, and the users picked, create / add the conversation to that group
     */
    @OnClick
    void createChat() {
        // Network is checked first, so an offline tap never reaches the selection check.
        if (!NetworkUtils.isNetworkAvailable()) {
            StatusAlertUtil.showNetworkError(this);
            return;
        }
        // Nothing picked: the tap is ignored.
        if (selectedFriendView.getSelectedUsers().size() == 0) {
            return;
        }
        if (!isExistingConv) {

            //new conv to get built
            //the roles of all users in the new conv
            List<UserRole> userList = new ArrayList<>();

            ConvStartGroupMessage convMessage;
            Conv.ConvType convType;

            //if personal chat
            if (selectedMerchantIndex == -1) {
                //load the rolelist with the logged in user info
                userList.add(new UserRole(UserSession.getInstance().getUserKey(), null));

                //populate it with person user objects
                for (IMFriendSelectGroupItem gb : selectedFriendView.getSelectedUsers()) {
                    userList.add(new UserRole(gb.getUser().getUserKey(), null));
                }

                convType = Conv.ConvType.Private;

                //create the message payload to create this conv
                convMessage = new ConvStartGroupMessage(userList, convType, null, null);

            } else { //if with group

                //grab the currently selected merchantID for this conv
                Integer merchantID = merchants.get(selectedMerchantIndex).getMerchantId();

                //prep the role list with the logged in user info
                userList.add(new UserRole(UserSession.getInstance().getUserKey(), merchantID));

                //load in the actual users
                for (IMFriendSelectGroupItem gb : selectedFriendView.getSelectedUsers()) {
                    // Each selected item must carry a merchant in this mode; unlike the
                    // existing-conv branches, there is no null check.
                    userList.add(new UserRole(gb.getUser().getUserKey(), gb.getMerchant().getMerchantId()));
                }

                convType = Conv.ConvType.Internal;

                //the sender merchant id is the same as the merchant id
                //generate the message payload
                convMessage = new ConvStartGroupMessage(userList, convType, merchantID, merchantID);

            }

            //actually start the convo
            new ConvStarter(new ConvStarter.ConvCallback() {
                @Override
                public void onConv(Conv conv) {
                    // convType is assigned exactly once in each branch above, which lets this
                    // callback capture it.
                    conv.setConvType(convType);
                    Intent chatIntent = new Intent(InitChatActivity.this, UserChatActivity.getChatActivityClass(conv));
                    chatIntent.putExtra("ConversationObject", conv);
                    startActivity(chatIntent);
                    // The picker is finished so that Back from the new chat does not return here.
                    finish();
                }
            }).startConv(convMessage);

        } else { //if existing conv add users

            //check if a new conv should be started instead of adding users to the existing one
            if (conv.shouldStartNewConv()) {
                // Copies the current members, so the new conv holds them plus the picked users
                // without changing conv's own list.
                List<UserRole> userRoles = new ArrayList<>(conv.getUserList());

                //load in the actual users
                for (IMFriendSelectGroupItem gb : selectedFriendView.getSelectedUsers()) {
                    userRoles.add(new UserRole(gb.getUser().getUserKey(), gb.getMerchant() != null ? gb.getMerchant().getMerchantId() : null));
                }

                Integer merchantId = conv.getMerchantId();
                Integer senderMerchantId = conv.getSenderMerchantId();

                // The argument order is sender merchant id, then merchant id, matching the
                // new-group call where both are the same value.
                ConvStartGroupMessage merchantMessage = new ConvStartGroupMessage(userRoles, conv.getConvType(), senderMerchantId, merchantId);
                new ConvStarter(new ConvStarter.ConvCallback() {
                    @Override
                    public void onConv(Conv conv) {
                        // The parameter conv shadows the field; InitChatActivity.this.conv is the
                        // conv this screen was opened with.
                        conv.setConvType(InitChatActivity.this.conv.getConvType());
                        Intent chatIntent = new Intent(InitChatActivity.this, UserChatActivity.getChatActivityClass(conv));

                        //clear the activities on top of the chat
                        chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        chatIntent.putExtra("ConversationObject", conv);
                        startActivity(chatIntent);
                    }
                }).startConv(merchantMessage);


            } else {

                // Only the newly picked users are sent; the server adds them to the conv named by
                // the key.
                List<UserRole> userRoles = new ArrayList<>();

                //load the actual users
                for (IMFriendSelectGroupItem gb : selectedFriendView.getSelectedUsers()) {
                    userRoles.add(new UserRole(gb.getUser().getUserKey(), gb.getMerchant() != null ? gb.getMerchant().getMerchantId() : null));
                }

                ConvAddMessage addMessage = new ConvAddMessage(conv.getConvKey(), userRoles);

                ImSocketManager.getInstance().sendWithFallback(addMessage, InitChatActivity.this, new ImSocketManager.AckCallback() {
                    @Override
                    public void onAck(AckMessage<? extends SystemMessage> message) {

                        // The local member list changes only after the ack, so it never lists
                        // users the server has not accepted.
                        conv.addUserRoles(userRoles);
                        // update list in memory;
                        ImSocketManager.getInstance().putConv(conv);
                        Intent intent = new Intent();
                        // The caller gets RESULT_OK with an empty intent; the updated conv is the
                        // one just stored in ImSocketManager.
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                });
            }
        }
    }

    /**
     * because of the conglomeration of different use cases for this activity, leads to data getting loaded
     * in a slightly different order
     */
    private void loadData() {
        //get the users merchants
        merchants = UserSession.getInstance().getMerchants().getMerchants();

        //check to see if this was launched with the intention of adding another user to an existing groupchat
        conv = (Conv) getIntent().getSerializableExtra("CONV_DATA_KEY");

        //checks to see if the conv object was loaded
        isExistingConv = (conv != null);

        if (!isExistingConv) {
            setupNewConv();
        } else {
            setupExistingConv();
        }

        selectedFriendView.setItemClickListener(new SelectedFriendGroupRVAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(IMFriendSelectGroupItem obj) {
                // Removing a bubble must also clear the list selection. Bubbles only exist after a
                // list selection, so adapter is set by then.
                selectedFriendView.removeSelectedUser(obj);
                adapter.deselectItem(obj);
                updateConfirmButton();
            }
        });

        selectedFriendView.setSearchKeyWatcher(searchWatcher);

        updateConfirmButton();

        updateTitle();
    }

    /**
     * set the title depending on whether users are added to an existing conv
     */
    private void updateTitle() {
        if (isExistingConv) {
            txtTitle.setText(StringUtils2.getLocalizedString("LB_IM_CHAT_GROUP_WITH_ADD"));
        } else {
            txtTitle.setText(StringUtils2.getLocalizedString("LB_IM_CHAT_WITH_NEW"));
        }
    }

    /**
     * for adding new users into an existing private chat or group labelled chat
     */
    private void setupExistingConv() {
        viewAgent.setVisibility(View.GONE);

        //if private chat just load all the user data
        if (conv.getConvType() == Conv.ConvType.Private) {
            loadFriends();
            //if group chat then it's locked into a merchant group chat
        } else {
            loadMerchantUsers(conv.getMerchantId());
        }
    }

    /**
     * for building new Conv from scratch
     */
    private void setupNewConv() {
        //if they have a merchant, then put on the agent labels
        if (UserSession.getInstance().hasMerchants()) {
            viewAgent.setVisibility(View.VISIBLE);
            updateMerchantLabels();
        } else {
            viewAgent.setVisibility(View.GONE);
        }

        //load the friends in all cases
        loadFriends();
    }

    /**
     * updates labels like txtName and txtMerchantName for the merchant role picker, which only shows on new conversations
     */
    private void updateMerchantLabels() {
        // The display name shows in both cases; only the personal label and the merchant name
        // swap.
        if (selectedMerchantIndex == -1) {
            txtName.setText(UserSession.getInstance().getUser().getDisplayName());
            txtPersonal.setVisibility(View.VISIBLE);
            txtMerchantName.setVisibility(View.GONE);
        } else {
            txtName.setText(UserSession.getInstance().getUser().getDisplayName());
            txtMerchantName.setText(merchants.get(selectedMerchantIndex).getMerchantCompanyName());
            txtMerchantName.setVisibility(View.VISIBLE);
            txtPersonal.setVisibility(View.GONE);
        }
    }

    /**
     * set text and color of button based on amount of users selected
     */
    private void updateConfirmButton() {
        int status = selectedFriendView.getSelectedUsers().size();

        if (status == 0) {
            btnConfirm.setTextColor(ContextCompat.getColor(InitChatActivity.this, R.color.secondary2));
        } else {
            btnConfirm.setTextColor(ContextCompat.getColorStateList(this, R.color.navigation_bar_button));
        }

        // The localized label holds "{0}"; with 3 users picked, it is replaced by "3".
        btnConfirm.setText(StringUtils2.getLocalizedString("LB_IM_CHAT_WITH_NEW_COUNT").replace("{0}", String.valueOf(selectedFriendView.getSelectedUsers().size())));
    }

    /**
     * @param merchantList all merchants to show at top, with users as children underneath
     * @param users        all user contacts
     */
    private void setupFriendAdapter(List<Merchant> merchantList, List<User> users, boolean showMerchants, String filterStr) {
        // Called from network callbacks that can arrive after the screen has closed.
        if (isFinishing() || isDestroyed()) return;

        if (isExistingConv) {
            // Existing convs hand their role map to the adapter for members already in the conv; a
            // new conv passes null.
            adapter = new PickFriendGroupRvAdapter(this, merchantList, users, showMerchants, itemListener, conv.getUserRoleObjectMap());
        } else {
            adapter = new PickFriendGroupRvAdapter(this, merchantList, users, showMerchants, itemListener, null);
        }

        // Friend lists pass "", and merchant lists pass the merchant's name.
        adapter.setSearchKeyword(filterStr);

        // This field is null once the bindings are cleared.
        if (recyclerFriends != null) {
            //attach adapter as well
            recyclerFriends.setLayoutManager(new WrapContentLinearLayoutManager(this));
            recyclerFriends.setHasFixedSize(true);
            recyclerFriends.setAdapter(adapter);
            // Every call adds another listener, and onDestroy removes them all. Any scroll state
            // change hides the keyboard.
            recyclerFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    ActivityUtil.hideKeyboard(InitChatActivity.this);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * OnClick method for the role picker label
     */
    @OnClick
    void showRolePick() {
        // Entry 0 is personal; entry n + 1 is merchants.get(n), and onMerchantRoleSelected relies
        // on this.
        List<String> entries = new ArrayList<>();
        entries.add(StringUtils2.getLocalizedString("LB_IM_CS_IDEN_PERSONAL"));

        for (Merchant m : merchants) {
            entries.add(m.getMerchantCompanyName());
        }

        DialogUtils.showItemsDialog(this, null, entries.toArray(new CharSequence[entries.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // Changing role clears the picks, so the user confirms first when any exist.
                if (selectedFriendView.getSelectedUsers().size() != 0) {
                    ErrorDialogUtils.showMessageDialog(InitChatActivity.this, StringUtils2.getLocalizedString("LB_CA_IM_SENDER_CHANGE"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int w) {
                            onMerchantRoleSelected(which);
                        }
                    });
                } else {
                    onMerchantRoleSelected(which);
                }
            }
        });
    }

    /**
     * reload adapter and view when new merchant selected
     *
     * @param which index of selection from the role picker
     */
    private void onMerchantRoleSelected(int which) {
        // Shifts past the personal entry: which 0 gives -1 (personal), and which 2 gives
        // merchants.get(1).
        selectedMerchantIndex = which - 1;
        updateMerchantLabels();

        //clear the selected users bubbles
        selectedFriendView.clearSelectedUsers();

        if (selectedMerchantIndex == -1) {
            // The users field only ever holds the friend list from loadFriends, so personal mode
            // needs no reload.
            if (adapter == null) {
                setupFriendAdapter(new ArrayList<Merchant>(), users, true, "");
            } else {
                adapter.updateData(new ArrayList<Merchant>(), users, true);
            }
            updateEmptyState(users.isEmpty(), true);
        } else {
            loadMerchantUsers(merchants.get(selectedMerchantIndex).getMerchantId());
        }
    }

    private void loadFriends() {
        ServiceProvider.getInstance().getFriendApi().getFriends(UserSession.getInstance().getUserKey()).enqueue(new ApiCallback<List<User>>(this) {

            @Override
            public void onSuccess(Response<List<User>> response) {

                //load the list of friends, and notify the adapter
                users = response.body();
                // A null body skips the empty-state update.
                if (users != null) {
                    updateEmptyState(users.isEmpty(), true);
                }
                User.sortListByDisplayName(users);
                setupFriendAdapter(new ArrayList<Merchant>(), users, true, "");
                showRetryState(false);
            }

            @Override
            public void onThrowable(@NonNull Throwable error) {
                super.onThrowable(error);
                showRetryState(true);
            }
        });
    }

    private void loadMerchantUsers(final Integer merchantId) {
        // A null id loads nothing and leaves the list as it was.
        if (merchantId == null) {
            return;
        }
        // Id 0 uses listMmMerchantUsers keyed on the user and a locally built Merchant.MM() entry,
        // instead of a lookup in merchants.
        if (merchantId == 0) {
            ServiceProvider.getInstance().getUserApi().getMmContacts(UserSession.getInstance().getUserKey()).enqueue(new ApiCallback<List<User>>(this) {

                @Override
                public void onSuccess(Response<List<User>> response) {
                    //set the MM merchant with the returned users
                    Merchant MMMerchant = Merchant.MM();
                    List<User> friends = response.body();

                    User.sortListByDisplayName(friends);
                    MMMerchant.setUsers(friends);

                    List<Merchant> merchantList = new ArrayList<>();
                    merchantList.add(MMMerchant);

                    // The first load from setupExistingConv has no adapter yet; a role switch
                    // reuses the existing one.
                    if (adapter == null) {
                        setupFriendAdapter(merchantList, new ArrayList<User>(), false, MMMerchant.getMerchantName());
                    } else {
                        adapter.updateData(merchantList, new ArrayList<User>(), false);
                        adapter.setSearchKeyword(merchantList.get(0).getMerchantName());
                    }
                    updateEmptyState(merchantList.get(0).getUsers().isEmpty(), false);
                    showRetryState(false);
                }

                @Override
                public void onThrowable(@NonNull Throwable error) {
                    super.onThrowable(error);
                    showRetryState(true);
                }
            });
        } else {
            ServiceProvider.getInstance().getUserApi().getMerchantUsers(merchantId).enqueue(new ApiCallback<List<User>>(InitChatActivity.this) {


                @Override
                public void onSuccess(Response<List<User>> response) {

                    // This local list shadows the field, so the friend list kept in users is not
                    // replaced.
                    List<User> users = response.body();
                    // A null or empty body clears the list and shows the empty state, without
                    // touching the retry view.
                    if (users == null || users.size() <= 0) {
                        if (adapter != null) {
                            adapter.updateData(new ArrayList<Merchant>(), new ArrayList<User>(), false);
                        }
                        updateEmptyState(true, false);
                        return;
                    }

                    Merchant targetMerchant = null;
                    for (Merchant m : merchants) {
                        if (m.getMerchantId() == merchantId) {
                            targetMerchant = m;
                            break;
                        }
                    }

                    if (targetMerchant != null) {
                        // set the users, then filter out the current user
                        targetMerchant.setUsers(users);

                        // Wrapped in an ArrayList because singletonList cannot shrink, and
                        // filterMerchants removes through its iterator.
                        List<Merchant> filteredMerchants = filterMerchants(merchantId, new ArrayList<>(Collections.singletonList(targetMerchant)));

                        if (adapter == null) {
                            setupFriendAdapter(filteredMerchants, new ArrayList<User>(), false, filteredMerchants.isEmpty() ? "" : filteredMerchants.get(0).getMerchantName());
                        } else {
                            adapter.updateData(filteredMerchants, new ArrayList<User>(), false);
                            if (filteredMerchants.size() > 0) {
                                adapter.setSearchKeyword(filteredMerchants.get(0).getMerchantName());
                            }
                        }

                        if (filteredMerchants.size() > 0) {
                            updateEmptyState(filteredMerchants.get(0).getUsers().isEmpty(), false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes merchants whose only user is the logged-in user and merchants with another id, then
     * strips the logged-in user from those left. With users [me] the merchant is dropped; with
     * [me, A] it stays with [A]. The list passed in is changed and returned.
     */
    private List<Merchant> filterMerchants(Integer merchantId, List<Merchant> statMerchants) {
        Iterator<Merchant> merchantIterator = statMerchants.iterator();
        while (merchantIterator.hasNext()) {
            Merchant merchant = merchantIterator.next();
            if (merchant.getUsers().size() == 1 && merchant.getUsers().get(0).getUserKey().equals(UserSession.getInstance().getUserKey())) {
                merchantIterator.remove();
            } else {
                if (merchant.getMerchantId() != merchantId) {
                    merchantIterator.remove();
                } else {
                    Iterator<User> userIterator = merchant.getUsers().iterator();
                    while (userIterator.hasNext()) {
                        User merchantUser = userIterator.next();
                        if (merchantUser.getUserKey().equals(UserSession.getInstance().getUserKey())) {
                            userIterator.remove();
                        }
                    }
                }
            }
        }
        return statMerchants;
    }

    /**
     * used as a callback to ConvStarter, for existing conversations
     *
     * @param conv The conversation that was just created.
     */
    @Override
    public void onConv(Conv conv) {
        // Acts only when adding to an existing conv; createChat passes its own callbacks rather
        // than this.
        if (isExistingConv) {
            conv.setConvType(this.conv.getConvType());
            Intent chatIntent = new Intent(InitChatActivity.this, UserChatActivity.getChatActivityClass(conv));
            //clear the activities on top of the chat
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            chatIntent.putExtra("ConversationObject", conv);
            startActivity(chatIntent);
        }
    }

    private void updateEmptyState(boolean isEmpty, boolean titleVisible) {
        // Guards against async callbacks that arrive after the screen has closed.
        if (isDestroyed() || isFinishing()) return;
        // Resets the text and image that searchWatcher sets for no search results.
        tvNoResult.setText(StringUtils2.getLocalizedString("LB_CA_IM_CONTACT_EMPTY"));
        ivNoContact.setVisibility(View.VISIBLE);
        flEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // When the list is not empty, lnAddFriend keeps whatever visibility it had.
        if (isEmpty) {
            lnAddFriend.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void showRetryState(boolean isShow) {
        if (isDestroyed() || isFinishing()) return;
        if (isShow) {
            llRetry.setVisibility(View.VISIBLE);
            // The retry and empty views never show together; hiding retry does not bring the empty
            // view back.
            flEmpty.setVisibility(View.GONE);
        } else {
            llRetry.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the keyboard-hiding listeners added by each setupFriendAdapter call.
        if (recyclerFriends != null) {
            recyclerFriends.clearOnScrollListeners();
        }
        super.onDestroy();
    }
}

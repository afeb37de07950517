/*
 * Lists the Weibo friends of the account in the stored Weibo access token, and lets the user pick
 * one as the target of a referral share. onCreateView binds the views, sets up the list and its
 * listeners, and builds a Retrofit client. It then requests the first page and records the screen
 * view. Users from each response go into the adapter. The page, hasMore and loading fields, read
 * by the scroll listener, decide when another request is made.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.adapter.strorefront.friend.WeiboFriendRvAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.auth.WeiboTokenStore;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.CampaignCache;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.schema.ShareObject;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.WeiboUser;
import com.mm.main.app.schema.response.WeiboFriendResponse;
import com.mm.main.app.service.WeiboFriendApi;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.storefront.app.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeiboFriendListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in createApiService, which onCreateView runs before the first loadFriends call. Any
     * earlier loadFriends call would find this field unset.
     */
    WeiboFriendApi apiService;
    WeiboFriendRvAdapter adapter;

    /**
     * Read by the scroll listener: another page is requested only while hasMore is true and
     * loading is false.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Holds the last page number requested. The scroll listener pre-increments it, so the first
     * scroll to the end asks for page 2.
     */
    private int page = 1;

    public WeiboFriendListFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_weibo_friend_list, container, false);
        // Binding must happen first because setupRecyclerView uses the bound recyclerView. The
        // unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this, rootView));

        setupRecyclerView();
        // The client must exist before loadFriends enqueues its request on the next line.
        createApiService();

        loadFriends(page);
        recordView2();
        return rootView;
    }

    private void createApiService() {
        // The base URL comes from the JVM system property when it is set, and from the built-in
        // default otherwise. Gson decodes response bodies into WeiboFriendResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mm.weibo.api.url", "https://api.weibo.com/2/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiService = retrofit.create(WeiboFriendApi.class);
    }

    private void setupRecyclerView() {
        LinearLayoutManager llm = new WrapContentLinearLayoutManager(getCompatActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        adapter = new WeiboFriendRvAdapter();
        recyclerView.setAdapter(adapter);
        // Called with the WeiboUser of the tapped friend row.
        adapter.setListener(new WeiboFriendRvAdapter.WeiboUserSelectListener() {
            @Override
            public void onUserSelected(WeiboUser user) {
                // Checked before the tap is recorded, so no invite event is tracked for GsonConverterFactory share
                // that cannot start.
                if(!NetworkUtils.isNetworkAvailable()){
                    ErrorDialogUtils.showErrorMessage(getCompatActivity(), getString(R.string.MSG_ERR_NETWORK_FAIL));
                    return;
                }
                recordViewTrack(buildInviteTrack());
                // Wraps the chosen user as a friend-referral share on the Sina channel and passes
                // the current view key along to ShareManager.
                ShareObject weiBoShareObject = new ShareObject<WeiboUser>(ShareManager.ShareType.FRIEND_REFERRAL, ShareManager.ShareChannel.SINA, user);
                ShareManager.getInstance().shareObject(getCompatActivity(), weiBoShareObject, getViewKey2());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when the list comes to rest, only while more pages may exist, and only
                // when no load is marked as in progress.
                if (hasMore && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int visibleItemCount = recyclerView.getAdapter().getItemCount();

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Compares the last visible adapter position with the adapter's item
                    // count. For example, 8 items with last position 7 gives 7 >= 7.
                    if (lastItem >= visibleItemCount - 1) { // Added sub 1 as offset
                        // The pre-increment stores the new page number in the field before the
                        // call, so the field always names the newest request: starting from 1, the
                        // first trigger asks for 2.
                        int nextPage = ++page;
                        loadFriends(nextPage);
                    }
                }
            }
        });
    }

    private void loadFriends(int page) {
        // A response with fewer users than this is treated as the last page. For example, 150
        // users clears hasMore, while exactly 200 leaves paging open.
        int pageSize = 200;
        String appKey = "YOUR_WEIBO_APP_KEY";
        // The stored token supplies both the access token and the user id sent with the request.
        Oauth2AccessToken accessToken = WeiboTokenStore.loadAccessToken(getCompatActivity());
        Log.d("test", "uid: " + accessToken.getUid());
        apiService.getWeiboFriends(accessToken.getToken(), accessToken.getUid(), appKey).enqueue(new ApiCallback<WeiboFriendResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<WeiboFriendResponse> response) {
                // A failed response, or a body without a user list, changes neither hasMore nor
                // the adapter.
                if (response.isSuccessful() && response.body().getUsers() != null) {
                    if (response.body().getUsers().size() < pageSize) {
                        hasMore = false;
                    }
                    if (adapter != null) {
                        adapter.setUsers(response.body().getUsers());
                    }
                }
            }
        });
    }

    @Override
    public Track getTrack() {
        // View record for this screen: a referral view type, the friend-list location, and the
        // localized friend label as parameters. The author, referrer, brand and merchant fields
        // are all empty.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Referral")
                .setViewRef("")
                .setViewLocation("Weibo-FriendsList")
                .setViewParameters(getString(R.string.LB_CA_WEIBO_FRIEND))
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");
    }

    @Override
    public void onDestroyView() {
        // The scroll listener and the adapter are detached before the field is cleared, so the
        // list stops calling back into this fragment. The null check makes a repeated call do
        // nothing.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        super.onDestroyView();
    }

    private Track buildInviteTrack() {
        // Action record for the invite tap. The source ref is Incentive-Invite when the campaign
        // popup is enabled, and Invite otherwise. The target is the Weibo friends channel.
        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(CampaignCache.getInstance().isPopupEnabled() ? "Incentive-Invite" : "Invite")
                .setTargetType("Channel")
                .setTargetRef("Weibo-Friends");
    }
}

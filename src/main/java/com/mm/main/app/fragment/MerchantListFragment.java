/*
 * Shows merchants in a RecyclerView, rebuilding the list on each resume from either the session's
 * merchants or the hosting activity's intent, and records analytics for the screen. onCreateView
 * binds the views, reads the contact-list flag from the arguments and creates the adapter.
 * onResume then calls loadMerchants, which first adds the built-in MM entry and then appends
 * merchants fetched by zone or passed in the intent. A request counter shared with the
 * asynchronous callbacks drops stale results. The retry button hides the retry panel and reloads.
 */
package com.mm.main.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.adapter.strorefront.friend.MerchantRvAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantListFragment extends BaseFragment {
    private boolean hasScrolled = false;
    private boolean scrollTrackingEnabled = true;

    /**
     * Replaced by setupRecyclerView on the message path, so a reference taken from outside can go
     * stale after a load.
     */
    public MerchantRvAdapter adapter;

    /**
     * Backing list shared with the adapter; loadMerchants clears and refills it in place.
     */
    List<Merchant> merchants;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.llRetry)
    LinearLayout llRetry;

    @OnClick(R.id.btnReload)
    void onHideRetry() {
        // The panel is hidden before reloading so the list is visible again while new results
        // arrive.
        showRetry(false);
        loadMerchants();
    }

    private void showRetry(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Read from the IS_FROM_CONTACT_LIST argument; it chooses between the session-based and the
     * intent-based loading path and is passed to the adapter.
     */
    boolean isFromContactList = false;

    /**
     * Incremented by each loadMerchants call. Callbacks compare it with the value they captured,
     * so after two quick resumes (requests 1 and 2) only request 2's callback adds merchants.
     */
    private int loadRequest = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_all_friend_list, container, false);
        // Views must be bound here before setupRecyclerView touches recyclerView.
        setUnbinder(ButterKnife.bind(this, rootView));

        if (getArguments() != null) {
            isFromContactList = getArguments().getBoolean("IS_FROM_CONTACT_LIST");
        }

        // The list is created before the adapter so the adapter receives the same instance that
        // later loads fill.
        merchants = new ArrayList<>();
        setupRecyclerView();

        //Add scroll listener to recycler view
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollTrackingEnabled && hasScrolled) {

                }
            }
        });

        // The screen view is recorded first, then a tap action linking the Company source to the
        // Contact-Other view.
        recordView2();
        trackContactTap();

        return rootView;
    }

    private void trackContactTap() {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Tap")
                .setSourceType("Link")
                .setSourceRef("Company")
                .setTargetType("View")
                .setTargetRef("Contact-Other");

        recordViewTrack(track);
    }

    MerchantRvAdapter.MerchantSelectListener merchantClickListener;

    public void setMerchantClickListener(MerchantRvAdapter.MerchantSelectListener merchantClickListener) {
        // Takes effect only on adapters created after this call, because setupRecyclerView hands
        // the listener over at construction.
        this.merchantClickListener = merchantClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume, so returning to the screen fetches the list again.
        loadMerchants();
    }

    private void setupRecyclerView() {
        // Setup new list adapter
        adapter = new MerchantRvAdapter(getCompatActivity(), merchants, isFromContactList);
        adapter.setListener(merchantClickListener);

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getCompatActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void loadMerchants() {
        // The new request number is captured for the callbacks below.
        final int request = ++loadRequest;
        // Clearing and notifying first keeps the adapter from showing old rows while the list is
        // rebuilt.
        merchants.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        merchants.add(Merchant.MM());
        if (isFromContactList) {
            //from contact list
            boolean hasAgent = false;
            boolean hasRealMerchant = false;
            for (Merchant merchant : UserSession.getInstance().getMerchants().getMerchants()) {
                // Merchant id 0 marks an agent; any other id counts as a real merchant. Together
                // the two flags pick one of three branches.
                if (merchant.getMerchantId() == 0) {
                    //agent
                    hasAgent = true;
                } else {
                    hasRealMerchant = true;
                }
            }

            // With both kinds present, the MM entry stays first and all zone merchants are
            // appended after it.
            if (hasAgent && hasRealMerchant) {
                MerchantRepository.getInstance().getMerchantsByZone(new MerchantRepository.MerchantListCallback() {
                    @Override
                    public void onLoaded(List<Merchant> merchants) {
                        if (request != loadRequest) {
                            return;
                        }
                        // A null or empty result leaves the list unchanged, but the adapter is
                        // still refreshed.
                        if (merchants != null && merchants.size() != 0) {
                            MerchantListFragment.this.merchants.addAll(merchants);
                        }
                        adapter.setMerchants(MerchantListFragment.this.merchants);
                    }
                }, MerchantRepository.Zone.All);
            } else if (hasAgent) {
                //only agent
                merchants.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The list was cleared again just above, so in the agent-only case the MM entry is
                // dropped and only the fetched merchants show.
                MerchantRepository.getInstance().getMerchantsByZone(new MerchantRepository.MerchantListCallback() {
                    @Override
                    public void onLoaded(List<Merchant> merchants) {
                        if (request != loadRequest) {
                            return;
                        }
                        if (merchants != null && merchants.size() != 0) {
                            MerchantListFragment.this.merchants.addAll(merchants);
                        }

                        if (adapter != null) {
                            adapter.setMerchants(MerchantListFragment.this.merchants);
                        }
                    }
                }, MerchantRepository.Zone.All);
            } else {
                //only merchants
                adapter.setMerchants(merchants);
            }

        } else {
            //from message
            Intent intent = getCompatActivity().getIntent();
            // On the message path, this intent flag decides between fetching all zone merchants
            // and showing the single merchant from the conversation.
            boolean isMmAgent = intent.getBooleanExtra("IS_MM_AGENT_KEY", false);

            if (isMmAgent) {
                MerchantRepository.getInstance().getMerchantsByZone(new MerchantRepository.MerchantListCallback() {
                    @Override
                    public void onLoaded(List<Merchant> merchants) {
                        if (request != loadRequest) {
                            return;
                        }
                        if (merchants != null && merchants.size() != 0) {
                            MerchantListFragment.this.merchants.addAll(merchants);
                        }
                        // The view may be destroyed before the fetch returns; onDestroyView nulls
                        // recyclerView, so the callback stops here.
                        if (recyclerView == null) {
                            return;
                        }
                        // A new adapter is built over the filled list instead of notifying the old
                        // one.
                        setupRecyclerView();
                    }
                }, MerchantRepository.Zone.All);
            } else {
                // The conversation's merchant follows the MM entry, giving a two-item list.
                Merchant merchant = (Merchant) getCompatActivity().getIntent().getSerializableExtra("MERCHANT_FROM_CONV_KEY");
                merchants.add(merchant);
                setupRecyclerView();
            }
        }
    }

    @Override
    public Track createTrack() {
        // Builds the view event for the IM contact screen from the socket manager's current user;
        // with no user, the display name is just "User : ".
        String userKey = ImSocketManager.getInstance().getUserKey();
        User user = ImSocketManager.getInstance().getUser();
        String userName = "";
        if (user != null) {
            userName = user.getDisplayName();
        }

        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("User : " + userName)
                .setViewParameters("u=" + userKey)
                .setViewLocation("Contact-Other")
                .setViewRef("")
                .setViewType("IM");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps a repeated call harmless, and nulling the field is what the
        // message-path callback checks.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            // Detaching the adapter lets the RecyclerView release its item views.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }
}

/*
 * Hosts a tabbed pager of storefront channels. onCreate reads the channel source and ids from the
 * arguments, and onCreateView inflates the view once and asks HomeChannelManager for the channel
 * list. The load callback turns each channel into a routed fragment, then wires the ViewPager and
 * the sliding tab strip. The channels and fragments lists are kept index-aligned because
 * ChannelPagerAdapter receives both. If loading fails or no channel yields a fragment, a single
 * default channel is inserted, and the search hint and the search and cart buttons are refreshed
 * on every onResume.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.foundation.Params;
import com.mm.core.foundation.StringUtils2;
import com.mm.main.app.activity.storefront.ChannelPagerAdapter;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.manager.HomeChannelManager;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.record.SearchHistory;
import com.mm.main.app.schema.HomeChannel;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.TabUrlUtils;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class TabChannelFragment extends BaseFragment {

    @BindView(R.id.search_layout)
    RelativeLayout btnSearchLayout;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.shopping_cart_layout)
    RelativeLayout btnCartLayout;
    @BindView(R.id.channel_tab)
    SlidingTabLayout mIndicator;
    @BindView(R.id.channel_viewpager)
    CustomViewPager mViewpager;

    private View rootView;
    /**
     * Parallel to fragments: entry i supplies the tab for fragment i, so a removal must happen in
     * both lists.
     */
    private List<HomeChannel> channels;
    private ArrayList<Fragment> fragments;
    private ChannelPagerAdapter pagerAdapter;

    private String pageId;
    private String chnlId;
    private String channelFrom;
    private final String channelFromKey = "channel_from";

    /**
     * Tab count above which the wrap-content tab layout is used; it is recomputed in onCreate from
     * the screen width.
     */
    private int tabWrapThreshold = 6;
    /**
     * Position the pager opens on, taken from a channel whose link matches this fragment's router
     * URL; 0 means no match yet.
     */
    private int selectedIndex = 0;

    public TabChannelFragment() {
    }

    @Override
    public Track getTrack() {
        return new Track();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without a "channel_from" argument the source defaults to "BRAND"; with no arguments
            // at all, these three fields stay null.
            channelFrom = Params.getString(getArguments(), channelFromKey, "BRAND");
            pageId = Params.getString(getArguments(), "pageId", "");
            chnlId = Params.getString(getArguments(), "chnlId", "");
        }
        channels = new ArrayList<>();
        fragments = new ArrayList<>();
        // For example, a 1080-pixel-wide screen gives 6 and a 1440-pixel screen gives 7.
        tabWrapThreshold = DensityUtils.getScreenWidth() >= 1200 ? 7 : 6;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is recreated, the cached view is reused and only rebound, so channels are
        // not reloaded; rebinding is needed because the previous unbind nulled the view fields.
        if (rootView != null) {
            setUnbinder(ButterKnife.bind(this, rootView));
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_tab_channel, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));

        loadChannels();

        return rootView;
    }

    private void loadChannels() {
        HomeChannelManager.getInstance().loadChannels(channelFrom, new HomeChannelManager.Callback() {
            @Override
            public void onSuccess(List<HomeChannel> result) {
                channels.clear();
                channels.addAll(result);
                buildFragments();
                setupViewPager();
            }

            @Override
            public void onError(int code, String message) {
                // The pager is still set up on failure, so addDefaultChannel can supply the only
                // tab when nothing loaded.
                setupViewPager();
            }
        });
    }

    private void buildFragments() {
        // Clears the results of an earlier load so a repeated callback does not append duplicate
        // pages.
        if (!fragments.isEmpty()) {
            fragments.clear();
        }

        String url = findFragmentManager(this);
        String link = StringUtils2.normalizeUrl(url);
        for (int i = 0; i < channels.size(); i++) {
            Bundle args = new Bundle();
            HomeChannel channel = channels.get(i);
            // This only updates while selectedIndex is still 0, so the first match after index 0
            // sticks; a match at index 0 leaves the default, and the loop keeps looking. Both
            // links are normalized before comparing.
            if (selectedIndex == 0 && link != null && link.equals(com.mm.core.foundation.StringUtils2.normalizeUrl(channel.Link))) {
                selectedIndex = i;
            }
            if (!TextUtils.isEmpty(channel.Title)) {
                args.putString("title", channel.Title);
            }
            if (!TextUtils.isEmpty(channel.PageId)) {
                args.putString("pageId", channel.PageId);
            }
            if (!TextUtils.isEmpty(channel.ChnlId)) {
                args.putString("chnlId", channel.ChnlId);
            }
            // Web channels get the "_on_browser" flag in the arguments of their routed fragment.
            if (channel.IsWeb) {
                args.putString("_on_browser", "true");
            }

            // UrlRouter builds each page from the channel link after TabUrlUtils.appendInnerPath,
            // with the title and ids bundled as arguments.
            String channelInnerLink = TabUrlUtils.appendInnerPath(channel.Link);
            Fragment fragment = UrlRouter.getInstance().createFragment(getActivity(), channelInnerLink, args);
            if (fragment != null) {
                fragments.add(fragment);
            } else {
                // drop the channel and re-check the one that moved into this index
                channels.remove(i);
                i--;
            }
        }
    }

    private void addDefaultChannel() {
        // Runs only when no channel produced a fragment. It replaces the channel list with one
        // entry and passes a newly registered empty SearchCriteria to the routed fragment.
        if (fragments.size() == 0) {
            String allFriends = getString(R.string.LB_CA_ADD_ALL_FRIEND);
            String allFriendsUrl = "https://m.storefront.example/dk/brand-list";
            allFriendsUrl = TabUrlUtils.appendInnerPath(allFriendsUrl);
            channels.clear();
            HomeChannel channel = new HomeChannel("全部", "", "", allFriends, allFriendsUrl, "", false);
            channels.add(channel);
            Bundle args = new Bundle();
            args.putString("title", allFriends);
            args.putSerializable("SEARCH_CRITERIA_KEY", SearchCriteriaRegistry.getInstance().register(new SearchCriteria()));
            Fragment fragment = UrlRouter.getInstance().createFragment(getActivity(), allFriendsUrl, args);
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
    }

    private void setupViewPager() {
        // Must run before the adapter is built so the default page is included.
        addDefaultChannel();
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, channels);
        mViewpager.setAdapter(pagerAdapter);

        // For example, 7 channels with a threshold of 6 picks the wrap-content layout, while 6
        // channels keeps the fixed one.
        boolean needWrap = channels.size() > tabWrapThreshold;
        int tabLayoutId = needWrap ? R.layout.channel_tab_textview_wrap_content : R.layout.channel_tab_textview;
        mIndicator.setCustomTabView(tabLayoutId, R.id.txtTitle);
        mIndicator.setTitleFontSize(DensityUtils.dipToPxRounded(14.0F));
        mIndicator.setViewPager(mViewpager);
        // Index 0 is already the starting page, so only a positive, in-range match needs
        // switching; false skips the scroll animation.
        if (selectedIndex > 0 && selectedIndex < channels.size()) {
            mViewpager.setCurrentItem(selectedIndex, false);
        }
    }

    /**
     * Returns the "_router_url_key" string from the fragment's arguments, which buildFragments
     * compares against each channel link.
     */
    private static String findFragmentManager(Fragment fragment) {
        Bundle args = fragment.getArguments();
        String key = "_router_url_key";
        return Params.getString(args, key);
    }

    /**
     * Uses the first non-empty value among the session id, the hot word and the localized default
     * hint.
     */
    private void updateSearchHint() {
        String platformName = SearchHistory.getInstance().getSessionId();
        if (!TextUtils.isEmpty(platformName)) {
            searchTv.setHint(platformName);
            return;
        }

        String hotword = SearchHistory.getInstance().getHotword();
        if (!TextUtils.isEmpty(hotword)) {
            searchTv.setHint(hotword);
            return;
        }

        searchTv.setHint(com.mm.main.app.utils.StringUtils2.getLocalizedString("LB_HOME_PAGE_SEARCH_HINT"));
    }

    @OnClick(R.id.category_back)
    public void onBackClick(View view) {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSearchHint();

        // Rebinds the search and cart buttons on each resume, using the current view key.
        StorefrontNavHelper.bindFragmentActionsSimple(this, btnSearchLayout,
                null, btnCartLayout, getViewKey2(), null);
    }
}

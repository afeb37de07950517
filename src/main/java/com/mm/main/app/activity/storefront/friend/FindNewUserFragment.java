/*
 * Shows a list of ways to find or invite users and turns each row tap into an action: user search,
 * QR scanning after a camera permission check, Weibo friends after login, phone book contacts, or
 * sharing an invitation. buildItems fixes the row order, and onItemClick maps a tapped position
 * back to its type through the same list the adapter shows. Each action records an analytics
 * track. The camera flow stores a callback that onRequestPermissionsResult runs when request 9007
 * is granted.
 */
package com.mm.main.app.activity.storefront.friend;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.adapter.strorefront.friend.InviteFriendRVAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.InviteItem;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.PhoneBookFriendFragment;
import com.mm.main.app.fragment.WeiboFriendListFragment;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.CampaignCache;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.commerce.qq.WeiboManager;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;

public class FindNewUserFragment extends BaseFragment implements InviteFriendRVAdapter.InviteClickListener{

    @BindView(R.id.rvInvite)
    RecyclerView rvInvite;
    InviteFriendRVAdapter adapter;
    /**
     * Row data shared with the adapter; positions given to onItemClick index into this list.
     */
    ArrayList<InviteItem> items;
    /**
     * Set by requestCameraAndScan and run by onRequestPermissionsResult once the camera is
     * granted; it stays null until the first scan request.
     */
    private PermissionManager.PermissionCallback permissionCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_find_new_user, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        // setupList needs rvInvite bound, so it runs after ButterKnife.bind.
        setupList();
        recordView();
        return rootView;
    }

    private void setupList(){
        // A new list on each view creation stops rows from being added twice when the view is
        // recreated.
        items = new ArrayList<>();
        buildItems();
        adapter = new InviteFriendRVAdapter(getCompatActivity(), items, this);
        rvInvite.setAdapter(adapter);
        rvInvite.setLayoutManager(new WrapContentLinearLayoutManager(getCompatActivity()));
    }

    private void buildItems(){
        items.add(new InviteItem(InviteItem.InviteType.SEARCH_USER, R.drawable.search_user_icon,StringUtils2.getLocalizedString("LB_CA_IM_SEARCH_USER")));
        // Spacer rows carry only a height: a full item line here and half of one further down,
        // which splits the list into groups.
        items.add(new InviteItem(InviteItem.InviteType.EMPTY_TYPE, DensityUtils.getDimensionPixels(R.dimen.find_user_height_item_one_line)));
        items.add(new InviteItem(InviteItem.InviteType.SCAN_QR, R.drawable.scan_icon,StringUtils2.getLocalizedString("LB_CA_IM_SCAN_QR"),StringUtils2.getLocalizedString("LB_CA_IM_SCAN_QR_NOTE")));
        items.add(new InviteItem(InviteItem.InviteType.WEIBO_INVITE, R.drawable.webio_icon,StringUtils2.getLocalizedString("LB_CA_WEIBO_FRIEND"),StringUtils2.getLocalizedString("LB_CA_WEIBO_FRIEND_NOTE")));
        items.add(new InviteItem(InviteItem.InviteType.PHONE_BOOK_INVITE, R.drawable.phonebook_icon,StringUtils2.getLocalizedString("LB_CA_PHONEBOOK_FRIEND"),StringUtils2.getLocalizedString("LB_CA_PHONEBOOK_FRIEND_NOTE")));
        // Integer division, so a 97-pixel line gives a 48-pixel spacer.
        items.add(new InviteItem(InviteItem.InviteType.EMPTY_TYPE, DensityUtils.getDimensionPixels(R.dimen.find_user_height_item_one_line)/2));
        items.add(new InviteItem(InviteItem.InviteType.INVITE_FRIEND, R.drawable.share_icon,StringUtils2.getLocalizedString("LB_CA_IM_INVITE_FRD"),StringUtils2.getLocalizedString("LB_CA_IM_INVITE_FRD_NOTE")));
    }

    /**
     * Replaces this screen with ImSearchUserFragment and records a tap on the Search-User button.
     */
    public void openSearchUser(){
        replaceWithFragment(new ImSearchUserFragment());
        recordViewTrack(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("Search-User")
                .setTargetType("View")
                .setTargetRef("Search-User"));
    }

    private void launchQrScanner() {
        startActivity(new Intent(getCompatActivity(), QRScanActivity.class));
    }

    @OnClick(R.id.tvSeeQRCode)
    public void seeQRCodeOnClick(){
        startActivity(new Intent(getCompatActivity(), UserQrCodeActivity.class));
        recordViewTrack(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("MyQRCode")
                .setTargetType("View")
                .setTargetRef("MyQRCode"));
    }

    @Override
    public Track getTrack() {
        // View track for this screen, with AddUser as the location, IM as the view type and every
        // other field empty or None.
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation("AddUser")
                .setViewRef("")
                .setViewType("IM");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 9007 and only the first result are checked, so a denial leaves the
        // callback unrun.
        switch (requestCode) {
            case 9007:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                    }
                }
                break;
        }
    }

    public void requestCameraAndScan() {
        // Replaced on each request, so only the latest callback runs when permission is granted.
        permissionCallback = new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                launchQrScanner();
            }
        };

        // Asks through the parent activity when the host is embedded in one, otherwise through the
        // host itself; the code 9007 must match onRequestPermissionsResult.
        PermissionManager.getInstance().requestPermission(permissionCallback, getCompatActivity().getParent() == null ? getCompatActivity() :
                        getCompatActivity().getParent(), Manifest.permission.CAMERA,
                9007);
        recordViewTrack(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("ScanQRCode")
                .setTargetType("View")
                .setTargetRef("ScanQRCode"));
    }
    public void inviteFriend(){
        recordViewTrack(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("InviteUser")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("InviteUser"));
        // The popup reports whether it is showing, and the sharing screen opens only when it is
        // not.
        CampaignCache.getInstance().showSharePopup(getCompatActivity(), new CampaignCache.PopupCallback() {
            @Override
            public void onResult(boolean showing) {
                // The result can arrive after the fragment has left its activity, so it checks
                // that the activity exists and is not finishing and that the fragment is still
                // added.
                if ((getActivity() != null) && (!getActivity().isFinishing()) && (isAdded())) {
                    if (!showing) {
                        Intent intent = new Intent(getCompatActivity(), SharingActivity.class);
                        intent.putExtra("SHOW_FRIEND_KEY", false);
                        intent.putExtra("TITLE_KEY", StringUtils2.getLocalizedString("LB_CA_INCENTIVE_REF_INVITE"));
                        // The referral share type and the localized invite title set the sharing
                        // screen up for a referral, with friend sharing off.
                        intent.putExtra("extraDataKey", ShareManager.ShareType.FRIEND_REFERRAL);
                        intent.putExtra("EXTRA_SOURCE_VIEW_KEY", getViewKey2());
                        getCompatActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    public void scanWeibo() {
        // Returns without recording or logging in when the fragment is not attached.
        if (getCompatActivity() == null || !isAdded()) return;

        recordViewTrack(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("ScanWeibo")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("ScanWeibo"));

        // The Weibo friend list opens only from the callback handed to login.
        WeiboManager.getInstance().login(getCompatActivity(), () -> replaceWithFragment(new WeiboFriendListFragment()));
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes items, so the list must match what the adapter shows; spacer rows
        // reach default and do nothing.
        InviteItem.InviteType type = items.get(position).getType();
        switch (type){
            case SCAN_QR:
                requestCameraAndScan();
                break;
            case SEARCH_USER:
                openSearchUser();
                break;
            // INVITE_SMS has no action, and buildItems adds no row for it.
            case INVITE_SMS:
                break;
            case INVITE_FRIEND:
                inviteFriend();
                break;
            case WEIBO_INVITE:
                scanWeibo();
                break;
            case PHONE_BOOK_INVITE:
                recordViewTrack(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey2())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef("Scanphonebook")
                        .setTargetType(ActionElement.VIEW)
                        .setTargetRef("Scanphonebook"));
                // The phone book row has no helper method, so its track and navigation are inline.
                replaceWithFragment(new PhoneBookFriendFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter stops the recycler view from keeping the adapter and its click
        // listener after the view is gone.
        if (rvInvite != null) {
            rvInvite.setAdapter(null);
        }
        super.onDestroyView();
    }
}

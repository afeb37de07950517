/*
 * Final step of composing a post: it shows the cropped preview image, restores tagged SKUs,
 * brands, merchants, friends and comment text from the caller's result bundle or the
 * CollageSelection singleton, and lets the user edit the comment with hashtags, change tagged
 * brands and friends through picker activities, and tick share channels. Publishing asks for
 * storage permission with request code 1806, and the granted callback either opens a profile
 * picker for users holding merchant role 9 or 8 or submits one post at once. submitPost builds a
 * Post, leaves it and the chosen channels in CollageSelection, starts CreatePostService and
 * finishes. The PostCache.FetchCallback methods submit any queued profiles and enqueue the shares.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.adapter.strorefront.outfit.LogoImageRVAdapter;
import com.mm.main.app.adapter.strorefront.outfit.UserImageRVAdapter;
import com.mm.main.app.adapter.strorefront.post.TagListAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.commerce.qq.ShareManager.ShareChannel;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.ProfileItem;
import com.mm.main.app.schema.ShareObject;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.service.CreatePostService;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.TagManager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as a ViewKeyProvider so every action track carries the view key from the page track, and as
 * a PostCache.FetchCallback so post outcomes can continue a multi-profile submission.
 */
public class PostSubmitActivity extends BaseActivity implements ViewKeyProvider, PostCache.FetchCallback {

    @BindView(R.id.btnCamera)
    Button btnCamera;
    @BindView(R.id.rvTags)
    RecyclerView rvTags;
    @BindView(R.id.txtLimitDescription)
    TextView txtLimitDescription;
    @BindView(R.id.rvPostTaggedBrands)
    RecyclerView rvPostTaggedBrands;
    @BindView(R.id.rvPostTaggedFriends)
    RecyclerView rvPostTaggedFriends;
    @BindView(R.id.btnAddFriend)
    ImageView btnAddFriend;
    @BindView(R.id.tvSelectedFriend)
    TextView tvSelectedFriend;
    @BindView(R.id.btnFriend)
    ImageView btnFriend;
    @BindView(R.id.imgPreview)
    ImageView imgPreview;
    @BindView(R.id.edtComment)
    EditText edtComment;
    @BindView(R.id.img_count_tv)
    TextView imgCountTv;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.cbWechatMoment)
    CheckBox cbWechatMoment;
    @BindView(R.id.cbWechatFriend)
    CheckBox cbWechatFriend;
    @BindView(R.id.cbWeibo)
    CheckBox cbWeibo;
    @BindView(R.id.cbQq)
    CheckBox cbQq;
    @BindView(R.id.rootView)
    FrameLayout rootView;

    /**
     * Holds the four share checkboxes. Each box's view tag is its ShareChannel, set in onCreate
     * and read back by submitPost and onSuccess.
     */
    private ArrayList<CheckBox> shareCheckBoxes;

    @BindView(R.id.tvSelectedBrand)
    TextView tvSelectedBrand;
    /**
     * Tagged friends. showSelectedFriends and the 1802 picker result replace the whole list.
     */
    private ArrayList<User> selectedUsers = new ArrayList<>();
    /**
     * Tagged merchants. showSelectedBrands and the 1801 picker result replace the whole list.
     */
    private ArrayList<Merchant> selectedMerchants = new ArrayList<>();
    private ArrayList<Sku> selectedSkus = new ArrayList<>();
    private ArrayList<Brand> selectedBrands = new ArrayList<>();
    /**
     * Profiles still waiting to be posted. It is consumed from the head: one by the 1805 result,
     * then one on each onSuccess.
     */
    private ArrayList<ProfileItem> pendingProfiles = new ArrayList<>();
    /**
     * A single random key shared by every post made from one profile selection, so those posts
     * form one group.
     */
    private String groupKey;
    /**
     * Created once by initPermissionRequest and run when the storage permission is granted.
     */
    private PermissionManager.PermissionCallback permissionRequest;

    /**
     * Keeps only the first Post that submitPost builds. Later calls build new posts but leave this
     * one, which onSuccess shares.
     */
    private Post post;
    /**
     * False when EXTRA_POST_TYPE is 901 or missing, because the default is 901. Any other value
     * selects the multi-image path that reads from CollageSelection.
     */
    private boolean isMulti = false;
    /**
     * The cropped image from ImageCache. It is shown as the preview and is also the image attached
     * to each share.
     */
    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_submit);
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);
        // The key returned by recording the page view becomes this screen's view key, which every
        // later action track sends.
        String recordTrack = AnalyticsManager.getInstance().record(buildPageTrack());
        setViewKey(recordTrack);

        // Without the result bundle, no preview is shown and the tag lists stay empty.
        if (getIntent() != null && getIntent().getBundleExtra("EXTRA_RESULT_BUNDLE") != null) {

            croppedBitmap = ImageCache.getInstance().get("CROPPED_IMG_KEY");
            imgPreview.setImageBitmap(croppedBitmap);

            final Bundle resultBundle = getIntent().getBundleExtra("EXTRA_RESULT_BUNDLE");
            if (resultBundle.getInt("EXTRA_POST_TYPE", 901)
                    == 901) {

                isMulti = false;
            } else {

                isMulti = true;
            }
            // A single post takes its SKU list straight from the bundle. A multi post appends the
            // SKUs of the first CollageSelection backup entry, so that backup must be non-empty.
            if (!isMulti) {

                selectedSkus = (ArrayList<Sku>) resultBundle.get("KEY_LIST_SKU_TAG");
            } else {

                if (CollageSelection.getInstance().getBackup().get(0).getSkus() != null) {

                    selectedSkus.addAll(CollageSelection.getInstance().getBackup().get(0).getSkus());
                }
            }
            // Brands follow the same single-or-multi rule as SKUs.
            if (!isMulti) {

                selectedBrands = (ArrayList<Brand>) resultBundle.get("KEY_LIST_BRAND_TAG");
            } else {

                if (CollageSelection.getInstance().getBackup().get(0).getBrands() != null) {

                    selectedBrands.addAll(CollageSelection.getInstance().getBackup().get(0).getBrands());
                }
            }
            // These go through the show methods, which also assign selectedMerchants and
            // selectedUsers.
            if (resultBundle.get("EXTRA_MERCHANT_LIST") != null) {

                showSelectedBrands((ArrayList<Merchant>) resultBundle.get("EXTRA_MERCHANT_LIST"));
            }

            if (resultBundle.get("EXTRA_USER_LIST") != null) {

                showSelectedFriends((ArrayList<User>) resultBundle.get("EXTRA_USER_LIST"));
            }

            if (isMulti) {

                // The count badge appears only for more than one preview. For example, 3 previews
                // show "3", while a single preview hides the badge.
                if (CollageSelection.getInstance().getPreviews() != null
                        && CollageSelection.getInstance().getPreviews().size() > 1) {

                    imgCountTv.setVisibility(View.VISIBLE);
                    imgCountTv.setText(CollageSelection.getInstance().getPreviews().size() + "");
                } else {

                    imgCountTv.setVisibility(View.GONE);
                }
            } else {

                imgCountTv.setVisibility(View.GONE);
            }
            // Restores the comment from an earlier visit. Placing the cursor at the end makes
            // insertTag, which inserts at the selection, add text after it.
            edtComment.setText(resultBundle.getString("EXTRA_COMMENT", ""));
            edtComment.setSelection(edtComment.length());
        }

        int margin = DensityUtils.dipToPx(2);
        rvPostTaggedBrands.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPostTaggedBrands.addItemDecoration(new MarginDecoration(margin, margin, 0, 0));
        rvPostTaggedFriends.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPostTaggedFriends.addItemDecoration(new MarginDecoration(margin, margin, 0, 0));

        // Must run before publishPost can be tapped, because publishPost hands permissionRequest
        // to PermissionManager.
        initPermissionRequest();

        // The ShareChannel tags let submitPost and onSuccess map a checked box to its channel
        // without a lookup table.
        cbWechatMoment.setTag(ShareChannel.WECHAT_MOMENT);
        cbWechatFriend.setTag(ShareChannel.WECHAT_FRIEND);
        cbWeibo.setTag(ShareChannel.SINA);
        cbQq.setTag(ShareChannel.QQ_FRIEND);

        shareCheckBoxes = new ArrayList<>();
        shareCheckBoxes.add(cbWechatMoment);
        shareCheckBoxes.add(cbWechatFriend);
        shareCheckBoxes.add(cbWeibo);
        shareCheckBoxes.add(cbQq);

        loadFeaturedTags();

        // The collage's tag is inserted only if the restored comment does not already contain it,
        // so coming back to this screen does not add it twice.
        if (CollageSelection.getInstance().getTag() != null
                && !edtComment.getText().toString().contains(CollageSelection.getInstance().getTag().getTag())) {

            insertTag(CollageSelection.getInstance().getTag().getTag());
        }
        // Counts and styles the initial text, including any inserted tag, before the watcher
        // exists.
        updateCharacterCount(edtComment.getText());
        // The watcher is attached only after the programmatic edits above, so inserting the
        // initial "#tag " does not open the hashtag picker. insertTag adds more than one character
        // at a time, so it never passes the single-character check either.
        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing a single '#' opens the hashtag picker
                if (count == 1 && s.charAt(start) == '#') {

                    // Request code 1807 is handled in onActivityResult. There insertTag sees the
                    // '#' just typed before the cursor and adds only the tag name.
                    Intent intent = new Intent(PostSubmitActivity.this, HashTagSelectActivity.class);
                    startActivityForResult(intent, 1807);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, so spans and the counter always match the current text.
                updateCharacterCount(s);
            }
        });
    }

    /**
     * Applies TagManager's spans to the editable in place, then shows length against 300. For
     * example, 42 characters show "42 / 300".
     */
    private void updateCharacterCount(Editable editable) {

        TagManager.applySpans(editable, false, false, null);
        txtLimitDescription.setText(String.format(LocaleManager.getInstance().getLocale(), "%d / %d", editable.length(), 300));
    }

    /**
     * When the tag list is null, the row keeps its layout state. An empty list hides the row.
     * Otherwise each featured tag appears as a chip that inserts the tag at the cursor.
     */
    private void loadFeaturedTags() {

        final List<Tag> tags = TagManager.getInstance().getTags(TagManager.TagFilter.Featured);
        if (tags == null) {

            return;
        }

        if (tags.isEmpty()) {

            rvTags.setVisibility(View.GONE);
            return;
        }

        TagListAdapter tagListAdapter = new TagListAdapter(TagListAdapter.TagStyle.GREY, tag -> insertTag(tag.getTag()));
        rvTags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTags.addItemDecoration(new RecyclerView.ItemDecoration() {

            // The first chip gets double the left margin, so 8dp becomes 16dp on its left. The
            // other chips get 0 on the left, and every chip gets 8dp on the right.
            int margin = DensityUtils.dipToPxRounded(8);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                if (parent.getChildLayoutPosition(view) == 0) {

                    outRect.left = 2 * margin;
                } else {

                    outRect.left = 0;
                }
                outRect.right = margin;
                outRect.top = 0;
                outRect.bottom = 0;
            }
        });
        rvTags.setAdapter(tagListAdapter);
        tagListAdapter.setTags(tags);
        tagListAdapter.setScreen(UrlConfig.SourceScreen.POST_SUBMIT_ACTIVITY);
        rvTags.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.moreTag)
    void moreTag() {

        // Records the tap, then opens the same picker as typing '#', with the same request code
        // 1807.
        Track recordTrack = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef("MoreTopic").setTargetType(ActionElement.VIEW).setTargetRef("SearchTopic");
        AnalyticsManager.getInstance().record(recordTrack);
        Intent intent = new Intent(this, HashTagSelectActivity.class);
        startActivityForResult(intent, 1807);
    }

    /**
     * Saves the parsed tags to history, then disables Publish so repeated taps cannot start a
     * second submission. Publish is enabled again on permission denial, on any non-OK activity
     * result, or on onFailure. The permission result for 1806 arrives in
     * onRequestPermissionsResult.
     */
    @OnClick(R.id.tvPublish)
    void publishPost() {

        List<Tag> seeds = TagManager.parseTags(edtComment.getText().toString());
        for (Tag t : seeds) {

            TagManager.getInstance().addToHistory(t);
        }
        tvPublish.setEnabled(false);

        trackPublishClick();

        ActivityUtil.hideKeyboard(this);

        PermissionManager.getInstance().requestPermission(permissionRequest, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1806);
    }

    /**
     * Only a box turning checked does anything. If its channel is unavailable, an error is shown
     * and the box is unchecked again. That fires this handler with an unchecked box, which returns
     * at once. An available channel records a share-channel tap.
     */
    @OnCheckedChanged({R.id.cbWechatMoment,
            R.id.cbWechatFriend,
            R.id.cbWeibo,
            R.id.cbQq})
    void onCheckboxChanged(final CheckBox checkBox) {

        if (checkBox.isChecked()) {

            if (!ShareManager.getInstance().isChannelAvailable((ShareChannel) checkBox.getTag())) {

                ErrorDialogUtils.showErrorMessage(PostSubmitActivity.this,
                        ShareManager.getInstance().getNotInstalledMessage((ShareChannel) checkBox.getTag()));

                checkBox.setChecked(false);
            } else {

                String channel = "";
                switch (checkBox.getId()) {

                    case R.id.cbWechatMoment:
                        channel = "WeChat-Moments";
                        break;
                    case R.id.cbWechatFriend:
                        channel = "WeChat-Friends";
                        break;
                    case R.id.cbWeibo:
                        channel = "Weibo";
                        break;
                    case R.id.cbQq:
                        channel = "QQ-Friends";
                        break;
                }
                AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef("Share")
                        .setTargetType(ActionElement.CHANNEL)
                        .setTargetRef(channel));
            }
        }
    }

    /**
     * Builds a fresh Post each call from the current selections and the trimmed comment. group is
     * null for a single-profile post. Item type 2 posts as a merchant: role 9 sets
     * isMerchantIdentity to 0, role 8 sets it to 1, and any other role leaves it unset. The
     * service intent carries no extras. The post and the checked channels are left in
     * CollageSelection before the service starts. The activity then reports RESULT_OK and
     * finishes.
     */
    private void submitPost(ProfileItem profileItem, String group) {

        Post post = new Post();
        if (this.post == null) {

            this.post = post;
        }
        post.setMerchantList(selectedMerchants);
        post.setSkuList(selectedSkus);
        post.setBrandList(selectedBrands);
        post.setPostText(
                edtComment == null
                        ? ""
                        : edtComment.getText().toString().trim()
        );
        post.setUserList(selectedUsers);
        if (group != null) {

            post.setGroupKey(group);
        }
        if (profileItem.getItemType() == 2) {

            int merchantId = profileItem.getMerchantItem().getMerchantId();
            post.setMerchantId(merchantId);
            post.setMerchant(profileItem.getMerchantItem());

            // The role is looked up only under this post's merchant id, not across all of the
            // user's merchants.
            int role = findRoleForGroup(UserSession.getInstance().getUser(), merchantId);
            if (role == 9) {

                post.setIsMerchantIdentity(0);
            } else if (role == 8) {

                post.setIsMerchantIdentity(1);
            }
        }
        post.setUser(UserSession.getInstance().getUser());
        post.setUserKey(UserSession.getInstance().getUserKey());
        post.setMulti(isMulti);
        CollageSelection.getInstance().setPost(post);
        Intent startIntent = new Intent(MyApplication.appContext, CreatePostService.class);
        List<ShareChannel> shareChannels = new ArrayList<>();
        for (CheckBox cb : shareCheckBoxes) {

            if (cb.isChecked()) {

                shareChannels.add((ShareChannel) cb.getTag());
            }
        }
        // Checked channels are appended to CollageSelection's sections in checkbox order.
        CollageSelection.getInstance().getSections().addAll(shareChannels);
        startService(startIntent);

        ShareManager.getInstance().setDelayed();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Walks every merchant entry in the map's iteration order and returns the first code that is 9
     * or 8. For example, {12: [3, 8]} gives 8. It returns -1 when the user has no merchant groups
     * or neither code appears.
     */
    private int getMerchantRole(User user) {

        boolean isMerchant = user.getUserMerchantSecurityGroupArray() != null
                && !user.getUserMerchantSecurityGroupArray().isEmpty();
        if (!isMerchant) {

            return -1;
        }
        for (Map.Entry<Integer, Integer[]> entry : user.getUserMerchantSecurityGroupArray().entrySet()) {

            for (int groupCode : entry.getValue()) {

                if (groupCode == 9
                        || groupCode == 8) {

                    return groupCode;
                }
            }
        }
        return -1;
    }

    /**
     * Like getMerchantRole but limited to one merchant id. For example, with roles [5, 9] under
     * that id it returns 9, and -1 when neither code is listed.
     */
    private int findRoleForGroup(final User user, int group) {

        boolean isMerchant = user.getUserMerchantSecurityGroupArray() != null
                && !user.getUserMerchantSecurityGroupArray().isEmpty();
        if (!isMerchant) {

            return -1;
        }
        Integer[] allRoles = user.getUserMerchantSecurityGroupArray().get(group);
        for (int role : allRoles) {

            if (role == 9
                    || role == 8) {

                return role;
            }
        }
        return -1;
    }

    /**
     * Tapping the preview only reveals the camera button, which then leads back to editing.
     */
    @OnClick(R.id.imgPreview)
    public void closePicture() {

        btnCamera.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnCamera)
    void btnCameraClicked() {

        // Records the edit tap, then leaves through onBackPressed so the comment is still returned
        // to the caller.
        trackEditClick();
        onBackPressed();
    }

    /**
     * Returns the current comment under the same EXTRA_RESULT_BUNDLE and EXTRA_COMMENT keys that
     * onCreate reads, with RESULT_CANCELED. The caller can therefore reopen this screen with the
     * text restored.
     */
    @Override
    public void onBackPressed() {

        Bundle results = new Bundle();
        results.putString("EXTRA_COMMENT", edtComment.getText().toString());

        Intent data = new Intent();
        data.putExtra("EXTRA_RESULT_BUNDLE", results);

        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only 1806 is handled here. A grant runs permissionRequest, or just re-enables Publish if
        // it is missing. A denial re-enables Publish so the user can try again. Other codes go to
        // the superclass.
        switch (requestCode) {

            case 1806: {

                if (grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        if (permissionRequest != null) {

                            permissionRequest.onGranted();
                        } else {

                            tvPublish.setEnabled(true);
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                        tvPublish.setEnabled(true);
                    }
                }
                break;
            }
            default: {

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result from any picker re-enables Publish and stops further handling.
        if (resultCode != Activity.RESULT_OK) {

            tvPublish.setEnabled(true);
        }
        if (resultCode != Activity.RESULT_OK) {

            return;
        }

        switch (requestCode) {

            // The merchant picker's result replaces the tagged merchants and refreshes their
            // summary and logos.
            case 1801: {

                Bundle b = data.getBundleExtra("EXTRA_RESULT_BUNDLE");
                selectedMerchants = (ArrayList<Merchant>) b.getSerializable("EXTRA_RESULT");
                showSelectedBrands(selectedMerchants);
            }
            break;

            // Replaces the tagged SKU list with the list returned in the bundle.
            case 1804:
                Bundle b = data.getBundleExtra("EXTRA_RESULT_BUNDLE");
                selectedSkus = (ArrayList<Sku>) b.get("KEY_LIST_SKU_TAG");
                break;

            case 1802: {

                // The friend picker's result replaces the tagged friends and refreshes their
                // summary and avatars.
                Bundle c = data.getBundleExtra("EXTRA_RESULT_BUNDLE");
                selectedUsers = (ArrayList<User>) c.getSerializable("EXTRA_RESULT");
                showSelectedFriends(selectedUsers);
                break;
            }
            // The chosen profiles replace the queue. The first is submitted at once under a new
            // group key, and the rest wait for onSuccess. For example, 3 profiles submit one now
            // and leave 2 queued. An empty choice submits nothing and leaves Publish disabled.
            case 1805: {

                ArrayList<ProfileItem> result = (ArrayList<ProfileItem>) data.getSerializableExtra("EXTRA_PROFILE_LIST");
                pendingProfiles.clear();
                pendingProfiles.addAll(result);
                if (!pendingProfiles.isEmpty()) {

                    // All posts for the selected profiles share one group key
                    groupKey = StringUtils2.randomUuid();
                    submitPost(pendingProfiles.get(0), groupKey);
                    pendingProfiles.remove(0);
                }
                break;
            }
            case 1807: {

                // Picker results without RESULT_TAG are ignored.
                if (data.hasExtra("RESULT_TAG")) {

                    String tag = data.getStringExtra("RESULT_TAG");
                    insertTag(tag);
                }
                break;
            }

            default: {

                break;
            }

        }
    }

    /**
     * Inserts at the selection end. The '#' is left out when the character just before the
     * selection start is already '#'. For example, "Hi #" with the cursor at 4 and tag "summer"
     * becomes "Hi #summer ". The trailing space ends the tag.
     */
    private void insertTag(String tag) {

        boolean hashExists = !TextUtils.isEmpty(edtComment.getText())
                && edtComment.getSelectionStart() >= 1
                && edtComment.getText().charAt(edtComment.getSelectionStart() - 1) == '#';
        edtComment.getEditableText().replace(edtComment.getSelectionEnd(), edtComment.getSelectionEnd(),
                (hashExists ? "" : "#") + tag + " ");
    }

    /**
     * Stores the list, then shows the first name plus how many others there are. For example,
     * [Ann, Bob, Cy] shows "Ann (2)". A null or empty list clears only the text.
     */
    private void showSelectedFriends(ArrayList<User> selectedUsers) {

        this.selectedUsers = selectedUsers;
        if (this.selectedUsers != null && !this.selectedUsers.isEmpty()) {

            if (this.selectedUsers.size() > 1) {

                String descMerchantName = String.format(LocaleManager.getInstance().getLocale(), "%s (%d)", this.selectedUsers.get(0).getDisplayName(), this.selectedUsers.size() - 1);
                tvSelectedFriend.setText(descMerchantName);
            } else {

                tvSelectedFriend.setText(this.selectedUsers.get(0).getDisplayName());
            }

            UserImageRVAdapter adapter = new UserImageRVAdapter(this, this.selectedUsers, null);
            rvPostTaggedFriends.setAdapter(adapter);
        } else {

            tvSelectedFriend.setText("");
        }
    }

    /**
     * Same rule as showSelectedFriends, using merchant names and a logo row. For example, two
     * merchants show "First (1)".
     */
    private void showSelectedBrands(ArrayList<Merchant> results) {

        selectedMerchants = results;
        if (selectedMerchants != null && !selectedMerchants.isEmpty()) {

            if (selectedMerchants.size() > 1) {

                String descMerchantName = String.format(LocaleManager.getInstance().getLocale(), "%s (%d)", selectedMerchants.get(0).getMerchantName(), selectedMerchants.size() - 1);
                tvSelectedBrand.setText(descMerchantName);
            } else {

                tvSelectedBrand.setText(selectedMerchants.get(0).getMerchantName());
            }

            LogoImageRVAdapter adapter = new LogoImageRVAdapter(this, selectedMerchants, null, null);
            rvPostTaggedBrands.setAdapter(adapter);
        } else {

            tvSelectedBrand.setText("");
        }
    }

    @OnClick(R.id.btnAddBrand)
    protected void handleAddBrand() {

        // Sends the current merchant selection so the picker opens with it pre-selected. The
        // result returns with code 1801.
        Intent intent = new Intent(this, BrandSelectActivity.class);
        Bundle merchantBundle = new Bundle();
        merchantBundle.putSerializable("EXTRA_SELECTED_BRAND", selectedMerchants);
        intent.putExtra("EXTRA_SELECTED_BRAND_BUNDLE", merchantBundle);
        startActivityForResult(intent, 1801);
    }

    @OnClick(R.id.btnAddFriend)
    protected void handleAddFriend() {

        // Sends the current friend selection so the picker opens with it pre-selected. The result
        // returns with code 1802.
        Intent intent = new Intent(this, FriendSelectActivity.class);
        Bundle userBundle = new Bundle();
        userBundle.putSerializable("EXTRA_SELECTED_FRIEND", selectedUsers);
        intent.putExtra("EXTRA_SELECTED_FRIEND_BUNDLE", userBundle);
        startActivityForResult(intent, 1802);
    }

    /**
     * Called after a post completes. If profiles remain, it submits the next one with the same
     * group key. Once the queue is empty, it enqueues one share per checked channel using the
     * first post and the cropped bitmap, then finishes with RESULT_OK.
     */
    @Override
    public void onSuccess() {

        // Share only once every pending profile has been posted
        if (pendingProfiles.isEmpty()) {

            for (CheckBox cb : shareCheckBoxes) {

                if (cb.isChecked()) {

                    final ShareObject shareObject = new ShareObject(ShareManager.ShareType.POST, (ShareChannel) cb.getTag(), post, null, croppedBitmap);
                    ShareManager.getInstance().enqueue(shareObject);
                }
            }
            ShareManager.getInstance().setDelayed();
            setResult(Activity.RESULT_OK);
            finish();
        } else {

            submitPost(pendingProfiles.get(0), groupKey);
            pendingProfiles.remove(0);
        }
    }

    @Override
    public void onFailure() {

        // Re-enables Publish so the user can retry.
        tvPublish.setEnabled(true);
    }

    /**
     * Builds the callback only once. With no logged-in user, nothing happens and Publish stays
     * disabled. A user holding role 9 or 8 picks profiles in ProfileSelectActivity, with the
     * result returning as 1805. Anyone else posts once as themselves with no group key.
     */
    private void initPermissionRequest() {

        if (permissionRequest == null) {

            permissionRequest = () -> {
                final User user = UserSession.getInstance().getUser();
                if (user != null) {

                    int role = getMerchantRole(user);
                    if (role == 9 || role == 8) {

                        Intent intent = new Intent(PostSubmitActivity.this, ProfileSelectActivity.class);
                        intent.putExtra("EXTRA_PROFILE_ROLE", role);
                        startActivityForResult(intent, 1805);
                    } else {

                        submitPost(new ProfileItem(user), null);
                    }
                }
            };
        }
    }

    /**
     * Curator status is checked first, so a curator who is also a merchant is tracked as Curator.
     * Merchant status applies only when getIsMerchant is 1. The author ref is always the session's
     * user key.
     */
    @Override
    public Track buildPageTrack() {

        AuthorType authorType;
        ReferrerType referrerType;
        User user = UserSession.getInstance().getUser();
        if (user != null && user.isCurator()) {

            authorType = AuthorType.Curator;
            referrerType = ReferrerType.Curator;
        } else if (user != null && user.getIsMerchant() == 1) {

            authorType = AuthorType.MerchantUser;
            referrerType = ReferrerType.MerchantUser;
        } else {

            authorType = AuthorType.User;
            referrerType = ReferrerType.User;
        }
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Post")
                .setViewRef("")//EMPTY
                .setViewLocation("Editor-Post")
                .setViewParameters("")//EMPTY
                .setViewDisplayName("")//EMPTY
                .setMerchantCode("")//EMPTY
                .setBrandCode("")//EMPTY
                .setAuthorType(authorType)
                .setAuthorRef(UserSession.getInstance().getUserKey())
                .setReferrerType(referrerType)
                .setReferrerRef("");//EMPTY
    }

    /**
     * A finished share supplies a new view key that later tracks use.
     */
    @Override
    public void onShareFinished(@NonNull String message) {

        setViewKey(message);
    }

    /**
     * Records the Publish tap against this screen's view key, targeting MyProfile.
     */
    private void trackPublishClick() {

        Track recordTrack = new Track(AnalyticsApi.Type.Action);
        recordTrack
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("Publish")
                .setTargetType("View")
                .setTargetRef("MyProfile");
        AnalyticsManager.getInstance().record(recordTrack);
    }

    /**
     * Records the Edit tap that goes back to the product-tag editor.
     */
    private void trackEditClick() {
        Track recordTrack = new Track(AnalyticsApi.Type.Action);
        recordTrack
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("Edit")
                .setTargetType("View")
                .setTargetRef("Editor-ProductTag");
        AnalyticsManager.getInstance().record(recordTrack);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @OnClick(R.id.close_btn)
    void closeActivity() {

        onBackPressed();
    }

    /**
     * Detaches the adapters from both tagged rows before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {

        if (rvPostTaggedBrands != null) {

            rvPostTaggedBrands.setAdapter(null);
        }
        if (rvPostTaggedFriends != null) {

            rvPostTaggedFriends.setAdapter(null);
        }
        super.onDestroy();
    }

    @OnClick(R.id.add_topic)
    void onAddTopic() {

        // Only records the tap. No picker is opened here.
        Track recordTrack = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef("AddTopic").setTargetType(ActionElement.VIEW).setTargetRef("SearchTopic");
        AnalyticsManager.getInstance().record(recordTrack);
    }

    @OnClick(R.id.imgPreview)
    void onPreviewImageClick() {

        // Records the tap as an edit, then leaves through onBackPressed so the comment is returned
        // to the caller.
        Track recordTrack = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef("Edit").setTargetType(ActionElement.VIEW).setTargetRef("Editor-ProductTag");
        AnalyticsManager.getInstance().record(recordTrack);
        onBackPressed();
    }

}

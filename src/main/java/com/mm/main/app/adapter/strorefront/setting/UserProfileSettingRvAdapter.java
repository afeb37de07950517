/*
 * Shows the user profile settings as a list of rows: a photo header, text rows with an arrow or a
 * QR icon, and dividers. Each SettingItem2's type ordinal picks the layout and holder. Binding
 * fills in the text, and fills the photo from either a bitmap set by the caller or a resized
 * profile image URL. Taps on the photo or a text row go through a weak reference back to the
 * adapter's activity. Depending on the row's kind, the activity opens a picker or editor, or
 * another activity is started for a result. Most of these actions run only when the activity is a
 * UserProfileSettingActivity.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.setting.AccChangeDisplayNameActivity;
import com.mm.main.app.activity.storefront.setting.IDResubmitActivity;
import com.mm.main.app.activity.storefront.setting.UserProfileSettingActivity;
import com.mm.main.app.checkout.SettingItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserProfileSettingRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies resources and starts other screens; click handlers cast it to
     * UserProfileSettingActivity when they need its picker methods.
     */
    private final Activity activity;
    /**
     * A copy of the constructor's list, so later changes to the caller's list are not seen here.
     */
    private List<SettingItem2> items;
    /**
     * 15 dp converted to pixels when the adapter is built; used as the title's left margin.
     */
    private int leftMargin = DensityUtils.dipToPx(15);
    private int titleFontSize = 14;
    /**
     * Divider row height in dp, converted to pixels when each divider holder is created.
     */
    private int dividerHeight = 10;

    /**
     * When non-null, shown instead of loading the profile image URL. setProfileBitmap does not
     * notify the adapter, so a new bitmap appears only when the info row is next bound.
     */
    private Bitmap profileBitmap;

    private Bitmap getProfileBitmap() {
        return profileBitmap;
    }

    public void setProfileBitmap(Bitmap photoBitmap) {
        this.profileBitmap = photoBitmap;
    }

    public UserProfileSettingRvAdapter(Activity activity, List<SettingItem2> items) {
        this.activity = activity;
        // Throws if items is null, since the list is copied here.
        this.items = new ArrayList<>(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType.
        SettingItem2.SettingItemType type = SettingItem2.SettingItemType.values()[viewType];
        switch (type) {
            case TYPE_USER_INFO:
                View viewUserInfo = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_profile_setting_info_view, parent, false);
                return new ViewHolderUserProfileInfo(viewUserInfo, this);

            // Rows with an image reuse the arrow layout; bindTextArrow shows the QR icon only for
            // them.
            case TYPE_TEXT_WITH_IMAGE:
            case TYPE_TEXT_ARROW:
                View viewTextArrow = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_text_item_arrow, parent, false);
                return new ViewHolderTextArrow(viewTextArrow, this);

            case TYPE_DIVIDER:
                View divider = LayoutInflater.from(parent.getContext()).inflate(R.layout.divider_item, parent, false);
                RecyclerView.ViewHolder dividerHolder = new DividerViewHolder(divider);
                // Replaces the inflated height with dividerHeight, converted from dp to pixels.
                dividerHolder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(dividerHeight)));
                return dividerHolder;

            // Unknown types yield no holder.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingItem2 item = items.get(position);
        // Divider rows have no case here and keep their inflated look.
        switch (item.getType()) {
            case TYPE_USER_INFO:
                ViewHolderUserProfileInfo infoViewHolder = (ViewHolderUserProfileInfo) holder;
                bindUserInfo(item, infoViewHolder);
                break;

            case TYPE_TEXT_WITH_IMAGE:
            case TYPE_TEXT_ARROW:
                ViewHolderTextArrow textViewHolder = (ViewHolderTextArrow) holder;
                // The kind and user are stored on the holder before the text is bound, because
                // click handling reads them later.
                textViewHolder.setSettingItem(item.getKind());
                textViewHolder.setUser(item.getUser());
                bindTextArrow(item, textViewHolder);
                break;

        }
    }

    private void bindUserInfo(SettingItem2 item, ViewHolderUserProfileInfo holder) {
        String profileImage = ImageUrlUtil.buildResizedImageUrl(item.getUser().getProfileImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);

        // A bitmap set through setProfileBitmap wins. Otherwise the loader shows a placeholder
        // until the resized image URL loads.
        if (getProfileBitmap() == null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadImageWithPlaceholder(profileImage, R.drawable.placeholder, holder.civProfilePhoto);
        } else {
            holder.civProfilePhoto.setImageBitmap(profileBitmap);
        }
    }

    private void bindTextArrow(SettingItem2 item, ViewHolderTextArrow holder) {

        // Replaces the title's layout params on every bind, applying the left margin with
        // wrap-content size.
        holder.tvSettingTitle.setLayoutParams(createMargins(leftMargin, 0, 0, 0));
        holder.tvSettingTitle.setText(item.getTitle());

        holder.tvSettingContent.setText(item.getText());

        // Both texts use one size, read in pixels from the large standard font dimension.
        setTextSizePx(holder.tvSettingTitle, activity.getResources().getDimensionPixelOffset(R.dimen.standard_font_size_large));
        setTextSizePx(holder.tvSettingContent, activity.getResources().getDimensionPixelOffset(R.dimen.standard_font_size_large));
        // For other rows the QR icon is INVISIBLE rather than GONE, so it still takes up its space
        // and the row layout does not shift.
        if (item.getType() == SettingItem2.SettingItemType.TYPE_TEXT_WITH_IMAGE) {
            holder.qrCode.setVisibility(View.VISIBLE);
        } else {
            holder.qrCode.setVisibility(View.INVISIBLE);
        }
    }

    private void setTextSizePx(TextView tv, int size) {
        // COMPLEX_UNIT_PX keeps the pixel value from being scaled by density a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    //setting margins
    private RelativeLayout.LayoutParams createMargins(int l, int t, int r, int b) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(l, t, r, b);
        return param;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This ordinal is the view type decoded by onCreateViewHolder.
        return items.get(position).getType().ordinal();
    }

    /**
     * Keeps only a weak reference to the adapter, so the holder does not keep the adapter, and
     * through it the activity, alive.
     */
    public static class ViewHolderUserProfileInfo extends RecyclerView.ViewHolder {
        @BindView(R.id.civProfilePhoto)
        CircleImageView civProfilePhoto;
        WeakReference<UserProfileSettingRvAdapter> adapterRef;
        protected Unbinder unbinder;

        ViewHolderUserProfileInfo(View itemView, UserProfileSettingRvAdapter adapter) {
            super(itemView);
            this.adapterRef = new WeakReference<>(adapter);
            unbinder = ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.civProfilePhoto)
        void onClickPhoto() {
            // Each link is checked because the adapter may already be collected; activities of any
            // other type ignore the tap.
            if (adapterRef != null && adapterRef.get() != null && adapterRef.get().activity instanceof UserProfileSettingActivity) {
                ((UserProfileSettingActivity) adapterRef.get().activity).showPhotoPicker();
            }
        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View rootView) {
            super(rootView);

        }
    }

    public static class ViewHolderTextArrow extends RecyclerView.ViewHolder {
        @BindView(R.id.setting_title)
        TextView tvSettingTitle;
        @BindView(R.id.setting_content)
        TextView tvSettingContent;
        @BindView(R.id.arrow)
        ImageView arrow;
        @BindView(R.id.qrcode)
        ImageView qrCode;
        /**
         * Set on every bind. openSetting switches on it, so binding must happen before a click
         * reaches that method.
         */
        SettingItem2.SettingItemKind settingItem;
        User user;
        WeakReference<UserProfileSettingRvAdapter> adapterRef;
        protected Unbinder unbinder;


        void setSettingItem(SettingItem2.SettingItemKind itemKind) {
            this.settingItem = itemKind;
        }

        public void setUser(User user) {
            this.user = user;
        }


        ViewHolderTextArrow(View itemView, UserProfileSettingRvAdapter adapter) {
            super(itemView);
            this.adapterRef = new WeakReference<>(adapter);
            unbinder = ButterKnife.bind(this, itemView);
            // One click listener is attached to the whole row when the holder is created, and it
            // is given this holder.
            itemView.setOnClickListener(new TextArrowClickListener(this));
        }

        final void handleClick(View v) {
            openSetting();
        }

        private void openSetting() {
            // Stops silently once the adapter has been collected.
            if (null == adapterRef || null == adapterRef.get()) return;
            // Kinds not listed here do nothing.
            switch (settingItem) {
                case SETTING_ITEM_NICKNAME:
                    if (adapterRef.get().activity instanceof UserProfileSettingActivity) {
                        ((UserProfileSettingActivity) adapterRef.get().activity).openNickNameEditor();
                    }
                    break;
                case SETTING_ITEM_NAME:
                    // The name and ID card rows start activities for a result, using request codes
                    // 9874 and 9876. The activity's result handling tells the two apart by these
                    // codes.
                    Intent intentName = new Intent(adapterRef.get().activity, AccChangeDisplayNameActivity.class);
                    // The user stored by setUser during binding travels as an extra under the key
                    // USER_DETAIL.
                    intentName.putExtra("USER_DETAIL", user);
                    adapterRef.get().activity.startActivityForResult(intentName, 9874);
                    break;
                case SETTING_ITEM_GENDER:
                    if (adapterRef.get().activity instanceof UserProfileSettingActivity) {
                        ((UserProfileSettingActivity) adapterRef.get().activity).showGenderPicker();
                    }
                    break;
                case SETTING_ITEM_COUNTRY:
                    if (adapterRef.get().activity instanceof UserProfileSettingActivity) {
                        ((UserProfileSettingActivity) adapterRef.get().activity).showCountryPicker();
                    }
                    break;
                case SETTING_ITEM_CARD:
                    Intent intentCard = new Intent(adapterRef.get().activity, IDResubmitActivity.class);
                    adapterRef.get().activity.startActivityForResult(intentCard, 9876);
                    break;
                case SETTING_ITEM_DOB:
                    if (adapterRef.get().activity instanceof UserProfileSettingActivity) {
                        ((UserProfileSettingActivity) adapterRef.get().activity).showDateOfBirthPicker();
                    }
                    break;
                case SETTING_ITEM_QRCODE:
                    if (adapterRef.get().activity instanceof UserProfileSettingActivity) {
                        ((UserProfileSettingActivity) adapterRef.get().activity).openQrCode();
                    }
                    break;
                case SETTING_ITEM_ACCT_LOCATION:
                    if (adapterRef.get().activity instanceof UserProfileSettingActivity) {
                        ((UserProfileSettingActivity) adapterRef.get().activity).showLocationPicker();
                    }
                    break;
            }
        }
    }
}

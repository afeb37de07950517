/*
 * Shows the general settings list, where each item's type picks both the row layout and how it is
 * bound. `getItemViewType` returns the type's enum ordinal, and `onCreateViewHolder` turns that
 * number back into the type. Text rows, with or without an icon, and red text rows share one
 * holder class over two layouts. Dividers get an empty holder with a fixed height. Each holder
 * creation also caches the app version string and a commit id from metadata in fields. Binding
 * reads these, together with the push registration id, to fill the value text of rows that carry
 * an action.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.checkout.SettingItem;
import com.mm.main.app.manager.PushManager;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class GeneralSettingsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SettingItem> items;
    private View.OnClickListener listener;
    private String appVersion;
    private String gitHeadCommitId;

    public GeneralSettingsRvAdapter(List<SettingItem> s) {
        items = new ArrayList<>(s);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Reverses `getItemViewType`. For example, a type with ordinal 2 arrives as 2 and maps
        // back through `values()[2]`.
        final SettingItem.SettingItemType type = SettingItem.SettingItemType.values()[viewType];

        // Runs on every holder creation, before that holder is bound, so the cached fields are set
        // before any action row reads them. If the lookup fails they keep their earlier values or
        // stay null.
        try {
            PackageInfo pInfo;
            pInfo = parent.getContext().getPackageManager().getPackageInfo(parent.getContext().getPackageName(), 0);
            // For example, `versionName` "2.1" and `versionCode` 45 give "2.1 (45)".
            appVersion = String.format("%s (%s)", pInfo.versionName, pInfo.versionCode);
            gitHeadCommitId = AppContext.getMetaData("GIT_HEAD_COMMIT_ID");
        } catch (
                PackageManager.NameNotFoundException e) {
            AppLogger.debug(this.toString(), e.getMessage());
            AppLogger.reportException(this.toString(), e, e.getMessage(), "NAME", parent.getContext().getPackageName());
        }

        switch (type) {
            // Icon rows and plain text rows use the same layout. Binding decides whether the icon
            // shows.
            case TYPE_ICON_TEXT:
            case TYPE_TEXT:
                RecyclerView.ViewHolder holder = new ViewHolderSettingsItem(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_settings, parent, false));
                return holder;
            case TYPE_RED_TEXT:
                RecyclerView.ViewHolder redHolder = new ViewHolderSettingsItem(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_text_settings, parent, false));
                return redHolder;
            case TYPE_DIVIDER:
                RecyclerView.ViewHolder dividerViewHolder = new DividerViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.divider_user_settings, parent, false));

                // Replaces the inflated params with full width and a height of 20 dp converted to
                // pixels.
                dividerViewHolder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dipToPx(20)));

                return dividerViewHolder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SettingItem item = items.get(position);

        // Divider rows match no case and get no data, tag or listener.
        switch (item.getType()) {
            case TYPE_ICON_TEXT:
                ViewHolderSettingsItem vh = (ViewHolderSettingsItem) holder;
                // Icon visibility is set on every bind, so it does not depend on the layout's
                // default.
                vh.imgIcon.setVisibility(View.VISIBLE);
                vh.imgIcon.setImageResource(item.getIcon());
                vh.settingTitle.setText(item.getText());
                vh.itemView.setTag(position);
                vh.itemView.setOnClickListener(listener);
                break;
            case TYPE_TEXT:
                ViewHolderSettingsItem vho = (ViewHolderSettingsItem) holder;
                vho.imgIcon.setVisibility(View.GONE);
                vho.settingTitle.setText(item.getText());
                vho.itemView.setTag(position);
                vho.itemView.setOnClickListener(listener);
                break;
            case TYPE_RED_TEXT:
                ViewHolderSettingsItem redVH = (ViewHolderSettingsItem) holder;
                redVH.imgIcon.setVisibility(View.GONE);
                redVH.settingTitle.setText(item.getText());
                redVH.itemView.setTag(position);
                redVH.itemView.setOnClickListener(listener);
                break;
        }

        // Every action case casts to `ViewHolderSettingsItem`, so an item with an action must not
        // be a divider.
        if (item.getAction() != null) {
            switch (item.getAction()) {
                // Leaves the value text as it is.
                case CLEAR_CACHE:
                    break;
                case JPUSH_ID:
                    ((ViewHolderSettingsItem) holder).tvValue.setText(PushManager.getInstance().getRegistrationId());
                    break;
                case APP_VERSION:
                    ((ViewHolderSettingsItem) holder).tvValue.setText(appVersion);
                    break;
                case GIT_HEAD_VERSION:
                    ((ViewHolderSettingsItem) holder).tvValue.setText(gitHeadCommitId);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the `values()[viewType]` lookup in `onCreateViewHolder`.
        return items.get(position).getType().ordinal();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by all three text row types. The layouts it is used with must each contain the icon,
     * title and value ids.
     */
    public static class ViewHolderSettingsItem extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.imgIcon)
        ImageView imgIcon;

        @BindView(R.id.setting_title)
        TextView settingTitle;

        @BindView(R.id.tvValue)
        TextView tvValue;

        ViewHolderSettingsItem(View v) {
            super(v);
            unbinder = ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds the divider view and binds no views of its own.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View v) {
            super(v);
        }
    }
}

/*
 * Lists the settings menu in a RecyclerView, drawing each SettingsMenuItem as an icon-and-text
 * row, a text-only row, a logout button or a divider. getItemViewType returns the item's
 * MenuItemType ordinal, and onCreateViewHolder turns that number back into the enum to choose the
 * layout and holder, so both rely on the same enum order. onBindViewHolder fills the text rows,
 * tags clickable views with their position and attaches the one shared itemClickListener.
 */
package com.mm.main.app.adapter.strorefront.setting;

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

import com.mm.main.app.checkout.SettingsMenuItem;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class UserSettingsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SettingsMenuItem> settings;
    private View.OnClickListener itemClickListener;

    public UserSettingsRvAdapter(List<SettingsMenuItem> settings) {
        // The list is copied, so later changes to the caller's list do not reach the adapter; a
        // null list throws here.
        this.settings = new ArrayList<>(settings);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, e.g. the constant at ordinal 2 comes back
        // from values()[2].
        SettingsMenuItem.MenuItemType e = SettingsMenuItem.MenuItemType.values()[viewType];


        switch (e) {
            case TYPE_ICON_TEXT:
            // Both text types share one layout and holder; the bind step decides whether the icon
            // shows.
            case TYPE_TEXT: {View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_user_settings, parent, false);
                    view.setContentDescription("setting_item_text");
                    RecyclerView.ViewHolder viewHolder = new ViewHolderSettingsItem(view);

                return viewHolder;
            }

            case TYPE_VIEW: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_logout,
                        parent, false);
                RecyclerView.ViewHolder viewHolder = new ViewHolderLogout(view);
                return viewHolder;
            }
            case TYPE_DIVIDER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                                .divider_user_settings,
                        parent, false);
                RecyclerView.ViewHolder viewHolder = new DividerViewHolder(view);
                // Divider rows get fixed layout params: full width and 20 dp high, e.g. 40 px at
                // density 2.
                viewHolder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout
                        .LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(20)));
                return viewHolder;

            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingsMenuItem settingsMenuItem = settings.get(position);
        View vUpdateView = null;
        // Dividers have no case, so vUpdateView stays null and they get no click listener.
        switch (settingsMenuItem.getItemType()) {
            case TYPE_ICON_TEXT: {
                ViewHolderSettingsItem viewHolderSettingsItem = (ViewHolderSettingsItem) holder;
                // The item's getPosition() value is passed as the drawable resource id for the
                // icon.
                viewHolderSettingsItem.imgIcon.setVisibility(View.VISIBLE);
                ((ViewHolderSettingsItem) holder).imgIcon.setImageResource(settingsMenuItem.getPosition
                        ());
                viewHolderSettingsItem.settingTitle.setText(settingsMenuItem.getTitle());
                // The position tag lets the shared listener tell which setting was tapped.
                viewHolderSettingsItem.itemView.setTag(position);
                vUpdateView = viewHolderSettingsItem.itemView;
                break;
            }
            case TYPE_TEXT: {
                ViewHolderSettingsItem viewHolderSettingsItem = (ViewHolderSettingsItem) holder;
                viewHolderSettingsItem.imgIcon.setVisibility(View.GONE);
                viewHolderSettingsItem.settingTitle.setText(settingsMenuItem.getTitle());
                viewHolderSettingsItem.itemView.setTag(position);
                vUpdateView = viewHolderSettingsItem.itemView;
                break;
            }
            case TYPE_VIEW: {

                ViewHolderLogout viewHolderLogout = (ViewHolderLogout) holder;
                // For the logout row the tag and listener go on the button, not on the whole row.
                viewHolderLogout.btnLogout.setTag(position);
                vUpdateView = viewHolderLogout.btnLogout;

                break;
            }


        }

        // The listener is read at bind time, so one set after binding reaches rows only when they
        // rebind.
        if (vUpdateView != null) {
            vUpdateView.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        if (settings == null) return 0;
        return settings.size();
    }

    @Override
    public int getItemViewType(int position) {
        return settings.get(position).getItemType().ordinal();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolderSettingsItem extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.setting_title)
        TextView settingTitle;

        ViewHolderSettingsItem(View v) {
            super(v);
            unbinder = ButterKnife.bind(this, v);

        }
    }

    public static class ViewHolderLogout extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.btnLogoutProfile)
        View btnLogout;

        ViewHolderLogout(View v) {
            super(v);
            unbinder = ButterKnife.bind(this, v);

        }
    }

    /**
     * Has no bound views; its height is set in onCreateViewHolder.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View v) {
            super(v);


        }
    }
}

/*
 * Shows a swipeable list of shipping addresses, each with a checkbox, receiver, phone and street,
 * and reports select, edit and delete actions to an AddressActionListener. setItems copies rows
 * into the adapter's own list. onBindViewHolder tags each clickable view with its row position and
 * wires listeners, so the shared onClick can read the tag to find the row. Selection runs through
 * selectAddress, which marks one AddressItem as selected, refreshes all rows and reports the new
 * position along with the remembered selectedPosition. A swipe that reaches the default action
 * closes the row and, when closed, asks the listener to delete it.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.AddressItem;
import com.mm.main.app.checkout.AddressItem2;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.library.swipemenu.SwipeListener;
import com.mm.main.app.library.swipemenu.adapter.SwipeItemAdapter;
import com.mm.main.app.library.swipemenu.manager.SwipeItemManager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class SettingAddressRVAdapter extends SwipeItemAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Activity activity;
    /**
     * Receives select, edit and delete events. Selection checks it for null, but edit, delete and
     * swipe-delete call it directly, so it must be set before those can happen.
     */
    AddressActionListener actionListener;
    /**
     * Tracks swipe open and closed state; each bound row is registered with it by position.
     */
    public SwipeItemManager swipeManager = new SwipeItemManager(this);
    /**
     * Final, so setItems refills this list in place rather than replacing it.
     */
    private final List<AddressItem2> items = new ArrayList<>();
    /**
     * While true, binding a selected row records its position in selectedPosition. The first user
     * selection turns it off, and it stays off until setAutoSelectEnabled(true) is called.
     */
    private boolean autoSelectEnabled = true;
    /**
     * -1 means no selected row has been recorded yet. This value is what listeners receive as the
     * old selected position.
     */
    int selectedPosition = -1;
    /**
     * Only onDefaultAction reacts; the start and open callbacks are empty.
     */
    private SwipeListener swipeListener = new SwipeListener() {
        @Override
        public void onSwipeStart(boolean paramBoolean) {

        }

        @Override
        public void onSwipeOpened(boolean paramBoolean) {

        }

        @Override
        public void onDefaultAction(boolean isClosed, SwipeLayout swipeLayout) {
            // Reads the position stored on the layout by onBindViewHolder.
            int position = (int) swipeLayout.getTag();
            // The row is closed in every case, but deletion is reported only when isClosed is
            // true.
            swipeManager.closeItem(swipeLayout);
            if (isClosed) {
                //delete item
                actionListener.onItemDelete(position);
            }
        }
    };

    public SettingAddressRVAdapter(Activity activity, List<AddressItem2> items) {
        this.activity = activity;
        // Going through setItems copies the initial list, and a null list leaves the adapter
        // empty.
        this.setItems(items);
    }

    public void setActionListener(AddressActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setAutoSelectEnabled(boolean enabled) {
        this.autoSelectEnabled = enabled;
    }

    /**
     * A null argument is ignored and leaves the rows unchanged. Otherwise the contents are
     * replaced and every row is rebound.
     */
    public void setItems(List<AddressItem2> items) {
        if (this.items != null && items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, so decoding it with values() depends on
        // both places using the same enum order.
        AddressItem2.AddressItemType type = AddressItem2.AddressItemType.values()[viewType];
        switch (type) {
            case TYPE_ADDRESS:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_address_setting_item_view, parent, false);
                return new AddressSelectionViewHolder(view);

            // Only TYPE_ADDRESS has a layout here; any other type yields no holder.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AddressItem2 item = items.get(position);
        switch (item.getType()) {
            case TYPE_ADDRESS:
                final AddressSelectionViewHolder addressSelectionViewHolder = (AddressSelectionViewHolder) holder;
                // The row body, checkbox, checkbox area and address block all share the adapter's
                // onClick, which recovers the row from each view's tag. Rebinding a recycled
                // holder overwrites these tags with the new position.
                addressSelectionViewHolder.parentView.setOnClickListener(this);
                addressSelectionViewHolder.parentView.setTag(position);

                // Address rows are cast to AddressItem for their selection flag and address
                // fields.
                boolean isAddressSelected = ((AddressItem) item).isSelected();
                addressSelectionViewHolder.checkbox.setChecked(isAddressSelected);
                addressSelectionViewHolder.checkbox.setTag(position);
                addressSelectionViewHolder.checkbox.setOnClickListener(this);

                addressSelectionViewHolder.llCheckbox.setOnClickListener(this);
                addressSelectionViewHolder.llCheckbox.setTag(position);

                addressSelectionViewHolder.addressLL.setOnClickListener(this);
                addressSelectionViewHolder.addressLL.setTag(position);

                // The arrow reports edit directly, using the position captured when the row was
                // bound.
                addressSelectionViewHolder.imgArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.trackViewClick(v);
                        actionListener.onItemEdit(position);
                    }
                });

                addressSelectionViewHolder.txtReceiver.setText(((AddressItem) item).getAddress().getRecipientName());
                String phoneNumberFull = ((AddressItem) item).getAddress().getFullPhoneNumber();
                // The phone line is hidden when the number is null or empty, so no blank line
                // remains.
                if (!TextUtils.isEmpty(phoneNumberFull)) {
                    addressSelectionViewHolder.txtPhone.setText(phoneNumberFull);
                    (addressSelectionViewHolder.txtPhone).setVisibility(View.VISIBLE);
                } else {
                    (addressSelectionViewHolder.txtPhone).setVisibility(View.GONE);
                }
                addressSelectionViewHolder.txtStreet.setText(((AddressItem) item).getAddress().getFullAddress());
                // Configures the right-side swipe menu: linearDelete is named as the default view,
                // and rightMenu is pulled out from the right edge.
                addressSelectionViewHolder.swipeLayout.setDefaultViewRightID(R.id.linearDelete);
                addressSelectionViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                addressSelectionViewHolder.swipeLayout.addDrag(SwipeLayout.SwipeSide.Right,
                        addressSelectionViewHolder.swipeLayout.findViewById(R.id.rightMenu));
                // swipeListener reads this tag to know which row to delete.
                addressSelectionViewHolder.swipeLayout.setTag(position);

                (addressSelectionViewHolder.linearEdit).setTag(position);

                // Edit closes the swipe menu before reporting, so the row is not left open.
                addressSelectionViewHolder.linearEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.trackViewClick(v);
                        swipeManager.closeItem(addressSelectionViewHolder.swipeLayout);
                        actionListener.onItemEdit(position);
                    }
                });

                (addressSelectionViewHolder.linearEdit).setTag(position);
                addressSelectionViewHolder.linearEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.trackViewClick(v);
                        swipeManager.closeItem(addressSelectionViewHolder.swipeLayout);
                        actionListener.onItemEdit(position);
                    }
                });

                addressSelectionViewHolder.linearDelete.setTag(position);
                // Delete reports straight away, without closing the menu first.
                addressSelectionViewHolder.linearDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.trackViewClick(v);
                        actionListener.onItemDelete(position);
                    }
                });


                // Records the row marked selected in the data, so the next selection can report it
                // as the old position. If several rows are marked selected, the last one bound
                // wins.
                if (isAddressSelected && autoSelectEnabled) {
                    selectedPosition = position;
                }

                // Hooks the row into swipe handling: the default action goes to swipeListener, and
                // the item view is registered with swipeManager at this position.
                addressSelectionViewHolder.swipeLayout.setmDefaultActionListener(swipeListener);
                swipeManager.bindView(addressSelectionViewHolder.itemView, position);
                break;

            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        // The tag is the row position set during binding. The row's current selected flag decides
        // whether the selection changes.
        int possition = (Integer) v.getTag();
        selectAddress(possition, ((AddressItem) items.get(possition)).isSelected());
    }

    /**
     * Example: with rows 0 to 2 and row 1 selected, tapping row 2 passes selected=false, so row 2
     * becomes selected and rows 0 and 1 are cleared. Tapping row 1 passes true, which leaves all
     * flags unchanged but still refreshes and notifies.
     */
    void selectAddress(int position, boolean selected) {
        // After any tap, binding no longer overwrites selectedPosition.
        autoSelectEnabled = false;
        if (!selected) {
            //clear selection
            for (int i = 0; i < items.size(); i++) {
                // Entries that are not AddressItem are skipped and keep their state.
                if (items.get(i) instanceof AddressItem) {
                    if (i == position) {
                        ((AddressItem) items.get(i)).setSelected(true);
                    } else {
                        ((AddressItem) items.get(i)).setSelected(false);
                    }
                }
            }

        }
        // Rebinds every row so the checkboxes show the new flags.
        notifyDataSetChanged();//refresh selected
        if (actionListener != null) {
            // selectedPosition is not updated here. It still holds the row recorded during
            // binding, or -1.
            actionListener.onItemSelected(position, selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This ordinal is the view type that onCreateViewHolder decodes.
        return items.get(position).getType().ordinal();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id.
        return R.id.swipeLayout;
    }

    /**
     * Holds one address row's views. ButterKnife fills the annotated fields on construction, and
     * the stored Unbinder can clear them.
     */
    public static class AddressSelectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.address_info)
        public LinearLayout parentView;
        @BindView(R.id.checkbox)
        public CheckBox checkbox;
        @BindView(R.id.txtReceiver)
        public TextView txtReceiver;
        @BindView(R.id.txtPhone)
        public TextView txtPhone;
        @BindView(R.id.txtStreet)
        public TextView txtStreet;
        @BindView(R.id.linearEdit)
        LinearLayout linearEdit;
        @BindView(R.id.linearDelete)
        LinearLayout linearDelete;
        @BindView(R.id.address_ll)
        LinearLayout addressLL;
        @BindView(R.id.llCheckbox)
        LinearLayout llCheckbox;
        @BindView(R.id.imgArrow)
        ImageView imgArrow;
        protected Unbinder unbinder;

        public AddressSelectionViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * All positions are adapter positions. oldSelectedPosition is -1 when no selected row was
     * recorded.
     */
    public interface AddressActionListener {
        void onItemSelected(int position, int oldSelectedPosition);

        void onItemEdit(int position);

        void onItemDelete(int position);
    }
}

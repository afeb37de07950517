/*
 * Shows checkout addresses in a RecyclerView, one row per address, where the checkbox selects
 * exactly one address and the arrow passes a row's address to a separate listener. The list is
 * copied once in the constructor, and positions index into that copy. The item type's enum ordinal
 * serves as the view type, and only TYPE_ADDRESS gets a row layout. Clicks on a row, its address
 * block or its checkbox all reach onClick, which reads the position from the view tag and calls
 * selectAddress. That method updates the selected flags, redraws every row and notifies the
 * selection listener.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.AddressItem;
import com.mm.main.app.checkout.AddressItem2;
import com.mm.main.app.schema.Address;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectionRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * This is a shallow copy. Later changes to the caller's list do not reach the adapter, but the
     * AddressItem objects are shared, so setSelected changes the caller's items too.
     */
    private List<AddressItem2> items;
    Activity activity;

    /**
     * Both listeners are optional and are set through the setters; each call site checks for null
     * first.
     */
    AddressSelectionListener selectionListener;
    ArrowClickListener arrowListener;

    public interface AddressSelectionListener {
        void onAddressSelected(Address address);
    }

    public interface ArrowClickListener {
        void onArrowClicked(Address address);
    }

    public AddressSelectionRVAdapter(Activity activity, List<AddressItem2> items) {
        this.activity = activity;
        this.items = new ArrayList<>(items);
    }

    public void setSelectionListener(AddressSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setArrowListener(ArrowClickListener listener) {
        this.arrowListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // viewType is the ordinal returned by getItemViewType, so indexing values() turns it back
        // into the enum constant.
        AddressItem2.AddressItemType itemType = AddressItem2.AddressItemType.values()[viewType];

        switch (itemType) {
            case TYPE_ADDRESS:
                View normalView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.address_selection_item_view, parent, false);

                viewHolder = new AddressSelectionViewHolder(normalView);
                return viewHolder;

            default:
                break;
        }

        // Item types other than TYPE_ADDRESS get no holder from this method.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final AddressItem2 item = this.items.get(position);
        AddressItem2.AddressItemType itemType = item.getType();

        switch (itemType) {
            case TYPE_ADDRESS:

                // For TYPE_ADDRESS the code assumes the holder came from onCreateViewHolder and
                // the item is an AddressItem, and it casts both.
                AddressSelectionViewHolder addressViewHolder = (AddressSelectionViewHolder) holder;

                // The bound position is stored as a tag on the three clickable views, because the
                // one shared onClick finds the row only through the tag.
                addressViewHolder.parentView.setTag(position);
                addressViewHolder.parentView.setOnClickListener(this);

                addressViewHolder.addressLL.setOnClickListener(this);
                addressViewHolder.addressLL.setTag(position);

                // The checkbox shows the model flag, so after selectAddress calls
                // notifyDataSetChanged only the selected row is drawn checked.
                addressViewHolder.checkbox.setChecked(((AddressItem) item).isSelected());
                addressViewHolder.checkbox.setTag(position);
                addressViewHolder.checkbox.setOnClickListener(this);

                // A new listener is created on each bind and captures this row's item, replacing
                // whatever a recycled holder had before. The arrow reports the address but does
                // not change the selection.
                addressViewHolder.imgArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.onClick(v);
                        if (arrowListener != null) {
                            arrowListener.onArrowClicked(((AddressItem) item).getAddress());
                        }
                    }
                });

                Address address = ((AddressItem) item).getAddress();
                addressViewHolder.txtReceiver.setText(address.getRecipientName());
                addressViewHolder.txtPhone.setText(address.getFullPhoneNumber());
                addressViewHolder.txtStreet.setText(address.getFullAddress());
                // A value of 1 shows the default label. Any other value makes it INVISIBLE, which
                // keeps its space so the row layout does not shift.
                addressViewHolder.txtDefault.setVisibility(address.getIsDefault() == 1 ?
                        View.VISIBLE : View.INVISIBLE);
                break;
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        // The tag must be the Integer set in onBindViewHolder; the cast unboxes it.
        int position = (int) view.getTag();

        if (this.items.get(position) instanceof AddressItem) {
            selectAddress(position, ((AddressItem) this.items.get(position)).isSelected());
        }
    }

    /**
     * Makes the clicked item the only selected AddressItem. For example, with items [A selected,
     * B, C] a click on C (position 2, isSelected false) sets A and B to false and C to true. A
     * click on an item that is already selected leaves every flag as it is, so a selection is
     * never cleared here, but the rows are still refreshed and the listener is still called.
     */
    void selectAddress(int position, boolean isSelected) {
        // select the option, deselect the other options
        if (!isSelected) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) instanceof AddressItem) {
                    if (i == position) {
                        ((AddressItem) this.items.get(i)).setSelected(true);
                    } else {
                        ((AddressItem) this.items.get(i)).setSelected(false);
                    }
                }
            }
        }

        // All rows are rebound, so every checkbox picks up its new flag.
        notifyDataSetChanged();
        // The item at position is cast to AddressItem without a check; onClick reaches this point
        // only after its instanceof test.
        if (this.selectionListener != null)
            this.selectionListener.onAddressSelected(((AddressItem) this.items.get(position)).getAddress());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        AddressItem2 item = this.items.get(position);
        // The enum ordinal is the view type, matching the values() lookup in onCreateViewHolder.
        return item.getType().ordinal();
    }

    public static class AddressSelectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.parentView)
        public RelativeLayout parentView;

        @BindView(R.id.checkbox)
        public CheckBox checkbox;

        @BindView(R.id.txtReceiver)
        public TextView txtReceiver;

        @BindView(R.id.txtPhone)
        public TextView txtPhone;

        @BindView(R.id.txtStreet)
        public TextView txtStreet;

        @BindView(R.id.txtDefault)
        TextView txtDefault;

        @BindView(R.id.imgArrow)
        public ImageView imgArrow;

        @BindView(R.id.address_ll)
        public LinearLayout addressLL;

        protected Unbinder unbinder;

        public AddressSelectionViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView through the matching
            // binding class; the returned Unbinder is kept in the holder.
            this.unbinder = ButterKnife.bind(this, itemView);
        }

    }
}

/*
 * Shows one order shipment's tracking as a RecyclerView list: a courier row, an address row, then
 * one row per tracking entry. getItemViewType derives the row kind from the position alone and
 * returns the enum ordinal. onCreateViewHolder and onBindViewHolder map that ordinal back to
 * choose the layout and fill the row. The shipment arrives through the constructor and tracking
 * entries through setShipmentDetails, which refreshes the whole list. The click listener is handed
 * to the courier button only when that holder is created, so it must be set before the rows are
 * built.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.kuaidi100.ShipmentDetail;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.ShipmentStatusItem;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class OMSShipmentRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null. Address and courier rows then stay unfilled, while the row count is unaffected.
     */
    private OrderShipment shipment;
    /**
     * Starts empty, so the list shows only the courier and address rows until details are
     * supplied.
     */
    private List<ShipmentDetail> shipmentDetails = new ArrayList<>();
    /**
     * Read only inside the CourierViewHolder constructor. Changing it later does not reach a
     * courier holder that already exists.
     */
    private View.OnClickListener clickListener;

    public OMSShipmentRvAdapter(OrderShipment shipment) {
        this.shipment = shipment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an ordinal produced by getItemViewType, so values() maps it back to the
        // matching constant.
        ShipmentStatusItem.TYPE t = ShipmentStatusItem.TYPE.values()[viewType];
        switch (t) {
            case TYPE_COURIER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oms_courier_item_view, parent, false);
                return new CourierViewHolder(view, this);
            }

            case TYPE_ADDRESS: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipment_status_address_item_view, parent, false);
                return new ShipmentAddressViewHolder(view);
            }
            case TYPE_INFO: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipment_status_info_item, parent, false);
                return new ShipmentInfoViewHolder(view);
            }
            default:
                return null;
        }
    }

    // Row 0 is the courier, row 1 the address, every further row one shipment detail entry.
    @Override
    public int getItemViewType(int position) {
        ShipmentStatusItem.TYPE type;
        if (position == 0) {
            type = ShipmentStatusItem.TYPE.TYPE_COURIER;
        } else if (position == 1) {
            type = ShipmentStatusItem.TYPE.TYPE_ADDRESS;
        } else {
            type = ShipmentStatusItem.TYPE.TYPE_INFO;
        }

        return type.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position using the same rule as getItemViewType, so the
        // cast in each case matches the holder created for that ordinal.
        int viewType = getItemViewType(position);
        ShipmentStatusItem.TYPE t = ShipmentStatusItem.TYPE.values()[viewType];
        switch (t) {

            case TYPE_ADDRESS:
                if (shipment != null) {
                    ShipmentAddressViewHolder vh = (ShipmentAddressViewHolder) holder;
                    // The country line reads city first, e.g. "CityA, ProvB, CountryC". The
                    // address line below reverses that order and appends the street address.
                    vh.txvCountry.setText(String.format("%s, %s, %s", shipment.getCity(), shipment.getProvince(),
                            shipment.getCountry()));
                    vh.txvPhone.setText(String.format("%s        %s %s", shipment.getRecipientName(), shipment.getPhoneCode(),
                            shipment.getPhoneNumber()));
                    vh.txvAddress.setText(String.format("%s, %s, %s, %s", shipment.getCountry(), shipment.getProvince(),
                            shipment.getCity(), shipment.getAddress()));
                }

                break;

            case TYPE_COURIER:
                CourierViewHolder courierVH = (CourierViewHolder) holder;

                if (shipment != null) {

                    // The two flags are tested independently. If both are true, the normal courier
                    // values are written second and are the ones left on screen.
                    if (shipment.isCourierConsolidate()) {
                        // The tag joins code and number with no separator, while the label puts a
                        // dash between them. For example, code "86" and number "1234" give the tag
                        // "861234" and the text "<hotline label> 86-1234".
                        courierVH.courierNumBtn.setTag(String.format("%s%s", shipment.getConsolidationCourierMobileCode(),
                                shipment.getConsolidationCourierMobileNumber()));

                        courierVH.courierNumBtn.setText(String.format("%s %s-%s", StringUtils2.getLocalizedString("LB_OMS_CS_HOTLINE"),
                                shipment.getConsolidationCourierMobileCode(), shipment.getConsolidationCourierMobileNumber()));
                        courierVH.txvShipmentNumber.setText(shipment.getConsolidationConsignmentNumber());
                        courierVH.txCourierName.setText(shipment.getConsolidationCourierName());
                        ImageLoader.getInstance().loadImage(ImageUrlUtil.buildResizedImageUrl(shipment.getConsolidationLogoImage(),
                                ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Courier), courierVH.ivCourierLogo);
                    }

                    if (shipment.isCourierNormal()) {
                        courierVH.courierNumBtn.setTag(String.format("%s%s", shipment.getCourierMobileCode(),
                                shipment.getCourierMobileNumber()));

                        courierVH.courierNumBtn.setText(String.format("%s %s-%s", StringUtils2.getLocalizedString("LB_OMS_CS_HOTLINE"),
                                shipment.getCourierMobileCode(), shipment.getCourierMobileNumber()));
                        courierVH.txvShipmentNumber.setText(shipment.getConsignmentNumber());
                        courierVH.txCourierName.setText(shipment.getCourierName());
                        ImageLoader.getInstance().loadImage(ImageUrlUtil.buildResizedImageUrl(shipment.getLogoImage(),
                                ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Courier), courierVH.ivCourierLogo);
                    }
                }

                break;

            case TYPE_INFO:
                // Position 2 holds the first tracking entry and gets the "on" icon. Every later
                // entry gets "off".
                if (position == 2) {
                    ((ShipmentInfoViewHolder) holder).statusIcon.setImageResource(R.drawable.shipment_status_on);
                } else {
                    ((ShipmentInfoViewHolder) holder).statusIcon.setImageResource(R.drawable.shipment_status_off);
                }
                final ShipmentInfoViewHolder vh = (ShipmentInfoViewHolder) holder;
                // Subtracting 2 skips the courier and address rows, so position 4 reads detail
                // index 2.
                vh.shipmentTimeTv.setText((shipmentDetails.get(position - 2).getFtime()));
                vh.shipmentInfoTv.setText(shipmentDetails.get(position - 2).getContext());

                break;
        }
    }

    @Override
    public int getItemCount() {

        // The two fixed rows are always counted. Three details give 5 rows.
        int count = 2;
        if (shipmentDetails != null && shipmentDetails.size() > 0) {
            count += shipmentDetails.size();
        }

        return count;
    }

    public void setShipmentDetails(List<ShipmentDetail> sd) {
        // Copies the caller's list, so later changes to it show only after another call.
        // notifyDataSetChanged rebinds every row, including the icon choice that depends on
        // position.
        shipmentDetails = new ArrayList<>(sd);
        notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Holds the courier row's views. The phone button gets the adapter's current click listener,
     * and the digits built in onBindViewHolder travel in the button's tag.
     */
    static class CourierViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.btnCourierNum)
        AppCompatButton courierNumBtn;

        @BindView(R.id.txvShipmentNumber)
        TextView txvShipmentNumber;

        @BindView(R.id.textViewDesc)
        TextView txCourierName;

        @BindView(R.id.oms_courier_image)
        ImageView ivCourierLogo;

        CourierViewHolder(View itemView, OMSShipmentRvAdapter parent) {
            super(itemView);
            // Binding must come before the listener is attached, because courierNumBtn is null
            // until ButterKnife fills the @BindView fields.
            this.unbinder = ButterKnife.bind(this, itemView);

            courierNumBtn.setOnClickListener(parent.clickListener);
        }
    }

    /**
     * Holds the three text views of the address row, filled from the shipment during binding.
     */
    static class ShipmentAddressViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.txvAddress)
        TextView txvAddress;

        @BindView(R.id.txvCountry)
        TextView txvCountry;

        @BindView(R.id.txvPhone)
        TextView txvPhone;

        ShipmentAddressViewHolder(View itemView) {
            super(itemView);
            this.unbinder = ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds one tracking-entry row: a status icon chosen by position, the entry's time and its
     * description text.
     */
    static class ShipmentInfoViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.shipment_status_icon)
        ImageView statusIcon;
        @BindView(R.id.shipment_status_time_info_tv)
        TextView shipmentTimeTv;
        @BindView(R.id.shipment_status_info_tv)
        TextView shipmentInfoTv;

        ShipmentInfoViewHolder(View itemView) {
            super(itemView);
            this.unbinder = ButterKnife.bind(this, itemView);

        }
    }
}

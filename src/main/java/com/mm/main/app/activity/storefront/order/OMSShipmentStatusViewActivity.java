/*
 * Shipment tracking screen. onCreate takes the shipment from the intent, or the order's first
 * shipment when none is given, shows it through the adapter and asks the courier manager for
 * tracking events. Every response goes to one callback, which appends events to a shared list and
 * pushes the list to the adapter. When a shipment has both a normal and a consolidation courier,
 * the first response starts a second lookup for the consolidation number, and the list is rendered
 * only after that lookup returns. Tapping a phone number dials it, asking for the call permission
 * first when needed and dialing from the permission result.
 */
package com.mm.main.app.activity.storefront.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.order.OMSShipmentRvAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.kuaidi100.Kuaidi100Manager;
import com.mm.main.app.kuaidi100.Kuaidi100Response;
import com.mm.main.app.kuaidi100.ShipmentDetail;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity to view the shipment
 */

public class OMSShipmentStatusViewActivity extends BaseActivity {

    @BindView(R.id.shipment_header_tv)
    TextView            shipmentHeaderTv;
    @BindView(R.id.shipmentRv)
    RecyclerView        shipmentRv;
    private OMSShipmentRvAdapter shipmentAdapter;
    /**
     * Collects events from both lookups in arrival order, normal events first when both are
     * fetched.
     */
    private List<ShipmentDetail>    shipmentDetails;
    private Kuaidi100Manager        courierManager;
    private OrderShipment           shipment;
    /**
     * Stored in a field so the callback can pass itself to the consolidation lookup.
     */
    private Callback                trackingCallback;
    /**
     * Set by the click listener and read again in the permission result, so the tapped number
     * survives the permission prompt.
     */
    private String                  callNumber;
    /**
     * Makes sure the consolidation lookup starts only once; without it, the consolidation response
     * would match the same condition and start another lookup.
     */
    private boolean                 consolidationChecked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipment_status_view_layout);
        setUnbinder(ButterKnife.bind(this));
        Order order = (Order) getIntent().getSerializableExtra("ORDER_MERCHANT_DATA_KEY");
        shipment = (OrderShipment) getIntent().getSerializableExtra("ORDER_SHIPMENT_MERCHANT_DATA_KEY");
        // Falls back to the order's first shipment, so the order extra must then be present and
        // hold at least one shipment.
        if (shipment == null) {
            shipment = order.getOrderShipments().get(0);
        }
        shipmentRv.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        shipmentRv.setLayoutManager(layoutManager);

        shipmentAdapter = new OMSShipmentRvAdapter(shipment);
        // callClickListener is a field initializer, so it already exists when onCreate runs.
        shipmentAdapter.setClickListener(callClickListener);
        shipmentRv.setAdapter(shipmentAdapter);
        shipmentDetails = new ArrayList<>();
        trackingCallback = new ApiCallback<Kuaidi100Response>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<Kuaidi100Response> result) {
                Kuaidi100Response kuaidi100 = result.body();
                // A response with no body or no data is dropped without touching the list.
                if(kuaidi100 != null && kuaidi100.getData() != null){
                    // For a shipment with both couriers, the normal response lands here and its
                    // events are stored unrendered; the consolidation response then takes the else
                    // branch and renders both sets together.
                    if(shipment.isCourierNormal() && shipment.isCourierConsolidate() && !consolidationChecked){
                        courierManager.check(shipment.getConsolidationCourierCode(), shipment.getConsolidationConsignmentNumber(), trackingCallback);
                        consolidationChecked = true;
                        shipmentDetails.addAll(kuaidi100.getData());
                        //Dont render the adapter yet
                    }else{
                        shipmentDetails.addAll(kuaidi100.getData());
                        if(shipmentAdapter != null) {
                            shipmentAdapter.setShipmentDetails(shipmentDetails);
                            shipmentAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onThrowable(@NonNull Throwable t) {

            }
        };
        // The callback reads this field only when a response arrives, and check is first called
        // below, after this assignment.
        courierManager = new Kuaidi100Manager();
       if(shipment != null){
           if(shipment.isCourierNormal()){
               courierManager.check(shipment.getCourierCode(), shipment.getConsignmentNumber(), trackingCallback);
           }
           // A consolidation-only shipment is looked up directly; with both couriers, the
           // consolidation lookup waits for the normal response instead.
           if(shipment.isCourierConsolidate() && !shipment.isCourierNormal()){
               courierManager.check(shipment.getConsolidationCourierCode(), shipment.getConsolidationConsignmentNumber(), trackingCallback);
           }

        }
    }

    /**
     * Places the pending call once the CALL_PHONE permission has been granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 9999 matches the request code used by the click listener when it asks for the call
            // permission.
            case 9999: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callNumber));
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }
            }
        }
    }

    View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            CodeInjectPluginAgent.onViewClick(view);
            // Dials the number stored in the view's tag.
            callNumber = String.format("tel:%s", (String) view.getTag());
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callNumber));
            if (ActivityCompat.checkSelfPermission(OMSShipmentStatusViewActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            } else {
                // The call then continues in onRequestPermissionsResult, using the stored
                // callNumber.
                ActivityCompat.requestPermissions(OMSShipmentStatusViewActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 9999);
            }
        }
    };

    @Override
    protected void onDestroy() {
        if(shipmentRv != null){
            // Detaching the adapter before teardown lets the list drop its reference to the
            // adapter and its rows.
            shipmentRv.setAdapter(null);
        }
        super.onDestroy();
    }
}

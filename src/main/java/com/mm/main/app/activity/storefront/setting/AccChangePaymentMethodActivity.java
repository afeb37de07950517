/*
 * Settings screen where the user picks a default payment method. onCreate builds the list in
 * loadPaymentMethods, marking the entry whose index matches the stored preference, and passes it
 * to the adapter. When the adapter reports a selection, onPaymentSelected asks for confirmation in
 * a dialog that cannot be cancelled. Confirming stores and applies the new index through
 * setDefaultPayment, and cancelling reapplies the previous one. The index is kept under
 * "default_payment_method" in preferences private to this activity.
 */
package com.mm.main.app.activity.storefront.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.setting.ChangePaymentMethodRVAdapter;
import com.mm.main.app.checkout.PaymentSelectItem;
import com.mm.main.app.schema.Payment;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class AccChangePaymentMethodActivity extends BaseActivity implements ChangePaymentMethodRVAdapter.PaymentSelectionListener {

    @BindView(R.id.recyclerPayment)
    RecyclerView recyclerPayment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Stays -1 until loadPaymentMethods reads the stored value; a missing preference reads as 0,
     * which makes the first entry the default.
     */
    int defaultPaymentIndex = -1;
    ChangePaymentMethodRVAdapter adapter;
    Dialog confirmDialog;
    List<PaymentSelectItem> paymentMethods;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_payment_method_setting);
        setUnbinder(ButterKnife.bind(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerPayment.setHasFixedSize(true);
        recyclerPayment.setLayoutManager(new LinearLayoutManager(this));

        // getPreferences returns a preferences file scoped to this activity.
        preferences = getPreferences(Context.MODE_PRIVATE);

        // Must run before the adapter is built, because paymentMethods is null until this call.
        loadPaymentMethods();

        adapter = new ChangePaymentMethodRVAdapter(this, paymentMethods);
        adapter.setListener(this);
        recyclerPayment.setAdapter(adapter);
    }

    void loadPaymentMethods() {
        defaultPaymentIndex = preferences.getInt("default_payment_method", 0);

        paymentMethods = new ArrayList<>();
        // Builds one entry per index. With a bound of 1, the list holds a single entry labelled
        // LB_CA_ALIPAY.
        for (int i = 0; i < 1; i++) {
            Payment payment = new Payment();
            switch (i) {
                case 0:
                    payment.setPaymentName(getResources().getString(R.string.LB_CA_ALIPAY));
                    break;
                case 1:
                    payment.setPaymentName(getResources().getString(R.string.LB_COD));
                    break;
            }
            boolean isDefaultMethod = false;
            // A stored index that matches no entry, e.g. 1 with a one-entry list, leaves every
            // entry unselected.
            if (defaultPaymentIndex == i) {
                isDefaultMethod = true;
            }
            PaymentSelectItem pm = new PaymentSelectItem(payment, isDefaultMethod);
            paymentMethods.add(pm);
        }
    }

    /**
     * Stores the index first and then marks only the entry at that index as selected. apply writes
     * the preference in the background. An index outside the list is still stored but leaves every
     * entry unselected.
     */
    public void setDefaultPayment(int index) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("default_payment_method", index);
        editor.apply();
        for (int i = 0; i < paymentMethods.size(); i++) {
            PaymentSelectItem pm = paymentMethods.get(i);
            if (i == index) {
                pm.setSelected(true);
            } else {
                pm.setSelected(false);
            }
        }
        if (adapter != null) {
            // Turns selection back on in the adapter and redraws every row to show the new state.
            adapter.setSelectable(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPaymentSelected(final int index, final int previousSelectedIndex) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

        dialogBuilder.setTitle(R.string.LB_CA_SET_DEFAULT_PAYMENT_METHOD)
                .setPositiveButton(R.string.LB_CA_CONFIRM, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        CodeInjectPluginAgent.onClick(this, dialog, which);
                        setDefaultPayment(index);
                    }
                })
                .setNegativeButton(R.string.LB_CA_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        CodeInjectPluginAgent.onClick(this, dialog, which);
                        // Cancelling writes the previous index back through setDefaultPayment. For
                        // example, with previous 0 and tapped 1, the stored value stays 0.
                        setDefaultPayment(previousSelectedIndex);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        confirmDialog = dialogBuilder.create();
        // Back presses and outside taps cannot close the dialog, so it ends only through one of
        // the two buttons, and each button calls setDefaultPayment.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        // Let GrowingIO track the shown dialog
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(confirmDialog);
        }
    }
}

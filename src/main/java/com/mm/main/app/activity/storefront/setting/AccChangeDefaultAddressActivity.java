/*
 * Lists the user's saved addresses and lets them pick the default, add, edit or delete an address.
 * loadAddresses fetches the list, wraps each entry as an AddressItem that is selected when its
 * default flag is non-zero, and installs a fresh adapter. Picking a row saves the default on the
 * server and then marks it locally. An added address is marked locally through the changed flag.
 * An edit reloads the whole list. A delete is confirmed first and, when the removed row was the
 * default, re-saves the first row as default. The addresses list and the adapter are shared by all
 * of these paths and stay null until the first load succeeds.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.checkout.AddAddressActivity;
import com.mm.main.app.adapter.strorefront.setting.SettingAddressRVAdapter;
import com.mm.main.app.checkout.AddressItem;
import com.mm.main.app.checkout.AddressItem2;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Address;
import com.mm.main.app.schema.request.DefaultAddressSaveRequest;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class AccChangeDefaultAddressActivity extends BaseActivity implements SettingAddressRVAdapter.AddressActionListener
{
    private SettingAddressRVAdapter adapter;
    /**
     * Set only when an added address comes back. The next setDefaultAddress consumes it: it marks
     * the row locally with no server call and then clears the flag.
     */
    private boolean changed;
    private List<AddressItem2> addresses;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindString(R.string.LB_CA_SET_DEFAULT_SHIPPING_ADDR)
    String changeDefaultShippingAddSuccess;
    @BindView(R.id.recyclerPayment)
    RecyclerView recyclerAddress;
    @BindView(R.id.layoutDefaultLabel)
    ViewGroup layoutDefaultLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_shippig_address_setting);
        setUnbinder(ButterKnife.bind(this));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        recyclerAddress.setHasFixedSize(true);
        recyclerAddress.setLayoutManager(new WrapContentLinearLayoutManager(this));
        loadAddresses();
    }

    private void loadAddresses()
    {
        ServiceProvider.getInstance().getAddressService().listAddresses(UserSession.getInstance().getUserKey()).enqueue(new ApiCallback<List<Address>>(this)
        {
            @Override
            public void onSuccess(retrofit2.Response<List<Address>> response)
            {
                // The reply can arrive after the activity is finishing or after unbind has nulled
                // the views.
                if (isFinishing() || recyclerAddress == null)
                    return;

                ArrayList<Address> addressList = (ArrayList<Address>) response.body();

                // Only an empty list, not a null body, opens the add screen. The list is still
                // stored below, so an empty adapter is installed either way.
                if (addressList != null && addressList.size() <= 0)
                    addNewAddress();

                // Each load replaces both the list and the adapter, so earlier positions and any
                // local selection are discarded.
                setAddresses(addressList);
                adapter = new SettingAddressRVAdapter(AccChangeDefaultAddressActivity.this, addresses);
                adapter.setActionListener(AccChangeDefaultAddressActivity.this);
                recyclerAddress.setAdapter(adapter);
            }
        });
    }

    private void setAddresses(List<Address> addresses)
    {
        this.addresses = new ArrayList<>();

        if (addresses != null)
        for (Address address : addresses)
        {
            AddressItem addressItem = new AddressItem(address, address.getIsDefault() != 0);
            this.addresses.add(addressItem);
        }
    }

    @OnClick
    void addNewAddress()
    {
        Intent intent = new Intent(this, AddAddressActivity.class);
        // Request code 3000 marks an add result in onActivityResult, and 3001 marks an edit
        // result.
        startActivityForResult(intent, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // add address
            if (requestCode == 3000)
            {
                Address address = (Address) data.getExtras().get("result");
                AddressItem addressItem = new AddressItem(address, address.getIsDefault() != 0);
                if (this.addresses != null)
                {
                    this.addresses.add(addressItem);
                    changed = true;
                    // The new item is appended, so its index is size - 1. For example, two
                    // addresses plus one added gives size 3 and position 2. Because changed is
                    // set, this marks the row locally without saving it on the server.
                    setDefaultAddress(this.addresses.size() > 0 ? this.addresses.size() - 1 : 0);
                }
            }
            //edit address
            else if (requestCode == 3001)
            {
                // An edit result does not patch the row. It refetches the whole list and rebuilds
                // the adapter.
                loadAddresses();
            }
        }
    }

    @Override
    public void onItemSelected(int position, int type)
    {
        setDefaultAddress(position);
    }

    @Override
    public void onItemEdit(int position)
    {
        // Ignores a position past the end or a row that is not an AddressItem, for example a
        // position taken before the list was reloaded.
        if (this.addresses == null || this.addresses.size() <= position || !(this.addresses.get(position) instanceof AddressItem))
            return;

        Address selectedAddress = ((AddressItem) this.addresses.get(position)).getAddress();
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra("extra_address", selectedAddress);
        startActivityForResult(intent, 3001);
    }

    @Override
    public void onItemDelete(int position)
    {
        confirmRemove(position);
    }

    private void markDefault(final int position)
    {
        // Leaves exactly one AddressItem selected, the one at position. If no AddressItem sits at
        // position, every row ends up unselected.
        for (int i = 0; i < this.addresses.size(); i++)
        {
            if (this.addresses.get(i) instanceof AddressItem)
            {
                AddressItem addressItem = (AddressItem) this.addresses.get(i);
                if (i == position)
                    addressItem.setSelected(true);
                else
                    addressItem.setSelected(false);
            }
        }

        adapter.setAutoSelectEnabled(true);
        // Pushes the updated list into the adapter and updates the header's visibility.
        refreshDefaultLabel();
    }

    private void setDefaultAddress(final int position)
    {
        // Happens, for example, with position 0 on a list emptied by a delete. Only the label is
        // refreshed.
        if (position >= this.addresses.size())
        {
            refreshDefaultLabel();
            return;
        }

        // Local-only path for a just-added address. Resetting the flag sends later selections to
        // the server.
        if (changed)
        {
            markDefault(position);
            changed = false;
            return;
        }

        if (!(addresses.get(position) instanceof AddressItem))
            return;

        Address address = ((AddressItem) addresses.get(position)).getAddress();
        // The server save comes first. The local mark and the success alert happen only in
        // onSuccess, so the old selection remains on screen until the save succeeds.
        ServiceProvider.getInstance().getAddressService().saveDefaultAddress(new DefaultAddressSaveRequest(UserSession.getInstance().getUserKey(),
                address.getUserAddressKey())).enqueue(new ApiCallback<String>(this)
        {
            @Override
            public void onSuccess(retrofit2.Response<String> response)
            {
                markDefault(position);
                StatusAlertUtil.showStatusAlertWithCallback(AccChangeDefaultAddressActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("MSG_CA_DEFAULT_ADDR_CHANGE_SUC"), null);
            }
        });

    }

    private void deleteAddress(final Address address)
    {
        if (address == null)
            return;

        ServiceProvider.getInstance().getAddressService().deleteAddress(UserSession.getInstance().getUserKey(),
                address.getUserAddressKey()).enqueue(new ApiCallback<Boolean>(this)
        {
            @Override
            public void onSuccess(retrofit2.Response<Boolean> response)
            {
                // A false body means the server did not delete the address, so the local list
                // stays as it is.
                if (!response.body() || isFinishing())
                    return;

                // Rows match by user address key, ignoring case. The break right after remove
                // stops the for-each from advancing over the changed list, which would throw
                // ConcurrentModificationException.
                for (AddressItem2 addressItem : AccChangeDefaultAddressActivity.this.addresses)
                {
                    if (!(addressItem instanceof AddressItem))
                        continue;

                    AddressItem item = (AddressItem) addressItem;

                    if (item.getAddress().getUserAddressKey().equalsIgnoreCase(address.getUserAddressKey()))
                    {
                        addresses.remove(item);
                        break;
                    }
                }

                // When the deleted row was the default, the first remaining row is saved as the
                // new default. If none remain, 0 >= size and setDefaultAddress only refreshes the
                // label.
                if (address.getIsDefault() != 0)
                    setDefaultAddress(0);

                refreshDefaultLabel();
            }
        });
    }

    private void confirmRemove(final int position)
    {
        if (this.addresses == null || this.addresses.size() <= position || !(this.addresses.get(position) instanceof AddressItem))
            return;

        // The listener gets this activity and the position. onRemoveConfirmed below receives the
        // same position together with the dialog.
        ErrorDialogUtils.showMessageDialog(this, StringUtils2.getLocalizedString("MSG_CA_CONFIRM_REMOVE_ADDR"), new DefaultAddressClickListener(this, position));
    }

    final void onRemoveConfirmed(int position, DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The address is looked up when the user confirms, using the position captured when the
        // dialog opened.
        Address addressDelete = ((AddressItem) this.addresses.get(position)).getAddress();
        deleteAddress(addressDelete);
    }

    private void refreshDefaultLabel()
    {
        if (adapter != null)
        {
            adapter.setItems(addresses);
            // Hides the default-address header when the adapter has no rows.
            layoutDefaultLabel.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}

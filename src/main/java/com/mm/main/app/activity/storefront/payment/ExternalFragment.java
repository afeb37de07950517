/*
 * Fragment that only shows the pay_external layout and reports no tracking data.
 */
package com.mm.main.app.activity.storefront.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

public class ExternalFragment extends BaseFragment {

    /**
     * Passing false leaves the inflated view unattached, because the fragment framework adds it to
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.pay_external, container, false);
    }

    @Override
    public Track getTrack() {
        return null;
    }
}

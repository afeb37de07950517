/*
 * Hosts a brand list fragment in a container and passes a brand picked on a search screen back to
 * this activity's caller. On first creation it builds the fragment and commits it. On recreation
 * it takes the fragment the framework restored into the container. The search button clears the
 * cached zone styles and starts the search screen with request code 1003. A successful result for
 * that code is copied into this activity's own result under a different extra key, and the
 * activity finishes.
 */
package com.mm.main.app.activity.storefront.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.search.AllBrandSearchActivity;
import com.mm.main.app.fragment.redblackzone.brand.BrandListFragment;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.storefront.app.R;

import java.util.List;

public class BrandListActivity extends BaseActivity {
    @BindView(R.id.ivSearch)
    ImageButton ivSearch;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Set in onCreate, either to a new instance or to whatever the fragment manager finds in the
     * container after recreation.
     */
    BrandListFragment fragment;

    @OnClick(R.id.ivSearch)
    public void onClickSearch(View v) {
        ZoneStyleCache.getInstance().setStyles((List) null);
        Intent intent = new Intent(this, AllBrandSearchActivity.class);
        intent.putExtra("START_TYPE", true);
        // The request code 1003 must match the check in onActivityResult, otherwise the chosen
        // brand is never forwarded.
        startActivityForResult(intent, 1003);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand);
        ButterKnife.bind(this);
        // Returning early keeps a second fragment from being committed over the one the framework
        // already restored.
        if (savedInstanceState != null) {
            fragment = (BrandListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        fragment = BrandListFragment.newSelectBrandInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Because the transaction is on the back stack, a back press pops it before the activity
        // itself is finished.
        transaction.addToBackStack("BrandListFragment");
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can then be lost. On recreation the restored fragment is kept instead.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other request code is ignored, and this screen stays open.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {

            Intent returnIntent = new Intent();
            // data is read without a null check on RESULT_OK. The value moves from
            // BRAND_RESULT_KEY to BRAND_KEY unchanged, and it is null if the search screen did not
            // set that extra.
            returnIntent.putExtra("BRAND_KEY", data.getSerializableExtra("BRAND_RESULT_KEY"));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();

        }
    }
}

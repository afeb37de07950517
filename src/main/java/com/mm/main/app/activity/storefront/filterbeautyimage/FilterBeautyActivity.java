/*
 * Hosts the image filter and beautify step, showing either a single-image fragment or an
 * image-and-tag fragment. Which one it shows depends on the multi-image flag. The static intent
 * builders set the extras that onCreate reads. onActivityResult uses the result from request code
 * 602 either to finish this activity, to hand a returned bundle to the current fragment, or to
 * show a fresh fragment at a returned image index. Pressing back calls restoreOriginals on
 * CollageSelection before leaving.
 */
package com.mm.main.app.activity.storefront.filterbeautyimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.filterbeautyimage.FilterBeautyAndTagFragment;
import com.mm.main.app.fragment.filterbeautyimage.FilterBeautyFragment;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.schema.Sku;

import java.util.List;

public class FilterBeautyActivity extends BaseActivity {

    /**
     * Decides which of the two fragment fields is set. onActivityResult relies on this flag to
     * pick the matching non-null field.
     */
    boolean multiImageMode = false;
    FilterBeautyFragment beautyFragment = null;
    FilterBeautyAndTagFragment beautyAndTagFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        int imageIndex = 0;
        // Defaults to true when the extra is absent, which is the case for intents from
        // createIntent.
        boolean fromPostSelection = true;
        if (extras != null) {
            imageIndex = extras.getInt("IMAGE_INDEX", 0);
            fromPostSelection = extras.getBoolean("EXTRA_FROM_POST_SELECTION", true);
            multiImageMode = extras.getBoolean("EXTRA_IS_MULTI_IMAGE", false);
        }

        BaseFragment firstFragment;

        if(multiImageMode) {
            beautyAndTagFragment = FilterBeautyAndTagFragment.newInstance(imageIndex, fromPostSelection);
            firstFragment = beautyAndTagFragment;
        }
        else {
            beautyFragment = FilterBeautyFragment.newInstance(imageIndex, fromPostSelection);
            firstFragment = beautyFragment;
        }
        showFragment(firstFragment);
    }

    /**
     * Leaves EXTRA_FROM_POST_SELECTION unset, so onCreate uses true for it.
     */
    public static Intent createIntent(Context context, int imageIndex, boolean isMultiImage) {
        Intent intent = new Intent(context, FilterBeautyActivity.class);
        intent.putExtra("IMAGE_INDEX", imageIndex);
        intent.putExtra("EXTRA_IS_MULTI_IMAGE", isMultiImage);
        return intent;
    }

    /**
     * Sets no multi-image flag, so the activity opens in single-image mode. Passing the SKUs to
     * CollageSelection is a side effect that happens when the intent is built, not when the
     * activity starts.
     */
    public static Intent createIntentForSkus(Context context, List<Sku> data, boolean EXTRA_FROM_POST_SELECTION) {
        Intent intent = new Intent(context, FilterBeautyActivity.class);
        intent.putExtra("IMAGE_INDEX", 0);
        intent.putExtra("EXTRA_FROM_POST_SELECTION", EXTRA_FROM_POST_SELECTION);
        CollageSelection.getInstance().setSkus(data);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode first. Code 602 appears both as a request code below and as a
        // result code in its own case.
        switch (resultCode) {
            case RESULT_OK:
            // Result code 607 is handled exactly like RESULT_OK.
            case 607:
                // Passes the same result code back to this activity's caller and closes it. Other
                // request codes are ignored.
                if (requestCode == 602) {
                    setResult(resultCode);
                    finish();
                }
                break;

            case RESULT_CANCELED:
                // A cancel that returns no EXTRA_RESULT_BUNDLE leaves the current fragment as it
                // is.
                if (requestCode == 602 && data != null && data.hasExtra("EXTRA_RESULT_BUNDLE")) {
                    if(multiImageMode) {
                        beautyAndTagFragment.setResultBundle(data.getBundleExtra("EXTRA_RESULT_BUNDLE"));
                    }
                    else {
                        beautyFragment.setExtras(data.getBundleExtra("EXTRA_RESULT_BUNDLE"));
                    }
                }
                break;

            // Replaces the shown fragment with fromPostSelection forced to false. For example, a
            // result carrying IMAGE_INDEX 2 opens the fragment at image 2. Without that extra, it
            // opens at 0.
            case 602:
                int imageIndex = 0;
                if (data != null && data.hasExtra("IMAGE_INDEX"))
                    imageIndex = (Integer) data.getSerializableExtra("IMAGE_INDEX");

                BaseFragment firstFragment;
                if(multiImageMode) {
                    beautyAndTagFragment = FilterBeautyAndTagFragment.newInstance(imageIndex, false);
                    firstFragment = beautyAndTagFragment;
                }
                else {
                    beautyFragment = FilterBeautyFragment.newInstance(imageIndex, false);
                    firstFragment = beautyFragment;
                }
                showFragment(firstFragment);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed so CollageSelection has restored its originals by the
        // time the activity closes.
        CollageSelection.getInstance().restoreOriginals();
        super.onBackPressed();
    }
}

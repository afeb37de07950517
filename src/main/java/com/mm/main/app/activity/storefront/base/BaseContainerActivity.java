package com.mm.main.app.activity.storefront.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.main.app.activity.storefront.compatibility.BaseNavViewContainer;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.storefront.app.R;

import java.util.Arrays;
import java.util.List;

/**
 * Generic host of one screen: the fragment named by the "ARG_FRAGMENT_CLASS" extra, with the
 * "ARG_ARGUMENT" bundle as its arguments. A start that names the fragment under
 * "__fragment_class_key" hands it all the intent's extras instead.
 */
public class BaseContainerActivity extends BaseActivity implements BaseNavViewContainer {

    /** The request codes that BaseActivity answers itself. */
    private static final List<Integer> HOST_REQUEST_CODES = Arrays.asList(123, 124, 854, 855, 857, 872, 873, 876);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String routed = intent.getStringExtra("__fragment_class_key");
        if (routed != null) {
            // Taken out so the base class does not push it into its own container.
            intent.removeExtra("__fragment_class_key");
            Bundle extras = intent.getExtras();
            intent.putExtra("ARG_FRAGMENT_CLASS", routed);
            intent.putExtra("ARG_ARGUMENT", extras);
        }
        super.onCreate(savedInstanceState);

        // After a restart the fragment manager restores the hosted fragment itself.
        String className = intent.getStringExtra("ARG_FRAGMENT_CLASS");
        if (savedInstanceState == null && className != null) {
            Fragment fragment = Fragment.instantiate(this, className, intent.getBundleExtra("ARG_ARGUMENT"));
            // On the back stack as its one entry, which screens read as "this container is mine".
            if (fragment instanceof BaseFragment) {
                replaceFragment((BaseFragment) fragment, true, className);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        passResultOn(this, requestCode, resultCode, data);
    }

    /**
     * Hands a result of a start from the host activity itself (such as the product page's login
     * for a wish) that BaseActivity does not answer to the fragment the host shows. Starts from a
     * fragment carry its index in the high bits and already reached it.
     */
    public static void passResultOn(FragmentActivity host, int requestCode, int resultCode, Intent data) {
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (shown != null && (requestCode >> 16) == 0 && !HOST_REQUEST_CODES.contains(requestCode)) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }
}

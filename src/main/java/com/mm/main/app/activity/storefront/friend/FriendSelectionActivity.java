/*
 * Lets the user pick a friend and hands that friend back to the activity that started this one.
 * onCreate inflates the layout and binds the search bar. It then puts an AllFriendListFragment,
 * created with true, into the container and registers this activity as the search bar's listener,
 * so each text change goes to the fragment's filterFriends. showForwardDialog asks for
 * confirmation: Yes returns the chosen User under the "result" extra with RESULT_OK and finishes;
 * No only closes the dialog, so the user can pick again.
 */
package com.mm.main.app.activity.storefront.friend;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.AllFriendListFragment;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

public class FriendSelectionActivity extends BaseActivity implements MmSearchBar.SearchBarListener {
    @BindView(R.id.searchView)
    MmSearchBar searchView;

    /**
     * Assigned in setupFragment before this activity is registered as the search listener, so
     * onSearchTextChanged always finds it set.
     */
    AllFriendListFragment friendListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_selection);

        // Binding must happen before setupFragment, which registers the listener on searchView.
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);
        setupFragment();
    }

    private void setupFragment() {
        friendListFragment = AllFriendListFragment.newInstance(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_friend_container, friendListFragment);
        // The transaction goes on the back stack, so a Back press first pops the fragment out of
        // the container.
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go ahead even if the activity state has already
        // been saved, though the change may then be lost on restore.
        ft.commitAllowingStateLoss();
        searchView.setMmSearchBarListener(this);
    }


    @Override
    public void onSearchSubmitted(CharSequence query) {
        //do nothing
    }

    @Override
    public void onSearchTextChanged(CharSequence text) {
        // Each keystroke filters the fragment's list; clearing the text passes an empty string.
        friendListFragment.filterFriends(text.toString());
    }

    @Override
    public void onSearchCleared() {
        //do nothing
    }

    /**
     * The search bar asks for its hint text here.
     */
    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }

    public void showForwardDialog(final User user) {
        String title = getResources().getString(R.string.LB_CA_FORWARD);
        String message = user.getDisplayName();
        // The "forward_contact" extra, false when absent, picks the message: the display name
        // alone, or the share note with "{0}" replaced by it, e.g. a note "Send to {0}" and name
        // "X" give "Send to X".
        boolean forwardContact = getIntent().getBooleanExtra("forward_contact", false);
        if (forwardContact) {
            message = getResources().getString(R.string.LB_CA_IM_SHARE_FRD_NOTE).replace("{0}", user.getDisplayName());
        }
        ErrorDialogUtils.showTwoButtonDialog(this, title, message, getString(R.string.LB_YES), getString(R.string.LB_NO), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                CodeInjectPluginAgent.onClick(this, dialog, which);
                dialog.dismiss();
                Intent intent = new Intent();
                // A caller must read the chosen User back under the "result" key.
                intent.putExtra("result", user);
                // setResult must come before finish so the result reaches the caller.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                CodeInjectPluginAgent.onClick(this, dialog, which);
                // No result is set on No, so the activity stays open for another choice.
                dialog.dismiss();
            }
        });
    }
}

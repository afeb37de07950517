/*
 * Shows the contact list in limited mode, since isLimitTab returns true, and retitles it as the
 * friend list once started.
 */
package com.mm.main.app.activity.storefront.friend;

import com.mm.main.app.utils.StringUtils2;

public class FriendListActivity extends ContactListActivity {


    @Override
    protected void onStart() {
        super.onStart();
        // Needs the fragment's views bound by onStart, because tvTitle is null until then.
        fragment.tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_FRIEND_LIST"));
    }

    @Override
    public boolean isLimitTab() {
        return true;
    }
}

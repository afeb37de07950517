/*
 * Signs up a user, installs a one-contact phone book and grants the contacts permission, then
 * drives the add-friends screen through its invite row and its phone book row. Each tap is checked
 * by the intent it starts, read with nextStarted: first the share sheet with the friend-referral
 * type, then an SMS to the contact's number carrying the referral message and download link.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/** "Add friends": its invite row opens the referral share sheet, and its phone book row invites a contact by SMS. */
@RunWith(RobolectricTestRunner.class)
public class FindNewUserJobsTest {

    /**
     * Set once in startServer and shared by the class's tests.
     */
    private static ShopServer server;

    /** The device's phone book: one contact with a number. */
    public static final class PhoneBook extends ReadOnlyProvider {
        /**
         * Every query returns the same one-row cursor with the display name and number columns,
         * whatever the uri, projection, selection or order, so the screen sees exactly one
         * contact.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[]{"Vera", "13900120099"});
            return phones;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void inviteRowsShareTheAppAndInviteAContact() throws Exception {
        JobRun.signUpAndLogIn(server, "13900120001", "vivi");
        // Registered under the contacts authority so the app's contact queries reach PhoneBook;
        // the permission is granted before the screen opens so the phone book list can be read.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        Activity addFriends = JobRun.openUrl("https://m.store.example/contact/add");
        String invite = StringUtils2.getLocalizedString("LB_CA_IM_INVITE_FRD");
        RecyclerView rows = Screens.listWith(addFriends, StringUtils2.getLocalizedString("LB_CA_IM_SEARCH_USER"));
        Screens.row(rows, invite).performClick();
        // The one-slot array lets the lambda keep the intent; once it is set, the condition
        // short-circuits and nextStarted is not called again, so a later started intent cannot
        // replace it.
        Intent[] sheet = {null};
        waitFor(() -> sheet[0] != null || (sheet[0] = nextStarted()) != null);
        assertEquals(SharingActivity.class.getName(), sheet[0].getComponent().getClassName());
        assertEquals(ShareManager.ShareType.FRIEND_REFERRAL, sheet[0].getSerializableExtra("extraDataKey"));

        String phoneBook = StringUtils2.getLocalizedString("LB_CA_PHONEBOOK_FRIEND");
        Screens.row(rows, phoneBook).performClick();
        RecyclerView contacts = Screens.listWith(addFriends, "Vera");
        Screens.row(contacts, "Vera").findViewById(R.id.btnAddFriend).performClick();
        Intent[] sms = {null};
        waitFor(() -> sms[0] != null || (sms[0] = nextStarted()) != null);
        // The SMS goes to the number from PhoneBook's row, as an sms: uri.
        assertEquals("sms:13900120099", sms[0].getDataString());
        // No referral campaign runs on the server: the natural referral message and the app's download link.
        assertEquals(addFriends.getString(R.string.LB_CA_NATURAL_REF_SNS_MSG) + " https://store.example/dl?inappreferral",
                sms[0].getStringExtra("sms_body"));
    }
}

/*
 * One Robolectric test signs up and logs in a user against a ShopServer started once for the
 * class, opens the settings screen by its link, and runs private step methods in a fixed order,
 * each starting again from that same settings activity. Each step drives screens through the
 * Screens helpers and JobRun's nextStarted, open and waitFor, then checks the outcome on screen
 * and, for most steps, by calling the app's own service APIs with the session's user key. The
 * steps share state through the app's singletons and the server: the password set in the password
 * step is the one the username step uses, and the curator step logs in another user, so it comes
 * last. Results between screens are handed back by hand with receiveResult.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.dialogWith;
import static com.mm.main.app.jobs.Screens.row;
import static com.mm.main.app.jobs.Screens.tap;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.setting.AboutCopyRightActivity;
import com.mm.main.app.activity.storefront.setting.AccChangeDefaultAddressActivity;
import com.mm.main.app.activity.storefront.setting.AccChangePassActivity;
import com.mm.main.app.activity.storefront.setting.AccManagementActivity;
import com.mm.main.app.activity.storefront.setting.ContactUsActivity;
import com.mm.main.app.activity.storefront.setting.GeneralSettingActivity;
import com.mm.main.app.activity.storefront.setting.UserAboutActivity;
import com.mm.main.app.activity.storefront.setting.UserFeedbackActivity;
import com.mm.main.app.activity.storefront.setting.UserProfileSettingActivity;
import com.mm.main.app.activity.storefront.setting.UserReviewListActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.schema.Address;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


import server.ShopServer;

/** The settings menu and the screens its rows open, each used as a signed-in user uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the single test, so every step talks to the same server and its seeded
        // data.
        server = JobRun.startServer();
    }

    /**
     * The app keeps its state in singletons, as one process does, so the whole walk through the
     * settings is one session of one user: each step starts from the settings screen.
     */
    @Test
    public void eachSettingsRowDoesItsJob() throws Exception {
        // Registers and logs in tina; the password step's accepted old password, secret-tina, is
        // the one this sign-up gave.
        JobRun.signUpAndLogIn(server, "13900020001", "tina");
        Activity settings = JobRun.openUrl("https://m.store.example/setting");
        // The toolbar must carry the settings title, which shows the deep link reached the
        // settings screen.
        assertTrue(texts(settings.findViewById(R.id.toolbar)).contains(settings.getString(R.string.LB_CA_USER_CENTER_SETTING)));
        rowsOpenTheirScreens(settings);
        dateOfBirthIsSetOnce(settings);
        locationIsSavedFromThePicker(settings);
        // After this step tina's password is newpass123, which userNameIsChanged types to confirm
        // the new username.
        passwordChangeRefusesAWrongOldPassword(settings);
        feedbackIsSentAndAnEmptyOneRefused(settings);
        aboutRowsOpenTheirLegalPages(settings);
        generalSettingsClearTheCacheAndShowTheVersion(settings);
        addressesAreAddedAndEdited(settings);
        // Changes the mobile number through a code checked by the server.
        phoneIsChangedBySms(settings);
        userNameIsChanged(settings);
        nicknamePastedOverTheOldOneKeepsTwentyLetters(settings);
        // Last because it logs in another user, replacing tina's session for anything that would
        // follow.
        curatorChangesTheDescription();
    }

    private static void rowsOpenTheirScreens(Activity settings) throws Exception {
        RecyclerView list = settings.findViewById(R.id.listView);
        // Pairs of a row's string resource and the screen its tap must start; Object[][] holds
        // both, hence the casts below.
        Object[][] rows = {
                {R.string.LB_CA_PERSONAL_INFO, UserProfileSettingActivity.class},
                {R.string.LB_CA_ACCT_MGMT, AccManagementActivity.class},
                {R.string.LB_CA_SHIPPING_ADDR, AccChangeDefaultAddressActivity.class},
                {R.string.LB_CA_MY_REVIEW_ALL, UserReviewListActivity.class},
                {R.string.LB_CA_ABOUT, UserAboutActivity.class},
                {R.string.LB_CA_MY_ACCT_CONTACT_US, ContactUsActivity.class},
                {R.string.LB_CA_GENERAL, GeneralSettingActivity.class},
        };
        for (Object[] expected : rows) {
            // A row lays its icon, title and value side by side.
            assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row(list, settings.getString((Integer) expected[0]))).getOrientation());
            row(list, settings.getString((Integer) expected[0])).performClick();
            // Only the started intent is compared; the screen is not opened, so settings stays
            // current for the next row.
            assertEquals(((Class<?>) expected[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    /** A new user has no date of birth yet: the row shows none, the date picked and confirmed is kept, then it is locked. */
    private static void dateOfBirthIsSetOnce(Activity settings) throws Exception {
        // tap taps the row and opens the screen it started.
        Activity info = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_PERSONAL_INFO));
        RecyclerView rows = info.findViewById(R.id.listView);
        String title = info.getString(R.string.LB_CA_DOB);
        // The adapter is set once the user has loaded, so rows cannot be read before.
        waitFor(() -> rows.getAdapter() != null);
        // The row's texts are just its title: no value next to it means no date of birth is stored
        // yet.
        assertEquals(List.of(title), texts(row(rows, title)));
        row(rows, title).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2001, 0, 5 is 5 January 2001, shown below as
        // 2001-01-05.
        picker.getDatePicker().updateDate(2001, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's OK asks for confirmation; android.R.id.button1 is the positive button of
        // that alert.
        dialogWith(info.getString(R.string.LB_CA_BIRTHDAY_CONFIRMATION)).findViewById(android.R.id.button1).performClick();
        waitFor(() -> texts(rows).contains("2001-01-05"));
        // Reads the user back from the server so the date is known to be saved, not only shown.
        assertEquals("2001-01-05", DateUtils.formatDate(ServiceProvider.getInstance().getUserApi()
                .getUser(UserSession.getInstance().getUserKey()).execute().body().getDateOfBirth()));
        // A second tap on the same row now opens the dialog saying the date can no longer be
        // edited.
        row(rows, title).performClick();
        dialogWith(info.getString(R.string.LB_CA_USER_INFORMATION_UNEDITABLE));
    }

    /** Personal info: Save in the location and country pickers saves the picked place, on screen and on the server. */
    private static void locationIsSavedFromThePicker(Activity settings) throws Exception {
        // Opens personal info again; the profile screen from the previous step stays underneath.
        Activity profile = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_PERSONAL_INFO));
        RecyclerView rows = profile.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter() != null);
        // The country and location rows are filled once the countries, provinces and cities have come.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // texts reads only bound rows, so the list is first scrolled to its end, where the country
        // and location rows sit.
        waitFor(() -> texts(rows).contains("China"));
        String location = profile.getString(R.string.LB_CA_MY_ACCT_LOCATION);
        row(rows, location).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerCity)).setValue(1);
        picker.findViewById(R.id.btnSave).performClick();
        // Save closes the picker at once, before the server answers.
        assertFalse(picker.isShowing());
        waitFor(() -> texts(rows).contains("Guangdong,Shenzhen"));
        User onServer = ServiceProvider.getInstance().getUserApi().getUser(UserSession.getInstance().getUserKey()).execute().body();
        // The ids the server stores for the country, province and city just saved.
        assertEquals(List.of(47, 1001, 10012), List.of(onServer.getGeoCountryId(), onServer.getGeoProvinceId(), onServer.getGeoCityId()));

        // Save in the country picker, scrolled to another country, opens the location picker on its provinces and cities.
        row(rows, StringUtils2.getLocalizedString("LB_CA_MY_ACCT_COUNTRY")).performClick();
        Dialog countries = ShadowDialog.getLatestDialog();
        NumberPicker country = countries.findViewById(R.id.picker);
        country.setValue(1);
        // NumberPicker.setValue does not notify the value-change listener, so the test calls it
        // itself with old 0 and new 1.
        shadowOf(country).getOnValueChangeListener().onValueChange(country, 0, 1);
        countries.findViewById(R.id.btnSave).performClick();
        // Waits for a dialog other than the country picker that has the city wheel: the location
        // picker opened for the new country.
        waitFor(() -> ShadowDialog.getLatestDialog() != countries && ShadowDialog.getLatestDialog().findViewById(R.id.pickerCity) != null);
        // Saves the new country's first province and city as the wheels show them.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        waitFor(() -> texts(rows).contains("Kowloon,Mong Kok"));
        assertTrue(texts(rows).contains("Hong Kong"));
        onServer = ServiceProvider.getInstance().getUserApi().getUser(UserSession.getInstance().getUserKey()).execute().body();
        // The server ids for the country, province and city now saved.
        assertEquals(List.of(98, 2001, 20011), List.of(onServer.getGeoCountryId(), onServer.getGeoProvinceId(), onServer.getGeoCityId()));
    }

    private static void passwordChangeRefusesAWrongOldPassword(Activity settings) throws Exception {
        // Row 2 of account management opens the password screen; the cast fails if it opens any
        // other.
        AccChangePassActivity change = (AccChangePassActivity) accountRow(settings, 2);
        assertEquals(change.getString(R.string.LB_CA_PASSWORD), change.getSupportActionBar().getTitle().toString());

        ((EditText) change.findViewById(R.id.etOldPass)).setText("not-my-password");
        ((EditText) change.findViewById(R.id.etNewPass)).setText("newpass123");
        ((EditText) change.findViewById(R.id.etConfirmNewPass)).setText("newpass123");
        change.findViewById(R.id.btnConfirm).performClick();
        // The wrong old password is refused with the invalid-credentials alert, dismissed so the
        // screen can be used again.
        dialogWith(change.getString(R.string.MSG_ERR_CA_INVALID_CREDENTIALS)).dismiss();
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.etOldPass)).setText("secret-tina");
        change.findViewById(R.id.btnConfirm).performClick();
        waitFor(change::isFinishing);
        // The new password logs in with 200 and the old one no longer succeeds, so the server
        // really changed it.
        assertEquals(200, ServiceProvider.getInstance().getAuthApi()
                .login(new LoginRequest("tina", "newpass123", "")).execute().code());
        assertFalse(ServiceProvider.getInstance().getAuthApi()
                .login(new LoginRequest("tina", "secret-tina", "")).execute().isSuccessful());
    }

    private static void feedbackIsSentAndAnEmptyOneRefused(Activity settings) throws Exception {
        Activity contact = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_MY_ACCT_CONTACT_US));
        assertEquals(contact.getString(R.string.LB_CA_MY_ACCT_CONTACT_US), ((AppCompatActivity) contact).getSupportActionBar().getTitle());
        // The contact screen's list is the first child of its content view, which has no id of its
        // own.
        RecyclerView rows = (RecyclerView) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The first contact row opens the feedback form.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        UserFeedbackActivity feedback = (UserFeedbackActivity) JobRun.open(nextStarted());

        // Confirm with an empty box must show the empty-feedback error rather than send.
        feedback.findViewById(R.id.btnConfirm).performClick();
        TextView error = feedback.findViewById(R.id.tvError);
        assertEquals(feedback.getString(R.string.MSG_ERR_CA_MY_ACCT_FEEDBACK_NIL), error.getText().toString());
        // A ButterKnife click listener takes the next click once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // The refused send leaves the form open.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("  The size chart is hard to find.  ");
        feedback.findViewById(R.id.btnConfirm).performClick();
        // The form finishes once the feedback is sent.
        waitFor(feedback::isFinishing);
    }

    private static void aboutRowsOpenTheirLegalPages(Activity settings) throws Exception {
        Activity about = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_ABOUT));
        RecyclerView rows = about.findViewById(R.id.listView);
        // The about list has seven rows; row 1 is used below.
        assertEquals(7, rows.getAdapter().getItemCount());
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // Keeps row 1's first text, which the page it opens must show as its header.
        String title = texts(rows.findViewHolderForAdapterPosition(1).itemView).get(0);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity page = JobRun.open(nextStarted());
        assertEquals(AboutCopyRightActivity.class, page.getClass());
        assertEquals(page.getString(R.string.LB_CA_ABOUT), page.getTitle().toString());
        assertEquals(title, ((TextView) page.findViewById(R.id.textViewHeader)).getText().toString());
        WebView web = page.findViewById(R.id.wvCopyRight);
        String url = shadowOf(web).getLastLoadedUrl();
        // The legal page is loaded from the content host; the url is the assertion's message if it
        // fails.
        assertTrue(url, url.startsWith("https://cdn.shop.example/operations/tnc/"));
        // The user's token goes with a page from the app's own server only.
        assertFalse(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("Authorization"));
        // Loads a page of the app's own host in the same WebView, so the headers recorded last are
        // this load's.
        web.loadUrl(ServerConfig.getInstance().getHost() + "/operations/tnc/en/about.html");
        assertEquals(UserSession.getInstance().getToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    private static void generalSettingsClearTheCacheAndShowTheVersion(Activity settings) throws Exception {
        Activity general = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_GENERAL));
        assertTrue(texts(general.findViewById(R.id.toolbar)).contains(general.getString(R.string.LB_CA_GENERAL)));
        RecyclerView rows = general.findViewById(R.id.listView);
        // The installed versionName; some row of general settings must start with it.
        String version = general.getPackageManager().getPackageInfo(general.getPackageName(), 0).versionName;
        assertTrue(texts(rows).toString(), texts(rows).stream().anyMatch(text -> text.startsWith(version)));
        // Clearing the cache answers with its success dialog, which dialogWith waits for.
        row(rows, StringUtils2.getLocalizedString("LB_CA_CLEAR_CACHE")).performClick();
        dialogWith(StringUtils2.getLocalizedString("LB_CA_CLEAR_CACHE_SUCCESS"));
    }

    /** Fills the address form: receiver, phone, street, and the province and city shown in the picker. */
    private static void fill(Activity form, String receiver, String phone, String street) throws Exception {
        ((EditText) form.findViewById(R.id.etReceiver)).setText(receiver);
        ((EditText) form.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) form.findViewById(R.id.etAddress)).setText(street);
        // The city picker comes last, since it waits for data and fills the city row.
        pickCity(form);
    }

    /** Confirms the city picker, which opens once the provinces and cities have come (a tap before does nothing). */
    private static void pickCity(Activity form) throws Exception {
        // waitFor reruns the lambda, so the city row is tapped again until a showing dialog with
        // the city wheel appears.
        waitFor(() -> {
            form.findViewById(R.id.linearCity).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            return picker != null && picker.isShowing() && picker.findViewById(R.id.pickerCity) != null;
        });
        // Saves whatever province and city the wheels show first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        // The city row shows text only once the pick is taken.
        waitFor(() -> ((TextView) form.findViewById(R.id.txtCity)).getText().length() > 0);
    }

    /** Saves the form from the menu and hands its result back to the address list, as the system does. */
    private static void save(Activity list, Intent started, Activity form) throws Exception {
        // Saves through the form's menu item, which is how the form is confirmed.
        shadowOf(form).clickMenuItem(R.id.action_save_add);
        waitFor(form::isFinishing);
        // Without this the list never learns of the saved address.
        shadowOf(list).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    private static void addressesAreAddedAndEdited(Activity settings) throws Exception {
        Activity list = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_SHIPPING_ADDR));
        assertTrue(texts(list.findViewById(R.id.toolbar)).contains(list.getString(R.string.LB_CA_SHIPPING_ADDR)));
        // With no address yet, the list opens the form at once.
        Intent[] opened = {null};
        // Polls nextStarted until an intent comes; once one is held the first test short-circuits,
        // so no further intent is taken.
        waitFor(() -> opened[0] != null || (opened[0] = nextStarted()) != null);
        Intent started = opened[0];
        Activity form = JobRun.open(started);
        // The country text is filled after the form's data loads; filling earlier could be
        // overwritten.
        waitFor(() -> ((TextView) form.findViewById(R.id.txtCountry)).getText().length() > 0);
        // The country row reads its label, then the country.
        assertEquals(List.of(form.getString(R.string.LB_CA_MY_ACCT_COUNTRY), "China"), texts(form.findViewById(R.id.linearCountry)));
        // The phone is left empty on purpose, so the save below is refused.
        fill(form, "Tina Home", "", "1 Garden Road");
        shadowOf(form).clickMenuItem(R.id.action_save_add);
        // The empty phone shows the mobile-missing error and the form stays open.
        assertEquals(form.getString(R.string.MSG_ERR_MOBILE_NIL), ((TextView) form.findViewById(R.id.tvError)).getText().toString());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.etPhone)).setText("13912340001");
        // With a phone the save goes through and the list gets the result.
        save(list, started, form);

        // With one address saved, the list's add button opens a new form.
        list.findViewById(R.id.btnAddAddress).performClick();
        started = nextStarted();
        Activity second = JobRun.open(started);
        waitFor(() -> ((TextView) second.findViewById(R.id.txtCountry)).getText().length() > 0);
        fill(second, "Tina Office", "13912340002", "9 Harbour Street");
        save(list, started, second);

        RecyclerView rows = list.findViewById(R.id.recyclerPayment);
        // Both addresses are listed before editing one.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The row's arrow opens that address for editing.
        row(rows, "Tina Home").findViewById(R.id.imgArrow).performClick();
        started = nextStarted();
        Activity edit = JobRun.open(started);
        // Waits until the edit form is filled from the saved address.
        waitFor(() -> "Tina Home".contentEquals(((TextView) edit.findViewById(R.id.etReceiver)).getText()));
        // The city is picked again before saving.
        pickCity(edit);
        ((EditText) edit.findViewById(R.id.etReceiver)).setText("Tina Parents");
        save(list, started, edit);
        // The list shows the renamed receiver once the edit comes back.
        waitFor(() -> texts(rows).contains("Tina Parents"));

        List<String> onServer = new ArrayList<>();
        for (Address address : ServiceProvider.getInstance().getAddressService()
                .listAddresses(UserSession.getInstance().getUserKey()).execute().body()) {
            // One string per address: receiver, phone and street, joined by spaces.
            onServer.add(address.getRecipientName() + " " + address.getPhoneNumber() + " " + address.getAddress());
        }
        // sort(null) uses natural order, so the server's order does not matter: Tina Office sorts
        // before Tina Parents.
        onServer.sort(null);
        // Tina Home, renamed Tina Parents, keeps its phone and street; no third address was added.
        assertEquals(List.of("Tina Office 13912340002 9 Harbour Street", "Tina Parents 13912340001 1 Garden Road"), onServer);
    }

    /** Opens account management from the settings and taps its row at the position: the screen it opens. */
    private static Activity accountRow(Activity settings, int position) throws Exception {
        Activity account = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_ACCT_MGMT));
        assertEquals(account.getString(R.string.LB_CA_ACCT_MGMT), ((AppCompatActivity) account).getSupportActionBar().getTitle());
        // As on the contact screen, the rows are the content view's first child.
        RecyclerView rows = (RecyclerView) ((ViewGroup) account.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Opens the started screen; callers cast it to the screen they expect.
        return JobRun.open(nextStarted());
    }

    private static void phoneIsChangedBySms(Activity settings) throws Exception {
        // Row 1 of account management opens the phone change.
        Activity change = accountRow(settings, 1);
        EditText phone = change.findViewById(R.id.edPhoneNumber);
        // The form reads top down as it is filled: the country, the number, the code asked for, the code.
        ViewGroup form = (ViewGroup) phone.getParent();
        int[] order = {R.id.llRegion, R.id.edPhoneNumber, R.id.viewRequestSms, R.id.edVerCode};
        for (int i = 1; i < order.length; i++) {
            // Each view must come after the one before it among the phone field's siblings;
            // indexOfChild gives -1 for a view that is not one.
            assertTrue(form.indexOfChild(change.findViewById(order[i - 1])) < form.indexOfChild(change.findViewById(order[i])));
        }
        // The country code is filled once the regions load; the number is typed after that.
        waitFor(() -> ((TextView) change.findViewById(R.id.edCountryCode)).getText().length() > 0);
        phone.setText("13900020099");
        // Asking for a code makes the server hold one for the typed number.
        change.findViewById(R.id.viewRequestSms).performClick();
        // The number is locked while the code sent to it is awaited.
        waitFor(() -> !phone.isEnabled());
        ((EditText) change.findViewById(R.id.edVerCode)).setText(server.smsCodeFor("13900020099"));
        // Checking the right code saves the number and closes the screen.
        change.findViewById(R.id.btnCheckSms).performClick();
        waitFor(change::isFinishing);
        // The server now holds the new number.
        assertEquals("13900020099", ServiceProvider.getInstance().getUserApi()
                .getUser(UserSession.getInstance().getUserKey()).execute().body().getMobileNumber());
    }

    /** The username is changed with the password; account management then shows the new one, which logs in. */
    private static void userNameIsChanged(Activity settings) throws Exception {
        Activity account = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_ACCT_MGMT));
        RecyclerView rows = (RecyclerView) ((ViewGroup) account.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Row 0 of account management opens the username change.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity change = JobRun.open(nextStarted());
        ((EditText) change.findViewById(R.id.etUsername)).setText("tinanew");
        ((EditText) change.findViewById(R.id.etPassword)).setText("newpass123");
        change.findViewById(R.id.btnConfirm).performClick();
        waitFor(change::isFinishing);
        // The change screen's own start intent is passed back with its result, since account
        // management started it.
        shadowOf(account).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        // Account management shows the new name once it handles the result.
        waitFor(() -> texts(rows).contains("tinanew"));
        // The new username logs in with the current password.
        assertEquals(200, ServiceProvider.getInstance().getAuthApi()
                .login(new LoginRequest("tinanew", "newpass123", "")).execute().code());
    }

    /** Personal info: a nickname pasted over the whole old one keeps its first twenty letters, the most the field takes, and is saved. */
    private static void nicknamePastedOverTheOldOneKeepsTwentyLetters(Activity settings) throws Exception {
        Activity profile = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_PERSONAL_INFO));
        RecyclerView rows = profile.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter() != null);
        row(rows, profile.getString(R.string.LB_CA_NICKNAME)).performClick();
        Activity edit = JobRun.open(nextStarted());
        EditText nickname = edit.findViewById(R.id.etNickName);
        assertTrue(nickname.length() > 0);
        // The 24-letter TinaLeeOfHarbourRoadHome replaces the whole old nickname; only its first
        // 20 letters, TinaLeeOfHarbourRoad, stay.
        nickname.getText().replace(0, nickname.length(), "TinaLeeOfHarbourRoadHome");
        assertEquals("TinaLeeOfHarbourRoad", nickname.getText().toString());
        edit.findViewById(R.id.btnConfirm).performClick();
        waitFor(edit::isFinishing);
        // The cut nickname is what the server saves as the display name.
        assertEquals("TinaLeeOfHarbourRoad", ServiceProvider.getInstance().getUserApi()
                .getUser(UserSession.getInstance().getUserKey()).execute().body().getDisplayName());
    }

    /** A curator (seeded on the server) has a curator row that edits the description on the profile. */
    private static void curatorChangesTheDescription() throws Exception {
        // Logs in ada, a curator seeded on the server, so tina's session ends here.
        JobRun.logIn(ServiceProvider.getInstance().getAuthApi().login(new LoginRequest("ada", "curator-ada", "")).execute());
        // A fresh settings screen, since only a curator's shows the curator row.
        Activity settings = JobRun.openUrl("https://m.store.example/setting");
        Activity curator = tap(settings, R.id.listView, settings.getString(R.string.LB_CA_CURATOR_SETTING));
        assertTrue(texts(curator.findViewById(R.id.mm_toolbar)).contains(curator.getString(R.string.LB_CA_CURATOR_SETTING)));
        curator.findViewById(R.id.lnPromotion).performClick();
        Activity promotion = JobRun.open(nextStarted());
        // The promotion screen is titled with the recommendation label.
        assertEquals(promotion.getString(R.string.LB_CA_RECOMMENDATION), promotion.getTitle().toString());
        // Each recommendation's label stands over its own box.
        ViewGroup fields = (ViewGroup) promotion.findViewById(R.id.edtDescription2).getParent();
        // The label's index plus one must be its box's index, so the label stands right over its
        // box.
        assertEquals(fields.indexOfChild(promotion.findViewById(R.id.tvPromotion2)) + 1, fields.indexOfChild(promotion.findViewById(R.id.edtDescription2)));
        // The curator screen is still open behind the promotion screen, so its about row can be
        // tapped.
        curator.findViewById(R.id.lnAbout).performClick();
        Activity about = JobRun.open(nextStarted());
        EditText description = about.findViewById(R.id.edtDescription);
        // The description field loads the curator's seeded text from the server.
        waitFor(() -> "Street style notes.".contentEquals(description.getText()));
        description.setText("Linen, wool and slow fashion.");
        about.findViewById(R.id.btnSave).performClick();
        // The screen finishes on save, but the server may not hold the text yet, so it is polled
        // next.
        waitFor(about::isFinishing);
        waitFor(() -> {
            try {
                return "Linen, wool and slow fashion.".equals(ServiceProvider.getInstance().getUserApi()
                        .getUser(UserSession.getInstance().getUserKey()).execute().body().getUserDescription());
            } catch (java.io.IOException e) {
                // The lambda cannot throw IOException, so a failed call ends the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
    }
}

/*
 * Shows and edits the signed-in user's profile as a list of setting rows: name, nickname, gender,
 * QR code, country, location, date of birth and ID card. Loading is a chain of async calls. The
 * user fetch builds the rows and adapter, then countries load, then provinces for the chosen
 * country, then cities for the chosen province, and only then is the location text filled in.
 * Edits either start other activities, whose results return through onActivityResult by request
 * code, or open pickers whose choices go to the user API. After an edit the matching row is found
 * by its title and the adapter is refreshed. The user, the geo lists and the selected indices are
 * state shared by all these callbacks.
 */
package com.mm.main.app.activity.storefront.setting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.friend.UserQrCodeActivity;
import com.mm.main.app.activity.storefront.outfit.ImageCropActivity;
import com.mm.main.app.adapter.strorefront.setting.UserProfileSettingRvAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.SettingItem2;
import com.mm.main.app.decoration.DividerDecoration;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Country;
import com.mm.main.app.schema.Geo;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.UpdateDateOfBirthRequest;
import com.mm.main.app.schema.request.UpdateGenderRequest;
import com.mm.main.app.schema.request.UpdateLocationRequest;
import com.mm.main.app.schema.response.UploadPhotoResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.AddressDataLoader;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Implements OnDateSetListener so a picked birth date arrives in onDateSet, which asks for
 * confirmation before anything is sent.
 */
public class UserProfileSettingActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.listView)
    RecyclerView recyclerView;

    /**
     * Created on first use and reused each later time the date picker opens.
     */
    private DOBDialogFragment dobFragment;

    private UserProfileSettingRvAdapter adapter;

    /**
     * Set when the country changes, so the location picker opens once the new cities have loaded;
     * loadCities clears it after showing the picker.
     */
    private boolean needsLocationPicker;

    /**
     * Rows shown by the adapter. A row is found again by comparing its title with the bound label
     * strings, ignoring case, so each titled row needs a distinct label.
     */
    private List<SettingItem2> settingItems;
    /**
     * Bound labels serve both as row titles and as lookup keys when a row's text is updated.
     */
    @BindString(R.string.LB_CA_NAME)
    String setting_item_name;
    @BindString(R.string.LB_CA_NICKNAME)
    String setting_item_nickname;
    @BindString(R.string.LB_CA_GENDER)
    String setting_item_gender;
    @BindString(R.string.LB_CA_MY_QRCODE)
    String setting_item_my_qr_code;
    @BindString(R.string.LB_CA_MY_ACCT_LOCATION)
    String setting_item_my_acct_location;
    @BindString(R.string.LB_CA_DOB)
    String setting_item_dob;
    @BindString(R.string.LB_CA_ID_CARD_VER)
    String setting_item_id_card_ver;
    @BindString(R.string.setting_item_divider)
    String setting_item_divider;

    /**
     * Geo lists are fetched in order: countries, then the provinces of selectedCountry, then the
     * cities of selectedProvince. Each list stays null until its fetch returns.
     */
    private List<Country> countries;
    private List<Geo> provinces;
    private List<Geo> cities;

    private User user;
    private Geo selectedProvince;
    private Geo selectedCity;
    private Country selectedCountry;

    /**
     * Positions in the lists above, used to preselect the picker wheels. The countries callback
     * and refreshLocationText keep them in step with the user's saved ids.
     */
    private int provinceIndex;
    private int cityIndex;
    private int countryIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_setting);
        setUnbinder(ButterKnife.bind(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The rows and the geo data are built only once the user fetch succeeds; until then user
        // and settingItems are null.
        loadUserProfile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and no alert is shown for them.
        if (resultCode == RESULT_OK) {
            StatusAlertUtil.AlertType alertType = null;
            String message = "";
            switch (requestCode) {
                // photo taken with the camera or picked from the gallery
                case 9872:
                case 9873:
                    Uri photoUri;
                    // The camera path may return no data URI, so the image is then read from the
                    // URI CameraUtil prepared for the capture. Gallery picks carry their URI in
                    // the intent.
                    if (data == null || data.getData() == null) {
                        photoUri = CameraUtil.cameraImageUri;
                    } else {
                        photoUri = data.getData();
                    }

                    try {
                        PhotoUtil.loadPhotoFromUri(this, photoUri, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                Intent intent = new Intent(UserProfileSettingActivity.this, ImageCropActivity.class);
                                // The bitmap reaches the crop screen through the shared
                                // ImageCache, not the intent. The cropped image is read back under
                                // a different key in the 9877 case.
                                ImageCache.getInstance().put("2", bitmap);
                                UserProfileSettingActivity.this.startActivityForResult(intent, 9877);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } catch (IOException e) {
                        AppLogger.debug(toString(), e.getMessage());
                    }
                    break;
                // Crop result: the new picture is shown at once and uploaded in the background,
                // and photoUploadCallback handles the reply. The success alert is shown even when
                // no cropped bitmap is found.
                case 9877:
                    Bitmap croppedImg = ImageCache.getInstance().get("CROPPED_IMG_KEY");
                    if (croppedImg != null) {
                        // Set Photo
                        if(adapter != null){
                            adapter.setProfileBitmap(croppedImg);
                            adapter.notifyDataSetChanged();

                            PhotoUtil.uploadPhotoByType(croppedImg, PhotoUtil.UploadType.PROFILE, photoUploadCallback);
                        }
                    }
                    alertType = StatusAlertUtil.AlertType.StatusAlertType_OK;
                    message = StringUtils2.getLocalizedString("MSG_CA_MY_ACCT_CHANGE_PERSONAL_INFO_SUC");
                    break;
                // Nickname editor result: the returned user replaces the field, and only the
                // nickname row's text is refreshed.
                case 9875:
                    if (data != null) {
                        Bundle extra = data.getExtras();
                        user = (User) extra.getSerializable("extra_user");
                        if (settingItems != null) {
                            for (SettingItem2 settingItem : settingItems) {
                                if (setting_item_nickname.equalsIgnoreCase(settingItem.getTitle())) {
                                    settingItem.setText(user.getDisplayName());
                                    break;
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    alertType = StatusAlertUtil.AlertType.StatusAlertType_OK;
                    message = StringUtils2.getLocalizedString("MSG_CA_MY_ACCT_CHANGE_PERSONAL_INFO_SUC");
                    break;
                // Name editor result, read from the USER_DETAIL extra. The name row shows the last
                // name, a space, then the first name, so last "A" and first "B" give "A B".
                case 9874:
                    if (data != null) {
                        Bundle extra = data.getExtras();
                        user = (User) extra.getSerializable("USER_DETAIL");
                        for (SettingItem2 settingItem : settingItems) {
                            if (setting_item_name.equalsIgnoreCase(settingItem.getTitle())) {
                                settingItem.setUser(user);
                                settingItem.setText(user.getLastName() + " " + user.getFirstName());
                                break;
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    alertType = StatusAlertUtil.AlertType.StatusAlertType_OK;
                    message = StringUtils2.getLocalizedString("MSG_CA_MY_ACCT_CHANGE_PERSONAL_INFO_SUC");
                    break;
                // ID card verification result: nothing is reloaded here; only a confirmation alert
                // is shown.
                case 9876:
                    alertType = StatusAlertUtil.AlertType.StatusAlertType_OK;
                    message = StringUtils2.getLocalizedString("MSG_CA_MY_ACCT_CHANGE_IDENTIFICATION_INFO_SUC");
                    break;
            }
            // alertType stays null for 9872, 9873 and any unknown code, so picking a photo shows
            // no alert by itself.
            if (alertType != null) {
                StatusAlertUtil.showStatusAlertWithCallback(this,alertType, message, null);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only onSuccess is handled here, so if the fetch fails no rows are built.
     */
    private void loadUserProfile() {
        ServiceProvider.getInstance().getUserApi().getUser(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<User>(this) {
            @Override
            public void onSuccess(Response<User> response) {
                user = response.body();
                populateSettingItems();
            }
        });
    }

    /**
     * Rebuilds the rows in display order and attaches a new adapter. The country and location rows
     * start with empty text, which refreshLocationText fills once geo data arrives. loadCountries
     * is started last because that refresh walks settingItems.
     */
    private void populateSettingItems() {
        settingItems = new ArrayList<>();
        settingItems.add(new SettingItem2(setting_item_divider, "", SettingItem2.SettingItemType.TYPE_DIVIDER));
        settingItems.add(new SettingItem2("user info", user, SettingItem2.SettingItemType.TYPE_USER_INFO));
        settingItems.add(new SettingItem2(user, setting_item_name, user.getLastName() + " " + user.getFirstName(), SettingItem2.SettingItemType.TYPE_TEXT_ARROW, SettingItem2.SettingItemKind.SETTING_ITEM_NAME));
        settingItems.add(new SettingItem2(user,setting_item_nickname ,user.getDisplayName() , SettingItem2.SettingItemType.TYPE_TEXT_ARROW, SettingItem2.SettingItemKind.SETTING_ITEM_NICKNAME));
        settingItems.add(new SettingItem2(user,setting_item_gender,genderLabel(user.getGender()), SettingItem2.SettingItemType.TYPE_TEXT_ARROW, SettingItem2.SettingItemKind.SETTING_ITEM_GENDER));
        settingItems.add(new SettingItem2(user, setting_item_my_qr_code, "", SettingItem2.SettingItemType.TYPE_TEXT_WITH_IMAGE, SettingItem2.SettingItemKind.SETTING_ITEM_QRCODE));
        settingItems.add(new SettingItem2(setting_item_divider, "", SettingItem2.SettingItemType.TYPE_DIVIDER));
        settingItems.add(new SettingItem2(user, StringUtils2.getLocalizedString("LB_CA_MY_ACCT_COUNTRY"), "", SettingItem2.SettingItemType.TYPE_TEXT_ARROW, SettingItem2.SettingItemKind.SETTING_ITEM_COUNTRY));
        settingItems.add(new SettingItem2(user,setting_item_my_acct_location,"", SettingItem2.SettingItemType.TYPE_TEXT_ARROW, SettingItem2.SettingItemKind.SETTING_ITEM_ACCT_LOCATION));
        settingItems.add(new SettingItem2(user, setting_item_dob, DateUtils.formatDate(user.getDateOfBirth()) , SettingItem2.SettingItemType.TYPE_TEXT_ARROW, SettingItem2.SettingItemKind.SETTING_ITEM_DOB));
        settingItems.add(new SettingItem2(user, setting_item_id_card_ver, "", SettingItem2.SettingItemType.TYPE_TEXT_ARROW, SettingItem2.SettingItemKind.SETTING_ITEM_CARD));
        adapter = new UserProfileSettingRvAdapter(this,settingItems);
        // The adapter is created even when recyclerView is null, so later row updates still have
        // an adapter to notify.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(MyApplication.appContext));
            recyclerView.addItemDecoration(new DividerDecoration(this));
            recyclerView.setAdapter(adapter);
        }
        loadCountries();
    }

    /**
     * Option order matters: onPhotoSourceSelected maps index 0 to the camera and 1 to the gallery.
     */
    public void showPhotoPicker() {
        final CharSequence[] options = {getString(R.string.LB_TAKE_PHOTO), getString(R.string.LB_PHOTO_LIBRARY)};

        DialogInterface.OnClickListener clickListener = new ProfileSecondaryClickListener(this);
        DialogUtils.showItemsDialog(this, null, options, clickListener);
    }

    // called from the DialogInterface.OnClickListener
    final void onPhotoSourceSelected(DialogInterface dialog, int which) {
        // which is the position of the tapped option; any other value only closes the dialog.
        switch (which) {
            case 0:
                takePhoto();
                break;

            case 1:
                pickFromGallery();
                break;

            default:
                dialog.dismiss();
                break;
        }
    }

    private void takePhoto() {
        // 9872 is the camera request code that onActivityResult and onRequestPermissionsResult
        // both handle.
        CameraUtil.takePhotoFromActivity(this, 9872);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The chooser wraps the pick intent, and the result still arrives with code 9873.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.LB_PHOTO_LIBRARY)), 9873);
    }

    /**
     * A date of birth can only be set once. If the user already has one, only a message is shown.
     */
    public void showDateOfBirthPicker() {
        if (user.getDateOfBirth() != null) {
            ErrorDialogUtils.showMessage(this, AppContext.getString(R.string.LB_CA_USER_INFORMATION_UNEDITABLE));
        } else {
            if (dobFragment == null) {
                dobFragment = new DOBDialogFragment();
            }
            // Only reached when the user has no date of birth, so the dialog is given null.
            dobFragment.setSelectedDate(user.getDateOfBirth());
            DialogUtils.showDialogFragment(this, dobFragment, getSupportFragmentManager(), "date of birth fragment");
        }

    }

    /**
     * Nothing is saved here. The picked date is held by the confirm dialog's listener and sent
     * only when that listener calls onDateConfirmed.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        DialogInterface.OnClickListener clickListener = new ProfileOptionClickListener(this, year, monthOfYear, dayOfMonth);
        ErrorDialogUtils.showMessageDialog(this, AppContext.getString(R.string.LB_CA_BIRTHDAY_CONFIRMATION), clickListener);
    }

    // called from the DialogInterface.OnClickListener
    final void onDateConfirmed(int year, int monthOfYear, int dayOfMonth, DialogInterface dialog, int which) {
        // which is not checked here, so any call saves the date.
        updateDateOfBirth(year, monthOfYear, dayOfMonth);
    }

    private void updateDateOfBirth(int year, int monthOfYear, int dayOfMonth) {
        UpdateDateOfBirthRequest updateDateRequest = new UpdateDateOfBirthRequest();
        updateDateRequest.setUserKey(user.getUserKey());
        // DatePicker months are zero-based, hence the +1. Parts are not zero-padded: year 1990,
        // month 0, day 5 gives "1990-1-5".
        String dateOfBirth = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        updateDateRequest.setDateOfBirth(dateOfBirth);

        ServiceProvider.getInstance().getUserApi().updateDateOfBirth(updateDateRequest)
                .enqueue(new ApiCallback<User>(this) {
            @Override
            public void onSuccess(Response<User> response) {
                // The returned user replaces the local one, so the row shows the server's date
                // rather than the string sent.
                user = response.body();
                for (SettingItem2 settingItem : settingItems) {
                    if (setting_item_dob.equalsIgnoreCase(settingItem.getTitle())) {
                        settingItem.setText(DateUtils.formatDate(user.getDateOfBirth()));
                        StatusAlertUtil.showStatusAlertWithCallback(UserProfileSettingActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK,StringUtils2.getLocalizedString("MSG_CA_MY_ACCT_CHANGE_PERSONAL_INFO_SUC"), null);
                        break;
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs after countries load and after a country change. With a null or empty result, cities
     * are not fetched and the location text is not refreshed.
     */
    private void loadProvinces() {
        AddressDataLoader.fetchGeoByCountry(this, selectedCountry, geos -> {
            provinces  = geos;
            if (provinces != null && provinces.size() > 0) {
                // Defaults to the first province. The loop has no break, so if several provinces
                // match the user's id, the last one wins.
                selectedProvince = provinces.get(0);
                for (Geo geo : provinces) {
                    if (Integer.valueOf(geo.getGeoId()).equals(user.getGeoProvinceId())) {
                        selectedProvince = geo;
                    }
                }
                loadCities();
            }
        });
    }

    /**
     * Picks the first city, if any, then the one whose id matches the user's city id. Expects a
     * non-null list.
     */
    private void loadCities() {
        AddressDataLoader.fetchGeoChildren(this, selectedProvince, list -> {
            cities = list;
            // An empty list leaves selectedCity null. The user's saved city, when present,
            // replaces the first entry.
            selectedCity = cities.isEmpty() ? null : cities.get(0);
            for (Geo geo : cities) {
                if (Integer.valueOf(geo.getGeoId()).equals(user.getGeoCityId())) {
                    selectedCity = geo;
                    break;
                }
            }
            refreshLocationText();

            // Only after a country change: the picker opens now that both lists belong to the new
            // country.
            if (needsLocationPicker) {
                showLocationPicker();
                needsLocationPicker = false;
            }
        });
    }

    /**
     * One listener handles both Save and dismissal. It reads the wheel positions and takes the
     * province and city at those positions. It saves only if the country, province or city differs
     * from the user's saved ids.
     */
    public void showLocationPicker() {
        DialogInterface.OnCancelListener onPicked = dialog -> {
            // The province listener sets cities to null while a new list loads, so a close during
            // that window does nothing.
            if (cities == null) {
                return;
            }

            int provinceVal = AddressDataLoader.getProvincePickerValue();
            int cityVal = AddressDataLoader.getCityPickerValue();
            AddressDataLoader.dismissCityDialog();

            selectedProvince = provinces.get(provinceVal);
            selectedCity = cities.get(cityVal);

            // Checking all three ids catches a country change even when the province and city ids
            // happen to match.
            if (!Integer.valueOf(selectedCity.getGeoId()).equals(user.getGeoCityId()) ||
                    !Integer.valueOf(selectedProvince.getGeoId()).equals(user.getGeoProvinceId()) ||
                    !Integer.valueOf(selectedCountry.getGeoCountryId()).equals(user.getGeoCountryId())) {
                updateLocation();
            }
        };
        // Save and backing out both confirm the picked location.
        AddressDataLoader.showCityPicker(this, provinceIndex, cityIndex, provinceChangeListener, null, onPicked,
                v -> onPicked.onCancel(null), provinces, cities);
    }

    /**
     * Sends the three selected ids. On success, only the geo ids are copied from the response onto
     * the local user, and the row text is then rebuilt from them.
     */
    private void updateLocation() {
        UpdateLocationRequest updateLocationRequest = new UpdateLocationRequest();
        updateLocationRequest.setUserKey(UserSession.getInstance().getUserKey());
        updateLocationRequest.setGeoCountryId(Integer.valueOf(selectedCountry.getGeoCountryId()));
        updateLocationRequest.setGeoProvinceId(Integer.valueOf(selectedProvince.getGeoId()));
        updateLocationRequest.setGeoCityId(Integer.valueOf(selectedCity.getGeoId()));

        ServiceProvider.getInstance().getUserApi().updateLocation(updateLocationRequest)
                .enqueue(new ApiCallback<User>(this) {
            @Override
            public void onSuccess(Response<User> response) {
                User responseUser = response.body();
                if (responseUser != null)
                    user.setGeoCountryId(responseUser.getGeoCountryId());

                if (responseUser != null)
                    user.setGeoProvinceId(responseUser.getGeoProvinceId());

                if (responseUser != null)
                    user.setGeoCityId(responseUser.getGeoCityId());

                // Also runs when the body is null; the text then reflects the user's previous ids.
                refreshLocationText();
                StatusAlertUtil.showStatusAlertWithCallback(UserProfileSettingActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK,StringUtils2.getLocalizedString("MSG_CA_MY_ACCT_CHANGE_GEO_INFO_SUC"), null);
            }
        });
    }

    /**
     * Sets the location row to "Province,City" from the user's saved ids, not from the selected
     * geos, and sets the country row to selectedCountry's name. It records provinceIndex and
     * cityIndex so the next picker opens on the saved place. If only the province matches, the
     * text ends in a comma; if neither matches, it is empty. Expects settingItems and
     * selectedCountry to be set.
     */
    private void refreshLocationText() {
        for (SettingItem2 settingItem : settingItems) {
            if (setting_item_my_acct_location.equalsIgnoreCase(settingItem.getTitle())) {
                StringBuilder builder = new StringBuilder();
                if (provinces != null) {
                    for (Geo geo : provinces) {
                        if (Integer.valueOf(geo.getGeoId()).equals(user.getGeoProvinceId())) {
                            // Also points selectedProvince at the user's saved province.
                            selectedProvince = geo;
                            provinceIndex = provinces.indexOf(geo);
                            builder.append(geo.getGeoName()).append(",");
                            break;
                        }
                    }
                }

                if (cities != null) {
                    for (Geo geo : cities) {
                        if (Integer.valueOf(geo.getGeoId()).equals(user.getGeoCityId())) {
                            cityIndex = cities.indexOf(geo);
                            builder.append(geo.getGeoName());
                            break;
                        }
                    }
                }

                settingItem.setText(builder.toString());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // The country row's title comes from a localized string rather than a bound label, and
            // it is matched the same way.
            if (StringUtils2.getLocalizedString("LB_CA_MY_ACCT_COUNTRY").equalsIgnoreCase(settingItem.getTitle())) {
                settingItem.setText(selectedCountry.getGeoCountryName());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }


        }
    }

    /**
     * Index 0 is male and 1 is female; onGenderSelected relies on this order.
     */
    public void showGenderPicker() {
        final CharSequence[] options = {getString(R.string.LB_CA_GENDER_M), getString(R.string.LB_CA_GENDER_F)};

        DialogInterface.OnClickListener clickListener = new ProfilePrimaryClickListener(this);
        DialogUtils.showItemsDialog(this, null, options, clickListener);
    }

    // called from the DialogInterface.OnClickListener
    final void onGenderSelected(DialogInterface dialog, int which) {
        String gender = null;
        // The codes sent to the API are "M" and "F"; genderLabel turns them back into labels.
        switch (which) {
            case 0:
                gender = "M";
                break;

            case 1:
                gender = "F";
                break;

            default:
                dialog.dismiss();
                return;
        }

        updateGender(gender);
    }


    private void updateGender(String gender) {
        UpdateGenderRequest updateGenderRequest = new UpdateGenderRequest();
        updateGenderRequest.setUserKey(user.getUserKey());
        updateGenderRequest.setGender(gender);

        ServiceProvider.getInstance().getUserApi().updateGender(updateGenderRequest)
                .enqueue(new ApiCallback<User>(this) {
            @Override
            public void onSuccess(Response<User> response) {
                User responseUser = response.body();
                // A null body clears the local gender, so genderLabel returns null for the row.
                user.setGender(responseUser != null ? responseUser.getGender() :null);
                for (SettingItem2 settingItem : settingItems) {
                    if (setting_item_gender.equalsIgnoreCase(settingItem.getTitle())) {
                        settingItem.setText(genderLabel(user.getGender()));
                        StatusAlertUtil.showStatusAlertWithCallback(UserProfileSettingActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK,StringUtils2.getLocalizedString("MSG_CA_MY_ACCT_CHANGE_PERSONAL_INFO_SUC"), null);
                        break;
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the resource name from the code, so "M" looks up LB_CA_GENDER_M, the same label the
     * picker shows. A code with no matching string gives id 0, and getString then throws
     * Resources.NotFoundException.
     */
    private String genderLabel(String gender) {

        if (gender != null) {
            int id = getResources().getIdentifier("LB_CA_GENDER_" + gender, "string", getPackageName());
            return getString(id);
        }
        return null;
    }

    /**
     * The result returns with code 9875 and carries the edited user under the same "extra_user"
     * key.
     */
    public void openNickNameEditor() {
        Intent intent = new Intent(this, UserUpdateNickNameActivity.class);
        intent.putExtra("extra_user", user);
        startActivityForResult(intent, 9875);
    }

    public void openQrCode() {
        Intent intent = new Intent(this, UserQrCodeActivity.class);
        startActivity(intent);
    }


    /**
     * On success it only updates the profile image of the session's cached user; the row already
     * shows the local bitmap.
     */
    private ApiCallback<UploadPhotoResponse> photoUploadCallback = new ApiCallback<UploadPhotoResponse>(this) {

        @Override
        public void onSuccess(Response<UploadPhotoResponse> response) {
            UploadPhotoResponse uploadPhotoResponse = response.body();
            if (uploadPhotoResponse != null && uploadPhotoResponse.isSuccess()) {
                if (UserSession.getInstance().getUser() != null) {
                    UserSession.getInstance().getUser().setProfileImage(uploadPhotoResponse.getProfileImage());
                }
            }
        }

        @Override
        public void onThrowable(@NonNull Throwable t) {
            super.onThrowable(t);
        }
    };


    /**
     * Starts the geo chain; countriesCallback continues it with provinces.
     */
    private void loadCountries() {
        AddressDataLoader.fetchCountries(this, countriesCallback);
    }

    /**
     * The wheel's change listener sets selectedCountry as the wheel moves. When onPicked runs,
     * selectedCountry normally already holds the wheel's country, while countryIndex still holds
     * the previous position. A new position resets the province and city and reloads provinces.
     * needsLocationPicker then makes loadCities open the location picker for the new country.
     */
    public void showCountryPicker() {
        DialogInterface.OnCancelListener onPicked = dialog -> {
            int newCountryValue = AddressDataLoader.getCountryPickerValue();
            AddressDataLoader.dismissCountryDialog();

            if (!Integer.valueOf(selectedCountry.getGeoCountryId()).equals(Integer.valueOf(countries.get(newCountryValue).getGeoCountryId()))) {
                return;
            }

            selectedCountry = countries.get(newCountryValue);

            if (newCountryValue != countryIndex) {
                countryIndex = newCountryValue;

                // The old indices point into the previous country's lists, so they are reset to
                // the start.
                cityIndex = 0; provinceIndex = 0;
                selectedCity = null; selectedProvince = null;

                loadProvinces();
                needsLocationPicker = true;
            }
        };
        // Save and backing out both confirm the picked country.
        AddressDataLoader.showCountryPicker(this, countryIndex, (msgPicker, oldVal, newVal) -> selectedCountry = countries.get(newVal),
                onPicked, v -> onPicked.onCancel(null), countries);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, 9872);
    }

    private AddressDataLoader.CountryCallback countriesCallback = new AddressDataLoader.CountryCallback() {
        @Override
        public void onCountriesLoaded(List<Country> list) {
            countries = list;
            // Falls back to findChinaCountry when no country matches the user's id. In that case
            // countryIndex points at the fallback country. Ids are compared as strings, so a null
            // user id never matches.
            selectedCountry = AddressDataLoader.findChinaCountry(countries);
            // indexOf returns -1 when the fallback is not in the list, and Math.max turns that
            // into 0, so the picker opens on the first entry.
            countryIndex = Math.max(0, countries.indexOf(selectedCountry));
            for (Country country: countries) {
                if (country.getGeoCountryId().equalsIgnoreCase(String.valueOf(user.getGeoCountryId()))) {
                    selectedCountry = country;
                    countryIndex = countries.indexOf(country);
                    break;
                }
            }

            // Continues the chain with the provinces of the chosen country.
            loadProvinces();
        }
    };

    /**
     * Each province change reloads the city list. newVal is an index into provinces. The old
     * cities are cleared until the new ones arrive.
     */
    private NumberPicker.OnValueChangeListener provinceChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker msgPicker, int oldVal, int newVal) {
            selectedProvince = provinces.get(newVal);
            cities = null;
            loadCities();
        }
    };
}

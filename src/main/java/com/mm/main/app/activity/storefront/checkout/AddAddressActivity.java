/*
 * Creates or edits a shipping address. Country, province and city lists are loaded as a chain of
 * AddressDataLoader callbacks. Countries load at start, the chosen country loads its provinces,
 * and the chosen province loads its cities. Each callback picks a default, or in edit mode matches
 * the existing address by name. Typing a phone code that matches a country selects that country
 * and reloads provinces. The two pickers write their indices and selections back into shared
 * fields. Saving checks the fields in a fixed order and sends an AddressSaveRequest. It then
 * records analytics and either ends the checkout flow or returns the saved address.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.ActivityNavigator;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Address;
import com.mm.main.app.schema.Country;
import com.mm.main.app.schema.Geo;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.AddressDataLoader;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.util.List;

public class AddAddressActivity extends BaseActivity {

    /**
     * Non-null only in edit mode, taken from the "extra_address" extra. Its names are matched
     * against the loaded lists.
     */
    private Address existingAddress;
    /**
     * Null until countryCallback runs. Every lookup by index or mobile code reads this list.
     */
    private List<Country> countries;
    /**
     * Replaced on each province load. cities follows the currently selected province and is set to
     * null while a new province's cities are being fetched.
     */
    private List<Geo> provinces;
    private List<Geo> cities;
    /**
     * These three are the values sent on save. Choosing a different country or phone code clears
     * the lower levels, so each must be set again before validation passes.
     */
    private Country selectedCountry;
    private Geo selectedProvince;
    private Geo selectedCity;

    /**
     * Applied as a length filter on the zip field only while a country is selected. Nothing in
     * this class changes it.
     */
    private int zipCodeMaxLength = 6;

    /**
     * Picker positions: countryIndex into countries, provinceIndex into provinces, cityIndex into
     * cities. The pickers open at these positions and onCityPicked writes them back.
     */
    private int countryIndex;
    private int provinceIndex;
    private int cityIndex;

    private boolean isEditMode;
    /**
     * Written only by fillFormFromAddress, in the same "country-province- city" form that
     * onAddressSaved builds, so an unchanged location compares equal.
     */
    private String originalLocation;
    /**
     * Read only by onPrepareOptionsMenu, to pick the label of the save item.
     */
    private boolean isAddPaymentAddress;
    /**
     * Read only by createViewTrack, to set the view type to "Checkout".
     */
    private boolean fromCheckoutFlow;

    //region BIND_VIEW
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etReceiver)
    EditText etReceiver;
    @BindView(R.id.linearCountry)
    ViewGroup linearCountry;
    @BindView(R.id.txtCountry)
    TextView txtCountry;
    @BindView(R.id.etPhoneCode)
    EditText etPhoneCode;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.linearCity)
    LinearLayout linearCity;
    @BindView(R.id.txtCity)
    TextView txtCity;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etZipCode)
    EditText etZipCode;
    @BindView(R.id.tvError)
    TextView tvError;
    //endregion

    //region USER_ACTION
    @OnClick(R.id.linearCountry)
    public void selectCountry() {
        showCountryPicker();
    }

    @OnClick(R.id.linearCity)
    public void selectCity() {
        showCityPicker();
    }
    //endregion

    private TextWatcher fieldTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Shared by the receiver and phone fields. Any edit in either field hides the error line
        // and sets the phone text back to its normal colour.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //reset error
            ViewAnimator.hide(tvError);
            etPhone.setTextColor(ContextCompat.getColor(AddAddressActivity.this, R.color.secondary2));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_add_address);
        Unbinder unbinder = ButterKnife.bind(this);
        this.setUnbinder(unbinder);

        setupToolbar();

        // With no extras the screen stays in add mode, and both flags keep their default of false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.existingAddress = (Address) bundle.getSerializable("extra_address");
            if (this.existingAddress != null) {
                //edit mode
                this.isEditMode = true;
                this.tvTitle.setText(R.string.LB_CA_EDIT_SHIPPING_ADDR);
            }
            // getBoolean returns false when the key is absent.
            this.isAddPaymentAddress = bundle.getBoolean("IS_ADD_PAYMENT_ADDRESS");
            this.fromCheckoutFlow = bundle.getBoolean("FROM_CHECKOUT_FLOW");
        }

        // Listeners go on before countries load. That way the phone code written by
        // countryCallback or fillFormFromAddress reaches the phone code watcher, which selects the
        // country and starts the province load.
        setupListeners();

        loadCountries();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_address, menu);
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int id = item.getItemId();
        boolean handled;
        if (id == R.id.action_save_add) {
            submitAddress();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The label is looked up by key at run time, so the same menu item reads either "save" or
        // "save and check out".
        String addAddrActionLabel = StringUtils2.getLocalizedString(isAddPaymentAddress ? "LB_CA_SAVE_N_CHECKOUT" : "LB_AC_SAVE");
        menu.findItem(R.id.action_save_add).setTitle(addAddrActionLabel);
        return super.onPrepareOptionsMenu(menu);
    }

    //region SETUP_LISTENERS
    private void setupListeners() {
        // Watches the phone code. An exact match of the whole text against a country's mobile code
        // selects that country, so typing "+8" clears the selection and finishing "+86" selects
        // the country whose code is "+86".
        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits made before countries arrive change only the text. Nothing is selected
                // until the list exists.
                if (countries == null)
                    return;

                // Clearing the field puts back a lone "+" with the cursor after it. This setText
                // call runs the listener again before the current call goes on.
                if (TextUtils.isEmpty(s)) {
                    etPhoneCode.setText("+");
                    etPhoneCode.setSelection(etPhoneCode.getText().length());
                }


                boolean validMobileCode = false;
                for (Country c : countries) {
                    if (s.toString().equals(c.getMobileCode())) {
                        selectedCountry = c;
                        txtCountry.setText(selectedCountry.getGeoCountryName());
                        // Each matching keystroke starts a new province fetch. Writing the same
                        // code again, as the country picker does, triggers a second fetch.
                        loadProvinces();

                        validMobileCode = true;
                        break;
                    }
                }

                // A code that matches no country clears all three selections and the country
                // label. It leaves txtCity text and the loaded lists unchanged, so validation then
                // fails on the missing country or province.
                if (!validMobileCode) {
                    selectedCountry = null;
                    selectedProvince = null;
                    selectedCity = null;
                    txtCountry.setText("");
                }

                // The zip length limit applies only while a country is selected. With none, all
                // filters are removed.
                if (selectedCountry != null) {
                    etZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(zipCodeMaxLength)});
                } else {
                    etZipCode.setFilters(new InputFilter[]{});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etReceiver.addTextChangedListener(fieldTextWatcher);

        etPhone.addTextChangedListener(fieldTextWatcher);

        // Applies the zip length rule again on every zip edit, in case a country was selected or
        // cleared since the field was last changed.
        etZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectedCountry != null) {
                    etZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(zipCodeMaxLength)});
                } else {
                    etZipCode.setFilters(new InputFilter[]{});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    //endregion

    //region DATA_LOAD
    private void loadCountries() {
        AddressDataLoader.fetchCountries(AddAddressActivity.this, countryCallback);
    }

    /**
     * Falls back to the first country when none is selected. countries must already be loaded,
     * because this is reached only from the country callback, the pickers or the code watcher.
     */
    private void loadProvinces() {
        if (selectedCountry == null) {
            selectedCountry = countries.get(0);
        }
        AddressDataLoader.fetchGeoByCountry (AddAddressActivity.this, selectedCountry, provinceCallback);
    }
    /**
     * Falls back to the first province. provinces is non-empty here when reached from
     * provinceCallback, which returns early on an empty list.
     */
    private void loadCities() {
        if (selectedProvince == null) {
            selectedProvince = provinces.get(0);
        }
        AddressDataLoader.fetchGeoChildren (AddAddressActivity.this, selectedProvince, cityCallback);
    }
    //endregion

    //region FORM_VALIDATION
    private boolean validateForm() {
        // Checks run in order and stop at the first failure, so only one error message shows at a
        // time. The order is receiver, country, phone, phone pattern, province, city, street
        // address and zip.
        if (!ValidationUtil.showFieldError(!TextUtils.isEmpty(etReceiver.getText().toString().trim()), this, tvError, getString(R.string.MSG_ERR_CA_RECEIVER_NIL), etReceiver)) {
            return false;
        }
        if (!ValidationUtil.showFieldError(selectedCountry != null, this, tvError, getString(R.string.LB_COUNTRY_PICK), linearCountry)) {
            return false;
        }
        if (!ValidationUtil.showFieldError(!TextUtils.isEmpty(etPhone.getText().toString().trim()), this, tvError, getString(R.string.MSG_ERR_MOBILE_NIL), etPhone)) {
            return false;
        }

        // selectedCountry is non-null here, because the country check above already returned on
        // null.
        String phoneCode = selectedCountry.getMobileCode();
        String phoneNumber = etPhone.getText().toString();

        if (!ValidationUtil.showFieldError(ValidationUtil.isValidPhoneForCountry(phoneCode, phoneNumber), this, tvError, getString(R.string.MSG_ERR_CA_MOBILE_PATTERN), etPhone)) {
            return false;
        }

        // txtCity can hold text while no city is chosen. The province listener writes just the
        // province name and clears selectedCity, so that case passes here and fails the city check
        // below.
        if (!ValidationUtil.showFieldError((selectedProvince != null && !TextUtils.isEmpty(txtCity.getText().toString().trim())), this, tvError, getString(R.string.MSG_ERR_CA_SHIP_ADDR_PROV_CITY_NIL), linearCity, txtCity)) {
            return false;
        }

        if (!ValidationUtil.showFieldError((selectedCity != null && !TextUtils.isEmpty(txtCity.getText().toString().trim())), this, tvError, getString(R.string.MSG_ERR_LOCATION_CITY), linearCity, txtCity)) {
            return false;
        }

        if (!ValidationUtil.showFieldError(!TextUtils.isEmpty(etAddress.getText().toString().trim()), this, tvError, getString(R.string.MSG_ERR_CA_DETAIL_SHIP_ADDR_NIL), etAddress)) {
            return false;
        }

        // The zip code is optional. An empty field skips the check, and the result of the zip
        // check is the form's final result.
        if(!etZipCode.getText().toString().trim().isEmpty()){
            String phoneCodeTemp = selectedCountry.getMobileCode();

            boolean isValidPostalCode;

            // The "+86" country gets the strict postal check, while any other country also accepts
            // the zero form.
            if (phoneCodeTemp.equalsIgnoreCase("+86")){
                isValidPostalCode = ValidationUtil.isValidPostalCode(etZipCode.getText());
            }else{
                isValidPostalCode = ValidationUtil.isValidPostalCodeOrZero(etZipCode.getText());
            }
            return ValidationUtil.showFieldError(isValidPostalCode, this, tvError, getString(R.string.MSG_ERR_CA_POSTAL_PATTERN), etZipCode);
        }

        return true;
    }
    //endregion

    //region UI
    private void submitAddress() {
        // If the form is invalid, nothing is sent and no loading dialog appears.
        if (!validateForm()) {
            return;
        }

        LoadingDialogManager.getInstance().showLoading(this);

        AddressSaveRequest saveRequest;
        // The edit request also carries the existing address key. Apart from that, both requests
        // take the same trimmed field values and selected geo ids.
        if (isEditMode) {
            saveRequest = new AddressSaveRequest(UserSession.getInstance().getUserKey(), existingAddress.getUserAddressKey(), etReceiver.getText().toString().trim(),
                    selectedCountry.getGeoCountryId(), selectedProvince.getGeoId(), selectedCity.getGeoId(),
                    selectedCountry.getMobileCode(), etPhone.getText().toString().trim(), true, etAddress.getText().toString().trim(),
                    etZipCode.getText().toString().trim());
        } else {
            saveRequest = new AddressSaveRequest(UserSession.getInstance().getUserKey(), etReceiver.getText().toString().trim(),
                    selectedCountry.getGeoCountryId(), selectedProvince.getGeoId(), selectedCity.getGeoId(), selectedCountry.getMobileCode(),
                    etPhone.getText().toString().trim(), true, etAddress.getText().toString().trim(), etZipCode.getText().toString().trim());
        }

        retrofit2.Call<Address> addressCall = ServiceProvider.getInstance().getAddressService().saveAddress(saveRequest);
        // Only onSuccess is overridden. A successful response with a null body does nothing, so
        // the screen stays open.
        ApiCallback<Address> apiCallback = new ApiCallback<Address>(this) {
            @Override
            public void onSuccess(retrofit2.Response<Address> response) {
                Address address = response.body();
                if (address != null) {
                    onAddressSaved(address);
                }
            }
        };

        addressCall.enqueue(apiCallback);
    }

    private void onAddressSaved(Address result) {
        // For example, country "A" with city text "P, C" gives "A-P- C". Each comma becomes a
        // dash, and the space after it is kept.
        if (txtCountry != null && !TextUtils.isEmpty(txtCountry.getText())) {
            String strChange = txtCountry.getText().toString() + "-" + txtCity.getText().toString().replace(",", "-");
            // In add mode originalLocation is null, so the add action is always tracked. In edit
            // mode it is tracked only when the location changed.
            if (originalLocation == null || !strChange.equals(originalLocation)) {
                trackAddAction(strChange);
            }
        }
        trackConfirmTap();


        // In a normal checkout login the whole checkout flow is ended. Otherwise the saved address
        // is returned as the "result" extra and only this screen finishes.
        if (LoginManager.getInstance().loginType == LoginType.CHECK_OUT_NORMAL) {
            ActivityNavigator.finishCheckoutFlow();
        }else {
            Intent data = new Intent();
            data.putExtra("result", result);
            setResult(RESULT_OK, data);
            finish();

            ActivityUtil.hideKeyboard(this);
        }
    }

    //region -- COUNTRY PICKER --
    private void showCountryPicker() {
        // The value-change callback updates the country and its label live while the user scrolls.
        // The dismiss callback commits the change, and the click callback goes to
        // resetCountrySelection.
        AddressDataLoader.showCountryPicker(this, countryIndex, (picker, oldVal, newVal) -> {
            if (countries != null) {
                selectedCountry = countries.get(newVal);
                txtCountry.setText(selectedCountry.getGeoCountryName());
            }
        }, (dialog) -> {
            ViewAnimator.hide(tvError);

            int nextCountryIndex = AddressDataLoader.getCountryPickerValue();

            // The comparison uses countryIndex, not selectedCountry, because scrolling has already
            // overwritten selectedCountry. When the index has not changed, province and city are
            // kept.
            if (countryIndex != nextCountryIndex) {
                this.countryIndex = nextCountryIndex;
                this.provinceIndex = 0;
                this.cityIndex = 0;

                //perform country selection
                selectedCountry = countries.get(nextCountryIndex);
                txtCountry.setText(selectedCountry.getGeoCountryName());
                // Setting the code also runs the phone code watcher, which matches this country
                // and starts its own province load.
                etPhoneCode.setText(selectedCountry.getMobileCode());

                //reset province, city
                this.selectedProvince = null;
                this.selectedCity = null;
                txtCity.setText("");
                loadProvinces();
            }

            AddressDataLoader.dismissCountryDialog();
        }, v -> resetCountrySelection(v), countries);
    }

    /**
     * Unlike the dismiss path, this resets province and city and reloads even when the same
     * country is picked. It does not update countryIndex, provinceIndex or cityIndex.
     */
    final void resetCountrySelection(View clickView) {
        ViewAnimator.hide(tvError);

        int nextCountryIndex = AddressDataLoader.getCountryPickerValue();

        //perform country selection
        selectedCountry = countries.get(nextCountryIndex);
        txtCountry.setText(selectedCountry.getGeoCountryName());
        etPhoneCode.setText(selectedCountry.getMobileCode());

        //reset province, city
        this.selectedProvince = null;
        this.selectedCity = null;
        txtCity.setText("");
        loadProvinces();

        AddressDataLoader.dismissCountryDialog();
    }

    /**
     * In edit mode the country is matched by name against the existing address. In add mode the
     * China entry is looked for. If neither finds one, the first country is used, and countryIndex
     * is then worked out again from the final choice.
     */
    private AddressDataLoader.CountryCallback countryCallback = new AddressDataLoader.CountryCallback() {
        @Override
        public void onCountriesLoaded(List<Country> response) {
            AddAddressActivity.this.countries = response;

            if (isEditMode) {
                selectedCountry = null;
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).getGeoCountryName().equals(existingAddress.getCountry())) {
                        selectedCountry = countries.get(i);
                        countryIndex = i;
                        break;
                    }
                }
            } else {
                selectedCountry = AddressDataLoader.findChinaCountry(countries);
            }

            if (selectedCountry == null) {
                selectedCountry = countries.get(0);
            }
            countryIndex = countries.indexOf(selectedCountry);

            if (isEditMode) {
                fillFormFromAddress();
            } else {
                // The views are checked for null in case this callback arrives after the bindings
                // have been cleared.
                if (txtCountry != null) {
                    txtCountry.setText(selectedCountry.getGeoCountryName());
                }
                if (etPhoneCode != null) {
                    etPhoneCode.setText(selectedCountry.getMobileCode());
                }
            }
        }
    };
    //endregion

    //region -- CITY PICKER --
    private void showCityPicker() {
        // Both the dismiss callback and the done button end in onCityPicked, so either way commits
        // the picker's current province and city.
        AddressDataLoader.showCityPicker(this, provinceIndex, cityIndex, provinceChangeListener, cityChangeListener, (dialog) -> {
            onCityPicked();
        }, v -> onCityPickerDone(v), provinces, cities);
    }

    final void onCityPickerDone(View clickView) {
        onCityPicked();
    }

    /**
     * Returns without committing if the cities for the current province have not arrived. The
     * dialog stays open in that case.
     */
    private void onCityPicked() {
        ViewAnimator.hide(tvError);
        if (cities == null) {
            return;
        }

        provinceIndex = AddressDataLoader.getProvincePickerValue();
        cityIndex = AddressDataLoader.getCityPickerValue();
        selectedProvince = provinces.get(provinceIndex);
        selectedCity = cities.get(cityIndex);
        // For example, province "P" and city "C" display as "P, C". onAddressSaved and
        // fillFormFromAddress both rely on this comma form.
        txtCity.setText(String.format("%s%s%s", selectedProvince.getGeoName(), ", ", selectedCity.getGeoName()));

        AddressDataLoader.dismissCityDialog();
    }

    private NumberPicker.OnValueChangeListener provinceChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (provinces != null) {
                // Scrolling a province fetches its cities at once. The old cities and
                // selectedCity are cleared until the callback arrives.
                selectedProvince = provinces.get(newVal);
                cities = null;
                selectedCity = null;
                // Until the cities arrive, only the province name is shown. Saving in that state
                // fails the city check in validateForm.
                txtCity.setText(selectedProvince.getGeoName());
                loadCities();
            }
        }
    };

    private NumberPicker.OnValueChangeListener cityChangeListener = new NumberPicker.OnValueChangeListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Scrolling is ignored while cities is null, which is the state between a province
            // change and its callback.
            if (cities != null) {
                selectedCity = cities.get(newVal);
                txtCity.setText(String.format("%s%s%s", selectedProvince.getGeoName(), ", ", selectedCity.getGeoName()));
            }
        }
    };

    /**
     * An empty or null result returns early, leaving the previous selectedProvince and skipping
     * the city load. In edit mode the loop does not break, so the last matching name wins. If no
     * name matches, selectedProvince stays null and loadCities falls back to the first province
     * without changing provinceIndex.
     */
    private AddressDataLoader.GeoCallback provinceCallback = new AddressDataLoader.GeoCallback() {
        @Override
        public void onGeoLoaded(List<Geo> response) {
            AddAddressActivity.this.provinces = response;
            if (provinces == null || provinces.size() <= 0) {
                return;
            }

            if (isEditMode) {
                selectedProvince = null;
                for (int i = 0; i < provinces.size(); i++) {
                    Geo temp = provinces.get(i);
                    if (temp.getGeoName().equals(existingAddress.getProvince())) {
                        selectedProvince = temp;
                        provinceIndex = i;
                    }
                }
            } else {
                selectedProvince = provinces.get(0);
            }

            loadCities();
        }
    };

    /**
     * Edit mode matches the existing city name on every load. After the user switches province, a
     * name that is not in the new list leaves selectedCity null until a city is picked. Add mode
     * takes the first city.
     */
    private AddressDataLoader.ChildGeoCallback cityCallback = new AddressDataLoader.ChildGeoCallback() {
        @Override
        public void onChildGeoLoaded(List<Geo> response) {
            AddAddressActivity.this.cities = response;
            if (isEditMode) {
                selectedCity = null;
                for (int i = 0; i < cities.size(); i++) {
                    Geo temp = cities.get(i);
                    if (temp.getGeoName().equals(existingAddress.getCity())) {
                        selectedCity = temp;
                        cityIndex = i;
                    }
                }
            } else {
                selectedCity = cities.get(0);
            }
        }
    };
    //endregion

    //region FILL_ADDRESS_FORM
    @SuppressLint("SetTextI18n")
    private void fillFormFromAddress() {
        // Each setText below runs its listeners. The phone code text causes the code watcher to
        // select the country and load provinces, and txtCity gets the stored "province, city" text
        // before any city list is loaded.
        if (etPhone != null && etReceiver != null &&
                txtCountry != null && txtCity != null &&
                etPhoneCode != null && etAddress != null &&
                etZipCode != null) {
            etPhone.setText(existingAddress.getPhoneNumber());
            etReceiver.setText(existingAddress.getRecipientName());
            txtCountry.setText(existingAddress.getCountry());
            txtCity.setText(String.format("%s%s%s", existingAddress.getProvince(), ", ", existingAddress.getCity()));
            etPhoneCode.setText(existingAddress.getPhoneCode());
            etAddress.setText(existingAddress.getAddress());
            etZipCode.setText(existingAddress.getPostalCode());

            // Built the same way as strChange in onAddressSaved, so saving without touching the
            // location skips the add-action event.
            originalLocation = String.format("%s%s%s", txtCountry.getText().toString(), "-", txtCity.getText().toString().replace(",", "-"));
        }
    }
    //endregion

    //region ANALYTICS
    @Override
    public Track createViewTrack() {
        // The name and location read "UserAddress-Edit" or "UserAddress-Add", depending on
        // isEditMode at the time this is called.
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName(String.format("UserAddress-%s", isEditMode ? "Edit" : "Add"))
                .setViewParameters("")
                .setViewLocation(String.format("UserAddress-%s", isEditMode ? "Edit" : "Add"))
                .setViewRef("")
                .setViewType(fromCheckoutFlow ? "Checkout" : "");
    }

    /**
     * Records the new location string as the source of an "Add" action aimed at the checkout view.
     */
    private void trackAddAction(String strChange) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Add")
                .setSourceType("UserAddress")
                .setSourceRef(strChange)
                .setTargetType("View")
                .setTargetRef("Checkout");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Recorded on every successful save, whether or not the location changed.
     */
    private void trackConfirmTap() {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("Confirm")
                .setTargetType("View")
                .setTargetRef("Checkout");
        AnalyticsManager.getInstance().record(track);
    }
    //endregion
}

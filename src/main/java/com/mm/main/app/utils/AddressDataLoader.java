/*
 * Loads country, province and city lists from the geo API, shows them in number-picker dialogs,
 * and fetches a one-shot device location. The fetch methods enqueue calls whose callbacks receive
 * only non-empty lists. The caller hands those lists to showCountryPicker or showCityPicker, which
 * keep the dialog they create in a static field. The getters, the dismiss methods and the city
 * refresh after fetchGeoChildren all read those fields, so they act only on the most recently
 * shown dialog; once it is dismissed they return 0 or do nothing. requestLocation asks for the
 * fine-location permission and then writes the first fix into the static longitude and latitude
 * fields.
 */
package com.mm.main.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.Country;
import com.mm.main.app.schema.Geo;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Response;

public final class AddressDataLoader {

    /**
     * Set in the static initializer from MyApplication.appContext, so that context must already
     * exist when this class is first touched.
     */
    private static final LocationManager locationManager;
    private static AlertDialog countryDialog;
    private static AlertDialog cityDialog;

    /**
     * Written by locationListener; both stay 0.0 until the first fix arrives, and later
     * requestLocation calls overwrite them.
     */
    public static double longitude;
    public static double latitude;

    static {
        locationManager = (LocationManager) MyApplication.appContext
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Shared by the GPS and network single-update requests. The first fix to arrive stores the
     * coordinates and removes this listener, which also cancels whichever request is still
     * pending, so each startSingleLocationUpdate records at most one fix.
     */
    private static final LocationListener locationListener = new LocationListener() {

        @Override
        @Instrumented
        public void onLocationChanged(android.location.Location location) {
            VdsAgent.onLocationChanged(this, location);
            AddressDataLoader.longitude = location.getLongitude();
            AddressDataLoader.latitude = location.getLatitude();
            Log.i("GeoLocationManager", "Longitude : " + AddressDataLoader.longitude + " ; Latitude : "+ AddressDataLoader.latitude );
            AddressDataLoader.locationManager.removeUpdates(AddressDataLoader.locationListener);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i("GeoLocationManager", "Provider :" + provider + " ; Status : " + status + " ; ");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i("GeoLocationManager", "Provider :" + provider + " Enabled; ");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i("GeoLocationManager", "Provider :" + provider + " Disabled; ");
        }
    };


    public interface CountryCallback {
        void onCountriesLoaded(List<Country> countries);
    }

    public interface GeoCallback {
        void onGeoLoaded(List<Geo> geos);
    }

    public interface ChildGeoCallback {
        void onChildGeoLoaded(List<Geo> geos);
    }


    /**
     * Package-visible hop to fillCityPicker, used by fetchGeoChildren's success handler to swap
     * the city column of the open city dialog.
     */
    static void refreshCityPicker(List<Geo> geos) {
        fillCityPicker(geos);
    }

    /**
     * No location request is made here; startSingleLocationUpdate is the action PermissionManager
     * runs for ACCESS_FINE_LOCATION under request code 2009.
     */
    public static void requestLocation(final Activity activity) {
        PermissionManager.getInstance().requestPermission(() -> AddressDataLoader.startSingleLocationUpdate(), activity, Manifest.permission.ACCESS_FINE_LOCATION, 2009);
    }

    /**
     * getProviders(true) lists only enabled providers. GPS and network each get their own
     * single-update request on the same listener, and the null looper delivers callbacks on the
     * calling thread's looper. If neither provider is enabled nothing is requested, and longitude
     * and latitude keep their previous values.
     */
    private static void startSingleLocationUpdate(){
        if (locationManager != null && locationManager.getProviders(true) != null) {
            if (locationManager.getProviders(true).contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
            }
            if (locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
            }
        }
    }

    /**
     * Failure handling, including the retry dialog on some screens, lives in CountryListCallback.
     */
    public static void fetchCountries(final Context context, final CountryCallback callback) {
        ServiceProvider.getInstance().getGeoApi()
                .getCountries()
                .enqueue(new CountryListCallback(context, callback));
    }

    /**
     * Requests provinces by the country's geo country id. A null or empty body, or a null
     * callback, ends the call silently.
     */
    public static void fetchGeoByCountry(final Context context, Country country, final GeoCallback callback) {
        ServiceProvider.getInstance().getGeoApi()
                .getProvinces(country.getGeoCountryId())
                .enqueue(new ApiCallback<List<Geo>>(context) {
                    @Override
                    public void onSuccess(Response<List<Geo>> response) {
                        List<Geo> geos = response.body();
                        if (geos != null && geos.size() > 0 && callback != null) {
                            callback.onGeoLoaded(geos);
                        }
                    }
                });

    }

    /**
     * Requests the children of a geo by its geo id. A non-empty result first refills the city
     * column of any stored city dialog, so the dialog updates even with a null callback, and only
     * then reaches the callback. A null or empty result changes nothing.
     */
    public static void fetchGeoChildren(final Context context, Geo geo, final ChildGeoCallback callback) {
        ServiceProvider.getInstance().getGeoApi()
                .getCities(geo.getGeoId())
                .enqueue(new ApiCallback<List<Geo>>(context) {
                    @Override
                    public void onSuccess(Response<List<Geo>> response) {
                        List<Geo> geos = response.body();
                        if (geos != null && geos.size() > 0) {
                            refreshCityPicker(geos);
                            if (callback != null) {
                                callback.onChildGeoLoaded(geos);
                            }
                        }
                    }
                });
    }

    /**
     * Shows a one-column picker with one row per country, labelled by getNameAndCode. A null list
     * returns without showing anything. The picker value is an index into countries, so
     * mCurrentValue and getCountryPickerValue both refer to positions in that list. With an empty
     * list the dialog still shows, but the picker is left unconfigured.
     */
    public static void showCountryPicker(final Activity activity, int mCurrentValue, NumberPicker.OnValueChangeListener onValueChangedListener,
                                         DialogInterface.OnCancelListener onCancelListener, View.OnClickListener onClickListener, List<Country> countries) {
        if(countries==null){
            return;
        }
        final String[] dataValue = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            dataValue[i] = countries.get(i).getNameAndCode();
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        View inflateView = activity.getLayoutInflater().inflate(R.layout.select_single_alert, null);
        alertDialog.setView(inflateView);
        countryDialog = alertDialog.create();
        NumberPicker numberPicker = (NumberPicker) inflateView.findViewById(R.id.picker);
        if (dataValue.length > 0) {
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(dataValue.length - 1);
            numberPicker.setWrapSelectorWheel(false);
            numberPicker.setDisplayedValues(dataValue);
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            numberPicker.setOnValueChangedListener(onValueChangedListener);
            // Because wrapping is off, NumberPicker clamps an out-of-range value to the nearest
            // end; with 5 countries and mCurrentValue 9, index 4 is shown.
            numberPicker.setValue(mCurrentValue);
        }
        // Nothing in this method dismisses the dialog on this click; the caller's listener or
        // dismissCountryDialog has to do that.
        Button btn_cancel = (Button) inflateView.findViewById(R.id.btnSave);
        btn_cancel.setOnClickListener(onClickListener);
        countryDialog.setOnCancelListener(onCancelListener);
        AlertDialog dialog = countryDialog;
        dialog.show();
        // The tracked flag lets at most one of the four VdsAgent show calls run: the first type
        // that isRightClass matches, checked in the order Dialog, Toast, TimePickerDialog,
        // PopupMenu.
        boolean tracked = false;
        if (VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
        tintDivider(numberPicker, ContextCompat.getColor(activity, R.color.background_gray));
    }

    /**
     * Shows a two-column dialog with provinces from geos on pickerProvince and cities from cgeos
     * on pickerCity; each picker value is an index into its own list. If either list is null, it
     * returns without showing anything. A later change of the city list goes through
     * fetchGeoChildren, whose result refills pickerCity through fillCityPicker while cityDialog
     * still points at this dialog.
     */
    public static void showCityPicker(final Activity activity, int pCurrentvalue, int cCurrentvalue,
                                      NumberPicker.OnValueChangeListener pOnValueChangedListener, NumberPicker.OnValueChangeListener cOnValueChangedListener,
                                      DialogInterface.OnCancelListener onCancelListener, View.OnClickListener onClickListener,
                                      List<Geo> geos, List<Geo> cgeos) {

        if (geos == null) {
            return;
        }
        if (cgeos == null) {
            return;
        }
        final String[] dataValue = new String[geos.size()];
        for (int i = 0; i < geos.size(); i++) {
            dataValue[i] = geos.get(i).getGeoName();
        }

        final String[] dataValue_c = new String[cgeos.size()];
        for (int i = 0; i < cgeos.size(); i++) {
            dataValue_c[i] = cgeos.get(i).getGeoName();
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        View inflateView = activity.getLayoutInflater().inflate(R.layout.select_city_alert, null);
        alertDialog.setView(inflateView);
        // Stored so that the province and city getters, fillCityPicker and dismissCityDialog reach
        // this dialog; each new call replaces the reference.
        cityDialog = alertDialog.create();
        NumberPicker numberPicker = (NumberPicker) inflateView.findViewById(R.id.pickerProvince);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(dataValue.length - 1);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(dataValue);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setValue(pCurrentvalue);
        tintDivider(numberPicker, ContextCompat.getColor(activity, R.color.background_gray));
        numberPicker.setOnValueChangedListener(pOnValueChangedListener);

        NumberPicker numberPicker_c = (NumberPicker) inflateView.findViewById(R.id.pickerCity);
        numberPicker_c.setMinValue(0);
        numberPicker_c.setMaxValue(dataValue_c.length - 1);
        numberPicker_c.setWrapSelectorWheel(false);
        numberPicker_c.setDisplayedValues(dataValue_c);
        numberPicker_c.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker_c.setOnValueChangedListener(cOnValueChangedListener);
        numberPicker_c.setValue(cCurrentvalue);
        tintDivider(numberPicker_c, ContextCompat.getColor(activity, R.color.background_gray));

        Button btn_cancel = (Button) inflateView.findViewById(R.id.btnSave);
        btn_cancel.setOnClickListener(onClickListener);
        cityDialog.setOnCancelListener(onCancelListener);
        AlertDialog dialog = cityDialog;
        dialog.show();
        boolean tracked = false;
        // The VdsAgent reporting here uses the same single-branch order as in showCountryPicker.
        if (VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    /**
     * Scans linearly and returns the first country whose code equals "CN" exactly, matching case;
     * it returns null when nothing matches or the list is empty.
     */
    public static Country findChinaCountry(List<Country> countries) {
        for (Country country: countries) {
            if (country.getCountryCode().equals("CN")) {
                return country;
            }
        }
        return null;
    }

    /**
     * After this, getCountryPickerValue returns 0. With no stored dialog the call does nothing.
     */
    public static void dismissCountryDialog() {
        if (countryDialog != null) {
            countryDialog.dismiss();
            countryDialog = null;
        }
    }
    /**
     * Clearing the field also keeps fillCityPicker and the province and city getters from reading
     * the dismissed dialog.
     */
    public static void dismissCityDialog() {
        if (cityDialog != null) {
            cityDialog.dismiss();
            cityDialog = null;
        }
    }

    /**
     * Returns the selected country index. A missing dialog or picker view also yields 0, which
     * cannot be told apart from choosing the first entry.
     */
    public static int getCountryPickerValue() {
        int number=0;
        if (countryDialog!=null){
            NumberPicker numberPicker = (NumberPicker) countryDialog.findViewById(R.id.picker);
            if(numberPicker==null){
                return 0;
            }
            number=numberPicker.getValue();
        }
        return number;
    }

    /**
     * Province index from the stored city dialog, with 0 under the same conditions as
     * getCountryPickerValue.
     */
    public static int getProvincePickerValue() {
        int number=0;
        if (cityDialog!=null){
            NumberPicker numberPicker = (NumberPicker) cityDialog.findViewById(R.id.pickerProvince);
            if(numberPicker==null){
                return 0;
            }
            number=numberPicker.getValue();
        }
        return number;
    }
    /**
     * City index read the same way from pickerCity.
     */
    public static int getCityPickerValue() {
        int number=0;
        if (cityDialog!=null){
            NumberPicker numberPicker = (NumberPicker) cityDialog.findViewById(R.id.pickerCity);
            if(numberPicker==null){
                return 0;
            }
            number=numberPicker.getValue();
        }
        return number;
    }

    /**
     * Replaces the city names in the stored city dialog and moves the selection to index 0. With
     * no dialog or no pickerCity view it does nothing.
     */
    private static void fillCityPicker(List<Geo> geos) {
        if (cityDialog != null) {
            NumberPicker numberPicker = (NumberPicker) cityDialog.findViewById(R.id.pickerCity);
            if (numberPicker != null) {
                final String[] dataValue_c = new String[geos.size()];
                for (int i = 0; i < geos.size(); i++) {
                    dataValue_c[i] = geos.get(i).getGeoName();
                }
                numberPicker.setDisplayedValues(null);// reset before changing the range
                numberPicker.setMinValue(0);
                // Example: going from 10 cities to 3, the value is moved to 0 so it stays in range
                // when the maximum drops from 9 to 2, and then the 3 names are installed.
                numberPicker.setValue(0);
                numberPicker.setMaxValue(dataValue_c.length - 1);
                numberPicker.setDisplayedValues(dataValue_c);
            }
        }
    }

    // replaces the picker's private selection divider drawable via reflection
    private static void tintDivider(NumberPicker picker, int color) {
        // If NumberPicker declares no field with this name, the loop ends without a change and the
        // default divider stays. Argument or access errors are only logged at debug level, and the
        // search stops after the first matching field.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    AppLogger.debug("GeoLocationManager", e.getMessage());
                }
                break;
            }
        }
    }

}

/*
 * Collects a first name, last name and ID number, plus optional front and back ID photos, and
 * uploads them with the key of the parent order passed in the intent. Tapping either image holder
 * opens a camera-or-library choice and records that holder in currentHolder, so that
 * onActivityResult knows which view and which bitmap field get the loaded photo. The holder's id
 * survives activity recreation through the saved state. The OK button validates the three text
 * fields in order and, if all are filled, submits them. On success with SWIPE_TO_CHECKOUT the
 * activity returns RESULT_OK and finishes. Typing in any field hides the error text.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.request.IdentificationSaveRequest;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import okhttp3.ResponseBody;
import retrofit2.Response;

@Deprecated
public class IDCollectionActivity extends BaseActivity {
    /**
     * Request code for library picks. Because it is a final field with a constant initializer, it
     * can serve as a case label in onActivityResult beside the camera code 9872.
     */
    final int pickRequestCode = 9873;
    /**
     * Stays null until a photo loads into id_holder_1. validateInputs never checks either bitmap,
     * so one or both may still be null when the request is built.
     */
    Bitmap idFrontBitmap = null;
    Bitmap idBackBitmap = null;
    ParentOrder parentOrder;
    @BindView(R.id.etFirstname)
    EditText etFirstname;
    @BindView(R.id.etLastname)
    EditText etLastname;
    @BindView(R.id.etIDNumber)
    EditText etIDNumber;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.btnOK)
    Button btnOK;
    @BindView(R.id.hiddenFocus)
    EditText edHiddenFocus;
    @BindView(R.id.id_holder_1)
    ImageView id_holder_1;
    @BindView(R.id.id_holder_2)
    ImageView id_holder_2;
    /**
     * The holder the user last tapped, set by the click handlers or restored in onCreate.
     * onActivityResult draws the photo into it and uses it to pick the bitmap field, so it must be
     * set before a photo result arrives.
     */
    ImageView currentHolder;
    /**
     * Read from the TYPE_CHECKOUT extra. A successful upload closes the activity only when this is
     * SWIPE_TO_CHECKOUT.
     */
    private CheckoutType checkoutType;
    /**
     * One watcher is shared by all three text fields, so an edit in any of them clears the error
     * state of every field. Only onTextChanged does any work.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ViewAnimator.hide(tvError);

            // Resets all three fields to the secondary2 colour, whichever field was edited.
            int color = ContextCompat.getColor(IDCollectionActivity.this, R.color.secondary2);
            etFirstname.setTextColor(color);
            etLastname.setTextColor(color);
            etIDNumber.setTextColor(color);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_collection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowTitleEnabled(false);

        // Both extras are read once here. submitIdentity reads PARENT_ORDER from the intent again
        // rather than using the field.
        checkoutType = (CheckoutType) this.getIntent().getSerializableExtra("TYPE_CHECKOUT");
        parentOrder = (ParentOrder) this.getIntent().getSerializableExtra("PARENT_ORDER");

        // Views must be bound before bindListeners and the restore below touch them.
        setUnbinder(ButterKnife.bind(this));

        // An id of 0 means no holder was chosen, matching what onSaveInstanceState writes. For
        // example, a saved id_holder_2 id is looked up again, so a photo result delivered after a
        // rotation still lands in the back holder.
        if (savedInstanceState != null) {
            int holderId = savedInstanceState.getInt("CURRENT_HOLDER_ID", 0);
            if (holderId != 0) {
                currentHolder = (ImageView) findViewById(holderId);
            }
        }

        bindListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the view id rather than the view, since views do not survive recreation. Writes 0
        // when nothing was tapped.
        outState.putInt("CURRENT_HOLDER_ID", currentHolder != null ? currentHolder.getId() : 0);
    }

    private void bindListeners() {
        // Giving focus to the hidden field dismisses the soft keyboard.
        edHiddenFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                hideKeyboardOnFocusLost(view, b);
            }
        });

        etLastname.addTextChangedListener(textWatcher);
        etFirstname.addTextChangedListener(textWatcher);
        etIDNumber.addTextChangedListener(textWatcher);
    }

    final void hideKeyboardOnFocusLost(View v, boolean hasFocus) {
        // Acts only when focus is gained. It uses the hidden field's window token whatever view is
        // passed in.
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edHiddenFocus.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.id_holder_1)
    public void onHolder1Click() {
        // The dialog answers asynchronously, so currentHolder is assigned before the user can pick
        // a source, even though the assignment comes after this call.
        showPhotoSourceDialog();
        currentHolder = id_holder_1;
        ViewAnimator.hide(tvError);
    }

    @OnClick(R.id.id_holder_2)
    public void onHolder2Click() {
        showPhotoSourceDialog();
        currentHolder = id_holder_2;
        ViewAnimator.hide(tvError);
    }

    public void showPhotoSourceDialog() {
        // The item order sets the indexes onPhotoSourceSelected expects: 0 takes a photo, 1 opens
        // the library.
        CharSequence[] items = {
                getString(R.string.LB_TAKE_PHOTO),
                getString(R.string.LB_PHOTO_LIBRARY)
        };
        DialogUtils.showItemsDialog(this, null, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPhotoSourceSelected(dialog, which);
            }
        });
    }

    final void onPhotoSourceSelected(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                launchCamera();
                break;
            case 1:
                launchPhotoPicker();
                break;
            // Any other index just closes the dialog.
            default:
                dialog.dismiss();
                break;
        }
    }

    public void launchCamera() {
        // Request code 9872 is the camera code handled in onActivityResult and passed on in
        // onRequestPermissionsResult.
        CameraUtil.takePhotoFromActivity(this, 9872);
    }

    public void launchPhotoPicker() {
        // Picks from external image storage, wrapped in a chooser titled with the library label.
        // The result returns under pickRequestCode.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        String pickTitle = getString(R.string.LB_PHOTO_LIBRARY);
        Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);
        startActivityForResult(chooserIntent, pickRequestCode);
    }

    @OnClick(R.id.btnOK)
    public void proceed() {
        if (validateInputs()) {
            submitIdentity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return at once, leaving the holder image and both bitmaps
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Library and camera results share one loading path. They differ only in where the uri
            // comes from.
            case pickRequestCode:
            case 9872: {
                // the camera leaves no data; its photo is at the camera's output uri
                Uri fileUri = (data != null && data.getData() != null) ? data.getData() : CameraUtil.cameraImageUri;
                try {
                    // The photo arrives through a callback. onLoaded shows it in currentHolder and
                    // stores it as the front bitmap when that holder is id_holder_1, otherwise as
                    // the back bitmap.
                    PhotoUtil.loadPhotoFromUri(this, fileUri, new BitmapCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            currentHolder.setImageBitmap(bitmap);
                            if (currentHolder.equals(id_holder_1)) {
                                idFrontBitmap = bitmap;
                            } else {
                                idBackBitmap = bitmap;
                            }
                        }

                        @Override
                        public void onComplete() {}
                    });
                } catch (Exception ex) {
                    // A load failure is only reported to AppLogger under this tag. The user sees
                    // no message and the holder keeps its previous image.
                    String message = "REQUEST_SELECT_FILE";
                    AppLogger.reportException(toString(), ex, ex.getMessage(), message);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Checks the trimmed first name, then the last name, then the ID number, and stops at the
     * first empty one. For example, a first name of "  " trims to "", so the first-name message is
     * shown and the later fields are not examined.
     */
    private boolean validateInputs() {
        boolean isValid = false;
        TextView errorView = null;
        int errorMessageId = 0;

        if (TextUtils.isEmpty(etFirstname.getText().toString().trim())) {
            errorView = tvError;
            errorMessageId = R.string.MSG_ERR_MERCHANT_FIRSTNAME_NIL;
        } else if (TextUtils.isEmpty(etLastname.getText().toString().trim())) {
            errorView = tvError;
            errorMessageId = R.string.MSG_ERR_LASTNAME_NIL;
        } else if (TextUtils.isEmpty(etIDNumber.getText().toString().trim())) {
            errorView = tvError;
            errorMessageId = R.string.MSG_ERR_ID_NUMBER_NIL;
        } else {
            isValid = true;
        }

        if (!isValid) {
            // When invalid, errorView is always tvError and errorMessageId is nonzero, so the
            // fading message has a target and a text.
            ErrorDialogUtils.showFadingMessage(errorView, null, getString(errorMessageId), this);
        }
        return isValid;
    }

    private void submitIdentity() {
        LoadingDialogManager.getInstance().showLoading(this);

        // Keeps a reference to the activity, because inside the anonymous callback this refers to
        // the callback rather than the activity.
        final Activity that = this;
        String userKey = UserSession.getInstance().getUserKey();
        ParentOrder order = (ParentOrder) this.getIntent().getSerializableExtra("PARENT_ORDER");
        String orderKey = order.getParentOrderKey();

        // Sends the same trimmed values that validateInputs checked, with the bitmaps as they
        // stand, possibly null.
        IdentificationSaveRequest request = new IdentificationSaveRequest(
                userKey, orderKey,
                etFirstname.getText().toString().trim(),
                etLastname.getText().toString().trim(),
                etIDNumber.getText().toString().trim(),
                idFrontBitmap, idBackBitmap
        );

        PhotoUtil.uploadIdentification(request, new ApiCallback<ResponseBody>(this) {
            @Override
            public void onSuccess(Response<ResponseBody> response) {
                // Only SWIPE_TO_CHECKOUT reports RESULT_OK and closes. NORMAL_CHECKOUT leaves the
                // activity open.
                switch (checkoutType) {
                    case SWIPE_TO_CHECKOUT:
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onErrorResponse(Response<ResponseBody> response) {
                // Runs the base error handling first, then shows a general error dialog on top of
                // it.
                super.onErrorResponse(response);
                ErrorDialogUtils.showMessage(that, getString(R.string.MSG_ERR_ADMIN_GENERAL_ERR));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission result to CameraUtil with the same camera request code that
        // launchCamera uses.
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, 9872);
    }

    public static enum CheckoutType {
        SWIPE_TO_CHECKOUT,
        NORMAL_CHECKOUT
    }
}

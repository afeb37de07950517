/*
 * Lets the user edit a display name and sends it to the user API. The field starts with the name
 * of the user passed in the launch intent, and a text watcher caps input at 20 width units,
 * counting ASCII as one and other characters as two. Confirming rejects a blank trimmed name with
 * a fading error. Otherwise it sends the trimmed name with the session's user key, and on success
 * updates the session user and returns it as the activity result under "extra_user" before
 * finishing.
 */
package com.mm.main.app.activity.storefront.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.UpdateDisplayNameRequest;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.storefront.app.R;

public class UserUpdateNickNameActivity extends BaseActivity {
    @BindView(R.id.etNickName) EditText etNickName;
    @BindView(R.id.tvError) TextView tvError;

    /**
     * User passed in by the caller; it stays null when the intent carries none, and the server's
     * returned user then takes its place on success.
     */
    private User user;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_update_nick_name);

        // Binding has to follow setContentView so the annotated views exist; the unbinder is
        // stored through setUnbinder.
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user = (User) bundle.get("extra_user");
            if (user != null) {
                etNickName.setText(user.getDisplayName());
                // Puts the cursor after the last character of the loaded name.
                etNickName.setSelection(etNickName.getEditableText().toString().length());
            }
        }

        etNickName.addTextChangedListener(new TextWatcher() {
            // Width of the text outside the range being replaced, written in beforeTextChanged and
            // read in onTextChanged.
            private int currentLength;

            // Range to cut, recorded in onTextChanged and applied in afterTextChanged, because
            // only the Editable given there may be changed.
            private int deleteStart;
            private int deleteEnd;
            private boolean pendingDelete = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Width before the edit, less the chars about to be replaced, used as the base
                // when deciding how much of an insertion still fits.
                currentLength = measureText(s) - measureText(s.subSequence(start, start + count));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int newLength = measureText(s);

                // Example: with 19 ASCII characters in the field, pasting "ab" at the end gives
                // currentLength 19. Adding 'a' makes 20 and adding 'b' makes 21, which is over 20,
                // so deleteStart is start+1 and deleteEnd is start+2, removing only 'b'.
                if (newLength > 20) {
                    // Now see how many new characters we can accept
                    // Start with the current length (before the newly added characters)
                    // And add the length of characters as we move forward until we pass our
                    // max size.
                    int availLength = currentLength;
                    for (int i = 0; i < count; i++) {
                        availLength += charWidth(s.charAt(start + i));
                        if (availLength > 20) {
                            deleteStart = start + i;
                            // Everything from the first overflowing character to the end of the
                            // inserted run is dropped, even later characters that would fit on
                            // their own.
                            deleteEnd = start + count;
                            pendingDelete = true;
                            break;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pendingDelete) {
                    pendingDelete = false;
                    // Deleting fires the watcher again; clearing pendingDelete first keeps that
                    // nested pass from repeating the cut.
                    s.delete(deleteStart, deleteEnd);
                }
            }

            private int measureText(CharSequence text) {
                int length = 0;
                if (text != null) {
                    for (int i = 0; i < text.length(); i++) {
                        length += charWidth(text.charAt(i));
                    }
                }
                return length;
            }

            // ASCII characters count as one unit, all others as two
            private int charWidth(char c) {
                return c < 0x80 ? 1 : 2;
            }
        });
    }

    @OnClick(R.id.btnConfirm) void onConfirmButtonClick() {
        // The field is null once the bindings have been cleared, so a late click does nothing.
        if (etNickName == null) {
            return;
        }

        String newNickName = etNickName.getEditableText().toString().trim();

        // A name of only spaces trims to empty and is rejected the same as an empty field.
        if (TextUtils.isEmpty(newNickName)) {
            ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_CA_NICKNAME_NIL), this);
            etNickName.setBackgroundResource(R.drawable.border_text_box_highlighted);

            etNickName.requestFocus();
            ActivityUtil.showKeyboard(this);
        } else {
            etNickName.setBackgroundResource(R.drawable.border_text_box);

            UpdateDisplayNameRequest updateDisplayNameRequest = new UpdateDisplayNameRequest();
            updateDisplayNameRequest.setUserKey(UserSession.getInstance().getUserKey());
            updateDisplayNameRequest.setDisplayName(newNickName);

            // The callback is built with this activity, and only the success path is handled here.
            ServiceProvider.getInstance().getUserApi().updateDisplayName(updateDisplayNameRequest).enqueue(new ApiCallback<User>(this) {
                @Override
                public void onSuccess(retrofit2.Response<User> response) {
                    // The server's display name replaces the local one, or null if the body is
                    // empty. Without a passed user, the returned user is used instead. The session
                    // copy is then updated and the user is handed back to the caller.
                    User newUser = response.body();
                    if (user == null) {
                        user = newUser;
                    } else {
                        user.setDisplayName(newUser != null ? newUser.getDisplayName() : null);
                    }
                    UserSession.getInstance().setUser(user);

                    Intent returnIntent = new Intent();
                    // Uses the same key that onCreate reads, so the caller can read the updated
                    // user back the same way.
                    returnIntent.putExtra("extra_user", user);
                    setResult(Activity.RESULT_OK, returnIntent);

                    finish();
                }
            });
        }
    }

    /**
     * Clears the inline error on gaining focus. On losing focus it sets the error only when the
     * trimmed text is blank. The null check covers calls made after unbind.
     */
    @OnFocusChange(R.id.etNickName)
    void onFocusChanged(boolean hasFocus) {
        if (etNickName != null) {
            if(hasFocus) {
                etNickName.setError(null);
            } else {
                String newNickName = etNickName.getEditableText().toString().trim();

                if (TextUtils.isEmpty(newNickName)) {
                    etNickName.setError(getString(R.string.MSG_ERR_CA_NICKNAME_NIL));
                } else {
                    etNickName.setError(null);
                }
            }
        }
    }
}

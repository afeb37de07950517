/*
 * Lets the user edit a group conversation's name and sends the change over the chat socket.
 * onCreate fills the text box from the GROUP_NAME_KEY extra, and a text watcher shows the clear
 * icon only while the trimmed text is not empty. onSave sends a ConvNameMessage for the CONV_KEY
 * extra while a loading dialog is up. On acknowledgement it hands the new name back to the caller
 * with RESULT_OK and closes. When offline it shows an error dialog and stays open. The click
 * handlers are wired by the generated view binding.
 */
package com.mm.main.app.activity.storefront.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvNameMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

public class GroupNameSettingActivity extends BaseActivity {

    @BindView(R.id.edGroupName)
    EditText edGroupName;

    @BindView(R.id.ivCancel)
    View ivCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_name_setting);
        setUnbinder(ButterKnife.bind(this));

        final String name = getIntent().getStringExtra("GROUP_NAME_KEY");
        if (!TextUtils.isEmpty(name)) {
            // Names longer than 50 characters are cut to their first 50, so a 60-character name
            // keeps characters 0 to 49. The cursor is then placed after the last kept character.
            final String groupName = (name.length() > 50) ? name.substring(0, 50) : name;
            edGroupName.setText(groupName);
            edGroupName.setSelection(groupName.length());
        }
        edGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = edGroupName.getText().toString().trim();
                // Trimming makes whitespace-only text count as empty, so the clear icon hides for
                // it as well.
                if (TextUtils.isEmpty(text)) {
                    ivCancel.setVisibility(View.INVISIBLE);
                    // before == 0 means text was only inserted, here whitespace into an otherwise
                    // empty field, so the field is emptied. The change made by that setText
                    // replaces a nonzero number of characters, so it does not clear again.
                    if (before == 0) {
                        edGroupName.setText("");
                    }
                } else {
                    ivCancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick
    void onClose() {
        finish();
    }

    @OnClick
    void onInput() {
        if (edGroupName != null) {
            edGroupName.requestFocus();
        }
    }

    @OnClick
    void onCancel() {
        edGroupName.setText("");
        ActivityUtil.showKeyboard(this);
        ivCancel.setVisibility(View.INVISIBLE);
    }


    @OnClick
    void onSave() {
        // The name is trimmed before the empty check, so a blank or whitespace-only name returns
        // early and no message is sent.
        final String groupName = edGroupName.getText().toString().trim();
        final String convKey = getIntent().getStringExtra("CONV_KEY");

        if (TextUtils.isEmpty(groupName)) {
            return;
        }

        LoadingDialogManager.getInstance().showLoading(this);
        ImSocketManager.getInstance().sendWithFallback(
                new ConvNameMessage(convKey, groupName,
                        UserSession.getInstance().getUserKey()),
                this,
                new ImSocketManager.OfflineCallback() {
                    @Override
                    public void onOffline() {
                        // The loading dialog shown before sending is dismissed on both the offline
                        // path and the acknowledged path.
                        LoadingDialogManager.getInstance().dismissLoading();
                        ErrorDialogUtils.createErrorDialog(GroupNameSettingActivity.this);
                    }

                    @Override
                    public void onAck(AckMessage<? extends SystemMessage> message) {
                        LoadingDialogManager.getInstance().dismissLoading();

                        final Intent intent = new Intent();
                        // The caller receives the trimmed name, the same value that was sent in
                        // the message.
                        intent.putExtra("GROUP_NAME_KEY", groupName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }
}

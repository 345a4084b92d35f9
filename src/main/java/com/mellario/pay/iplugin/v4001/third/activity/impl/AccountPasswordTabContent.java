/*
 * Provides the change-password tab, which also receives its own reply. The submit button calls
 * onClick, which checks the two fields, registers this receiver, shows a wait dialog and sends
 * request type 1005. onReceive unregisters the receiver and shows the result as a popup.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import com.mellario.pay.iplugin.v4001.common.resource.ResourceHelper;
import com.mellario.pay.iplugin.v4001.third.service.ApkQueryService;
import com.mellario.payment.android.model.common.ResponseInfo;

/**
 * “修改密码”：新密码两次一致时请服务器设为当前账号的密码
 */
public class AccountPasswordTabContent extends BroadcastReceiver implements TabHost.TabContentFactory, View.OnClickListener {
    private static final String ACTION = "passwordInfoAction";
    private final QueryChargeResultAPKActivity activity;
    private final Activity host;

    public AccountPasswordTabContent(QueryChargeResultAPKActivity activity) {
        this.activity = activity;
        this.host = activity.tabActivity;
    }

    @Override
    public View createTabContent(String tag) {
        View content = host.getLayoutInflater().inflate(
                ResourceHelper.getResourceId(host, "R.layout.main_sm_account_password"), null);
        activity.newPasswordEdit = (EditText) content.findViewById(
                ResourceHelper.getResourceId(host, "R.id.account_new_password_et"));
        activity.confirmEdit = (EditText) content.findViewById(
                ResourceHelper.getResourceId(host, "R.id.account_confirm_password_et"));
        activity.submitButton = (Button) content.findViewById(ResourceHelper.getResourceId(host, "R.id.account_submit_button"));
        activity.submitButton.setOnClickListener(this);
        return content;
    }

    @Override
    public void onClick(View v) {
        String password = activity.newPasswordEdit.getText().toString();
        // An empty password, or a confirmation that differs in any character (including case or
        // whitespace), stops here before anything is registered or sent.
        if (password.length() == 0 || !password.equals(activity.confirmEdit.getText().toString())) {
            activity.showFailPopup(activity.popupAnchor,
                    ResourceHelper.getString(host, "R.string.PASSWORD_CONFIRM_HINT"));
            return;
        }
        // Registered before sending so that the broadcast is not missed; onReceive removes the
        // registration after one reply.
        host.registerReceiver(this, new IntentFilter(ACTION));
        // Cancelable with no listener: backing out hides the dialog, but the request keeps running
        // and its reply is still handled.
        activity.showWaitDailog(ResourceHelper.getString(host, "R.string.GET_DATA_WAITING_HINT"), true, null, null);
        Intent request = new Intent();
        request.putExtra("new_password_tag", password);
        // The service adds the current AppInfo and this ACTION to the request, then broadcasts the
        // reply under that action.
        new ApkQueryService(host.getApplicationContext(), "[AccountPasswordTabContent]").sendRequest(1005, ACTION, request);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering first means each registration handles exactly one reply.
        host.unregisterReceiver(this);
        ResponseInfo info = (ResponseInfo) intent.getSerializableExtra("response_info");
        // Both branches open a popup, and showPopupWindow closes the wait dialog first, so no
        // separate closeDialog call is needed.
        if (info.getMsgCode() == 200) {
            activity.showPopupWindow(activity.popupAnchor, 0,
                    ResourceHelper.getString(host, "R.string.HINT_DIALOG_TITLE"), info.getMsgTip(), true);
        } else {
            activity.showFailPopup(activity.popupAnchor, info.getMsgTip());
        }
    }
}

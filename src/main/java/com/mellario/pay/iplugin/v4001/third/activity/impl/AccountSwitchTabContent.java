/*
 * Provides the switch-account tab, which also receives its own login reply. onClick validates the
 * name and password, registers for ACTION, shows a wait dialog and sends request type 1006.
 * onReceive either shows the failure, or stores the new account in the shared AppInfo and restarts
 * the host Activity with the new number and balance.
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
import com.mellario.pay.iplugin.v4001.common.util.JsonUtil;
import com.mellario.pay.iplugin.v4001.third.model.AppInfoProvider;
import com.mellario.pay.iplugin.v4001.third.service.ApkQueryService;
import com.mellario.payment.android.model.common.ResponseInfo;

import java.util.Map;

/**
 * “切换账号”：登录另一个账号，成功后以它的账号和余额重开账号界面
 */
public class AccountSwitchTabContent extends BroadcastReceiver implements TabHost.TabContentFactory, View.OnClickListener {
    private static final String ACTION = "accountInfoAction";
    private final QueryChargeResultAPKActivity activity;
    private final Activity host;

    public AccountSwitchTabContent(QueryChargeResultAPKActivity activity) {
        this.activity = activity;
        this.host = activity.tabActivity;
    }

    @Override
    public View createTabContent(String tag) {
        activity.contentView = host.getLayoutInflater().inflate(
                ResourceHelper.getResourceId(host, "R.layout.main_sm_account_switch"), null);
        activity.nameEdit = (EditText) activity.contentView.findViewById(
                ResourceHelper.getResourceId(host, "R.id.account_name_et"));
        activity.passwordEdit = (EditText) activity.contentView.findViewById(
                ResourceHelper.getResourceId(host, "R.id.account_password_et"));
        activity.actionButton = (Button) activity.contentView.findViewById(
                ResourceHelper.getResourceId(host, "R.id.account_action_button"));
        activity.actionButton.setOnClickListener(this);
        return activity.contentView;
    }

    @Override
    public void onClick(View v) {
        String name = activity.nameEdit.getText().toString();
        String password = activity.passwordEdit.getText().toString();
        // If either field is empty, a hint is shown and the method returns without registering or
        // sending.
        if (name.length() == 0 || password.length() == 0) {
            activity.showFailPopup(activity.popupAnchor, ResourceHelper.getString(host, "R.string.ACCOUNT_EMPTY_HINT"));
            return;
        }
        // Registered just before sending; onReceive unregisters on the first reply.
        host.registerReceiver(this, new IntentFilter(ACTION));
        activity.showWaitDailog(ResourceHelper.getString(host, "R.string.GET_DATA_WAITING_HINT"), true, null, null);
        Intent request = new Intent();
        request.putExtra("user_name_tag", name);
        request.putExtra("password_tag", password);
        new ApkQueryService(host.getApplicationContext(), "[AccountSwitchTabContent]").sendRequest(1006, ACTION, request);
    }

    /**
     * 登录成功的应答数据为 {"number": 账号, "balance": 余额（分）}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        host.unregisterReceiver(this);
        ResponseInfo info = (ResponseInfo) intent.getSerializableExtra("response_info");
        // The failure popup closes the wait dialog through showPopupWindow; a null tip falls back
        // to the server-error text.
        if (info.getMsgCode() != 200) {
            activity.showFailPopup(activity.popupAnchor, info.getMsgTip());
            return;
        }
        activity.closeDialog();
        // Gson reads numbers into this String map as text, so {"number": "1001", "balance": 2500}
        // yields "2500", which is parsed below to 2500.
        Map<String, String> account = JsonUtil.toMap(info.getResponseData());
        // Later typed requests through ApkQueryService carry the new account, because they attach
        // this shared AppInfo.
        AppInfoProvider.getAppInfo().setSkyId(account.get("number"));
        // Copying the host Intent keeps its component, action and extras, so the same screen opens
        // again with the account extras overridden.
        Intent reopen = new Intent(host.getIntent());
        reopen.putExtra("authInfoNum", account.get("number"));
        reopen.putExtra("authInfoBanlance", Integer.parseInt(account.get("balance")));
        host.startActivity(reopen);
        // Finishing the current instance removes the screen that showed the old account.
        host.finish();
    }
}

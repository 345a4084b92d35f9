/*
 * Drives the charge center screen. start reads the order Bundle, publishes the app and account in
 * AppInfoProvider, builds the layout and the card-type choices, and asks the server for help info.
 * The controller is also the receiver for both help and charge replies, registered only between
 * onResume and onStop. A pay click validates the card fields and sends request type 1002. A
 * successful reply stores the result and finishes the Activity; a failed one shows a popup.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellario.pay.iplugin.v4001.common.resource.ResourceHelper;
import com.mellario.pay.iplugin.v4001.common.util.JsonUtil;
import com.mellario.pay.iplugin.v4001.third.activity.base.BaseActivity;
import com.mellario.pay.iplugin.v4001.third.activity.base.BaseTabActivity;
import com.mellario.pay.iplugin.v4001.third.model.AppInfo;
import com.mellario.pay.iplugin.v4001.third.model.AppInfoProvider;
import com.mellario.pay.iplugin.v4001.third.service.ApkQueryService;
import com.mellario.payment.android.model.common.ResponseInfo;
import com.mellario.payment.android.model.third.HelpInfo;

/**
 * 充值中心：显示订单和充值卡表单，向支付服务器取帮助信息、提交充值
 */
public class ChargeCenterController extends BroadcastReceiver implements View.OnClickListener {
    private static final String HELP_ACTION = "helpInfoAction";
    private static final String CHARGE_ACTION = "chargeInfoAction";

    private EnterChargeAPKCenter center;
    private Activity activity;
    private Bundle order;
    private ApkQueryService queryService;
    private View rootView;
    private RadioGroup cardTypeGroup;
    private EditText cardNumberEdit;
    private EditText cardPasswordEdit;

    public void start(Bundle data) {
        order = data;
        // The Bundle carries the EnterChargeAPKCenter itself as a Serializable; its hostActivity
        // is the Activity used throughout.
        center = (EnterChargeAPKCenter) data.getSerializable("MAINACTIVITY");
        activity = center.hostActivity;
        queryService = new ApkQueryService(activity.getApplicationContext(), "[ChargeCenterController]");
        // Replaces any earlier AppInfo; ApkQueryService attaches whichever AppInfo is current to
        // each typed request.
        AppInfoProvider.setAppInfo(new AppInfo(data.getString("merchantId_tag"), data.getString("appId_tag"),
                data.getString("sky_id_tag"), data.getString("token_tag")));

        activity.setContentView(ResourceHelper.getResourceId(activity, "R.layout.main_sm_charge"));
        rootView = findView("R.id.main_charge_ll");
        // Runs after setContentView, when rootView has layout params, and stretches it to the full
        // display.
        center.initActivitySize(rootView);
        ((TextView) findView("R.id.charge_product_tv")).setText(data.getString("productName_tag"));
        ((TextView) findView("R.id.charge_price_tv")).setText(data.getString("price_tag"));
        ((TextView) findView("R.id.charge_desc_tv")).setText(data.getString("appHint_tag"));

        // 每个卡类型按钮的 id 就是它的下标
        cardTypeGroup = (RadioGroup) findView("R.id.charge_card_type_rg");
        // In portrait the card types are stacked vertically; otherwise they sit in one row.
        cardTypeGroup.setOrientation(AppInfoProvider.isPortrait() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        String[] cardTypes = activity.getResources().getStringArray(
                ResourceHelper.getResourceId(activity, "R.array.CARD_TYPES"));
        for (int i = 0; i < cardTypes.length; i++) {
            RadioButton button = new RadioButton(activity);
            // With three entries the ids are 0, 1 and 2, so getCheckedRadioButtonId later gives
            // the chosen index directly.
            button.setId(i);
            button.setText(cardTypes[i]);
            cardTypeGroup.addView(button);
        }
        // Preselects the stored index, which is 0 unless setCardTypeIndex was called.
        cardTypeGroup.check(AppInfoProvider.getCardTypeIndex());
        cardNumberEdit = (EditText) findView("R.id.charge_card_number_et");
        cardPasswordEdit = (EditText) findView("R.id.charge_card_password_et");
        findView("R.id.charge_pay_button").setOnClickListener(this);
        findView("R.id.charge_help_button").setOnClickListener(this);
        findView("R.id.charge_history_button").setOnClickListener(this);

        // The request is sent at once, but the reply is only received once onResume has registered
        // this receiver.
        queryService.sendRequest(1001, HELP_ACTION, new Intent());
    }

    private View findView(String name) {
        // Each lookup goes through ResourceHelper's cache, so a repeated name costs only one
        // getIdentifier call.
        return activity.findViewById(ResourceHelper.getResourceId(activity, name));
    }

    public void onResume() {
        IntentFilter filter = new IntentFilter(HELP_ACTION);
        filter.addAction(CHARGE_ACTION);
        activity.registerReceiver(this, filter);
    }

    public void onStop() {
        // Must pair with onResume; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        activity.unregisterReceiver(this);
    }

    public void destroy() {
        center.closeDialog();
    }

    /**
     * 返回键关闭充值中心，支付结果保持不变
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        activity.finish();
    }

    @Override
    public void onClick(View view) {
        // Ids come from the resource-name lookup, not from R constants. Any view other than pay or
        // help (here the history button) opens the records tab screen.
        if (view.getId() == ResourceHelper.getResourceId(activity, "R.id.charge_pay_button")) {
            pay();
        } else if (view.getId() == ResourceHelper.getResourceId(activity, "R.id.charge_help_button")) {
            activity.startActivity(new Intent(activity, BaseActivity.class).putExtra(BaseActivity.SCREEN_CLASS,
                    HelpAPKActivity.class.getName()));
        } else {
            activity.startActivity(new Intent(activity, BaseTabActivity.class).setAction("inquiryInfoAction"));
        }
    }

    private void pay() {
        String number = cardNumberEdit.getText().toString();
        String password = cardPasswordEdit.getText().toString();
        // If the card number or password is empty, a hint is shown and nothing is sent.
        if (number.length() == 0 || password.length() == 0) {
            center.showFailPopup(rootView, ResourceHelper.getString(activity, "R.string.CARD_INFO_EMPTY_HINT"));
            return;
        }
        center.showWaitDailog(ResourceHelper.getString(activity, "R.string.PAY_WAITING_HINT"), true, null, null);
        Intent request = new Intent();
        request.putExtra("orderId_tag", order.getString("orderId_tag"));
        request.putExtra("productName_tag", order.getString("productName_tag"));
        request.putExtra("price_tag", order.getString("price_tag"));
        // The checked button's id, which equals its card-type index, or -1 if no button is
        // checked.
        request.putExtra("card_type_tag", cardTypeGroup.getCheckedRadioButtonId());
        request.putExtra("card_number_tag", number);
        request.putExtra("card_password_tag", password);
        queryService.sendRequest(1002, CHARGE_ACTION, request);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ResponseInfo info = (ResponseInfo) intent.getSerializableExtra("response_info");
        if (HELP_ACTION.equals(intent.getAction())) {
            // Help replies only update the shared HelpInfo; any code other than 200, including -1
            // for a failed request, sets it to null.
            AppInfoProvider.setHelpInfo(info.getMsgCode() == 200
                    ? JsonUtil.fromJson(info.getResponseData(), HelpInfo.class) : null);
        } else if (info.getMsgCode() == 200) {
            // On success, closes the wait dialog, stores the raw response data as the pay result
            // and closes the screen.
            center.closeDialog();
            AppInfoProvider.setPayResult(info.getResponseData());
            activity.finish();
        } else {
            center.showFailPopup(rootView, info.getMsgTip());
        }
    }
}

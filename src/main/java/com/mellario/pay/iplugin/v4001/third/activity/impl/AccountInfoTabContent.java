/*
 * Builds the account summary tab: inflates the layout, fills in the account number and balance
 * from the screen's authInfoNum and balanceText, and stores the views on that shared screen
 * object.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellario.pay.iplugin.v4001.common.resource.ResourceHelper;

/**
 * “玩家资料”：账号和余额
 */
public class AccountInfoTabContent implements TabHost.TabContentFactory {
    private final QueryChargeResultAPKActivity activity;

    public AccountInfoTabContent(QueryChargeResultAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        Activity host = activity.tabActivity;
        // Inflated with no parent; the TabHost attaches the returned view itself.
        activity.infoView = host.getLayoutInflater().inflate(
                ResourceHelper.getResourceId(host, "R.layout.main_sm_account_info"), null);
        ((TextView) activity.infoView.findViewById(ResourceHelper.getResourceId(host, "R.id.account_num_tv")))
                .setText(activity.authInfoNum);
        activity.balanceView = (TextView) activity.infoView.findViewById(
                ResourceHelper.getResourceId(host, "R.id.account_balance_tv"));
        // Shows whatever balanceText held when the tab was built.
        activity.balanceView.setText(activity.balanceText);
        return activity.infoView;
    }
}

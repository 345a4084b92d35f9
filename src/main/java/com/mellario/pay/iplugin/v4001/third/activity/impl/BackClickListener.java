/*
 * Handles the back button of the records and account screen; a click finishes the TabActivity that
 * hosts the screen.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.view.View;

/**
 * 充值记录和账号界面的“返回”按钮：关闭界面
 */
public class BackClickListener implements View.OnClickListener {
    private final QueryChargeResultAPKActivity activity;

    public BackClickListener(QueryChargeResultAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tabActivity.finish();
    }
}

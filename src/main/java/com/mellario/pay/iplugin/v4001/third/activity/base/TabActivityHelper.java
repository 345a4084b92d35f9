/*
 * Lets a TabActivity host the records and account screen. onCreate builds the screen with a null
 * saved state and onDestroy forwards destruction, so onCreate must run first.
 */
package com.mellario.pay.iplugin.v4001.third.activity.base;

import android.app.TabActivity;

import com.mellario.pay.iplugin.v4001.third.activity.impl.QueryChargeResultAPKActivity;

/**
 * 让 BaseTabActivity 成为充值记录和账号界面 QueryChargeResultAPKActivity 的宿主
 */
public class TabActivityHelper {
    private final TabActivity activity;
    private QueryChargeResultAPKActivity screen;

    public TabActivityHelper(TabActivity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        screen = new QueryChargeResultAPKActivity();
        screen.onCreate(activity, null);
    }

    public void onDestroy() {
        screen.onDestroy();
    }
}

/*
 * Handles the back button of the help screen; a click finishes the Activity held in the help
 * screen's activity field.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.view.View;

/**
 * 帮助界面的“返回”按钮：关闭界面
 */
public class HelpBackClickListener implements View.OnClickListener {
    private final HelpAPKActivity helpActivity;

    public HelpBackClickListener(HelpAPKActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public void onClick(View v) {
        helpActivity.activity.finish();
    }
}

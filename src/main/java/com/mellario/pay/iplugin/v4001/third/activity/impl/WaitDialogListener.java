/*
 * Clears the screen's loading flag when the records wait dialog is cancelled; HistoryReceiver
 * clears the same flag when a reply arrives.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.content.DialogInterface;

/**
 * 取消充值记录的等待框时结束加载状态
 */
public class WaitDialogListener implements DialogInterface.OnCancelListener {
    private final QueryChargeResultAPKActivity activity;

    public WaitDialogListener(QueryChargeResultAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loading = false;
    }
}

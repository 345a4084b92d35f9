/*
 * Receives one page of charge records and then stops listening. On its first broadcast it
 * unregisters, clears its reference on the screen, ends the loading state and closes the wait
 * dialog, then passes the ResponseInfo to the screen's handleHistoryResponse.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellario.payment.android.model.common.ResponseInfo;

/**
 * 接收一页充值记录的应答，只接收一次
 */
public class HistoryReceiver extends BroadcastReceiver {
    private final QueryChargeResultAPKActivity activity;

    public HistoryReceiver(QueryChargeResultAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.tabActivity.unregisterReceiver(this);
        QueryChargeResultAPKActivity.clearHistoryReceiver(activity);
        activity.loading = false;
        activity.closeDialog();
        QueryChargeResultAPKActivity.handleHistoryResponse(activity,
                (ResponseInfo) intent.getSerializableExtra("response_info"));
    }
}

/*
 * Opens a detail popup for a tapped charge record.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.view.View;
import android.widget.AdapterView;

import com.mellario.payment.android.model.third.PayResultInfo;

/**
 * 点击一条充值记录时弹出它的详情
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final QueryChargeResultAPKActivity activity;

    public ItemClickListener(QueryChargeResultAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item, which HistoryAdapter supplies as the
        // PayResultInfo itself.
        PayResultInfo info = (PayResultInfo) parent.getItemAtPosition(position);
        // The popup has no icon, a fixed title, and one labelled line each for order number,
        // product, price, time and status.
        activity.showPopupWindow(activity.popupAnchor, 0, "订单详情", "订单号：" + info.getOrderId() + "\n商品："
                + info.getProductName() + "\n价格：" + info.getPrice() + "\n时间：" + info.getTime() + "\n状态："
                + info.getStatus(), true);
    }
}

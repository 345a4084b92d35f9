/*
 * Adapts a PayResultInfo list for a list view. Each row shows product, price, time and status, and
 * getItem returns the PayResultInfo itself so that click handlers can read the full record. The
 * list is held by reference.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellario.pay.iplugin.v4001.common.resource.ResourceHelper;
import com.mellario.payment.android.model.third.PayResultInfo;

import java.util.ArrayList;

/**
 * 充值记录列表：每行为商品、价格、时间和状态
 */
public class HistoryAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<PayResultInfo> results;

    public HistoryAdapter(QueryChargeResultAPKActivity activity, ArrayList<PayResultInfo> results) {
        // Keeps only the screen's hosting TabActivity, which is used to inflate rows and resolve
        // resource names.
        this.activity = activity.tabActivity;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; attachToRoot set to false lets the
            // list add the row itself while still applying the parent's layout params.
            convertView = activity.getLayoutInflater().inflate(
                    ResourceHelper.getResourceId(activity, "R.layout.main_sm_query_item"), parent, false);
        }
        PayResultInfo info = results.get(position);
        setText(convertView, "R.id.item_product_tv", info.getProductName());
        setText(convertView, "R.id.item_price_tv", info.getPrice());
        setText(convertView, "R.id.item_time_tv", info.getTime());
        setText(convertView, "R.id.item_status_tv", info.getStatus());
        return convertView;
    }

    private void setText(View row, String name, String text) {
        ((TextView) row.findViewById(ResourceHelper.getResourceId(activity, name))).setText(text);
    }
}

/*
 * Requests the next page of records for the selected time range.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.view.View;
import android.widget.RadioGroup;

/**
 * 列表底部的“更多”：加载当前选中时间范围的下一页
 */
public class MoreClickListener implements View.OnClickListener {
    private final QueryChargeResultAPKActivity activity;

    public MoreClickListener(QueryChargeResultAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 单选按钮依次为日、周、月，它的位置就是时间范围的下标
        RadioGroup group = activity.radioGroup;
        // Passes the checked button's position, not its id: with the second button checked the
        // index is 1, and with none checked it is -1.
        QueryChargeResultAPKActivity.startHistoryRequest(activity,
                group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
    }
}

package com.mellario.pay.iplugin.v4001.third.activity.impl;

import com.google.gson.reflect.TypeToken;
import com.mellario.payment.android.model.third.PayResultInfo;

import java.util.ArrayList;

/**
 * 充值记录列表的 Gson 类型
 */
public class PayResultListType extends TypeToken<ArrayList<PayResultInfo>> {
}

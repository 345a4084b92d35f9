/*
 * Holds the merchant, app, account and token as a Serializable, so that ApkQueryService can put it
 * in an Intent extra; only the account can change after construction.
 */
package com.mellario.pay.iplugin.v4001.third.model;

import java.io.Serializable;

/**
 * 订单所属的应用与账号，随查询请求一起发给支付服务器
 */
public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String merchantId;
    private String appId;
    private String skyId;
    private String token;

    public AppInfo(String merchantId, String appId, String skyId, String token) {
        this.merchantId = merchantId;
        this.appId = appId;
        this.skyId = skyId;
        this.token = token;
    }

    public void setSkyId(String skyId) {
        this.skyId = skyId;
    }
}

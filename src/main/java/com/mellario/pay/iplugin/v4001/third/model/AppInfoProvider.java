/*
 * Stores data shared by the plugin screens in static fields for the whole process. The charge
 * center sets the app info and pay result, the account switch updates the account, and help info
 * comes from the server's help reply. Fields start as null, false or 0, and there is no reset
 * method, so values persist until a setter replaces them.
 */
package com.mellario.pay.iplugin.v4001.third.model;

import android.os.Handler;

import com.mellario.payment.android.model.third.HelpInfo;

/**
 * 插件各界面共用的数据
 */
public class AppInfoProvider {
    private static String payResult;
    private static String orderInfo;
    private static boolean portrait;
    private static int cardTypeIndex;
    private static Handler handler;
    private static HelpInfo helpInfo;
    private static AppInfo appInfo;

    public static String getPayResult() {
        return payResult;
    }

    public static void setPayResult(String payResult) {
        AppInfoProvider.payResult = payResult;
    }

    public static void setOrderInfo(String orderInfo) {
        AppInfoProvider.orderInfo = orderInfo;
    }

    public static boolean isPortrait() {
        return portrait;
    }

    public static void setPortrait() {
        // No setter clears the flag, so once it is set the layout stays portrait for the rest of
        // the process.
        portrait = true;
    }

    public static int getCardTypeIndex() {
        return cardTypeIndex;
    }

    public static void setCardTypeIndex(int cardTypeIndex) {
        AppInfoProvider.cardTypeIndex = cardTypeIndex;
    }

    /**
     * 游戏的 Handler：充值中心关闭时收到 what 为 1000、obj 为支付结果的消息
     */
    public static Handler getHandler() {
        return handler;
    }

    public static void setHandler(Handler handler) {
        AppInfoProvider.handler = handler;
    }

    public static HelpInfo getHelpInfo() {
        return helpInfo;
    }

    public static void setHelpInfo(HelpInfo helpInfo) {
        AppInfoProvider.helpInfo = helpInfo;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static void setAppInfo(AppInfo appInfo) {
        AppInfoProvider.appInfo = appInfo;
    }
}

/*
 * Charge-center entry screen run inside a host Activity. onCreate reads the order_info JSON extra
 * from the host's intent, fixes the screen orientation and records display density and width. It
 * then packs the order fields into a Bundle and starts a ChargeCenterController with it. Later
 * lifecycle calls and the back key are forwarded to that controller once it exists. A default pay
 * result is stored first, and onDestroy sends whatever result is stored at that point to the
 * handler registered in AppInfoProvider.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mellario.pay.iplugin.v4001.common.resource.ResourceHelper;
import com.mellario.pay.iplugin.v4001.common.util.JsonUtil;
import com.mellario.pay.iplugin.v4001.common.util.Logger;
import com.mellario.pay.iplugin.v4001.third.activity.base.ApkBaseActivity;
import com.mellario.pay.iplugin.v4001.third.model.AppInfoProvider;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 充值中心入口
 */
public class EnterChargeAPKCenter extends ApkBaseActivity implements Serializable {
    private static Logger logger = Logger.getLogger("[EnterChargeAPKCenter]");

    /**
     * Set only when order_info parses. If it stays null, every forwarding method below does
     * nothing.
     */
    private ChargeCenterController controller = null;

    // 获取分辨率因子
    public static float density = 0.0f;
    /**
     * Both static fields stay 0 until an onCreate with a parseable order_info fills them. The
     * width is the default display's width in pixels.
     */
    public static int screenWidth = 0;

    public EnterChargeAPKCenter() {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.attachActivity(activity);
        this.hostActivity = activity;
        // 默认支付结果
        AppInfoProvider.setPayResult("msg_code=100&3rdpay_status=200&pay_price=0&skyChargeId=0");

        // 获取orderInfo参数并检查
        String order_info = activity.getIntent().getStringExtra("order_info");
        // When toMap yields null, the host is finished without a controller, and the default pay
        // result set above is what onDestroy later reports.
        Map<String, String> mapOrderInfo = JsonUtil.toMap(order_info);
        if (mapOrderInfo == null) {
            activity.finish();
        } else {
            AppInfoProvider.setOrderInfo(order_info);

            // 横竖屏
            int ori = -1;
            String orientation = mapOrderInfo.get("orientation");
            if (orientation != null) {
                // A non-numeric or empty orientation is ignored, like a non-numeric cardTypeIndex below.
                try {
                    ori = Integer.parseInt(orientation);
                    // Any parsed number is requested here, for example 6. Since 6 is neither 0 nor
                    // 1, the branch below then replaces it with 0 or 1 from the current
                    // configuration, if that configuration is landscape or portrait.
                    activity.setRequestedOrientation(ori);
                } catch (NumberFormatException e) {

                }
            }

            // 0 and 1 are the platform's SCREEN_ORIENTATION_LANDSCAPE and
            // SCREEN_ORIENTATION_PORTRAIT, and portrait is also recorded in AppInfoProvider.
            if ((ori == 0) || (ori == 1)) {
                activity.setRequestedOrientation(ori);
                if (ori == 1) {
                    AppInfoProvider.setPortrait();
                }
            } else {
                // Without a usable value, the current orientation is locked in. An undefined
                // configuration matches neither test, so nothing more is requested.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(0); // 强制横屏
                } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(1); // 强制竖屏
                    AppInfoProvider.setPortrait();
                }
            }

            density = activity.getResources().getDisplayMetrics().density;
            screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // 获取订单说明
            String appHint = null;
            // orderDescEncoded wins over orderDesc. Decoding uses the platform default charset and
            // turns '+' into a space, so "a%20b+c" becomes "a b c". A stray '%' or a malformed
            // escape leaves the text as it came.
            if (mapOrderInfo.get("orderDescEncoded") != null) {
                try {
                    appHint = URLDecoder.decode(mapOrderInfo.get("orderDescEncoded"));
                } catch (IllegalArgumentException e) {
                    appHint = mapOrderInfo.get("orderDescEncoded");
                }
            } else if (mapOrderInfo.get("orderDesc") != null) {
                appHint = mapOrderInfo.get("orderDesc");
            }
            // 打包参数
            Bundle dataBuffderFromGame = new Bundle();
            // Each JSON key is copied under a *_tag name, and a key missing from order_info is
            // stored as null in the Bundle.
            dataBuffderFromGame.putString("merchantId_tag", mapOrderInfo.get("merchantId"));// 平台商ID
            dataBuffderFromGame.putString("merchantSign_tag", mapOrderInfo.get("merchantSign"));// 商家签名
            dataBuffderFromGame.putString("sky_id_tag", mapOrderInfo.get("skyId"));// SkyID
            dataBuffderFromGame.putString("orderId_tag", mapOrderInfo.get("orderId"));// 订单ID
            dataBuffderFromGame.putString("productName_tag", mapOrderInfo.get("productName"));// 商品名称
            dataBuffderFromGame.putString("appId_tag", mapOrderInfo.get("appId"));// appId
            dataBuffderFromGame.putString("appHint_tag", appHint);// 订单描述
            dataBuffderFromGame.putString("token_tag", mapOrderInfo.get("token"));// token
            dataBuffderFromGame.putString("notify_address_tag", mapOrderInfo.get("notifyAddress"));// 通知地址
            dataBuffderFromGame.putString("protal_id_tag", mapOrderInfo.get("portalId"));// 渠道protalID
            dataBuffderFromGame.putString("price_tag", mapOrderInfo.get("price"));// 价格

            // 分页选项卡，设置选中索引
            String tab = mapOrderInfo.get("cardTypeIndex");
            // A missing cardTypeIndex selects tab 0. A non-numeric one is swallowed and leaves
            // whatever index AppInfoProvider already holds.
            if (tab != null) {
                try {
                    AppInfoProvider.setCardTypeIndex(Integer.parseInt(tab));
                } catch (Exception e) {

                }
            } else {
                AppInfoProvider.setCardTypeIndex(0);
            }
            // The activity itself goes into the Bundle under MAINACTIVITY, which is why the class
            // implements Serializable.
            dataBuffderFromGame.putSerializable("MAINACTIVITY", this);
            // 主页的controller
            controller = new ChargeCenterController();
            // controller is assigned only on this path, so onResume, onStop, onKeyDown and
            // onDestroy reach it only after a parseable order_info.
            controller.start(dataBuffderFromGame);
        }
    }

    @Override
    public void onStart() {
        if (this.controller != null) {
        }
    }

    public void onRestart() {
        if (this.controller != null) {
        }
    }

    public void onResume() {
        if (this.controller != null) {
            controller.onResume();
        }
    }

    public void onPause() {
        if (this.controller != null) {
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStop() {
        if (controller != null) {
            controller.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The result is reported with what 1000 before teardown. It is the default string from
        // onCreate unless it was replaced through AppInfoProvider in the meantime, and with no
        // registered handler nothing is sent.
        Handler handler = AppInfoProvider.getHandler();
        if (null != handler) {
            Message msg = new Message();
            msg.what = 1000;
            msg.obj = AppInfoProvider.getPayResult();
            handler.sendMessage(msg);

        }
        // Teardown order is: report the result, destroy the controller, release ResourceHelper,
        // then run the base class teardown.
        if (controller != null) {
            controller.destroy();
        }
        ResourceHelper.release();
        super.onDestroy();

    }

    /***
     * 配置变化时
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /***
     * 获取Touch事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        // 这里return true 目的是防止Touch穿透事件，而引发的游戏在充值界面上画面出现的事件穿透现象
        return true;
    }

    /***
     * 获取返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is forwarded, and every key returns true, so the host treats all key
        // presses as consumed. Back closes nothing here unless the controller does it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (controller != null) {
                controller.onKeyDown(keyCode, event);
            }
        }
        return true;
    }
}

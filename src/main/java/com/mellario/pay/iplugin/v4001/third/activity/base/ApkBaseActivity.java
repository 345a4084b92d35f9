/*
 * Serves as the base for plugin screens that run inside a host Activity. BaseActivity builds the
 * screen by reflection and forwards the create, resume, stop, destroy, key and touch callbacks to
 * it, and the inherited DialogHelper shows dialogs on the attached host.
 */
package com.mellario.pay.iplugin.v4001.third.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mellario.pay.iplugin.v4001.common.dialog.DialogHelper;

/**
 * 插件界面的基类。插件界面不是 Activity：宿主 Activity 创建它，并把自己和生命周期转给它。
 */
public class ApkBaseActivity extends DialogHelper {

    public void attachActivity(Activity activity) {
        hostActivity = activity;
    }

    /**
     * 让界面的根 View 占满屏幕
     */
    public void initActivitySize(View root) {
        DisplayMetrics metrics = hostActivity.getResources().getDisplayMetrics();
        // root must already have layout params, as it does once it is inflated into a parent. On a
        // 1080x1920 display it becomes 1080 by 1920 pixels.
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        root.setLayoutParams(params);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false means the key was not handled; BaseActivity passes this value on as its
        // own answer.
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

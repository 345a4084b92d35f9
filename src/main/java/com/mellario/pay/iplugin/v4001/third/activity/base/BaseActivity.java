/*
 * Hosts ApkBaseActivity screens: onCreate creates the class named by the SCREEN_CLASS extra, then
 * forwards the lifecycle, key and touch callbacks to it.
 */
package com.mellario.pay.iplugin.v4001.third.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 插件界面的宿主 Activity：创建 intent 的 SCREEN_CLASS 所指的 ApkBaseActivity，并把生命周期转给它
 */
public class BaseActivity extends Activity {
    public static final String SCREEN_CLASS = "apk_activity_class";

    private ApkBaseActivity screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The named class needs a public no-argument constructor and must extend
            // ApkBaseActivity; reflection failures surface as IllegalArgumentException.
            screen = (ApkBaseActivity) Class.forName(getIntent().getStringExtra(SCREEN_CLASS)).getConstructor()
                    .newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        screen.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.onResume();
    }

    @Override
    protected void onStop() {
        // The screen receives stop and destroy before super runs, and resume after super runs.
        screen.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        screen.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so the screen's return value alone decides the result.
        return screen.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return screen.onTouchEvent(event);
    }
}

/*
 * Help screen run inside a host Activity. onCreate inflates the help layout into the host, sizes
 * it through initActivitySize and wires the back button. It then fills the title and body from
 * AppInfoProvider's HelpInfo, rendered as HTML. If no HelpInfo is available, fixed title and error
 * strings are shown instead. Touch events and keys are consumed, and the back key finishes the
 * host.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mellario.pay.iplugin.v4001.common.resource.ResourceHelper;
import com.mellario.pay.iplugin.v4001.common.util.Logger;
import com.mellario.pay.iplugin.v4001.third.activity.base.ApkBaseActivity;
import com.mellario.pay.iplugin.v4001.third.model.AppInfoProvider;
import com.mellario.payment.android.model.third.HelpInfo;

/**
 * 游戏内获取帮助
 * 
 */
public class HelpAPKActivity extends ApkBaseActivity {
    private static Logger logger = Logger.getLogger("[HelpAPKActivity]");
    private TextView backButton;
    private TextView helpText;
    private TextView titleText;
    private HelpInfo helpInfo;

    /**
     * The host set in onCreate, and used by onKeyDown to finish the screen.
     */
    Activity activity;

    public HelpAPKActivity() {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.attachActivity(activity);
        this.activity = activity;

        // Layout and view ids are resolved by name through ResourceHelper, so these names must
        // exist among the resources this activity can reach.
        this.activity.setContentView(ResourceHelper.getResourceId(this.activity, "R.layout.main_sm_help"));

        super.initActivitySize(this.activity.findViewById(ResourceHelper.getResourceId(this.activity, "R.id.main_help_ll")));
        // 设置“返回”按钮
        backButton = (TextView) this.activity.findViewById(ResourceHelper.getResourceId(this.activity, "R.id.main_sm_help_back_button"));
        // The listener receives this instance rather than the host activity.
        backButton.setOnClickListener(new HelpBackClickListener(this));

        titleText = (TextView) this.activity.findViewById(ResourceHelper.getResourceId(this.activity, "R.id.help_title_tv"));
        helpText = (TextView) this.activity.findViewById(ResourceHelper.getResourceId(this.activity, "R.id.help_tv"));

        helpInfo = AppInfoProvider.getHelpInfo();
        // Title and body are checked separately, so a HelpInfo with only one of them set leaves
        // the other TextView as the layout defines it. Html.fromHtml renders tags such as bold
        // instead of showing them literally.
        if (helpInfo != null) {
            if (helpInfo.getTitle() != null) {
                titleText.setText(Html.fromHtml(helpInfo.getTitle()));
            }
            if (helpInfo.getData() != null) {
                helpText.setText(Html.fromHtml(helpInfo.getData()));
            }
        } else {
            // Without HelpInfo, both texts come from named string resources, with the body showing
            // the missing-info message.
            titleText.setText(ResourceHelper.getString(this.activity, "R.string.HELP_ACTIVITY_TITLE"));
            helpText.setText(ResourceHelper.getString(this.activity, "R.string.TEXT_INFO_NULL_ERROR"));
        }
    }

    @Override
    public void onStart() {
    }

    public void onRestart() {

    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestoreInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onStop() {

    }

    @Override
    public void onDestroy() {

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
        // Back finishes the host activity. Every key returns true, so none reaches the host's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        return true;
    }
}

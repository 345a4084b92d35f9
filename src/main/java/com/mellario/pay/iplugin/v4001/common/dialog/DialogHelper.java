/*
 * Shows a wait dialog, a one-button exit dialog and a tap-to-dismiss popup over hostActivity. The
 * wait dialog and the popup are kept in fields so that closeDialog can dismiss either one.
 * showWaitDailog and showPopupWindow each call closeDialog first, so at most one of the two
 * tracked windows is open at a time. hostActivity must be set before any show method runs.
 */
package com.mellario.pay.iplugin.v4001.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellario.pay.iplugin.v4001.common.resource.ResourceHelper;

/**
 * hostActivity 上的对话框：等待框、退出框和提示弹窗
 */
public class DialogHelper {
    /**
     * Public so that subclasses such as ApkBaseActivity can set it after construction; every
     * dialog and popup is built against it.
     */
    public Activity hostActivity;
    private ProgressDialog waitDialog;
    private PopupWindow popupWindow;

    public DialogHelper() {
    }

    public DialogHelper(Activity activity) {
        hostActivity = activity;
    }

    public void showWaitDailog(String message, boolean cancelable, String title,
            DialogInterface.OnCancelListener cancelListener) {
        // Replaces any open wait dialog or popup instead of stacking a second one on top.
        closeDialog();
        waitDialog = new ProgressDialog(hostActivity);
        waitDialog.setTitle(title);
        waitDialog.setMessage(message);
        waitDialog.setCancelable(cancelable);
        // Runs only when the dialog is cancelled; closeDialog uses dismiss, which does not trigger
        // this listener.
        waitDialog.setOnCancelListener(cancelListener);
        waitDialog.show();
    }

    /**
     * 关闭等待框和提示弹窗
     */
    public void closeDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 只有“确定”按钮的对话框，确定后关闭界面
     */
    public void showExitDialog(String title, String message) {
        // This dialog is not stored in a field, so closeDialog cannot dismiss it. With
        // setCancelable(false), the OK button is the only way out.
        new AlertDialog.Builder(hostActivity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        hostActivity.finish();
                    }
                }).show();
    }

    /**
     * 在 anchor 中央弹出带图标（iconId 为 0 时无图标）的标题和内容，点击后消失
     */
    public void showPopupWindow(View anchor, int iconId, String title, String message, boolean focusable) {
        closeDialog();
        TextView content = new TextView(hostActivity);
        content.setText(title + "\n\n" + message);
        // Places the icon to the left of the text; a resource id of 0 sets no drawable.
        content.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        content.setCompoundDrawablePadding(16);
        content.setPadding(32, 32, 32, 32);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.DKGRAY);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // Tapping the text closes the popup through closeDialog, which also clears the popupWindow
        // field.
        content.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeDialog();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * 带失败图标的错误提示；message 为 null 时提示服务器错误
     */
    public void showFailPopup(View anchor, String message) {
        // A null message, such as a reply with no tip, falls back to the server-error hint string.
        if (message == null) {
            message = ResourceHelper.getString(hostActivity, "R.string.STRING_HINT_SERVER_RET_ERROR");
        }
        showPopupWindow(anchor, ResourceHelper.getResourceId(hostActivity, "R.drawable.sm_fail"),
                ResourceHelper.getString(hostActivity, "R.string.ERROR_DIALOG_TITLE"), message, true);
    }
}

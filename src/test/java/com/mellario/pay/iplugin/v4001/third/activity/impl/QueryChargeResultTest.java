/*
 * Robolectric tests cover the history and account tabs of BaseTabActivity, chosen by the intent
 * actions "inquiryInfoAction" and "accountInfoAction", against the local pay server from
 * PayServerTest. Orders are seeded by passing charge requests straight to payServer.answer instead
 * of going through the charge UI, and signed-in info is put into AppInfoProvider before each test.
 * Each test then fills fields, clicks, and polls the main looper with waitFor until popups,
 * dialogs or list changes caused by the server answers appear.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellario.pay.iplugin.v4001.R;
import com.mellario.pay.iplugin.v4001.third.activity.base.BaseTabActivity;
import com.mellario.pay.iplugin.v4001.third.model.AppInfo;
import com.mellario.pay.iplugin.v4001.third.model.AppInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import payserver.PayServerStub;

@RunWith(RobolectricTestRunner.class)
public class QueryChargeResultTest extends PayServerTest {

    @Before
    public void signIn() {
        // Each screen sends this token to the server; a later test sets it to null to get the
        // server's 401 answer instead.
        AppInfoProvider.setAppInfo(new AppInfo("m1", "a1", "player1", "t1"));
    }

    /**
     * Builds the same request the plug-in sends for a charge (type 1002), with account and token,
     * so the order is stored paid or unpaid according to paid; the price is a string because
     * sign-in sums prices with Integer.parseInt.
     */
    private void recordOrder(String orderId, String price) {
        Map<String, Object> charge = new HashMap<>();
        charge.put("request_type_tag", 1002);
        charge.put("app_info_type", Map.of("skyId", "player1", "token", "t1"));
        charge.put("orderId_tag", orderId);
        charge.put("price_tag", price);
        payServer.answer(charge);
    }

    private static BaseTabActivity open(Intent intent) {
        // The action stays on the intent and picks the tab content, while setClass only retargets
        // it to BaseTabActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), BaseTabActivity.class);
        return Robolectric.buildActivity(BaseTabActivity.class, intent).setup().get();
    }

    /**
     * Sets two text fields of a tab's content view and clicks its button, in that order.
     */
    private static void fill(View tab, int first, String firstText, int second, String secondText, int button) {
        ((EditText) tab.findViewById(first)).setText(firstText);
        ((EditText) tab.findViewById(second)).setText(secondText);
        tab.findViewById(button).performClick();
    }

    @Test
    public void historyShowsTenRowsThenMoreBringsTheRest() throws Exception {
        // Eleven orders, one more than the first page of ten, so a second page exists.
        for (int i = 1; i <= 11; i++) {
            recordOrder("o" + i, "100");
        }
        ListView list = open(new Intent("inquiryInfoAction")).findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // The first page holds ten rows plus one "more" footer, and the adapter counts the footer,
        // giving 11.
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(10 + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The history is newest first, and with paid false every order shows 未支付.
        assertEquals("未支付", ((TextView) row.findViewById(R.id.item_status_tv)).getText().toString());

        // Clicking the footer at position 10 loads the next page; the one remaining order arrives
        // and the footer is removed.
        list.getAdapter().getView(10, null, list).performClick();
        waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(11, list.getAdapter().getCount());
        // Position 10 is now the oldest order, o1, since page one held o11 down to o2; its details
        // appear in a popup.
        list.performItemClick(row, 10, 10);
        assertTrue(popupText(), popupText().contains("订单号：o1\n"));
    }

    @Test
    public void historyErrorsShowTheExitDialogOrAPopup() throws Exception {
        // Without app info the request carries no token, so the server answers 401 and its tip
        // shows in the exit dialog.
        AppInfoProvider.setAppInfo(null);
        open(new Intent("inquiryInfoAction"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新进入", shadowOf(exit).getMessage().toString());
        // The first dialog shown has been dismissed by the time the answer arrives.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());

        // With the server down the request fails and a popup says 服务器繁忙; finally restarts the
        // server even if the wait fails.
        payServer.stop();
        try {
            open(new Intent("inquiryInfoAction"));
            waitFor(() -> popupText().contains("服务器繁忙"));
        } finally {
            payServer.start(PayServerStub.PORT);
        }
    }

    @Test
    public void accountShowsBalanceChangesPasswordAndSwitchesAccount() throws Exception {
        // One paid order of "300" makes the later sign-in return a balance of 300.
        paid = true;
        recordOrder("o1", "300");
        // The balance extra is in hundredths: 1205 is shown as "12.05 元".
        BaseTabActivity host = open(new Intent("accountInfoAction").putExtra("authInfoNum", "player1")
                .putExtra("authInfoBanlance", 1205));
        View info = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("玩家资料")).getContentView();
        assertEquals("player1", ((TextView) info.findViewById(R.id.account_num_tv)).getText().toString());
        assertEquals("12.05 元", ((TextView) info.findViewById(R.id.account_balance_tv)).getText().toString());

        View password = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("修改密码")).getContentView();
        int newPassword = R.id.account_new_password_et;
        // Mismatched entries are rejected locally with no dialog; the matching pair is sent and
        // the server keeps "pw1" for player1.
        fill(password, newPassword, "pw1", R.id.account_confirm_password_et, "pw2", R.id.account_submit_button);
        assertTrue(popupText().contains("两次输入要一致"));
        assertNull(ShadowDialog.getLatestDialog());
        fill(password, newPassword, "pw1", R.id.account_confirm_password_et, "pw1", R.id.account_submit_button);
        waitFor(() -> popupText().contains("密码已修改"));

        View account = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("切换账号")).getContentView();
        // The server now holds "pw1", so "wrong" gets its 403 tip.
        fill(account, R.id.account_name_et, "player1", R.id.account_password_et, "wrong", R.id.account_action_button);
        waitFor(() -> popupText().contains("账号或密码错误"));
        // A correct sign-in closes the host and restarts it with the returned account and balance.
        fill(account, R.id.account_name_et, "player1", R.id.account_password_et, "pw1", R.id.account_action_button);
        waitFor(host::isFinishing);
        Intent reopened = shadowOf(host).getNextStartedActivity();
        assertEquals("player1", reopened.getStringExtra("authInfoNum"));
        // 300 is the sum of player1's paid orders, not the 1205 the test opened with.
        assertEquals(300, reopened.getIntExtra("authInfoBanlance", 0));
    }
}

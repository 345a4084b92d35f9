/*
 * Robolectric tests drive BaseActivity hosting the charge-center and help screens against the
 * local pay server from PayServerTest. Each test opens the host with a screen class name and an
 * order JSON, types card details, clicks, and polls the main looper with waitFor until the
 * asynchronous server answer has been applied. The result handed to the game is caught by a
 * Handler installed in AppInfoProvider, which records each message as "what obj", so a test can
 * compare the exact string the game would receive.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellario.pay.iplugin.v4001.R;
import com.mellario.pay.iplugin.v4001.third.activity.base.BaseActivity;
import com.mellario.pay.iplugin.v4001.third.model.AppInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargeCenterTest extends PayServerTest {
    /**
     * The URL-encoded description must show decoded as "100金币 x", with '+' turned into a space;
     * cardTypeIndex "2" leads to radio id 2 being checked, and price 100 comes back as
     * pay_price=100.
     */
    private static final String ORDER = "{\"skyId\":\"player1\",\"orderId\":\"o1\",\"productName\":\"金币\","
            + "\"orderDescEncoded\":\"100%E9%87%91%E5%B8%81+x\",\"token\":\"t1\",\"price\":100,\"cardTypeIndex\":\"2\"}";
    /**
     * A new list per test, because JUnit creates a fresh instance for each test method.
     */
    private final List<String> gameMessages = new ArrayList<>();

    @Before
    public void setGameHandler() {
        // Help info is static in AppInfoProvider, so it is cleared before each test; otherwise
        // help fetched in one test would reach the next, and the default-text check depends on
        // null.
        AppInfoProvider.setHelpInfo(null);
        // Runs on the main looper, so messages reach the list only when that looper is idled.
        AppInfoProvider.setHandler(new Handler(Looper.getMainLooper(), msg -> gameMessages.add(msg.what + " " + msg.obj)));
    }

    /**
     * SCREEN_CLASS names the screen class that BaseActivity hosts, and "order_info" carries the
     * order JSON or null; setup() takes the activity through create, start and resume.
     */
    private static ActivityController<BaseActivity> open(String screen, String orderInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class);
        intent.putExtra(BaseActivity.SCREEN_CLASS, screen).putExtra("order_info", orderInfo);
        return Robolectric.buildActivity(BaseActivity.class, intent).setup();
    }

    /**
     * Idling after destroy delivers any result message posted while finishing, before gameMessages
     * is checked.
     */
    private void close(ActivityController<BaseActivity> host) {
        host.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pay(BaseActivity host, String number) {
        ((EditText) host.findViewById(R.id.charge_card_number_et)).setText(number);
        ((EditText) host.findViewById(R.id.charge_card_password_et)).setText("8888");
        // The password is always "8888", so each test varies only the card number.
        host.findViewById(R.id.charge_pay_button).performClick();
    }

    @Test
    public void paidChargeClosesAndHandsTheServersResultToTheGame() throws Exception {
        // The server then records the order as paid and answers 200; skyChargeId is the count of
        // recorded orders, 1 on the fresh server each test gets.
        paid = true;
        ActivityController<BaseActivity> host = open(EnterChargeAPKCenter.class.getName(), ORDER);
        BaseActivity activity = host.get();
        assertEquals("100金币 x", ((TextView) activity.findViewById(R.id.charge_desc_tv)).getText().toString());
        assertEquals(2, ((RadioGroup) activity.findViewById(R.id.charge_card_type_rg)).getCheckedRadioButtonId());
        pay(activity, "1234567");
        // The charge request and its answer are asynchronous, so the test polls until the activity
        // closes itself.
        waitFor(activity::isFinishing);
        close(host);
        // The server's responseData goes to the game unchanged as message 1000.
        assertEquals(List.of("1000 msg_code=101&3rdpay_status=200&pay_price=100&skyChargeId=1"), gameMessages);
    }

    @Test
    public void missingOrderInfoClosesAtOnceWithTheDefaultResult() {
        // With no order info the activity finishes during setup and sends the default result:
        // msg_code=100, pay_price=0, skyChargeId=0.
        ActivityController<BaseActivity> host = open(EnterChargeAPKCenter.class.getName(), null);
        assertTrue(host.get().isFinishing());
        close(host);
        assertEquals(List.of("1000 msg_code=100&3rdpay_status=200&pay_price=0&skyChargeId=0"), gameMessages);
    }

    @Test
    public void nonNumericOrientationKeepsTheCurrentOneAndOpensTheChargeScreen() {
        // "land" is not a number, so it is ignored: the requested orientation stays 1 and the
        // charge screen still opens.
        BaseActivity activity = open(EnterChargeAPKCenter.class.getName(), "{\"orientation\":\"land\"}").get();
        assertFalse(activity.isFinishing());
        assertEquals(1, activity.getRequestedOrientation());
        assertTrue(activity.findViewById(R.id.charge_pay_button).isShown());
    }

    @Test
    public void emptyCardOrUnpaidChargeShowsAPopupAndBackCloses() throws Exception {
        BaseActivity activity = open(EnterChargeAPKCenter.class.getName(), ORDER).get();
        // An empty card number is rejected locally with a popup and no dialog, so nothing has gone
        // to the server.
        pay(activity, "");
        assertTrue(popupText().contains("请输入充值卡卡号和密码"));
        assertNull(ShadowDialog.getLatestDialog());
        // With paid false the server answers 402 with a tip containing 订单未付款; it appears as a
        // popup and the activity stays open.
        pay(activity, "1234567");
        waitFor(() -> popupText().contains("订单未付款"));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpShowsWhatTheChargeCenterFetchedElseTheDefault() throws Exception {
        // Opening the charge center fetches the help text and stores it in AppInfoProvider, so the
        // test waits for it before clicking help.
        BaseActivity center = open(EnterChargeAPKCenter.class.getName(), ORDER).get();
        waitFor(() -> AppInfoProvider.getHelpInfo() != null);
        center.findViewById(R.id.charge_help_button).performClick();
        // Robolectric only records the started intent, so the help screen is built from it by
        // hand.
        BaseActivity help = Robolectric.buildActivity(BaseActivity.class, shadowOf(center).getNextStartedActivity())
                .setup().get();
        // The server sends "<b>充值帮助</b>"; the check expects the tags to be gone and only the text
        // left.
        assertEquals("充值帮助", ((TextView) help.findViewById(R.id.help_title_tv)).getText().toString());
        String text = ((TextView) help.findViewById(R.id.help_tv)).getText().toString();
        // The server's "<br/>" has to come out as a newline.
        assertTrue(text, text.startsWith("选好卡类型，输入卡号和密码后支付。\n"));
        help.findViewById(R.id.main_sm_help_back_button).performClick();
        assertTrue(help.isFinishing());

        // With no fetched help, HelpAPKActivity opened directly falls back to its fixed message.
        AppInfoProvider.setHelpInfo(null);
        help = open(HelpAPKActivity.class.getName(), null).get();
        assertEquals("暂时无法获取帮助信息，请稍后再试。", ((TextView) help.findViewById(R.id.help_tv)).getText().toString());
    }
}

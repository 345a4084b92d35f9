package com.mellario.pay.iplugin.v4001.third.activity.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import payserver.PayServerStub;

/**
 * What the tests share: the pay server stand-in on this machine, which a test may make answer
 * charges paid, and waiting for its answers on the main looper.
 */
abstract class PayServerTest {
    boolean paid;
    final PayServerStub payServer = new PayServerStub() {
        @Override
        protected boolean paid(Map<String, Object> charge) {
            return paid;
        }
    };

    @Before
    public void startPayServer() throws IOException {
        payServer.start(PayServerStub.PORT);
    }

    @After
    public void stopPayServer() {
        payServer.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The text of the popup that is showing, or "" */
    static String popupText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? ((TextView) popup.getContentView()).getText().toString() : "";
    }
}

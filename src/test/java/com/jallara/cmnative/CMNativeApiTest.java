package com.jallara.cmnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.spacetrek.game.utils.JSON;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Map;

/** The page's calls, made as the page makes them, on the bridge that MainActivity registered. */
@RunWith(RobolectricTestRunner.class)
public class CMNativeApiTest {
    /**
     * The same singleton the bridge talks to, so setting its fields here decides what the bridge
     * is told.
     */
    private final MiCommplatform sdk = MiCommplatform.getInstance();
    private MainActivity activity;
    private WebView web;

    @Before
    public void launchAgreed() {
        activity = AppDriver.launchAgreed();
        web = AppDriver.webView(activity);
    }

    /** The JSON argument of the last call the page got, checked to be a call of function. */
    private Map<String, Object> pageGot(String function) {
        // The callback is posted to the web view, so it has not run until the paused main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // For example, "CMJSCB_login('{...}')" passes. The substring then drops the name plus "('"
        // in front and "')" at the end, leaving the JSON text.
        assertTrue(script, script.startsWith(function + "('") && script.endsWith("')"));
        return JSON.parse(script.substring(function.length() + 2, script.length() - 2));
    }

    @Test
    public void initTellsTheSdkAndAnswersSuccess() {
        // Reset first, so the assertion shows that init itself set the flag.
        sdk.userAgreed = false;
        CMNativeApi.ins.init("{}");
        assertTrue(sdk.userAgreed);
        // Compared with int 0, because JSON.parse returns small whole numbers as Integer; a Long
        // 0L would not equal it.
        assertEquals(0, pageGot("CMJSCB_init").get("code"));
    }

    @Test
    public void loginAnswersSuccessFailureAndCancel() {
        sdk.loginCode = 0;
        sdk.account = new MiAccountInfo(42L, "session-9");
        CMNativeApi.ins.login("{}");
        Map<String, Object> got = pageGot("CMJSCB_login");
        assertEquals(0, got.get("code"));
        // The long uid 42 reaches the page as the string "42".
        assertEquals("42", got.get("uid"));
        assertEquals("session-9", got.get("token"));

        sdk.loginCode = -102;
        sdk.account = null;
        CMNativeApi.ins.login("{}");
        got = pageGot("CMJSCB_login");
        assertEquals(1, got.get("code"));
        assertEquals("登录失败", got.get("error"));

        // -12 is the one login code here that maps to 2, with the cancel message.
        sdk.loginCode = -12;
        CMNativeApi.ins.login("{}");
        got = pageGot("CMJSCB_login");
        assertEquals(2, got.get("code"));
        assertEquals("取消登录", got.get("error"));

        // -18006 also gives code 1, like -102.
        sdk.loginCode = -18006;
        CMNativeApi.ins.login("{}");
        assertEquals(1, pageGot("CMJSCB_login").get("code"));
    }

    @Test
    public void payHandsTheSdkTheOrder() {
        // feeValue 650 gives an amount of 6, so the fraction of 6.5 is dropped, and ",cmnative" is
        // appended to cpUserInfo.
        CMNativeApi.ins.pay("{\"cpOrderId\":\"order-7\",\"cpUserInfo\":\"role-3\",\"feeValue\":650}");
        MiBuyInfo order = sdk.lastOrder;
        assertEquals("order-7", order.getCpOrderId());
        assertEquals("role-3,cmnative", order.getCpUserInfo());
        assertEquals(6, order.getAmount());
    }

    @Test
    public void submitEventLogsOnlyUnknownTypes() {
        // Type 10 is one the bridge handles and type 7 is not. Only the second may produce a line
        // tagged CoderM with that prefix.
        CMNativeApi.ins.submitEvent("{\"type\":10,\"data\":{\"level\":3}}");
        CMNativeApi.ins.submitEvent("{\"type\":7,\"data\":{\"level\":3}}");
        int logged = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CoderM")) {
            if (item.msg.startsWith("未定义的上报数据")) {
                assertTrue(item.msg, item.msg.contains("\"type\":7"));
                logged++;
            }
        }
        // Exactly one: a count of 2 would mean type 10 was logged too, or type 7 twice.
        assertEquals(1, logged);
    }

    @Test
    public void exitEndsTheProcessOnlyWhenThePlayerConfirms() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With a code other than 10001, neither exitApp nor a later back press ends the process,
        // and onKeyDown reports the key unhandled.
        sdk.exitCode = 0;
        CMNativeApi.ins.exitApp("{}");
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        sdk.exitCode = 10001;
        CMNativeApi.ins.exitApp("{}");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Cleared so the next check shows that the back key alone, and not the earlier exitApp,
        // ends the process.
        ShadowProcess.clearKilledProcesses();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

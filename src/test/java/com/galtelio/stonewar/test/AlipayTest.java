/*
 * Robolectric tests of the Alipay side. One test pays through MainActivity and checks that a
 * single answer is logged away from the test thread and then queued on the activity's handler as
 * message 1. The other test feeds AuthResult a result string whose values are quoted.
 */
package com.galtelio.stonewar.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.galtelio.stonewar.test.apapi.AuthResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    @Test
    public void payRunsOnItsOwnThreadAndTheUnpaidAnswerReachesTheHandler() throws Exception {
        MainActivity activity = MainActivityTest.launch().setup().get();
        Handler handler = ReflectionHelpers.getField(activity, "mHandler");

        activity.apliPay("app_id=2021000000000000&biz_content=%7B%7D&sign=abc");
        long deadline = System.currentTimeMillis() + 20000;
        List<ShadowLog.LogItem> logs;
        // apliPay returns before the answer exists, so the test checks the msp log every 50 ms for
        // up to 20 s.
        while ((logs = ShadowLog.getLogsForTag("msp")).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.contains("resultStatus="));
        assertFalse(logs.get(0).msg.contains("resultStatus=9000"));
        // The message is still queued here, because the main looper runs posted work only when the
        // test idles it.
        assertTrue(handler.hasMessages(1));

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.hasMessages(1));
    }

    @Test
    public void authResultReadsTheQuotedResultCode() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"abc\"");
        assertEquals("9000", new AuthResult(raw, true).getResultStatus());
        // The result string splits into three pairs. result_code="200" is the one that matches,
        // and with removeBrackets true its quotes are removed, leaving 200.
        assertEquals("200", new AuthResult(raw, true).getResultCode());
        assertEquals("\"200\"", new AuthResult(raw, false).getResultCode());
    }
}

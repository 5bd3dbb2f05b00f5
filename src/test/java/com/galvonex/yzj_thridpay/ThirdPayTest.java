/*
 * Drives a page's payment bridge through Page.call and Page.send and checks the answers the page
 * gets back. Page.call answers at once. Page.send leaves the answer pending under a callback id,
 * and Page.answer reads it once a result has come. The WeChat Pay result arrives as a local
 * broadcast, and the test delivers it by idling the main looper. The two WeChat result activities
 * are built with Robolectric and fed a response by hand. Each test builds its own Page, and the
 * WeChat Pay tests reuse the same order JSON.
 */
package com.galvonex.yzj_thridpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dornemex.xuntong.lightapp.runtime.js.Page;
import com.elvivel.melvenix.client.wxapi.WXEntryActivity;
import com.melvenix.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A page pays through the bridge: Alipay, whose app is absent, answers unpaid; WeChat Pay answers
 * when its result comes; the WeChat result screens reload the paying page or report a share.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPayTest {

    private static final String PAGE = "http://127.0.0.1:18080/pages/shop.html";
    /**
     * Order in the WeChat Pay request shape. Every WeChat Pay test sends it unchanged, because the
     * tests check the answers and not these fields.
     */
    private static final String ORDER = "{\"appid\":\"wx123\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\","
            + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":1700000000,\"sign\":\"s1\"}";

    @Test
    public void alipayWithoutItsAppAnswersUnpaid() throws Exception {
        Page page = new Page(PAGE);
        // success is compared as text, which getString gives whether the answer holds it as a
        // string or as a boolean.
        JSONObject answer = page.call("tj.alipay", "{\"body\":\"out_trade_no=42&total_amount=9.90\"}");
        assertEquals("true", answer.getString("success"));
        assertEquals("4000", answer.getJSONObject("data").getString("resultStatus"));
        assertEquals("Alipay is not installed", answer.getJSONObject("data").getString("memo"));

        // An order without the body key fails at once, and the error text names that key.
        JSONObject noOrder = page.call("tj.alipay", "{}");
        assertEquals("false", noOrder.getString("success"));
        assertTrue(noOrder.getString("error").contains("body"));
    }

    @Test
    public void wechatPayAnswersOnceWithItsResult() throws Exception {
        Page page = new Page(PAGE);
        // The answer for id 1 stays pending. If any script has been evaluated yet, it must not
        // carry the callback for id 1.
        page.send("tj.wxpay", ORDER, "1");
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript() == null
                || !shadowOf(page.webView).getLastEvaluatedJavascript().contains("handleMessageFromXT(1,"));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The result travels as a local broadcast with result_code as a string extra. Idling the
        // main looper delivers it to the receiver before the answer is read.
        broadcasts.sendBroadcast(new Intent("com.tjdx.wx.payresult").putExtra("result_code", "-1"));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject cancelled = page.answer("1");
        assertEquals("false", cancelled.getString("success"));
        // This result code yields a failed answer whose error is the fixed cancel text, not a data
        // object.
        assertEquals("用户取消", cancelled.getString("error"));

        // A second payment under id 2 waits on a new receiver. The 0 result answers it with
        // data.wx_result.
        page.send("tj.wxpay", ORDER, "2");
        broadcasts.sendBroadcast(new Intent("com.tjdx.wx.payresult").putExtra("result_code", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", page.answer("2").getJSONObject("data").getString("wx_result"));
        // the receiver is gone: a second result answers nothing more
        page.send("getPhoneInfo", "{}", "3");
        broadcasts.sendBroadcast(new Intent("com.tjdx.wx.payresult").putExtra("result_code", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        // If the later pay result had reached a receiver, its answer would have been evaluated
        // after id 3's answer and would be the last script instead.
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("handleMessageFromXT(3,"));
    }

    @Test
    public void payResultScreenReloadsThePayingPage() throws Exception {
        Page page = new Page(PAGE);
        page.send("tj.wxpay", ORDER, "1");
        // setup runs the activity through create, start and resume before onResp is called.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        result.onResp(new PayResp());
        // Even an empty PayResp reloads the page that started the payment, and then the screen
        // finishes.
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(result.isFinishing());
    }

    @Test
    public void shareResultScreenReportsTheOutcome() {
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(resp);
        assertEquals("Sharing cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        // The check scans every broadcast the application has sent, so a cancelled share must send
        // no share broadcast at all.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.melvenix.workbench.share".equals(i.getAction())));

        // A fresh activity is built because the first one is finishing. The same resp object is
        // reused with only errCode changed.
        WXEntryActivity shared = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        shared.onResp(resp);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.melvenix.workbench.share".equals(i.getAction())));
    }
}

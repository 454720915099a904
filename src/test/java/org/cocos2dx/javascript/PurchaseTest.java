/*
 * Robolectric tests of the purchase calls that the game's scripts make on AppActivity. Results are
 * read from the scripts handed to the game, from toasts and dialogs, and from the PayTask stub's
 * log. Every test but one logs in first, because the RedApi stub makes orders only for a session
 * it issued. The Alipay test depends on PayTask answering unpaid by default, so answerNext must
 * come before the second order.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The text is compared whole against the shown toasts, so it must match AppActivity's message
     * exactly.
     */
    private static final String ORDER_FAILED = "充值失败,请检查用户是否已经登录！";

    private static void login() throws Exception {
        AppActivity.locteShakeHands("1", "buyer", "", "Buyer");
        LoginTest.loginCallBack();
    }

    @Test
    public void aliPayPaysTheServersOrderAndOnlyAPaidAnswerTellsTheGame() throws Exception {
        Host.start();
        login();
        AppActivity.getAliPayOrderInfo("1");
        Host.await(() -> Host.logs("PayTask").size() == 1);
        // 6001 is the stub's default unpaid answer, and the digits are the order number that
        // RedApi made.
        assertTrue(Host.logs("PayTask").get(0).matches("pay out_trade_no=\\d+&goods_id=: resultStatus 6001"));
        Host.runFor(100);
        // After 100 ms there is still no paySuccess script, so an unpaid answer never tells the
        // game it succeeded.
        assertNull(Host.script("paySuccess"));

        // This makes only the next payV2 call answer paid, because the stub clears the status once
        // it is used.
        PayTask.answerNext("9000");
        AppActivity.getAliPayOrderInfo("1");
        assertEquals("cc.AndroidCallBack.paySuccess()", Host.awaitScript("paySuccess"));
        // The toast count covers the whole test, so the unpaid attempt showed no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aliPayWithoutLoginEndsInTheFailedOrderToast() {
        Host.start();
        AppActivity.getAliPayOrderInfo("2");
        Host.await(() -> ShadowToast.showedToast(ORDER_FAILED));
        // RedApi answers ERR_UNKNOWN_SESSION when there is no session, so the payment is never
        // started.
        assertTrue(Host.logs("PayTask").isEmpty());
    }

    @Test
    public void weChatQrPurchaseHandsTheCodeUrlToTheGame() throws Exception {
        Host.start();
        login();
        AppActivity.getcodeCallBack("1");
        // The URL is RedApi's code_url, whose pr value is the digits-only order number.
        assertTrue(Host.awaitScript("codeCallback").matches("cc\\.AndroidCallBack\\.codeCallback\\(\"weixin:.*pr=\\d+.*\"\\)"));
    }

    @Test
    public void weChatPayNeedsWeChatThenTheServerRefusesItsBlankCommand() throws Exception {
        Host.start();
        login();
        AppActivity.getWeChatPrePayId("1");
        Host.step();
        // WeChat is not installed yet, so an alert dialog appears instead of a request.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        Host.installApp("com.tencent.mm");
        AppActivity.getWeChatPrePayId("1");
        // With WeChat present, the request reaches RedApi. Its switch has no case for a blank cmd,
        // so it answers ERR_UNKNOWN_COMMAND, and this ends in the same failed-order toast.
        Host.await(() -> ShadowToast.showedToast(ORDER_FAILED));
    }
}

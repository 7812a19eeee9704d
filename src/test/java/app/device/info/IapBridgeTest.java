/*
 * Drives the IapBridge that the started game registered on its WebView, after swapping in a
 * WebView whose evaluateJavascript only records each script in page. Tests call the bridge's
 * product query and purchase methods, then wait for the expected script through script or event,
 * which remove what they match. The compliance callback adds its result codes to codes, and
 * IapRoutes.ORDERS holds the order states checked.
 */
package app.device.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.game.myapplication.GameKt;
import com.game.myapplication.MainActivity;
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams;
import com.taptap.payment.checkout.page.PaymentActivity;
import com.taptap.payment.IdleKt;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.login.TapTapLogin;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Compliance;
import standin.IapRoutes;

/** The page's purchases (C1-C4), made on the IapBridge MainActivity registers; the page's scripts are recorded. */
@RunWith(RobolectricTestRunner.class)
public class IapBridgeTest {
    private final List<String> page = new CopyOnWriteArrayList<>();
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private MainActivity activity;
    private IapBridge iap;

    @Before
    public void start() {
        activity = GameKt.startGame().get();
        // The interface is read before the swap, since the replacement WebView has none
        // registered.
        iap = (IapBridge) shadowOf(activity.webView).getJavascriptInterface("IapBridge");
        activity.webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                page.add(script);
            }
        };
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            public void onComplianceResult(int code, Map<String, ?> extra) { codes.add(code); }
            public void onStartUpFinish() {}
            public void onFirstLogin() {}
        });
    }

    /** Waits for the page's script that starts with prefix, and takes it. */
    private String script(String prefix) {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        String[] found = new String[1];
        IdleKt.idleUntil(page, () -> {
            // The first match is removed, so asking twice for one prefix waits for a second
            // script. Removing inside the loop is allowed because CopyOnWriteArrayList iterates a
            // snapshot.
            for (String s : page) if (s.startsWith(prefix)) { found[0] = s; page.remove(s); return true; }
            return false;
        });
        return found[0];
    }

    private JSONObject event(String name) throws Exception {
        String s = script("AnalyticsManager.logEvent('" + name + "','");
        // The JSON lies between the first ",'" and the last quote, with its quotes escaped as \".
        // A script ending ,'{\"panel\":\"main\"}'); gives {"panel":"main"}.
        return new JSONObject(s.substring(s.indexOf(",'") + 2, s.lastIndexOf('\'')).replace("\\\"", "\""));
    }

    @Test
    public void productsGoToThePageAndPurchasesNeedAPriceAndALogin() throws Exception {
        // The unknown id "none" is left out, so only pack_7 and gems_60 appear, each as escaped
        // JSON, joined by |. priceAmountMicros is the price times a million, so $0.99 gives
        // 990000.
        iap.getProductsInfo("pack_7,none,gems_60");
        assertEquals("PaymentManager.updateProductsInfoCallback('"
                + "{\\\"productId\\\":\\\"pack_7\\\",\\\"productType\\\":\\\"inapp\\\",\\\"productPrice\\\":\\\"$0.99\\\",\\\"priceAmountMicros\\\":990000,\\\"currencyCode\\\":\\\"USD\\\"}|"
                + "{\\\"productId\\\":\\\"gems_60\\\",\\\"productType\\\":\\\"inapp\\\",\\\"productPrice\\\":\\\"$6.99\\\",\\\"priceAmountMicros\\\":6990000,\\\"currencyCode\\\":\\\"USD\\\"}');",
                script("PaymentManager.updateProductsInfoCallback("));

        // Buying the unlisted product fails with 100003 on the page and in a pay_failed event.
        iap.purchase("none", "shop", "main");
        assertEquals("PaymentManager.purchaseFailed('none','100003','Product unavailable')", script("PaymentManager.purchaseFailed("));
        assertEquals("100003", event("pay_failed").getString("code"));

        // Once signed out, even a listed product fails with 100004.
        GameKt.signOut();
        iap.purchase("pack_7", "shop", "main");
        assertEquals("PaymentManager.purchaseFailed('pack_7','100004','User not logged in')", script("PaymentManager.purchaseFailed("));
    }

    /** A payment the compliance check refuses (a child here) goes no further. */
    @Test
    public void paymentLimitRefusalFailsThePurchase() throws Exception {
        // Cleared so the waits below see only this startup's codes.
        codes.clear();
        Compliance.presetIdentity("child-1", 6);
        TapTapCompliance.startup(activity, "child-1");
        IdleKt.idleUntil(codes, () -> {
            DialogFragment reminder = (DialogFragment) activity.getFragmentManager().findFragmentByTag("HealthReminderDialog");
            // performClick returns true only when the confirm button had a click listener, so the
            // wait ends after the click that ran one.
            return reminder != null && reminder.getView() != null && reminder.getView().findViewById(com.taptap.sdk.compliance.R.id.tap_compliance_confirm).performClick();
        });
        // With result 500 recorded, the purchase fails with 1005 and its message, and page must
        // hold no pay_show script at all.
        IdleKt.idleUntil(codes, () -> codes.contains(500));
        iap.getProductsInfo("pack_7");
        script("PaymentManager.updateProductsInfoCallback(");
        iap.purchase("pack_7", "shop", "main");
        assertEquals("PaymentManager.purchaseFailed('pack_7','1005','根据国家相关规定，当前账号的本次充值超出了未成年人充值限额')",
                script("PaymentManager.purchaseFailed("));
        assertTrue(page.stream().noneMatch(s -> s.contains("pay_show")));
    }

    @Test
    public void purchaseOpensTheCheckoutThenThePaidOrderIsDeliveredAndFinished() throws Exception {
        iap.getProductsInfo("gems_60");
        script("PaymentManager.updateProductsInfoCallback(");
        iap.purchase("gems_60", "shop", "main");
        assertEquals("main", event("pay_show").getString("panel"));
        Intent[] started = new Intent[1];
        IdleKt.idleUntil(page, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PaymentActivity.class.getName(), started[0].getComponent().getClassName());
        // The checkout parameters' reference order id finds the server order, which is still
        // PAYMENT_PENDING before payment.
        JSONObject order = IapRoutes.ORDERS.get(started[0].<TapTapCheckOutParams>getParcelableExtra("checkout_params").getReferenceOrderId());
        assertEquals("PAYMENT_PENDING", order.getString("state"));

        // C3: the order is paid; the next product query delivers it
        IapRoutes.markPaid(order.getString("id"));
        iap.getProductsInfo("gems_60");
        // The delivered purchase has no orderId; the one finished below carries it.
        assertEquals("PaymentManager.purchaseSuccessful('{\\\"productId\\\":\\\"gems_60\\\",\\\"productType\\\":\\\"inapp\\\"}');",
                script("PaymentManager.purchaseSuccessful("));

        // C4: buying it again finishes the paid order instead
        iap.purchase("gems_60", "shop", "main");
        assertEquals("PaymentManager.purchaseSuccessful('{\\\"productId\\\":\\\"gems_60\\\",\\\"productType\\\":\\\"inapp\\\",\\\"orderId\\\":\\\""
                + order.getString("id") + "\\\"}');", script("PaymentManager.purchaseSuccessful("));
        // Finishing also logs pay_consumed with code 0 and the order id, revenue '699' for the
        // $6.99 price, and pay_paysuccess with price 699.
        JSONObject consumed = event("pay_consumed");
        assertEquals("0", consumed.getString("code"));
        assertEquals(order.getString("id"), consumed.getString("orderId"));
        assertEquals("AnalyticsManager.revenue('gems_60','699','1');", script("AnalyticsManager.revenue("));
        assertEquals(699, event("pay_paysuccess").getInt("price"));
        assertEquals("COMPLETED", IapRoutes.ORDERS.get(order.getString("id")).getString("state"));
        // Compliance keeps paid amounts in a private static map keyed by union id, read here by
        // reflection. The wait ends when the current account's entry is 699.
        Field paid = Compliance.class.getDeclaredField("paid");
        paid.setAccessible(true);
        IdleKt.idleUntil(page, () -> {
            // A checked reflection error cannot leave the lambda, so it is rethrown as
            // AssertionError.
            try { return Integer.valueOf(699).equals(((Map<?, ?>) paid.get(null)).get(TapTapLogin.getCurrentTapAccount().getUnionId())); } catch (Exception e) { throw new AssertionError(e); }
        });
    }

    /** A finish that fails reaches the page with its message, an apostrophe in it too. */
    @Test
    public void failedFinishTellsThePageItsMessage() {
        // The listener is called directly with an ERROR result, and the page gets code 6 for
        // lastOrderId. The apostrophe arrives as \' so the JavaScript string stays closed.
        new FinishPurchaseListener(iap).onFinishPurchaseResponse(new TapPaymentResult(TapPaymentResponseCode.ERROR, "Order can't be finished"), null);
        assertEquals("PaymentManager.purchaseFailed('" + IapBridge.lastOrderId + "','6','Order can\\'t be finished')",
                script("PaymentManager.purchaseFailed("));
    }
}

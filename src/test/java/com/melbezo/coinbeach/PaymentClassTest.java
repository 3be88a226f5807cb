/*
 * Runs PaymentClass against a BillingClient whose catalogue, next purchase-flow result and owned
 * purchases the tests set. The game uses short ids such as "1" or "is.coin10", while the store
 * uses "punkbox.1" and "punkbox.coin10". The tests check that lists, purchases, pending saves,
 * reorder, restore and purchase analytics convert correctly between the two. isV5 chooses between
 * the ProductDetails path and the older SkuDetails path.
 */
package com.melbezo.coinbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PaymentClassTest {
    private AppActivity activity;

    private static ProductDetails inapp(String id, String price, long micros) throws Exception {
        // formattedPrice is what the list reply shows. priceAmountMicros is the amount in
        // millionths, so 990000 means 0.99.
        return new ProductDetails("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
                + "{\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":" + micros + "}}");
    }

    private static SkuDetails sku(String id, String type, String extra) throws Exception {
        // Every SKU costs $1.99, or 1990000 micros, in USD. extra is appended as raw text to add
        // fields such as a trial period.
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"" + extra + "}");
    }

    private static Purchase purchase(String productId, int state, String token) throws Exception {
        // The order id is "GPA." plus the token, and the signature is "sig-" plus the token, so
        // replies can be matched to their token.
        return new Purchase("{\"productId\":\"" + productId + "\",\"orderId\":\"GPA." + token + "\",\"purchaseState\":"
                + state + ",\"purchaseToken\":\"" + token + "\"}", "sig-" + token);
    }

    /** Starts the app with "1", "2", "3", "is.coin10" and the subscription "is.vip" on sale, listed as the game lists them. */
    private void startWithCatalogue() throws Exception {
        activity = TestApp.start();
        BillingClient.addToCatalogue(inapp("punkbox.1", "$0.99", 990000));
        BillingClient.addToCatalogue(inapp("punkbox.2", "$1.99", 1990000));
        BillingClient.addToCatalogue(inapp("punkbox.3", "$2.99", 2990000));
        BillingClient.addToCatalogue(inapp("punkbox.coin10", "$4.99", 4990000));
        BillingClient.addToCatalogue(new ProductDetails("{\"productId\":\"punkbox.vip\",\"type\":\"subs\",\"subscriptionOfferDetails\":"
                + "[{\"offerIdToken\":\"vip-offer\",\"pricingPhases\":[{\"formattedPrice\":\"$2.99\",\"priceAmountMicros\":2990000}]}]}"));
        PaymentClass.GetOnlineList("{\"ids\":[\"1\",\"2\",\"3\",\"is.coin10\"],\"subIds\":[\"is.vip\"]}");
        TestApp.idle();
    }

    private JSONObject pay(String productId, Purchase next) {
        // A null purchase makes the flow end with no purchase, which PaymentClass answers with
        // code USER_INPUT.
        BillingClient.setNextPurchase(next);
        PaymentClass.callPay("{\"productId\":\"" + productId + "\"}");
        TestApp.idle();
        return TestApp.lastReply();
    }

    private Set<String> savedPending() {
        // Pending products are saved as a set of client ids under PayMentLastPending.
        return activity.getPreferences(Context.MODE_PRIVATE).getStringSet("PayMentLastPending", Collections.emptySet());
    }

    @Test
    public void startConnectsAndTakesTheProductDetailsApiWhenSupported() {
        // Clearing the flag first shows that start itself sets it again when ProductDetails are
        // supported.
        PaymentClass.isV5 = false;
        TestApp.start();
        assertTrue(PaymentClass.isV5);
    }

    @Test
    public void onlineListAnswersStorePricesForClientIds() throws Exception {
        startWithCatalogue();
        JSONObject reply = TestApp.lastReply();
        assertTrue(reply.getBoolean("success"));
        JSONObject products = reply.getJSONObject("products");
        // Client ids map to store ids: "1" becomes "punkbox.1", "is.coin10" becomes
        // "punkbox.coin10", and the subscription "is.vip" becomes "punkbox.vip", priced from its
        // first pricing phase at $2.99.
        assertEquals("$0.99", products.getJSONObject("punkbox.1").getString("price"));
        assertEquals("$4.99", products.getJSONObject("punkbox.coin10").getString("price"));
        assertEquals("$2.99", products.getJSONObject("punkbox.vip").getString("price"));
        // Four one-time products plus one subscription give five entries.
        assertEquals(5, products.length());
    }

    @Test
    public void onlineListAnswersTheSameThroughSkuDetails() throws Exception {
        TestApp.start();
        // Forcing the older path after start makes the list come from SkuDetails, with the price
        // taken from the SKU's price field.
        PaymentClass.isV5 = false;
        BillingClient.addToCatalogue(sku("punkbox.coin20", "inapp", ""));
        PaymentClass.GetOnlineList("{\"ids\":[\"is.coin20\"],\"subIds\":[]}");
        TestApp.idle();
        JSONObject reply = TestApp.lastReply();
        assertTrue(reply.getBoolean("success"));
        assertEquals("$1.99", reply.getJSONObject("products").getJSONObject("punkbox.coin20").getString("price"));
    }

    @Test
    public void emptyOnlineListAnswersNoProductsWithoutAsking() {
        TestApp.start();
        PaymentClass.GetOnlineList("{\"ids\":[],\"subIds\":[]}");
        JSONObject reply = TestApp.lastReply();
        // With no ids to ask for, the reply carries an empty products object and no success field.
        assertEquals(0, reply.optJSONObject("products").length());
        assertFalse(reply.has("success"));
    }

    @Test
    public void purchaseAnswersInClientFormAndIsSavedAndConsumed() throws Exception {
        startWithCatalogue();
        Purchase bought = purchase("punkbox.1", Purchase.PurchaseState.PURCHASED, "pay-1");
        JSONObject reply = pay("1", bought);
        assertTrue(reply.getBoolean("success"));
        // The reply gives back the client id, not the store id, along with the order id, original
        // JSON, signature and token.
        assertEquals("1", reply.getString("productId"));
        assertEquals("GPA.pay-1", reply.getString("OrderId"));
        assertEquals(bought.getOriginalJson(), reply.getString("PurchaseData"));
        assertEquals("sig-pay-1", reply.getString("DataSignature"));
        assertEquals("pay-1", reply.getString("Token"));
        // The last product id is saved in store form.
        assertEquals("punkbox.1", activity.getPreferences(Context.MODE_PRIVATE).getString("PayMentLastProductId", null));
        // One-time products are consumed after purchase.
        assertTrue(TestApp.logs("PlayBilling").contains("consumed pay-1"));

        assertTrue(pay("is.vip", purchase("punkbox.vip", Purchase.PurchaseState.PURCHASED, "vip-1")).getBoolean("success"));
        // The subscription is not consumed.
        assertFalse(TestApp.logs("PlayBilling").contains("consumed vip-1"));
    }

    @Test
    public void pendingPurchaseIsKeptForRestore() throws Exception {
        startWithCatalogue();
        JSONObject reply = pay("is.coin10", purchase("punkbox.coin10", Purchase.PurchaseState.PENDING, "pay-2"));
        // A pending purchase answers success false with code PENDING. It keeps the client id saved
        // for restore and is not consumed.
        assertFalse(reply.getBoolean("success"));
        assertEquals("PENDING", reply.getString("code"));
        assertEquals(Collections.singleton("is.coin10"), savedPending());
        assertFalse(TestApp.logs("PlayBilling").contains("consumed pay-2"));
    }

    @Test
    public void cancelledPurchaseAnswersUserInput() throws Exception {
        startWithCatalogue();
        JSONObject reply = pay("2", null);
        assertFalse(reply.getBoolean("success"));
        assertEquals("USER_INPUT", reply.getString("code"));
    }

    @Test
    public void reorderReplaysTheLastPurchaseUntilItIsOver() throws Exception {
        startWithCatalogue();
        // Before any purchase there is nothing to replay.
        PaymentClass.callReorder("{}");
        assertEquals("No product", TestApp.lastReply().getString("code"));

        pay("3", purchase("punkbox.3", Purchase.PurchaseState.PURCHASED, "pay-3"));
        // Reorder repeats the last purchase reply, in client form and with its token.
        PaymentClass.callReorder("{}");
        JSONObject replay = TestApp.lastReply();
        assertTrue(replay.getBoolean("success"));
        assertEquals("3", replay.getString("productId"));
        assertEquals("pay-3", replay.getString("Token"));

        // Marking the purchase over clears it, so the next reorder fails.
        PaymentClass.callProductPayOver("{}");
        assertTrue(TestApp.lastReply().getBoolean("success"));
        PaymentClass.callReorder("{}");
        assertFalse(TestApp.lastReply().getBoolean("success"));
    }

    @Test
    public void restoreConsumesOwnedPurchasesAndListsPendingOnesNowPurchased() throws Exception {
        startWithCatalogue();
        // Two purchases are left pending, which saves "1" and "2". The store then reports
        // punkbox.1 and punkbox.coin10 as purchased.
        pay("1", purchase("punkbox.1", Purchase.PurchaseState.PENDING, "restore-1"));
        pay("2", purchase("punkbox.2", Purchase.PurchaseState.PENDING, "restore-2"));
        BillingClient.setOwnedPurchase(purchase("punkbox.1", Purchase.PurchaseState.PURCHASED, "restore-1"));
        BillingClient.setOwnedPurchase(purchase("punkbox.coin10", Purchase.PurchaseState.PURCHASED, "restore-10"));

        // Restore consumes every owned purchase. Its pids list only the products that were saved
        // as pending and are now purchased: "1" qualifies, while "2" is still not owned and coin10
        // was never pending.
        PaymentClass.callRestore("{}");
        TestApp.idle();
        JSONObject reply = TestApp.lastReply();
        assertTrue(reply.getBoolean("success"));
        assertEquals(1, reply.getJSONArray("pids").length());
        assertEquals("1", reply.getJSONArray("pids").getJSONObject(0).getString("productId"));
        List<String> billing = TestApp.logs("PlayBilling");
        assertTrue(billing.contains("consumed restore-1"));
        assertTrue(billing.contains("consumed restore-10"));
        assertFalse(billing.contains("consumed restore-2"));
    }

    @Test
    public void purchaseEventsSendPricesInCurrencyUnits() throws Exception {
        TestApp.start();
        // logPurchase sends af_price, so 990000 micros becomes 0.99.
        AppAnalytic.logPurchase(inapp("punkbox.1", "$0.99", 990000));
        // For a subscription, the revenue comes from the first pricing phase, so 2500000 micros
        // becomes 2.5.
        AppAnalytic.logPurchaseOver(new ProductDetails("{\"productId\":\"punkbox.vip\",\"type\":\"subs\","
                + "\"subscriptionOfferDetails\":[{\"pricingPhases\":[{\"priceAmountMicros\":2500000}]}]}"));
        // The SkuDetails forms use the same unit conversion, turning 1990000 micros into 1.99.
        AppAnalytic.logPurchase(sku("punkbox.2", "inapp", ""));
        AppAnalytic.logPurchaseOver(sku("punkbox.2", "inapp", ""));
        List<String> events = TestApp.logs("AppsFlyer");
        assertTrue(events.stream().anyMatch(e -> e.startsWith("logEvent af_purchase") && e.contains("af_price=0.99")));
        assertTrue(events.stream().anyMatch(e -> e.contains("punkbox.vip") && e.contains("af_revenue=2.5")));
        assertTrue(events.stream().anyMatch(e -> e.contains("punkbox.2") && e.contains("af_price=1.99")));
        assertTrue(events.stream().anyMatch(e -> e.contains("punkbox.2") && e.contains("af_revenue=1.99")));
    }

    @Test
    public void facebookPurchaseEventsFollowTheProductType() throws Exception {
        TestApp.start();
        // A one-time product is logged as an implicit purchase of 1.99 USD.
        FBSdk.logPurchase(purchase("punkbox.1", Purchase.PurchaseState.PURCHASED, "fb-1"), sku("punkbox.1", "inapp", ""));
        // A subscription with a free trial period is logged as a StartTrial event at the SKU
        // price.
        FBSdk.logPurchase(purchase("punkbox.vip", Purchase.PurchaseState.PURCHASED, "fb-2"),
                sku("punkbox.vip", "subs", ",\"freeTrialPeriod\":\"P3D\""));
        // This purchase is built with purchaseType 0 and has no order or token. It is expected to
        // log nothing, which leaves two events.
        FBSdk.logPurchase(new Purchase("{\"productId\":\"punkbox.3\",\"purchaseType\":0}", ""), sku("punkbox.3", "inapp", ""));
        List<String> events = TestApp.logs("FacebookAppEvents");
        assertTrue(events.get(0).startsWith("logPurchaseImplicitly 1.99 USD"));
        assertTrue(events.get(1).startsWith("logEventImplicitly StartTrial 1.99"));
        assertEquals(2, events.size());
    }
}

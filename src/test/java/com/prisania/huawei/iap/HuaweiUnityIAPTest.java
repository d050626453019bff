/*
 * Tests HuaweiUnityIAP against HMSAgent.Pay, which answers on the calling thread from its static
 * catalogue, purchases, paid and payAnswer fields and signs results with privateKey. Because these
 * fields, along with HMSAgent.connectCode and UnityPlayer.messages, are static and outlive a test,
 * setUp resets every one of them. Results are read back from UnityPlayer.messages, where each
 * entry holds the game object, the method and the text, filtered by sent to the object "IAP".
 * config hands the plug-in a public key, and whether it matches privateKey decides every signature
 * check.
 */
package com.prisania.huawei.iap;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HuaweiUnityIAPTest {
    /**
     * One RSA pair is shared by all tests. setUp signs with its private half, and
     * config(SERVICE_KEYS) hands out its public half, so checks pass unless a test passes a fresh
     * pair.
     */
    private static final KeyPair SERVICE_KEYS = newKeyPair();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
        // 0 means connected; a test sets a nonzero value to make connect fail.
        HMSAgent.connectCode = 0;
        HMSAgent.Pay.catalogue.clear();
        HMSAgent.Pay.purchases.clear();
        HMSAgent.Pay.paid = false;
        HMSAgent.Pay.payAnswer = null;
        HMSAgent.Pay.privateKey = encode(SERVICE_KEYS.getPrivate().getEncoded());
        // These go in as gems then coins, and the map keeps that order.
        addProduct("gems");
        addProduct("coins");
    }

    public static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support RSA key generation, so this path should not be
            // reached in practice.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] key) {
        // X.509 public and PKCS#8 private encodings are turned into single-line Base64 text for
        // the JSON config and for privateKey.
        return Base64.getEncoder().encodeToString(key);
    }

    /** The config that the game hands to Initialize, with its callbacks on the object "IAP". */
    public static String config(KeyPair keys) throws JSONException {
        return new JSONObject()
                .put("UnityGameObjectName", "IAP")
                .put("LogMethodName", "OnLog")
                .put("InitializeSuccessCallbackMethodName", "OnInitialized")
                .put("InitializeFailedCallbackMethodName", "OnInitializeFailed")
                .put("PaymentSuccessCallbackMethodName", "OnPaid")
                .put("PaymentFailedCallbackMethodName", "OnPayFailed")
                .put("CPID", "cp-1")
                .put("AppID", "app-1")
                .put("MerchantName", "PrisaNia")
                .put("PrivatePaymentKey", encode(keys.getPrivate().getEncoded()))
                .put("PublicPaymentKey", encode(keys.getPublic().getEncoded()))
                .toString();
    }

    private static void addProduct(String productNo) {
        HMSAgent.Pay.catalogue.put(productNo, new ProductDetail(productNo, productNo + " title", productNo + " description", "0.99"));
    }

    /** The texts sent to the game object "IAP" under this method, in order. */
    private static List<String> sent(String method) {
        List<String> texts = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            // An entry counts only if the object is "IAP" and the method matches exactly; its text
            // is kept in the order it was sent.
            if (message[0].equals("IAP") && message[1].equals(method)) texts.add(message[2]);
        }
        return texts;
    }

    /** The products in the first success JSON. */
    private static JSONArray initializedItems() throws JSONException {
        // get(0) throws if no success message was sent, so a failed initialize surfaces as an
        // exception in tests that expect success.
        return new JSONObject(sent("OnInitialized").get(0)).getJSONArray("iapItems");
    }

    /** The ids of the products in the success JSON, in order. */
    private static List<String> initializedIDs() throws JSONException {
        JSONArray items = initializedItems();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) ids.add(items.getJSONObject(i).getString("ID"));
        return ids;
    }

    @Test
    public void initializeSendsEachProductWithItsReceiptWhenPurchased() throws JSONException {
        // The purchase's request id, "order-7", is expected back as coins' Receipt.
        HMSAgent.Pay.purchases.add(new PurchaseInfo("coins", "order-7"));
        HuaweiUnityIAP.Initialize(config(SERVICE_KEYS), "gems-coins");

        assertEquals(1, sent("OnInitialized").size());
        JSONArray items = initializedItems();
        assertEquals(2, items.length());
        JSONObject gems = items.getJSONObject(0);
        assertEquals("gems", gems.getString("ID"));
        assertEquals("gems title", gems.getString("Title"));
        assertEquals("gems description", gems.getString("Description"));
        assertEquals("0.99", gems.getString("Price"));
        assertFalse(gems.getBoolean("IsPurchased"));
        assertFalse(gems.has("Receipt"));
        JSONObject coins = items.getJSONObject(1);
        assertEquals("coins", coins.getString("ID"));
        assertTrue(coins.getBoolean("IsPurchased"));
        assertEquals("order-7", coins.getString("Receipt"));
    }

    @Test
    public void payFailsUnpaidAndSucceedsWhenPaid() throws JSONException {
        HuaweiUnityIAP.Initialize(config(SERVICE_KEYS), "gems-coins");
        HuaweiUnityIAP.Pay("gems");
        // paid is false, so productPay answers 30000, and the failure text carries that code; no
        // purchase is recorded.
        assertEquals(List.of("PMS pay: onResult: pay fail =30000\n"), sent("OnPayFailed"));
        assertTrue(HMSAgent.Pay.purchases.isEmpty());

        // With paid set, productPay records the purchase and returns a result signed with the
        // service key, which the plug-in verifies before reporting success.
        HMSAgent.Pay.paid = true;
        HuaweiUnityIAP.Pay("gems");
        assertEquals(List.of("PMS pay: Payment successful and successful verification, distribution of goods"), sent("OnPaid"));
        assertEquals("gems", HMSAgent.Pay.purchases.get(0).getProductId());
    }

    @Test
    public void initializeFailsWithAnEmptyMessageWhenConnectFails() throws JSONException {
        // Any nonzero connect code fails initialize: the failure text is empty, and only the
        // opening log line is sent.
        HMSAgent.connectCode = 907135000;
        HuaweiUnityIAP.Initialize(config(SERVICE_KEYS), "gems-coins");
        assertEquals(List.of(""), sent("OnInitializeFailed"));
        assertEquals(List.of("Initializing HuaweiUnityIAP plugin."), sent("OnLog"));
        assertTrue(sent("OnInitialized").isEmpty());
    }

    @Test
    public void productDetailsAreAskedTwentyAtATimeAndReportedOnceAfterTheLastBatch() throws JSONException {
        StringBuilder ids = new StringBuilder("p0");
        // This builds 45 ids, p0 through p44, joined by '-'.
        for (int i = 1; i < 45; i++) ids.append("-p").append(i);
        HuaweiUnityIAP.Initialize(config(SERVICE_KEYS), ids.toString());

        // None of them is in the store, so each request logs one failure per product asked.
        List<Integer> batches = new ArrayList<>();
        for (String log : sent("OnLog")) {
            if (log.startsWith("GetProductDetails:")) batches.add(0);
            // Each failure log is added to the most recent batch. 45 missing ids give batches of
            // 20, 20 and 5, so at most 20 are asked per request.
            if (log.startsWith("GetProductDetailsFail:")) batches.set(batches.size() - 1, batches.get(batches.size() - 1) + 1);
        }
        assertEquals(List.of(20, 20, 5), batches);
        // The very last message sent is the success, so it follows the answer to the final batch
        // and not an earlier one.
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("OnInitialized", last[1]);
        assertEquals(1, sent("OnInitialized").size());
    }

    @Test
    public void aProductMissingFromTheStoreIsLoggedAndTheOthersKeepTheirOrder() throws JSONException {
        HuaweiUnityIAP.Initialize(config(SERVICE_KEYS), "coins-ghost-gems");
        // ghost is not in the catalogue, so it fails with NOT_FOUND (1) and is left out, while
        // coins and gems keep the order they were asked in.
        assertTrue(sent("OnLog").contains("GetProductDetailsFail: No = ghost rstCode = " + HMSAgent.Pay.NOT_FOUND + " msg = product not found\n"));
        assertEquals(List.of("coins", "gems"), initializedIDs());
    }

    @Test
    public void everyPurchasePageIsReadAndUnaskedProductsAreSkipped() throws JSONException {
        HMSAgent.Pay.purchases.add(new PurchaseInfo("gems", "order-gems"));
        // That makes 12 purchases with PAGE_SIZE 10: page 1 holds gems and ghosts 0 to 8, and page
        // 2 holds ghost 9 and coins. So coins is found only if page 2 is read.
        for (int i = 0; i < HMSAgent.Pay.PAGE_SIZE; i++) HMSAgent.Pay.purchases.add(new PurchaseInfo("ghost", "order-ghost-" + i));
        HMSAgent.Pay.purchases.add(new PurchaseInfo("coins", "order-coins"));
        HuaweiUnityIAP.Initialize(config(SERVICE_KEYS), "gems-coins");

        // pageCount is (12 + 9) / 10 = 2, so the plug-in must go on to page 2.
        assertTrue(sent("OnLog").contains("getPurchaseInfo: pageNo= 2 checkSign= true"));
        JSONArray items = initializedItems();
        assertEquals(List.of("gems", "coins"), initializedIDs());
        assertEquals("order-gems", items.getJSONObject(0).getString("Receipt"));
        assertEquals("order-coins", items.getJSONObject(1).getString("Receipt"));
    }

    @Test
    public void aPublicKeyThatIsNotTheServicesFailsEverySignatureCheck() throws JSONException {
        // A fresh pair's public key does not match privateKey, so the purchase list's signature
        // fails and initialize reports failure and no success.
        HuaweiUnityIAP.Initialize(config(newKeyPair()), "gems-coins");
        assertTrue(sent("OnLog").contains("GetPurchaseInfo: Verification Failed, Check Public Key."));
        assertTrue(sent("OnInitialized").isEmpty());
        assertEquals(List.of("GetPurchaseInfo: Verification Failed, Check Public Key."), sent("OnInitializeFailed"));

        // The pay answer fails its check, so the order is queried, and that fails its check too.
        HMSAgent.Pay.paid = true;
        HuaweiUnityIAP.Pay("gems");
        // paid records the purchase and signs the answer, but verification fails, so the order is
        // queried by its request id; that answer is signed with the same key and fails too.
        assertEquals(List.of("GetOrderRequestDetail - Purchase Failed. RequestId: " + HMSAgent.Pay.purchases.get(0).getRequestId()), sent("OnPayFailed"));
    }

    @Test
    public void aTimeoutIsSettledByQueryingTheOrderWithThePayRequestsId() throws JSONException {
        HuaweiUnityIAP.Initialize(config(SERVICE_KEYS), "gems-coins");
        // With payAnswer 30002 and paid false, productPay records nothing and returns no info, so
        // the order query finds no purchase and answers NOT_FOUND.
        HMSAgent.Pay.payAnswer = 30002;
        HuaweiUnityIAP.Pay("gems");
        assertEquals(1, sent("OnPayFailed").size());
        // The request id generated by the plug-in must have the shape this pattern gives.
        assertTrue(sent("OnPayFailed").get(0).matches("GetOrderRequestDetail - Purchase Failed\\. RequestId: \\d{4}(-\\d\\d){3}(_\\d+){4}"));

        HMSAgent.Pay.paid = true;
        // payAnswer is still 30002, so productPay returns no info even though it records the
        // purchase; the order query then finds it by request id and reports success with code 0.
        HuaweiUnityIAP.Pay("gems");
        String requestId = HMSAgent.Pay.purchases.get(0).getRequestId();
        assertEquals(List.of("GetOrderRequestDetail - Payment Success. ReturnCode: 0 RequestID: " + requestId), sent("OnPaid"));
    }
}

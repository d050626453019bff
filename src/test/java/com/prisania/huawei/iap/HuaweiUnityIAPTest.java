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
    private static final KeyPair SERVICE_KEYS = newKeyPair();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
        HMSAgent.connectCode = 0;
        HMSAgent.Pay.catalogue.clear();
        HMSAgent.Pay.purchases.clear();
        HMSAgent.Pay.paid = false;
        HMSAgent.Pay.payAnswer = null;
        HMSAgent.Pay.privateKey = encode(SERVICE_KEYS.getPrivate().getEncoded());
        addProduct("gems");
        addProduct("coins");
    }

    public static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] key) {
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
            if (message[0].equals("IAP") && message[1].equals(method)) texts.add(message[2]);
        }
        return texts;
    }

    @Test
    public void initializeSendsEachProductWithItsReceiptWhenPurchased() throws JSONException {
        HMSAgent.Pay.purchases.add(new PurchaseInfo("coins", "order-7"));
        HuaweiUnityIAP.Initialize(config(SERVICE_KEYS), "gems-coins");

        assertEquals(1, sent("OnInitialized").size());
        JSONArray items = new JSONObject(sent("OnInitialized").get(0)).getJSONArray("iapItems");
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
        assertEquals(List.of("PMS pay: onResult: pay fail =30000\n"), sent("OnPayFailed"));
        assertTrue(HMSAgent.Pay.purchases.isEmpty());

        HMSAgent.Pay.paid = true;
        HuaweiUnityIAP.Pay("gems");
        assertEquals(List.of("PMS pay: Payment successful and successful verification, distribution of goods"), sent("OnPaid"));
        assertEquals("gems", HMSAgent.Pay.purchases.get(0).getProductId());
    }
}

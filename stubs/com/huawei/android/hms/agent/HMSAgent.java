/*
 * Stand-in for Huawei's HMS Agent and the HMS Core service behind it, which are not served here.
 * Answers come on the calling thread.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.GetPurchaseInfoHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;
import com.huawei.hms.support.api.entity.pay.PurchaseInfoRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.huawei.hms.support.api.pay.PurchaseInfoResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HMSAgent {
    /** What connect answers: 0 is connected. */
    public static int connectCode = 0;

    public static void init(Activity activity) {
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(connectCode);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        handler.onResult(0);
    }

    /**
     * Stands in for the pay service and its store. Unpaid by default: the player cancels every
     * payment.
     */
    public static class Pay {
        public static final int SUCCESS = 0;
        public static final int CANCELLED = 30000;
        public static final int NOT_FOUND = 1;
        public static final int PAGE_SIZE = 10;

        /** The store's catalogue, by product number, as the developer fills the store's console. */
        public static final Map<String, ProductDetail> catalogue = new LinkedHashMap<>();
        /** The player's purchases, in the order they were made. */
        public static final List<PurchaseInfo> purchases = new ArrayList<>();
        /** The service's Base64 PKCS#8 RSA key, with which it signs its results. */
        public static String privateKey;
        /** Only a test may set this: the player then pays for every payment. */
        public static boolean paid = false;
        /** When set, what productPay answers, such as 30002 for a timeout. */
        public static Integer payAnswer;

        public static void getProductDetails(ProductDetailRequest request, GetProductDetailsHandler handler) {
            List<ProductDetail> found = new ArrayList<>();
            List<ProductFailObject> failed = new ArrayList<>();
            for (String productNo : request.productNos.split("\\|")) {
                ProductDetail detail = catalogue.get(productNo);
                if (detail != null) found.add(detail);
                else failed.add(new ProductFailObject(productNo, NOT_FOUND, "product not found"));
            }
            handler.onResult(SUCCESS, new ProductDetailResult(request.requestId, found, failed));
        }

        /** Pages are numbered from 1. */
        public static void getPurchaseInfo(PurchaseInfoRequest request, GetPurchaseInfoHandler handler) {
            int from = (int) Math.min(purchases.size(), (request.getPageNo() - 1) * PAGE_SIZE);
            int to = Math.min(purchases.size(), from + PAGE_SIZE);
            long pageCount = (purchases.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            PurchaseInfoResult result = new PurchaseInfoResult(new Status("success"), new ArrayList<>(purchases.subList(from, to)), pageCount);
            result.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(result), privateKey);
            handler.onResult(SUCCESS, result);
        }

        public static void productPay(ProductPayRequest request, ProductPayHandler handler) {
            int code = payAnswer != null ? payAnswer : paid ? SUCCESS : CANCELLED;
            ProductPayResultInfo info = null;
            if (paid) {
                purchases.add(new PurchaseInfo(request.productNo, request.requestId));
                if (code == SUCCESS) {
                    info = new ProductPayResultInfo(code, request.productNo, request.requestId);
                    info.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(info), privateKey);
                }
            }
            handler.onResult(code, info);
        }

        public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
            for (PurchaseInfo purchase : purchases) {
                if (purchase.getRequestId().equals(request.getRequestId())) {
                    OrderResult result = new OrderResult(SUCCESS, request.getRequestId());
                    result.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(result), privateKey);
                    handler.onResult(SUCCESS, result);
                    return;
                }
            }
            handler.onResult(NOT_FOUND, new OrderResult(NOT_FOUND, request.getRequestId()));
        }
    }
}

/*
 * Starts a signed product purchase through the HMS agent and reports a success-or-failure result
 * to the caller's callback. A random request ID is made per purchase and carried from the pay
 * request into the fallback order query, so the query looks up the same order. A direct pay result
 * counts as success only when its signature verifies against the configured public key. Some
 * return codes and a failed check fall back to querying the order, and that query's own signed
 * result decides the outcome.
 */
package com.prisania.huawei.iap.payment;

import com.prisania.huawei.iap.data.HuaweiIAPConfig;
import com.prisania.huawei.iap.utils.HuaweiRequestIDGenerator;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

public class HuaweiPaymentHandler
{
	/**
	 * Supplies merchant, app and both payment keys for every request.
	 */
	private HuaweiIAPConfig iapConfig;
	
	public HuaweiPaymentHandler(HuaweiIAPConfig config)
	{
		iapConfig = config;
	}
	
	public void PMSPay(String productNo,final IHuaweiPaymentCallbackHandler callbackHandler)
	{
		// Final so the asynchronous handler can pass it to the order query.
		final String requestId =  HuaweiRequestIDGenerator.GenerateRandomRequestID();
		ProductPayRequest payReq = CreateProductPayReq(productNo,requestId);
		 HMSAgent.Pay.productPay(payReq,new ProductPayHandler() 
	        {
	         @Override
	         public void onResult(int retCode, ProductPayResultInfo payInfo)
	         {	        	 
	        	 // A zero code without result info falls through to the generic failure branch.
	        	 if(retCode == 0 && payInfo != null)
	        	 {
	        			boolean checkRst=PaySignUtil.checkSign(payInfo, iapConfig.PublicPaymentKey());
		                if (checkRst) 
		                {
		                	callbackHandler.OnCallbackReceived(true,"PMS pay: Payment successful and successful verification, distribution of goods");
		                }
		                else
		                	GetOrderRequestDetail(requestId,callbackHandler);
	        	 }
	        	 else if (retCode == -1005 || 
	        			 		retCode == 30002 || 
	        			 	retCode == 30005) 
	        	 {
					// For these codes the order is queried to determine the payment result.
						GetOrderRequestDetail(requestId,callbackHandler);
	        	 }
	        	 else 
	        	 {
	        		 callbackHandler.OnCallbackReceived(false,"PMS pay: onResult: pay fail =" + retCode + "\n");
	        	 }
	         }
	        });
	}
	
	private ProductPayRequest CreateProductPayReq(String productNo,String requestId) 
	{
        ProductPayRequest payReq = new ProductPayRequest();
        payReq.merchantId = iapConfig.CPID();
        payReq.applicationID = iapConfig.AppID();
        payReq.productNo = productNo;
        payReq.requestId = requestId;
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";
        payReq.merchantName = iapConfig.MerchantName();
        payReq.serviceCatalog = iapConfig.ServiceCatalog();
        payReq.extReserved = "";
        // The signature is computed from the request's fields, so it must be set after all other
        // fields; changing a field afterward would make the signature disagree with the request.
        payReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq),iapConfig.PrivatePaymentKey());
        return payReq;
    }
	
	private void GetOrderRequestDetail(String requestId,final IHuaweiPaymentCallbackHandler callbackHandler)
	{
		OrderRequest orderRequest=new OrderRequest();
		orderRequest.setRequestId(requestId);
		
		// The timestamp is the current epoch milliseconds as a decimal string, and it is signed
		// along with the other fields below.
		orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
		orderRequest.setKeyType("1");
		orderRequest.setMerchantId(iapConfig.CPID());
		orderRequest.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(orderRequest),iapConfig.PrivatePaymentKey());
	
		HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler(){

			@Override
			public void onResult(int retCode, OrderResult checkPayResult) 
			{
				String currentRequestId = "";
				boolean isSuccess = false;
				// Success needs a non-null result whose return code equals retCode, a zero code
				// and a verifying signature. Otherwise failure is reported, with an empty request
				// ID when the result is null or the codes differ.
				if(checkPayResult != null && checkPayResult.getReturnCode() == retCode)
				{
					currentRequestId = checkPayResult.getRequestId();
					if(retCode == 0)
					{
						boolean checkSignature = PaySignUtil.checkSign(checkPayResult, iapConfig.PublicPaymentKey());
						if(checkSignature)
							isSuccess = true;
					}
				}
				
				if(isSuccess)
					callbackHandler.OnCallbackReceived(true,"GetOrderRequestDetail - " + "Payment Success. ReturnCode: " + retCode + " RequestID: "+currentRequestId);
				else
					callbackHandler.OnCallbackReceived(false,"GetOrderRequestDetail - " + "Purchase Failed. RequestId: " + currentRequestId);
			}
			
		});
	}

}

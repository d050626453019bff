/*
 * Loads store details for a list of product IDs, then marks the ones that have purchase records.
 * The joined ID string is cut into batches of at most 20, with one details request per batch; each
 * answered batch adds items to a shared ordered map and bumps a completion counter. When the last
 * batch has answered, purchase records are read page by page from page 1, and each record naming a
 * known product gets a receipt. A failure calls back with success false and the map as it stands.
 */
package com.prisania.huawei.iap.product;

import com.prisania.huawei.iap.data.HuaweiIAPConfig;
import com.prisania.huawei.iap.data.HuaweiIAPItem;
import com.prisania.huawei.iap.utils.HuaweiRequestIDGenerator;
import com.prisania.huawei.iap.utils.HuaweiUnityLogger;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.GetPurchaseInfoHandler;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;
import com.huawei.hms.support.api.entity.pay.PurchaseInfoRequest;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.PurchaseInfoResult;

import java.util.LinkedHashMap;
import java.util.List;

public class HuaweiProductFetcher
{
	private HuaweiIAPConfig iapConfig;
	
	/**
	 * At most this many IDs go into one details request.
	 */
	private static final int MaxProductRequest = 20;
	
	/**
	 * Batch count for the current fetch, computed before any request is sent so that early
	 * callbacks compare against it.
	 */
	private int totalProductDetailsRequestsRequired = 0;
	private int totalProductDetailsRequestCompleted = 0;
	
	/**
	 * Keyed by product number. The detail callbacks and the purchase pages both read and write it,
	 * and the caller receives this same map object.
	 */
	private LinkedHashMap<String , HuaweiIAPItem> itemsMap;
	
	/**
	 * Separator of the caller's joined ID string; split treats it as a regular expression, in
	 * which a lone hyphen is literal.
	 */
	private static final String ProductIDSeparator = "-";
	private static final String ProductDetailsRequestSeparator = "|";
	
	
	public HuaweiProductFetcher(HuaweiIAPConfig config)
	{
		itemsMap = new LinkedHashMap<String , HuaweiIAPItem>();
		iapConfig = config;
	}
	
	public void FetchProductDatas(final String productIDsToFetchCombined,final IHuaweiDataFetcherCallbackHandler dataFetcherCallbackHandler)
	{
		String[] productIDs = productIDsToFetchCombined.split(ProductIDSeparator);
		
		int totalProductIDs = productIDs.length;
		int totalProductNos = 0;
		
		// Example: 45 IDs give ceil(45 / 20) = 3 requests of 20, 20 and 5 IDs. An empty input
		// splits into one empty ID, so one request is still sent.
		totalProductDetailsRequestsRequired = (int)Math.ceil((double)totalProductIDs / MaxProductRequest);
		
		String productNos = "";
		for(int i = 0;i < totalProductIDs ;i++)
		{
			productNos += productIDs[i];
			totalProductNos++;
			
			// Send a request once a batch is full or the last ID has been added
			if(totalProductNos == MaxProductRequest || i == totalProductIDs - 1)
			{
				// With 45 IDs, at i = 19 the count reaches 20 and the first batch goes out; at i =
				// 44 the last index sends the remaining 5.
				GetProductDetail(productNos,dataFetcherCallbackHandler);
				
				totalProductNos = 0;
				productNos = "";
			}
			else {
				// The separator is added only between IDs, so no batch ends with it.
				productNos += ProductDetailsRequestSeparator;
			}
		}
	}
	
	private void GetProductDetail(final String productNos,final IHuaweiDataFetcherCallbackHandler dataFetcherCallbackHandler)
	{
		ProductDetailRequest request = new ProductDetailRequest();
		request.merchantId = iapConfig.CPID();
		request.applicationID = iapConfig.AppID();
		request.requestId = HuaweiRequestIDGenerator.GenerateRandomRequestID();
		request.productNos = productNos;
		
		HMSAgent.Pay.getProductDetails(request, new GetProductDetailsHandler()
		{
			@Override
			public void onResult(int rst, ProductDetailResult result)
			{
				if (null != result) 
				{
					HuaweiUnityLogger.Log("GetProductDetails: GetRequestId = " + result.getRequestId() + " rstCode = " + rst);
					
					List<ProductDetail> productDetailsLst = result.getProductList();
					if (null != productDetailsLst) 
					{
						for(int i = 0; i< productDetailsLst.size();i++)
						{
							ProductDetail detail = productDetailsLst.get(i);
							
							HuaweiIAPItem item = new HuaweiIAPItem(detail.getProductNo(),detail.getProductName(),detail.getProductDesc(),detail.getPrice());
							
							// A product returned by several batches keeps only the latest item, at
							// its first insertion position.
							itemsMap.put(detail.getProductNo(), item);
				
						}
						
					}
					
					// Failed products are only logged and get no item in the map.
					List<ProductFailObject> productDetailsFailLst = result.getFailList();
					
					if (null != productDetailsFailLst) 
					{
						for(int i =0; i< productDetailsFailLst.size(); i++)
						{
							ProductFailObject detailFail = productDetailsFailLst.get(i);
							HuaweiUnityLogger.Log("GetProductDetailsFail: No = " + detailFail.getProductNo() + " rstCode = " + detailFail.getCode() + " msg = " + detailFail.getMsg() + "\n");
				
						}
					}
					
					// Only a non-null result counts toward completion. A null result reports
					// failure instead and is not counted, so it never starts the purchase query.
					OnProductDetailsRequestComplete(dataFetcherCallbackHandler);
				}
				else
				{
					dataFetcherCallbackHandler.OnDataFetched(false,itemsMap, "GetProductDetails: error = " + rst + "\n");
				}
			}
		});
	}
	
	private void OnProductDetailsRequestComplete(final IHuaweiDataFetcherCallbackHandler dataFetcherCallbackHandler)
	{
		// The purchase lookup starts on the call that makes this equal the required count.
		totalProductDetailsRequestCompleted++;
		if (totalProductDetailsRequestCompleted == totalProductDetailsRequestsRequired) 
		{
			GetPurchaseInfo(1,dataFetcherCallbackHandler);
		}
	}
	
	private void GetPurchaseInfo(final long pageNo,final IHuaweiDataFetcherCallbackHandler dataFetcherCallbackHandler)
	{
		final PurchaseInfoRequest req = new PurchaseInfoRequest();
        req.setAppId(iapConfig.AppID());
        req.setMerchantId(iapConfig.CPID());

        req.setPriceType("3");
        
        req.setPageNo(pageNo);
        
        long ts = System.currentTimeMillis();
        // Timestamp and page are set before signing, since the signature is computed from the
        // request.
        req.setTs(ts);

         req.setSign(PaySignUtil.rsaSign(PaySignUtil.getStringForSign(req), iapConfig.PrivatePaymentKey()));
         HMSAgent.Pay.getPurchaseInfo(req, new GetPurchaseInfoHandler()
         {
             @Override
             public void onResult(int rst, PurchaseInfoResult result) 
             {
                 if (null != result) 
               	{
	                     if(rst == 0) 
	                     {
	                         boolean checkSign = PaySignUtil.checkSign(result, iapConfig.PublicPaymentKey());
	                         HuaweiUnityLogger.Log("getPurchaseInfo: pageNo= " + req.getPageNo() + " checkSign= " + checkSign);
	                         if(checkSign)
	                         {
	     	                  	List<PurchaseInfo> purchaseInfos = result.getPurchaseInfoList();
	    	             		if(purchaseInfos != null)
	    	             		{
	    	             			for(PurchaseInfo info:purchaseInfos)
	    	             			{
	    	             				HuaweiIAPItem item = itemsMap.get(info.getProductId());
	    	             				if(item != null)
	    	             				{
	    	             					// The purchase's request ID is stored as the receipt,
	    	             					// and purchases of products not in the map are
	    	             					// skipped.
	    	             					item.AddReceipt(info.getRequestId());
	    	             				}
	    	             			}
	    	             		}

	    	             		long pageCount = result.getPageCount();
	    	             		// Pages are numbered from 1. With a page count of 3, pages 1, 2
	    	             		// and 3 are fetched one after another, each request made from the
	    	             		// previous page's callback, and only page 3 reports success.
	    	             		if(pageNo < pageCount)
	    	             		{
	    	             			GetPurchaseInfo(pageNo + 1,dataFetcherCallbackHandler);
	    	             		}
	    	             		else
	    	             		{
	    	             			dataFetcherCallbackHandler.OnDataFetched(true,itemsMap, "");
	    	             		}
	                         }
	                         else
	                         {
	                        	 HuaweiUnityLogger.Log("GetPurchaseInfo: Verification Failed, Check Public Key.");
	                        	 dataFetcherCallbackHandler.OnDataFetched(false,itemsMap, "GetPurchaseInfo: Verification Failed, Check Public Key.");
	                         }
	                     }
	                     else
	                     {
	                         HuaweiUnityLogger.Log("GetPurchaseInfo: pageNo = " + pageNo+" result = null code =" + rst + " errMsg="+result.getStatus().getStatusMessage());
	                         dataFetcherCallbackHandler.OnDataFetched(false,itemsMap, "GetPurchaseInfo: pageNo = " + pageNo+" result = null code = " + rst + " errMsg = "+result.getStatus().getStatusMessage());
	                     }
               	}
                 else
                 {
                  	 dataFetcherCallbackHandler.OnDataFetched(false,itemsMap, "GetPurchaseInfo: pageNo = " + pageNo + " result = null code = " + rst);
                 }
             }
         });
	}
}

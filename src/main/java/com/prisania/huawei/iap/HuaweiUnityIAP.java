/*
 * Bridges Unity to Huawei in-app purchases. Initialize parses the config, sets up logging, builds
 * the product fetcher and payment handler, and then connects to HMS. On a successful connection it
 * starts an update check and fetches product data. Results reach Unity only through
 * UnitySendMessage, addressed to the game object and method names held in the config. Product data
 * travels as a JSON object whose iapItems array holds one object per item. State lives in static
 * fields, so Initialize must run before Pay or any send method, and a later Initialize replaces
 * that state.
 */
package com.prisania.huawei.iap;

import com.prisania.huawei.iap.data.HuaweiIAPConfig;
import com.prisania.huawei.iap.data.HuaweiIAPItem;
import com.prisania.huawei.iap.payment.HuaweiPaymentHandler;
import com.prisania.huawei.iap.payment.IHuaweiPaymentCallbackHandler;
import com.prisania.huawei.iap.product.HuaweiProductFetcher;
import com.prisania.huawei.iap.product.IHuaweiDataFetcherCallbackHandler;
import com.prisania.huawei.iap.utils.HuaweiUnityLogger;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiUnityIAP {
	/**
	 * Set by Initialize and read by every callback and send method; all three are null before
	 * Initialize runs.
	 */
	private static HuaweiIAPConfig huaweiIAPConfig;
	private static HuaweiProductFetcher huaweiProductFetcher;
	private static HuaweiPaymentHandler huaweiPaymentHandler;

	public static void Initialize(String configJSON, final String productIDsCombined){
		huaweiIAPConfig = new HuaweiIAPConfig(configJSON);
		// The logger is set up before anything else, so every later step, including failures, can
		// log.
		HuaweiUnityLogger.Initialize(huaweiIAPConfig.UnityHuaweiGameObjectName(), huaweiIAPConfig.LogMethodName());
		HuaweiUnityLogger.Log("Initializing HuaweiUnityIAP plugin.");
		try {
			huaweiProductFetcher = new HuaweiProductFetcher(huaweiIAPConfig);
			huaweiPaymentHandler = new HuaweiPaymentHandler(huaweiIAPConfig);
			// init comes before connect, and both use the same current activity.
			HMSAgent.init(UnityPlayer.currentActivity);
			HMSAgent.connect(UnityPlayer.currentActivity, new ConnectHandler() {
				@Override
				public void onConnect(int rst) {
					// Result code 0 is treated as a connection; any other code sends the failure
					// event with an empty message.
					if(rst == 0){
						// The update check is not awaited. Its result is only logged, and product
						// fetching starts right after it is requested.
						HMSAgent.checkUpdate(UnityPlayer.currentActivity, new CheckUpdateHandler() {

							@Override
							public void onResult(int rst) {
								HuaweiUnityLogger.Log("Huawei Check app update end with result: " + rst);
							}

						});
						HuaweiUnityLogger.Log("Successfully Connected to Huawei.");
						FetchProductDatas(productIDsCombined);
					}
					else
						SendInitializationFailedEvent("");
				}
			});
		} catch (Exception e){
			// Exceptions thrown while building the fetcher and handler or starting the connection
			// reach Unity as failure text, with the exception after a newline.
			SendInitializationFailedEvent("\n" + e.toString());
		}
	}

	static void FetchProductDatas(final String productIDsCombined){
		// The combined ID string is passed to the fetcher exactly as Unity sent it.
		huaweiProductFetcher.FetchProductDatas(productIDsCombined, new IHuaweiDataFetcherCallbackHandler() {
			@Override
			public void OnDataFetched(Boolean success, LinkedHashMap<String, HuaweiIAPItem> itemsMap, String msg) {
				if(success)
					CompleteInitialization(itemsMap, msg);
				else
					SendInitializationFailedEvent(msg);
			}
		});
	}

	public static void Pay(String productNo){
		HuaweiUnityLogger.Log("PMSPay: Trying to purchase " + productNo);
		// The callback routes to the success or failure method in Unity and forwards msg
		// unchanged.
		huaweiPaymentHandler.PMSPay(productNo, new IHuaweiPaymentCallbackHandler() {
			@Override
			public void OnCallbackReceived(Boolean success, String msg) {
				if(success)
					SendPaymentSuccessEvent(msg);
				else
					SendPaymentFailedEvent(msg);
			}
		});
	}

	private static void CompleteInitialization(LinkedHashMap<String, HuaweiIAPItem> itemsMap, String msg){
		// LinkedHashMap values keep insertion order, so iapItems lists products in the order the
		// fetcher added them.
		List<HuaweiIAPItem> itemsList = new ArrayList<>(itemsMap.values());

		JSONArray jsonArr = new JSONArray();
		JSONObject jsonObj = new JSONObject();

		try{
			for(int i=0; i<itemsList.size(); i++){
				LinkedHashMap<String, ?> map = itemsList.get(i).GetAsMap();
		    	JSONObject object = new JSONObject();
		     	// Each entry of an item's map becomes one JSON field with the same key. For
		     	// example, a map with two keys yields an object with two fields.
		     	Iterator<?> it = map.entrySet().iterator();
		     	while (it.hasNext()) {
		       		Map.Entry<String, ?> pair = (Map.Entry<String, ?>) it.next();
		       		object.put(pair.getKey(), pair.getValue());
		   		}
		     	jsonArr.put(object);
			}
			jsonObj.put("iapItems", jsonArr);
		} catch(JSONException e){
			SendInitializationFailedEvent("Failed to create json for products: \n " + e.getStackTrace());
		}
		String JSONString = jsonObj.toString();
		// The sent string has the form {"iapItems":[...]}; two fetched items, for example, give an
		// array of two objects.
		UnityPlayer.UnitySendMessage(huaweiIAPConfig.UnityHuaweiGameObjectName(), huaweiIAPConfig.InitializeSuccessCallbackMethodName(), JSONString);
	}

	static void SendInitializationFailedEvent(String message){
		// UnitySendMessage calls the named method on the named Unity game object, passing this
		// single string argument.
		UnityPlayer.UnitySendMessage(huaweiIAPConfig.UnityHuaweiGameObjectName(), huaweiIAPConfig.InitializeFailedCallbackMethodName(), message);
	}

	private static void SendPaymentSuccessEvent(String message){
		UnityPlayer.UnitySendMessage(huaweiIAPConfig.UnityHuaweiGameObjectName(), huaweiIAPConfig.PaymentSuccessCallbackMethodName(), message);
	}

	private static void SendPaymentFailedEvent(String message){
		UnityPlayer.UnitySendMessage(huaweiIAPConfig.UnityHuaweiGameObjectName(), huaweiIAPConfig.PaymentFailedCallbackMethodName(), message);
	}
}

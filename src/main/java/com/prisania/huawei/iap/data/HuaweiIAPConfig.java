/*
 * Parses a JSON object string into a flat string-to-string map and exposes fixed entries of it
 * through one getter each. The key constants name the JSON fields read, and any other fields are
 * stored but unused here. Payment and product classes read merchant, app and key values from it,
 * and a getter returns null when its field was absent.
 */
package com.prisania.huawei.iap.data;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIAPConfig
{
	/**
	 * Lookup keys must match the JSON field names exactly, including case, or the matching getter
	 * returns null.
	 */
	private static String UnityGameObjectNameKey= "UnityGameObjectName";
	
	private static String MerchantNameKey="MerchantName";
	private static String ServiceCatalogKey="ServiceCatalog";
	private static String CPIDKey="CPID";
	private static String AppIDKey="AppID";
	private static String PrivatePaymentKeyKey="PrivatePaymentKey";
	private static String PublicPaymentKeyKey="PublicPaymentKey";
	
	private static String InitializeSuccessCallbackMethodNameKey="InitializeSuccessCallbackMethodName";
	private static String InitializeFailedCallbackMethodNameKey="InitializeFailedCallbackMethodName";
	private static String PaymentSuccessCallbackMethodNameKey="PaymentSuccessCallbackMethodName";
	private static String PaymentFailedCallbackMethodNameKey="PaymentFailedCallbackMethodName";
	private static String LogMethodNameKey="LogMethodName";
	
	/**
	 * Filled once by the constructor and only read afterwards.
	 */
	private HashMap<String,String> configMap;
	public HuaweiIAPConfig(String rawData)
	{
		configMap = new HashMap<String, String>();
		try
		{
			// If the text is not a valid JSON object, the exception is printed and the map stays
			// empty, so every getter returns null rather than the constructor failing.
			JSONObject obj = new JSONObject(rawData);
			
			Iterator<String> keys = obj.keys();
			while(keys.hasNext())
			{
				String k = keys.next();
				String v = obj.getString(k);
				
				configMap.put(k, v);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public String UnityHuaweiGameObjectName()
	{
		return configMap.get(UnityGameObjectNameKey);
	}	
	
	public String MerchantName() 
	{
		return configMap.get(MerchantNameKey);
	}

	public String ServiceCatalog() 
	{
		return configMap.get(ServiceCatalogKey);
	}

	public String CPID() 
	{
		return configMap.get(CPIDKey);
	}

	public String AppID() 
	{
		return configMap.get(AppIDKey);
	}

	public String PrivatePaymentKey() 
	{
		return configMap.get(PrivatePaymentKeyKey);
	}

	public String PublicPaymentKey() 
	{
		return configMap.get(PublicPaymentKeyKey);
	}

	
	public String InitializeSuccessCallbackMethodName() 
	{
		return configMap.get(InitializeSuccessCallbackMethodNameKey);
	}
	
	public String InitializeFailedCallbackMethodName() 
	{
		return configMap.get(InitializeFailedCallbackMethodNameKey);
	}
	
	
	public String PaymentSuccessCallbackMethodName() 
	{
		return configMap.get(PaymentSuccessCallbackMethodNameKey);
	}	
	public String PaymentFailedCallbackMethodName() 
	{
		return configMap.get(PaymentFailedCallbackMethodNameKey);
	}	
	
	public String LogMethodName() 
	{
		return configMap.get(LogMethodNameKey);
	}

	
}

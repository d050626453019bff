/*
 * Receives the fetch outcome, the shared item map keyed by product number, and an error text that
 * is empty on success.
 */
package com.prisania.huawei.iap.product;

import com.prisania.huawei.iap.data.HuaweiIAPItem;

import java.util.LinkedHashMap;

public interface IHuaweiDataFetcherCallbackHandler
{
	public void OnDataFetched(Boolean isSuccess,LinkedHashMap<String , HuaweiIAPItem> itemsMap,String errorMessage);

}

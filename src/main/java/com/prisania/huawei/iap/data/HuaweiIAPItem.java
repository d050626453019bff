/*
 * Holds one store product's display data and its purchase state, and turns it into an ordered map
 * for handing on.
 */
package com.prisania.huawei.iap.data;

import java.util.LinkedHashMap;

public class HuaweiIAPItem
{
	public String ID;
	public String Title;
	public String Description;
	public String Price;
	public boolean IsPurchased;
	public String Receipt;
	
	public HuaweiIAPItem(String id,String title, String description, String price)
	{
		IsPurchased = false;
		ID=id;
		Title=title;
		Description=description;
		Price=price;
	}
	
	/**
	 * Marks the item purchased; until this is called, Receipt is null and IsPurchased is false.
	 */
	public void AddReceipt(String receipt)
	{
		Receipt = receipt;
		IsPurchased=true;
	}
	
	@SuppressWarnings("rawtypes")
	public LinkedHashMap<String, Comparable> GetAsMap()
	{
		// Keys keep this insertion order, and IsPurchased is boxed to Boolean.
		LinkedHashMap<String, Comparable> itemMap =new LinkedHashMap<String, Comparable>();
		itemMap.put("ID",ID);
		itemMap.put("Title",Title);
		itemMap.put("Description",Description);
		itemMap.put("Price",Price);
		itemMap.put("IsPurchased",IsPurchased);
		itemMap.put("Receipt",Receipt);
		
		return itemMap;
	}
}

/*
 * Receives one outcome flag and a readable message per purchase attempt.
 */
package com.prisania.huawei.iap.payment;

public interface IHuaweiPaymentCallbackHandler
{
	public void OnCallbackReceived(Boolean isSuccess,String message);
}

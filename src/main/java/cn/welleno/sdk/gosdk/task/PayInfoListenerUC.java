/*
 * GotPayOrderTask calls one of these methods for each answer, on the main thread.
 */
package cn.welleno.sdk.gosdk.task;

/**
 * The GoGame backend's answer to a UC order request.
 */
public interface PayInfoListenerUC {
	void onGotOrderNumber(String callbackInfo, String amount, String notifyUrl, String cpOrderId, String accountId, String sign);

	void onGotFail(int code, String errorMsg);
}

package com.dalravex.gamesdk.common;

/**
 * Codes passed as the result argument of DalravexSDK.SendMessage and sent under the "code" key.
 * Values 1–4 are general, 100 and up are for payment, and 200 and up come from scripts.
 */
public final class DalravexResultCode {

	public static final int Invalid = 0;
	
	public static final int Success   = 1; // 登录、登出、支付的成功
	public static final int SystemError = 2; // 登录、登出、支付的错误
	public static final int SignError = 3; // 登录验证错误
	public static final int ParamError = 4; // 接口的参数传递错误
	
	public static final int Paying = 100; // 支付中
	public static final int PayCancel = 101;
	public static final int PayFail = 102;
	public static final int PayRestore= 103;
	public static final int PayDeferred = 104;
	public static final int ReceiptFail = 105;
	
	public static final int JSResult = 200; // Javascript 返回的状态
	public static final int JSError = 201;  // Javascript 返回的错误
}

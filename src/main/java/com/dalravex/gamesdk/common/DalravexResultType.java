package com.dalravex.gamesdk.common;

/**
 * Values passed as the type argument of DalravexSDK.SendMessage and sent under the "result" key.
 */
public final class DalravexResultType {

	public static final int Invalid   = 0;
	
	public static final int Init      = 1;
	public static final int Login     = 2;
	public static final int Logout    = 3;
	public static final int Pay       = 4;
	public static final int SwitchUser= 5;
	public static final int System    = 6;
}

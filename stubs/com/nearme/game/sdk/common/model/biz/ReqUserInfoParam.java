package com.nearme.game.sdk.common.model.biz;

/** Stand-in for the OPPO game-center SDK (see GameCenterSDK): whose user info to fetch. */
public class ReqUserInfoParam {
	public final String token;
	public final String ssoid;

	public ReqUserInfoParam(String token, String ssoid) {
		this.token = token;
		this.ssoid = ssoid;
	}
}

package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

/** Stand-in for the OPPO game-center SDK (see GameCenterSDK): the role that the game reports. */
public class ReportUserGameInfoParam {
	public final String roleId;
	public final String roleName;
	public final int roleLevel;
	public final String realmId;
	public final String realmName;
	public final String chapter;

	public ReportUserGameInfoParam(String roleId, String roleName, int roleLevel, String realmId, String realmName,
			String chapter, Map<String, Number> extra) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.realmId = realmId;
		this.realmName = realmName;
		this.chapter = chapter;
	}
}

/*
 * Describes a role in the game's terms. GoGameSDK.submitRoleInfo reads only roleId, roleName,
 * zoneId, zoneName and rolelevel, and the remaining fields have setters only.
 */
package cn.welleno.api.role;

import java.util.List;

/**
 * The role that the game reports.
 */
public class RoleInfo {
	/**
	 * An int here, turned into text when it becomes a UserInfo's userId.
	 */
	private int roleId;
	private String roleName;
	private String gender;
	private int zoneId;
	private String zoneName;
	/**
	 * Copied into UserInfo.game_grade when the role is submitted.
	 */
	private int rolelevel;
	private int vip;
	private int professionid;
	private int power;
	private int partyid;
	private String partyname;
	/**
	 * Stored as the given reference, so later changes to that list show through.
	 */
	private List<Balance> balance;

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public int getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(int rolelevel) {
		this.rolelevel = rolelevel;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setProfessionid(int professionid) {
		this.professionid = professionid;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setPartyid(int partyid) {
		this.partyid = partyid;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public void setBalance(List<Balance> balance) {
		this.balance = balance;
	}
}

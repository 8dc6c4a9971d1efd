/*
 * Holds the user that CommonGame builds from the backend's login answer, which fills only userId
 * and account. GoGameSDK.submitRoleInfo reuses the type for a role: the role id goes into userId,
 * the role name into nickName and the level into game_grade.
 */
package cn.welleno.api;

/**
 * The logged-in user and, once the game reports it, the role that the user plays.
 */
public class UserInfo {
	private String userId;
	private String account;
	private String nickName;
	private int game_grade;
	private int zoneId;
	private String zoneName;
	/**
	 * balance, partyName and vipLevel have setters only; nothing in this class reads them back.
	 */
	private int balance;
	private String partyName;
	private int vipLevel;
	private long roleCreateTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGame_grade() {
		return game_grade;
	}

	public void setGame_grade(int game_grade) {
		this.game_grade = game_grade;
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

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
}

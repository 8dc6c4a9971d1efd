/*
 * Carries one purchase from the game into the channel's pay flow; CommonGame.pay stores it as
 * payInfo.
 */
package cn.welleno.api;

/**
 * One purchase: the product, its price and amount in yuan, and the game's own parameter string.
 */
public class PayInfo {
	/**
	 * userInfo, productId, productPrice and count have setters only, so they cannot be read back
	 * through this class.
	 */
	private UserInfo userInfo;
	private String productId;
	private String productName;
	private String productMsg;
	private String paramStr;
	private double productPrice;
	/**
	 * Kept as a double, like productPrice; neither is checked here for zero or negative values.
	 */
	private double amount;
	private int count;

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductMsg() {
		return productMsg;
	}

	public void setProductMsg(String productMsg) {
		this.productMsg = productMsg;
	}

	public String getParamStr() {
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

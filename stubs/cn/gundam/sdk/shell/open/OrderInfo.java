package cn.gundam.sdk.shell.open;

/** Stand-in for the UC game SDK (see cn.uc.gamesdk.UCGameSdk): the order that a pay event carries. */
public class OrderInfo {
	private final String orderId;
	private final String amount;

	public OrderInfo(String orderId, String amount) {
		this.orderId = orderId;
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "OrderInfo{orderId=" + orderId + ", amount=" + amount + "}";
	}
}

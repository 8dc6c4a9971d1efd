/*
 * Immutable once built and without getters, so its values cannot be read through this class.
 */
package cn.welleno.api.role;

/**
 * One of a role's currencies and how much of it the role holds.
 */
public class Balance {
	private final int id;
	private final String name;
	private final int amount;

	public Balance(int id, String name, int amount) {
		this.id = id;
		this.name = name;
		this.amount = amount;
	}
}

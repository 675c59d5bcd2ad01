package HD.data.instance;

/**
 * One target of a task: what to do (name), how many are done (amount) of how many are needed
 * (limit), and whether tapping it may carry the role there (transfer).
 */
public class TaskTarget {

	private String name;
	private int amount;
	private int limit;
	private boolean transfer;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}

	public void setTransfer(boolean transfer) {
		this.transfer = transfer;
	}
}

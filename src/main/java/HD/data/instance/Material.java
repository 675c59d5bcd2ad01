package HD.data.instance;

/**
 * One material of a recipe, as formula.dat lists it: the item (type, id, value), its name and
 * icon, the amount the recipe needs and the amount the pack holds.
 */
public class Material {

	private byte type;
	private int id;
	private int value;
	private String name;
	private int icon;
	private int amount;
	private int hasAmount;

	public void setType(byte type) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setHasAmount(int hasAmount) {
		this.hasAmount = hasAmount;
	}

	public int getHasAmount() {
		return hasAmount;
	}
}

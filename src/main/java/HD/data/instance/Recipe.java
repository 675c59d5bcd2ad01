package HD.data.instance;

import HD.data.prop.Prop;

/**
 * A recipe of formula.dat: its id and name, the materials it takes and the prop it makes, the
 * lesson (value1) and lesson level (value2) the server files it under, the level a profession
 * learns it at, and whether the role has learnt it.
 */
public class Recipe {

	private short id;
	private String name;
	private Material[] materials;
	private Prop product;
	private byte value1;
	private byte value2;
	private int studyLevel;
	private boolean active;

	public Recipe() {
		product = new Prop();
	}

	public void setId(short id) {
		this.id = id;
	}

	public short getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setMaterials(Material[] materials) {
		this.materials = materials;
	}

	public Material[] getMaterials() {
		return materials;
	}

	/**
	 * The prop the recipe makes; the reader of formula.dat fills it in place.
	 */
	public Prop getProduct() {
		return product;
	}

	public void setValue1(byte value1) {
		this.value1 = value1;
	}

	public byte getValue1() {
		return value1;
	}

	public void setValue2(byte value2) {
		this.value2 = value2;
	}

	public byte getValue2() {
		return value2;
	}

	public void setStudyLevel(int studyLevel) {
		this.studyLevel = studyLevel;
	}

	public int getStudyLevel() {
		return studyLevel;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}
}

package HD.screen.guild;

/**
 * One station of the guild as the station reply gives it: the area it stands in, the area's level
 * range and the station's level.
 */
public class StationData {
	private int code;
	private byte areaCode;
	private String area;
	private int level;
	private int areaLevelMin;
	private int areaLevelMax;

	public void setCode(int code) {
		this.code = code;
	}

	public byte getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(byte areaCode) {
		this.areaCode = areaCode;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getAreaLevelMin() {
		return areaLevelMin;
	}

	public void setAreaLevelMin(int areaLevelMin) {
		this.areaLevelMin = areaLevelMin;
	}

	public int getAreaLevelMax() {
		return areaLevelMax;
	}

	public void setAreaLevelMax(int areaLevelMax) {
		this.areaLevelMax = areaLevelMax;
	}
}

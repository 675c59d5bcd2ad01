package HD.initialize;

/**
 * A door of a map, as the map file lists it: the map it leads to and the door number there, the
 * door's cell on its own map, and the cell the role lands on in the map it leads to. A route is a
 * list of doors; each step is the landing map (localMapID) and cell (localX, localY).
 */
public class DoorData {

	/** The map the door leads to */
	public int localMapID;
	/** The door number on that map */
	public int doorNo;
	/** The door's cell on its own map */
	public short cellX, cellY;
	/** The cell the role lands on */
	public short localX, localY;

	public DoorData(int toMapNo, int doorNo, short cellX, short cellY, short moveX, short moveY) {
		this.localMapID = toMapNo;
		this.doorNo = doorNo;
		this.cellX = cellX;
		this.cellY = cellY;
		this.localX = moveX;
		this.localY = moveY;
	}
}

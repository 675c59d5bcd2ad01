package Object;

/**
 * 地图物件数据: where an object stands in its cell and how it is drawn. The subclasses in
 * Object.Data read these from the object library.
 */
public abstract class ObjectData {

	public byte offcol, offrow;

	public byte offx, offy;

	public byte angle;

	public byte downy;

	public short imageH;

	/** Drawing offset from the cell: offx, and offy less the image height. */
	public int x, y;
}

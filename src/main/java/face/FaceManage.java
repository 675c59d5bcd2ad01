/*
 * Creates face animations, taking per-frame x/y offsets from static tables whose single row makes
 * 0 the only valid index.
 */
package face;

public class FaceManage extends engineModule.Module
{
	private static byte[][] posx=new byte[][]{
		{0,-6,-6,-6,0},
	};
	private static byte[][] posy=new byte[][]{
		{0,0,0,0,0}	
	};
	
	public static Face_Base getFace(int index)
	{
		return new Face_Base((byte)index,posx[index],posy[index]);
	}
	
}

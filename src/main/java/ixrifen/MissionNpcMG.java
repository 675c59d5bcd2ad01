/*
 * Builds the status marker shown over a mission NPC from a status code 1 to 5, giving each code a
 * pixel offset from one of two offset slots.
 */
package ixrifen;

import torleNia.ImageManage;

//任务
public class MissionNpcMG {

	public static final byte S_ACCEPT=1; //未接
	public static final byte S_EXECUTION=2; //执行中
	public static final byte S_Deliver=3; //交付
	public static final byte S_NOFINISH=4; //未完成
	public static final byte S_ACCEPTB=5; //未接
	
	public MissionNpcMG(){
		
	}
	
	public static ImageManage im_status;
	
	private static int[] posx=new int[]{0,0};
	private static int[] posy=new int[]{-20,-20};
	
	/**
	 * Codes 1 and 5 use slot 0 and codes 2 to 4 use slot 1, but both slots hold (0,-20), so every
	 * code gets the same offset. Any other code returns null, so callers must check the result.
	 */
	public static MissionNpcStatus getStatus(int which){
		switch(which){
		case 1:
			return new MissionNpcStatus(im_status,posx[0],posy[0],which);
		case 2:
		case 3:
		case 4:
			return new MissionNpcStatus(im_status,posx[1],posy[1],which);
		case 5:
			return new MissionNpcStatus(im_status,posx[0],posy[0],which);
		}
		return null;
	}
	
}

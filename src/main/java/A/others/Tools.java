/*
 * Holds at most one active Inform. addInformAuto ignores new messages while one is showing, and
 * delInform starts the fade-out of the current one and forgets it.
 */
package A.others;

import engineModule.Manage;

public class Tools {
	public static Inform inform;
	
	/**
	 * 弹出提示
	 * @param info			提示词
	 */
	public static void addInformAuto(String info){
		if(inform==null){
			inform=new Inform(info);
			Manage.loadModule(inform);
		}
	}

	public static void delInform() {
		if(inform!=null)inform.exit();
		// The slot is cleared at once, so a new message can start while the old one is still
		// fading.
		inform=null;
	}
	
}

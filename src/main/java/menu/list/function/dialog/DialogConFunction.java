/*
 * Keeps the open NPC dialogs and routes touch input to them. run and pointerPressed first drop
 * dialogs that report isend. pointerPressed then gives the press to the first dialog, in insertion
 * order, whose area holds the point and remembers it; pointerReleased sends the release only to
 * that dialog. The "2" variants send to every dialog without a hit test.
 */
package menu.list.function.dialog;

import java.util.Enumeration;
import java.util.Vector;

public class DialogConFunction {

	private Vector vec = new Vector();
	
	private NpcDialogConnect con;
	
	public DialogConFunction()
	{	
	}
	
	public void addData(NpcDialogConnect con)
	{
		vec.addElement(con);
	}
	
	public void run()
	{
		//判断是否有关结束的对话框
		for (int i = vec.size() - 1; i >= 0; i--) {
			NpcDialogConnect con = (NpcDialogConnect) vec.elementAt(i);
			if (con.isend()) {
				vec.removeElement(con);
			}
		}
	}
	
	public boolean pointerPressed(int x,int y)
	{
		// true tells the caller a dialog consumed the press.
		boolean ispush=true;

		//判断是否有关结束的对话框
		for (int i = vec.size() - 1; i >= 0; i--) {
			NpcDialogConnect con = (NpcDialogConnect) vec.elementAt(i);
			if (con.isend()) {
				vec.removeElement(con);
			}
		}
		
		Enumeration en = vec.elements();
		while(en.hasMoreElements()){
			NpcDialogConnect dia = (NpcDialogConnect)en.nextElement();
			if(dia.collidewish(x,y)){
				dia.pointerPressed(x,y);
				// Remembered so the matching release reaches the same dialog even if it ends
				// outside it.
				con=dia;
				return ispush;
			}
		}
		ispush=false;
		return ispush;
	}
	
	public boolean pointerReleased(int x,int y)
	{
		boolean ispush=false;
		
		if(con!=null){
			con.pointerReleased(x,y);
			// The release counts as handled only if it ends inside the same dialog.
			ispush = con.collidewish(x,y);
			
			//判断是否有关结束的对话框
			if(con.isend()){
				vec.removeElement(con);
				con=null;
			}
		}
		// Cleared on every release, so a release with no hit press before it returns false.
		con=null;
		
		return ispush;
	}
	public void pointerPressed2(int x,int y)
	{
		if(vec!=null && !vec.isEmpty()){
			for(Enumeration en = vec.elements();en.hasMoreElements();){
				((NpcDialogConnect)en.nextElement()).pointerPressed(x,y);
			}
		}
	}
	
	public void pointerReleased2(int x,int y)
	{
		if(vec!=null && !vec.isEmpty()){
			for(Enumeration en = vec.elements();en.hasMoreElements();){
				((NpcDialogConnect)en.nextElement()).pointerReleased(x,y);
			}
		}
	}
}

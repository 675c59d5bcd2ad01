/*
 * Static tutorial state kept in record storage under keys prefixed by server name and role name.
 * newhandstate is set to 1 for a role whose loginTime is 0, 2 once the tutorial is opened, and 3
 * when skipped or given up. block holds one flag per block constant: only 1 counts as active, and
 * giveup writes 2 to each.
 */
package HD.newhand;

import A.begin.Begin;

import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;

import engineModule.GameCanvas;

import map.MapManage;

import toolPack.Record;

public class NewHandManage{
	public static final int BG_WIDTH = GameCanvas.width;
	public static final int BG_HEIGHT = GameCanvas.height;
	
	public static final byte TASK_BLOCK = 0;
	public static final byte USEITEM_BLOCK = 1;
	public static final byte EQUIPMENT_BLOCK = 2;
	public static final byte TRANFER_BLOCK = 3;
	
	/**
	 * By default the task and transfer blocks are active and the other two are not.
	 */
	public static byte newhandstate, block[] = new byte[]{1,0,0,1};
	
	public static boolean once;
	
	public static void init(){
		// load runs even when a saved state exists, because it also fills the block flags and
		// every manager's screen.
		boolean hasFinish = load();
		
		// With no saved state, a fully loaded earlier record leaves the state alone. Otherwise a
		// role with loginTime 0 gets state 1, saved at once, and any other role keeps the current
		// value.
		if(!Record.getRmsState(getRmsTitle() + "_newhandstate")){
			if(hasFinish){
				return;
			}
			if(MapManage.role.loginTime == 0){
				newhandstate = 1;
				saveState();
			}
		}else{
			newhandstate = (byte) Record.loadDate(getRmsTitle() + "_newhandstate", newhandstate, 1);
		}
	}
	
	public static void giveup(){
		newhandstate = 3;
		block[0] = 2;
		block[1] = 2;
		block[2] = 2;
		block[3] = 2;
		
		saveState();
		saveBlock();
	}
	
	public static boolean canStart(){
		return newhandstate == 2;
	}
	
	public static void saveState(){
		Record.saveDate(getRmsTitle() + "_newhandstate", newhandstate, 1);
	}
	
	public static int[] getRGB(){
		int[] rgb = new int[BG_WIDTH * BG_HEIGHT];
		// Every pixel gets one ARGB value whose alpha byte 0x86 is 134 of 255, giving a
		// translucent black overlay across the whole screen.
		int color = 0x86000000;
		for(int i = 0;i < rgb.length;i++){
			rgb[i] = color;
		}
		return rgb;
	}
	
	public static String getRmsTitle(){
		return Begin.serverName + MapManage.role.name;
	}
	
	public static boolean hasActive(byte index){
		return block[index] == 1;
	}
	
	public static void saveBlock(){
		Record.saveDate(getRmsTitle() + "_newhand_block", block, 1);
	}
	
	/**
	 * Saves the shared block flags and the given type's screen, then has all four managers save
	 * their own data.
	 */
	public static void save(byte type, byte screen){
		saveBlock();
		Record.saveDate(getRmsTitle() + "_newhand_screen_" + type, screen, 1);
		
		TaskBlockManage.save();
		EquipmentBlockManage.save();
		UseItemBlockManage.save();
		TranferBlockManage.save();
	}
	
	/**
	 * Reads screens in the order 0, 2, 1, 3 and returns false at the first missing record, so a
	 * partial save leaves later managers unset. The managers' own load runs only when all four
	 * exist, and any exception is printed and yields false.
	 */
	private static boolean load(){
		try{
			if(!Record.getRmsState(getRmsTitle() + "_newhand_block")){
				return false;
			}
			block = Record.loadDate(getRmsTitle() + "_newhand_block", block, 1);
			
			if(!Record.getRmsState(getRmsTitle() + "_newhand_screen_0")){
				return false;
			}
			TaskBlockManage.screen = (byte) Record.loadDate(getRmsTitle() + "_newhand_screen_0", (byte)0, 1);
			
			if(!Record.getRmsState(getRmsTitle() + "_newhand_screen_2")){
				return false;
			}
			EquipmentBlockManage.screen = (byte) Record.loadDate(getRmsTitle() + "_newhand_screen_2", (byte)0, 1);
			
			if(!Record.getRmsState(getRmsTitle() + "_newhand_screen_1")){
				return false;
			}
			UseItemBlockManage.screen = (byte) Record.loadDate(getRmsTitle() + "_newhand_screen_1", (byte)0, 1);
			
			if(!Record.getRmsState(getRmsTitle() + "_newhand_screen_3")){
				return false;
			}
			TranferBlockManage.screen = (byte) Record.loadDate(getRmsTitle() + "_newhand_screen_3", (byte)0, 1);
			
			TaskBlockManage.load();
			EquipmentBlockManage.load();
			UseItemBlockManage.load();
			TranferBlockManage.load();
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
}

/*
 * Keeps the player's gold and gem counts in static fields that any code can read. REFRESH asks the
 * server for data by sending one byte, and UP_GOLD and UP_GEM overwrite the cached values when new
 * numbers are supplied.
 */
package HD.service;

import java.io.IOException;

import main.GameManage;

public class ASSETS
{
	private static int gold;
	private static int gem;
	
	public static final void REFRESH(){
		try {
			// Sends the single byte -124 over the shared network connection; an I/O failure is
			// printed and then ignored.
			GameManage.net.sendData((byte) -124);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static final void UP_GOLD(int amount){
		gold = amount;
	}
	
	public static final void UP_GEM(int amount){
		gem = amount;
	}
	
	public static final int GET_GOLD(){
		return gold;
	}
	
	public static final int GET_GEM(){
		return gem;
	}
}

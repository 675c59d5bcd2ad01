/*
 * Tracks how many mail items have not been collected, in one static byte. The count is set by a
 * network reply handler that the constructor registers, and local code clears it or lowers it.
 */
package HD.service;

import java.io.ByteArrayInputStream;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class MAIL {
	// 邮箱未领取条数。
	private static byte amount;

	public MAIL(){
		// The inner handler writes straight into the static count, so building a MAIL is what
		// links incoming replies to this state.
		GameManage.net.addReply(new NotifyMail());
	}
	
	/**
	 * 清空。
	 */
	public static void clean(){
		amount = 0;
	}
	
	public static int getAmount() {
		return amount;
	}
	
	public static boolean hasMail(){
		return amount > 0;
	}
	
	public static void remove(int n){
		// Clamps at zero; for example, amount 2 with remove(5) gives max(0, -3) = 0.
		amount = (byte)Math.max(0, amount - n);
	}
	
	private class NotifyMail implements NetReply{

		public String getKey() {
			// Replies whose key is "135" are routed to this handler.
			return String.valueOf(135);
		}

		public void readData(ByteArrayInputStream bis) {
			// The sound plays before the stream is parsed, so it still plays if reading the byte
			// fails.
			OutMedia.playVoice(OutMedia.VOICE_NEWINFO, 1);
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				amount = dis.readByte();
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}

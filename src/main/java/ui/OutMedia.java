/*
 * Registers sound effects with Voice and plays them by numeric ID. Each ID from 0 to 16 maps to
 * one file name in getMediaName. The constructor registers that name as both key and file, and
 * playVoice passes the same name to Voice.play. The two therefore stay in step only through
 * getMediaName.
 */
package ui;

import belroVel.Voice;

public class OutMedia {
	public static final byte VOICE_MISTAKE = 0;  //错误提示  
	public static final byte VOICE_MOVE = 1;		//移动
	public static final byte VOICE_KEYINTO = 2;   //成功确定
	public static final byte VOICE_BACK = 3;       //退出
	public static final byte VOICE_DEFIND = 4;     //确认按钮
	public static final byte VOICE_MISSIONOK = 5;  //任务完成
	public static final byte VOICE_BUYSUCCESS = 6; //购买成功
	public static final byte VOICE_UP = 7;           //镶嵌（戒指宝石）
	public static final byte VOICE_WIN = 8;        //战斗胜利
	public static final byte VOICE_NEWINFO = 9;   //新聊天
	public static final byte VOICE_RONG = 10;         //融合成功
	public static final byte VOICE_RUNRUNHAPPY = 11; //骑乘音乐
	public static final byte VOICE_LEVELUP = 12;    // 升级音效
	public static final byte VOICE_MDOWN = 13;    //卸下
	public static final byte VOICE_SHANGUANG = 14;        //洗点成功
	public static final byte VOICE_INTOBATTLE = 15;     //进入战场
	public static final byte VOICE_EVENTGOLD = 16;     //点击金钱

	public OutMedia() {
		// The loop registers IDs 0 through VOICE_EVENTGOLD, the last one. A new sound needs
		// both this bound and getMediaName raised.
		for ( byte i= 0,  len= VOICE_EVENTGOLD+ 1; i< len;
				i++) {
			// A failure while registering one sound is printed, and the loop goes on with the next
			// ID, so the remaining sounds still get registered.
			try {
				// 注册每个音效
				Voice.addVoice(getMediaName(i), getMediaName(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * path is an ID constant, not a file name; it is turned into the registered name, and loop is
	 * passed on unchanged.
	 */
	public static void playVoice(byte path,int loop) {
		Voice.play(getMediaName(path),loop);
	}
    private static String getMediaName(byte type){
    	String path = null;
    	
    	// Any ID outside the listed cases leaves path null. The file extension, wav or mp3, comes
    	// only from this table.
    	switch(type){
	    	case VOICE_MISTAKE:
	    		path ="mistake.wav";
	    		break;
	    	case VOICE_MOVE:
	    		path ="move.wav";
	    		break;
	    	case VOICE_KEYINTO:
	    		path ="keyinto.wav";
	    		break;
	    	case VOICE_BACK:
	    		path ="cancel.wav";
	    		break;
	    	case VOICE_DEFIND:
	    		path ="defind.wav";
	    		break;
	    	case VOICE_MISSIONOK:
	    		path ="missionok.wav";
	    		break;
	    	case VOICE_BUYSUCCESS:
	    		path ="buysuccess.wav";
	    		break;
	    	case VOICE_UP:
	    		path ="up.wav";
	    		break;
	    	case VOICE_WIN:
	    		path ="battlewin.wav";
	    		break;
	    	case VOICE_NEWINFO:
	    		path ="newinfo.wav";
	    		break;
	    	case VOICE_RONG:
	    		path ="rong.wav";
	    		break;
	    	case VOICE_RUNRUNHAPPY:
	    		path ="runrunhappy.mp3";
	    		break;	
	    	case VOICE_LEVELUP:
	    		path ="levelup.mp3";
	    		break;		
	    	case VOICE_MDOWN:
	    		path ="mdown.wav";
	    		break;
	    	case VOICE_SHANGUANG:
	    		path ="shanguang.wav";
	    		break;
	    	case VOICE_INTOBATTLE:
	    		path ="yudi.mp3";
	    		break;
	    	case VOICE_EVENTGOLD:
	    		path="event_gold.wav";
	    		break;
    	}
    	
    	return path;
    }
    
    
}

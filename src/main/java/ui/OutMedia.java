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
		// The bound 16 + 1 = 17 registers IDs 0 through VOICE_EVENTGOLD (16). A new sound needs
		// both this bound and getMediaName raised.
		for ( byte i= 0,  len= 16+ 1; i< len;
				i++) {
			// Each registration has its own try, so one failing sound does not stop the rest from
			// being added.
			try {
				// 注册每个音效
				Voice.addVoice(getMediaName(i), getMediaName(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void playVoice(byte path,int loop) {
		Voice.play(getMediaName(path),loop);
	}
    /**
     * Returns null for any type outside 0 to 16.
     */
    private static String getMediaName(byte type){
    	String path = null;
    	
    	switch(type){
	    	case 0:
	    		path ="mistake.wav";
	    		break;
	    	case 1:
	    		path ="move.wav";
	    		break;
	    	case 2:
	    		path ="keyinto.wav";
	    		break;
	    	case 3:
	    		path ="cancel.wav";
	    		break;
	    	case 4:
	    		path ="defind.wav";
	    		break;
	    	case 5:
	    		path ="missionok.wav";
	    		break;
	    	case 6:
	    		path ="buysuccess.wav";
	    		break;
	    	case 7:
	    		path ="up.wav";
	    		break;
	    	case 8:
	    		path ="battlewin.wav";
	    		break;
	    	case 9:
	    		path ="newinfo.wav";
	    		break;
	    	case 10:
	    		path ="rong.wav";
	    		break;
	    	case 11:
	    		path ="runrunhappy.mp3";
	    		break;	
	    	case 12:
	    		path ="levelup.mp3";
	    		break;		
	    	case 13:
	    		path ="mdown.wav";
	    		break;
	    	case 14:
	    		path ="shanguang.wav";
	    		break;
	    	case 15:
	    		path ="yudi.mp3";
	    		break;
	    	case 16:
	    		path="event_gold.wav";
	    		break;
    	}
    	
    	return path;
    }
    
    
}

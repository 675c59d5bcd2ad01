/*
 * Requests honor data for the player's role by name with request 0x4d and turns the reply into a
 * wrapped text line stating how many jobs may be held at once and how many mercenaries may be
 * taken into battle. Nothing is drawn until the reply has built that text. A round "wen" icon at
 * the right edge opens TitleInfoListScreen when a press and its release both land on it.
 */
package HD.screen.figure.area;

import HD.messagebox.MessageBox;
import HD.screen.TitleInfoListScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;

import JObject.ImageObject;
import JObject.JObject;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

public class TitleArea extends JObject{
	private CString context;
	
	private ImageObject wen;
	
	
	public TitleArea(int width, int height){
		initialization(x, y, width, height, anchor);
		
		wen = new ImageObject(getImage("wen.png", 2), 24, 24);
		
		new HonorData();
	}
	
	public void paint(Graphics g){
		if(context != null){
			context.position(getLeft(), getMiddleY(), LEFT|VCENTER);
			context.paint(g);
			
			// A translucent 16x16 circle is drawn behind the icon. Alpha is reset to 255
			// afterwards so later drawing on the same Graphics is opaque.
			g.setAlphaColor(0x40CCCCCC);
			
			g.fillRoundRect(getRight()-16, getMiddleY()-8, 16, 16, 16, 16);
			
			g.setAlphaValue(255);
			
			wen.position(getRight()-8, getMiddleY(), VCENTER|HCENTER);
			wen.paint(g);
		}
	}
	
	private void honorCreate(HonorData hd){
		// The ¤ffff99 and ¤ffffff markers switch the two limits to a yellow highlight and then
		// back to white. The text begins with two full-width spaces as an indent.
		StringBuffer sb = new StringBuffer("　　允许同时兼职")
		.append("¤ffff99" + hd.jobLimit + "¤ffffff")
		.append("个职业，最大可携带")
		.append("¤ffff99" + hd.mercenaryLimit + "¤ffffff")
		.append("个佣兵角色出战。");
		
		// The wrap width leaves 16 px at the right for the icon.
		context = new CString(Config.FONT_14, sb.toString(), getWidth()-16, 2);
		context.setInsideColor(0xffffff);
	}
	
	public void pointerPressed(int x, int y){
		if(wen.collideWish(x, y))
			wen.push(true);
	}
	
	public void pointerReleased(int x, int y){
		// The screen opens only if the icon is still pushed from a press and the release also
		// lands on it. The push is cleared in every case.
		if(wen.ispush() && wen.collideWish(x, y)){
			GameManage.loadModule(new TitleInfoListScreen());
		}
		
		wen.push(false);
	}
	
	private class HonorData{
		/*
		 * 数据请求完成
		 * */
		public boolean finish;
        public String name, nextname;
        
        /*
         * 最大携带佣兵数量
         * */
        public int mercenaryLimit;
        /*
         * 限制兼职数量
         * */
        public int jobLimit;
        
        public int need_prestige;
        
        public HonorData(){
            try{
            	GameManage.net.addReply(new HonorReply());
            	
        		SendStream ss = new SendStream();
        		// The request body is the role name as a UTF string.
        		ss.getGdos().writeUTF(MapManage.role.getName());
        		ss.send((byte)0x4d);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        private class HonorReply implements NetReply{

            public String getKey() {
                return String.valueOf(0x4d);
            }
        
            public void readData(ByteArrayInputStream is) {
            	GameManage.net.removeReply(getKey());
            	
                try{
                	GameDataInputStream gdis = new GameDataInputStream(is);
                	
                	// Status 0 carries the data and 1 shows an error message. The 0 case reads an
                	// int, skips a byte, then reads the name, mercenary limit and job limit, and
                	// skips an int. A flag byte of 1 adds the next name and a second int, and
                	// need_prestige becomes the difference; for example, 2000 - 1200 = 800.
                	switch(gdis.readByte()){
                	case 0:
                		int tmp = gdis.readInt();
                		gdis.readByte();
                        
                		name = gdis.readUTF();
                		mercenaryLimit = gdis.readByte();
                		jobLimit = gdis.readByte();
                		gdis.readInt();
                		
                		// 没有下一阶称号时沿用当前称号
                		nextname = name;
	                  	
	                  	if(gdis.readByte() == 1){
	                  		gdis.readByte();
                  			nextname = gdis.readUTF();
                  			gdis.readByte();
                  			gdis.readByte();
                  			
                  			int id = gdis.readInt();
                  			
                  			need_prestige = id - tmp;
	                  	}
	                  	
                		break;
                	case 1:
                		MessageBox.getInstance().sendMessage("爵位信息异常");
                		break;
                	}
                	
                	gdis.close();
                	
                	// honorCreate runs for every status, so after status 1 the text shows both
                	// limits as 0.
                	honorCreate(HonorData.this);
                	
                	finish = true;
                }catch(Exception e){
                	e.printStackTrace();
                }
            }
        }
	}

}

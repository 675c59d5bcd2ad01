/*
 * One glyph of chat text that keeps its color, underline flag, key and a name, and draws itself. A
 * tap opens an item information screen for that name and key. A private helper can instead open a
 * one-entry popup list, whose choice sends the same name and key to the ChatConnect through
 * ClickItemInfo.
 */
package HD.ui.chat;

import HD.connect.EventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.OtherPackInfo;
import HD.ui.object.functionlist.FunctionCheck;
import HD.ui.object.functionlist.FunctionList;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class ChatFont extends JChar {

    private char fontchar;
    private byte type;
    private int key;
    private int fontcolor = 0xffffff;
    private ChatItem chatitem;
    private ChatConnect chatconnect;
    private String npcname = "";
    private boolean downline;

    /**
     * The width is the font's charWidth for this character, as passed in by ChatEnum.texttoChar.
     */
    public ChatFont(char str,int type,int key,int fontColor,boolean downLine,int width,int off_x,int off_y,ChatConnect chatconnect,String npcname){
        super();
        initialization(x,y,width,off_x,off_y);
        this.fontchar = str;
        this.type = (byte)type;
        this.key = key;
        this.fontcolor = fontColor;
        this.downline = downLine;
        chatitem = new ChatItem();
        this.chatconnect = chatconnect;
        this.npcname = npcname;
    }

    public byte getType(){
        return type;
    }

    public char getChar(){
        return fontchar;
    }
//NPCname
	public String getNpcName() {
		return npcname;
	}
    public void paint(Graphics g){
        g.setColor(fontcolor);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), so x and y are the glyph's top-left
        // corner.
        g.drawChar(fontchar, x, y, 20);
        // The underline runs the full width w, 3 pixels above the glyph's bottom edge.
        if(downline)
            g.drawLine(x, y + h - 3, x + w, y + h - 3);
    }

    public int getKey(){
        return key;
    }

    /**
     * Replaces the current module with the item info screen; ChatEnum.fontcollide calls this only
     * when the key is non-zero.
     */
    public void action(){
        GameManage.loadModule(new ItemInfoScreenData(new OtherPackInfo(getNpcName(),this.getKey())));
    }

    private class ChatItem{
        public void functionList(int x,int y,int pagestrnum){
            GameManage.loadModule(new ChatList(x,y,pagestrnum));
        }

        /**
         * A module wrapping a FunctionList. Either a press outside the list or the list's own
         * event closes it by loading a null module.
         */
        private class ChatList extends engineModule.Module{
            private FunctionList list;

            public ChatList(int x,int y,int pagestrnum){
                super();
                list = new FunctionList(x,y,pagestrnum);
                list.addEventListener(new EventConnect(){
                    public void action(){
                        GameManage.loadModule(null);
                    }
                });
            }

            /**
             * The single entry is added here, not in the constructor.
             */
            public void createRes(){
                list.addFunction(new CheckFunction());
            }

            public void paint(Graphics g){
                list.paint(g);
            }

            public void run(){
                list.movement();

            }

            public void pointerPressed(int x,int y){
                if(list.collideWish(x, y)){
                    list.pointerPressed(x, y);
                }else{
                    GameManage.loadModule(null);
                }
            }

            public void pointerReleased(int x,int y){
                list.pointerReleased(x, y);
            }

            public void pointerDragged(int x,int y){
                list.pointerDragged(x, y);
            }

            private class CheckFunction extends FunctionCheck{
                public CheckFunction(){
                    super();
                }
                /**
                 * Plays the confirm sound before handing this glyph's name and key to the
                 * connection.
                 */
                public void action(){
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    ChatFont.this.chatconnect.ClickItemInfo(ChatFont.this.getNpcName(),ChatFont.this.getKey());
                }
            }
        }
    }

}

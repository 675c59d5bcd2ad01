/*
 * One glyph of a role name in chat, drawn in its own color with no underline. Tapping it plays the
 * confirm sound. When a ChatConnect is present and the name is not the player's own, the tap also
 * opens a FriendLine popup just below the glyph. An inner helper can instead show a two-entry
 * FunctionList popup whose entries pass the name to ChatConnect.ClickPrivate.
 */
package HD.ui.chat;

import HD.connect.EventConnect;
import HD.ui.chat.friendLine.FriendLine;
import HD.ui.object.functionlist.FunctionList;
import HD.ui.object.functionlist.FunctionPrivate;
import HD.ui.object.functionlist.FunctionSell;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class ChatNpc extends JChar {

    private char fontchar;
    private byte type;
    private int key;
    private int fontcolor = 0xffffff;
    private String name = "";
    private ChatRole chatrole;
    private ChatConnect chatconnect;

    /**
     * Unlike ChatFont there is no underline flag; ChatEnum.npctoChar supplies the width from
     * charWidth.
     */
    public ChatNpc(char str,int type,int key,int fontColor,int width,int off_x,int off_y,ChatConnect chatconnect,String name){
        super();
        initialization(x,y,width,off_x,off_y);
        this.fontchar = str;
        this.type = (byte)type;
        this.key = key;
        this.fontcolor = fontColor;
        chatrole = new ChatRole();
        this.chatconnect = chatconnect;
        this.name = name;
    }

    public byte getType(){
        return type;
    }

    public char getChar(){
        return fontchar;
    }

    public void paint(Graphics g){
        g.setColor(fontcolor);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y are the top-left corner.
        g.drawChar(fontchar, x, y, 20);
    }

    public int getKey(){
        return key;
    }

    /**
     * No popup opens when chatconnect is null, the name is null, or the name equals
     * MapManage.role.name. Otherwise the popup is placed at the glyph's x and 10 pixels below its
     * y. The sound plays in every case.
     */
    public void action(){
		if(chatconnect != null){
			if(name != null && !name.equals(MapManage.role.name))
				GameManage.loadModule(new FriendLine(chatconnect,name,x,y + 10,20,1));
		}
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
    }

    private class ChatRole{
        public void functionList(int x,int y,int pagestrnum){
            GameManage.loadModule(new ChatList(x,y,pagestrnum));
        }

        /**
         * A popup module around a FunctionList. Either a press outside the list or the list's own
         * event loads a null module, which closes it.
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

            public void createRes(){
                list.addFunction(new privateFunction());
                list.addFunction(new TeamFunction());
            }

            public void paint(Graphics g){
                list.paint(g);
            }

            public void run(){
                list.movement();

            }

            /**
             * Presses inside the list are forwarded to it, and a press anywhere else dismisses the
             * popup.
             */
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

            private class privateFunction extends FunctionPrivate{
                public privateFunction(){
                    super();
                }
                /**
                 * The sound always plays, but the ClickPrivate call is skipped when chatconnect is
                 * null.
                 */
                public void action(){
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    if(ChatNpc.this.chatconnect != null){
                        ChatNpc.this.chatconnect.ClickPrivate(ChatNpc.this.name);
                    }
                }
            }

            private class TeamFunction extends FunctionSell{
                public TeamFunction(){
                    super();
                }
                /**
                 * Behaves the same as the private entry: the sound plays, then ClickPrivate
                 * receives the name when a connection exists.
                 */
                public void action(){
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    if(ChatNpc.this.chatconnect != null){
                        ChatNpc.this.chatconnect.ClickPrivate(ChatNpc.this.name);
                    }
                }
            }
        }
    }

}

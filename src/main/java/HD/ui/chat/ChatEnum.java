/*
 * Turns a string into a Vector of per-character glyphs, ChatFont for plain text and ChatNpc for
 * names, each as wide as its font's charWidth. An index cursor walks the list, so a caller can
 * advance with addindex, test getindexbool, and position or paint one glyph at a time. fontcollide
 * routes a tap to the first glyph it hits.
 */
package HD.ui.chat;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 创建字，管理字
 * 对当前要处理的字做一些事情
 */
public class ChatEnum {
    public static final byte TYPE_TEXT = 1;//字符 type
    public static final byte TYPE_NPC = 2;//npc type
    private int index;//当前字所塔到的长度
    private Vector vec;//容器 存放字符
    private boolean push;//判断点击是否发送了 event

    public ChatEnum(){
        vec = new Vector();
    }

    /**
     * Paints only the glyph under the cursor, so index must be below the size whenever the list is
     * non-empty.
     */
    public void paint(Graphics g){
        if(vec != null && !vec.isEmpty())
            ((JChar)vec.elementAt(index)).paint(g);
    }

    public void texttoChar(char[] str,int type,int key,int fontColor,boolean downLine,Font font,int off_x,int off_y,ChatConnect chatconnect,String npcname){
        for(int i = 0;i < str.length;i++)
            vec.addElement(new ChatFont(str[i],type,key,fontColor,downLine,font.charWidth(str[i]),off_x,off_y,chatconnect,npcname));
    }

    public void npctoChar(char[] str,int type,int key,int fontColor,Font font,int off_x,int off_y,ChatConnect chatconnect,String name){
        for(int i = 0;i < str.length;i++)
            vec.addElement(new ChatNpc(str[i],type,key,fontColor,font.charWidth(str[i]),off_x,off_y,chatconnect,name));
    }

    /**
     * The index parameter shadows the cursor field, so any glyph can be placed without moving the
     * cursor.
     */
    public void setx(int x,int index){
        if(vec != null && !(vec == null || vec.isEmpty()))
            ((JChar)vec.elementAt(index)).setPositionX(x);
    }

    public void sety(int y,int index){
        if(vec != null && !(vec == null || vec.isEmpty()))
            ((JChar)vec.elementAt(index)).setPositionY(y);
    }

    public void addindex(){
        index += 1;
    }

    public int getindex(){
        return index;
    }

    public void resetindex(){
        index = 0;
    }

    /**
     * True while the cursor points at an existing glyph; with 3 glyphs that means index 0, 1 or 2.
     */
    public boolean getindexbool(){
        if(index <= vec.size() - 1)
            return true;
        else
            return false;
    }

    /**
     * The first glyph under the point decides. A non-zero key runs its action and returns true,
     * while a hit with key 0 stops the search and returns false, as does a miss.
     */
    public boolean fontcollide(int x,int y){
        Enumeration enumeration = this.vec.elements();
        JChar jc;
        while(enumeration.hasMoreElements()){
            jc = (JChar)enumeration.nextElement();
            if(jc.collideWish(x, y)){
                if(jc.getKey() != 0){
                    jc.action();
                    return true;//interrupt
                }
                break;
            }else
                continue;
        }
        return false;
    }
}

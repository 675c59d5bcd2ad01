/*
 * Builds one function tab of a map-object menu: the index picks an ItemFunctionConnect that
 * supplies the icon and word images and performs the action when the tab is tapped. The
 * constructor loads those images right away, and set stores the anchor point. Every paint call
 * moves the background and the tab itself to that point plus a bobbing offset before drawing. time
 * delays the bobbing by three paint calls for each earlier tab in the row, so the tabs start
 * moving one after another. The owning group calls action after a confirmed tap, and released
 * frees the connect's images and the background.
 */
package menu.list;

import HD.screen.guild.screen.GuildDepotScreen;
import HD.screen.guild.screen.GuildGuardFunctionListScreen;
import HD.screen.guild.screen.WarRequestScreen;
import HD.tool.ImageReader;

import crop.cunion.UnionListScreen;
import crop.frame.CropListScreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import menu.list.function.ListIconManage;
import menu.list.function.NpcFunctionBKIcon;

import npc.RoleManage;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 条目功能标签
 * 
 */
public class ItemFunctionLab extends ListIconManage {
    /**
     * Chosen once in the constructor by getconnect and used for the images, the action and the
     * cleanup.
     */
    private ItemFunctionConnect connect;

    private byte index,movecount;

    private int factx, facty, factanchor;

    /**
     * v is the tab's position in its group; key and rm are handed on to the screens and packets
     * the actions open or send.
     */
    public ItemFunctionLab(RoleManage rm, int key, int index, int x, int y,
            int anchor, int v) {
        super(x, y, anchor);
        connect = this.getconnect(index);
        this.imgicon = connect.getIcon();
        this.img_word = connect.getWord();
        this.time = v * 3;
        this.key = key;
        this.rolemg = rm;
        this.function_index = (byte) index;
    }
    
    public byte[] transOrder(int i)
    {
        // Encodes a single int with GameDataOutputStream; a write failure is ignored and whatever
        // bytes were written are returned.
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        GameDataOutputStream dos = new GameDataOutputStream(bais);
        try {
            dos.writeInt(i);
        } catch (Exception e) {
            
        }
        
        return bais.toByteArray();
    }

    public void action() {
        connect.action();
    }

    public NpcFunctionBKIcon getBk() {
        return bk;
    }

    /**
     * Only records the anchor; the tab moves there on the next paint, not here.
     */
    public void set(int x, int y, int anchor) {
        this.factx = x;
        this.facty = y;
        this.factanchor = anchor;
    }

    /**
     * Frees the connect's images, then clears the background.
     */
    public void released() {
        if (connect != null)
            connect.clear();

        bk.clear();
    }

    /**
     * Number of paint calls to wait before bobbing starts; count counts up to it.
     */
    private int time;

    private byte count;

    /**
     * Vertical offsets added to facty, stepped through by index and wrapping back to the start.
     */
    private byte[] frame = { 0, 1, 2, 3, 4, 4, 3, 2, 1 };

    private int key;

    private RoleManage rolemg;

    private byte function_index;

    public void paint(Graphics g) {
        // Example with v=2: time is 6, so the first six paints only count up. After that, index
        // advances on every third call, since movecount runs 0, 1, 2 and resets when it reaches a
        // multiple of 3.
        if (count < time)
            count++;
        else {
            if (movecount % 3 == 0) {
                movecount = 0;
                if (index < frame.length - 1)
                    index++;
                else
                    index = 0;
            }
            movecount++;
        }
        // Both the background and the tab's own bounds follow the offset, so hit tests match what
        // is drawn.
        bk.position(factx, facty + frame[index], factanchor);
        position(factx, facty + frame[index], factanchor);

        bk.paint(g);
        if (imgicon != null){
            // The tab created for index 3 centres its icon in the background; all others draw it 2
            // pixels left of centre and 46 below the top, with the word 78 below the top.
            if(function_index==3){
                g.drawImage(imgicon, bk.getMiddleX(), bk.getMiddleY(),
                        Graphics.HCENTER | Graphics.VCENTER);
            }else{
                g.drawImage(imgicon, bk.getMiddleX()-2, bk.getTop()+46,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        if (img_word != null)
            g.drawImage(img_word, bk.getMiddleX(), bk.getTop()+78,
                    Graphics.HCENTER | Graphics.VCENTER);

    }

    /**
     * Maps the index to its action; values other than 1, 2, 3, 6 and 10 to 15 yield null.
     * ItemFunctionList only creates tabs for exactly these values.
     */
    public ItemFunctionConnect getconnect(int value) {
        ItemFunctionConnect connect = null;
        switch (value) {
        case 1:
            connect = new Caiji();
            break;
        case 2:
            connect = new Crop();
            break;
        case 3:
            connect = new ChuanSong();
            break;
        case 6:
            connect = new UnionCarry();
            break;
        case 10:
            connect = new UnionCreate();
            break;
        case 11:
            connect = new BuFang();
            break;
        case 12:
            connect = new GongJi();
            break;
        case 13:
            connect = new CangKu();
            break;
        case 14:
            connect = new XuanZhan();
            break;
        case 15:
            connect = new JianZao();
            break;
        }
        return connect;
    }

    private class Caiji implements ItemFunctionConnect {

        /**
         * Closes the current module and sends command 93 carrying the key; a send failure is only
         * printed.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            GameManage.loadModule(null);
            try {
                GameManage.net.sendData((byte) 93,
                        transOrder(key));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public Image getIcon() {
            return ImageReader.getImage("d_icon_jineng.png", 35);
        }

        public Image getWord() {
            return ImageReader.getImage("d_zudui.png", 35);
        }

        /**
         * Releases the same two images that getIcon and getWord load, with the same second
         * argument.
         */
        public void clear() {
            ImageReader.removeImage("d_icon_jineng.png", 35);
            ImageReader.removeImage("d_zudui.png", 35);
        }

    }

    private class Crop implements ItemFunctionConnect {
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            GameManage.loadModule(null);
            // The current module is closed before the crop list for this key and role is opened.
            GameManage.loadModule(new CropListScreen(key, rolemg));
        }

        public Image getIcon() {
            return ImageReader.getImage("d_icon_jineng.png", 35);
        }

        public Image getWord() {
            return ImageReader.getImage("d_xuexi.png", 35);
        }

        public void clear() {
            ImageReader.removeImage("d_icon_jineng.png", 35);
            ImageReader.removeImage("d_xuexi.png", 35);
        }
    }

    private class ChuanSong implements ItemFunctionConnect {

        /**
         * Unlike most tabs, sends command -80 with the key without closing the current module
         * first.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            try {
                GameManage.net.sendData((byte) -80,
                        transOrder(key));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public Image getIcon() {
            return ImageReader.getImage("cs1.png", 29);
        }

        public Image getWord() {
            return null;
        }

        public void clear() {
            ImageReader.removeImage("cs1.png", 29);
            ImageReader.removeImage("d_jiaoyi.png", 35);
        }

    }

    private class UnionCarry implements ItemFunctionConnect {
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            GameManage.loadModule(null);
        }

        public Image getIcon() {
            return ImageReader.getImage("d_icon_jineng.png", 35);
        }

        public Image getWord() {
            return ImageReader.getImage("d_siliao.png", 35);
        }

        public void clear() {
            ImageReader.removeImage("d_icon_jineng.png", 35);
            ImageReader.removeImage("d_siliao.png", 35);
        }
    }

    private class UnionCreate implements ItemFunctionConnect {
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            GameManage.loadModule(null);
            GameManage.loadModule(new UnionListScreen(key, rolemg));
        }

        public Image getIcon() {
            return ImageReader.getImage("d_icon_jineng.png", 35);
        }

        public Image getWord() {
            return ImageReader.getImage("d_siliao.png", 35);
        }

        public void clear() {
            ImageReader.removeImage("d_icon_jineng.png", 35);
            ImageReader.removeImage("d_siliao.png", 35);
        }

    }

    
    private class BuFang implements ItemFunctionConnect{

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            // Closes the current module, prints a trace line, then opens the guard function screen
            // for the key.
            GameManage.loadModule(null);
            System.out.println(" BuFang implements ItemFun" );
            GameManage.loadModule(new GuildGuardFunctionListScreen(key));
        }

        public Image getIcon() {
           return ImageReader.getImage("d_icon_bufang.png",35);
        }

        public Image getWord() {
            return ImageReader.getImage("d_bufang.png",35);
        }

        public void clear() {
            ImageReader.removeImage("d_icon_bufang.png",35);
            ImageReader.removeImage("d_bufang.png",35);   
        }
        
    }
    
    private class GongJi implements ItemFunctionConnect{
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            GameManage.loadModule(null);
           
            try{
                // The payload is the byte 12 followed by the key as an int, sent as command -24;
                // any exception, including one from the send, is only printed.
                ByteArrayOutputStream bo=new ByteArrayOutputStream();
                GameDataOutputStream go=new GameDataOutputStream(bo);
                go.writeByte(12);
                go.writeInt(key);
                byte[] data=bo.toByteArray();
                bo.close();
                go.close();
                GameManage.net.sendData((byte)-24 , data);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        public Image getIcon() {
            return ImageReader.getImage("d_icon_tiaozhan.png",35);
        }

        public Image getWord() {
            return ImageReader.getImage("d_gongji.png",35);
        }

        public void clear() {
            ImageReader.removeImage("d_icon_tiaozhan.png",35);
            ImageReader.removeImage("d_gongji.png",35);
        }
        
    }
    
    private class XuanZhan implements ItemFunctionConnect{
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            GameManage.loadModule(null);
            GameManage.loadModule(new WarRequestScreen(key));
        }

        public Image getIcon() {
            return ImageReader.getImage("d_icon_xuanzhan.png",35);
        }

        public Image getWord() {
            return ImageReader.getImage("d_xuanzhan.png",35);
        }

        public void clear() {
            ImageReader.removeImage("d_icon_xuanzhan.png",35);
            ImageReader.removeImage("d_xuanzhan.png",35);
        }
        
    }
    
    private class CangKu implements ItemFunctionConnect{
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            GameManage.loadModule(null);
            // The depot screen is opened for the area type of the current map role rather than for
            // the key.
            GameManage.loadModule(new GuildDepotScreen(MapManage.role.getAreaType() ));
        }

        public Image getIcon() {
            return ImageReader.getImage("d_icon_shangdian.png",35);
        }

        public Image getWord() {
            return ImageReader.getImage("d_cangku.png",35);
        }

        public void clear() {
            ImageReader.removeImage("d_icon_shangdian.png",35);
            ImageReader.removeImage("d_cangku.png",35);
            
        }
        
    }
    private class JianZao implements ItemFunctionConnect{
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            GameManage.loadModule(null);
        }

        public Image getIcon() {
            return ImageReader.getImage("d_icon_jianzao.png",35);
        }

        public Image getWord() {
            return ImageReader.getImage("d_jianzao.png",35);
        }

        public void clear() {
            ImageReader.removeImage("d_icon_jianzao.png",35);
            ImageReader.removeImage("d_jianzao.png",35);
        }
        
    }
    
}

/*
 * Loads a tile map from a stream and paints the part seen through a camera. The stream holds a
 * flag byte, a tile sheet, a base layer and a cover layer, then animation rows, object, collision
 * layers and a background image, each read only when its flag bit is set. Tile values are unsigned
 * and 1-based, with 0 meaning empty. paint clamps the camera, draws the background and both
 * layers, hands object cells to ObjectManage for depth-sorted drawing, and steps animations at
 * most once per delay. The collision queries turn pixel coordinates into 16-pixel cells.
 */
package mapModule;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import streamPack.GameDataInputStream;

public class Map {

    private final byte BG_IMAGE = 0x01;

    private final byte OBJECT_DATA = 0x02;

    private final byte COL_DATA = 0x04;

    private final byte DYNAMIC_DATA = 0x08;

    private formConnect[] fc;//图片帧

    private formConnect[] dc;//动画帧

    private int delay = 100;

    private long markTime;//计时

    private byte[][] mapData;//地图数据

    private byte[][] pileData;//遮挡数据

    private byte[][] objectData;//物体数据

    private byte[][] colData;//碰撞数据

    private Image bgImage;

    private int areax;

    private int areay;

    private byte type;//地图标志,此地图是否包括背景

    private ObjectManage oManage;

    public Map(InputStream in,ObjectManage oManage) throws IOException {

        GameDataInputStream data = new GameDataInputStream(in);

        // Flag bits are 1 for background, 2 for objects, 4 for collision and 8 for animation; 0x0D
        // reads animation, collision and background but no object layer.
        type = data.readByte();//是否包括背景图片

        byte[]temp =data.readByteArray();//第一张图

        Image [] cell = Brush.clipImage(Image.createImage(temp,0,temp.length),16,16);

        mapData = data.readPlanarByteArray();//第二张图

        pileData = data.readPlanarByteArray();//遮盖

        byte[][] dynamicdata = null;

        // The optional blocks must be read in this order, animation, object, collision,
        // background, to match their order in the stream.
        if((type & DYNAMIC_DATA)>0){
            dynamicdata = data.readPlanarByteArray();
        }

        if((type & OBJECT_DATA)>0){

            objectData = data.readPlanarByteArray();

        }

        if((type & COL_DATA)>0){

            colData = data.readPlanarByteArray();
        }

        if((type & BG_IMAGE)>0){

            byte[]bg = data.readByteArray();
            bgImage = Image.createImage(bg,0,bg.length);
        }

        // The largest camera x is the map width in pixels (columns times 16) minus the screen
        // width; 40 columns on a 240-pixel screen give 400.
        areax = (mapData[0].length<<4)-GameCanvas.width;//界面X

        areay = (mapData.length<<4)-GameCanvas.height;//界面Y

        fc = new formConnect[cell.length];

        if(dynamicdata != null){

            Vector vector = new Vector();

            for(int i = 0 ; i < dynamicdata.length ;i ++){//动态数据组

                Image [] im = new Image[dynamicdata[i].length];//动态数据

                for( int j = 0 ; j < dynamicdata[i].length ; j ++){//循环动态数据

                    // The byte is read as unsigned 1..255 and lowered by one, because the tile
                    // values count from 1.
                    im[j] = cell[(dynamicdata[i][j]&0xff)-1];//图片帧

                }

                // The slot of the first frame is replaced, so every map cell holding that value
                // shows the animation.
                fc[(dynamicdata[i][0]&0xff)-1] = new dynamicForm(im);//动画帧

                vector.addElement(fc[(dynamicdata[i][0]&0xff)-1]);//放入

            }

            dc = new formConnect[vector.size()];

            vector.copyInto(dc);//转换

        }

        // Slots not claimed by an animation row get a static form.
        for( int i = 0 ; i < cell.length ; i++){//其余为静态

            if( fc[i] == null)fc[i] = new staticForm(cell[i]);//确认

        }

        this.oManage = oManage;

    }

    public void paint(Graphics g,int x,int y){

        // The camera is clamped to 0..areax and 0..areay so the loops below stay inside the layer
        // arrays.
        if(x < 0) x = 0;

        if(x > areax) x = areax;

        if( y < 0) y = 0;

        if( y > areay) y = areay;

        int linew = GameCanvas.width>>4;//图片x

        int offx = x & 0x0F;//横向偏移

        // Subtraction binds before the shift, so one column is removed only when offx is 0; a
        // 240-pixel screen draws 15 columns when aligned and 16 when offset.
        linew= linew - ( 16 - offx >>4);

        int lineh = GameCanvas.height>>4;//图片y

        int offy = y & 0x0F;//纵向偏移

        lineh = lineh - ( 16- offy >>4);

        int mx = (x-oManage.maxLengthx)<0?0:oManage.maxLengthx ;

        int my = (oManage.maxLengthy+y)>areay?0:oManage.maxLengthy;

        if(bgImage!=null){

            // Each count is a ceiling division, so a partly covered last background image is still
            // drawn.
            int ww = ((GameCanvas.width+offx)/bgImage.getWidth())+((GameCanvas.width+offx)%bgImage.getWidth()>0?1:0);

            int hh = ((GameCanvas.height+offy)/bgImage.getHeight())+((GameCanvas.height+offy)%bgImage.getHeight()>0?1:0);

            for(int i = 0 ; i < hh ; i++){

                for(int j = 0 ; j < ww ; j++){

                    g.drawImage(bgImage,j*bgImage.getWidth()-offx,i*bgImage.getHeight()-offy,20);

                }

            }

        }

        int index1=0;//第一张图片索引

        int index2=0;//第二张图片索引

        int index3=0;

        for(int i = 0 ; i <= lineh; i++){

            for(int j = 0 ; j<=linew ; j ++){

                index1 = (x>>4)+j;//后一张图片X

                index2 = (y>>4)+i;//后一张图片Y

                index3 = 0;

                int ax = (j<<4)-offx;

                int ay = (i<<4)-offy;

                if(i<=lineh&&j>=0){

                    // The layers are indexed by row first, then column.
                    index3 = mapData[index2][index1];//第一层地图

                    if( index3 != 0 ) fc[(index3&0xff)-1].paint(g,ax,ay);

                    index3 = pileData[index2][index1];//第二层地图

                    if( index3 != 0 ) fc[(index3&0xff)-1].paint(g,ax,ay);
                }

                if(objectData!=null){//绘制物体层

                    index3 = objectData[index2][index1];

                    if(index3 != 0){

                        // An object already stored for this cell is reused; z is the cell top and
                        // y its bottom edge, and z sets the drawing order.
                        ObjectParent conn = oManage.getObjectConnect(index3&0xff, index1, index2);

                        conn.x = ax;

                        conn.y = ay+16;

                        conn.z = ay;

                        oManage.addObject(conn);

                    }

                }

            }

        }

        if((type & DYNAMIC_DATA)>0 ){//动画帧

            // Animations advance at most once every delay milliseconds, however often paint is
            // called.
            if(System.currentTimeMillis()-markTime>delay){

                for(int i = 0 ; i < dc.length ; i++)

                    dc[i].run();

                markTime = System.currentTimeMillis();

            }

        }

    }

    public byte[] getHLineCol( int px , int py,int length){

        // The count is in cells from the offset inside the first cell; px 20 and length 30 give
        // (30+4)>>4 = 2 entries, from columns 1 and 2.
        length = (length+(px&0xf))>>4;

        byte[] xcol = new byte[length];

        for(int i = 0 ;i <length; i++){

            xcol[i] =colData[py>>4][(px>>4)+i];

        }

        return xcol;

    }

    public byte[] getVLineCol( int px , int py , int length){

        length = (length+(py&0xf))>>4;

        byte[] ycol = new byte[length];

        for(int i = 0 ; i < length ; i++){

            ycol[i] = colData[(py>>4)+i][px>>4];

        }

        return ycol;
    }

    public byte getPointCol(int px , int py){

        // One collision byte covers each 16x16 cell, so any pixel inside it gives the same value.
        return colData[py>>4][px>>4];
    }

    private class staticForm implements formConnect {

        private Image img;

        private staticForm(Image img) {
            this.img = img;
        }

        public void paint(Graphics g,int x ,int y){
            g.drawImage( img , x ,y,20);
        }

        public void run(){
        }
    }

    private class dynamicForm implements formConnect{

        private Image [] img;

        private int index;

        private dynamicForm(Image[] img) {

            this.img = img;

        }

        public void paint(Graphics g, int x, int y) {

            g.drawImage( img[index], x ,y,20);

        }

        public void run() {

            // Unlike the other animated form, this one advances one frame on every run call.
            index=++index%img.length;

        }

    }

    private interface formConnect{

        public void paint(Graphics g,int x,int y);

        public void run();
    }

}

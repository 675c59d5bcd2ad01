/*
 * Cuts a tile sheet into equal-size images and gives each tile slot a form that can paint it.
 * Every slot starts as a static form, then each row of the animation table turns the slot of its
 * first frame into an animated form. Animated forms are also kept in a list so that one call to
 * run advances them all. getLayout takes a tile value where 0 means empty and 1 selects slot 0.
 */
package map.mapcell;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameManage;

//合并地图类型图片，动画和静态。
public class CellManage {

    private FormConnect [] fc;//元素

    public byte [][] lay1;//第一层

    public byte [][] lay2;

    private Image [] tilemap;

    private Vector vec;//动画元素

    public CellManage(int [][] form , Image im ,int width,int height){
        // The sheet must be cut before tileform runs, because tileform sizes its form array from
        // the cut images.
        if(tilemap == null)tilemap = getImageArray(im,width,height);

        vec = new Vector();

        tileform(form);

    }

    private Image [] getImageArray(Image im,int width,int height){//切图
        // Tiles per row times rows gives the count; a 64x32 sheet with 16x16 tiles gives offw 4
        // and 8 images, and image 5 is copied with the sheet shifted by (-16,-16).
        int offw = im.getWidth()/width;
        int length = offw*(im.getHeight()/height);
        Image [] image = new Image [length];
        for(int i = 0 ; i < length ;i ++){
            image[i] = GameManage.shadeImage(width, height);//透明mutable
            image[i].getGraphics().drawImage(im,-((i%offw)*width) , -((i/offw)*height) , 20);//切图
        }
        return image;
    }

    public void tileform(int [][] form ){
        // Each call rebuilds every slot as static first, so a null animation table leaves only
        // static forms.
        fc = new FormConnect [tilemap.length];

        for(int i = 0 , length = tilemap.length ; i < length ;i ++){
            fc[i] = new staticForm(tilemap[i]);//确认表
        }

        if(form == null) return;
        for(int i = 0 , length = form.length ; i < length ;i ++){//确认表
            Image [] im = new Image[form[i].length];
            for(int j = 0 ,leng = form[i].length ; j<leng ;j++){
                im[j] = tilemap[form[i][j]];
            }
            // Each animation row holds frame indices into the cut images, and its first index also
            // picks the slot that becomes animated.
            fc[form[i][0]] = null;
            fc[form[i][0]] = new dynamicForm(im);//确认
            vec.addElement(fc[form[i][0]]);
        }
    }

    public FormConnect getLayout(int i){
        if( i != 0)   return  fc[i-1];
        return null;
    }

    public void run(){
        Enumeration en=vec.elements();
        while(en.hasMoreElements())
            ((FormConnect)en.nextElement()).run();
    }

    public Image getCellImage(int i){
        return tilemap[i];
    }
    //clear all
    public void clear(){
        fc = null;
        lay1 = null;
        lay2 = null;
        vec.removeAllElements();
        System.gc();
    }
}

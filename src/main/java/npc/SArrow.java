/*
 * Draws an arrow image above a point and animates two sets of rising star sprites around it. One
 * set is drawn through renderA and the other through renderB. All sprites share one Star animator,
 * so every sprite draw advances the same frame counter. Each Ying climbs every third draw and then
 * either respawns or, after setXiao(false), removes itself from its list, so getStatus turns true
 * once both lists drain.
 */
package npc;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class SArrow{
 private byte count;
 private byte index;
 private Vector vecA;
 private Vector vecB;
 private byte countMax = 3;
 private Image img_arrow;
 private boolean bool_show;
 private Star star;
 private byte starNum;

  /**
   * num sets how many sprites each list gets; initYing needs star and starNum set first.
   */
  public SArrow(Image arrow,Image[] star,int num){
   this.img_arrow = arrow;
   this.bool_show = true;
   this.star = new Star(star);
   this.starNum = (byte)num;
   initYing();
  }
 public void setXiao(boolean show){
  bool_show = show;
 }
 public void render(Graphics g,int x,int y){
  if(bool_show && img_arrow!=null){
   g.drawImage(img_arrow,x+1,y+7,Graphics.HCENTER |Graphics.BOTTOM);
  }
 }
   public void renderA(Graphics g,int roleX,int roleY){
   int i = 0;
   // A Ying may remove itself during render, so i only advances if the same element still sits
   // there; otherwise the element that shifted down to i would be skipped.
   while(i < vecA.size()){   
      Ying y_star = (Ying)vecA.elementAt(i);
      y_star.render(g, roleX, roleY - 5);
      if(i < vecA.size() && vecA.elementAt(i) == y_star)
       i++;
   }  
 }
  public void renderB(Graphics g, int roleX, int roleY) {
  int i = 0;
  while(i < vecB.size()){
   Ying y_star = (Ying)vecB.elementAt(i);
   y_star.render(g ,roleX ,roleY+3);
   if(i < vecB.size() && vecB.elementAt(i) == y_star)
    i++;
  }
   
 }
 public void run(){
  // count runs 0 to 3, so index advances once every four calls and wraps from 6 back to 0.
  if(count < countMax){
   count++;
  }else{
   count = 0;
   if(index < 6)
    index++;
   else
    index = 0;
  }
 }
 public void clear(){
  img_arrow = null;
 } 
  public void initYing(){
  vecA = new Vector();
  vecB = new Vector();
  for(int i = 0;i < starNum;i++){
   vecA.addElement(new Ying(star,false));
   vecB.addElement(new Ying(star,true));
  }
 }
  public boolean getStatus(){
  return vecA.isEmpty() && vecB.isEmpty();
}
 public class Star{
  private byte index;
  /**
   * Frame sequence holds indices up to 2, so img_star needs at least three images.
   */
  private byte[] array = new byte[]{0,1,1,2,2,1,0};
  private Image[] img_star;
  public  Star(Image[] star){
   this.img_star = star;
  }  
  public void render(Graphics g,int x,int y){
   g.drawImage(img_star[array[index]],x,y,Graphics.VCENTER|Graphics.HCENTER);
   run();
  }
  public void run(){
   if(index < array.length - 1)
    index++;
   else
    index = 0;  
  }
 }
  public class Ying{
  private Star y_star;
  private byte ycount;
  private byte speed = 1;
  private byte offx;
  private byte offy;
  private byte createH;
  private boolean isbefore;
  private boolean isshow;
  public Ying(Star star,boolean bb){   
   this.isbefore = bb;
   radData(bb);
   y_star = star;
   }
    private void radData(boolean bb) {
   if(bb){
       offx = (byte)(Tools.getRandom(50) - 10);   
   createH = (byte)(Tools.getRandom(10) + 40);
   }
   else{
       offx = (byte)(Tools.getRandom(70) - 11);
       createH = (byte)(Tools.getRandom(10) + 60);
   }
   speed = (byte)(Tools.getRandom(2) + 2);
  }  
   public void render(Graphics g,int x,int y){
   y_star.render(g,x + offx - 18,y - offy);
   if(ycount < 2){
    ycount++;
   }else{
    ycount = 0;  
    offy += speed;
    // At the top, a showing sprite gets fresh random offsets and speed; otherwise isbefore picks
    // whether it leaves vecB or vecA.
    if(offy >= createH){
    offy = 0;
     if(bool_show){
      radData(isbefore);   
   }else{
     if(isbefore)
      vecB.removeElement(this);
     else
      vecA.removeElement(this);
    }
   }
   }  
  }
   }

 }

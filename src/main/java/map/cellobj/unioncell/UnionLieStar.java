/*
 * Draws one image whose alpha pulses between 0.35 and 0.85 in steps of 0.02, while min and max
 * track the lowest and highest alpha reached.
 */
package map.cellobj.unioncell;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UnionLieStar extends JObject {
    private Image imgeffect;
    private byte index;
    private byte count;
    private byte select;
    private float alphamin=0.35f;
    private float alphamax=0.85f;
    private float alphaval=0.35f;
    private float min;
    private float max;
    public UnionLieStar() {
        imgeffect=this.getImage("unionlie.png", 38);
        super.initialization(super.x,super.y,imgeffect.getWidth(),imgeffect.getHeight(),super.anchor);
        min=0.5f;
        max=0.5f;
    }
   
    @Override
    public void paint(Graphics g) {
        per();
        g.setAlpha(alphaval);
        g.drawImage(imgeffect, this.getMiddleX(), this.getBottom(),33);
        // Restores full opacity for later drawing.
        g.setAlphaValue(255);
        
    }
    /**
     * select 0 raises alpha until it reaches 0.85 and select 1 lowers it until 0.35, each taking
     * about 25 steps. paint calls this every frame, and run adds a step on every second call.
     */
    private void per(){
        switch (select) {
        case 0:
            if(alphaval<alphamax){
                alphaval+=0.02f;
            }
            if(alphaval>=alphamax){
                select=1;
            }
            break;
        case 1:
            if(alphaval>alphamin){
                alphaval-=0.02f;
            }
            if(alphaval<=alphamin){
                select=0;
            }
            break;

        default:
            break;
        }
        if(max<alphaval){
            max=alphaval;
        }
        if(min>alphaval){
            min=alphaval;
        }
    }
    public void run(){
        if(count<1){
            count++;
        }else{
            count=0;
            per();
            
        }
    }
    
}

/*
 * Shows an Image as a component. Its bounds come from the image size or from the given width and
 * height. When a Matrix is set, the image is drawn with it relative to the top-left corner;
 * otherwise it is centred in the bounds.
 */
package JObject;

import HD.layout.Component;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageObject extends Component {

    private Image image;
    private Matrix matrix;
    
    public ImageObject(Image image){
        this(image, 0, 0, 20);        
    }
    public ImageObject(Image image, int w, int h){
        this(image, 0, 0, w, h, 20);        
    }
    /**
     * With a null image, initialization is skipped and the bounds are left as they were.
     */
    public ImageObject(Image image, int x, int y, int anchor){
        this.image = image;
        if(image != null){
           initialization(x, y, image.getWidth(), image.getHeight(), anchor); 
        }
    }
    public ImageObject(Image image, int x, int y, int w, int h, int anchor){
        this.image = image;
        initialization(x, y, w, h, anchor);
    }
    public void setMatrix(Matrix matrix){
        this.matrix = matrix;
    }
    
    public void paint(Graphics g){
        if(image != null){
            // The translation is applied only for the matrix draw and undone right after, so later
            // drawing is not shifted. Without a matrix, anchor 3 (HCENTER|VCENTER) centres the
            // image on the middle point.
            if(matrix != null){
                g.translate(getLeft(), getTop());
                g.drawImage(image, matrix);
                g.translate(-getLeft(), -getTop());
            }else
                g.drawImage(image, getMiddleX(), getMiddleY(), 3);
        }        
    }
    
    public boolean hasImage(){
        return image != null;
    }
    
    public Image getImage(){
        return image;
    }
    /**
     * Drops the image reference, so paint draws nothing afterwards.
     */
    public void released() {
    	image = null;
    	
    }
    
}

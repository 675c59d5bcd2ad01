/*
 * Caches ImageManage objects by resource path in a Hashtable, so each file is loaded once and
 * shared.
 */
package dalteTec;

import torleNia.ImageManage;

import java.io.IOException;
import java.util.Hashtable;

public class ImageControlG {
	
	private Hashtable hashImage = new Hashtable();
	
	public ImageControlG(){
		
	}
	
	public ImageManage getImageManage(String path){
		ImageManage im = null;
		// When a load fails, the exception is printed, null is returned and nothing is cached, so
		// the next call retries.
		if(!hashImage.containsKey(path)){
			try {
				im = new ImageManage(path);
				hashImage.put(path,im);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			im = (ImageManage) hashImage.get(path);
		}
		return im;
	}
	
	public void clear(){
		hashImage.clear();
	}
	
	public void remove(int part,int index){
		hashImage.remove(part+String.valueOf(index));
	}
}

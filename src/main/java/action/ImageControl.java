/*
 * Loads image archives through ImageManage on first request, caches each in hashImage under a
 * string key, and returns single images from them. It also forwards part and table lookups to
 * ActionData. An archive's key is its prefix, either the type's digits or the weapon light prefix,
 * followed by the low byte of the id. The same key names the .img resource. clear closes, releases
 * and forgets every archive, while closeCache only closes them.
 */
package action;

import torleNia.ImageManage;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import main.GameManage;

public class ImageControl {
	private final String WEAPONLIGHT = "weaponlight";
	private Hashtable hashImage;
	public Hashtable hashFrame;

	public ImageControl() {
		hashImage = new Hashtable();
		hashFrame = new Hashtable();
	}

	/**
	 * Only the low byte of imaID picks the archive, e.g. type 3 with id 0x0105 reads 35.img. The
	 * bits above it go, with the state's .png name, to ImageManage.getImage. A failed load is
	 * printed and not cached, so this call returns null and the load is retried on the next call.
	 */
	public Image getImage(int imaType, int imaID, int imaState) {
		String typeString = String.valueOf(imaType);
		ImageManage im = null;
		if(!hashImage.containsKey(typeString+(imaID&0xff))){
		try {
			InputStream is =GameManage.getLocalResourceAsStream(typeString+(imaID&0xff)+".img");
			im = new ImageManage(is);
			im.createCache();
			hashImage.put(typeString+(imaID&0xff), im);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}else{
			im = (ImageManage)hashImage.get(typeString+(imaID&0xff));
		}
		if(im == null){
			return null;
		}
		return im.getImage(imaState+".png", imaID>>>8);
	}
	
	/**
	 * Same caching as getImage, under the weaponlight prefix and with a named state.
	 */
	public Image getLightImage(int imaID, String imaState){
		ImageManage im = null;
		if(!hashImage.containsKey(WEAPONLIGHT+(imaID&0xff))){
			try {
				InputStream is =GameManage.getLocalResourceAsStream(WEAPONLIGHT+(imaID&0xff)+".img");
				im = new ImageManage(is);
				im.createCache();
				hashImage.put(WEAPONLIGHT+(imaID&0xff), im);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			im = (ImageManage)hashImage.get(WEAPONLIGHT+(imaID&0xff));
		}
		if(im == null){
			return null;
		}else{
			return im.getImage(imaState+".png", imaID>>>8);
		}
	}
	
	public int[] getActlist(int index){
		return ActionData.getActlist(index);
	}
	
	public byte [] getWeaponLight(int index){
		return ActionData.getWeaponlight(index);
	}
	public byte [][] getPicSit(int index){
		return ActionData.getPicSit(index);
	}
	
	/**
	 * Layer codes match those of ActionFrame; any other code gives null.
	 */
	public byte [] getPartData(int layer , int act , int state , int base){
		switch (layer) {
		case 0x01:
			return ActionData.getBodyData(act, state, base);
		case 0x02:
			return ActionData.getClothData(act, state, base);
		case 0x03:
			return ActionData.getHairData(act, state, base);
		case 0x04:
			return ActionData.getWeaponData(act, state, base);
		case 0x05:
			return ActionData.getWingsData(act, state, base);
		case 0x06:
			return ActionData.getHeadData(act, state, base);
		case 0x07:
			return ActionData.getCapData(act, state, base);
		}
		return null;
	}

	/**
	 * A failing archive is printed and the loop goes on to the rest.
	 */
	public void clear() {
		for (Enumeration en = hashImage.elements(); en.hasMoreElements();) {
			try {
				ImageManage im = (ImageManage) en.nextElement();
				im.closeCache();
				im.releaseAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		hashImage.clear();
		hashFrame.clear();
	}
	
	/**
	 * Drops a cached archive without closing it; the key is the id's digits followed by the
	 * layer's.
	 */
	public void remove(int id , int layer){
		hashImage.remove(String.valueOf(id)+layer);
	}
	
	/**
	 * Archives stay in the table after closing.
	 */
	public void closeCache(){
		for (Enumeration en = hashImage.elements(); en.hasMoreElements();) {
			try {
				ImageManage im = (ImageManage) en.nextElement();
				im.closeCache();
			} catch (Exception e) {
				e.printStackTrace();
			   System.out.println("ImageManage closeCache() error "+e.toString());
			}
		}
	}

}

/*
 * Loads map objects from one packed resource and keeps them as MapShell instances in a Hashtable
 * keyed by 1-based number strings. The resource starts with an unsigned count byte and a table of
 * 4-byte offsets, followed by one block per object. getByteArray extracts a block and getShell
 * decodes it into sprite data plus placement data. A scene change runs BackHash, then TransObject
 * for each needed key, then TransFinish, which swaps the new table in and drops entries not
 * carried over.
 */
package Object;

import HD.tool.ImageReader;

import Object.Data.AniConAngData;
import Object.Data.AniConMAData;
import Object.Data.AnimationConnectData;
import Object.Data.AnimationData;
import Object.Data.BinData;
import Object.Data.FlipImageConnectData;
import Object.Data.ImageConnectData;
import Object.Data.MapConnectData;
import Object.Data.SingleImageData;
import Object.Data.TransparentData;
import Object.Sprite.AniConAngSprite;
import Object.Sprite.AniConMASprite;
import Object.Sprite.AnimationConnectSprite;
import Object.Sprite.AnimationSprite;
import Object.Sprite.BinSprite;
import Object.Sprite.FlipImageConnectSprite;
import Object.Sprite.ImageConnectSprite;
import Object.Sprite.MapConnectSprite;
import Object.Sprite.SingleImageSprite;
import Object.Sprite.TransparentSptite;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import main.GameManage;

import other.Picture2;
import other.PictureControl;
import other.Tools;

import streamPack.GameDataInputStream;

public class ObjectManage {

    /**
     * Live object table, keyed by String.valueOf of the 1-based object number.
     */
    private Hashtable Ht;
    private String address;
    /**
     * Table being built during a scene change; null outside the BackHash to TransFinish sequence.
     */
    private Hashtable BackHt;

    public ObjectManage(String str) {
        address = str;
        Ht = new Hashtable();
        // The instance is not kept; getShell later calls PictureControl.getPicture directly.
        new PictureControl();
    }

    /**
     * Here type is the zero-based block index and the result is not cached. Returns null if
     * decoding throws, after printing the trace.
     */
    public MapShell getObject(int type) {
        MapShell mapshell = null;
        try {
            ByteArrayInputStream bais = getByteArray(address, type);
            GameDataInputStream da = new GameDataInputStream(bais);
            mapshell = getShell(da);
            da.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapshell;
    }

    /**
     * type is 1-based: 0 is ignored, and block type - 1 is loaded and stored under
     * String.valueOf(type) unless that key is already present. An IOException leaves the table
     * unchanged without any report.
     */
    public void AddIntoObject(int type) {
        if (type == 0) {
            return;
        }
        if (checkObj(String.valueOf(type))) {
            return;
        }
        try {
            ByteArrayInputStream bais = getByteArray(address, type - 1);
            GameDataInputStream da = new GameDataInputStream(bais);
            MapShell mapshell = getShell(da);
            Ht.put(String.valueOf(type), mapshell);
            da.close();
        } catch (IOException e) {

        }

    }

    /**
     * Works like AddIntoObject but stores into BackHt, so BackHash must have run first. The
     * duplicate check is against Ht, which TransObject has already ruled out.
     */
    private void AddBackObject(int type) {
        if (type == 0) {
            return;
        }
        if (checkObj(String.valueOf(type))) {
            return;
        }
        try {
            ByteArrayInputStream bais = getByteArray(address, type - 1);
            GameDataInputStream da = new GameDataInputStream(bais);
            MapShell mapshell = getShell(da);
            BackHt.put(String.valueOf(type), mapshell);
            da.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes every block in sequence instead of seeking each one. After the count byte it skips
     * the whole offset table, (count + 1) * 4 bytes, e.g. 20 for a count of 4. It then reads the
     * blocks in file order and stores block i under key i + 1.
     */
    public void getObject() throws IOException {

        GameDataInputStream da = new GameDataInputStream(
                GameManage.getLocalResourceAsStream(address));
        byte len = da.readByte();
        int size = 0;

        // Masks to read the count as unsigned, so a stored byte of -1 means 255 objects.
        int j = len & 0xff;
        da.skip(((j + 1) << 2));
        while (size < j) {
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    da.readByteArray());
            GameDataInputStream dis = new GameDataInputStream(bais);
            MapShell mapshell = getShell(dis);
            Ht.put(String.valueOf(size + 1), mapshell);
            size++;
        }
        da.close();

    }

    /**
     * The first byte selects the layout. Each case reads its sprite arrays and then hands the rest
     * of the stream to an ObjectData subclass, so the read order must match the file exactly.
     * Image numbers are read as unsigned bytes and loaded as "<n>.png". An unknown type byte
     * yields null.
     */
    private MapShell getShell(GameDataInputStream dis) throws IOException {
        MapShell mapshell = null;
        Image[] img;
        byte type = dis.readByte();
        switch (type) {
            default:
                break;
            case 0: {
                int img1 = dis.readByte() & 0xff;
                Image img11 = ImageReader.getImage(img1 + ".png", 45);
                // The placement data gets this image's height; the multi-image cases below pass
                // the height of their first image instead.
                mapshell = new MapShell(new SingleImageData(dis, img11.getHeight()),
                        new SingleImageSprite(img11));
                return mapshell;
            }
            case 1: { // type = 1

                byte[] temp = dis.readByteArray();
                img = new Image[temp.length];
                for (int k = 0; k < img.length; k++) {
                    img[k] = ImageReader.getImage((temp[k] & 0xff) + ".png", 45);

                }
                short[][] sh;

                sh = dis.readPlanarShortArray();

                mapshell = new MapShell(new ImageConnectData(dis,
                        img[0].getHeight()), new ImageConnectSprite(img, sh));
                return mapshell;
            }
            case 2: {
                byte[] temp1 = dis.readByteArray();
                img = new Image[temp1.length];
                for (int k = 0; k < img.length; k++) {
                    img[k] = ImageReader.getImage((temp1[k] & 0xff) + ".png", 45);
                }
                byte[][] b1 = dis.readPlanarByteArray();

                byte[] b2 = dis.readByteArray();
                mapshell = new MapShell(new FlipImageConnectData(dis,
                        img[0].getHeight()), new FlipImageConnectSprite(img,
                        b1, b2));
                return mapshell;
            }
            case 3: {

                byte[] temp2 = dis.readByteArray();

                img = new Image[temp2.length];
                for (int k = 0; k < img.length; k++) {
                    img[k] = ImageReader.getImage((temp2[k] & 0xff) + ".png", 45);
                }
                byte[][] mine = dis.readPlanarByteArray();
                byte[][] center = dis.readPlanarByteArray();
                byte leng = dis.readByte();
                // A count byte says how many planar arrays follow, one per slot of allData.
                byte[][][] allData = new byte[leng][][];
                for (int l = 0; l < allData.length; l++) {
                    allData[l] = dis.readPlanarByteArray();
                }
                mapshell = new MapShell(new AnimationConnectData(dis,
                        img[0].getHeight()), new AnimationConnectSprite(img, mine,
                        center, allData));
                return mapshell;
            }
            case 4: {
                int imgTemp = dis.readByte() & 0xff;
                Image img1 = ImageReader.getImage(imgTemp + ".png", 45);
                byte[][] temp = dis.readPlanarByteArray();
                // Unlike the other cases, the placement data here receives the row count of temp
                // rather than an image height.
                mapshell = new MapShell(new MapConnectData(dis, temp.length),
                        new MapConnectSprite(img1, temp));
                return mapshell;
            }
            case 5: {
                byte[] temp11 = dis.readByteArray();
                // For first image numbers 0, 2, 4 and 7, the entry at index
                // Tools.getRandom(length) is copied over the whole list, so every frame shows that
                // one image. E.g. [2, 5, 9] with index 1 becomes [5, 5, 5].
                switch (temp11[0]) {
                    default:
                        break;

                    case 0:
                    case 2:
                    case 4:
                    case 7:
                        int ran = Tools.getRandom(temp11.length);
                        byte tempimg = temp11[ran];
                        for (ran = 0; ran < temp11.length; ran++) {
                            temp11[ran] = tempimg;
                        }
                        break;
                }

                img = new Image[temp11.length];
                for (int k = 0; k < img.length; k++) {
                    img[k] = ImageReader.getImage((temp11[k] & 0xff) + ".png", 45);
                }
                byte[] temp1 = dis.readByteArray();
                byte[][] ydata = dis.readPlanarByteArray();
                mapshell = new MapShell(new AnimationData(dis, img[0].getHeight()),
                        new AnimationSprite(img, temp1, ydata));
                return mapshell;
            }
            case 6:
                mapshell = new MapShell(new TransparentData(dis),
                        new TransparentSptite());
                return mapshell;

            case 7: {
                byte[] temp2 = dis.readByteArray();
                img = new Image[temp2.length];
                for (int k = 0; k < img.length; k++) {
                    img[k] = ImageReader.getImage((temp2[k] & 0xff) + ".png", 45);
                }
                byte[][] yData = dis.readPlanarByteArray();
                byte[][] xarray = dis.readPlanarByteArray();
                byte[][] widthData = dis.readPlanarByteArray();
                byte[][] centerydata = dis.readPlanarByteArray();
                byte[][] centerxdata = dis.readPlanarByteArray();
                byte leng = dis.readByte();
                byte[][][] allData = new byte[leng][][];
                for (int l = 0; l < allData.length; l++) {

                    allData[l] = dis.readPlanarByteArray();
                }
                mapshell = new MapShell(new AniConAngData(dis,
                        img[0].getHeight()), new AniConAngSprite(img, yData,
                        xarray, allData, widthData, centerydata, centerxdata));
                return mapshell;
            }
            case 8: {
                try {
                    byte[][] indexs = dis.readPlanarByteArray();
                    // Each row of image numbers gets its own image array, giving a ragged
                    // two-dimensional image table.
                    Image[][] imgNor = new Image[indexs.length][];
                    for (int i = 0; i < indexs.length; i++) {
                        if (imgNor[i] == null) {
                            imgNor[i] = new Image[indexs[i].length];
                        }
                        for (int j = 0; j < imgNor[i].length; j++) {
                            imgNor[i][j] = ImageReader.getImage((indexs[i][j] & 0xff) + ".png", 45);
                        }
                    }
                    byte[][] offXs = dis.readPlanarByteArray();
                    byte[][] offYs = dis.readPlanarByteArray();
                    byte[][] transFlag = dis.readPlanarByteArray();
                    byte WH = dis.readByte();
                    // WH gives how many planar arrays of width/height data follow.
                    byte[][][] offWHs = new byte[WH][][];
                    for (int j = 0; j < WH; j++) {
                        offWHs[j] = dis.readPlanarByteArray();
                    }
                    byte[][] offCXs = dis.readPlanarByteArray();
                    byte[][] offCYs = dis.readPlanarByteArray();
                    mapshell = new MapShell(new AniConMAData(dis,
                            imgNor[0][0].getHeight()), new AniConMASprite(imgNor,
                            offXs, offYs, offCXs, offCYs, offWHs, transFlag));
                    return mapshell;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 读取失败时继续按二进制图片处理
            case 9:
                int len = dis.readByte();
                len = len & 0xff;
                // The unsigned byte selects the picture file by number, e.g. 12 gives
                // /res/source/object12.img.
                Picture2 p = PictureControl.getPicture("/res/source/object" + len
                        + ".img");
                p.setPlayTime(-1);
                mapshell = new MapShell(new BinData(dis, p.getHeightPic()),
                        new BinSprite(p));
                return mapshell;
        }
        return mapshell;
    }

    /**
     * Returns the block at a zero-based index, or null when the index is not below the count byte.
     * After the count it skips index * 4 bytes to that entry's 4-byte offset, reads it, and skips
     * that many bytes counted from just after the entry. E.g. index 2 reads the int at byte 9. The
     * finally closes the stream on the null return and on exceptions as well.
     */
    private ByteArrayInputStream getByteArray(String str, int index)
            throws IOException {

        GameDataInputStream da = new GameDataInputStream(
                GameManage.getLocalResourceAsStream(str));
        ByteArrayInputStream bais = null;
        try {
            if (index > (da.readByte() & 0xff) - 1) {

                return null;
            }
            da.skip(index << 2);

            da.skip(da.readInt());

            bais = new ByteArrayInputStream(da.readByteArray());
        } finally {
            da.close();
        }
        return bais;
    }

    /**
     * Returns the live table, not a copy, so callers' changes affect this manager.
     */
    public Hashtable gethashobj() {
        return Ht;
    }

    public boolean checkObj(String str) {
        if (Ht.containsKey(str)) {
            return true;
        }
        return false;

    }

    public void addObj(String key, Object obj) {
        Ht.put(key, obj);

    }

    /**
     * Hashtable.get throws NullPointerException for a null key, and Ht is null after Htclear; both
     * cases return null here.
     */
    public Object getObj(String str) {
        try {
            return Ht.get(str);
        } catch (Exception e) {
            return null;
        }

    }

    // 创建一个新的Hashtable 用来转换场景！
    public void BackHash() {
        BackHt = new Hashtable();
    }

    /**
     * 转换场景，当在旧的Hashtable里取得元素后则在新的Hashtable中添加一个该项的引用，找不到该元素时则创建一个新的元素
     */
    public void TransObject(int type) {
        // An existing shell is shared by reference into the new table; only missing keys are
        // decoded from the resource.
        String key = String.valueOf(type);
        if (checkObj(key)) {
            BackHt.put(key, getObj(key));
        } else {
            AddBackObject(type);
        }

    }

    /**
     * 转换完成之后， 用新的Hashtable 替换旧的Hashtable
     */
    public void TransFinish() {
        // Clearing the old table drops every entry TransObject did not carry over. Calling this
        // without BackHash leaves Ht null.
        Ht.clear();
        Ht = BackHt;
        BackHt = null;

    }

    public void removeimg(String key) {
        Ht.remove(key);

    }

    public void removeimg(String[] str) {
        for (int i = str.length - 1; i >= 0; i--) {
            removeimg(str[i]);
        }

    }

    /**
     * Drops the table reference itself; objclear checks for the null this leaves.
     */
    public void Htclear() {
        Ht = null;
    }

    public void objclear() {

        if (Ht != null) {
            // Removes keys one by one while enumerating, then clear() empties the table
            // regardless.
            Enumeration e = Ht.keys();
            String key;
            while (e.hasMoreElements()) {
                key = (String) e.nextElement();
                Ht.remove(key);
            }
            Ht.clear();

        }

    }

    /**
     * Re-decodes every block through getObject, overwriting entries with the same keys and leaving
     * other keys in place.
     */
    public void TransAndroid() throws IOException {
        getObject();

    }

    public void clear() {
        objclear();

    }

}

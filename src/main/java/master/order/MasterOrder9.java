/*
 * Encodes order 0x09 as a writeUTF string followed by an int parsed from the second field. A
 * non-numeric or out-of-range number throws, and parse returns null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * 输入字符串,数值
 */
public class MasterOrder9 extends MasterOrder {

    public byte[] parse(String orderContent) {
        try {
            String[] strs = getString(orderContent, 2);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(bos);
            dos.writeUTF(strs[0]);
            dos.writeInt(Integer.parseInt(strs[1]));
            byte[] data = bos.toByteArray();
            bos.close();
            dos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte getID() {
        return 0x09;
    }
}

/*
 * Encodes order 0x06, whose single field is any string, as one writeUTF string; any failure is
 * printed and null returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * 输入任意字符串
 *
 */
public class MasterOrder6 extends MasterOrder {

    public byte[] parse(String orderContent) {
        try {
            // Only the first field from getString is sent.
            String[] strs = getString(orderContent, 1);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(bos);
            dos.writeUTF(strs[0]);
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
        return 0x06;
    }
}

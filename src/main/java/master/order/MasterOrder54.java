/*
 * Encodes order 0x36 from two fields split out by getString: a byte flag, followed by an int only
 * when the flag is 1.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder54 extends MasterOrder {
    public byte[] parse(String orderContent) {
        try {
            String[] strs = getString(orderContent, 2);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(bos);
            // A flag outside -128..127 or a non-numeric field throws, and the catch below turns
            // any failure into a null result.
            byte local = Byte.parseByte(strs[0]);
            dos.writeByte(local);
            if (local == 1) {
                dos.writeInt(Integer.parseInt(strs[1]));
            }
            byte[] data = bos.toByteArray();
            bos.close();
            dos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Splits on commas into length slots, so "1,20" gives {"1","20"}. A trailing comma leaves the
     * last slot null, and more fields than slots throw ArrayIndexOutOfBoundsException.
     */
    private String[] getData(String orderContent, int length) {
        String[] retDATA = new String[length];
        char[] tmpData = orderContent.toCharArray();
        byte index = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tmpData.length; i++) {
            char t = tmpData[i];
            if (t == ',') {
                retDATA[index] = sb.toString();
                sb = new StringBuffer();
                index++;
                continue;
            }
            sb.append(t);
            if (i == tmpData.length - 1) {
                retDATA[index] = sb.toString();
            }
        }
        return retDATA;
    }

    @Override
    public byte getID() {
        return 0x36;
    }
}

/*
 * Encodes order 0x08: a writeUTF string followed by five comma-separated numbers, written as byte,
 * byte, byte, int, byte. Any failure yields null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * 输入一个字符串和五个以逗号分隔的数值
 */
public class MasterOrder8 extends MasterOrder {

    public byte[] parse(String orderContent) {
        try {
            String[] strs = getString(orderContent, 2);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(bos);
            dos.writeUTF(strs[0]);
            // For "1,2,3,400,5" the values 1, 2, 3 and 5 go out through writeByte and 400 through
            // writeInt.
            int[] data = getData(strs[1]);
            dos.writeByte(data[0]);
            dos.writeByte(data[1]);
            dos.writeByte(data[2]);
            dos.writeInt(data[3]);
            dos.writeByte(data[4]);
            byte[] retData = bos.toByteArray();
            bos.close();
            dos.close();
            return retData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills exactly five slots. Fewer fields leave a null that parseInt rejects, more than five
     * overflow the array, and an empty field between commas fails parsing; each case throws into
     * the caller's catch.
     */
    private int[] getData(String orderContent) {
        String[] strs = new String[5];
        char[] tmpData = orderContent.toCharArray();
        byte index = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tmpData.length; i++) {
            char t = tmpData[i];
            if (t == ',') {
                strs[index] = sb.toString();
                sb = new StringBuffer();
                index++;
                continue;
            }
            sb.append(t);
            if (i == tmpData.length - 1) {
                strs[index] = sb.toString();
            }
        }
        int[] ints = new int[strs.length];
        for (int i = 0; i < strs.length; i++) {
            ints[i] = Integer.parseInt(strs[i]);
        }
        return ints;
    }

    public byte getID() {
        return 0x08;
    }
}

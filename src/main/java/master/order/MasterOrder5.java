package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder5 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 1);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(
                    byteStream);

            int[] values = getData(fields[0]);

            out.writeInt(values[0]);
            out.writeShort(values[1]);
            out.writeShort(values[2]);

            byte[] bytes = byteStream.toByteArray();

            byteStream.close();
            out.close();

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits on ',' into three slots and converts them to ints: "100,2,3" gives {100,2,3}. Fewer
     * values leave a null slot that parseInt rejects. A fourth value overflows the array.
     */
    private int[] getData(String text) {
        String[] parts = new String[3];
        char[] chars = text.toCharArray();

        StringBuffer buffer = new StringBuffer();
        byte index = 0;

        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];

            if (c == ',') {
                parts[index] = buffer.toString();
                buffer = new StringBuffer();
                index = (byte) (index + 1);
            } else {
                buffer.append(c);

                if (i == chars.length - 1) {
                    parts[index] = buffer.toString();
                }
            }
        }
        int[] values = new int[3];

        for (int j = 0; j < values.length; j++) {
            values[j] = Integer.parseInt(parts[j]);
        }
        return values;
    }

    @Override
    public byte getID() {
        return 5;
    }
}

package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder36 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 2);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(
                    byteStream);

            out.writeUTF(fields[0]);

            int[] values = getData(fields[1]);

            // These lines run only when getData has produced six valid ints, because getData
            // throws for any other count.
            out.writeShort(values[0]);
            out.writeShort(values[1]);
            out.writeShort(values[2]);
            out.writeShort(values[3]);
            out.writeShort(values[4]);
            out.writeShort(values[5]);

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
     * Splits on ',' into six fixed slots; "1,2,3,4,5,6" gives {1..6}. A seventh value overflows
     * the array, and a trailing comma or too few values leaves a null slot that parseInt rejects.
     * Both errors reach parse's catch.
     */
    private int[] getData(String text) {
        String[] parts = new String[6];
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
        int[] values = new int[6];

        for (int j = 0; j < values.length; j++) {
            values[j] = Integer.parseInt(parts[j]);
        }
        return values;
    }

    @Override
    public byte getID() {
        return 36;
    }
}

package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder4 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 2);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(
                    byteStream);

            out.writeUTF(fields[0]);

            // The UTF string is already in the buffer when this parsing runs. On failure that
            // buffer is simply dropped, because parse returns null.
            int[] values = getData(fields[1]);

            out.writeInt(values[0]);
            out.writeByte(values[1]);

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
     * Comma split into two slots, then conversion to ints: "7,3" gives {7,3}. With no comma,
     * parts[1] stays null and parseInt throws. With two commas the index reaches 2 and the store
     * throws.
     */
    private int[] getData(String text) {
        String[] parts = new String[2];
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
        int[] values = new int[2];

        for (int j = 0; j < values.length; j++) {
            values[j] = Integer.parseInt(parts[j]);
        }
        return values;
    }

    @Override
    public byte getID() {
        return 4;
    }
}

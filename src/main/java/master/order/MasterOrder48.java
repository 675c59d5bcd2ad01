package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder48 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 3);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(byteStream);

            String[] values = getData(fields[0]);
            // Byte.parseByte limits the first value of each pair to -128 to 127.
            out.writeByte(Byte.parseByte(values[0]));
            out.writeInt(Integer.parseInt(values[1]));

            values = getData(fields[1]);
            out.writeByte(Byte.parseByte(values[0]));
            out.writeInt(Integer.parseInt(values[1]));

            values = getData(fields[2]);
            out.writeByte(Byte.parseByte(values[0]));
            out.writeInt(Integer.parseInt(values[1]));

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
     * Splits on ',' into two slots: "3,500" gives {"3","500"}. Slot 1 stays null without a comma.
     * A second comma indexes past the array.
     */
    private String[] getData(String text) {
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
        return parts;
    }

    @Override
    public byte getID() {
        return 48;
    }
}

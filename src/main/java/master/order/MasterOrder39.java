package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder39 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 2);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(
                    byteStream);

            out.writeUTF(fields[0]);

            String[] values = getData(fields[1]);

            // If the pair has no comma, values[1] is null and parseInt(null) throws
            // NumberFormatException.
            out.writeInt(Integer.parseInt(values[0]));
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
     * Splits on ',' into two slots: "5,9" gives {"5","9"}. A second comma moves the index to 2, so
     * the next store throws. A trailing comma, as in "5,", leaves slot 1 null. No numeric check
     * happens here.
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
        return 39;
    }
}

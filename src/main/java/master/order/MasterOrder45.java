package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder45 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            // The same count sets how many fields getString returns and how many times the loop
            // runs.
            int count = length(input);
            String[] fields = getString(input, count);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(byteStream);

            out.writeByte(count);
            for (int j = 0; j < count; j++) {
                String[] values = getData(fields[j]);
                out.writeInt(Integer.parseInt(values[0]));
                // Short.parseShort rejects values outside -32768 to 32767, which ends the call
                // with null.
                out.writeShort(Short.parseShort(values[1]));
            }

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
     * Two-slot comma split: "40,5" gives {"40","5"}. A missing comma leaves slot 1 null and makes
     * the parse above throw. A second comma throws ArrayIndexOutOfBoundsException.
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
        return 45;
    }
}

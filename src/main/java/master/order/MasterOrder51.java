package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Writes the first five fields as strings and the sixth as a byte, in that order. A sixth field
 * outside -128..127 makes parse return null.
 */
public class MasterOrder51 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 6);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(byteStream);

            out.writeUTF(fields[0]);
            out.writeUTF(fields[1]);
            out.writeUTF(fields[2]);
            out.writeUTF(fields[3]);
            out.writeUTF(fields[4]);
            out.writeByte(Byte.parseByte(fields[5]));

            byte[] bytes = byteStream.toByteArray();

            byteStream.close();
            out.close();

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte getID() {
        return 51;
    }
}

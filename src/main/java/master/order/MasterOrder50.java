package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Writes string, byte, string, string in field order. The second field must fit -128..127 or
 * Byte.parseByte throws and parse returns null.
 */
public class MasterOrder50 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 4);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(byteStream);

            out.writeUTF(fields[0]);
            out.writeByte(Byte.parseByte(fields[1]));
            out.writeUTF(fields[2]);
            out.writeUTF(fields[3]);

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
        return 50;
    }
}

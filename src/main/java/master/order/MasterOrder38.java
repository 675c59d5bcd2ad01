package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Writes one field as a UTF string. On any exception the stack trace is printed and null is
 * returned.
 */
public class MasterOrder38 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 1);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(
                    byteStream);

            out.writeUTF(fields[0]);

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
        return 38;
    }
}

package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Encodes one field as a single byte.
 */
public class MasterOrder40 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 1);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(
                    byteStream);

            // Byte.parseByte rejects text outside -128..127. The exception makes parse return
            // null.
            out.writeByte(Byte.parseByte(fields[0]));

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
        return 40;
    }
}

package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Writes three strings in field order. The byte layout is fixed by this order, so moving a line
 * changes the output.
 */
public class MasterOrder44 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 3);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(
                    byteStream);

            out.writeUTF(fields[0]);
            out.writeUTF(fields[1]);
            out.writeUTF(fields[2]);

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
        return 44;
    }
}

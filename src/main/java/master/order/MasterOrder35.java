/*
 * Turns a three-field order string into bytes: a UTF string, an int, then a table of rows from
 * getData. The table is written as its row count, followed by a short and a byte for each row. If
 * anything throws, the trace is printed and parse returns null, so callers never get a partial
 * array.
 */
package master.order;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import streamPack.GameDataOutputStream;

public class MasterOrder35 extends MasterOrder {

    @Override
    public byte[] parse(String input) {
        try {
            String[] fields = getString(input, 3);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(byteStream);

            out.writeUTF(fields[0]);
            // Integer.parseInt throws NumberFormatException on non-numeric or out-of-range text,
            // which is handled by the catch below.
            out.writeInt(Integer.parseInt(fields[1]));

            int[][] rows = getData(fields[2]);
            out.writeInt(rows.length);

            // Only the first two values of a row are written and any extra values are ignored. A
            // one-value row throws ArrayIndexOutOfBoundsException, so the whole call returns null.
            for (int i = 0; i < rows.length; i++) {
                out.writeShort(rows[i][0]);
                out.writeByte(rows[i][1]);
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

    // Splits text like "1,2|3,4" into rows separated by '|' and values separated by ','.
    private int[][] getData(String text) {
        // Tracing "1,2|3,4": the '|' closes row [1,2], and '4', being the last character, closes
        // row [3,4]. A row is stored only on '|' or at a last character other than a separator, so
        // "1,2," loses its final row and empty text gives zero rows.
        Vector rows = new Vector();
        Vector row = new Vector();

        char[] chars = text.toCharArray();
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];

            if (c == ',') {
                row.addElement(buffer.toString());
                buffer = new StringBuffer();
            } else if (c == '|') {
                row.addElement(buffer.toString());
                rows.addElement(row);

                buffer = new StringBuffer();
                row = new Vector();
            } else {
                buffer.append(c);

                if (i == chars.length - 1) {
                    row.addElement(buffer.toString());
                    rows.addElement(row);
                }
            }
        }

        int size = rows.size();
        int[][] values = new int[size][];

        for (int k = 0; k < size; k++) {
            Vector current = (Vector) rows.elementAt(k);
            values[k] = new int[current.size()];

            for (int i1 = 0; i1 < current.size(); i1++) {
                // An empty value, as in "1,,2", reaches parseInt as "" and throws, which ends the
                // call in parse's catch.
                values[k][i1] = Integer.parseInt((String) current.elementAt(i1));
            }
        }

        return values;
    }

    @Override
    public byte getID() {
        return 35;
    }
}

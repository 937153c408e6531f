package ui2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The items of a request, strings and int values, in the order written.
 */
public final class Packet {

    private final Vector items = new Vector();

    public void writeString(String value) {
        items.addElement(value);
    }

    public void writeValue(int value) {
        items.addElement(new Integer(value));
    }

    /** The item count, then each item: tag 's' and UTF text, or tag 'i' and an int. */
    void writeTo(DataOutputStream out) throws IOException {
        // The count is written as a short, so only its low 16 bits are sent.
        out.writeShort(items.size());
        for (int i = 0; i < items.size(); i++) {
            Object item = items.elementAt(i);
            // Anything that is not an Integer is written as a string; only the two writers add
            // items.
            if (item instanceof Integer) {
                out.writeByte('i');
                out.writeInt(((Integer) item).intValue());
            } else {
                out.writeByte('s');
                // writeUTF uses a two-byte length, so one string is at most 65535 encoded bytes.
                out.writeUTF((String) item);
            }
        }
    }
}

package app.popup;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The strings sent with an action, in the order added.
 */
public final class StringList {

    private final Vector strings = new Vector();

    public void add(String value) {
        strings.addElement(value);
    }

    /** Writes the count, then each string with its tag 's' */
    void write(DataOutputStream out) throws IOException {
        // The count goes out as a 2-byte short.
        out.writeShort(strings.size());
        for (int i = 0; i < strings.size(); i++) {
            out.writeByte('s');
            // writeUTF prefixes a 2-byte length and throws for a string over 65535 encoded bytes.
            out.writeUTF((String) strings.elementAt(i));
        }
    }
}

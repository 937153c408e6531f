package app.popup;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Connection to the game server, at the URL in the system property "server" (for example
 * socket://localhost:7000). A message is its kind (1 values, 2 action), two codes and a
 * StringList.
 */
public final class Network {

    /**
     * Made on first use and never replaced, even when the connection failed.
     */
    private static Network instance;
    private DataOutputStream out;

    private Network() {
        try {
            // If the property is absent or the open fails, out stays null and every later message
            // is printed and dropped.
            final StreamConnection connection =
                    (StreamConnection) Connector.open(System.getProperty("server"));
            out = connection.openDataOutputStream();
        } catch (final Exception e) {
            System.out.println("Network: no connection: " + e);
        }
    }

    /** Gets the connection, made once on the first call */
    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    /** Sends values for an object */
    public void sendValues(short objectID, String[] values) {
        final StringList list = new StringList();
        for (int i = 0; i < values.length; i++) {
            list.add(values[i]);
        }
        write(1, objectID, 0, list);
    }

    /** Sends an action on an object */
    public void sendAction(short action, short objectID, StringList list) {
        write(2, action, objectID, list);
    }

    /* A message that cannot be sent is printed and dropped */
    private void write(int kind, int first, int second, StringList list) {
        try {
            if (out == null) {
                throw new IOException("not connected");
            }
            // The header is three 2-byte shorts, the kind and then both codes, followed by the
            // list. Only the low 16 bits of each int are written.
            out.writeShort(kind);
            out.writeShort(first);
            out.writeShort(second);
            list.write(out);
            out.flush();
        } catch (final IOException e) {
            System.out.println("Network: not sent: " + e);
        }
    }
}

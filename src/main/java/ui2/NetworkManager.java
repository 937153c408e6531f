package ui2;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The client's link to the game server, at the URL in the system property "server" (such as
 * socket://localhost:7000). Each message is its kind (1 texts, 2 request), two codes and the
 * items of a Packet.
 */
public final class NetworkManager {

    private static NetworkManager instance;
    private DataOutputStream out;

    private NetworkManager() {
        try {
            // Read only on the first getInstance call; changing the property afterwards has no
            // effect.
            StreamConnection connection = (StreamConnection) Connector.open(System.getProperty("server"));
            out = connection.openDataOutputStream();
        } catch (Exception e) {
            System.out.println("NetworkManager: cannot connect: " + e);
        }
    }

    /** Connects on the first call; a failed connection is not tried again. */
    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void sendTexts(short code, String[] texts) {
        Packet packet = new Packet();
        for (int i = 0; i < texts.length; i++) {
            packet.writeString(texts[i]);
        }
        // A texts message always carries 0 as its second code.
        send(1, code, 0, packet);
    }

    public void sendRequest(short type, short code, Packet packet) {
        send(2, type, code, packet);
    }

    /** A send that fails is printed and dropped. */
    private void send(int kind, int first, int second, Packet packet) {
        try {
            if (out == null) {
                throw new IOException("not connected");
            }
            // The header is three shorts: kind, first, second. writeShort keeps only the low 16
            // bits of each int.
            out.writeShort(kind);
            out.writeShort(first);
            out.writeShort(second);
            packet.writeTo(out);
            // Flushed so that the whole message is pushed out before send returns.
            out.flush();
        } catch (IOException e) {
            System.out.println("NetworkManager: message dropped: " + e);
        }
    }
}

/*
 * Stand-in for the game server, which is not part of this project. It accepts clients one after
 * another on the port given and prints each message it receives, decoded, one line each:
 * "texts CODE [items]" or "request TYPE CODE [items]". It answers nothing.
 *
 * Run: java stubs/GameServer.java PORT
 */

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer {

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("listening on " + server.getLocalPort());
        while (true) {
            try (Socket client = server.accept()) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                while (true) {
                    System.out.println(readMessage(in));
                }
            } catch (EOFException e) {
                // the client closed its connection
            } catch (IOException e) {
                System.out.println("client dropped: " + e);
            }
        }
    }

    /** Kind (1 texts, 2 request), first code, second code, item count, then the items. */
    static String readMessage(DataInputStream in) throws IOException {
        int kind = in.readShort();
        int first = in.readShort();
        int second = in.readShort();
        int count = in.readShort();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                items.append(", ");
            }
            int tag = in.readByte();
            if (tag == 's') {
                items.append(in.readUTF());
            } else if (tag == 'i') {
                items.append(in.readInt());
            } else {
                throw new IOException("unknown item tag " + tag);
            }
        }
        if (kind == 1) {
            return "texts " + first + " [" + items + "]";
        }
        return "request " + first + " " + second + " [" + items + "]";
    }
}

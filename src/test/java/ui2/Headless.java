/*
 * Brings up MicroEmulator's J2SE device with no window and runs stubs/GameServer.java as a child
 * process for the tests. startDevice must run before anything creates a canvas, image or font.
 * startServer launches the server, copies its output into a queue on a daemon thread and sets the
 * "server" system property from the first line. NetworkManager reads that property only when it
 * first connects, so sends must come after startServer. Tests then call serverLine to take the
 * server's lines one by one, in the order they were printed.
 */
package ui2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test support: MicroEmulator's device without a window, and stubs/GameServer.java run as the
 * server, whose printed lines the tests read.
 */
public final class Headless {

    /**
     * Unbounded, so the reader thread never blocks on add, and lines stay in arrival order.
     */
    private static final BlockingQueue<String> serverLines = new LinkedBlockingQueue<String>();

    /** Sets up the device so that canvases, images and fonts work. */
    public static void startDevice() {
        final J2SEDevice device = new J2SEDevice();
        final DisplayComponent component = new NoUiDisplayComponent();
        final InputMethod inputMethod = new J2SEInputMethod();
        final FontManager fontManager = new J2SEFontManager();
        // Each getter hands back the same object on every call; the display is built on this
        // context.
        EmulatorContext context = new EmulatorContext() {
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);

            public DisplayComponent getDisplayComponent() {
                return component;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return display;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            // Resources resolve against this class, so a name without a leading slash is looked up
            // in the ui2 package.
            public InputStream getResourceAsStream(String name) {
                return Headless.class.getResourceAsStream(name);
            }

            // Requests to open a URL or make a call are refused.
            public boolean platformRequest(String url) {
                return false;
            }
        };
        DeviceFactory.setDevice(device);
        device.init(context);
    }

    /** Starts the stand-in server on a free port and points the "server" property at it. */
    public static void startServer() throws Exception {
        // Runs the source file with the running JVM's java launcher; with port 0 the server picks
        // a free port and reports it. Merging stderr means a crash trace also reaches the queue.
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/GameServer.java", "0").redirectErrorStream(true).start();
        // Kills the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
        Thread reader = new Thread() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        serverLines.add(line);
                    }
                } catch (Exception e) {
                    // A read failure goes into the queue as text, so a waiting test sees it
                    // instead of timing out.
                    serverLines.add(e.toString());
                }
            }
        };
        // Daemon, so this thread does not keep the JVM alive after the tests end.
        reader.setDaemon(true);
        reader.start();
        String first = serverLine();
        System.setProperty("server", "socket://localhost:" + first.substring("listening on ".length()));
    }

    /** The next line the server printed, or null after twenty seconds. */
    public static String serverLine() throws InterruptedException {
        // On timeout this gives null, so an assertEquals on the expected line fails instead of
        // hanging.
        return serverLines.poll(20, TimeUnit.SECONDS);
    }
}

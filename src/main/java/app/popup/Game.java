package app.popup;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import ui2.Font;

/**
 * The game's canvas. Screen metrics, keys and pointer are kept in statics; every frame the open
 * panels are updated and painted, and the notice over them.
 */
public class Game extends Canvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * Height of every panel title bar, of the soft-key bar and of the notice's title band.
     */
    public static int titleHeight = 20;
    public static boolean touchScreen;
    public static boolean smallScreen;

    /** Pressed keys until released: 2 up, 8 down, 4 left, 6 right, 5 fire, 10/11 soft keys */
    public static boolean[] keys = new boolean[12];
    public static int pointerX;
    public static int pointerY;
    /** Set by a tap until a handler consumes it */
    public static boolean pointerPressed;
    /** True while the pointer is held down */
    public static boolean pointerDown;

    public static PromptDialog activeMenu;
    public static PromptDialog activePrompt;
    public static int currentScreen = 0;
    public static int mainScreen = 1;

    /** The display of the game; the editors use it too */
    public static Display display;

    static String notice;
    private static Icon noticeIcon;
    private int downX;
    private int downY;

    /** Creates the canvas and shows it full screen */
    public Game(MIDlet midlet) {
        display = Display.getDisplay(midlet);
        setFullScreenMode(true);
        display.setCurrent(this);
        // Read after full-screen mode is set, so the metrics cover the whole canvas.
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        touchScreen = hasPointerEvents();
        // A screen under 230 pixels high counts as small.
        smallScreen = screenHeight < 230;
        // Started last, so the first frames see the metrics already set.
        new Thread(this).start();
    }

    /** Repaints about every 50 ms */
    public void run() {
        // Never ends: the canvas repaints about 20 times a second for the life of the app.
        while (true) {
            repaint();
            try {
                Thread.sleep(50);
            } catch (final InterruptedException e) {
                // go on
            }
        }
    }

    protected void paint(Graphics g) {
        // Panels may leave a translation or clip behind, so painting starts from the whole screen.
        resetClip(g);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // the notice is modal: a soft key, fire or tap closes it, and the panels wait
        if (notice != null && (keys[10] || keys[11] || keys[5] || pointerPressed)) {
            notice = null;
            // The closing keys and tap are cleared before the panels update, so the press that
            // closes the notice is not also taken as a command.
            releaseKey(10);
            releaseKey(11);
            releaseKey(5);
            pointerPressed = false;
        }
        // The menu is updated and painted before the prompt, so the prompt is drawn over it.
        if (activeMenu != null && notice == null) {
            activeMenu.update();
        }
        if (activeMenu != null) {
            activeMenu.render(g);
        }
        if (activePrompt != null && notice == null) {
            activePrompt.update();
        }
        if (activePrompt != null) {
            activePrompt.render(g);
        }
        if (notice != null) {
            paintNotice(g);
        }
    }

    private static void paintNotice(Graphics g) {
        resetClip(g);
        // 20 pixels of margin on each side, and the text wraps 10 pixels inside the frame on each
        // side.
        final int w = screenWidth - 40;
        final String[] text = Font.normal.wrap(notice, w - 20);
        // Title, 10, 15 per line, the icon row and 10: two lines give 20 + 10 + 30 + 20 + 10 = 90.
        final int h = titleHeight + 10 + text.length * 15 + Icon.size + 10;
        final int left = centerX - w / 2;
        final int top = centerY - h / 2;
        Layout.paintFrame(g, left, top, w, h, "");
        for (int i = 0; i < text.length; i++) {
            Font.normal.drawString(g, text[i], centerX, top + titleHeight + 5 + 15 * i, 2, true);
        }
        // showMessage must get a non-null icon, or painting the notice throws.
        Font.normal.drawString(g, noticeIcon.label, centerX, top + h - Icon.size - 5, 2, true);
    }

    protected void keyPressed(int keyCode) {
        // -6 fills slot 10 and -7 slot 11, which Panel reads as the left and right soft keys.
        if (keyCode == -6) {
            keys[10] = true;
        } else if (keyCode == -7) {
            keys[11] = true;
        } else if (keyCode < 0) {
            // digit keys type, so only the negative codes are read as game actions
            final int action = getGameAction(keyCode);
            if (action == UP) {
                keys[2] = true;
            } else if (action == DOWN) {
                keys[8] = true;
            } else if (action == LEFT) {
                keys[4] = true;
            } else if (action == RIGHT) {
                keys[6] = true;
            } else if (action == FIRE) {
                keys[5] = true;
            }
        }
        // Only the topmost panel gets the raw key: the prompt over the menu, and neither while a
        // notice shows.
        final PromptDialog top = (activePrompt != null) ? activePrompt : activeMenu;
        if (top != null && notice == null) {
            top.onKey(keyCode);
        }
    }

    /** Releases a key */
    public static void releaseKey(int key) {
        // key must be 0..11.
        keys[key] = false;
    }

    protected void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        downX = x;
        downY = y;
        pointerDown = true;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    /** Releasing close to where it was pressed is a tap; farther, it was a drag */
    protected void pointerReleased(int x, int y) {
        pointerDown = false;
        // Under 8 pixels on both axes is a tap: a press at 100,100 released at 107,93 taps, but
        // released at 108,100 does not.
        if (Math.abs(x - downX) < 8 && Math.abs(y - downY) < 8) {
            pointerX = x;
            pointerY = y;
            // Only a tap moves the pointer here, because a drag has already moved it.
            pointerPressed = true;
        }
    }

    /** True for a tap, not yet consumed, inside the box */
    public static boolean isPointerInside(int x, int y, int w, int h) {
        // The box is half-open: x and y are inside, x + w and y + h are not.
        return pointerPressed
                && pointerX >= x && pointerX < x + w
                && pointerY >= y && pointerY < y + h;
    }

    /** Undoes the translation and clips to the screen */
    public static void resetClip(Graphics g) {
        // Translating by minus the current translation puts the origin back at 0,0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** Shows a notice over everything */
    public static void showMessage(String text, Icon icon) {
        // Replaces any notice still showing, and it stays until a soft key, fire or a tap.
        notice = text;
        noticeIcon = icon;
    }
}

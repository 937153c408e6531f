package ui2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game's full-screen canvas. It keeps the screen metrics, the keys and the pointer in
 * statics, and each frame updates and draws the open dialogs and the notice on top of them.
 */
public class GameCanvas extends Canvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int titleHeight = 20;
    public static boolean touchMode;
    public static boolean smallScreen;

    /** Set by a key until clearKey: 2 up, 8 down, 4 left, 6 right, 5 fire, 10 and 11 the soft keys. */
    public static boolean[] keyPressed = new boolean[12];
    public static int pointerX;
    public static int pointerY;
    /** Latched by a tap until a handler consumes it. */
    public static boolean pointerPressed;
    /** True while the pointer is down, for dragging. */
    public static boolean pointerHeld;

    public static PromptDialog listDialog;
    public static PromptDialog inputDialog;
    public static int currentState = 0;
    public static int lockedState = 1;

    /** The display the canvas is shown on; editors open on it too. */
    public static Display display;

    static String message;
    private static Sprite messageSprite;
    private int pressX;
    private int pressY;

    public GameCanvas(MIDlet midlet) {
        display = Display.getDisplay(midlet);
        setFullScreenMode(true);
        display.setCurrent(this);
        // Measured after full-screen mode is set, so they cover the whole canvas.
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        touchMode = hasPointerEvents();
        // Below 230 pixels high the screen counts as small.
        smallScreen = screenHeight < 230;
        // The thread starts last, after the metrics are in place.
        new Thread(this).start();
    }

    public void run() {
        // Repaints about 20 times a second and never stops.
        while (true) {
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        // Clears any translation or clip left from the last frame's dialogs.
        resetClip(g);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // While the notice shows, the dialogs below it are drawn but take no input.
        if (message != null && (keyPressed[10] || keyPressed[11] || keyPressed[5] || pointerPressed)) {
            message = null;
            // Cleared before the dialogs update, so the press that closes the notice is not also
            // taken as a command.
            clearKey(10);
            clearKey(11);
            clearKey(5);
            pointerPressed = false;
        }
        // The list dialog updates and draws first, and the input dialog is drawn over it.
        if (listDialog != null && message == null) {
            listDialog.updateState();
        }
        if (listDialog != null) {
            listDialog.draw(g);
        }
        if (inputDialog != null && message == null) {
            inputDialog.updateState();
        }
        if (inputDialog != null) {
            inputDialog.draw(g);
        }
        if (message != null) {
            drawMessage(g);
        }
    }

    private static void drawMessage(Graphics g) {
        resetClip(g);
        int w = screenWidth - 40;
        String[] lines = Font.normal.wrap(message, w - 20);
        // Title, 10, 15 per line, Sprite.defaultHeight and 10.
        int h = titleHeight + 10 + lines.length * 15 + Sprite.defaultHeight + 10;
        int left = centerX - w / 2;
        int top = centerY - h / 2;
        UiUtil.drawFrame(g, left, top, w, h, "");
        for (int i = 0; i < lines.length; i++) {
            Font.normal.drawString(g, lines[i], centerX, top + titleHeight + 5 + i * 15, 2, true);
        }
        // showMessage must be given a sprite, or drawing the notice throws.
        Font.normal.drawString(g, messageSprite.label, centerX, top + h - Sprite.defaultHeight - 5, 2, true);
    }

    protected void keyPressed(int keyCode) {
        // Unmapped codes set no slot, yet still reach the dialog as raw keys.
        int key = -1;
        if (keyCode == -6) {
            key = 10;
        } else if (keyCode == -7) {
            key = 11;
        } else if (keyCode < 0) {
            switch (getGameAction(keyCode)) {
                case UP:
                    key = 2;
                    break;
                case DOWN:
                    key = 8;
                    break;
                case LEFT:
                    key = 4;
                    break;
                case RIGHT:
                    key = 6;
                    break;
                case FIRE:
                    key = 5;
                    break;
            }
        }
        if (key >= 0) {
            keyPressed[key] = true;
        }
        // Only the input dialog gets keys while it is open, and neither dialog gets them while a
        // notice shows.
        PromptDialog top = inputDialog != null ? inputDialog : listDialog;
        if (top != null && message == null) {
            top.handleKey(keyCode);
        }
    }

    public static void clearKey(int key) {
        // key must be 0..11.
        keyPressed[key] = false;
    }

    protected void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        pressX = x;
        pressY = y;
        pointerHeld = true;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    /** A release near where the press began is a tap; a longer move was a drag. */
    protected void pointerReleased(int x, int y) {
        pointerHeld = false;
        // Under 8 pixels on each axis counts as a tap: 100,100 to 107,93 taps, but 100,100 to
        // 108,100 does not.
        if (Math.abs(x - pressX) < 8 && Math.abs(y - pressY) < 8) {
            pointerX = x;
            pointerY = y;
            pointerPressed = true;
        }
    }

    /** True when a tap not yet consumed lies inside the box. */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        // Half-open box: x + w and y + h are outside.
        return pointerPressed && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static void resetClip(Graphics g) {
        // Undoes any translation before clipping to the screen.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** Shows a notice over everything until a soft key, fire or a tap closes it. */
    public static void showMessage(String text, Sprite sprite) {
        // Replaces any notice still up.
        message = text;
        messageSprite = sprite;
    }
}

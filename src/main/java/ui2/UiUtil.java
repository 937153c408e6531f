package ui2;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing and arithmetic helpers shared by the widgets.
 */
public final class UiUtil {

    /** A filled panel with a border and a title bar of GameCanvas.titleHeight. */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, String title) {
        g.setColor(0x203040);
        g.fillRect(x, y, w, h);
        g.setColor(0x406080);
        g.fillRect(x, y, w, GameCanvas.titleHeight);
        g.setColor(0xC0C0C0);
        g.drawRect(x, y, w - 1, h - 1);
        // The title is centred at x + w / 2, three pixels below the top edge.
        Font.normal.drawString(g, title, x + w / 2, y + 3, 2, true);
    }

    /** Keeps value within 0..max; with wrap, a value past one end goes to the other. */
    public static int clamp(int value, int max, boolean wrap) {
        // With wrap and max 4, -1 gives 4 and 5 gives 0. Values further out still land only on an
        // end, not wrapped by the excess.
        if (value < 0) {
            return wrap ? max : 0;
        }
        if (value > max) {
            return wrap ? 0 : max;
        }
        return value;
    }
}

package app.popup;

import javax.microedition.lcdui.Graphics;

import ui2.Font;

/**
 * Layout helpers of the panels.
 */
public final class Layout {

    /** Paints a filled panel with a border and a title bar of Game.titleHeight */
    public static void paintFrame(Graphics g, int x, int y, int w, int h, String title) {
        g.setColor(0x303028);
        g.fillRect(x, y, w, h);
        g.setColor(0x605838);
        g.fillRect(x, y, w, Game.titleHeight);
        g.setColor(0xD0C8A0);
        // w - 1 and h - 1 keep the outline inside the filled w by h area.
        g.drawRect(x, y, w - 1, h - 1);
        Font.normal.drawString(g, title, x + w / 2, y + 3, 2, true);
    }

    /** Clamps value into 0..max; with wrap, past one end it goes to the other */
    public static int clamp(int value, int max, boolean wrap) {
        // Wrap jumps to the far end, not by the overshoot: with max 4, -3 gives 4 and 9 gives 0.
        if (value < 0) {
            return wrap ? max : 0;
        } else if (value > max) {
            return wrap ? 0 : max;
        }
        return value;
    }
}

package ui2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game's text font, drawn in white over the platform's default font.
 */
public final class Font {

    public static Font normal = new Font(javax.microedition.lcdui.Font.getDefaultFont());

    private final javax.microedition.lcdui.Font face;

    private Font(javax.microedition.lcdui.Font face) {
        this.face = face;
    }

    /**
     * Breaks text into lines at each newline and wherever a line would grow wider than width,
     * at the last space before that point when the line has one.
     */
    public String[] wrap(String text, int width) {
        // Runs once even for empty text, which gives one empty line. A trailing newline gives a
        // trailing empty line: "a\n" gives "a" and "".
        Vector result = new Vector();
        int start = 0;
        do {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String rest = text.substring(start, end);
            while (face.stringWidth(rest) > width) {
                // Starts at one character, so a line always takes at least one character even if
                // it alone is too wide, and the loop ends.
                int fit = 1;
                while (fit < rest.length() && face.substringWidth(rest, 0, fit + 1) <= width) {
                    fit++;
                }
                // fit is the index of the first character that did not fit, so a space there
                // breaks right after the fitting part.
                int space = rest.lastIndexOf(' ', fit);
                // A space at index 0 is ignored and the line is cut hard.
                if (space > 0) {
                    result.addElement(rest.substring(0, space));
                    // The space at the break is dropped.
                    rest = rest.substring(space + 1);
                } else {
                    result.addElement(rest.substring(0, fit));
                    rest = rest.substring(fit);
                }
            }
            result.addElement(rest);
            start = end + 1;
        } while (start <= text.length());

        String[] lines = new String[result.size()];
        result.copyInto(lines);
        return lines;
    }

    /**
     * Anchor 2 centres the text on x; any other anchor starts it at x. y is the top of the text.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor, boolean shadow) {
        int anchorFlags = (anchor == 2 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP;
        g.setFont(face);
        if (shadow) {
            g.setColor(0x000000);
            // A black copy 1 pixel down and right, drawn first so the white text covers it.
            g.drawString(s, x + 1, y + 1, anchorFlags);
        }
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, anchorFlags);
    }
}

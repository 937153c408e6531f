package app.popup;

import javax.microedition.lcdui.Image;

/**
 * A command icon: its label is shown on a soft key, and once placed on a touch screen its image
 * or boxed label is drawn centred at x, y and runs the command when tapped.
 */
public class Icon {

    /** Height of a placed icon. */
    public static int size = 20;

    public String label;
    public int command;
    /**
     * x and y are the icon's centre, not its corner.
     */
    public int x;
    public int y;
    /**
     * With no image, the label is drawn in a box instead.
     */
    public Image image;
    /** True once placed: only placed icons are drawn and tapped on the panel. */
    public boolean placed;

    /** Creates an icon for the command */
    public Icon(String label, int command) {
        this.label = label;
        this.command = command;
    }

    /** Places the icon with its centre at x, y */
    public void place(int x, int y, Image image, String label) {
        this.x = x;
        this.y = y;
        this.image = image;
        // place replaces the constructor's label, which the soft-key bar shows too.
        this.label = label;
        placed = true;
    }
}

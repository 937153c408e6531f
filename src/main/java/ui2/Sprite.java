package ui2;

import javax.microedition.lcdui.Image;

/**
 * A command the player can pick: a soft-key label, or once placed, an image or a boxed label
 * centred at x, y that a tap runs.
 */
public class Sprite {

    /**
     * Height of a placed label box and side of an image slot; both hit tests and drawing use it.
     */
    public static int defaultHeight = 20;

    public String label;
    public int command;
    public int x;
    public int y;
    public Image image;
    /** Set by place: only a placed sprite is drawn and tapped on the canvas. */
    public boolean placed;

    public Sprite(String label, int command) {
        this.label = label;
        this.command = command;
    }

    /**
     * The label is replaced, so once placed the soft-key text is gone.
     */
    public void place(int x, int y, Image image, String label) {
        this.x = x;
        this.y = y;
        this.image = image;
        this.label = label;
        placed = true;
    }
}

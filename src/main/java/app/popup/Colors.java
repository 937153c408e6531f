package app.popup;

import javax.microedition.lcdui.Image;

/**
 * Colours and images of the panels. The close image is a blank 12x12 placeholder: the game's
 * art is not part of this project.
 */
public final class Colors {

    /**
     * Image.createImage with a size makes a mutable image, white until something is drawn on it.
     */
    public static Image closeImage = Image.createImage(12, 12);
}

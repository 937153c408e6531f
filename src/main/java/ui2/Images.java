package ui2;

import javax.microedition.lcdui.Image;

/**
 * Images. The close icon is a blank 12x12 placeholder: the game's art is not part of this
 * project.
 */
public final class Images {

    /**
     * A 12x12 mutable image; every close slot shares this one instance.
     */
    public static Image closeIcon = Image.createImage(12, 12);
}

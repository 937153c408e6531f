package app.popup;

/**
 * Drag scrolling of a long list: while the pointer is held inside the box, moving it up moves
 * the list up.
 */
public class ScrollBar {

    /**
     * handleTouch can push this past min or max until update clamps it.
     */
    public int position;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int min;
    private final int max;
    private boolean dragging;
    private int lastY;

    /** The step (row height) is not needed: the list follows the drag pixel by pixel. */
    public ScrollBar(int x, int y, int width, int height, int step, int min, int max) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.min = min;
        this.max = max;
    }

    /** Follows a held pointer dragged inside the box */
    public void handleTouch() {
        final boolean inside = Game.pointerX >= x && Game.pointerX < x + width
                && Game.pointerY >= y && Game.pointerY < y + height;
        if (Game.pointerDown && inside) {
            // The first frame of a drag only records lastY, so the list does not jump by the
            // distance from an older pointer position.
            if (dragging) {
                // Moving the pointer up from 200 to 180 adds 20.
                position += lastY - Game.pointerY;
            }
            lastY = Game.pointerY;
            dragging = true;
        } else {
            dragging = false;
        }
    }

    /** Keeps the position within min..max */
    public void update() {
        // If min is above max, the result is always min.
        position = Math.max(min, Math.min(position, max));
    }
}

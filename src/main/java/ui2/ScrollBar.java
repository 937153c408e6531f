package ui2;

/**
 * Touch scrolling of a long list: dragging the pointer up inside the box moves the list up.
 */
public class ScrollBar {

    public int position;
    private int x;
    private int y;
    private int width;
    private int height;
    private int min;
    private int max;
    private boolean dragging;
    private int lastY;

    /** step is the row height; the bar scrolls by the drag itself, so it goes unused. */
    public ScrollBar(int x, int y, int width, int height, int step, int min, int max) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.min = min;
        this.max = max;
    }

    public void handleInput() {
        // Only a held pointer inside the box scrolls. Leaving the box ends the drag, so coming
        // back in does not jump.
        if (GameCanvas.pointerHeld
                && GameCanvas.pointerX >= x && GameCanvas.pointerX < x + width
                && GameCanvas.pointerY >= y && GameCanvas.pointerY < y + height) {
            // The first held frame only records lastY, so a press alone never moves the list.
            if (dragging) {
                // A pointer that moves up from 130 to 90 raises position by 40.
                position += lastY - GameCanvas.pointerY;
            }
            lastY = GameCanvas.pointerY;
            dragging = true;
        } else {
            dragging = false;
        }
    }

    /**
     * Clamped after input. min is applied last, so if min > max the position ends at min.
     */
    public void update() {
        if (position > max) {
            position = max;
        }
        if (position < min) {
            position = min;
        }
    }
}

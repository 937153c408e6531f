package app.popup;

/**
 * The shared vertical scroller: offsetY moves toward a target kept within the limits.
 */
public class Scroller {

    public static Scroller instance = new Scroller();

    public int offsetY;
    public int maxY;
    private int minY;
    private int targetY;

    /** Sets the limits; the horizontal ones are not used by a vertical scroller. */
    public void setLimits(int minY, int maxY, int minX, int maxX) {
        this.minY = minY;
        this.maxY = maxY;
        // The current target is clamped again to the new limits.
        scrollTo(0, targetY);
    }

    /** Sets the target, kept within the limits */
    public void scrollTo(int x, int y) {
        targetY = Math.max(minY, Math.min(y, maxY));
    }

    /** Moves half of the way to the target */
    public void update() {
        // Integer halving, with the last step snapped: going from 0 to 100, offsetY takes 50, 75,
        // 87, 93, 96, 98, 99, 100.
        final int step = (targetY - offsetY) / 2;
        if (step == 0) {
            offsetY = targetY;
        } else {
            offsetY += step;
        }
    }
}

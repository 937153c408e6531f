package ui2;

/**
 * Vertical scroller: offset eases toward a target that is kept within the range.
 */
public class Scroller {

    public int offset;
    public int maxOffset;
    private int minOffset;
    private int target;

    /**
     * Only the vertical limits are kept; the scroller does not move sideways.
     */
    public void setRange(int minY, int maxY, int minX, int maxX) {
        minOffset = minY;
        maxOffset = maxY;
        // Re-clamps the current target, so a shrunk range takes effect at once.
        scrollTo(0, target);
    }

    public void scrollTo(int x, int y) {
        if (y > maxOffset) {
            y = maxOffset;
        }
        if (y < minOffset) {
            y = minOffset;
        }
        target = y;
    }

    /** Moves the offset half the way to the target each frame. */
    public void update() {
        // Integer halving: from 0 toward 40 the offset goes 20, 30, 35, 37, 38, 39, then snaps to
        // 40 once the step is 0.
        int step = (target - offset) / 2;
        offset = step == 0 ? target : offset + step;
    }
}

package ui2;

/**
 * The player's current map cell, kept up to date by the game.
 */
public final class MapPosition {

    /**
     * Written directly by the game and the tests; no bounds are checked.
     */
    public static int x;
    public static int y;

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }
}

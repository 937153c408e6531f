package ui2;

/**
 * The game screen's shared state.
 */
public final class GameScreen {

    /** The vertical scroller shared by the scrolling lists. */
    public static Scroller scroller = new Scroller();
}

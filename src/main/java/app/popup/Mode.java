package app.popup;

/**
 * Actions sent with Network.sendAction.
 */
public final class Mode {

    /** A lease: the player's product and stocks follow the values. */
    public static final short lease = 4;
}

package ui2;

/**
 * Request types sent with NetworkManager.sendRequest.
 */
public final class RequestType {

    /** Text placed on the map: the request carries the player's map cell after its strings. */
    public static final short mapText = 3;
}

/*
 * Holds the fixed English texts that the panels show.
 */
package app.popup;

/**
 * UI strings.
 */
public final class Strings {

    public static final String close = "Close";
    public static final String requestSent = "Your request has been sent.";
    public static final String price = "Price:";
    /**
     * Label of each text box's edit icon, which carries command 2.
     */
    public static final String edit = "Edit";
}

/*
 * Strings the widgets show: the edit soft-key label, the sent notice and the total's prefix.
 */
package ui2;

/**
 * UI strings.
 */
public final class Texts {

    public static final String closeLabel = "Close";
    public static final String submitNotice = "Your entry has been sent.";
    public static final String totalLabel = "Total:";
    public static final String editLabel = "Edit";
}

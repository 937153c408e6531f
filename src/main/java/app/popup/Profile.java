package app.popup;

/**
 * The player's profile, kept up to date by the game.
 */
public final class Profile {

    /**
     * Start as empty strings, so the getters return no null until one is assigned.
     */
    public static String product = "";
    public static String stocks = "";

    public static String getProduct() {
        return product;
    }

    public static String getStocks() {
        return stocks;
    }
}

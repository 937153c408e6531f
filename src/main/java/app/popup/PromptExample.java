package app.popup;

import javax.microedition.midlet.MIDlet;

/**
 * Opens a menu of five values on the game canvas; its Send icon (command 0) sends them to the
 * server.
 */
public class PromptExample extends MIDlet {

    protected void startApp() {
        // The canvas comes first, because it sets the display and the screen metrics the dialog
        // uses.
        new Game(this);
        final PromptDialog dialog = new PromptDialog();
        dialog.showMenu(new String[] {"Product", "Amount", "Price", "Buyer", "Note"},
                new Icon("Send", 0), (short) 12, (short) 1, "Offer");
        // From here the canvas updates and paints the menu every frame.
        Game.activeMenu = dialog;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}

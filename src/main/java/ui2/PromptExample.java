package ui2;

import javax.microedition.midlet.MIDlet;

/**
 * Opens a five-field form on the game canvas; its Send command (0) sends the fields to the
 * server.
 */
public class PromptExample extends MIDlet {

    protected void startApp() {
        // The canvas is created first; the dialog then becomes its list dialog.
        new GameCanvas(this);
        PromptDialog dialog = new PromptDialog();
        // With command 0 the five fields go out as texts with code 7, and the dialog stays open.
        dialog.showOptionsSimple(new String[] {"Name", "Town", "Guild", "Motto", "Note"},
                new Sprite("Send", 0), (short) 7, (short) 1, "Profile");
        GameCanvas.listDialog = dialog;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}

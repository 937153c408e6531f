package app.popup;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * A one-line text box painted on the game canvas. When focused it takes typed keys, and its
 * editor, the platform's text box, opens with the right soft key or a tap.
 */
public class TextBox implements CommandListener {

    public int x;
    public int y;
    private final int width;
    private String text = "";
    /**
     * Caps typing only: setText can still store a longer text.
     */
    private int maxLength = 50;
    private int inputMode;
    private boolean focused;
    private String label;
    /** Title of the editor */
    public String prompt;
    /** Labels the right soft key while focused; update opens the editor on that key */
    public Icon command = new Icon(Strings.edit, 2);
    /** True while the editor is open */
    public boolean editing;
    /**
     * The screen to go back to when the editor closes.
     */
    private Displayable canvas;

    /** Creates a text box */
    public TextBox(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    /** Height of a text box */
    public static int getHeight() {
        return 32;
    }

    public void setText(String text) {
        // Null is stored as an empty text.
        this.text = (text == null) ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Mode 1 accepts digits only */
    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    /** Sets the grey text shown while empty */
    public void setLabel(String label) {
        this.label = label;
    }

    /** Types a printable key; -8 deletes the last character */
    public void keyPressed(int keyCode) {
        if (!focused) {
            return;
        }
        // Deleting ignores the input mode and the length cap.
        if (keyCode == -8) {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
            return;
        }
        final boolean digit = keyCode >= '0' && keyCode <= '9';
        // Codes under 32, negative game keys included, are never typed, and once the cap is
        // reached further keys are ignored.
        if (keyCode >= 32 && text.length() < maxLength && (inputMode != 1 || digit)) {
            text += (char) keyCode;
        }
    }

    /** Opens the editor with the right soft key, without a touch screen */
    public void update() {
        if (focused && !Game.touchScreen && Game.keys[11]) {
            // Released so the same press is not read again as the right soft key command.
            Game.releaseKey(11);
            openEditor();
        }
    }

    /** A tap on the box focuses it and opens the editor */
    public void handleTouch() {
        if (Game.isPointerInside(x, y, width, getHeight())) {
            // The tap is consumed so no other handler acts on it.
            Game.pointerPressed = false;
            setFocused(true);
            openEditor();
        }
    }

    /** Shows the platform editor in place of the canvas */
    public void openEditor() {
        final javax.microedition.lcdui.TextBox editor =
                new javax.microedition.lcdui.TextBox(prompt, text, Math.max(maxLength, text.length()),
                        inputMode == 1 ? TextField.NUMERIC : TextField.ANY);
        editor.addCommand(new Command("OK", Command.OK, 1));
        editor.addCommand(new Command("Cancel", Command.CANCEL, 2));
        editor.setCommandListener(this);
        // Read before the editor replaces it.
        canvas = Game.display.getCurrent();
        editing = true;
        Game.display.setCurrent(editor);
    }

    /** OK keeps the edited text; OK and Cancel go back to the canvas */
    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            // d is the editor this listener was set on, so the cast holds.
            setText(((javax.microedition.lcdui.TextBox) d).getString());
        }
        editing = false;
        Game.display.setCurrent(canvas);
    }

    /** Paints the box, its text or label, and when focused the caret and frame */
    public void paint(Graphics g) {
        final javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getDefaultFont();
        g.setColor(0x181810);
        g.fillRect(x, y, width, getHeight());
        // The clip is saved here and restored after the text, so the frame below is not cut by the
        // inner clip.
        final int cx = g.getClipX();
        final int cy = g.getClipY();
        final int cw = g.getClipWidth();
        final int ch = g.getClipHeight();
        // clipRect intersects with the current clip and keeps the text off the 2-pixel side
        // margins.
        g.clipRect(x + 2, y, width - 4, getHeight());
        g.setFont(font);
        // Centres the text: a 16-pixel font starts 8 pixels down in the 32-pixel box.
        final int textY = y + (getHeight() - font.getHeight()) / 2;
        if (text.length() == 0 && label != null) {
            g.setColor(0x888888);
            g.drawString(label, x + 4, textY, Graphics.TOP | Graphics.LEFT);
        } else {
            // a long text is shifted left so that its end stays in view
            final int textX = Math.min(x + 4, x + width - 6 - font.stringWidth(text));
            g.setColor(0xFFFFFF);
            g.drawString(text, textX, textY, Graphics.TOP | Graphics.LEFT);
            if (focused) {
                // One pixel after the end of the text.
                final int caret = textX + font.stringWidth(text) + 1;
                g.drawLine(caret, textY, caret, textY + font.getHeight() - 1);
            }
        }
        g.setClip(cx, cy, cw, ch);
        if (focused) {
            g.setColor(0xF0B030);
            g.drawRect(x, y, width - 1, getHeight() - 1);
        }
    }

    /** Paints as in a scrolled list, the focused row highlighted */
    public void paintScrolled(Graphics g) {
        if (focused) {
            g.setColor(0x605838);
            // The highlight reaches 4 pixels past each side of the box.
            g.fillRect(x - 4, y, width + 8, getHeight());
        }
        paint(g);
    }
}

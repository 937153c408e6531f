package ui2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * One-line text field drawn on the canvas. The focused field takes typed keys; its editor is
 * the platform's text box, opened by the right soft key or a tap.
 */
public class TextField implements CommandListener {

    public int x;
    public int y;
    private int width;
    /**
     * Never null: setText turns null into the empty string.
     */
    private String text = "";
    /**
     * Limits typing. The editor's capacity is the larger of this and the current length.
     */
    private int maxLength = 50;
    private int inputMode;
    private boolean focused;
    private String hint;
    /** Title of the editor. */
    public String caption;
    /** Labels the right soft key while this field is focused; update opens the editor on it. */
    public Sprite editCommand = new Sprite(Texts.editLabel, 2);
    /** True while the editor is open. */
    public boolean editing;
    private Displayable previous;

    public TextField(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public static int lineHeight() {
        return 32;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Mode 1 takes digits only. */
    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    /** Grey text shown while the field is empty. */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /** Printable key codes type a character, -8 deletes the last one. */
    public void handleKey(int keyCode) {
        // Keys reach a field only while it is focused.
        if (!focused) {
            return;
        }
        // Deleting from empty text does nothing.
        if (keyCode == -8) {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        } else if (keyCode >= ' ' && text.length() < maxLength
                && (inputMode != 1 || (keyCode >= '0' && keyCode <= '9'))) {
            text = text + (char) keyCode;
        }
    }

    public void update() {
        // Touch mode skips the soft key because a tap opens the editor there. Clearing key 11
        // means later checks of it this frame see it released.
        if (focused && !GameCanvas.touchMode && GameCanvas.keyPressed[11]) {
            GameCanvas.clearKey(11);
            activate();
        }
    }

    public void handlePointer() {
        if (GameCanvas.isPointerIn(x, y, width, lineHeight())) {
            // The tap focuses this field; other fields are not unfocused here.
            GameCanvas.pointerPressed = false;
            setFocused(true);
            activate();
        }
    }

    /** Opens the platform editor over the canvas. */
    public void activate() {
        javax.microedition.lcdui.TextBox editor = new javax.microedition.lcdui.TextBox(caption, text,
                Math.max(maxLength, text.length()),
                inputMode == 1 ? javax.microedition.lcdui.TextField.NUMERIC : javax.microedition.lcdui.TextField.ANY);
        editor.addCommand(new Command("OK", Command.OK, 1));
        editor.addCommand(new Command("Cancel", Command.CANCEL, 2));
        editor.setCommandListener(this);
        // Saved so commandAction can return to whatever was showing, normally the canvas.
        previous = GameCanvas.display.getCurrent();
        editing = true;
        GameCanvas.display.setCurrent(editor);
    }

    /** OK takes the editor's text; OK and Cancel both return to the canvas. */
    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            setText(((javax.microedition.lcdui.TextBox) d).getString());
        }
        editing = false;
        // Cancel keeps the old text.
        GameCanvas.display.setCurrent(previous);
    }

    public void draw(Graphics g) {
        g.setColor(0x101820);
        g.fillRect(x, y, width, lineHeight());
        // The clip is saved so the narrowed clip below can be undone for the border and for later
        // drawing.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // clipRect intersects with the current clip, so text stays 2 pixels inside each side edge.
        g.clipRect(x + 2, y, width - 4, lineHeight());
        javax.microedition.lcdui.Font face = javax.microedition.lcdui.Font.getDefaultFont();
        g.setFont(face);
        // Vertically centred: a 16-pixel font in the 32-pixel row starts 8 below y.
        int textY = y + (lineHeight() - face.getHeight()) / 2;
        if (text.length() == 0 && hint != null) {
            g.setColor(0x808080);
            g.drawString(hint, x + 4, textY, Graphics.LEFT | Graphics.TOP);
        } else {
            // Text wider than the box is shifted left so that its end and the caret show.
            int textX = Math.min(x + 4, x + width - 6 - face.stringWidth(text));
            g.setColor(0xFFFFFF);
            g.drawString(text, textX, textY, Graphics.LEFT | Graphics.TOP);
            if (focused) {
                int caretX = textX + face.stringWidth(text) + 1;
                g.drawLine(caretX, textY, caretX, textY + face.getHeight() - 1);
            }
        }
        // Restored before the border so that the border at the field's edges is not cut by the
        // narrowed clip.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        if (focused) {
            g.setColor(0xFFD040);
            g.drawRect(x, y, width - 1, lineHeight() - 1);
        }
    }

    public void drawHighlighted(Graphics g) {
        if (focused) {
            g.setColor(0x406080);
            // The highlight reaches 4 pixels past each side of the field.
            g.fillRect(x - 4, y, width + 8, lineHeight());
        }
        draw(g);
    }
}

/*
 * Holds a dialog's three command slots and turns keys, taps and frames into commands on them. Each
 * frame, updateState checks GameCanvas.keyPressed at indexes 10, 11 and 5 for the left, right and
 * centre slots. handlePointer turns a tap inside a placed slot into the same handleCommand call.
 * handleCommand hands each command up the parent chain, so a parent receives its child's commands
 * unless the child overrides the method. drawCommands draws the slots as boxes at their own points
 * in touch mode, and as a soft-key bar along the bottom of the screen otherwise.
 */
package ui2;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the game's dialogs: a box on the canvas with three command slots, run by the left
 * soft key, the right soft key and the fire key (centre), or in touch mode by a tap on the
 * placed slot.
 */
public class Widget {

    public int x;
    public int y;
    public int width;
    public int height;
    public String[] lines;
    public Sprite leftCommand;
    public Sprite rightCommand;
    public Sprite centerCommand;
    /** Gets every command this widget does not handle itself. */
    public Widget parent;

    /**
     * With no parent the command is dropped; the chain stops at the first widget whose override
     * does not pass it on.
     */
    public void handleCommand(int command, int arg) {
        if (parent != null) {
            parent.handleCommand(command, arg);
        }
    }

    public void handleKey(int keyCode) {
    }

    public void moveSelection() {
    }

    /**
     * A key is checked and cleared even when its slot is null, so a press on an empty slot is
     * swallowed instead of waiting for a later frame.
     */
    public void updateState() {
        fireOnKey(10, leftCommand);
        fireOnKey(11, rightCommand);
        fireOnKey(5, centerCommand);
    }

    private void fireOnKey(int key, Sprite slot) {
        if (GameCanvas.keyPressed[key]) {
            // Cleared before the command runs, so one press fires at most once even if the command
            // leaves the dialog open.
            GameCanvas.clearKey(key);
            if (slot != null) {
                handleCommand(slot.command, 0);
            }
        }
    }

    public void handlePointer() {
        // Slots are tried left, right, centre; the first placed slot under the pointer takes the
        // tap and the rest are skipped.
        Sprite[] slots = {leftCommand, rightCommand, centerCommand};
        for (int i = 0; i < slots.length; i++) {
            Sprite slot = slots[i];
            if (slot != null && slot.placed) {
                int w = slotWidth(slot);
                // The hit box is centred on the slot's point: a label box 40 px wide at (100, 200)
                // with defaultHeight 20 starts at x 80 and y 190 and spans 40 by 20.
                if (GameCanvas.isPointerIn(slot.x - w / 2, slot.y - Sprite.defaultHeight / 2, w, Sprite.defaultHeight)) {
                    // Clears the press flag so other handlers that check it do not also act on
                    // this tap.
                    GameCanvas.pointerPressed = false;
                    handleCommand(slot.command, 0);
                    return;
                }
            }
        }
    }

    /** An image slot is a square of defaultHeight; a label slot is as wide as its label. */
    private static int slotWidth(Sprite slot) {
        if (slot.image != null) {
            return Sprite.defaultHeight;
        }
        // Label width in the default font plus 12 px, matching the box drawn in drawCommands.
        return javax.microedition.lcdui.Font.getDefaultFont().stringWidth(slot.label) + 12;
    }

    public void drawCommands(Graphics g) {
        // Touch mode draws only placed slots; key mode draws the label of every non-null slot,
        // placed or not.
        if (GameCanvas.touchMode) {
            Sprite[] slots = {leftCommand, rightCommand, centerCommand};
            for (int i = 0; i < slots.length; i++) {
                Sprite slot = slots[i];
                if (slot == null || !slot.placed) {
                    continue;
                }
                if (slot.image != null) {
                    g.drawImage(slot.image, slot.x, slot.y, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    int w = slotWidth(slot);
                    g.setColor(0x406080);
                    g.fillRect(slot.x - w / 2, slot.y - Sprite.defaultHeight / 2, w, Sprite.defaultHeight);
                    g.setColor(0xC0C0C0);
                    g.drawRect(slot.x - w / 2, slot.y - Sprite.defaultHeight / 2, w - 1, Sprite.defaultHeight - 1);
                    // The label is drawn from 7 px above the box's centre.
                    Font.normal.drawString(g, slot.label, slot.x, slot.y - 7, 2, true);
                }
            }
        } else {
            // The bar reuses titleHeight as its height, so it fills the bottom titleHeight rows;
            // labels start 3 px below its top at the left edge, the centre and the right edge.
            int top = GameCanvas.screenHeight - GameCanvas.titleHeight;
            g.setColor(0x101820);
            g.fillRect(0, top, GameCanvas.screenWidth, GameCanvas.titleHeight);
            g.setColor(0xFFFFFF);
            g.setFont(javax.microedition.lcdui.Font.getDefaultFont());
            if (leftCommand != null) {
                g.drawString(leftCommand.label, 2, top + 3, Graphics.LEFT | Graphics.TOP);
            }
            if (centerCommand != null) {
                g.drawString(centerCommand.label, GameCanvas.centerX, top + 3, Graphics.HCENTER | Graphics.TOP);
            }
            if (rightCommand != null) {
                g.drawString(rightCommand.label, GameCanvas.screenWidth - 2, top + 3, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }
}

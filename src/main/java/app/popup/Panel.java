package app.popup;

import javax.microedition.lcdui.Graphics;

import ui2.Font;

/**
 * Base of the game's panels: a box with three command icons, bound to the left soft key, the
 * right soft key and the fire key, or tapped where they are placed on a touch screen.
 */
public class Panel {

    public int x;
    public int y;
    public int width;
    public int height;
    public String[] lines;
    public Icon leftCommand;
    public Icon rightCommand;
    public Icon centerCommand;
    /** Receives every command this panel does not handle */
    public Panel parent;

    /** Passes the command on to the parent */
    public void onCommand(int cmd, int groupID) {
        if (parent != null) {
            parent.onCommand(cmd, groupID);
        }
    }

    /** Key hook; nothing to do here */
    public void onKey(int keyCode) {
    }

    /** Navigation hook; nothing to do here */
    public void handleNavigation() {
    }

    /** Runs the command of a pressed soft key or fire key */
    public void update() {
        // Each key is released before its command runs, so one press runs it once. Left, right and
        // fire can all run in the same frame, in that order.
        if (Game.keys[10]) {
            Game.releaseKey(10);
            run(leftCommand);
        }
        if (Game.keys[11]) {
            Game.releaseKey(11);
            run(rightCommand);
        }
        if (Game.keys[5]) {
            Game.releaseKey(5);
            run(centerCommand);
        }
    }

    private void run(Icon icon) {
        if (icon != null) {
            onCommand(icon.command, 0);
        }
    }

    /** Runs the placed command icon that a tap lands on */
    public void handleTouch() {
        // The order settles overlapping icons: the first hit wins and the rest are skipped.
        final Icon[] icons = {leftCommand, rightCommand, centerCommand};
        for (int i = 0; i < icons.length; i++) {
            final Icon icon = icons[i];
            if (icon != null && icon.placed) {
                final int w = iconWidth(icon);
                // The hit box is centred on the icon: with size 20 it spans y - 10 to y + 9.
                if (Game.isPointerInside(icon.x - w / 2, icon.y - Icon.size / 2, w, Icon.size)) {
                    // The tap is consumed before the command runs, so no other handler takes it
                    // too.
                    Game.pointerPressed = false;
                    onCommand(icon.command, 0);
                    return;
                }
            }
        }
    }

    /* An image icon is size wide; a text icon fits its label */
    private static int iconWidth(Icon icon) {
        if (icon.image != null) {
            return Icon.size;
        }
        // A text icon gets 6 pixels of padding on each side of its label.
        return javax.microedition.lcdui.Font.getDefaultFont().stringWidth(icon.label) + 12;
    }

    /** Paints the placed icons on a touch screen, else the soft-key bar */
    public void paintCommands(Graphics g) {
        // On a touch screen unplaced icons are not drawn, though their keys still run them.
        if (Game.touchScreen) {
            final Icon[] icons = {leftCommand, rightCommand, centerCommand};
            for (int i = 0; i < icons.length; i++) {
                final Icon icon = icons[i];
                if (icon != null && icon.placed) {
                    if (icon.image != null) {
                        g.drawImage(icon.image, icon.x, icon.y, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        final int w = iconWidth(icon);
                        final int left = icon.x - w / 2;
                        final int top = icon.y - Icon.size / 2;
                        g.setColor(0x605838);
                        g.fillRect(left, top, w, Icon.size);
                        g.setColor(0xD0C8A0);
                        g.drawRect(left, top, w - 1, Icon.size - 1);
                        Font.normal.drawString(g, icon.label, icon.x, top + 3, 2, true);
                    }
                }
            }
            return;
        }
        // A bar of titleHeight along the bottom edge of the screen.
        final int top = Game.screenHeight - Game.titleHeight;
        g.setColor(0x181810);
        g.fillRect(0, top, Game.screenWidth, Game.titleHeight);
        g.setColor(0xFFFFFF);
        g.setFont(javax.microedition.lcdui.Font.getDefaultFont());
        if (leftCommand != null) {
            g.drawString(leftCommand.label, 2, top + 3, Graphics.TOP | Graphics.LEFT);
        }
        if (centerCommand != null) {
            g.drawString(centerCommand.label, Game.centerX, top + 3, Graphics.TOP | Graphics.HCENTER);
        }
        if (rightCommand != null) {
            g.drawString(rightCommand.label, Game.screenWidth - 2, top + 3, Graphics.TOP | Graphics.RIGHT);
        }
    }
}

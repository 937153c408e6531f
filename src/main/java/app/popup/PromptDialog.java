/*
 * Shows a modal panel in one of four layouts: a single text prompt, a list of labelled text fields
 * (empty or pre-filled), a quantity field, or a quantity field whose total price is recalculated
 * as the user types. Each show method clears the previous commands, sizes and positions the panel
 * from the Game screen metrics and the static paddings, builds the TextBox fields, and wires the
 * close icon and the caller's icon to different command slots for touch and key devices. On each
 * frame, update runs navigation, touch handling and the field updates. In numeric mode it also
 * rewraps the price text and re-anchors the panel when the input changes. onCommand sends the
 * field values, sends them with an action, or closes the panel. The three static paddings are
 * shared by every instance, so a change made through one dialog affects the layout of all of them.
 */
package app.popup;

import javax.microedition.lcdui.Graphics;

import ui2.Font;
import ui2.Static;

/**
 * Modal dialog UI with text input fields.
 *
 * <p>Features:
 * <ul>
 *   <li>Single text input prompt</li>
 *   <li>Menu with multiple value inputs</li>
 *   <li>Numeric input with price calculation</li>
 *   <li>Scrollable value list</li>
 *   <li>Touch screen support</li>
 * </ul></p>
 */
public final class PromptDialog extends Panel {

    /* Space kept below the content for the touch command icon */
    private static int bottomPad = 0;

    /**
     * Offset of the content from the top of the panel.
     */
    private static int topPad = 0;

    /** Value fields container */
    private TextBox[] items;

    /**
     * Row pitch of a scrolling list. It is used for the scroll limits, for the row hit test in
     * handleTouch and for the height of the render clip. The menu layouts set it to 50 and
     * clears() sets it to 0.
     */
    private static int rowHeight = 0;

    /**
     * Chooses between the items array (true) and the single input field (false). The render,
     * onKey, update and handleTouch methods all branch on it.
     */
    private boolean listMode = false;
    /**
     * Only the two menu layouts can set this, and only when there are more than three fields. The
     * prompt, number and price layouts clear it.
     */
    private boolean scrollable; // true if can scroll
    /**
     * Set by showNumberInput and showPriceInput. While it is set, update rebuilds the price line
     * whenever the input text changes.
     */
    private boolean numeric = false;
    /**
     * Unit price that update multiplies by the parsed quantity. showNumberInput stores 0, so its
     * total stays 0.
     */
    private long price;
    /**
     * Message kept so that update can rewrap it together with the new total.
     */
    private String label;
    private String unit;
    private ScrollBar scrollBar;
    /**
     * Input text seen on the previous check. Comparing against it each frame is how a change is
     * detected.
     */
    private String lastValue;
    /**
     * Index of the focused row in list mode. handleNavigation scrolls to it when it changes.
     */
    private int selected = 0;
    /**
     * Close icon reused by every layout. On touch devices it is placed at the top right and made
     * the right command. On key devices it becomes the left command.
     */
    private Icon button;
    private Font textRenderer = Font.normal;
    /**
     * Heading passed to Layout.paintFrame. showNumberInput sets it to an empty string.
     */
    private String title;
    /**
     * The object id sent with the values.
     */
    private short objectID = 0;

    /**
     * The action sent with the values.
     */
    private short action = -1;

    /** The value input field */
    public TextBox input;

    static {
        // Registers the class with Static under the number 76, then resets the static paddings
        // through cinitclone.
        Static.regClass(76);
        cinitclone();
    }

    /**
     * Resets only the two paddings. rowHeight is left alone here, unlike in clears().
     */
    public static void cinitclone() {
        PromptDialog.topPad = 0;
        PromptDialog.bottomPad = 0;
    }

    /** Creates a new prompt dialog */
    public PromptDialog() {
        // The -1 given to the close icon is the same value that onCommand handles by closing the
        // panel.
        button = new Icon(Strings.close, -1);
        // This assignment is static, so creating any dialog changes the top padding for every
        // instance.
        topPad = 15;
        // Only touch devices reserve room at the bottom, which holds the command icon centred
        // Icon.size/2 + 5 above the bottom edge. On key devices bottomPad keeps its previous
        // value, which is 0 after class initialisation.
        if (Game.touchScreen) {
            PromptDialog.bottomPad = Icon.size + 5;
        }
    }

    /**
     * Clears exactly one reference per call. activePrompt is cleared if it is set; otherwise
     * activeMenu is cleared.
     */
    private static void closeDialog() {
        if (Game.activePrompt != null) {
            Game.activePrompt = null;
        } else {
            Game.activeMenu = null;
        }
    }

    /* COMMANDS/CONTROLS */

    /** Executes command */
    @Override
    public final void onCommand(int cmd, int groupID) {
        // All three cases break out of the switch, so super.onCommand still runs for every
        // command.
        switch (cmd) {
            case -1:
                PromptDialog.closeDialog();
                break;

            case 0:
                // Command 0 reads items, so one of the menu layouts must have built it first. The
                // values keep the field order, and an empty field is sent as "".
                final String[] values = new String[items.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = "";
                    if (items[i].getText().length() > 0) {
                        values[i] = items[i].getText();
                    }
                }

                // send value to server
                Network.getInstance().sendValues(objectID, values);

                // show notice
                Game.showMessage(Strings.requestSent, new Icon(Strings.close, -1));
                // This case leaves the panel open and shows a notice instead of closing it.
                break;

            case 1:
                // send values with the action to the server
                final StringList list = new StringList();
                // Lease mode is chosen by comparing the action stored by the menu layout with
                // Mode.lease.
                final boolean isLease =
                        action == Mode.lease;

                for (int i = 0; i < items.length; i++) {
                    String value = "";
                    if (items[i].getText().length() > 0) {
                        value = items[i].getText();
                    }
                    list.add(value);
                }

                // in lease mode, also add the profile data
                if (isLease) {
                    // The profile entries go after the field values. With 3 fields, the list sent
                    // to the server holds 5 strings.
                    list.add(Profile.getProduct());
                    list.add(Profile.getStocks());
                }

                Network.getInstance().sendAction(action, objectID, list);

                // The panel closes only after the action has been handed to the network layer.
                PromptDialog.closeDialog();
                break;
            default:
        }
        super.onCommand(cmd, groupID);
    }

    /* DIALOG TYPES */

    /** Shows dialog with single prompt */
    public final void showPrompt(String message, Icon leftIcon, boolean digitsOnly, String title) {
        // Resets the mode flags and all three command slots so that nothing from the previous
        // layout survives.
        listMode = false;
        scrollable = false;
        numeric = false;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;

        // panel size
        if (leftIcon == null) {
            Game.activePrompt = null;
        }
        // Width is the screen width minus 30, capped at 200. A 240 px screen gives 210, capped to
        // 200; a 176 px screen gives 146.
        width = Game.screenWidth - 30;
        if (width > 200) {
            width = 200;
        }

        // Wrapping to width - 20 leaves a 10 px margin on each side, which matches the field
        // placed at x + 10.
        lines = textRenderer.wrap(message, width - 20);

        this.title = title;

        // Message lines are 15 px apart, with 10 px extra. Three lines take 55 px, plus the field
        // height and the title.
        height =
                (10 + lines.length * 15) +
                TextBox.getHeight() + Game.titleHeight;

        height += PromptDialog.topPad + PromptDialog.bottomPad;

        x = Game.centerX - width / 2;
        // The bottom edge is anchored at screenHeight - 2 * titleHeight + 15 instead of being
        // centred, so a taller panel grows upward.
        y =
                Game.screenHeight - (Game.titleHeight << 1)
                        - height + 15;

        // input field
        input =
                new TextBox(
                        x + 10, y + height - PromptDialog.bottomPad - (TextBox.getHeight() + 8),
                        width - 20);
        // The field above sits 8 px above the bottom padding and spans width - 20. Its text is
        // capped at 100 characters.
        input.setMaxLength(100);

        if (digitsOnly) {
            // Input mode 1 is applied only when digitsOnly is set.
            input.setInputMode(1);
        }

        input.setText("");

        // On touch devices the caller's icon is centred at the bottom and the close icon is placed
        // at the top right. On key devices the caller's icon is the centre command, close is the
        // left command, and the focused field's command is the right one.
        if (Game.touchScreen) {
            leftIcon.place(x + (width / 2), y + height - Icon.size / 2 - 5, null, leftIcon.label);

            // right option = close
            button.place(x + width - 13, y + 10, Colors.closeImage, "");

            rightCommand = button;

            this.leftCommand = leftIcon;

            // On touch devices the message also becomes the field's prompt.
            input.prompt = message;

        } else {
            centerCommand = leftIcon;

            // close
            this.leftCommand = button;

            // focus on input field
            input.setFocused(true);
            // update re-links rightCommand to input.command on every frame if it has changed.
            rightCommand = input.command;
        }
    }

    /** Shows dialog with multiple values */
    public final void showMenuWithValues(String[] menu, Icon leftIcon, short objectID, short action,
            String title, String[] values, byte mode) {
        // Same reset as in showPrompt, but it switches to list mode.
        listMode = true;
        numeric = false;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;

        items = null;
        // Must be set before the scroll limits and the scroll bar below are computed, because both
        // use it.
        PromptDialog.rowHeight = 50;

        // Stored here so that onCommand can send them later.
        this.objectID = objectID;
        this.action = action;

        // panel size
        if (leftIcon == null) {
            Game.activeMenu = null;
        }
        width = Game.screenWidth - 30;
        if (width > 140) {
            width = 140;
        }

        // Each menu string gets one field, and the same strings become lines, which render draws
        // as row captions.
        items = new TextBox[menu.length];

        lines = menu;

        this.title = title;

        // Scrolling starts at four fields. Up to three fields get a panel tall enough to show them
        // all.
        scrollable = items.length > 3;

        // max size
        if (scrollable) {
            // In the end the width is the screen width minus 30, capped at 140, and the height is
            // four fifths of the screen clamped to 210..280. A 320 px screen gives 256; a 200 px
            // screen gives 160, raised to 210.
            width = (Game.screenWidth / 4) * 3;
            height = (Game.screenHeight / 5) << 2;

            width = Game.screenWidth - 30;
            if (width > 140) {
                width = 140;
            }
            if (height < 210) {
                height = 210;
            } else if (height > 280) {
                height = 280;
            }

            if (height < 210) {
                height = 210;
            } else if (height > 280) {
                height = 280;
            }
            // A scrolling panel is centred vertically, but never above y = 20, except on small
            // screens where it starts at 0.
            x = Game.centerX - width / 2;
            y = Game.centerY - height / 2;

            if (y < 20) {
                y = 20;
            }

            if (Game.smallScreen) {
                y = 0;
            }
        } else {
            // Each field takes its height plus 18 px. Three fields take 6 + 3 * (TextBox height +
            // 18) px, plus the title and the paddings.
            height =
                    (6 + lines.length * (TextBox.getHeight() + 18))
                            + Game.titleHeight;

            height += PromptDialog.topPad + PromptDialog.bottomPad;

            x = Game.centerX - width / 2;
            y =
                    Game.screenHeight - (Game.titleHeight << 1)
                            - height + 15;
        }

        // Field i starts at y + 8 + topPad + titleHeight + i * (TextBox height + 18). With a 20 px
        // TextBox, the third field (i = 2) is offset by a further 76 px.
        final int contentY = y + 8;

        // input field
        for (int i = 0; i < items.length; i++) {
            // Fields are spaced TextBox height + 18 apart, offset below the title and the top
            // padding.
            items[i] =
                    new TextBox(
                            x + 10, contentY + (i * (TextBox.getHeight() + 18))
                                    + PromptDialog.topPad + Game.titleHeight,
                            width - 20);

            // Cleared here; the pre-filled values are written at the end of the method.
            items[i].setText("");
        }

        if (Game.touchScreen) {
            leftIcon.place(x + (width / 2), y + height - Icon.size / 2 - 5, null, leftIcon.label);
            button.place(x + width - 13, y + 10, Colors.closeImage, "");

            // In this layout the close icon becomes the right command only when the current screen
            // is not the main screen.
            if (Game.currentScreen != Game.mainScreen) {
                rightCommand = button;
            }

            this.leftCommand = leftIcon;

        } else {
            centerCommand = leftIcon;

            // close
            this.leftCommand = button;
        }

        // On key devices the first field takes focus, so the menu needs at least one entry.
        if (!Game.touchScreen) {
            items[0].setFocused(true);
            rightCommand = items[0].command;
        }

        if (scrollable) {
            // The scroll maximum is n * rowHeight - height + titleHeight + 30. Six rows in a 210
            // px panel with a 20 px title give 300 - 210 + 20 + 30 = 140.
            Scroller.instance.setLimits(0,
                    (items.length * PromptDialog.rowHeight)
                            - height + Game.titleHeight + 30,
                    0, 0);
            scrollBar =
                    new ScrollBar(
                            x, y, width, height, PromptDialog.rowHeight,
                            0, Scroller.instance.maxY);
        }

        // Only mode 0 gives the fields their menu strings as labels. Render still draws the
        // captions in every mode.
        if (mode == 0) {
            for (int i = 0; i < items.length; i++) {
                items[i].setLabel(menu[i]);
            }
        }

        // values needs at least as many entries as menu, because field i takes values[i].
        for (int i = 0; i < items.length; i++) {
            items[i].setText(values[i]);
        }
    }

    /** Shows dialog with multiple values */
    public final void showMenu(String[] menu, Icon leftIcon, short objectID,
            short action,
            String title) {
        // Same layout as showMenuWithValues, but without labels or initial values, and on touch
        // devices the close icon is always the right command.
        listMode = true;
        numeric = false;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;

        items = null;
        PromptDialog.rowHeight = 50;

        this.objectID = objectID;
        this.action = action;

        // panel size
        if (leftIcon == null) {
            Game.activeMenu = null;
        }
        width = Game.screenWidth - 30;
        if (width > 140) {
            width = 140;
        }

        items = new TextBox[menu.length];

        lines = menu;

        this.title = title;

        scrollable = items.length > 3;

        // max size
        if (scrollable) {
            width = (Game.screenWidth / 4) * 3;
            height = (Game.screenHeight / 5) << 2;

            width = Game.screenWidth - 30;
            if (width > 140) {
                width = 140;
            }
            if (height < 210) {
                height = 210;
            } else if (height > 280) {
                height = 280;
            }

            if (height < 210) {
                height = 210;
            } else if (height > 280) {
                height = 280;
            }
            x = Game.centerX - width / 2;
            y = Game.centerY - height / 2;

            if (y < 20) {
                y = 20;
            }

            if (Game.smallScreen) {
                y = 0;
            }
        } else {
            height =
                    (6 + lines.length * (TextBox.getHeight() + 18))
                            + Game.titleHeight;

            height += PromptDialog.topPad + PromptDialog.bottomPad;

            x = Game.centerX - width / 2;
            y =
                    Game.screenHeight - (Game.titleHeight << 1)
                            - height + 15;
        }

        final int contentY = y + 8;

        // input field
        for (int i = 0; i < items.length; i++) {
            items[i] =
                    new TextBox(
                            x + 10, contentY + (i * (TextBox.getHeight() + 18))
                                    + PromptDialog.topPad + Game.titleHeight,
                            width - 20);

            items[i].setText("");
        }

        if (Game.touchScreen) {
            leftIcon.place(x + (width / 2), y + height - Icon.size / 2 - 5, null, leftIcon.label);
            button.place(x + width - 13, y + 10, Colors.closeImage, "");

            // Unlike showMenuWithValues, this does not check which screen is current.
            rightCommand = button;

            this.leftCommand = leftIcon;

        } else {
            centerCommand = leftIcon;

            // close
            this.leftCommand = button;
        }

        if (!Game.touchScreen) {
            items[0].setFocused(true);
            rightCommand = items[0].command;
        }

        if (scrollable) {
            Scroller.instance.setLimits(0,
                    (items.length * PromptDialog.rowHeight)
                            - height + Game.titleHeight + 30,
                    0, 0);
            scrollBar =
                    new ScrollBar(
                            x, y, width, height, PromptDialog.rowHeight,
                            0, Scroller.instance.maxY);
        }
    }

    /** Shows numeric input dialog */
    public final void showNumberInput(String message, Icon leftIcon, boolean digitsOnly, int objectID, long amount, String unit) {
        // Numeric mode with price 0, so every total update writes 0 and the title stays empty.
        listMode = false;
        scrollable = false;
        numeric = true;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;

        // panel size
        if (leftIcon == null) {
            Game.activePrompt = null;
        }
        this.price = 0;
        label = message;
        title = "";
        this.unit = unit;
        // Width is two thirds of the screen, capped at 160. A 240 px screen gives 160; a 180 px
        // screen gives 120.
        width = (Game.screenWidth / 3) << 1;
        if (width > 160) {
            width = 160;
        }

        // The message is wrapped with a trailing space.
        lines =
                textRenderer.wrap(
                        message + " " + "",
                        width - 20);
        height =
                (10 + lines.length * 15) +
                TextBox.getHeight() +
                Game.titleHeight;

        height += PromptDialog.topPad + PromptDialog.bottomPad;

        x = Game.centerX - width / 2;
        y =
                Game.screenHeight - (Game.titleHeight << 1)
                        - height + 15;

        // The field is width - 100 wide but at least 40, centred horizontally. A 160 px panel
        // gives 60; a 120 px panel gives 20, raised to 40.
        int inputWidth = width - 100;

        // input field
        if (inputWidth < 40) {
            inputWidth = 40;
        }
        input =
                new TextBox(
                        x + width / 2 - inputWidth / 2, y + height
                        - PromptDialog.bottomPad - (TextBox.getHeight() + 8), inputWidth);

        // Seeding lastValue with the current text means update recalculates only after the user
        // changes it.
        lastValue = input.getText();

        if (Game.touchScreen) {
            leftIcon.place(x + width / 2, y + height - Icon.size / 2 - 5, null, leftIcon.label);

            // right option = close
            button.place(x + width - 12, y + 10, Colors.closeImage, "");

            rightCommand = button;

            this.leftCommand = leftIcon;

        } else {
            centerCommand = leftIcon;

            // close
            this.leftCommand = button;

            input.setFocused(true);
            rightCommand = input.command;
        }
    }

    /** Shows price input dialog */
    public final void showPriceInput(String message, Icon leftIcon, boolean digitsOnly, int objectID, long price, String title, String unit) {
        // Same as showNumberInput, but it keeps the unit price and title and always uses input
        // mode 1.
        listMode = false;
        scrollable = false;
        numeric = true;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;

        // panel size
        if (leftIcon == null) {
            Game.activePrompt = null;
        }
        this.price = price;
        label = message;
        this.title = title;
        this.unit = unit;
        width = (Game.screenWidth / 3) << 1;
        if (width > 160) {
            width = 160;
        }

        // Until a quantity is typed, the price line shows the unit price. update replaces it with
        // quantity * price.
        final String str =
                "\n" + Strings.price + " " +
                        price + " " +
                        unit;
        lines =
                textRenderer.wrap(
                        message + " " + str,
                        width - 20);
        height =
                (10 + lines.length * 15) +
                TextBox.getHeight() +
                Game.titleHeight;

        height += PromptDialog.topPad + PromptDialog.bottomPad;

        x = Game.centerX - width / 2;
        y =
                Game.screenHeight - (Game.titleHeight << 1)
                        - height + 15;

        int inputWidth = width - 100;

        // input field
        if (inputWidth < 40) {
            inputWidth = 40;
        }
        input =
                new TextBox(
                        x + width / 2 - inputWidth / 2, y + height
                        - PromptDialog.bottomPad - (TextBox.getHeight() + 8), inputWidth);
        // This uses the same input mode that showPrompt uses for its digitsOnly flag.
        input.setInputMode(1);

        lastValue = input.getText();

        if (Game.touchScreen) {
            leftIcon.place(x + width / 2, y + height - Icon.size / 2 - 5, null, leftIcon.label);

            // right option = close
            button.place(x + width - 12, y + 10, Colors.closeImage, "");

            rightCommand = button;

            this.leftCommand = leftIcon;

        } else {
            centerCommand = leftIcon;

            // close
            this.leftCommand = button;

            input.setFocused(true);
            rightCommand = input.command;
        }
    }

    /* RENDERING */

    /** Renders prompt */
    public final void render(Graphics g) {
        // The clip is reset before the frame is drawn so that a clip left over from elsewhere
        // cannot cut it.
        Game.resetClip(g);

        Layout.paintFrame(g, x, y, width, height, title);

        // The list is clipped to the area below the title, ending rowHeight + 10 px above the
        // bottom. The content is then shifted up by the scroll offset.
        if (scrollable) {
            // clip to the list area and apply the scroll offset
            g.setClip(x + 10,
                    y + Game.titleHeight,
                    width, height - PromptDialog.rowHeight - 10);

            g.translate(0, -Scroller.instance.offsetY);
        }

        // Captions start at contentY - 5, while the fields were placed at y + 8 + topPad +
        // titleHeight. Each caption therefore sits 13 px above its field at the same row pitch.
        final int contentY = y + PromptDialog.topPad + Game.titleHeight;
        if (listMode) {
            for (int i = 0; i < items.length; i++) {
                textRenderer.drawString(g, lines[i],
                        Game.screenWidth / 2, contentY - 5 + (i * (TextBox.getHeight() + 18)),
                        2, true);

                if (scrollable) {
                    // Scrolling lists use paintScrolled for the fields; fixed lists use plain
                    // paint.
                    items[i].paintScrolled(g);
                } else {
                    items[i].paint(g);
                }
            }
        } else {
            // The 15 px line spacing matches the 15 px per line counted in the height.
            for (int i = 0; i < lines.length; i++) {
                textRenderer.drawString(g, lines[i],
                        Game.screenWidth / 2, contentY + 15 * i - 5,
                        2, true);
            }

            input.paint(g);
        }

        // The clip is reset again before the commands are painted so that the list clip does not
        // cut them.
        Game.resetClip(g);

        super.paintCommands(g);
    }

    /* INPUT */
    /** Handles keyboard input */
    @Override
    public final void onKey(int keyCode) {
        // In list mode only the focused field gets the key, and the method returns without calling
        // super. If no field is focused, the key goes to super. In the other layouts, both the
        // input and super receive it.
        if (listMode) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].isFocused()) {
                    items[i].keyPressed(keyCode);
                    return;
                }
            }
        } else {
            input.keyPressed(keyCode);
        }

        super.onKey(keyCode);
    }

    /* UPDATES */
    /** Updates prompt each frame */
    @Override
    public final void update() {
        // Navigation and touch are handled before the fields update, so focus changes made this
        // frame take effect in this frame's update.
        handleNavigation();
        handleTouch();

        if (listMode) {
            for (int i = 0; i < items.length; i++) {
                items[i].update();
            }
        } else {
            if (input != null) {
                input.update();

                // link to virtual keyboard
                if (!Game.touchScreen) {
                    // On key devices the right command is pointed back at the input's command
                    // whenever it differs.
                    if (rightCommand != input.command) {
                        rightCommand = input.command;
                    }
                }

                // numeric input
                if (numeric) {
                    // input changes, change calculation
                    if (input.getText().compareTo(lastValue) != 0) {
                        lastValue = input.getText();
                        int quantity = 0;

                        // Empty text, non-digits or a value outside the int range leave the
                        // quantity at 0. Typing "3" with a price of 25 shows 75; clearing the
                        // field shows 0.
                        try {
                            quantity = Integer.parseInt(lastValue);
                        } catch (final Exception e) {
                            // not a number: the quantity stays 0
                        }
                        final String str =
                                "\n" + Strings.price + " " + (quantity * price) +
                                        " " + unit;
                        lines =
                                textRenderer.wrap(
                                        label + " " + str,
                                        width - 20);
                        // The height is recomputed because the new total can change the number of
                        // wrapped lines. The panel is then re-anchored to the same bottom edge as
                        // in the show methods.
                        height =
                                10 + lines.length * 15
                                        + TextBox.getHeight() + PromptDialog.topPad + PromptDialog.bottomPad + Game.titleHeight;
                        int inputWidth = width - 100;

                        // input field

                        if (inputWidth < 40) {
                            inputWidth = 40;
                        }
                        x = Game.centerX - width / 2;
                        y =
                                Game.screenHeight
                                        - (Game.titleHeight << 1) - height
                                        + 15;
                        // The input keeps its width and only moves to the new centre and bottom
                        // position.
                        input.x =
                                x + width / 2 - inputWidth / 2;
                        input.y =
                                y + height - (TextBox.getHeight() + 8)
                                        - PromptDialog.bottomPad;
                    }
                }
            }
        }

        super.update();
    }

    /** Handles keyboard navigation */
    @Override
    public final void handleNavigation() {
        // In list mode, key index 8 moves focus to the next field and wraps to the first. Key
        // index 2 moves to the previous field and wraps to the last.
        if (listMode) {
            final int previousSelected = selected;
            if (Game.keys[8]) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i].isFocused()) {
                        items[i].setFocused(false);

                        if (i < items.length - 1) {
                            items[i + 1].setFocused(true);
                            selected = i + 1;
                            if (!Game.touchScreen) {
                                rightCommand = items[i + 1].command;
                            }
                        } else {
                            items[0].setFocused(true);
                            selected = 0;
                            if (!Game.touchScreen) {
                                rightCommand = items[0].command;
                            }
                        }
                        break;
                    }
                }

                // Releasing the key makes one press move the focus by exactly one field.
                Game.releaseKey(8);
            } else if (Game.keys[2]) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i].isFocused()) {
                        items[i].setFocused(false);

                        if (i > 0) {
                            items[i - 1].setFocused(true);
                            selected = i - 1;
                        } else {
                            items[items.length - 1].setFocused(true);
                            selected = items.length - 1;
                        }
                        if (!Game.touchScreen) {
                            rightCommand = items[selected].command;
                        }
                        break;
                    }
                }

                Game.releaseKey(2);
            }

            // Keeps the selection within 0..items.length - 1 before it is used for scrolling.
            selected =
                    Layout.clamp(
                            selected, items.length - 1, false);

            if (previousSelected != selected) {
                // The scroll target is selected * 40 - height / 2 + 40 + titleHeight. Row 4 in a
                // 210 px panel with a 20 px title gives 160 - 105 + 40 + 20 = 115.
                final int targetY =
                        (selected * 40) - height / 2 + 40 +
                                Game.titleHeight;
                Scroller.instance.scrollTo(0, targetY);
            }
        }

        super.handleNavigation();
    }

    /** Handles touch input */
    @Override
    public final void handleTouch() {
        // The base panel's touch handling runs first, before the field handling below.
        super.handleTouch();

        if (listMode) {
            // A fixed list lets every field test the pointer itself.
            if (!scrollable) {
                for (int i = 0; i < items.length; i++) {
                    items[i].handleTouch();
                }
            } else {
                // While any field is editing, the method returns early and also skips the scroll
                // handling below. Otherwise the touched row is (offsetY + pointerY - y -
                // titleHeight) / rowHeight. With offset 60, pointer 150, y 40 and title 20, the
                // row is 150 / 50 = 3.
                if (Game.isPointerInside(x, y + Game.titleHeight, width, height - Game.titleHeight)) {
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].editing) {
                            return;
                        }
                    }

                    int row =
                            (Scroller.instance.offsetY + Game.pointerY
                                    - y - Game.titleHeight)
                                    / PromptDialog.rowHeight;
                    if ((row >= 0) && (row < items.length)) {
                        if (Game.touchScreen) {
                            items[row].setFocused(true);
                            items[row].openEditor();
                        } else {
                            items[row].handleTouch();
                        }
                    }

                    // The press is cleared so that nothing else handles the same touch.
                    Game.pointerPressed = false;
                }
            }
        } else {
            if (input != null) {
                input.handleTouch();
            }
        }

        // On touch devices with a scroll bar, the bar handles dragging; in every other case the
        // Scroller updates itself.
        if (scrollable) {
            if (Game.touchScreen && (scrollBar != null)) {
                scrollBar.handleTouch();
            } else {
                Scroller.instance.update();
            }
        }

        // The bar's position is copied into the Scroller so that render and the row hit test use
        // the same offset.
        if (Game.touchScreen) {
            if (scrollBar != null) {
                scrollBar.update();
                Scroller.instance.offsetY =
                        scrollBar.position;
            }
        }
    }

    /**
     * Gets value array.
     * @return = value array.
     */
    public final String[] getValues() {
        // Returns the raw field texts in row order; items must have been built by a menu layout.
        final String[] values = new String[items.length];

        for (int i = 0; i < items.length; i++) {
            values[i] = items[i].getText();
        }

        return values;
    }

    /**
     * Clear static objects.
     */
    public static void clears() {
        // Unlike cinitclone, this also resets rowHeight.
        PromptDialog.topPad = 0;
        PromptDialog.bottomPad = 0;
        PromptDialog.rowHeight = 0;
    }
}

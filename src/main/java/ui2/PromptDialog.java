/*
 * A modal dialog widget that collects text from the player in one of three layouts: one text field
 * under a wrapped message, a column of labelled fields that scrolls once there are more than
 * three, or a numeric field whose total line is rebuilt from a unit price whenever the amount
 * changes. A show method sets the mode flags, computes the frame geometry from the screen size,
 * builds the fields and binds the three soft-key commands. Then each frame updateState,
 * handlePointer, handleKey and draw route input to the focused field and paint it. handleCommand
 * sends the field texts over the network for commands 0 and 1. The margins and row height are
 * static, so every instance shares them.
 */
package ui2;

import javax.microedition.lcdui.Graphics;

public final class PromptDialog
        extends Widget {

    // 输入框
    public TextField input;
    /**
     * Built once in the constructor. Each show method either places it as the top-right close icon
     * (touch mode) or binds it as the left command.
     */
    private Sprite icon;//图标
    /**
     * Used only in list mode. There is one field per option, at the same index as its label in
     * lines.
     */
    private TextField[] items;//输入框
    /**
     * Chooses between the list branch and the single-input branch in draw, handleKey, updateState
     * and handlePointer.
     */
    private boolean listMode = false;//多行输入模式
    /**
     * True only in list mode with more than three options. It turns on clipping and scroller
     * translation in draw and row hit-testing in handlePointer.
     */
    private boolean scrolling;//滚动


    /**
     * When set, updateState rebuilds the total line and the layout whenever the field text
     * changes.
     */
    private boolean numericMode = false;//数值输入模式

    /**
     * Multiplied by the parsed amount in updateState. showNumericInput sets it to zero, so its
     * total always reads 0.
     */
    private long unitPrice;//单价
    private String title;//标题
    /**
     * The message without the total line, kept so the total can be appended again after each
     * change.
     */
    private String baseText;//提示文本
    /**
     * Text appended after the total amount on the total line.
     */
    private String suffix;
    /**
     * Sent to the network with the texts by both submit commands.
     */
    private short actionCode = 0;
    /**
     * Stays -1 until a list show method sets it. Command 1 compares it with RequestType.mapText
     * and sends it as the request type.
     */
    private short subType = -1;

    //上边距
    private static int topMargin;
    //下边距
    private static int bottomMargin;
    //行距
    private static int rowHeight;
    /**
     * Used both to wrap the message into lines and to draw them.
     */
    private Font font = Font.normal;
    /**
     * Created only when a list dialog scrolls. In touch mode its position is copied into the
     * shared scroller offset each frame.
     */
    private ScrollBar scrollBar;
    /**
     * The field text last seen by updateState. Seeding it at show time means the total is rebuilt
     * only after the player actually edits.
     */
    private String lastValue;
    /**
     * Index of the focused list field. moveSelection scrolls the view only when this changes.
     */
    private int selectedIndex = 0;

    static {
        // Registers the class, then zeroes the margins through cinitclone, so they are zero until
        // a constructor runs.
        Static.regClass(76);
        cinitclone();
    }

    /**
     * Resets only the two margins and leaves rowHeight alone, unlike clears.
     */
    public static void cinitclone() {
        topMargin = 0;
        bottomMargin = 0;
    }

    /**
     * The margins are static, so constructing any dialog changes the layout of every instance.
     */
    public PromptDialog() {
        icon = new Sprite(Texts.closeLabel, -1);
        topMargin = 15;
        // Outside touch mode bottomMargin keeps whatever value it already held.
        if (GameCanvas.touchMode) {
            bottomMargin = Sprite.defaultHeight + 5;
        }
    }

    /**
     * Clears only one reference per call. inputDialog is checked first, and listDialog is cleared
     * only when inputDialog is already null.
     */
    private static void clearPendingState() {
        if (GameCanvas.inputDialog != null) {
            GameCanvas.inputDialog = null;
        } else {
            GameCanvas.listDialog = null;
        }
    }

    /**
     * Command -1 cancels. Command 0 sends all list texts through sendTexts. Command 1 packs the
     * texts into a request keyed by subType.
     */
    public final void handleCommand(int command, int arg) {
        switch (command) {
            case -1:
                clearPendingState();
                break;
            case 0:
                // Reads items, so commands 0 and 1 are valid only after a list show method has
                // run.
                String[] texts = new String[items.length];

                int i = 0;
                do {
                    if (i >= texts.length) {
                        // Runs once, after every field has been read. The submit notice gets a
                        // fresh close sprite of its own.
                        NetworkManager.getInstance().sendTexts(actionCode, texts);
                        GameCanvas.showMessage(Texts.submitNotice, new Sprite(Texts.closeLabel, -1));
                        break;
                    }
                    // Empty fields contribute an empty string, so the array holds exactly one
                    // non-null entry per field.
                    texts[i] = "";
                    if (items[i].getText().length() > 0) {
                        texts[i] = items[i].getText();
                    }
                    i++;
                } while (true);
                // Unlike command 1, this branch does not call clearPendingState.
                break;
            case 1:
                // Packet layout: one string per field in field order. For map-text requests the
                // current map X and Y values follow.
                Packet req = new Packet();
                boolean isMapText = subType == RequestType.mapText;

                int i2 = 0;
                do {
                    if (i2 >= items.length)
                        break;

                    String value = "";
                    if (items[i2].getText().length() > 0) {
                        value = items[i2].getText();
                    }
                    req.writeString(value);
                    i2++;
                } while (true);

                if (isMapText) {
                    req.writeValue(MapPosition.getX());
                    req.writeValue(MapPosition.getY());
                }
                // subType picks the request type and actionCode identifies the action. Afterwards
                // the pending dialog reference is cleared.
                NetworkManager.getInstance().sendRequest(subType, actionCode, req);
                clearPendingState();
                break;
        }
        // Runs for every command, including ones this switch does not handle.
        super.handleCommand(command, arg);
    }

    /**
     * 显示文本输入框
     */
    public final void showInput(String message, Sprite icon, boolean numeric, String title) {
        // Each show call resets both modes and the three command slots, so nothing carries over
        // from an earlier use of the same dialog.
        listMode = false;
        scrolling = false;
        numericMode = false;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;

        if (icon == null) {
            GameCanvas.inputDialog = null;
        }

        // Example: a 240 px screen gives 210, capped to 200. A 176 px screen gives 146.
        width = GameCanvas.screenWidth - 30;
        //输入框内容框宽度
        if (width > 200) {
            width = 200;
        }
        //输入框文字
        lines = font.wrap(message, width - 20);
        this.title = title;
        //输入框高度
        height = (10 + 15 * (lines.length) + TextField.lineHeight() + GameCanvas.titleHeight);

        // Example: two wrapped lines give 10 + 30 + lineHeight + titleHeight, plus the margins.
        height += (topMargin + bottomMargin);
        x = GameCanvas.centerX - width / 2;
        // Anchors the frame's bottom edge at screenHeight minus twice the title height plus 15,
        // whatever the height is.
        y = GameCanvas.screenHeight - GameCanvas.titleHeight * 2 - height + 15;


        // The field sits lineHeight + 8 above the bottom edge, lifted further by bottomMargin.
        // bottomMargin is non-zero only in touch mode, where it leaves room for the confirm sprite.
        input = new TextField(x + 10, y + height - bottomMargin - (TextField.lineHeight() + 8), width - 20);
        // The field accepts at most 100 characters.
        input.setMaxLength(100);

        if (numeric) {
            input.setInputMode(1);
        }

        // Starts empty on each show, because a new field replaces the previous one.
        input.setText("");
        if (GameCanvas.touchMode) {
            // In touch mode the caller's sprite becomes a centered confirm button, this dialog's
            // own sprite becomes a close icon in the top-right corner, and the message moves into
            // the field caption. Without touch, key focus goes straight to the field.
            icon.place(x + width / 2, y + height - Sprite.defaultHeight / 2 - 5, null, icon.label);
            // Sets the close icon 13 px inside the right edge and 10 px below the top.
            this.icon.place(x + width - 13, y + 10, Images.closeIcon, "");
            rightCommand = this.icon;
            leftCommand = icon;
            input.caption = message;  //输入框标题
        } else {
            // Outside touch mode the caller's sprite takes the center key, the close sprite the
            // left key, and the field's edit command the right key.
            centerCommand = icon;
            leftCommand = this.icon;
            input.setFocused(true);
            rightCommand = input.editCommand;
        }
    }

    /**
     * 显示多行输入框
     */
    public final void showOptions(String[] options, Sprite icon, short actionCode,
                                  short subType, String title, String[] texts, byte mode) {
        // Shares its layout and command binding with showOptionsSimple, and adds hints, prefilled
        // texts and a locked-state check.
        listMode = true;
        numericMode = false;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;
        items = null;
        // Static, so this row pitch also applies to any other dialog that draws or hit-tests rows.
        rowHeight = 50;
        this.actionCode = actionCode;
        this.subType = subType;

        if (icon == null) {
            GameCanvas.listDialog = null;
        }
        // Example: a 176 px screen gives 146, capped to 140.
        width = GameCanvas.screenWidth - 30;
        if (width > 140) {
            width = 140;
        }
        items = new TextField[options.length];

        // Option labels become the lines drawn above each field. texts must have at least as many
        // entries as options, because every field is prefilled from it.
        lines = options;
        this.title = title;

        // More than three options switch on scrolling.
        scrolling = items.length > 3;

        // Scrolling frames take four fifths of the screen height, kept within 210 to 280, and are
        // centered. Example: a 320 px screen gives 256 and a 220 px screen gives 176, raised to
        // 210.
        if (scrolling) {
            width = GameCanvas.screenWidth / 4 * 3;
            height = GameCanvas.screenHeight / 5 * 4;
            width = GameCanvas.screenWidth - 30;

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

            x = GameCanvas.centerX - width / 2;
            y = GameCanvas.centerY - height / 2;

            // The top stays at least 20 px down, except on small screens, where it sits at 0.
            if (y < 20) {
                y = 20;
            }

            if (GameCanvas.smallScreen) {
                y = 0;
            }
        } else {
            // Each option takes 18 + lineHeight px. Example: three options with lineHeight 20 give
            // 114 + 6 + titleHeight, plus the margins.
            height = (18 + TextField.lineHeight()) * lines.length + 6 + GameCanvas.titleHeight;
            height += topMargin + bottomMargin;
            x = GameCanvas.centerX - width / 2;
            y = GameCanvas.screenHeight - GameCanvas.titleHeight * 2 - height + 15;
        }

        int i = 0;

        // First builds one field per option. When the index reaches the end it binds commands,
        // sets up scrolling and fills the fields.
        do {
            if (i >= items.length) {
                if (GameCanvas.touchMode) {
                    icon.place(x + width / 2, y + height - Sprite.defaultHeight / 2 - 5, null, icon.label);
                    this.icon.place(x + width - 13, y + 10, Images.closeIcon, "");

                    // In the locked state the close sprite does not take the right soft key.
                    if (GameCanvas.currentState != GameCanvas.lockedState) {
                        rightCommand = this.icon;
                    }
                    leftCommand = icon;
                } else {
                    centerCommand = icon;
                    leftCommand = this.icon;
                }

                if (!GameCanvas.touchMode) {
                    // Requires at least one option, because the first field is focused
                    // unconditionally outside touch mode.
                    items[0].setFocused(true);
                    rightCommand = items[0].editCommand;
                }

                if (scrolling) {
                    // The scroll limit is the total row height minus the visible height, plus
                    // titleHeight + 30. Example: six rows of 50, height 256, titleHeight 20 give
                    // 300 - 256 + 50 = 94.
                    GameScreen.scroller.setRange(0,
                            items.length * rowHeight - height + GameCanvas.titleHeight + 30,
                            0,
                            0);
                    // The bar spans the whole frame and is read from the limit that setRange has
                    // just set.
                    scrollBar = new ScrollBar(x, y, width, height, rowHeight, 0, GameScreen.scroller.maxOffset);
                }

                // Only mode 0 also shows the option labels as hints inside the fields.
                if (mode == 0) {
                    for (i = 0; i < items.length; i++) {
                        items[i].setHint(options[i]);
                    }
                }

                for (i = 0; i < items.length; i++) {
                    items[i].setText(texts[i]);
                }
                break;
            }

            // Fields are laid out top to bottom from the title bar, offset by topMargin. This
            // matches where draw() starts the labels.
            items[i] = new TextField(x + 10,
                    y + 8 + (TextField.lineHeight() + 18) * i + topMargin + GameCanvas.titleHeight,
                    width - 20);
            // Cleared here, then overwritten by the prefill once every field exists.
            items[i].setText("");
            i++;
        } while (true);
    }

    /**
     * 显示多行输入框（不预填内容）
     */
    public final void showOptionsSimple(String[] options, Sprite icon, short actionCode, short subType, String title) {
        // Same layout and command binding as showOptions, but the fields stay empty and have no
        // hints.
        listMode = true;
        numericMode = false;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;
        items = null;
        rowHeight = 50;
        this.actionCode = actionCode;
        this.subType = subType;

        if (icon == null) {
            GameCanvas.listDialog = null;
        }

        width = GameCanvas.screenWidth - 30;
        if (width > 140) {
            width = 140;
        }
        items = new TextField[options.length];

        lines = options;
        this.title = title;

        scrolling = items.length > 3;

        if (scrolling) {
            width = GameCanvas.screenWidth / 4 * 3;
            height = GameCanvas.screenHeight / 5 * 4;
            width = GameCanvas.screenWidth - 30;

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

            x = GameCanvas.centerX - width / 2;
            y = GameCanvas.centerY - height / 2;
            if (y < 20) {
                y = 20;
            }

            if (GameCanvas.smallScreen) {
                y = 0;
            }
        } else {
            height = (18 + TextField.lineHeight()) * lines.length + 6 + GameCanvas.titleHeight;
            height += topMargin + bottomMargin;
            x = GameCanvas.centerX - width / 2;
            y = GameCanvas.screenHeight - GameCanvas.titleHeight * 2 - height + 15;
        }

        int i = 0;

        do {
            if (i >= items.length) {

                if (GameCanvas.touchMode) {
                    icon.place(x + width / 2, y + height - Sprite.defaultHeight / 2 - 5, null, icon.label);
                    this.icon.place(x + width - 13, y + 10, Images.closeIcon, "");
                    // Unlike showOptions, the close sprite takes the right key even in the locked
                    // state.
                    rightCommand = this.icon;
                    leftCommand = icon;
                } else {
                    centerCommand = icon;
                    leftCommand = this.icon;
                }

                if (!GameCanvas.touchMode) {
                    // Needs at least one option, as in showOptions.
                    items[0].setFocused(true);
                    rightCommand = items[0].editCommand;
                }

                // The scroll limit follows the same formula as showOptions, so both list variants
                // scroll identically.
                if (scrolling) {
                    GameScreen.scroller.setRange(0,
                            items.length * rowHeight - height + GameCanvas.titleHeight + 30,
                            0,
                            0);
                    scrollBar = new ScrollBar(x, y, width, height, rowHeight, 0, GameScreen.scroller.maxOffset);

                }
                break;
            }

            items[i] = new TextField(x + 10,
                    y + 8 + (TextField.lineHeight() + 18) * i + topMargin + GameCanvas.titleHeight,
                    width - 20);
            items[i].setText("");
            i++;
        } while (true);
    }

    /**
     * 显示数字输入框
     */
    public final void showNumericInput(String message, Sprite icon, boolean text, int amount, long price, String suffix) {
        // unitPrice is zero here, so the total line rebuilt by updateState always shows 0.
        listMode = false;
        scrolling = false;
        numericMode = true;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;

        if (icon == null) {
            GameCanvas.inputDialog = null;
        }

        unitPrice = 0L;
        this.baseText = message;
        this.title = "";
        this.suffix = suffix;
        // Two thirds of the screen, capped at 160. Example: 240 px gives 160, and 176 px gives 58
        // * 2 = 116.
        width = (GameCanvas.screenWidth / 3) * 2;

        if (width > 160) {
            width = 160;
        }

        // Appending a space and an empty string leaves the message followed by a single trailing
        // space.
        lines = font.wrap((new StringBuffer()).append(message).append(" ").append("").toString(), width - 20);
        // Message lines are 15 px apart, matching the pitch draw uses for them.
        height = 10 + 15 * (lines.length) + TextField.lineHeight() + GameCanvas.titleHeight;
        height += (topMargin + bottomMargin);
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.screenHeight - GameCanvas.titleHeight * 2 - height + 15;
        // Example: a 160 px frame gives a 60 px field, and a 116 px frame gives 16, raised to 40.
        int inputWidth = width - 100;

        if (inputWidth < 40) {
            inputWidth = 40;
        }

        // Centered horizontally and placed lineHeight + 8 above the bottom margin.
        input = new TextField(x + width / 2 - inputWidth / 2, y + height - bottomMargin - (TextField.lineHeight() + 8), inputWidth);
        this.lastValue = input.getText();

        if (GameCanvas.touchMode) {
            // Unlike showInput, the close icon here sits 12 px inside the right edge.
            icon.place(x + width / 2, y + height - Sprite.defaultHeight / 2 - 5, null, icon.label);
            this.icon.place(x + width - 12, y + 10, Images.closeIcon, "");
            rightCommand = this.icon;
            leftCommand = icon;
        } else {
            // Unlike showPriceInput, this does not switch the field to input mode 1.
            centerCommand = icon;
            leftCommand = this.icon;
            input.setFocused(true);
            rightCommand = input.editCommand;
        }
    }

    // 金币交易
    public final void showPriceInput(String message, Sprite icon, boolean text, int amount, long price, String title, String suffix) {

        listMode = false;
        scrolling = false;
        numericMode = true;
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;

        if (icon == null) {
            GameCanvas.inputDialog = null;
        }

        // The first total shown equals the unit price itself. It is replaced by unitPrice times
        // the amount once the field text changes.
        unitPrice = price;
        this.baseText = message;
        this.title = title;
        this.suffix = suffix;

        width = (GameCanvas.screenWidth / 3) * 2;

        if (width > 160) {
            width = 160;
        }

        // The leading newline puts the total on a line of its own. Example: price 25 gives a
        // newline, the total label, " 25 ", then the suffix.
        String priceTxt = (new StringBuffer()).append("\n").append(Texts.totalLabel).append(" ").append(price).append(" ").append(suffix).toString();
        lines = font.wrap((new StringBuffer()).append(message).append(" ").append(priceTxt).toString(), width - 20);
        height = (10 + 15 * (lines.length) + TextField.lineHeight() + GameCanvas.titleHeight);
        height += (topMargin + bottomMargin);
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.screenHeight - GameCanvas.titleHeight * 2 - height + 15;

        int inputWidth = width - 100;

        if (inputWidth < 40) {
            inputWidth = 40;
        }

        input = new TextField(x + width / 2 - inputWidth / 2, y + height - bottomMargin - (TextField.lineHeight() + 8), inputWidth);
        // Switches the field to input mode 1, the same mode showInput sets for numeric requests.
        input.setInputMode(1);
        lastValue = input.getText();

        if (GameCanvas.touchMode) {
            icon.place(x + width / 2, y + height - Sprite.defaultHeight / 2 - 5, null, icon.label);
            this.icon.place(x + width - 12, y + 10, Images.closeIcon, "");
            rightCommand = this.icon;
            leftCommand = icon;
        } else {
            centerCommand = icon;
            leftCommand = this.icon;

            input.setFocused(true);
            rightCommand = input.editCommand;
        }
    }

    public final void draw(Graphics g) {
        // Resets the clip before drawing the frame, so a clip left over from earlier drawing does
        // not cut it.
        GameCanvas.resetClip(g);

        UiUtil.drawFrame(g, x, y, width, height, title);

        if (scrolling) {
            // Shifts all content up by the scroll offset. The clip leaves rowHeight + 10 px free
            // at the bottom of the frame.
            g.clipRect(x + 10, y + GameCanvas.titleHeight, width, height - rowHeight - 10);
            g.translate(0, -GameScreen.scroller.offset);
        }

        int contentY = y + topMargin;
        contentY += GameCanvas.titleHeight;
        if (listMode) {
            // Labels use the same pitch as the field placement, lineHeight + 18, and sit 5 px
            // above each row's start.
            for (int i2 = 0; i2 < items.length; i2++) {
                font.drawString(g,
                        lines[i2],
                        GameCanvas.screenWidth / 2,
                        contentY - 5 + i2 * (TextField.lineHeight() + 18),
                        2,
                        true);

                if (scrolling) {
                    // Scrolling lists draw every field highlighted.
                    items[i2].drawHighlighted(g);
                } else {
                    items[i2].draw(g);
                }
            }
        } else {
            // Uses a 15 px line pitch, the same 15 per line that the show methods add to the
            // height.
            for (int i2 = 0; i2 < lines.length; i2++) {
                font.drawString(g,
                        lines[i2],
                        GameCanvas.screenWidth / 2,
                        contentY + i2 * 15 - 5, 2, true);
            }

            input.draw(g);
        }

        // Resets the clip so the soft-key commands are not cut by the list clip.
        GameCanvas.resetClip(g);
        super.drawCommands(g);
    }

    public final void handleKey(int keyState) {
        // In list mode the key goes to the first focused field and returns without reaching super.
        // If no field has focus, it falls through to super.
        if (listMode) {
            int i = 0;
            do {
                if (i >= items.length) {
                    break;
                }
                if (items[i].isFocused()) {
                    items[i].handleKey(keyState);
                    return;
                }
                i++;
            } while (true);
        } else {
            input.handleKey(keyState);
        }
        super.handleKey(keyState);
    }

    public final void updateState() {
        // Order matters: focus moves and pointer hits are handled before the fields update, and
        // super runs last.
        moveSelection();
        handlePointer();

        if (listMode) {
            for (int i = 0; i < items.length; i++) {
                items[i].update();
            }
        } else if (input != null) {
            input.update();

            // Outside touch mode the right key is bound back to the field's edit command whenever
            // it points elsewhere.
            if (!GameCanvas.touchMode && rightCommand != input.editCommand) {
                rightCommand = input.editCommand;
            }
            // compareTo is non-zero only when the text differs from the last value seen.
            if (numericMode && input.getText().compareTo(lastValue) != 0) {
                // 数值框改变时更新总价
                lastValue = input.getText();
                int amount = 0;   //数量

                try {
                    // Text that does not parse leaves the amount at 0, so the total shows 0.
                    // Example: unitPrice 25 with "4" gives 100. The product is a long, because
                    // unitPrice is a long.
                    amount = Integer.parseInt(lastValue);
                } catch (Exception e) {
                }

                String priceTxt = (new StringBuffer()).append("\n")
                        .append(Texts.totalLabel).append(" ").append(unitPrice * amount).append(" ").append(suffix).toString();
                lines = font.wrap((new StringBuffer()).append(baseText).append(" ").append(priceTxt).toString(), width - 20);
                // Height is rebuilt from the new line count. The frame keeps its bottom anchor and
                // the field is moved, not resized.
                height = (10 + 15 * (lines.length) + TextField.lineHeight() + topMargin + bottomMargin + GameCanvas.titleHeight);
                int numericInputWidth = width - 100;

                if (numericInputWidth < 40) {
                    numericInputWidth = 40;
                }
                x = GameCanvas.centerX - width / 2;
                y = GameCanvas.screenHeight - GameCanvas.titleHeight * 2 - height + 15;
                input.x = x + width / 2 - numericInputWidth / 2;
                input.y = y + height - (TextField.lineHeight() + 8) - bottomMargin;
            }
        }
        super.updateState();
    }

    public final void moveSelection() {
        // Key 8 moves focus to the next field, wrapping from the last to the first. Key 2 moves it
        // to the previous field, wrapping from the first to the last. If no field has focus,
        // neither key moves anything.
        if (listMode) {
            int previousIndex = selectedIndex;

            if (GameCanvas.keyPressed[8]) {
                int i = 0;
                do {
                    if (i >= items.length) {
                        break;
                    }
                    if (items[i].isFocused()) {
                        items[i].setFocused(false);
                        if (i < items.length - 1) {
                            items[i + 1].setFocused(true);
                            selectedIndex = i + 1;

                            if (!GameCanvas.touchMode) {
                                rightCommand = items[i + 1].editCommand;
                            }
                        } else {
                            items[0].setFocused(true);
                            selectedIndex = 0;

                            if (!GameCanvas.touchMode) {
                                rightCommand = items[0].editCommand;
                            }
                        }
                        break;
                    }
                    i++;
                } while (true);

                // Clears the key so one press moves focus by exactly one field.
                GameCanvas.clearKey(8);
            } else if (GameCanvas.keyPressed[2]) {
                int i = 0;
                do {
                    if (i >= items.length) {
                        break;
                    }

                    if (items[i].isFocused()) {
                        items[i].setFocused(false);

                        if (i > 0) {
                            items[i - 1].setFocused(true);
                            selectedIndex = i - 1;
                        } else {
                            items[items.length - 1].setFocused(true);
                            selectedIndex = items.length - 1;
                        }
                        if (!GameCanvas.touchMode) {
                            rightCommand = items[selectedIndex].editCommand;
                        }
                        break;
                    }
                    i++;
                } while (true);
                GameCanvas.clearKey(2);
            }

            // Keeps the index within the list before it is compared with the previous index.
            selectedIndex = UiUtil.clamp(selectedIndex, items.length - 1, false);
            if (previousIndex != selectedIndex) {
                // Scroll target example: index 3, height 256, titleHeight 20 gives 120 - 128 + 40
                // + 20 = 52.
                GameScreen.scroller.scrollTo(0,
                        selectedIndex * 40 - height / 2 + 40 + GameCanvas.titleHeight);
            }
        }
        super.moveSelection();
    }

    public final void handlePointer() {
        // Super runs first, before any field sees the pointer.
        super.handlePointer();
        if (listMode) {
            if (!scrolling) {
                // Without scrolling, each field hit-tests the pointer itself.
                for (int i = 0; i < items.length; i++) {
                    items[i].handlePointer();
                }
            } else {
                // Inside the list area a tap is ignored while any field is being edited.
                // Otherwise the row comes from the offset plus the pointer Y, divided by
                // rowHeight. For offset 60, 120 px below the title and rowHeight 50, that is row
                // 3.
                if (GameCanvas.isPointerIn(x, y + GameCanvas.titleHeight, width, height - GameCanvas.titleHeight)) {
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].editing) {
                            return;
                        }
                    }

                    int itemIndex = (GameScreen.scroller.offset + GameCanvas.pointerY - y - GameCanvas.titleHeight) / rowHeight;
                    if (itemIndex >= 0 && itemIndex < items.length) {
                        // In touch mode the tapped field is focused and activated at once.
                        // Otherwise it handles the pointer like the other fields.
                        if (GameCanvas.touchMode) {
                            items[itemIndex].setFocused(true);
                            items[itemIndex].activate();
                        } else {
                            items[itemIndex].handlePointer();
                        }
                    }
                    // Clears the press so the tap is consumed here and not handled again.
                    GameCanvas.pointerPressed = false;
                }
            }
        } else if (input != null) {
            input.handlePointer();
        }

        if (scrolling) {
            // In touch mode the scroll bar drives scrolling when it exists. Otherwise the shared
            // scroller updates itself.
            if (GameCanvas.touchMode && scrollBar != null) {
                scrollBar.handleInput();
            } else {
                GameScreen.scroller.update();
            }
        }

        if (GameCanvas.touchMode && scrollBar != null) {
            scrollBar.update();
            // Copies the bar position into the scroller offset, which draw and the row hit-test
            // both read.
            GameScreen.scroller.offset = scrollBar.position;
        }
    }


    /**
     * List mode only. Returns each field's text in field order without replacing empty ones.
     */
    public final String[] getTexts() {
        String[] texts = new String[items.length];

        int i = 0;
        do {
            if (i >= items.length) {
                return texts;
            }

            texts[i] = items[i].getText();
            i++;
        } while (true);
    }

    /**
     * Zeroes all three shared layout statics. topMargin comes back with the next constructor,
     * rowHeight only with the next list show method.
     */
    public static void clears() {
        topMargin = 0;
        bottomMargin = 0;
        rowHeight = 0;
    }
}

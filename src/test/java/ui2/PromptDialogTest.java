/*
 * JUnit tests of PromptDialog driving a real GameCanvas on the headless device, with each message
 * checked by the line the server process prints. startGame runs once, setting up the device, then
 * the server, then the canvas. Before every test, reset clears GameCanvas's static keys, pointer
 * flags, dialogs and message, replaces GameScreen.scroller and calls PromptDialog.cinitclone,
 * because this state is static and would carry over between tests. Each key or tap goes to the
 * canvas and is followed by one paint, the frame in which the open dialogs update and draw.
 */
package ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dialog's jobs, driven through GameCanvas as the game drives it: key and pointer events,
 * then a frame that updates and draws the open dialogs.
 */
public class PromptDialogTest {

    /**
     * Field labels for openForm, which prefills them with Ann, blank, c, d, e.
     */
    private static final String[] FIVE = {"Name", "Note", "Town", "Guild", "Motto"};
    private static GameCanvas canvas;
    private static Graphics screen;

    @BeforeClass
    public static void startGame() throws Exception {
        Headless.startDevice();
        // Sets the "server" property, which NetworkManager reads only on its first getInstance; a
        // send before this would leave it unconnected for the whole run.
        Headless.startServer();
        canvas = new GameCanvas(new MIDlet() {
            protected void startApp() {
            }

            protected void pauseApp() {
            }

            protected void destroyApp(boolean unconditional) {
            }
        });
        // Off-screen graphics the size of the screen; each frame paints into it.
        screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics();
    }

    @Before
    public void reset() {
        Arrays.fill(GameCanvas.keyPressed, false);
        GameCanvas.pointerPressed = false;
        GameCanvas.pointerHeld = false;
        GameCanvas.listDialog = null;
        GameCanvas.inputDialog = null;
        GameCanvas.message = null;
        GameCanvas.touchMode = false;
        // A fresh scroller for each test, so one test's offset cannot break the next test's scroll
        // assertions.
        GameScreen.scroller = new Scroller();
        PromptDialog.cinitclone();
    }

    private static void frame() {
        canvas.paint(screen);
    }

    private static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        frame();
    }

    private static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        // Press and release at the same point, then one frame.
        canvas.pointerReleased(x, y);
        frame();
    }

    /**
     * Command 0 makes Send post the fields as texts with code 7; command 1 posts a request of
     * subType with code 7, as the submit tests show.
     */
    private static PromptDialog openForm(int command, short subType) {
        PromptDialog form = new PromptDialog();
        form.showOptions(FIVE, new Sprite("Send", command), (short) 7, subType, "Form",
                new String[] {"Ann", "", "c", "d", "e"}, (byte) 0);
        GameCanvas.listDialog = form;
        return form;
    }

    @Test
    public void textPromptConfirmReachesParentWithTypedText() {
        final String[] received = new String[1];
        final PromptDialog dialog = new PromptDialog();
        dialog.parent = new Widget() {
            public void handleCommand(int command, int arg) {
                received[0] = command + ":" + dialog.input.getText();
            }
        };
        dialog.showInput("Your name?", new Sprite("OK", 9), false, "Name");
        GameCanvas.inputDialog = dialog;
        key('A');
        key('n');
        key('x');
        // -8 deletes the 'x', and -5 then runs OK (command 9), which Widget.handleCommand passes
        // to the parent while the text is An.
        key(-8);
        key(-5);
        assertEquals("9:An", received[0]);
    }

    @Test
    public void priceTotalFollowsTypedQuantityAndIsZeroForNonNumbers() {
        PromptDialog dialog = new PromptDialog();
        dialog.showPriceInput("Buy wheat", new Sprite("Buy", 9), false, 0, 5L, "Shop", "gold");
        GameCanvas.inputDialog = dialog;
        key('1');
        key('2');
        // 'x' is refused because the quantity takes digits only, so the text stays 12 and the
        // total is 12 x 5 = 60.
        key('x');
        assertEquals("12", dialog.input.getText());
        assertEquals("Total: 60 gold", dialog.lines[dialog.lines.length - 1]);
        // The input sits 8 px above the dialog's bottom edge: its top is y + height - 32 - 8.
        assertEquals(dialog.y + dialog.height - TextField.lineHeight() - 8, dialog.input.y);

        dialog.input.setText("abc");
        // The total is worked out again on the next frame, and text that is not a number gives 0.
        frame();
        assertEquals("Total: 0 gold", dialog.lines[dialog.lines.length - 1]);
    }

    @Test
    public void formsArePrefilledOrBlankAndScrollPastThreeFields() {
        PromptDialog form = openForm(0, (short) 1);
        assertArrayEquals(new String[] {"Ann", "", "c", "d", "e"}, form.getTexts());
        // Rows are 50 px each; for instance, with height 200 and titleHeight 20, maxOffset is 250
        // - 200 + 20 + 30 = 100.
        assertEquals(5 * 50 - form.height + GameCanvas.titleHeight + 30, GameScreen.scroller.maxOffset);

        // Reusing the dialog blanks the fields and sizes it for three rows: 150 + 6 + titleHeight
        // + 15.
        form.showOptionsSimple(new String[] {"A", "B", "C"}, new Sprite("Send", 0), (short) 7, (short) 1, "Form");
        assertArrayEquals(new String[] {"", "", ""}, form.getTexts());
        assertEquals(3 * 50 + 6 + GameCanvas.titleHeight + 15, form.height);
    }

    @Test
    public void submitSendsEveryFieldAndShowsTheNotice() throws Exception {
        PromptDialog form = openForm(0, (short) 1);
        // -5 sends all five texts with code 7; the form stays open showing Texts.submitNotice, and
        // -7 clears that message.
        key(-5);
        assertEquals("texts 7 [Ann, , c, d, e]", Headless.serverLine());
        assertEquals(Texts.submitNotice, GameCanvas.message);
        assertSame(form, GameCanvas.listDialog);
        key(-7);
        assertNull(GameCanvas.message);
    }

    @Test
    public void requestCarriesMapCellOnlyForMapTextAndCloses() throws Exception {
        MapPosition.x = 12;
        MapPosition.y = 34;
        // Only mapText appends MapPosition's x and y (12, 34) after the strings, and the server
        // shows type 3.
        openForm(1, RequestType.mapText);
        key(-5);
        assertEquals("request 3 7 [Ann, , c, d, e, 12, 34]", Headless.serverLine());
        // After a request the list dialog closes.
        assertNull(GameCanvas.listDialog);

        openForm(1, (short) 1);
        key(-5);
        // Any other subType sends just the five strings.
        assertEquals("request 1 7 [Ann, , c, d, e]", Headless.serverLine());
    }

    @Test
    public void closeClearsOnlyTheInputDialogWhenBothAreOpen() {
        PromptDialog form = openForm(0, (short) 1);
        PromptDialog prompt = new PromptDialog();
        prompt.showInput("Q", new Sprite("OK", 9), false, "T");
        GameCanvas.inputDialog = prompt;
        // -6 closes the top dialog first: the input dialog on the first press, the list dialog on
        // the second.
        key(-6);
        assertNull(GameCanvas.inputDialog);
        assertSame(form, GameCanvas.listDialog);
        key(-6);
        assertNull(GameCanvas.listDialog);
    }

    @Test
    public void upAndDownWrapAroundAndScrollTowardTheFocusedRow() {
        PromptDialog form = openForm(0, (short) 1);
        // Up from the first row wraps to the last (index 4), so 'z' is appended to "e".
        key(-1);
        key('z');
        assertEquals("ez", form.getTexts()[4]);
        // Scroller.update halves the gap each frame and snaps to the target once the half rounds
        // to 0, so eight frames reach maxOffset.
        for (int i = 0; i < 8; i++) {
            frame();
        }
        assertEquals(GameScreen.scroller.maxOffset, GameScreen.scroller.offset);
        // Down from the last row wraps to row 0.
        key(-2);
        key('y');
        assertEquals("Anny", form.getTexts()[0]);
    }

    @Test
    public void touchOpensTheTappedRowDragScrollsAndIconsRunCommands() throws Exception {
        GameCanvas.touchMode = true;
        PromptDialog form = openForm(0, (short) 1);
        int listTop = form.y + GameCanvas.titleHeight;
        // The drag from +130 to +90 adds lastY minus the new pointer y to ScrollBar.position: 130
        // - 90 = 40.
        canvas.pointerPressed(form.x + 20, listTop + 130);
        frame();
        canvas.pointerDragged(form.x + 20, listTop + 90);
        frame();
        canvas.pointerReleased(form.x + 20, listTop + 90);
        frame();
        assertEquals(40, GameScreen.scroller.offset);
        // At offset 40, +120 lands at content y 160, in the row at index 3 with 50 px rows, so 'r'
        // goes into "d".
        tap(form.x + 20, listTop + 120);
        key('r');
        assertEquals("dr", form.getTexts()[3]);

        // Bottom centre of the form, 15 px above its edge, is the placed Send slot.
        tap(form.x + form.width / 2, form.y + form.height - 15);
        assertEquals("texts 7 [Ann, , c, dr, e]", Headless.serverLine());
        tap(0, 0);
        // A tap 13 px in from the right edge and 10 px down, in the title bar, closes the form.
        tap(form.x + form.width - 13, form.y + 10);
        assertNull(GameCanvas.listDialog);
    }

    @Test
    public void drawShowsFrameAndScrolledFocusedField() {
        Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        PromptDialog form = openForm(0, (short) 1);
        // Down focuses row 1; the offset is set directly so drawing is checked without easing.
        key(-2);
        GameScreen.scroller.offset = 40;
        form.draw(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, form.x + 2, form.y + 2, 1, 1);
        // Title-bar colour from UiUtil.drawFrame.
        assertEquals(0x406080, pixel[0] & 0xFFFFFF);
        // Row 1's top before scrolling; 40 px higher, the focused TextField draws its border
        // colour along its top edge.
        int fieldY = form.y + 8 + 50 + 15 + GameCanvas.titleHeight;
        image.getRGB(pixel, 0, 1, form.x + 10, fieldY - 40, 1, 1);
        assertEquals(0xFFD040, pixel[0] & 0xFFFFFF);
        image.getRGB(pixel, 0, 1, 1, GameCanvas.screenHeight - 1, 1, 1);
        // Bottom-left pixel lies in the key-mode soft-key bar from Widget.drawCommands.
        assertEquals(0x101820, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void clearsAndCinitcloneResetTheSharedMargins() {
        GameCanvas.touchMode = true;
        PromptDialog dialog = new PromptDialog();
        dialog.showInput("Q", new Sprite("OK", 9), false, "T");
        int withMargins = dialog.height;
        // In touch mode, clears takes Sprite.defaultHeight + 5 + 15 off the height of an input
        // dialog laid out afterwards; a new dialog followed by cinitclone keeps that smaller
        // height.
        PromptDialog.clears();
        dialog.showInput("Q", new Sprite("OK", 9), false, "T");
        assertEquals(withMargins - Sprite.defaultHeight - 5 - 15, dialog.height);
        new PromptDialog();
        PromptDialog.cinitclone();
        dialog.showInput("Q", new Sprite("OK", 9), false, "T");
        assertEquals(withMargins - Sprite.defaultHeight - 5 - 15, dialog.height);
    }
}

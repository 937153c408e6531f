/*
 * JUnit tests of PromptDialog driven through a Game canvas on the headless device from
 * ui2.Headless, with each message checked by the line the server process prints. startGame brings
 * up the device and the server once, then builds the canvas. Before every test, reset clears
 * Game's static keys, pointer flags, open menu, prompt and notice, replaces Scroller.instance and
 * calls PromptDialog.cinitclone, because this state is static and would carry over between tests.
 * Each key or tap goes to the canvas and is followed by one paint, the frame in which the open
 * dialogs update and draw.
 */
package app.popup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ui2.Headless;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dialog's jobs, driven through Game as the game drives it: key and pointer events,
 * then a frame that updates and draws the open dialogs.
 */
public class PromptDialogTest {

    /**
     * Field labels for openForm, which prefills them with Ann, blank, c, d, e.
     */
    private static final String[] FIVE = {"Name", "Note", "Town", "Guild", "Motto"};
    private static Game canvas;
    private static Graphics screen;

    @BeforeClass
    public static void startGame() throws Exception {
        Headless.startDevice();
        // startServer sets the "server" system property the client connects to, so it must run
        // before the canvas and before any send.
        Headless.startServer();
        canvas = new Game(new MIDlet() {
            protected void startApp() {
            }

            protected void pauseApp() {
            }

            protected void destroyApp(boolean unconditional) {
            }
        });
        // Off-screen graphics the size of the screen; each frame paints into it.
        screen = Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics();
    }

    @Before
    public void reset() {
        Arrays.fill(Game.keys, false);
        Game.pointerPressed = false;
        Game.pointerDown = false;
        Game.activeMenu = null;
        Game.activePrompt = null;
        Game.notice = null;
        Game.touchScreen = false;
        // A fresh scroller for each test, so one test's scroll offset cannot break the next test's
        // scroll assertions.
        Scroller.instance = new Scroller();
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
        canvas.pointerReleased(x, y);
        frame();
    }

    /**
     * Command 0 makes Send post the fields as texts; command 1 posts a request carrying action, as
     * the submit tests show.
     */
    private static PromptDialog openForm(int command, short action) {
        PromptDialog form = new PromptDialog();
        form.showMenuWithValues(FIVE, new Icon("Send", command), (short) 7, action, "Form",
                new String[] {"Ann", "", "c", "d", "e"}, (byte) 0);
        Game.activeMenu = form;
        return form;
    }

    @Test
    public void textPromptConfirmReachesParentWithTypedText() {
        final String[] received = new String[1];
        final PromptDialog dialog = new PromptDialog();
        dialog.parent = new Panel() {
            public void onCommand(int command, int arg) {
                received[0] = command + ":" + dialog.input.getText();
            }
        };
        dialog.showPrompt("Your name?", new Icon("OK", 9), false, "Name");
        Game.activePrompt = dialog;
        key('A');
        key('n');
        key('x');
        // -8 deletes the typed 'x', and -5 then runs OK (command 9), which reaches the parent
        // while the text is An.
        key(-8);
        key(-5);
        assertEquals("9:An", received[0]);
    }

    @Test
    public void priceTotalFollowsTypedQuantityAndIsZeroForNonNumbers() {
        PromptDialog dialog = new PromptDialog();
        dialog.showPriceInput("Buy wheat", new Icon("Buy", 9), false, 0, 5L, "Shop", "gold");
        Game.activePrompt = dialog;
        key('1');
        key('2');
        // 'x' is refused because the quantity takes digits only, so the text stays 12 and the
        // price is 12 x 5 = 60.
        key('x');
        assertEquals("12", dialog.input.getText());
        assertEquals("Price: 60 gold", dialog.lines[dialog.lines.length - 1]);
        // The input sits 8 px above the dialog's bottom edge.
        assertEquals(dialog.y + dialog.height - TextBox.getHeight() - 8, dialog.input.y);

        dialog.input.setText("abc");
        // The price is worked out again on the next frame, and text that is not a number gives 0.
        frame();
        assertEquals("Price: 0 gold", dialog.lines[dialog.lines.length - 1]);
    }

    @Test
    public void formsArePrefilledOrBlankAndScrollPastThreeFields() {
        PromptDialog form = openForm(0, (short) 1);
        assertArrayEquals(new String[] {"Ann", "", "c", "d", "e"}, form.getValues());
        // Rows are 50 px each; for instance, with height 200 and titleHeight 20, maxY is 250 - 200
        // + 20 + 30 = 100.
        assertEquals(5 * 50 - form.height + Game.titleHeight + 30, Scroller.instance.maxY);

        // Reusing the dialog blanks the fields and sizes it for three rows: 150 + 6 + titleHeight
        // + 15.
        form.showMenu(new String[] {"A", "B", "C"}, new Icon("Send", 0), (short) 7, (short) 1, "Form");
        assertArrayEquals(new String[] {"", "", ""}, form.getValues());
        assertEquals(3 * 50 + 6 + Game.titleHeight + 15, form.height);
    }

    @Test
    public void submitSendsEveryFieldAndShowsTheNotice() throws Exception {
        PromptDialog form = openForm(0, (short) 1);
        // -5 sends all five texts with code 7; the menu stays open showing Strings.requestSent,
        // and -7 clears that notice.
        key(-5);
        assertEquals("texts 7 [Ann, , c, d, e]", Headless.serverLine());
        assertEquals(Strings.requestSent, Game.notice);
        assertSame(form, Game.activeMenu);
        key(-7);
        assertNull(Game.notice);
    }

    @Test
    public void actionCarriesProfileOnlyForLeaseAndCloses() throws Exception {
        Profile.product = "Wheat";
        Profile.stocks = "30";
        // Only Mode.lease appends Profile's product and stocks after the fields; the server shows
        // its type as 4, and the menu closes after the request.
        openForm(1, Mode.lease);
        key(-5);
        assertEquals("request 4 7 [Ann, , c, d, e, Wheat, 30]", Headless.serverLine());
        assertNull(Game.activeMenu);

        // Any other action sends just the five fields.
        openForm(1, (short) 1);
        key(-5);
        assertEquals("request 1 7 [Ann, , c, d, e]", Headless.serverLine());
    }

    @Test
    public void closeClearsOnlyTheInputDialogWhenBothAreOpen() {
        PromptDialog form = openForm(0, (short) 1);
        PromptDialog prompt = new PromptDialog();
        prompt.showPrompt("Q", new Icon("OK", 9), false, "T");
        Game.activePrompt = prompt;
        // -6 closes the top dialog first: the prompt on the first press, the menu on the second.
        key(-6);
        assertNull(Game.activePrompt);
        assertSame(form, Game.activeMenu);
        key(-6);
        assertNull(Game.activeMenu);
    }

    @Test
    public void upAndDownWrapAroundAndScrollTowardTheFocusedRow() {
        PromptDialog form = openForm(0, (short) 1);
        Icon firstEdit = form.rightCommand;
        // Up from the first row wraps to the last (index 4), whose own edit command becomes the
        // right slot, so 'z' is typed into "e".
        key(-1);
        assertNotSame(firstEdit, form.rightCommand);
        key('z');
        assertEquals("ez", form.getValues()[4]);
        for (int i = 0; i < 8; i++) {
            // Eight frames let the scroll ease all the way to its end.
            frame();
        }
        assertEquals(Scroller.instance.maxY, Scroller.instance.offsetY);
        // Down from the last row wraps to row 0.
        key(-2);
        key('y');
        assertEquals("Anny", form.getValues()[0]);
    }

    @Test
    public void touchOpensTheTappedRowDragScrollsAndIconsRunCommands() throws Exception {
        Game.touchScreen = true;
        PromptDialog form = openForm(0, (short) 1);
        int listTop = form.y + Game.titleHeight;
        // Press at +130, drag to +90 and release: the list scrolls by 130 - 90 = 40 px.
        canvas.pointerPressed(form.x + 20, listTop + 130);
        frame();
        canvas.pointerDragged(form.x + 20, listTop + 90);
        frame();
        canvas.pointerReleased(form.x + 20, listTop + 90);
        frame();
        assertEquals(40, Scroller.instance.offsetY);
        // At offset 40, +120 lands at content y 160, the row at index 3 with 50 px rows, so 'r'
        // goes into "d".
        tap(form.x + 20, listTop + 120);
        key('r');
        assertEquals("dr", form.getValues()[3]);

        // Bottom centre of the form, 15 px above its edge, is the Send icon.
        tap(form.x + form.width / 2, form.y + form.height - 15);
        assertEquals("texts 7 [Ann, , c, dr, e]", Headless.serverLine());
        tap(0, 0);
        // A tap 13 px in from the right edge and 10 px down, in the title bar, closes the form.
        tap(form.x + form.width - 13, form.y + 10);
        assertNull(Game.activeMenu);
    }

    @Test
    public void drawShowsFrameAndScrolledFocusedField() {
        Image image = Image.createImage(Game.screenWidth, Game.screenHeight);
        PromptDialog form = openForm(0, (short) 1);
        key(-2);
        // Down focuses row 1; the offset is set directly so drawing is checked without easing.
        Scroller.instance.offsetY = 40;
        form.render(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, form.x + 2, form.y + 2, 1, 1);
        assertEquals(0x605838, pixel[0] & 0xFFFFFF);
        // Row 1's top before scrolling; the pixel 40 px above it carries the focused field's
        // colour.
        int fieldY = form.y + 8 + 50 + 15 + Game.titleHeight;
        image.getRGB(pixel, 0, 1, form.x + 10, fieldY - 40, 1, 1);
        assertEquals(0xF0B030, pixel[0] & 0xFFFFFF);
        image.getRGB(pixel, 0, 1, 1, Game.screenHeight - 1, 1, 1);
        // Bottom-left pixel of the screen, under the soft-key bar.
        assertEquals(0x181810, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void clearsAndCinitcloneResetTheSharedMargins() {
        Game.touchScreen = true;
        PromptDialog dialog = new PromptDialog();
        dialog.showPrompt("Q", new Icon("OK", 9), false, "T");
        int withMargins = dialog.height;
        // In touch mode, clears takes Icon.size + 5 + 15 off the height of a prompt laid out
        // afterwards; a new dialog followed by cinitclone keeps that smaller height.
        PromptDialog.clears();
        dialog.showPrompt("Q", new Icon("OK", 9), false, "T");
        assertEquals(withMargins - Icon.size - 5 - 15, dialog.height);
        new PromptDialog();
        PromptDialog.cinitclone();
        dialog.showPrompt("Q", new Icon("OK", 9), false, "T");
        assertEquals(withMargins - Icon.size - 5 - 15, dialog.height);
    }
}

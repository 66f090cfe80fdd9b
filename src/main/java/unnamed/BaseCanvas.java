/*
 * Abstract game canvas that centres a fixed gameWidth by gameHeight view on the screen, paints it
 * through drawContent (directly or via an off-screen image), and paces a frame loop with
 * waitFrame. Key events, repaints and the game thread meet through the static input handler and
 * the lock and flag pairs used by signal and await. showMessage wraps text and runs its own input
 * loop, leaving the layout in fields that drawMessageBox reads. Saved state goes through record
 * stores, with subclasses supplying prepareState, readState and serializeRecord. The static midlet
 * must be set before initialize, which reads it and sets the centring offsets paint uses.
 */
package unnamed;

import com.dorladex.util.KeyHandler;
import com.dorladex.util.Midlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

public abstract class BaseCanvas extends GameCanvas implements CommandListener {

    public static Midlet midlet;
    public static Display display;
    public static Form form;
    protected boolean paused = false;
    public static boolean hidden = false;
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * When true, the next paint also fills the margins around the game view with backColor;
     * showNotify and showMessage set it, and paint clears it once filled.
     */
    protected boolean borderDirty = true;
    /**
     * Target frame length in milliseconds for the pacing in waitFrame.
     */
    private int frameMillis = 30;
    /**
     * Frames counted by waitFrame; showMessage zeroes it to time a box that closes by itself.
     */
    private int ticks = 0;
    protected int backColor;
    /**
     * paint draws nothing while this is 0; showMessage sets it to 1 for its loop and then restores
     * it.
     */
    protected int state = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Top-left of the game view on screen, set by initialize: a 240 by 320 screen with a 176 by
     * 208 view gives 32 and 56.
     */
    private int offsetX;
    private int offsetY;
    public static final int gameWidth = GameAssets.viewWidth;
    public static final int gameHeight = GameAssets.viewHeight;
    protected static final int viewWidth = gameWidth;
    protected static final int viewHeight = gameHeight;
    /**
     * Right edge of the view; the message box scroll bar sits 10 pixels left of it.
     */
    private static int barX = 0 + viewWidth;
    protected static final int centerX = 0 + viewWidth / 2;
    protected static final int centerY = 0 + viewHeight / 2;
    public static Object frameLock = new Object();
    /**
     * One-element arrays let signal set a flag that the waiting side checks under the same lock.
     */
    public static boolean[] frameReady = new boolean[1];
    public static Object timerLock = new Object();
    public static boolean[] timerReady = new boolean[1];
    public static KeyHandler input = new KeyHandler();
    public static FontManager textRenderer = new FontManager();
    public static SoftKeys softKeys = new SoftKeys();
    public static MediaListener mediaListener = new MediaListener();
    private static Random random = new Random(System.currentTimeMillis());
    private static Command okCommand = new Command("Ok", Command.OK, 1);
    private static Command yesCommand = new Command("Yes", Command.OK, 1);
    private static Command noCommand = new Command("No", Command.CANCEL, 1);
    /**
     * The fields from here through lineBaseOffset hold the layout of the current message, filled
     * by showMessage and read by drawMessageBox.
     */
    private String text;
    private int textCursor;
    private int[] lineOffsets;
    private boolean centered;
    private int scrollPos;
    private int lineCount;
    private int maxScroll;
    private int textTop;
    private int textHeight;
    private int visibleLines;
    /**
     * Pixels per text line in the scroll bar, times 256.
     */
    private int scrollScale;
    private int lineBaseOffset;
    private byte[] recordData;
    private String storeName;
    private RecordStore recordStore;
    private boolean failed;
    /**
     * CRC lookup table, built on the first recolouring and kept for later calls.
     */
    private static int[] crcTable;

    public BaseCanvas() {
        // false keeps key events flowing to keyPressed and keyReleased instead of suppressing
        // them.
        super(false);
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        new Random(System.currentTimeMillis());
        failed = false;
        setFullScreenMode(true);
    }

    protected final void initialize(String storeName) {
        this.storeName = storeName;
        display = Display.getDisplay(midlet);
        screenWidth = getWidth();
        screenHeight = getHeight();
        offsetX = (screenWidth - gameWidth) / 2;
        offsetY = 0 + (screenHeight - gameHeight) / 2;
        
        // Without platform double buffering, frames are drawn into an off-screen image of the game
        // size and copied to the screen in one step.
        if (!isDoubleBuffered()) {
            buffer = Image.createImage(gameWidth, gameHeight);
            System.gc();
            bufferGraphics = buffer.getGraphics();
        }
    }

    protected void keyReleased(int keyCode) {
        // Soft keys become 1001 or 1002; codes of 1000 and above skip getGameAction and serve as
        // their own action.
        keyCode = SoftKeys.mapKeyCode(keyCode);
        input.onKeyEvent(keyCode, keyCode >= 1000 ? keyCode : getGameAction(keyCode), false);
    }

    protected void keyPressed(int keyCode) {
        keyCode = SoftKeys.mapKeyCode(keyCode);
        input.onKeyEvent(keyCode, keyCode >= 1000 ? keyCode : getGameAction(keyCode), true);
    }

    protected void hideNotify() {
        hidden = true;
        input.setAllStates(3);
        MediaListener.pauseAll();
    }

    protected void showNotify() {
        // The margins are repainted, and a game thread waiting in waitFrame is woken so the next
        // frame follows at once.
        borderDirty = true;
        hidden = false;
        input.setAllStates(3);
        signal(frameLock, frameReady);
    }

    public static int randomScaled(int maxValue) {
        // The top 16 bits of a random int (0 to 65535) scale maxValue, then the shift divides by
        // 65536, giving 0 to maxValue - 1; for 10 and 32768 the result is 5. maxValue must stay
        // below 32768 for the product to fit in an int.
        maxValue *= random.nextInt() >>> 16;
        return maxValue >>> 16;
    }

    protected abstract void drawContent(Graphics g);

    public void paint(Graphics graphics) {
        try {
            if (paused || state ==0)
            {
                return;
            }
            Graphics g;
            if (buffer == null) {
                g = graphics;

                // Translating makes drawContent work in game coordinates from (0,0); the clip
                // keeps it inside the view.
                graphics.translate(offsetX, offsetY);
                graphics.setClip(0, 0, gameWidth, gameHeight);
            } else {
                g = bufferGraphics;
            }
            drawContent(g);
            SoftKeys.drawSoftKeys(g);
            if (buffer == null) {
                // Undoes the translation so the border fill below uses screen coordinates.
                g.translate(-offsetX, -offsetY);

            } else {
                // Anchor 20 is TOP|LEFT, so the buffer's corner lands on the offsets.
                graphics.drawImage(buffer, offsetX, offsetY, 20);
            }
            if (!borderDirty) {
                return;
            }
            if (buffer == null) {
                // The clip was narrowed to the game view above and must be widened before filling
                // outside it.
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
            // fill the screen area around the centred game view
            graphics.setColor(backColor);
            graphics.fillRect(0, 0, screenWidth, offsetY);
            graphics.fillRect(0, offsetY, offsetX, gameHeight);
            graphics.fillRect(offsetX + gameWidth, offsetY, screenWidth - (offsetX + gameWidth), gameHeight);
            graphics.fillRect(0, offsetY + gameHeight, screenWidth, screenHeight - (offsetY + gameHeight));
            borderDirty = false;
        } catch (NullPointerException ex) {
            System.err.println("NPE in paint()");
            ex.printStackTrace();
        }
    }

    public void commandAction(Command command, Displayable d) {

        if (command == okCommand || command == yesCommand) {

        } else if (command == noCommand) {

        }
        // Either command wakes the game thread waiting on frameLock.
        signal(frameLock, frameReady);
    }

    /**
     * Shows a modal, scrollable text box and blocks the caller until fire or action1 is pressed,
     * the canvas is paused, or, with no left key, duration frames pass. message must be non-empty,
     * since its last character is read. Returns 0 in every case.
     */
    public final int showMessage(String tag, String message, boolean centerText, String leftKey, String rightKey, int duration, String fontDesc) {
        // Locals keep the caller's state and backColor so they can be restored on exit.
        int state = this.state;
        int backColor = this.backColor;
        centered = centerText;
        input.setAllStates(3);
        ticks = 0;
        softKeys.setSoftKeys(leftKey, rightKey);
        FontManager.selectFont(fontDesc);
        int maxWidth = viewWidth - 18;
        String str = message;
        boolean endsWithNewline = str.charAt(str.length() - 1) == '\n';
        // the text is copied 64 chars in, so the wrapped text can be written over it from the start
        char[] chars = new char[(str.length() + 64) + (endsWithNewline ? 0 : 1)];
        str.getChars(0, str.length(), chars, 64);
        // A trailing newline is appended when missing, so every scan below stops at it.
        if (!endsWithNewline) {
            chars[chars.length - 1] = (char) 10;
        }
        // wordEnd reads the source from index 64 and len writes the wrapped text from 0; lineStart
        // marks in the source where the current output line began, so widths are measured on
        // source characters.
        int wordEnd = 64;
        int lineStart = 64;
        int len = 0;
        while (wordEnd < chars.length && chars[wordEnd] != (char) 0) {
            if (chars[wordEnd] == (char) 10) {
                chars[len] = chars[wordEnd];
                wordEnd++;
                lineStart = wordEnd;
                len++;
            } else {
                int start = wordEnd;
                while (start < chars.length && chars[start] == ' ') {
                    start++;
                }
                // Spaces just before a newline are dropped.
                if (chars[start] == (char) 10) {
                    wordEnd = start;
                    continue;
                } else {
                    int wordStart = start;
                    int end = wordStart;
                    while (end < chars.length && chars[end] != ' ' && chars[end] != (char) 10) {
                        end++;
                    }
                    // If the line from lineStart through this word stays under maxWidth, the word
                    // and the spaces before it are copied; otherwise a newline is written, the
                    // spaces are skipped and lineStart moves to the word, which the next pass
                    // copies onto the fresh line.
                    if (FontManager.charsWidth(chars, wordStart, end - wordStart) < maxWidth) {
                        if (FontManager.charsWidth(chars, lineStart, end - lineStart) < maxWidth) {
                            while (wordEnd < end) {
                                chars[len] = chars[wordEnd];
                                wordEnd++;
                                len++;
                            }
                        } else {
                            chars[len] = (char) 10;
                            len++;
                            while (chars[wordEnd] == ' ') {
                                wordEnd++;
                            }
                            lineStart = wordEnd;
                        }
                    } else {
                        // a word wider than the box is broken where it reaches the edge
                        while (FontManager.charsWidth(chars, lineStart, (wordEnd - lineStart) + 1) < maxWidth) {
                            chars[len] = chars[wordEnd];
                            len++;
                            wordEnd++;
                        }
                        // The newline ends the broken line; the rest of the word continues on the
                        // next pass.
                        chars[len] = (char) 10;
                        len++;
                        lineStart = wordEnd;
                    }
                }
            }
        }
        message = new String(chars, 0, len);
        boolean scrollable = false;
        // The box is 4/5 of the view height, rounded down to whole lines. A 208-pixel view with
        // 14-pixel lines gives 166, then 154 for 11 lines, with textTop 27. Lines are drawn 2
        // pixels apart, so 9 of them show.
        int scrollHeight = (viewHeight * 4) / 5;
        textHeight = (scrollHeight / FontManager.getHeight()) * FontManager.getHeight();
        textTop = (viewHeight - textHeight) / 2;
        int lines = 0;
        int scanEnd = 0;
        // Counts lines in the wrapped text; a last line without a newline still counts.
        while (scanEnd < message.length() && message.charAt(scanEnd) != 0) {
            if (message.charAt(scanEnd) == 10) {
                lines++;
            }
            scanEnd++;
        }
        if (message.charAt(scanEnd - 1) != 10) {
            lines++;
            endsWithNewline = false;
        } else {
            endsWithNewline = true;
        }
        lineCount = lines;
        scrollPos = 0;
        textCursor = 0;
        visibleLines = textHeight / (FontManager.getHeight() + 2);
        // maxScroll is how far the top line can move: 22 lines with 9 visible allow 13.
        maxScroll = this.lineCount - this.visibleLines;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        // 154 pixels over 22 lines gives 154 * 256 / 22 = 1792, that is 7 pixels per line.
        scrollScale = (256 * textHeight) / this.lineCount;
        lineBaseOffset = 1;
        // Each entry after the first is the index of a newline, so a line's substring starts with
        // that newline and drawMessageBox trims it; the last entry closes a final line that has no
        // newline.
        lineOffsets = new int[this.lineCount + 1];
        lineOffsets[0] = 0;
        if (!endsWithNewline) {
            lineOffsets[this.lineCount] = message.length();
        }
        int line = 1;
        int i = 0;
        while (i < scanEnd) {
            if (message.charAt(i) == 10) {
                lineOffsets[line] = i;
                line++;
            }
            i++;
        }
        this.text = message;
        // State 1 lets paint draw while the box is up.
        this.state = 1;
        while (!paused && !scrollable) {
            long startTime = System.currentTimeMillis();
            input.resetAll();
            if (input.fire.pressCount() != 0) {
                textCursor = 0;
                break;
            } else if (input.action1.pressCount() != 0) {
                textCursor = 0;
                break;
            } else {
                // Up presses subtract and down presses add; a key held with no new press still
                // scrolls one line per frame. The result is clamped to 0 through maxScroll.
                int length = -input.up.pressCount();
                if (length == 0 && input.up.isHeld()) {
                    length = -1;
                }
                length += input.down.pressCount();
                if (length == 0 && input.down.isHeld()) {
                    length = 1;
                }
                this.scrollPos += length;
                if (this.scrollPos < 0) {
                    this.scrollPos = 0;
                } else if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
                waitFrame(startTime);
                // With no left soft key the box closes once waitFrame has counted duration frames
                // since ticks was zeroed.
                if (leftKey == null && ticks >= duration) {
                    break;
                }
            }
        }
        // A last frame with startTime 0 replaces the frame wait with the short sleep in await.
        waitFrame(0);
        this.state = state;
        this.backColor = backColor;
        borderDirty = true;
        return 0;
    }

    /**
     * Draws the box set up by the last showMessage in the given font: a filled, outlined panel, a
     * scroll bar when the lines overflow, and each fully visible line.
     */
    protected final void drawMessageBox(Graphics g, String font) {
        int x = 0;
        int y = textTop + 2;
        
        FontManager.selectFont(font);
        g.setColor(64);
        g.fillRect(x, 0 + textTop - 2, viewWidth - 1, textHeight + 5);
        g.setColor(12632256);
        g.drawRect(x, 0 + textTop - 2, viewWidth - 1, textHeight + 5);
        // The scroll bar appears only when the lines exceed the box. Its 8-pixel frame at
        // viewWidth - 10 spans all lines. The thumb is visibleLines tall and starts scrollPos
        // lines down, both scaled by scrollScale; 9 lines at 1792 give 63 pixels.
        if (lineCount > visibleLines) {
            x = barX - 10;
            int barY = (y + 0) + lineBaseOffset;
            g.setColor(16777215);
            g.drawRect(x, barY - 1, 8, ((lineCount * scrollScale) / 256) + 1);
            x += 2;
            barY += (scrollPos * scrollScale) / 256;
            g.setColor(16776960);
            g.fillRect(x, barY, 5, (visibleLines * scrollScale) / 256);
        }
        int yMin = y + 0;
        int yMax = yMin + textHeight;
        // sp shifts every line up by scrollPos rows of font height plus 2 pixels.
        int sp = scrollPos * (FontManager.getHeight() + 2);
        for (int i = 0; i < lineCount; i++) {
            // Only lines lying wholly between yMin and yMax are drawn, so partly scrolled-out
            // lines are skipped rather than clipped.
            if ((y - sp) >= yMin && (y - sp) + FontManager.getHeight() <= yMax) {
                if (centered) {
                    // Anchor 17 is HCENTER|TOP at centerX - 10; anchor 20 in the other branch is
                    // TOP|LEFT at x 4.
                    textRenderer.drawString(g, text.substring(lineOffsets[i], lineOffsets[i + 1]).trim(), centerX - 10, (y - sp), 17);
                } else {
                    textRenderer.drawString(g, text.substring(lineOffsets[i], lineOffsets[i + 1]).trim(), 4, (y - sp), 20);
                }
            }
            y += FontManager.getHeight() + 2;
        }
    }

    protected abstract void readState(int recordIndex, boolean endOfRecord, DataInputStream stream) throws IOException;

    /**
     * Returns the bytes saveRecord stores as record 1 of the store named storeName followed by
     * recordIndex.
     */
    protected abstract byte[] serializeRecord(int recordIndex) throws IOException;

    /**
     * Resets game state to defaults; loadRecords calls it before reading, and again when the store
     * is empty.
     */
    protected abstract void prepareState();

    /**
     * Reads record 1 of the store named storeName followed by "1", which saveRecord(1) writes, and
     * hands it to readState. Returns the store's record count, or -1 once any load or save has
     * failed, since failed is never cleared.
     */
    protected final int loadRecords(int recordId, boolean endOfRecord) {
        prepareState();
        int currentPhase = 0;
        int failCode = 0;
        int numRecords = 0;
        try {
            recordStore = RecordStore.openRecordStore(storeName + 1, true);
            // currentPhase tracks the open: 0 means nothing to close and 5 means already closed,
            // so the catch blocks close the store only in between.
            currentPhase = 1;
            if ((numRecords = recordStore.getNumRecords()) != 0) {
                currentPhase = 2;
                recordData = recordStore.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(recordData);
                DataInputStream dis = new DataInputStream(bais);
                currentPhase = 6;
                readState(1, true, dis);
                dis.close();
                bais.close();
            } else {
                prepareState();
            }
            currentPhase = 5;
            recordStore.closeRecordStore();
        } catch (IOException e) {
            failCode = 3;
            if (currentPhase != 0 && currentPhase != 5) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException ex) {
                }
            }
        } catch (RecordStoreFullException e) {
            failCode = 2;
            if (currentPhase != 0 && currentPhase != 5) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException ex) {
                }
            }
        } catch (RecordStoreException e) {
            failCode = 1;
            if (currentPhase != 0 && currentPhase != 5) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException ex) {

                }
            }
        } catch (Throwable th) {
            if (currentPhase != 0 && currentPhase != 5) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException ex) {
                }
            }
            // Other throwables close the store and propagate.
            throw th;
        }
        markFailure(failCode);
        return failed ? -1 : numRecords;
    }

    /**
     * Any non-zero reason sets the sticky failed flag; the reason value itself is not kept.
     */
    private void markFailure(int reason) {
        if (reason != 0) {
            failed = true;
        }
    }

    /**
     * Serializes through serializeRecord, then writes the bytes to the store storeName + storeId,
     * adding them to an empty store or overwriting record 1. Failures are only recorded in failed.
     */
    protected final void saveRecord(int storeId) {
        int i = 0;
        try {
            i = 6;
            byte[] b = serializeRecord(storeId);
            i = 0;
            recordStore = RecordStore.openRecordStore(storeName + storeId, true);
            i = 1;
            // The first addRecord in a new store gets ID 1, which setRecord and loadRecords then
            // address.
            if (recordStore.getNumRecords() == 0) {
                i = 3;
                recordStore.addRecord(b, 0, b.length);
                System.out.println("record added");
            } else {
                i = 4;
                recordStore.setRecord(1, b, 0, b.length);
                System.out.println("info chaned");
            }
            i = 5;
            recordStore.closeRecordStore();
        } catch (IOException e) {
            markFailure(6);
            if (!(i == 0 || i == 5)) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException closeEx) {
                }
            }
        } catch (RecordStoreFullException e) {
            markFailure(5);
            if (!(i == 0 || i == 5)) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException closeEx) {
                }
            }
        } catch (RecordStoreException e) {
            markFailure(4);
            if (!(i == 0 || i == 5)) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException closeEx) {
                }
            }
        } catch (Throwable th) {
            if (!(i == 0 || i == 5)) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException closeEx) {
                }
            }
            throw th;
        }
    }

    protected final void waitFrame(long startTime) {
        // await returns at once if the flag is already set, so it is cleared before the request;
        // the timer wait then lasts until timerReady is set through signal, or 1000 ms.
        timerReady[0] = false;
        Display.getDisplay(midlet).callSerially(midlet);
        repaint();
        await(timerLock, timerReady, 1000);
        if (startTime == 0) {
            await(frameLock, null, -1);
        } else {
            // The frame wait covers what remains of frameMillis: started 12 ms ago, it waits up to
            // 18 ms. A signal on frameLock ends it early, and an overrun gives a timeout of 0 or
            // less, which await turns into a 10 ms sleep.
            await(frameLock, null, (int)(frameMillis - (System.currentTimeMillis() - startTime)));
        }
        SoftKeys.updateSoftKeyImages();
        ticks++;
    }

    /**
     * Setting the flag inside the lock that await checks means a signal sent before the waiter
     * arrives is not lost; a null flag only notifies.
     */
    public static void signal(Object lockObject, boolean[] readyFlag) {
        synchronized (lockObject) {
            if (readyFlag != null) {
                readyFlag[0] = true;
            }
            lockObject.notifyAll();
        }
    }

    /**
     * Waits on lock until notified or timeout ms pass, unless readyFlag is already true; a null
     * flag always waits. Integer.MAX_VALUE waits without limit. Interrupts end the wait silently,
     * and the flag is left as found.
     */
    public static void await(Object lock, boolean[] readyFlag, long timeout) {
        if (timeout <= 0){
            try {
                Thread.sleep(10);
               
            } catch (InterruptedException e){
                
            }
            return;
        }
        try {
            synchronized (lock) {
                if (readyFlag == null || !readyFlag[0]) {
                    if (timeout == Integer.MAX_VALUE) {
                        lock.wait();

                    } else {
                        lock.wait(timeout);
                    }
                }
              
            }
        } catch (InterruptedException e) {
          
        }
    }

    public static void collectGarbage() {
        System.gc();
    }

    /**
     * Decodes the first length bytes of fileData, then runs the collector.
     */
    private static Image createImageFromBytes(byte[] fileData, int offset, int length) {
        Image image = Image.createImage(fileData, 0, length);
        System.gc();
        return image;
    }

    public static Image loadImage(String filePath) throws IOException {
        Image image = Image.createImage(filePath);
        System.gc();
        return image;
    }

    // Replaces palette entries of a PNG in place and recomputes the PLTE chunk's CRC.
    public static Image loadRecoloredImage(String filePath, int flag, byte[] imageData, byte[] colorTable) {
        int paletteSize = 0;
        // Chunks start after the 8-byte signature; each has a 4-byte length of which only the low
        // two bytes are read, so chunks must be under 64 KB.
        int pos = 8;
        int pp = -1;
        while (true) {
            pos += 2;
            int len = ((imageData[pos++] & 255) << 8) + (imageData[pos++] & 255);
            // Matches the PLTE chunk type; pp is set to the start of its RGB triples.
            if (imageData[pos] == (byte) 80 && imageData[pos + 1] == (byte) 76 && imageData[pos + 2] == (byte) 84 && imageData[pos + 3] == (byte) 69) {
                paletteSize = len;
                pp = pos + 4;
            } else if (imageData[pos] == (byte) 73 && imageData[pos + 1] == (byte) 69 && imageData[pos + 2] == (byte) 78 && imageData[pos + 3] == (byte) 68) {
                // On IEND, total counts the bytes up to the end of its CRC, the whole PNG.
                int total = pos + len + 8;
                if (pp < 0) {
                    System.out.println("ci: no palette");
                    return createImageFromBytes(imageData, 0, total);
                }
                if (colorTable == null) {
                    return createImageFromBytes(imageData, 0, total);
                }
                // each entry: palette index followed by r, g, b
                for (int i = 0; i < colorTable.length;) {
                    int p = (pp + ((colorTable[i] & 255) * 3));
                    i++;
                    imageData[p] = colorTable[i];
                    i++;
                    imageData[p + 1] = colorTable[i];
                    i++;
                    imageData[p + 2] = colorTable[i];
                    i++;
                }
                // Table for the CRC-32 that PNG chunks use.
                if (crcTable == null) {
                    crcTable = new int[256];
                    for (int i2 = 0; i2 < 256; i2++) {
                        int c = i2;
                        for (int i3 = 0; i3 < 8; i3++) {
                            if ((c & 1) != 0) {
                                c = -306674912 ^ (c >>> 1);
                            } else {
                                c >>>= 1;
                            }
                        }
                        crcTable[i2] = c;
                    }
                }
                // the CRC covers the chunk type and data
                paletteSize += 4;
                pp -= 4;
                int c2 = -1;
                int i4 = 0;
                // Leaves pp at the chunk's CRC field, where the result is stored big-endian.
                // Masking with 255 drops the sign bits a negative byte brings.
                while (i4 < paletteSize) {
                    c2 = crcTable[(c2 ^ imageData[pp]) & 255] ^ (c2 >>> 8);
                    i4++;
                    pp++;

                }
                c2 ^= -1;
                imageData[pp] = (byte) (c2 >> 24);
                imageData[pp + 1] = (byte) (c2 >>> 16);
                imageData[pp + 2] = (byte) (c2 >>> 8);
                imageData[pp + 3] = (byte) c2;
                return createImageFromBytes(imageData, 0, total);
            }
            // Skips the type, data and CRC of any other chunk.
            pos += len + 8;
        }
    }

    /**
     * Loads a classpath resource fully into memory one byte at a time; bufferSize is only the
     * initial capacity, and a missing resource throws IOException. The lookup goes through
     * String's class, so relative paths resolve against its package.
     */
    public static byte[] readResource(String path, int bufferSize) throws IOException {
        int b;
        InputStream inputStream = path.getClass().getResourceAsStream(path);
        if (inputStream == null) {
            throw new IOException();
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bufferSize);
        try {
            do {
                b = inputStream.read();
                if (b != -1) {
                    outputStream.write(b);
                }
            } while (b != -1);
        } finally {
            // The stream is closed even if a read fails.
            inputStream.close();
        }
        byte[] byteArray = outputStream.toByteArray();
        collectGarbage();
        return byteArray;
    }

    /**
     * Draws one cell of a sprite sheet with its top-left at x, y. properties holds the layout (0
     * row-major, otherwise column-major), the frame count, the columns and the rows.
     */
    public static void drawFrame(Graphics graphics, Image image, int x, int y, int layer, int frameIndex, int flipped, int[] properties) {
        int frame = frameIndex;
        // Negative indices count back from the frame count: with 8 frames, -3 gives 5.
        if (frameIndex < 0) {
            frame = -frameIndex;
        }
        if (frame >= properties[1]) {
            frame %= properties[1];
        }
        if (frameIndex < 0) {
            frame = properties[1] - frame;
        }
        int width = image.getWidth() / properties[2];
        int height = image.getHeight() / properties[3];
        int i;
        // Row-major with 4 columns puts frame 5 at column 1, row 1; column-major with 2 rows puts
        // it at column 2, row 1.
        if (properties[0] == 0) {
            i = frame % properties[2];
            frame /= properties[2];
        } else {
            i = frame / properties[3];
            frame %= properties[3];
        }
        graphics.drawRegion(image, i * width, frame * height, width, height, 0, x, y, 20);
    }
}

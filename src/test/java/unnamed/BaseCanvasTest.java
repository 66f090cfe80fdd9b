/*
 * Calls BaseCanvas helpers by reflection while the game idles at the language screen. It covers
 * the palette-recoloured PNG and its PLTE CRC, frame selection from a strip, message-box wrapping,
 * scrolling and drawing, and score records that survive a save and load or fail after corruption.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.util.zip.CRC32;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs at the language screen, whose loop reads no text, records or hold. */
public class BaseCanvasTest {
    @BeforeClass
    public static void startGame() throws Exception {
        start(null);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off alpha so that results compare as plain 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void aPaletteRewriteDecodesWithItsCrcRight() {
        byte[] png = (byte[]) call(game("BaseCanvas"), "readResource", "/base/fontGM9v.png", 700);
        // The two four-byte groups carry 0x123456 and 0x000080, the colours the pixels at (0,0)
        // and (8,0) must take after recolouring.
        Image image = (Image) call(game("BaseCanvas"), "loadRecoloredImage", null, 0, png,
                new byte[] {1, 0x12, 0x34, 0x56, 2, 0, 0, (byte) 0x80});
        assertEquals(0x123456, pixel(image, 0, 0));
        assertEquals(0x000080, pixel(image, 8, 0));
        // ISO-8859-1 maps each byte to one char, so the string index of "PLTE" equals its byte
        // offset in the PNG.
        int plte = new String(png, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("PLTE");
        // The chunk length is the big-endian int just before the type. Only its low two bytes are
        // read, which covers a palette, since PNG caps PLTE at 768 bytes.
        int length = ((png[plte - 2] & 255) << 8) + (png[plte - 1] & 255);
        CRC32 crc = new CRC32();
        // In PNG the chunk CRC covers the four type bytes plus the data. The stored value follows
        // the data as a big-endian int.
        crc.update(png, plte, 4 + length);
        int stored = java.nio.ByteBuffer.wrap(png, plte + 4 + length, 4).getInt();
        assertEquals((int) crc.getValue(), stored);
    }

    @Test
    public void drawFramePicksTheFrameByLayoutWrapsAndCountsBackFromTheEnd() {
        int[] argb = new int[8 * 4];
        for (int i = 0; i < argb.length; i++)
            argb[i] = 0xFF000000 | ((i / 8 / 2) * 4 + (i % 8) / 2 + 1) * 16;
        Image frames = Image.createRGBImage(argb, 8, 4, false);
        int[][] cases = { // layout, frame, expected cell
            {0, 6, 6}, {1, 3, 5}, {0, -1, 7}, {0, 9, 1}};
        for (int[] c : cases) {
            Image target = Image.createImage(2, 2);
            call(game("BaseCanvas"), "drawFrame", target.getGraphics(), frames, 0, 0, 20, c[1], 0, new int[] {c[0], 8, 4, 2});
            // The 2x2 target is drawn at (0,0) with anchor 20 (TOP|LEFT), so pixel (1,1) shows the
            // colour of the chosen cell.
            assertEquals("frame " + c[1], (c[2] + 1) * 16, pixel(target, 1, 1));
        }
    }

    @Test
    public void showMessageWrapsWithinTheBoxAndClampsTheScroll() throws Exception {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < 40; i++)
            message.append("dots gates and enemies ").append(i % 3 == 0 ? "\n" : "");
        message.append(new String(new char[60]).replace('\0', 'W'));
        // Runs on its own thread so that the test can send keys while showMessage is under way.
        Thread box = new Thread(() -> call(screen, "showMessage", " ", message.toString(), false, null, null, 80, "fntext"));
        box.start();
        waitFor("the message box", () -> (int) get(screen, "state") == 1);
        call(screen, "keyPressed", screen.getKeyCode(Canvas.DOWN));
        box.join(10000);
        call(screen, "keyReleased", screen.getKeyCode(Canvas.DOWN));
        String text = (String) get(screen, "text");
        // Stripping all whitespace shows that wrapping only adds or moves breaks and spaces and
        // drops no characters.
        assertEquals(message.toString().replaceAll("\\s", ""), text.replaceAll("\\s", ""));
        for (String line : text.split("\n"))
            assertTrue(line, width(line) < 240 - 18);
        assertTrue(text.contains("\nWWW"));
        int lines = (int) get(screen, "lineCount");
        assertEquals(lines, text.split("\n").length);
        assertTrue(lines > (int) get(screen, "visibleLines"));
        // The scroll range is lineCount minus visibleLines. After DOWN the position sits exactly
        // at that maximum and not past it.
        assertEquals(lines - (int) get(screen, "visibleLines"), get(screen, "maxScroll"));
        assertEquals(get(screen, "maxScroll"), get(screen, "scrollPos"));

        // Scrolled to the end, the box's last row holds the last line.
        Image drawn = Image.createImage(240, 320), last = Image.createImage(240, 320);
        call(screen, "drawMessageBox", drawn.getGraphics(), "fntext");
        int height = (int) call(game("FontManager"), "getHeight");
        // Rows step height+2 pixels down from textTop+2, so this is the top of the last visible
        // row.
        int top = (int) get(screen, "textTop") + 2 + ((int) get(screen, "visibleLines") - 1) * (height + 2);
        Graphics g = last.getGraphics();
        // For the bands to match, the box's own fill behind the text must also be 0x000040.
        g.setColor(64);
        g.fillRect(0, 0, 240, 320);
        call(get(game("BaseCanvas"), "textRenderer"), "drawString", g, text.split("\n")[lines - 1].trim(), 4, top, 20);
        assertArrayEquals(band(last, top, height), band(drawn, top, height));
    }

    private static int[] band(Image image, int top, int height) {
        // Compares 220 columns starting at x=2, across one text row.
        int[] rgb = new int[220 * height];
        image.getRGB(rgb, 0, 220, 2, top, 220, height);
        return rgb;
    }

    private static int width(String line) {
        return (int) call(game("FontManager"), "charsWidth", line.toCharArray(), 0, line.length());
    }

    @Test
    public void recordsRoundTripAndAFailedLoadLeavesMinusOne() throws Exception {
        int[][] scores = (int[][]) get(GameScreen(), "scores");
        scores[1][5] = 1234;
        call(screen, "saveRecord", 1);
        scores[1][5] = 0;
        assertEquals(1, call(screen, "loadRecords", 1, true));
        assertEquals(1234, scores[1][5]);

        // Overwriting record 1 with just two bytes makes loadRecords return -1.
        RecordStore store = emulator.getRecordStoreManager().openRecordStore("kong1", false);
        store.setRecord(1, new byte[] {1, 0}, 0, 2);
        store.closeRecordStore();
        assertEquals(-1, call(screen, "loadRecords", 1, true));
        // After that failed load, saving again still leaves loadRecords returning -1.
        call(screen, "saveRecord", 1);
        assertEquals(-1, call(screen, "loadRecords", 1, true));
    }
}

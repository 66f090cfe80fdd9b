/*
 * Checks FontManager widths and anchored drawing, plus GameAssets.loadFont tables, by reflection.
 * selectFont sets the font that later charsWidth and drawString calls use, so every helper selects
 * one first.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs at the language screen, where nothing else draws text. */
public class FontManagerTest {
    @BeforeClass
    public static void startGame() throws Exception {
        start(null);
    }

    private static int width(String font, String text) {
        call(game("FontManager"), "selectFont", font);
        return (int) call(game("FontManager"), "charsWidth", text.toCharArray(), 0, text.length());
    }

    @Test
    public void widthsAddGlyphsAndSpacesAndSkipUnmappedCharacters() {
        // In "white", 'A' is 6 pixels wide and a space adds 3.
        assertEquals(6 + 3 + 6, width("white", "A A"));
        // Three characters give only two 15-pixel glyphs, so one of them adds no width.
        assertEquals(15 + 15, width("wht15", "Aa-"));
    }

    /** Returns the colours at (x, y) and left of and above it after drawing "A" there. */
    private static int[] drawA(int x, int y, int anchor, int atX, int atY) {
        Image image = Image.createImage(60, 40);
        Graphics g = image.getGraphics();
        g.setColor(0xFF0000);
        // A red fill means any pixel the glyph leaves untouched reads 0xFF0000.
        g.fillRect(0, 0, 60, 40);
        call(game("FontManager"), "selectFont", "wht15");
        call(get(GameScreen(), "textRenderer"), "drawString", g, "A", x, y, anchor);
        int[] rgb = new int[3];
        image.getRGB(rgb, 0, 1, atX, atY, 1, 1);
        image.getRGB(rgb, 1, 1, atX - 1, atY, 1, 1);
        image.getRGB(rgb, 2, 1, atX, atY - 1, 1, 1);
        for (int i = 0; i < 3; i++)
            rgb[i] &= 0xFFFFFF;
        // The clip is still the full 60-pixel width, so drawString has not left a narrowed clip
        // behind.
        assertEquals(60, g.getClipWidth());
        return rgb;
    }

    @Test
    public void anchorsPlaceTheGlyphCell() {
        // A white pixel with red to its left and above marks the glyph cell's top-left corner.
        int[] drawn = {0xFFFFFF, 0xFF0000, 0xFF0000};
        // The cell is 15 by 15. HCENTER puts its left edge at 30 - 15/2 = 23, and BOTTOM puts its
        // top at 30 - 15 = 15.
        assertArrayEquals(drawn, drawA(30, 30, Graphics.BOTTOM | Graphics.HCENTER, 30 - 7, 30 - 15));
        // RIGHT gives a left edge of 50 - 15 = 35, and BASELINE puts the top 14 pixels above y.
        assertArrayEquals(drawn, drawA(50, 30, Graphics.BASELINE | Graphics.RIGHT, 50 - 15, 30 - 14));
        // VCENTER puts the top at 20 - 15/2 = 13.
        assertArrayEquals(drawn, drawA(10, 20, Graphics.VCENTER | Graphics.LEFT, 10, 20 - 7));
    }

    @Test
    public void loadFontMapsCharactersFromTheBaseAndKeepsTheLastOfARepeat() {
        byte[][] data = new byte[6][];
        int[][] maps = new int[6][];
        int[][] widths = new int[6][];
        // Each call fills its own index in the three parallel arrays.
        call(game("GameAssets"), "loadFont", 0, data, maps, widths);
        call(game("GameAssets"), "loadFont", 1, data, maps, widths);
        // Maps are indexed by character minus '!', so 'A' is entry 32, and the value is a glyph
        // number. Character 0xC3 maps to glyph 120.
        assertEquals(32, maps[0]['A' - '!']);
        assertEquals(120, maps[0][0xC3 - '!']);
        assertEquals(6, widths[0][32]);
        assertEquals(3, maps[1]['0' - '!']);
        assertEquals(0, maps[1]['-' - '!']);
        // In font 1, '-' maps to glyph 0 and 'a' maps to -1.
        assertEquals(-1, maps[1]['a' - '!']);
        assertEquals(9, widths[1][100]);
        assertNotNull(data[1]);
    }
}

/*
 * Checks that start leaves intro step 0, loaded images, all ten font slots and a fresh default
 * kong1 record.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void startLoadsFontsAndImagesWritesDefaultsAndShowsTheLanguageScreen() throws Exception {
        start(null);
        assertEquals(0, get(screen, "introStep"));
        assertNotNull(get(screen, "langImage1"));
        assertNotNull(get(screen, "menuBarHi"));
        // On the language screen the left soft key shows the same image object as OK.
        assertSame(get(game("SoftKeys"), "okImage"), get(game("SoftKeys"), "leftImage"));
        Object[] fontImages = (Object[]) get(game("FontManager"), "slotImages");
        for (int slot = 0; slot < 10; slot++)
            assertNotNull("font slot " + slot, fontImages[slot]);
        byte[] kong1 = record("kong1");
        // One flag byte plus 3 × 2000 four-byte ints is 24001 bytes.
        assertEquals(1 + 3 * 2000 * 4, kong1.length);
        assertEquals(1, kong1[0]);
        assertEquals(-1, kong1[1]);
    }
}

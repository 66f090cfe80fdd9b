/*
 * Steps through the language screen's values and confirms one. The splash and menu background must
 * then take at least four seconds before the main menu shows Spanish labels.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LanguageTest {
    @Test
    public void upAndDownStepThroughEnglishSpanishPortugueseAndOkOpensThatMenu() throws Exception {
        start(null);
        int down = screen.getKeyCode(Canvas.DOWN);
        int up = screen.getKeyCode(Canvas.UP);
        int[] keys = {down, down, down, up, up};
        int[] seen = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
            seen[i] = (int) get(GameScreen(), "language");
        }
        // Down goes 0 → 2 → 4 and wraps to 0, and up goes back. Only even values appear here.
        assertArrayEquals(new int[] {2, 4, 0, 4, 2}, seen);
        long okAt = System.currentTimeMillis();
        press(LEFT_SOFT);
        waitFor("the splash", () -> (int) get(screen, "introStep") == 2);
        waitFor("the menu background", () -> (int) get(screen, "introStep") == 3);
        waitFor("the main menu", () -> (int) get(screen, "state") == 3);
        assertTrue(System.currentTimeMillis() - okAt >= 4000);
        // Language 2 is selected when OK is pressed, so the menu has three Spanish labels and
        // three unused null slots.
        assertArrayEquals(new String[] {"JUEGO", "ACERCA DE", "SALIR", null, null, null},
                (String[]) get(GameScreen(), "menuLabels"));
    }
}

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
        int[] seen = new int[3];
        for (int i = 0; i < 3; i++) {
            press(down);
            seen[i] = (int) get(GameScreen(), "language");
        }
        assertArrayEquals(new int[] {2, 4, 0}, seen);
        press(screen.getKeyCode(Canvas.UP));
        assertEquals(4, get(GameScreen(), "language"));
        long okAt = System.currentTimeMillis();
        press(LEFT_SOFT);
        waitFor("the splash", () -> (int) get(screen, "TICK_TIME") == 2);
        waitFor("the menu background", () -> (int) get(screen, "TICK_TIME") == 3);
        waitFor("the main menu", () -> (int) get(screen, "state") == 3);
        assertTrue(System.currentTimeMillis() - okAt >= 4000);
        assertArrayEquals(new String[] {"JOGO", "SOBRE", "SAIR", null, null, null},
                (String[]) get(GameScreen(), "menuLabels"));
    }
}

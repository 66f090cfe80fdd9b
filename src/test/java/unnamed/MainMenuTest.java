/*
 * Checks the English main menu's three labels and that the cursor wraps both ways.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void upAndDownMoveTheHighlightedBarRoundPlayAboutExit() throws Exception {
        start(null);
        toMenu(0);
        String[] labels = (String[]) get(GameScreen(), "menuLabels");
        assertEquals("PLAY ABOUT EXIT", labels[0] + " " + labels[1] + " " + labels[2]);
        assertEquals(3, get(GameScreen(), "menuCount"));
        int[] cursor = new int[4];
        for (int i = 0; i < 3; i++) {
            press(screen.getKeyCode(Canvas.DOWN));
            cursor[i] = (int) get(GameScreen(), "menuCursor");
        }
        press(screen.getKeyCode(Canvas.UP));
        cursor[3] = (int) get(GameScreen(), "menuCursor");
        // Down from PLAY gives 1 and 2, then wraps to 0. Up from 0 wraps to 2.
        assertArrayEquals(new int[] {1, 2, 0, 2}, cursor);
    }
}

/*
 * Walks through the EXIT confirmation from the main menu. NO returns to mode 0, while OK saves
 * scores, shows "Exiting..." for at least 10 ticks and then destroys the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitAsksNoGoesBackAndOkSavesSaysExitingAndDestroysTheMidlet() throws Exception {
        start(null);
        toMenu(0);
        // Up from PLAY wraps round to EXIT.
        press(screen.getKeyCode(Canvas.UP));
        press(LEFT_SOFT);
        assertEquals(5, get(GameScreen(), "mode"));
        press(RIGHT_SOFT);
        assertEquals(0, get(GameScreen(), "mode"));
        press(LEFT_SOFT);
        ((int[][]) get(GameScreen(), "scores"))[1][7] = 77;
        call(screen, "keyPressed", LEFT_SOFT);
        waitFor("the exit message", () -> (int) get(screen, "state") == 1);
        assertEquals("Exiting...", ((String) get(screen, "text")).trim());
        int shownAt = (int) get(screen, "ticks");
        waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertTrue((int) get(screen, "ticks") - shownAt >= 10);
        assertNull(get(midlet, "game"));
        assertTrue((boolean) get(screen, "paused"));
        // The record is a one-byte flag followed by big-endian ints, 2000 per row. The low byte of
        // scores[1][7] therefore sits at 1 + (2000+7)*4 + 3.
        assertEquals(77, record("kong1")[1 + (2000 + 7) * 4 + 3]);
        assertEquals(2, record("kong0").length);
    }
}

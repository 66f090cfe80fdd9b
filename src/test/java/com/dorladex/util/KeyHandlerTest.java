/*
 * Drives KeyHandler directly with key events and frame resets, checking what getPresses,
 * pressCount and isHeld report. A press stays visible until the next resetAll, while a hold lasts
 * until a release event, whatever resets come between.
 */
package com.dorladex.util;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeyHandlerTest {
    private final KeyHandler keys = new KeyHandler();

    @Test
    public void aPressIsSeenInOneFrameOnlyAndTheHoldLastsUntilRelease() {
        keys.onKeyEvent(-1, Canvas.UP, true);
        keys.onKeyEvent(-1, Canvas.UP, false);
        keys.onKeyEvent(-1, Canvas.UP, true);
        // This resetAll closes a frame, so getPresses reports the two presses made before it. The
        // second resetAll clears them, but the hold survives because no release has arrived.
        keys.resetAll();
        assertEquals(2, keys.up.getPresses());
        assertEquals(2, keys.up.pressCount());
        assertTrue(keys.up.isHeld());
        keys.resetAll();
        assertEquals(0, keys.up.getPresses());
        assertTrue(keys.up.isHeld());
        keys.onKeyEvent(-1, Canvas.UP, false);
        assertFalse(keys.up.isHeld());
    }

    @Test
    public void enteringAScreenDropsPendingPressesAndHolds() {
        keys.onKeyEvent(-5, Canvas.FIRE, true);
        // setAllStates(3) followed by resetAll clears both the pending press and the hold, even
        // though FIRE was never released.
        keys.setAllStates(3);
        keys.resetAll();
        assertEquals(0, keys.fire.getPresses());
        assertFalse(keys.fire.isHeld());
    }

    @Test
    public void softKeysAndIgnoredCodesNeverMapToADirection() {
        // The code 1002 with game action 1002 counts as an action2 press. The character '5' counts
        // as no up press or hold, even though its game action is UP.
        keys.onKeyEvent(1002, 1002, true);
        keys.onKeyEvent('5', Canvas.UP, true);
        keys.resetAll();
        assertEquals(1, keys.action2.getPresses());
        assertEquals(0, keys.up.getPresses());
        assertFalse(keys.up.isHeld());
    }
}

package com.dorladex.util;

/**
 * One key's pressed flag and press count. reset() moves the presses made since the last reset into
 * the count that getPresses() and pressCount() read, so each press is seen in one frame only.
 */
public final class KeyState {
    public boolean pressed;
    public int pressCount;
    private int presses;

    public final void reset() {
        presses = pressCount;
        pressCount = 0;
    }

    /**
     * Bit 2 drops the presses not yet read and bit 1 the hold, so 3 drops both, as on entering a
     * screen, and 2 drops a soft key press made under its old label.
     */
    public final void setState(int state) {
        if ((state & 2) != 0) {
            presses = 0;
            pressCount = 0;
        }
        if ((state & 1) != 0)
            pressed = false;
    }

    public final int getPresses() {
        return presses;
    }

    public final int pressCount() {
        return presses;
    }

    public final boolean isHeld() {
        return pressed;
    }
}

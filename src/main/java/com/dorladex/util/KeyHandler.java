/*
 * Tracks a fixed set of keys and a short history of separate presses. onKeyEvent maps a raw key
 * code, or failing that a game action, to one KeyState and updates its pressed flag and press
 * count. On a press it also writes an entry into an eight-slot ring formed by history, pressTime,
 * consumed and holdTime, and on release it records holdTime for the latest matching press.
 * resetAll and setAllStates also walk the ten entries of others, which onKeyEvent never selects.
 */
package com.dorladex.util;

import javax.microedition.lcdui.Canvas;

public final class KeyHandler {
    public KeyState up = new KeyState();
    public KeyState down = new KeyState();
    public KeyState left = new KeyState();
    public KeyState right = new KeyState();
    public KeyState fire = new KeyState();
    private KeyState hash = new KeyState();
    private KeyState star = new KeyState();
    public KeyState action1 = new KeyState();
    public KeyState action2 = new KeyState();
    private KeyState softKey = new KeyState();
    public KeyState[] others = new KeyState[10];

    /**
     * This is the next slot to write in the four parallel arrays below. They share one index, and
     * their length must stay a power of two because wrapping uses a bit mask.
     */
    private int head = 0;
    private KeyState[] history = new KeyState[8];
    private boolean[] consumed = new boolean[8];
    private long[] pressTime = new long[8];
    private long[] holdTime = new long[8];

    public KeyHandler() {
        for (int i = 0; i < others.length; i++)
            others[i] = new KeyState();
    }    
    
    public final void resetAll() {
        up.reset();
        down.reset();
        left.reset();
        right.reset();
        fire.reset();
        hash.reset();
        star.reset();
        action1.reset();
        action2.reset();
        softKey.reset();
        for (int i = 0; i < others.length; i++)
            others[i].reset();
    }


    public final void setAllStates(int state) {
        up.setState(3);
        down.setState(3);
        left.setState(3);
        right.setState(3);
        fire.setState(3);
        hash.setState(3);
        star.setState(3);
        action1.setState(3);
        action2.setState(3);
        softKey.setState(3);
        for (int i = 0; i < others.length; i++)
            others[i].setState(3);
    }

    /**
     * key is checked first, so an ignored or specially mapped code never reaches the overrideKey
     * lookup. A code matched by no case, paired with an overrideKey outside the five Canvas
     * actions, leaves every state untouched.
     */
    public final void onKeyEvent(int key, int overrideKey, boolean pressed) {
        KeyState found = null;
        switch (key) {
            // Ignored keys.
            case -10:
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case 'e':
            case 't':
            case 'v':
            case 'x':
            case 1000:
                break;
            case '*':
                found = star;
                break;
            case '#':
                found = hash;
                break;
            case -8:
                found = softKey;
                break;
            case 1001:
                found = action1;
                break;
            case 1002:
                found = action2;
                break;
            default: {
                switch (overrideKey) {
                    case Canvas.UP:
                        found = up;
                        break;
                    case Canvas.DOWN:
                        found = down;
                        break;
                    case Canvas.LEFT:
                        found = left;
                        break;
                    case Canvas.RIGHT:
                        found = right;
                        break;
                    case Canvas.FIRE:
                        found = fire;
                        break;
                    default:
                        break;
                }
            }
        }

        if (found != null) {
            found.pressed = pressed;
            if (pressed)
                ++found.pressCount;

            // Keep track of separate presses.
            if (pressed) { // Key press.
                history[head] = found;
                pressTime[head] = System.currentTimeMillis();
                consumed[head] = false;
                holdTime[head] = 0;
                // With eight slots, head 7 becomes 8 & 7 = 0, so the oldest entry is overwritten.
                head = (head + 1) & (history.length - 1);
            } else { // Key release.
                // Find the most recent press of this key that isn't in the future.
                long now = System.currentTimeMillis();
                int found2 = -1;
                // Walks back from the newest entry over at most eight slots. pos starts at head -
                // 1 and is masked at the top of each pass, so head 0 begins at slot 7. An entry
                // stamped later than now ends the search.
                for (int pos = (head - 1), count = 0; count < history.length; count++, pos--) {
                    pos = pos & (history.length - 1);
                    if (pressTime[pos] > now)
                        break;
                    if (history[pos] == found) {
                        found2 = pos;
                        break;
                    }
                }
                // If no entry matches, as when eight newer presses have overwritten this one,
                // holdTime is left unchanged. Otherwise a press at 1000 ms released at 1250 ms
                // stores 250.
                if (found2 != -1)
                    holdTime[found2] = System.currentTimeMillis() - pressTime[found2];
            }
        }
    }
}

/*
 * Starts a game from the menu and waits out the splash (phase 0) for LEVEL 1. It then moves the
 * player one cell left onto a dot and ends the game by losing the last life.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {
    @Test
    public void playShowsTheSplashThenLevelOneMovesACellScoresDotsAndEndsInGameOver() throws Exception {
        start(null);
        toMenu(0);
        Class<?> wallGame = game("WallGame");
        long playAt = System.currentTimeMillis();
        press(LEFT_SOFT);
        assertEquals(0, get(wallGame, "phase"));
        waitFor("LEVEL 1", () -> (int) get(wallGame, "phase") == 1);
        assertTrue(System.currentTimeMillis() - playAt >= 3000);
        assertEquals(1, get(wallGame, "messageType"));
        assertEquals(0, get(wallGame, "level"));
        // The player starts on a dot at x = 120, column 5, so the first score is 10.
        waitFor("the start dot eaten", () -> (int) get(wallGame, "score") == 10);
        assertEquals(120, get(wallGame, "playerX"));

        // The bonus may lie on any cell off column 5; this one must hold a dot.
        ((int[][]) get(wallGame, "cellObjects"))[2][4] = 1;
        hold(screen.getKeyCode(Canvas.LEFT), 2);
        waitFor("the player at rest", () -> !(boolean) get(wallGame, "moving"));
        // Two frames of LEFT start a move that runs to the next cell: x goes from 120 to 100, y
        // stays 82, and the dot adds 10.
        assertEquals(100, get(wallGame, "playerX"));
        assertEquals(82, get(wallGame, "playerY"));
        assertEquals(20, get(wallGame, "score"));

        loseLastLife();
        assertEquals(0, get(wallGame, "lives"));
    }
}

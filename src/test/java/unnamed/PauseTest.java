/*
 * In the maze, RIGHT_SOFT opens the pause menu. The test resumes, then opens ABOUT (English
 * game1.txt) and returns to state 4 with pauseSub 0. Finally it enters and cancels the EXIT
 * confirmation and confirms it, which ends at the main menu rather than closing the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PauseTest {
    @Test
    public void theRightSoftKeyPausesIntoResumeAboutAndExit() throws Exception {
        start(null);
        toMenu(0);
        toMaze();
        Class<?> gameScreen = GameScreen();
        int down = screen.getKeyCode(Canvas.DOWN);
        press(RIGHT_SOFT);
        assertEquals(3, get(gameScreen, "pauseState"));
        assertEquals(3, get(gameScreen, "pauseItemCount"));
        assertTrue((boolean) get(gameScreen, "gamePaused"));
        String[] labels = (String[]) get(gameScreen, "pauseLabels");
        assertEquals("RESUME ABOUT EXIT", labels[0] + " " + labels[1] + " " + labels[2]);
        press(LEFT_SOFT);
        assertEquals(1, get(gameScreen, "pauseState"));
        assertFalse((boolean) get(gameScreen, "gamePaused"));

        press(RIGHT_SOFT);
        // Each press(RIGHT_SOFT) reopens the menu on RESUME, so one down selects ABOUT.
        press(down);
        press(LEFT_SOFT);
        waitFor("the about box", () -> (int) get(screen, "state") == 1);
        String about = new String(Files.readAllBytes(Paths.get("target/classes/txt/game1.txt")), "US-ASCII");
        assertEquals(about.replace('\n', ' ').trim(), ((String) get(screen, "text")).replace('\n', ' ').trim());
        press(LEFT_SOFT);
        waitFor("the pause menu", () -> (int) get(screen, "state") == 4);
        assertEquals(0, get(gameScreen, "pauseSub"));

        // The cursor is still on ABOUT after the box closes, so one down reaches EXIT.
        press(down);
        press(LEFT_SOFT);
        assertEquals(3, get(gameScreen, "pauseSub"));
        press(RIGHT_SOFT);
        assertEquals(0, get(gameScreen, "pauseSub"));
        // The first OK reopens the confirmation, since the cursor stays on EXIT. The second
        // confirms it.
        press(LEFT_SOFT);
        press(LEFT_SOFT);
        waitFor("the main menu", () -> (int) get(screen, "state") == 3);
    }
}

/*
 * Plays into the maze and then interrupts it. hideNotify opens the three-item pause menu and
 * freezes enemies. pauseApp blocks a setProgress call until startApp, and the menu's EXIT
 * confirmation and RESUME then behave as usual.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class InterruptionTest {
    @Test
    public void hidingPausesTheGameAndPauseAppHoldsLoadingUntilStartApp() throws Exception {
        start(null);
        toMenu(0);
        toMaze();
        Class<?> gameScreen = GameScreen();
        call(screen, "hideNotify");
        assertTrue((boolean) get(gameScreen, "gamePaused"));
        assertEquals(3, get(gameScreen, "pauseState"));
        assertEquals(3, get(gameScreen, "pauseItemCount"));
        call(screen, "showNotify");
        // A copy of the first enemy's state. It must be unchanged after 70 frames in the paused
        // game.
        int[] enemy = ((int[][]) get(game("WallGame"), "enemies"))[0].clone();
        frames(70);
        assertArrayEquals(enemy, ((int[][]) get(game("WallGame"), "enemies"))[0]);

        call(midlet, "pauseApp");
        // setProgress runs on its own thread because it is expected to block between pauseApp and
        // startApp.
        Thread loading = new Thread(() -> call(screen, "setProgress", 0));
        loading.start();
        loading.join(500);
        assertTrue(loading.isAlive());
        call(midlet, "startApp");
        loading.join(3000);
        assertFalse(loading.isAlive());

        int down = screen.getKeyCode(Canvas.DOWN);
        press(down);
        press(down);
        press(LEFT_SOFT);
        // Two downs from RESUME reach EXIT, and OK opens confirmation sub-state 3. RIGHT_SOFT at
        // 535 backs out to 0.
        assertEquals(3, get(gameScreen, "pauseSub"));
        press(RIGHT_SOFT);
        assertEquals(0, get(gameScreen, "pauseSub"));
        press(down);
        // The next down and OK land on RESUME, which sets pauseState to 1 and clears gamePaused.
        press(LEFT_SOFT);
        assertEquals(1, get(gameScreen, "pauseState"));
        assertFalse((boolean) get(gameScreen, "gamePaused"));
    }
}

/*
 * Calls WallGame's static update directly, one frame per call, with hand-set fields. It covers
 * walls and gates, dot and object scoring, the bonus shield, lives, level change, enemy release
 * and the top line in two more languages. Every test shares one JVM, so @Before restarts the game
 * with enemies disabled.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Plays WallGame frame by frame while the game's own loop waits at the language screen. */
public class WallGameTest {
    private static Class<?> wallGame;

    @BeforeClass
    public static void startGame() throws Exception {
        start(null);
        wallGame = game("WallGame");
    }

    private static void newGame() {
        // phase 1 and a cleared messageShowing let update play at once, without the LEVEL message.
        call(wallGame, "initGame");
        set(wallGame, "phase", 1);
        set(wallGame, "messageShowing", false);
    }

    @Before
    public void newGameWithoutEnemies() {
        newGame();
        for (int[] enemy : table("enemies"))
            enemy[0] = -1;
    }

    private static int[][] table(String name) {
        return (int[][]) get(wallGame, name);
    }

    private static int value(String name) {
        return (int) get(wallGame, name);
    }

    /**
     * Returns only the value of the last update. A -1 follows game over.
     */
    private static int update(int frames) {
        int result = 0;
        for (int i = 0; i < frames; i++)
            result = (int) call(wallGame, "update");
        return result;
    }

    /**
     * Cell (col, row) sits at x = 20 + 20*col and y = 42 + 20*row. For example, (5, 2) gives the
     * start position (120, 82).
     */
    private static void at(int col, int row) {
        set(wallGame, "playerX", 20 + 20 * col);
        set(wallGame, "playerY", 42 + 20 * row);
    }

    /**
     * The first field set to 1 brings the enemy into play, and fields 2 and 3 place it on the
     * player.
     */
    private static void enemyOnPlayer() {
        int[] enemy = table("enemies")[0];
        enemy[0] = 1;
        enemy[1] = 1;
        enemy[2] = value("playerX");
        enemy[3] = value("playerY");
    }

    /**
     * The key goes through the screen's handler, but frames are advanced by update, not by the
     * game's loop.
     */
    private static void holding(int action, int frames) {
        int code = screen.getKeyCode(action);
        call(screen, "keyPressed", code);
        update(frames);
        call(screen, "keyReleased", code);
    }

    @Test
    public void aFixedWallBlocksAndPassingAGateHalfTurnsIt() {
        at(4, 2);
        // From (4, 2), six frames of DOWN leave y at 82 and the player stopped, so a wall lies
        // below.
        holding(Canvas.DOWN, 6);
        assertEquals(82, value("playerY"));
        assertFalse((boolean) get(wallGame, "moving"));

        holding(Canvas.LEFT, 1);
        // One frame of LEFT through the gate clears the vertical pieces at [1][3] and [2][3] and
        // fills the horizontal ones at [1][3] and [1][4].
        assertEquals(0, table("vWalls")[2][3]);
        assertEquals(0, table("vWalls")[1][3]);
        assertEquals(2, table("hWalls")[1][3]);
        assertEquals(3, table("hWalls")[1][4]);
        update(4);
        // Five updates in all carry the player the 20 pixels from x 100 to 80.
        assertEquals(80, value("playerX"));
    }

    @Test
    public void aDotScoresTenAndThePowerUpAThousand() {
        update(1);
        assertEquals(10, value("score"));
        // The first update eats the start dot at [2][5], leaving 117 dots.
        assertEquals(117, value("dotsLeft"));
        assertEquals(0, table("cellObjects")[2][5]);
        table("cellObjects")[8][5] = 3;
        set(wallGame, "powerType", 1);
        at(5, 8);
        update(1);
        // Object 3 with powerType 1 is worth 1000 and sets powerType to -1.
        assertEquals(1010, value("score"));
        assertEquals(-1, value("powerType"));
        assertEquals(0, table("cellObjects")[8][5]);
    }

    @Test
    public void theBonusKeepsThePlayerSafeFor120Frames() {
        table("cellObjects")[2][5] = 2;
        update(1);
        assertEquals(120, value("bonusTimer"));
        // For frames 1 to 120 of bonusTimer, a touching enemy never starts a death. On frame 121
        // it does.
        for (int frame = 1; frame <= 120; frame++) {
            enemyOnPlayer();
            update(1);
            assertEquals("frame " + frame, 0, value("deathState"));
        }
        enemyOnPlayer();
        update(1);
        assertEquals(1, value("deathState"));
    }

    @Test
    public void aTouchCostsALifeAndTheLastLifeEndsInMinusOne() {
        at(8, 7);
        enemyOnPlayer();
        update(30);
        assertEquals(2, value("lives"));
        // After the 30 frames the lost life has put the player back at the start cell, (120, 82).
        assertEquals(120, value("playerX"));
        assertEquals(82, value("playerY"));
        assertEquals(1, value("messageType"));

        set(wallGame, "messageShowing", false);
        set(wallGame, "lives", 1);
        enemyOnPlayer();
        update(30);
        assertEquals(2, value("messageType"));
        // With GAME OVER shown, 60 more updates return 0 and the next one returns -1.
        assertEquals(0, update(60));
        assertEquals(-1, update(1));
    }

    @Test
    public void clearingEveryDotStartsTheNextLevel() {
        set(wallGame, "dotsLeft", 0);
        table("cellObjects")[0][5] = 0;
        // One update with no dots left moves to level 1 with 4 enemies, refills the start dot and
        // shows message 1.
        update(1);
        assertEquals(1, value("level"));
        assertEquals(4, value("maxEnemies"));
        assertEquals(1, table("cellObjects")[0][5]);
        assertEquals(1, value("messageType"));
    }

    @Test
    public void enemiesLeaveTheCentreOneByOne() {
        // Called again so the enemies that @Before disabled are restored.
        newGame();
        int[][] enemies = table("enemies");
        update(59);
        assertEquals(0, enemies[0][1]);
        // After 59 frames only the first enemy has been placed and the second is still out of
        // play. The 60th frame releases the first and brings in the second.
        assertEquals(-1, enemies[1][0]);
        update(1);
        assertEquals(1, enemies[0][1]);
        assertEquals(1, enemies[1][0]);
        assertEquals(0, enemies[1][1]);
        // The next one waits its own 120 frames, the first already counted down in this frame.
        assertEquals(119, enemies[1][6]);
    }

    @Test
    public void theScoreAndLivesLineIsDrawnInFrenchAndGermanToo() {
        for (int language : new int[] {1, 3}) {
            set(GameScreen(), "language", language);
            Image top = Image.createImage(240, 12);
            Graphics g = top.getGraphics();
            g.setColor(0x123456);
            g.fillRect(0, 0, 240, 12);
            // Any pixel in the top 12 rows that differs from the fill means the line was drawn.
            call(wallGame, "paint", g);
            int[] rgb = new int[240 * 12];
            top.getRGB(rgb, 0, 240, 0, 0, 240, 12);
            assertTrue("language " + language, Arrays.stream(rgb).anyMatch(pixel -> (pixel & 0xFFFFFF) != 0x123456));
        }
        set(GameScreen(), "language", 0);
    }
}

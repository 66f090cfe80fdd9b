/*
 * Seeds kong1 before start and checks that scores load from it unchanged. Game over writes the
 * scores back, and destroyApp writes the settings record kong0.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class SavedDataTest {
    @Test
    public void scoresAreReadAtStartWrittenOnGameOverAndSettingsOnShutdown() throws Exception {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(saved);
        out.writeBoolean(true);
        for (int i = 0; i < 6000; i++)
            out.writeInt(i == 5999 ? 4242 : 0);
        start(saved.toByteArray());
        int[][] scores = (int[][]) get(GameScreen(), "scores");
        assertEquals(4242, scores[2][1999]);
        assertEquals(0, scores[0][0]);
        assertArrayEquals(saved.toByteArray(), record("kong1"));

        scores[0][3] = 99;
        toMenu(0);
        toMaze();
        loseLastLife();
        // The low byte of big-endian scores[0][3] is at 1 + 3*4 + 3.
        assertEquals(99, record("kong1")[1 + 3 * 4 + 3]);

        set(GameScreen(), "soundOn", true);
        call(midlet, "destroyApp", false);
        assertArrayEquals(new byte[] {1, 0}, record("kong0"));
    }
}

/*
 * Picks language 2 with one down, opens ABOUT from the main menu, and compares the box text with
 * game1s.txt from the build output. It then closes the box and reopens it with that file renamed
 * away, expecting the read-failure message instead.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class AboutTest {
    @Test
    public void aboutShowsTheLanguagesTextAndOkClosesItOrSaysTheFileIsMissing() throws Exception {
        start(null);
        toMenu(1);
        File file = new File("target/classes/txt/game1s.txt");
        String about = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        // From PLAY, one down highlights ABOUT.
        press(screen.getKeyCode(Canvas.DOWN));
        press(LEFT_SOFT);
        waitFor("the about box", () -> (int) get(screen, "state") == 1);
        String shown = (String) get(screen, "text");
        assertTrue((int) get(screen, "lineCount") > 5);
        // Wrapping inserts line breaks, so both sides turn newlines into spaces before comparing.
        assertEquals(about.replace('\n', ' ').trim(), shown.replace('\n', ' ').trim());
        press(LEFT_SOFT);
        waitFor("the menu again", () -> (int) get(screen, "state") == 3);
        assertEquals(0, get(GameScreen(), "mode"));

        // The file is renamed back in the finally block so that the built resources stay intact
        // even when an assertion fails.
        File away = new File(file.getPath() + ".away");
        assertTrue(file.renameTo(away));
        try {
            press(LEFT_SOFT);
            waitFor("the about box", () -> (int) get(screen, "state") == 1);
            assertEquals("Can't read text file", ((String) get(screen, "text")).trim());
        } finally {
            away.renameTo(file);
        }
    }
}

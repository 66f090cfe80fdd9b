/*
 * Holds a playing flag and a listener vector; every static control method has an empty body and
 * isReady always returns true, so calls such as pauseAll from BaseCanvas have no effect.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MediaListener implements PlayerListener {

    private boolean playing;
    private Vector listeners = new Vector(4);

    public final void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    public static boolean isReady() {
        return true;
    }

    public static void stopAll() {

    }

    public static void releaseAll() {
    }

    public static void pauseAll() {
        
    }

    public final void playerUpdate(Player player, String event, Object data) {
        event.startsWith("endOfMedia");
    }
}

package ralmebex;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Runs in a JVM of its own (see the pom): after it the MIDlet is gone. */
public class ExitTest {

    @Test
    public void exitStopsTheLoopAndDestroysTheMidlet() {
        Game.toMenu();
        while (!Game.shown().startsWith("退")) {
            Game.press(Game.UP);
        }
        Game.display().keyPressed(Game.FIRE);
        Game.waitFor(() -> !MainCanvas.running, "the loop's end");
        Game.waitFor(() -> MIDletBridge.getCurrentMIDlet() != heroMidlet.midlet, "the MIDlet's end");
        assertNotSame(heroMidlet.midlet, MIDletBridge.getCurrentMIDlet());
    }
}

package ralmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

    @Test
    public void splashHandsOverToTheMainMenu() {
        Game.c();
        Game.toMenu();
        assertTrue("the splash was shown first", Game.splashSeen);
        assertEquals(1, MainCanvas.screenState);
        assertEquals(Game.NEW_GAME, Game.shown());
    }
}

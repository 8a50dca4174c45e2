/*
 * Walks the menus through host keys. The tests cover the splash handing over, wrapping in the main
 * and resume lists, and the settings sound toggle and its effect on the error sound. They also
 * cover help scrolling, reading the high scores from the record store, and the about screen. Each
 * test returns to the main menu (state 1) before it ends or leaves state that the next test's
 * toMenu or choose resets.
 */
package ralmebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

    @Test
    public void splashHandsOverToTheMainMenu() {
        Game.c();
        // splashSeen and firstMenuEntry are recorded when the MIDlet first starts in this JVM, so
        // they hold whichever test ran first.
        assertTrue("the splash was shown first", Game.splashSeen);
        assertEquals(Game.NEW_GAME, Game.firstMenuEntry);
    }

    @Test
    public void menuStepsWrapInBothListsAndOpenEntries() {
        MainCanvas c = Game.c();
        Game.toMenu();
        Game.run(() -> {
            // Puts both lists at their first entry, whatever earlier tests left.
            c.useResumeMenu = false;
            c.menuIndex = 0;
            c.menuIndexResume = 0;
        });
        // DOWN from the first entry wraps round to the last one, and UP wraps back.
        Game.press(Game.DOWN);
        assertEquals("退  出", Game.shown());
        Game.press(Game.UP);
        assertEquals(Game.NEW_GAME, Game.shown());
        // LEFT steps like DOWN and RIGHT like UP. Two LEFTs pass 退出 to reach 关于, and three RIGHTs
        // go back through 退出 and 新游戏 to 设置.
        Game.press(Game.LEFT, Game.LEFT);
        assertEquals("关  于", Game.shown());
        Game.press(Game.RIGHT, Game.RIGHT, Game.RIGHT);
        assertEquals("设  置", Game.shown());
        // SOFT_LEFT opens the entry shown, here the settings screen.
        Game.press(Game.SOFT_LEFT);
        assertEquals(2, MainCanvas.screenState);

        // after leaving a game the list offers 继续 first
        Game.newGame();
        Game.press(Game.SOFT_LEFT);
        assertEquals(1, MainCanvas.screenState);
        // The resume list starts on 继续 and wraps the same way.
        assertEquals(Game.RESUME, Game.shown());
        Game.press(Game.DOWN);
        assertEquals("退  出", Game.shown());
        Game.press(Game.UP);
        assertEquals(Game.RESUME, Game.shown());
        Game.press(Game.FIRE);
        Game.waitFor(() -> MainCanvas.screenState == 7, "the board again");
    }

    @Test
    public void settingsToggleTheSoundAndSilenceTheGame() {
        MainCanvas c = Game.c();
        Game.choose("设  置");
        assertEquals(2, MainCanvas.screenState);
        boolean before = c.soundOn;
        // Each arrow flips the sound: LEFT, then UP restores it, and the label reads on. RIGHT
        // then turns it off, and DOWN further on turns it back on.
        Game.press(Game.LEFT);
        assertEquals(!before, c.soundOn);
        Game.press(Game.UP);
        assertEquals(before, c.soundOn);
        assertEquals("音效-开", c.soundLabel);
        Game.press(Game.RIGHT);
        assertFalse(c.soundOn);
        assertEquals("音效-关", c.soundLabel);
        // FIRE leaves the settings and returns to the main menu.
        Game.press(Game.FIRE);
        assertEquals(1, MainCanvas.screenState);

        // an illegal trip with the sound off plays nothing
        Game.newGame();
        // Clears the current sound, so any sound the error loads would show up as non-null.
        Game.run(() -> c.currentSoundData = null);
        Game.select(0, 1);
        Game.refused("two AA leave one with the monsters");
        assertNull(c.currentSoundData);

        Game.choose("设  置");
        Game.press(Game.DOWN);
        assertTrue(c.soundOn);
        // SOFT_RIGHT also leaves the settings.
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, MainCanvas.screenState);
    }

    @Test
    public void helpPagesStopAtBothEndsAndReopenAtTheTop() {
        MainCanvas c = Game.c();
        // The help text has 37 lines. Each DOWN or RIGHT moves 12 lines and LEFT moves back 12, so
        // 0, 12, 24, 36, and scrolling stops at 36.
        assertEquals(37, c.helpLines.length);
        Game.choose("帮  助");
        assertEquals(3, MainCanvas.screenState);
        assertEquals(0, c.helpScroll);
        Game.press(Game.UP);
        assertEquals(0, c.helpScroll);
        // fire does not start a game from help
        Game.press(Game.FIRE);
        assertEquals(3, MainCanvas.screenState);
        Game.press(Game.DOWN, Game.RIGHT, Game.DOWN);
        assertEquals(36, c.helpScroll);
        Game.press(Game.DOWN);
        assertEquals(36, c.helpScroll);
        Game.press(Game.LEFT);
        assertEquals(24, c.helpScroll);
        Game.press(Game.SOFT_LEFT);
        assertEquals(1, MainCanvas.screenState);
        Game.choose("帮  助");
        // Reopening help starts again from the top.
        assertEquals(0, c.helpScroll);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, MainCanvas.screenState);
    }

    @Test
    public void highScoresAreReadFromTheRecordStore() {
        Game.c();
        int[] values = new int[20];
        values[0] = 90;
        values[1] = 45;
        String[] names = { "甲", "乙", "无", "无", "无", "无", "无", "无", "无", "无", "无" };
        HighScoreTable.saveTable(1, values, names);
        // Dropping the cached table makes the game read the store again when the table is opened.
        Game.run(() -> MainCanvas.highScores = null);
        Game.choose("英雄榜");
        assertEquals(4, MainCanvas.screenState);
        Game.waitFor(() -> !MainCanvas.highScoresDirty, "the table");
        // The scores come back in stored order (90 before 45) across 11 slots, with no re-sorting
        // on load.
        assertArrayEquals(new int[] { 90, 45, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, MainCanvas.highScores.scores);
        assertEquals("乙", MainCanvas.highScores.names[1]);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, MainCanvas.screenState);
    }

    @Test
    public void aboutShowsTheVersion() {
        MainCanvas c = Game.c();
        Game.choose("关  于");
        assertEquals(5, MainCanvas.screenState);
        // The about screen shows the game's name and version string.
        assertEquals("魔桥  1.0", c.versionText);
        Game.press(Game.SOFT_LEFT);
        assertEquals(1, MainCanvas.screenState);
    }
}

/*
 * Plays level 1 through host key presses. The tests cover refused trips, a legal slide and the gem
 * changing sides, dropping a selected piece, the whole solution, and the seconds counter. They
 * also check that the timer pauses while the menu is shown. Each test starts from newGame or
 * Game.board, so the state left by earlier tests in the same JVM is reset.
 */
package ralmebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 1: AA are pieces 0 to 2, the monsters 3 to 5. */
public class LevelOneTest {

    /**
     * A refused trip must empty the selection, with a count of 0 and both slots -1, and must leave
     * the crossed pieces as they were.
     */
    private static void assertRefused(MainCanvas c, int[] doneBefore) {
        Game.refused("the error screen");
        assertEquals(0, c.selCount);
        assertArrayEquals(new int[] { -1, -1 }, c.selSlots);
        assertArrayEquals(doneBefore, Game.done(c));
    }

    @Test
    public void newGameShowsTheInstructionsThenAFreshBoard() {
        MainCanvas c = Game.c();
        Game.toMenu();
        Game.run(() -> {
            // Leaves behind a played-out game on another level, so the new game has to reset every
            // one of these fields.
            c.tickCount = 100000;
            c.doneLevel0[2] = 1;
            c.currentLevel = 2;
            // the last game was left during a slide
            c.moveAccepted = true;
        });
        Game.choose(Game.NEW_GAME);
        assertEquals(9, MainCanvas.screenState);
        assertEquals(0, c.currentLevel);
        Game.press(Game.FIRE);
        assertEquals(7, MainCanvas.screenState);
        assertFalse("the board is drawn", c.moveAccepted);
        assertArrayEquals(new int[6], c.doneLevel0);
        assertEquals(0, c.selCount);
        // 134 is the cursor's x at the start of a fresh board.
        assertEquals(134, c.cursorX);
        assertTrue(c.onStartBank);
        // The clock restarts, so the 100000 ticks set above are gone.
        assertTrue(c.tickCount < 100000);
    }

    @Test
    public void anIllegalTripShowsTheErrorAndDropsTheSelection() {
        MainCanvas c = Game.c();
        Game.newGame();
        // Sending two AA leaves one AA with the three monsters on the start bank.
        Game.select(0, 1);
        assertEquals(2, c.selCount);
        assertRefused(c, new int[6]);
        if (c.soundOn) {
            // The error sound is only loaded while sound is on.
            assertSame(MainCanvas.errorSoundData, c.currentSoundData);
        }
        assertTrue(c.onStartBank);
    }

    @Test
    public void monstersMayNotOutnumberAaOnTheFarBank() {
        // AA piece 0 is already across, so two more monsters would outnumber it there two to one.
        MainCanvas c = Game.board(0, true, 0);
        Game.select(3, 4);
        assertRefused(c, new int[] { 1, 0, 0, 0, 0, 0 });
    }

    @Test
    public void sendingWithNothingSelectedDoesNothing() {
        MainCanvas c = Game.c();
        Game.newGame();
        // Two sends with an empty selection start neither a slide nor an error screen.
        Game.press(Game.GO, Game.GO);
        assertFalse(c.moveAccepted || c.errorShown);
        assertArrayEquals(new int[6], c.doneLevel0);
        assertTrue(c.onStartBank);
    }

    @Test
    public void aLegalTripSlidesAcrossAndFlipsTheGem() {
        MainCanvas c = Game.c();
        Game.newGame();
        // two monsters alone on the far bank: a bank without AA never fails
        Game.select(3, 4);
        Game.press(Game.GO);
        // moveAccepted stays true for the length of the slide, and the pieces are marked across
        // once it ends.
        assertTrue("the slide", c.moveAccepted);
        Game.waitFor(() -> !c.moveAccepted, "the slide's end");
        assertArrayEquals(new int[] { 0, 0, 0, 1, 1, 0 }, c.doneLevel0);
        // onStartBank false means the gem now rests on the far bank.
        assertFalse(c.onStartBank);
        assertEquals(0, c.selCount);
        // the way back: the cursor only reaches the pieces on the gem's bank
        Game.trip(4);
        assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 0 }, c.doneLevel0);
        assertTrue(c.onStartBank);
    }

    @Test
    public void theOtherPieceCrossesWhenTheFirstOfTwoIsDropped() {
        MainCanvas c = Game.c();
        Game.newGame();
        Game.select(3, 4);
        // Selecting piece 3 a second time drops it, leaving only 4, and trip() with no pieces just
        // sends that selection.
        Game.to(3);
        Game.press(Game.FIRE);
        assertEquals(1, c.selCount);
        Game.trip();
        assertArrayEquals(new int[] { 0, 0, 0, 0, 1, 0 }, c.doneLevel0);
        assertFalse(c.onStartBank);
        assertArrayEquals(new int[] { -1, -1 }, c.selSlots);
        assertEquals(0, c.selCount);
    }

    @Test
    public void theSolutionClearsTheLevel() {
        MainCanvas c = Game.c();
        Game.newGame();
        // Eleven trips, alternating two across and one back. After the odd count the gem ends on
        // the far bank with all six pieces across.
        int[][] trips = { { 3, 4 }, { 3 }, { 3, 5 }, { 3 }, { 0, 1 }, { 0, 4 }, { 0, 2 }, { 5 }, { 3, 4 }, { 3 }, { 3, 5 } };
        for (int[] trip : trips) {
            Game.trip(trip);
        }
        assertEquals(9, MainCanvas.screenState);
        assertEquals(1, c.currentLevel);
        // Level 2 opens with 30 seconds on its clock.
        assertEquals(30, c.timeLeft);
        Game.press(Game.FIRE);
        assertEquals(7, MainCanvas.screenState);
        assertArrayEquals(new int[5], c.doneLevel1);
    }

    @Test
    public void theBoardCountsTheSecondsPlayed() {
        MainCanvas c = Game.c();
        Game.newGame();
        // elapsedSeconds must keep pace with tickCount / 20 while the board runs.
        Game.waitFor(() -> MainCanvas.elapsedSeconds >= 2 && MainCanvas.elapsedSeconds == c.tickCount / 20,
                "two seconds on the board");
    }

    @Test
    public void leavingStopsTheTimerAndContinueBringsTheBoardBack() {
        MainCanvas c = Game.c();
        Game.newGame();
        Game.trip(3, 5);
        Game.press(Game.SOFT_LEFT);
        assertEquals(1, MainCanvas.screenState);
        assertTrue(c.useResumeMenu);
        int ticks = c.tickCount;
        int frame = c.frameCount;
        // Twenty frames painted in the menu without a tick show that the timer is stopped, not
        // just slow.
        Game.waitFor(() -> c.frameCount > frame + 20, "frames in the menu");
        assertEquals(ticks, c.tickCount);
        Game.choose(Game.RESUME);
        Game.waitFor(() -> MainCanvas.screenState == 7, "the board");
        // Continue restores the crossed pieces 3 and 5 and the gem's far-bank position.
        assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 1 }, c.doneLevel0);
        assertFalse(c.onStartBank);
        Game.waitFor(() -> c.tickCount > ticks, "the timer");
    }
}

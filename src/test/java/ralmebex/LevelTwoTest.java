/*
 * Checks level 2's clock: a trip costs the time of its slower piece, taken from 30 seconds, and a
 * trip that needs more than the time left restarts the level.
 */
package ralmebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Level 2: pieces 0 to 4 take 1, 3, 6, 8 and 12 seconds. */
public class LevelTwoTest {

    @Test
    public void theSolutionClearsTheLevelInTime() {
        MainCanvas c = Game.board(1, true);
        int[][] trips = { { 0, 1 }, { 0 }, { 3, 4 }, { 1 }, { 0, 1 }, { 0 }, { 0, 2 } };
        for (int[] trip : trips) {
            Game.trip(trip);
        }
        // The trips cost 3, 1, 12, 3, 3, 1 and 6 seconds, 29 in all, so 1 of the 30 is left.
        assertEquals(1, c.timeLeft);
        assertEquals(9, MainCanvas.screenState);
        assertEquals(2, c.currentLevel);
    }

    @Test
    public void aTripCostsTheSlowerTime() {
        MainCanvas c = Game.board(1, true);
        Game.trip(3, 1);
        assertArrayEquals(new int[] { 0, 1, 0, 1, 0 }, c.doneLevel1);
        // Pieces 3 and 1 take 8 and 3 seconds; the slower 8 is charged, so 30 - 8 = 22.
        assertEquals(22, c.timeLeft);
    }

    @Test
    public void aTripLongerThanTheTimeLeftRestartsTheLevel() {
        MainCanvas c = Game.board(1, true, 2);
        Game.run(() -> c.timeLeft = 5);
        // Pieces 0 and 4 need 12 seconds against the 5 left, so the level restarts with 30 seconds
        // and piece 2 goes back.
        Game.trip(0, 4);
        assertEquals(7, MainCanvas.screenState);
        assertEquals(1, c.currentLevel);
        assertEquals(30, c.timeLeft);
        assertArrayEquals(new int[5], c.doneLevel1);
    }
}

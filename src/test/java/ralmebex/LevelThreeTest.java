/*
 * Checks level 3's crossing rules, each against a fresh board built by Game.board(2, true,
 * crossed) and sent with the given selection. A refused trip must leave doneLevel2 unchanged. The
 * solution test plays 16 trips, checks the board is still up, then sends the last pair.
 */
package ralmebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Level 3: AA 0, OO 1, the nieces 2 and 3, the nephews 4 and 5, the hunter 6, the monster 7. */
public class LevelThreeTest {

    private static void assertRefused(String rule, int[] crossed, int... trip) {
        MainCanvas c = Game.board(2, true, crossed);
        // The done array is changed in place, so a copy is needed for the comparison.
        int[] before = c.doneLevel2.clone();
        Game.select(trip);
        Game.refused(rule);
        assertArrayEquals(rule, before, c.doneLevel2);
    }

    @Test
    public void tripsThatBreakARuleAreRefused() {
        // An empty crossed list puts every piece on the start bank.
        assertRefused("no one to carry the gem", new int[0], 2, 3);
        assertRefused("OO with a niece, without AA, on the start bank", new int[0], 0);
        assertRefused("AA with a nephew, without OO, on the start bank", new int[0], 1);
        assertRefused("the monster with the family, without the hunter, on the start bank", new int[0], 6);
        assertRefused("OO with a niece, without AA, on the far bank", new int[] { 2, 4 }, 1, 5);
        assertRefused("AA with a nephew, without OO, on the far bank", new int[] { 2, 3 }, 0, 4);
        assertRefused("the monster with the family, without the hunter, on the far bank", new int[] { 7 }, 0, 1);
    }

    @Test
    public void theSolutionEndsTheGame() {
        MainCanvas c = Game.board(2, true);
        // Five 1-second entries keep the finishing time out of the top five, so the game goes
        // straight to the table (state 4) instead of the name form.
        Game.scores(1, 1, 1, 1, 1);
        int[][] trips = { { 6, 7 }, { 6 }, { 6, 4 }, { 6, 7 }, { 1, 5 }, { 1 }, { 1, 0 }, { 0 }, { 6, 7 }, { 1 },
                { 1, 0 }, { 0 }, { 0, 2 }, { 6, 7 }, { 6, 3 }, { 6 } };
        for (int[] trip : trips) {
            Game.trip(trip);
        }
        // After 16 trips the board is still shown; the hunter and the monster still have to cross.
        assertEquals(7, MainCanvas.screenState);
        Game.trip(6, 7);
        assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1, 1, 1 }, c.doneLevel2);
        assertEquals(4, MainCanvas.screenState);
    }
}

/*
 * Drives level 3 to its last trip with the clock set, then checks what follows the finish.
 * Game.scores first writes the high-score table the finish is measured against. lastTrip builds
 * the board with pieces 0 to 5 already across, sets the tick count and sends the final pair. A
 * time that makes the table opens the name form and stops the loop until 确定 is pressed. A time
 * that does not make it goes straight to the table on the canvas, with the loop still running.
 */
package ralmebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.device.ui.CommandUI;

public class GameOverTest {

    /** Level 3 one trip from the end, at the given time, then the hunter and the monster cross. */
    private static MainCanvas lastTrip(int seconds) {
        MainCanvas c = Game.board(2, true, 0, 1, 2, 3, 4, 5);
        // The board counts 20 ticks a second, so 7 seconds is set as 140 ticks.
        Game.run(() -> c.tickCount = seconds * 20);
        // With 0 to 5 across and the gem on the start bank, this trip completes doneLevel2 and
        // ends the game.
        Game.trip(6, 7);
        return c;
    }

    /** Types the name into the form and presses its 确定 through the host. */
    private static void giveName(String name) {
        MainCanvas.resultScreen.nameField.setString(name);
        DisplayAccess display = Game.display();
        // Fires only the command labelled 确定, through the host's commandAction, as a press on the
        // handset would.
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals("确定")) {
                display.commandAction(command, display.getCurrent());
            }
        }
    }

    /** Waits until the game has painted the table, so the store is no longer read by the game. */
    private static void tablePainted(MainCanvas c) {
        int frame = c.frameCount;
        // Waits for more than two new frames and a clear dirty flag, so the table has been reread
        // from the store before the test reads it.
        Game.waitFor(() -> c.frameCount > frame + 2 && !MainCanvas.highScoresDirty, "the table painted");
        assertEquals(4, MainCanvas.screenState);
    }

    @Test
    public void aQualifyingTimeTakesTheNameAndShowsTheTable() {
        Game.c();
        // An empty table: all 20 values are zero, so any finishing time qualifies.
        Game.scores();
        Display display = Display.getDisplay(heroMidlet.midlet);
        MainCanvas c = lastTrip(7);
        Game.waitFor(() -> display.getCurrent() == MainCanvas.resultScreen, "the name form");
        assertEquals("恭喜进入前5名", MainCanvas.resultScreen.getTitle());
        assertFalse(MainCanvas.running);
        int seconds = MainCanvas.elapsedSeconds;
        // The clock started at 7 seconds and kept running through the trip, so it can only be
        // higher.
        assertTrue(seconds >= 7);

        // An empty name is stored as 无名氏, as the table check below shows.
        giveName("");
        Game.waitFor(() -> display.getCurrent() == c, "the canvas");
        tablePainted(c);
        HighScoreTable table = new HighScoreTable();
        assertEquals("无名氏", table.names[0]);
        assertEquals(seconds, table.scores[0]);
        Game.press(Game.SOFT_LEFT);
        assertEquals(1, MainCanvas.screenState);
    }

    @Test
    public void aTimeThatDoesNotQualifyShowsTheTableAndANewGameStartsOnLevelOne() {
        Game.c();
        // Five 5-second entries fill the top five, so a 60-second finish stays out.
        Game.scores(5, 5, 5, 5, 5);
        MainCanvas c = lastTrip(60);
        tablePainted(c);
        assertSame(c, Display.getDisplay(heroMidlet.midlet).getCurrent());
        // Unlike the name-form case, the loop keeps running here.
        assertTrue(MainCanvas.running);
        assertEquals(5, new HighScoreTable().scores[0]);

        Game.press(Game.SOFT_LEFT);
        assertFalse("no 继续 after a finished game", c.useResumeMenu);
        Game.newGame();
        int frame = c.frameCount;
        Game.waitFor(() -> c.frameCount > frame + 3, "frames on the board");
        assertEquals(7, MainCanvas.screenState);
        assertEquals(0, c.currentLevel);
        // A new game clears the level 1 pieces that the earlier game had left.
        assertArrayEquals(new int[6], c.doneLevel0);
    }
}

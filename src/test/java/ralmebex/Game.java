package ralmebex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per JVM in MicroEmulator's headless host and plays it through the host's
 * key events, as a player's keypad does. Waits on the game's own state, never on a fixed time.
 */
final class Game {

    static final int UP = 50, LEFT = 52, FIRE = 53, RIGHT = 54, DOWN = 56, GO = 51, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final String NEW_GAME = "新游戏", RESUME = "继  续";

    static boolean splashSeen;
    static String firstMenuEntry;
    private static MainCanvas canvas;

    static synchronized MainCanvas c() {
        if (canvas == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "ralmebex.heroMidlet"});
            waitFor(() -> heroMidlet.midlet != null && heroMidlet.midlet.canvas != null, "the MIDlet");
            canvas = heroMidlet.midlet.canvas;
            splashSeen = MainCanvas.screenState == 0;
            waitFor(() -> MainCanvas.screenState == 1, "the main menu");
            firstMenuEntry = shown();
        }
        return canvas;
    }

    static void waitFor(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(heroMidlet.midlet).getDisplayAccess();
    }

    /** Runs the action on the host's event thread, between two paints of the game. */
    static void run(Runnable action) {
        CountDownLatch latch = new CountDownLatch(1);
        Display.getDisplay(heroMidlet.midlet).callSerially(() -> {
            action.run();
            latch.countDown();
        });
        try {
            assertTrue("event thread", latch.await(30, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends each key through the host and waits until the game has painted a frame after it. */
    static void press(int... keys) {
        MainCanvas c = c();
        for (int key : keys) {
            display().keyPressed(key);
            int[] frame = new int[1];
            run(() -> frame[0] = c.frameCount);
            waitFor(() -> c.frameCount >= frame[0] + 2, "a frame after key " + key);
        }
    }

    static String shown() {
        MainCanvas c = c();
        return c.useResumeMenu ? c.menuLabelsResume[c.menuIndexResume] : c.menuLabels[c.menuIndex];
    }

    static void toMenu() {
        c();
        for (int i = 0; i < 3 && MainCanvas.screenState != 1; i++) {
            press(MainCanvas.screenState == 9 ? FIRE : SOFT_LEFT);
        }
        waitFor(() -> MainCanvas.screenState == 1, "the main menu");
    }

    /** Steps the menu forward to the label and opens it. */
    static void choose(String label) {
        toMenu();
        for (int i = 0; i < 8 && !shown().equals(label); i++) {
            press(UP);
        }
        press(FIRE);
    }

    static void newGame() {
        choose(NEW_GAME);
        waitFor(() -> MainCanvas.screenState == 9, "level 1's instructions");
        press(FIRE);
        waitFor(() -> MainCanvas.screenState == 7, "the board");
    }

    /** Writes the high-score table (these scores first, the rest empty) and drops the game's copy. */
    static void scores(int... top) {
        run(() -> MainCanvas.highScores = null);
        int[] values = new int[20];
        System.arraycopy(top, 0, values, 0, top.length);
        String[] names = new String[11];
        Arrays.fill(names, "无");
        HighScoreTable.saveTable(1, values, names);
    }

    static int[] done(MainCanvas c) {
        return c.currentLevel == 0 ? c.doneLevel0 : c.currentLevel == 1 ? c.doneLevel1 : c.doneLevel2;
    }

    /** A new game, then the level's pieces set through the canvas's fields: those listed have crossed. */
    static MainCanvas board(int level, boolean startBank, int... crossed) {
        newGame();
        MainCanvas c = c();
        run(() -> {
            if (level == 1) {
                c.startLevelTwo();
            }
            c.currentLevel = level;
            c.onStartBank = startBank;
            for (int piece : crossed) {
                done(c)[piece] = 1;
            }
        });
        return c;
    }

    /** Steps the cursor forward until it rests on the piece. */
    static void to(int piece) {
        MainCanvas c = c();
        int steps = 0;
        do {
            press(RIGHT);
        } while (c.cursorIndex != piece && ++steps < 9);
    }

    /** Moves the cursor onto each piece and selects it. */
    static void select(int... pieces) {
        for (int piece : pieces) {
            to(piece);
            press(FIRE);
        }
    }

    /** Sends the selection with 3 and checks that the error screen comes up, then waits for its end. */
    static void refused(String rule) {
        MainCanvas c = c();
        press(GO);
        assertTrue(rule, c.errorShown);
        waitFor(() -> !c.errorShown, "the error screen's end");
    }

    /** Selects the pieces, sends them with 3 and waits until the trip or its error screen is over. */
    static void trip(int... pieces) {
        MainCanvas c = c();
        select(pieces);
        press(GO);
        waitFor(() -> MainCanvas.screenState != 7
                || !(c.moveAccepted || c.checkResult || c.errorShown || c.levelComplete), "the trip's end");
    }
}

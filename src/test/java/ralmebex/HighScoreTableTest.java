/*
 * Tests HighScoreTable against the record store that Game.scores writes. New entries are checked
 * for their order and for surviving a reload from a fresh instance. drawTable is run on a Graphics
 * subclass that draws nothing and records the strings centred at one x, by row.
 */
package ralmebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class HighScoreTableTest {

    private static void add(HighScoreTable table, String name, int seconds) {
        // addScore reads the name from the static ResultScreen.playerName, so the name is set
        // before each call.
        ResultScreen.playerName = name;
        table.addScore(seconds);
    }

    /** What drawTable writes in the column centred at x, by row (0 is the header). */
    private static Map<Integer, String> column(HighScoreTable table, int x) {
        Map<Integer, String> cells = new TreeMap<>();
        table.drawTable(new Graphics() {
            @Override
            public void setColor(int rgb) {
            }

            @Override
            public void fillRect(int x, int y, int width, int height) {
            }

            @Override
            public void drawLine(int x1, int y1, int x2, int y2) {
            }

            @Override
            public void drawString(String text, int cellX, int y, int anchor) {
                if (cellX == x) {
                    // Rows are 15 pixels apart, starting from y 21: y 21 is row 0 (the header), y
                    // 36 is row 1 and y 171 is row 10.
                    cells.put((y - 21) / 15, text);
                }
            }
        }, 176, 208);
        return cells;
    }

    @Test
    public void entriesKeepTheTableOrderAndSurviveAReload() {
        Game.c();
        Game.scores();
        HighScoreTable table = new HighScoreTable();
        add(table, "AB", 30);
        add(table, "CD", 50);
        add(table, "EF", 40);
        add(table, "GH", 40);
        HighScoreTable reloaded = new HighScoreTable();
        // Smaller times rank higher. Of the two 40s, GH came later but is stored ahead of EF, so a
        // new entry goes in front of an equal time.
        assertArrayEquals(new int[] { 30, 40, 40, 50, 0 }, Arrays.copyOf(reloaded.scores, 5));
        assertArrayEquals(new String[] { "AB", "GH", "EF", "CD" }, Arrays.copyOf(reloaded.names, 4));
    }

    @Test
    public void eachRowIsLabelledWithItsRank() {
        Game.c();
        Game.scores(10, 20, 30);
        // The rank column at x 6 has no header and numbers only the three rows that hold scores.
        assertEquals("{1=1, 2=2, 3=3}", column(new HighScoreTable(), 6).toString());
    }

    @Test
    public void aNewBestTimeInAFullTableTakesRowOneAndTheSlowestLeaves() {
        Game.c();
        Game.scores(120, 130, 140, 150, 160, 170, 180, 190, 200, 210);
        // The table is full at ten entries, and 100 beats them all, so it takes row 1 and 210
        // drops off the end.
        add(new HighScoreTable(), "NEW", 100);
        HighScoreTable reloaded = new HighScoreTable();
        assertEquals("{0=用时, 1=100, 2=120, 3=130, 4=140, 5=150, 6=160, 7=170, 8=180, 9=190, 10=200}",
                column(reloaded, 84).toString());
        // Names are drawn in the column at x 36.
        assertEquals("NEW", column(reloaded, 36).get(1));
    }
}

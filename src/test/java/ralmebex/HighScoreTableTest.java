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
        ResultScreen.playerName = name;
        table.addScore(seconds);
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
        assertArrayEquals(new int[] { 50, 40, 40, 30, 0 }, Arrays.copyOf(reloaded.scores, 5));
        assertArrayEquals(new String[] { "CD", "GH", "EF", "AB" }, Arrays.copyOf(reloaded.names, 4));
    }

    @Test
    public void eachRowIsLabelledWithItsRank() {
        Game.c();
        Game.scores(30, 20, 10);
        Map<Integer, String> labels = new TreeMap<>();
        new HighScoreTable().drawTable(new Graphics() {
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
            public void drawString(String text, int x, int y, int anchor) {
                if (x == 6) {
                    labels.put((y - 21) / 15, text);
                }
            }
        }, 176, 208);
        assertEquals("{1=1, 2=2, 3=3}", labels.toString());
    }
}

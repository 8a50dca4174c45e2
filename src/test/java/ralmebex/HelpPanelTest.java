/*
 * Builds a HelpPanel on the default font in a 100 by 100 box and reads its line split back through
 * lineStarts and lineLengths. The tests check that the split keeps every character, that a long
 * line wraps, and that scrolling stops at both ends.
 */
package ralmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HelpPanelTest {

    private static HelpPanel panel(String text) {
        // The font comes from the running emulator host, so the MIDlet is started first.
        Game.c();
        return new HelpPanel(Font.getDefaultFont(), text, 0, 0, 100, 100);
    }

    private static List<String> lines(String text) {
        HelpPanel panel = panel(text);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < panel.lineCount; i++) {
            // Each line is rebuilt from its start and length, so the test sees exactly the
            // characters the panel would draw.
            lines.add(text.substring(panel.lineStarts[i], panel.lineStarts[i] + panel.lineLengths[i]));
        }
        return lines;
    }

    @Test
    public void theSplitKeepsEveryCharacter() {
        assertEquals(Arrays.asList("abc", "def"), lines("abc\ndef\n"));
        assertEquals(Arrays.asList("one", "two", "three"), lines("one\ntwo\nthree\n"));
        assertEquals(Arrays.asList("short"), lines("short"));
        // "\r\n" and "\n\r" each count as one break, "\n\n" gives an empty line, and a trailing
        // newline adds no empty line.
        assertEquals(Arrays.asList("a", "b", "", "c", "d"), lines("a\r\nb\n\nc\n\rd"));
    }

    @Test
    public void aLineLongerThanTheWidthWraps() {
        char[] letters = new char[60];
        Arrays.fill(letters, 'w');
        String text = new String(letters);
        List<String> lines = lines(text);
        assertTrue(lines.size() > 1);
        assertEquals(text, String.join("", lines));
        for (String line : lines) {
            // Each wrapped piece must measure at most 90 pixels in the default font.
            assertTrue(line, Font.getDefaultFont().stringWidth(line) <= 90);
        }
    }

    @Test
    public void scrollingStopsAtTheLastFullPageAndAtTheTop() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append("line ").append(i).append('\n');
        }
        HelpPanel panel = panel(text.toString());
        assertEquals(30, panel.lineCount);
        for (int i = 0; i < 40; i++) {
            panel.scrollDown();
        }
        // 40 steps exceed the 30 lines, yet topLine stops where the last page is still full.
        assertEquals(30 - panel.linesPerPage, panel.topLine);
        // Drawing at the bottom limit must not throw.
        panel.draw(Image.createImage(176, 208).getGraphics(), 0);
        for (int i = 0; i < 40; i++) {
            panel.scrollUp();
        }
        assertEquals(0, panel.topLine);
    }
}

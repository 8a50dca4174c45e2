/*
 * Wraps a string into lines that fit a pixel width, then draws one page of them beside a scroll
 * bar. The constructor splits the text once and stores each line as a start offset and a length
 * into text. draw renders linesPerPage lines starting at topLine. scrollUp and scrollDown move
 * topLine one line at a time, between 0 and lineCount minus linesPerPage.
 */
package ralmebex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpPanel {

    String text;
    /**
     * Parallel to lineStarts: the character count of each wrapped line, not counting its line
     * break.
     */
    short[] lineLengths;
    short[] lineStarts;
    int lineCount;
    Font font;
    int topLine;
    int lineHeight;
    int linesPerPage;
    int x;
    int y;
    int width, height;

    public HelpPanel(Font f, String s, int startx, int starty, int w, int h) {
        x = startx;
        y = starty;
        // Ten pixels are held back from the given width for the 8-pixel scroll bar drawn at x +
        // width + 1.
        width = w - 10;
        height = h;
        text = s;
        font = f;
        int textLength = text.length();
        short position = 0;

        lineLengths = new short[textLength * 3 / 2];
        lineStarts = new short[textLength * 3 / 2];

        int index = 0;

        while (position < textLength) { //拆分字串
            if (lineCount >= lineLengths.length) {
                short[] temp = new short[lineCount];
                for (int i = 0; i < lineCount; i++) {
                    temp[i] = lineLengths[i];
                }
                lineLengths = temp;
                temp = new short[lineCount + 64];
                for (int i = 0; i < lineCount; i++) {
                    temp[i] = lineStarts[i];
                }
                lineStarts = temp;
            }

            lineStarts[lineCount] = position;

            index = 1;
            char newlineCharacter = 0;
            // Grows index while the first index characters from position fit the width, stopping
            // early on CR or LF. After the decrement, index is the number of characters that fit,
            // or the number before the break.
            while (index <= textLength - position
                    && font.substringWidth(text, position, index) <= width) {
                newlineCharacter = text.charAt(position + index - 1);
                if (newlineCharacter == 0x0d || newlineCharacter == 0x0a) {
                    break;
                }
                index++;
            }
            index--;

            // For "ab\r\nc" at position 0, index is 2 and the character at 3 is LF, which differs
            // from CR, so both are skipped and the next line starts at 4. "\n\n" instead yields an
            // empty line.
            if (newlineCharacter == 0x0d || newlineCharacter == 0x0a) {
                lineLengths[lineCount] = (short) index;
                if (position + index + 1 < textLength
                        && (text.charAt(position + index + 1) == 0x0d
                        || text.charAt(position + index + 1) == 0x0a)
                        && newlineCharacter != text.charAt(position + index + 1)) {
                    position = (short) (position + index + 1 + 1);
                } else {
                    position = (short) (position + index + 1);
                }
            } else {
                position += index;
                lineLengths[lineCount] = (short) index;
            }
            lineCount++;

        }

        lineHeight = font.getHeight() + 2;
        // Raised to 1 when the panel is shorter than a line, so at least one line is drawn and
        // paged.
        linesPerPage = height / lineHeight;
        if (linesPerPage < 1) {
            linesPerPage = 1;
        }
    }

    public void draw(Graphics g, int dummy) {
        int drawingY = y;

        g.setColor(0xFFFFFF);

        // draw the text
        for (int currentLine = 0; currentLine < linesPerPage && currentLine + topLine < lineCount; currentLine++) {
            g.drawSubstring(text, lineStarts[topLine + currentLine], lineLengths[topLine + currentLine], x + 1, drawingY, 0);
            drawingY += lineHeight;
        }

        // draw scroll bar
        g.setColor(0xC0C0FF);
        g.fillRect(x + width + 1, y, 8, height);

        int hiddenLines = lineCount - linesPerPage;
        g.setColor(0x4040FF);

        if (hiddenLines <= 0) {
            g.fillRect(x + width + 1, y, 8, height);
        } else {
            // The thumb covers the visible share of the lines: with 20 lines, 5 per page, height
            // 100 and topLine 15, it starts at y + 75 and is 25 tall.
            int scrollPosition = y + topLine * height / lineCount;
            int scrollHeight = linesPerPage * height / lineCount;
            g.fillRect(x + width + 1, scrollPosition, 8, scrollHeight);
        }
        g.setColor(0x7F7F7F);
        g.drawLine(x, y, x, y + height);
        g.drawLine(x, y, x + width, y);
        g.setColor(0x4040FF);
        g.fillRect(0, y + height - 1, 128, height + 1);//清空控件下部分
    }

    public void scrollUp() {
        if (topLine > 0) {
            topLine--;
        }
    }

    public void scrollDown() {
        // Stops once the last page is full, and never scrolls when every line fits on one page.
        if (topLine < lineCount - linesPerPage) {
            topLine++;
        }
    }
}

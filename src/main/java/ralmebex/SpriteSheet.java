/*
 * Draws frames cut from one image. regions holds four ints per frame: source x, y, width and
 * height. drawSprite clips to the frame's size at x, y and shifts the image so the frame lands
 * there, then resets the clip to 128 by 128.
 */
package ralmebex;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet {

    Image image;
    int[] regions;

    public SpriteSheet(String resource, int[] frames) {
        regions = frames;
        try {
            image = Image.createImage(resource);
        } catch (IOException ex) {
            System.out.println("load resource is ok");
            ex.printStackTrace();
        }
    }

    public void drawSprite(int frame, int x, int y, Graphics g) {
        int base = frame << 2;
        g.setClip(x, y, regions[base + 2], regions[base + 3]);
        g.drawImage(image, x - regions[base], y - regions[base + 1], 0);
        g.setClip(0, 0, 128, 128);
    }
}

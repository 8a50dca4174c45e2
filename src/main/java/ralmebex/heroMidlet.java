/*
 * Entry point that builds the MainCanvas and stores itself in the static midlet for other classes.
 * startApp shows the canvas, and quit calls destroyApp and then notifyDestroyed.
 */
package ralmebex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class heroMidlet extends MIDlet {

    static heroMidlet midlet;
    public MainCanvas canvas;

    public heroMidlet() {
        canvas = new MainCanvas();
        midlet = this;
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quit() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}

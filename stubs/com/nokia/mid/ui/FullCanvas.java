/*
 * Replacement for the handset's full-screen canvas, which no registry serves: a MIDP Canvas that
 * puts itself in full-screen mode. Only what this game uses is here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}

/*
 * Asks for the player's name on a form, and on OK inserts it with the elapsed time into the
 * high-score table before showing the main canvas again. The name is kept in the static
 * playerName, which the table reads while inserting, so it must be set before addScore is called.
 */
package ralmebex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ResultScreen extends Form implements CommandListener {

    TextField nameField;
    /**
     * Static so that HighScoreTable.playerName() can read it.
     */
    static String playerName;

    public ResultScreen() {
        super("恭喜进入前5名");
        try {
            // Names are capped at three characters.
            nameField = new TextField("大侠,请留下大名:", "", 3, TextField.ANY);
            append(nameField);
            setupCommands();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupCommands() throws Exception {
        setCommandListener(this);
        this.addCommand(new Command("确定", Command.OK, 1));
    }

    public void commandAction(Command c, Displayable d) {
        // The == test matches because both labels are the same string literal, which Java interns.
        if (c.getLabel() == "确定") {
            playerName = nameField.getString();
            // An empty entry falls back to a placeholder name.
            if (playerName == null || playerName.length() == 0) {
                playerName = "无名氏";
            }
            MainCanvas.screenState = 4;
            MainCanvas.highScoresDirty = true;
            if (MainCanvas.highScores == null) {
                MainCanvas.highScores = new HighScoreTable();
            }
            MainCanvas.highScores.addScore(MainCanvas.elapsedSeconds);
            System.out.println(MainCanvas.elapsedSeconds);
            // highScores is cleared after the insert, so the next HighScoreTable created here
            // reloads from the store.
            MainCanvas.highScores = null;
            MainCanvas.running = true;
            Display.getDisplay(heroMidlet.midlet).setCurrent(MainCanvas.instance);
        }
    }
}

/*
 * Runs a three-level bridge-crossing puzzle on a full-screen canvas, together with its splash,
 * menu, sound, help, info and score screens. The thread started in initGame loops forever. Each
 * pass sleeps frameDelay, advances frameCount (and tickCount while timerRunning), then repaints
 * and waits for the repaint. paint picks one draw method per screen from the static screenState.
 * keyPressed only records gameAction and lastKey; each draw method reads and clears them, so a key
 * takes effect on the next painted frame. In play, drawGame chains updateBoard, isSelectionValid,
 * updatePieces, commitSelection and isLevelFilled, all sharing the doneLevel arrays, the two
 * selection slots and onStartBank.
 */
package ralmebex;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas is also its own Runnable: the same object paints every screen and runs the frame loop
 * in run, so all game state lives in these fields.
 */
public class MainCanvas
        extends FullCanvas
        implements Runnable
{
    /**
     * Captured once in initGame; every centring and full-screen fill below uses these two values
     * rather than asking the canvas again.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Milliseconds the frame thread sleeps between repaints. At 50, twenty frames make roughly one
     * second, which drawGame relies on when it divides tickCount by 20 to get elapsedSeconds.
     */
    int frameDelay;
    Thread gameThread;
    Image companyLogo;
    Image splashImage;
    /**
     * Counts every frame since start, whether or not the timer runs. drawSplash times its steps by
     * it, and updatePieces alternates the two poses on its parity.
     */
    int frameCount;
    /**
     * Counts frames only while timerRunning. It feeds the seconds counter, the cursor blink and
     * the selection-marker blink. The splash end and each new game reset it to 0.
     */
    int tickCount;
    Sound bgmSound;
    /**
     * Shared score table, built on first use by drawHighScores and kept across visits.
     */
    static HighScoreTable highScores;
    static ResultScreen resultScreen;
    /**
     * Static handle to the one canvas, set in initGame before the frame thread starts.
     */
    static MainCanvas instance;
    boolean busy;
    /**
     * Static index of the screen paint draws, one of the state constants below. Draw methods
     * change it during paint, so the new screen is drawn on the following frame.
     */
    static int screenState;
    /**
     * These are final fields with constant initialisers, so they are compile-time constants and
     * can serve as the case labels in paint.
     */
    final int stateSplash = 0;
    final int stateMenu = 1;
    final int stateSound = 2;
    final int stateHelp = 3;
    final int stateHighScores = 4;
    final int stateInfo = 5;
    final int stateExit = 6;
    final int stateGame = 7;
    final int stateResume = 8;
    final int stateInstructions = 9;
    int idleTicks = 0;
    /**
     * Flipped only by the sound screen. playSound returns at once when it is false, and drawGame
     * also tests it before calling playSound.
     */
    boolean soundOn = true;
    /**
     * Static and volatile because the frame thread reads it in run while paint and showHighScores
     * clear it on the event side; once false, run stops sleeping and repainting.
     */
    static volatile boolean running = true;
    /**
     * Labels paired by index with menuStates: entry i is drawn while menuIndex is i, and choosing
     * it sets screenState to menuStates[i]. Both arrays must keep the same length, since menuIndex
     * wraps on menuLabels.length.
     */
    String[] menuLabels = { "\u65b0\u6e38\u620f", "\u8bbe  \u7f6e", "\u5e2e  \u52a9", "\u82f1\u96c4\u699c", "\u5173  \u4e8e", "\u9000  \u51fa" };
    int[] menuStates = { stateGame, stateSound, stateHelp, stateHighScores, stateInfo, stateExit };
    int menuIndex;
    /**
     * The same pairing for the menu shown after leaving a game, with stateResume added at index 0,
     * so index 0 of this list continues the game instead of starting a new one.
     */
    String[] menuLabelsResume = { "\u7ee7  \u7eed", "\u65b0\u6e38\u620f", "\u8bbe  \u7f6e", "\u5e2e  \u52a9", "\u82f1\u96c4\u699c", "\u5173  \u4e8e", "\u9000  \u51fa" };
    int[] menuStatesResume = { stateResume, stateGame, stateSound, stateHelp, stateHighScores, stateInfo, stateExit };
    int menuIndexResume;
    /**
     * Picks which of the two menu lists is active. releaseResources sets it when play is left, and
     * showHighScores clears it because a finished game has nothing to resume.
     */
    boolean useResumeMenu;
    Image logoImage;
    Image frameImage;
    /**
     * Last key as a game action and as a raw key code. keyPressed writes them and the draw methods
     * read them; 0 means nothing pending, and lastKey != 0 is how drawMainMenu tells that a key
     * arrived.
     */
    int gameAction;
    int lastKey;
    /**
     * Soft-key codes, which keyPressed and the screens compare against.
     */
    final int keySoftLeft = -6;
    final int keySoftRight = -7;
    /**
     * Gates tickCount in run. A new game, the resume entry and Fire on the instructions set it;
     * releaseResources clears it.
     */
    boolean timerRunning;
    HelpPanel helpPanel;
    /**
     * Size of the black box drawn at the bottom centre of the info screen; the clip and fill both
     * use it.
     */
    int infoWidth = 90;
    int infoHeight = 40;
    /**
     * Text shown on the sound screen. drawSoundToggle swaps it between two fixed strings in the
     * same step as soundOn, and its starting value is the one paired with soundOn true, so the two
     * always agree.
     */
    String soundLabel = "\u97f3\u6548-\u5f00";
    

    /**
     * Help text with 37 entries. drawTextPanel shows 12 from helpScroll, so the pages begin at 0,
     * 12, 24 and 36, and the last page holds a single line.
     */
    String[] helpLines = { "\u3010\u6e38\u620f\u8bf4\u660e\u3011", "\u9b54\u6865\u662f\u4e00\u6b3e\u76ca\u667a\u7c7b\u6e38", "\u620f[\u6e38\u620f\u89c4\u5219]\u5c0f\u9e7f", "AA\u4e09\u6b21\u901a\u8fc7\u9b54\u6865\uff0c", "\u6b64\u9b54\u6865\u9700\u8981\u53d6\u5f97\u6865\u5934", "\u7684\u5b9d\u77f3\uff0c\u5728\u5b83\u7684\u6307\u5f15", "\u4e0b\u624d\u80fd\u901a\u8fc7\u3002", "\u3010\u6e38\u620f\u89c4\u5219\u3011", "1.\u6e38\u620f\u67093\u5173", "2.\u6bcf\u5173\u6709\u4e0d\u540c\u7684\u6761\u4ef6", "\u9650\u5236,\u6bcf\u5173\u5f00\u59cb\u524d", "\u6709\u8be6\u7ec6\u8bf4\u660e\u3002", "3.\u6bcf\u5173\u60f3\u529e\u6cd5\u628a\u53f3", "\u8fb9\u7684\u4eba\u7269\u90fd\u5e73\u5b89\u5e26\u5230", "\u5de6\u8fb9\u5c31\u7b97\u987a\u5229\u8fc7\u5173\u3002", "\u53ea\u6709\u5168\u90e8\u901a\u5173\u624d\u80fd\u5728", "\u6392\u884c\u699c\u4e0a\u7559\u4e0b\u4f60\u7684\u5927", "\u540d.\u6e38\u620f\u65f6\u95f4\u7d2f\u8ba1.", "\u3010\u6e38\u620f\u64cd\u4f5c\u3011", "\u5de6\u529f\u80fd\u952e\u5f39\u51fa\u6e38\u620f", "\u83dc\u5355\uff0c", "\u53f3\u529f\u80fd\u952e\u6682\u505c/\u6062\u590d", "\u6e38\u620f.", "\u73a9\u5bb6\u901a\u8fc7\u65b9\u5411\u952e\u6216", "\u6570\u5b57", "2.4,6.8", "\u63a7\u5236\u4e3b\u89d2\u9009\u62e9,", "5\u9009\u4e2d\u786e\u8ba4\u548c\u53d6\u6d88", "\u9009\u62e9", "\u6570\u5b573\u5f00\u59cb\u884c\u8d70\u3002", "\u64cd\u4f5c\u7b80\u5355,\u6613\u4e0a\u624b.", "\u3010\u5ba2\u670d\u4fe1\u606f\u3011", "\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c", "\u5ba4,\u7535\u8bdd", "000-00000000,", "E-mail:support", "@mail.example\u3002" };
    /**
     * Drawn by drawInfoScreen in white over its black box.
     */
    String versionText = "\u9b54\u6865  1.0";
    /**
     * Shown in state 9 before level index 0. With 17 entries the pages start at 0 and 12; a DOWN
     * from 12 reaches 24, past index 16, so drawTextPanel steps back to 12.
     */
    String[] instructionsLevel1 = { "[\u6309\u952e\u4fe1\u606f]", "5\u952e->\u8df3\u8fc7\u672c\u5e2e\u52a9,", "\u5de6\u8f6f\u952e->\u8fd4\u56de\u83dc\u5355,", "\u65b9\u5411\u952e->\u79fb\u52a8\u5149\u6807,", "5\u952e->\u9009\u62e9|\u53d6\u6d88,", "3\u952e->\u8d70\u3002", "[\u7b2c\u4e00\u5173\u5e2e\u52a9\u4ecb\u7ecd]", "\u5b9d\u77f3\u5728\u6865\u5934\u65f6\u672c\u6865\u5934", "\u7684\u4eba\u7269\u624d\u80fd\u901a\u8fc7\u3002", "\u4e00\u6b21\u6700\u591a\u53ef\u901a\u8fc72\u4eba.", "\u5168\u90e8\u5230\u5de6\u8fb9\u8fc7\u5173\u3002", "\u5973\u5b69\uff08AA\u548c\u5979\u4e24\u4e2a\u4f84", "\u5973\uff09\u548c3\u53ea\u602a\u517d\u3002\u53ea", "\u8981\u6709\u4e00\u8fb9\u602a\u517d\u7684\u6570\u91cf", "\u591a\u8fc7AA\uff08AA\u548c\u5979\u4e24\u4e2a", "\u4f84\u5973\uff09\u5c31\u4f1a\u5403\u6389\u5979\u4eec\uff0c", "\u4e0d\u80fd\u901a\u8fc7\u3002" };
    /**
     * Shown before level index 1. Its 11 entries fit on one page, so any DOWN is undone at once
     * and helpScroll stays 0.
     */
    String[] instructionsLevel2 = { "[\u7b2c\u4e8c\u5173\u5e2e\u52a9\u4ecb\u7ecd]", "\u5b9d\u77f3\u5728\u6865\u5934\u65f6\u672c\u6865\u5934", "\u7684\u4eba\u7269\u624d\u80fd\u901a\u8fc7\u3002\u4e00", "\u6b21\u6700\u591a\u53ef\u901a\u8fc72\u4eba\u3002", "\u672c\u5173\u6709\u65f6\u95f4\u9650\u5236\uff0c", "30\u79d2\u5168\u90e8\u4ece\u53f3\u5230\u5de6", "\u901a\u8fc7\u3002\u6bcf\u4e2a\u4eba\u7269\u7684", "\u901f\u5ea6\u65f6\u95f4\u4e0d\u4e00\u6837,", "\u53c2\u7167\u5c5e\u6027\u6846\u91cc\u7684\u901f", "\u5ea6\u3002\u9009\u597d\u5e26\u56de\u5b9d\u77f3", "\u7684\u4eba\u662f\u5173\u952e\u3002" };
    /**
     * Shown before level index 2; its 16 entries give two pages, starting at 0 and 12.
     */
    String[] instructionsLevel3 = { "[\u7b2c\u4e09\u5173\u5e2e\u52a9\u4ecb\u7ecd]", "\u53ea\u6709\u5b9d\u77f3\u5728\u6865\u5934\u65f6\u672c", "\u6865\u5934\u7684\u4eba\u7269\u624d\u80fd\u901a\u8fc7\u3002", "\u4e00\u6b21\u6700\u591a\u53ef\u901a\u8fc72\u4eba\u3002", "\u5168\u90e8\u5230\u5de6\u8fb9\u8fc7\u5173.\u672c", "\u5173\u67093\u4e2a\u8fc7\u5173\u7684\u6761\u4ef6\uff1a", "1\uff09\u53ea\u6709AA,OO,\u730e\u4eba", "3\u4e2a\u4eba\u624d\u80fd\u53d6\u52a8\u5b9d\u77f3\u3002", "2\uff09\u730e\u4eba\u79bb\u5f00\u602a\u517d\uff0c", "\u602a\u517d\u5c31\u4f1a\u4f24\u4eba\u3002", "3\uff09OO\u79bb\u5f00\u4f84\u5b50\uff0c\u4f84", "\u5b50\u5c31\u4f1a\u88ab\u540c\u8fb9\u7684AA", "\u6b3a\u8d1f\uff0cAA\u79bb\u5f00\u4f84\u5973\uff0c", "\u4f84\u5973\u5c31\u4f1a\u88ab\u540c\u8fb9\u7684", "OO\u6b3a\u8d1f.3\u4e2a\u6761\u4ef6\u90fd", "\u6ee1\u8db3\u624d\u80fd\u901a\u8fc7." };
    /**
     * Equal to the lengths of doneLevel0, doneLevel1 and doneLevel2, which the loops elsewhere
     * write as the fixed bounds 5, 4 and 7.
     */
    final int[] pieceCounts = { 6, 5, 8 };
    int currentLevel = 0;
    /**
     * Top-left pixel of the 21-pixel cursor box. updateBoard copies it from the position tables
     * for cursorIndex, and the reset code sets it to a cell corner directly.
     */
    int cursorX = 134;
    int cursorY = 62;
    /**
     * Cell corners of the two selected pieces. selY of 0 marks an empty slot; this works because
     * every row y in the tables is at least 62. selX is cleared along with it.
     */
    int[] selX = { 0, 0 };
    int[] selY = { 0, 0 };
    /**
     * Index of the piece under the cursor, kept within 0 to the level's piece count minus 1 by the
     * wrap checks in updateBoard.
     */
    int cursorIndex = 0;
    /**
     * Number of filled selection slots, from 0 to 2. commitSelection compares the loop index with
     * selCount - 1 to find the last piece of the trip.
     */
    int selCount = 0;
    /**
     * Piece indices held in the two selection slots, -1 when empty. The drawing, validity and pose
     * code index the level arrays with them, so any value other than -1 must be a valid piece
     * index for the current level.
     */
    int[] selSlots = { -1, -1 };
    /**
     * Sprite indices of the two alternating poses for the traveller from slot 0 (suffix 0) and
     * slot 1 (suffix 1). -1 means no traveller, and updatePieces then draws and moves nothing for
     * that slot.
     */
    int spriteLeft0 = -1;
    int spriteRight0 = -1;
    int spriteLeft1 = -1;
    int spriteRight1 = -1;
    /**
     * Horizontal positions of the two travellers during a slide; updatePieces draws each at slideX
     * + 5, baseY - 10. The reset code starts them at 98 and 128 for a trip from the start side and
     * at 0 and -30 for the way back, a 30-pixel gap either way.
     */
    int slideX0;
    int slideX1;
    /**
     * Vertical reference for both travellers. initGame sets both to 120, and nothing in this class
     * changes them afterwards.
     */
    int baseY0;
    int baseY1;

    /**
     * doneLevelN holds 0 while a piece is on the start side (xStart column) and 1 once it is in the
     * xCrossed column. Rows are 21 pixels apart, matching the 21x21 cursor.
     */
    int[] doneLevel0 = { 0, 0, 0, 0, 0, 0 };
    /**
     * Column each piece occupies once crossed. Pieces share rows in pairs, so indices 0 and 1 sit
     * at x 0 and 21 on row 62, mirroring their start columns 134 and 155.
     */
    int[] xCrossedLevel0 = { 0, 21, 0, 21, 0, 21 };
    int[] yLevel0 = { 62, 62, 83, 83, 104, 104 };
    int[] xStartLevel0 = { 134, 155, 134, 155, 134, 155 };
    /**
     * Kind 1 or 2 per piece. isSelectionValid counts kind 1 as girls and kind 2 as monsters, and
     * updatePieces chooses poses by kind.
     */
    int[] kindLevel0 = { 1, 1, 1, 2, 2, 2 };

  
    /**
     * Level index 1 has a single column per side: every piece starts at xStartLevel1 and crosses
     * to xCrossedLevel1, one piece per row.
     */
    int[] doneLevel1 = { 0, 0, 0, 0, 0 };
    int xCrossedLevel1 = 0;
    int[] yLevel1 = { 62, 83, 104, 125, 146 };
    int xStartLevel1 = 155;
    /**
     * Each piece has its own kind here, so updatePieces gives each one its own pair of poses.
     */
    int[] kindLevel1 = { 1, 2, 3, 4, 5 };
    /**
     * Crossing cost of each piece. updatePieces takes the larger value of the two selected pieces
     * as tripTime, and commitSelection subtracts it from timeLeft. drawHudLabels prints the same
     * numbers for the piece under the cursor.
     */
    int[] timeLevel1 = { 1, 3, 6, 8, 12 };

    /**
     * Frames the time-out picture has been shown in level index 1; updatePieces restarts the level
     * once it passes 30.
     */
    int timeoutCounter = 0;


    /**
     * Same layout as level index 0, with four rows of two instead of three.
     */
    int[] doneLevel2 = { 0, 0, 0, 0, 0, 0, 0, 0 };
    int[] xCrossedLevel2 = { 0, 21, 0, 21, 0, 21, 0, 21 };
    int[] yLevel2 = { 62, 62, 83, 83, 104, 104, 125, 125 };
    int[] xStartLevel2 = { 134, 155, 134, 155, 134, 155, 134, 155 };
    /**
     * Kinds 1 to 6, which isSelectionValid counts as AA, OO, niece, nephew, hunter and monster.
     * Indices 2 and 3 share kind 3, and 4 and 5 share kind 4.
     */
    int[] kindLevel2 = { 1, 2, 3, 3, 4, 4, 5, 6 };

  
    /**
     * True while the pieces to move are the ones with done 0; every completed trip flips it. It
     * decides which done value counts as movable, which column the cursor uses, which poses are
     * drawn and which way the slides run.
     */
    boolean onStartBank = true;

    /**
     * Loaded on demand by drawGame and dropped by releaseResources; every board, pose and marker
     * sprite is drawn from it.
     */
    SpriteSheet spriteSheet;
    String spritePath = "/images/game.png";
    /**
     * Both images load on first use and are set to null on release or on entering a game, so they
     * can be reclaimed while unused.
     */
    Image boardImage;
    Image passbackImage;
    /**
     * Set by updatePieces when a slide passes its edge. drawGame then commits the move and clears
     * the flag in the same frame.
     */
    boolean checkResult = false;
    /**
     * True while an accepted move's slide is running. updateBoard is skipped until updatePieces
     * clears it at the slide's end.
     */
    boolean moveAccepted = false;
    /**
     * Set from isLevelFilled after each commit. While true, drawGame shows the clear picture
     * instead of the board.
     */
    boolean levelComplete = false;
    /**
     * Frame counters for the level-clear picture and the error screen; drawGame resets each to 0
     * when its screen ends.
     */
    int clearFrames = 0;
    int errorFrames = 0;
    /**
     * Static so showHighScores can compare the final time with the table. drawGame recomputes it
     * on each play frame as tickCount / 20.
     */
    static int elapsedSeconds = 0;
    /**
     * Seconds left in level index 1. startLevelTwo sets it to 30, and each commit in that level
     * subtracts tripTime.
     */
    int timeLeft = 30;
    /**
     * Slowest selected time for the current trip in level index 1. It is -1 only before the first
     * reset; commitSelection and startLevelTwo set it to 0.
     */
    int tripTime = -1;
    /**
     * True while the wrong-move screen is showing; drawGame skips updateBoard and counts
     * errorFrames until the screen ends.
     */
    boolean errorShown = false;
    
    /**
     * Named indices 0 to 49, the same range as the sprite numbers passed to drawSprite in this
     * class; the drawing code passes plain numbers rather than these names.
     */
    final int sprite00=0;
    final int sprite01=1;
    final int sprite02=2;
    final int sprite03=3;
    final int sprite04=4;
    final int sprite05=5;
    final int sprite06=6;
    final int sprite07=7;
    final int sprite08=8;
    final int sprite09=9;
    final int sprite10=10;
    final int sprite11=11;
    final int sprite12=12;
    final int sprite13=13;
    final int sprite14=14;
    final int sprite15=15;
    final int sprite16=16;
    final int sprite17=17;
    final int sprite18=18;
    final int sprite19=19;
    final int sprite20=20;
    final int sprite21=21;
    final int sprite22=22;
    final int sprite23=23;
    final int sprite24=24;
    final int sprite25=25;
    final int sprite26=26;
    final int sprite27=27;
    final int sprite28=28;
    final int sprite29=29;
    final int sprite30=30;
    final int sprite31=31;
    final int sprite32=32;
    final int sprite33=33;
    final int sprite34=34;
    final int sprite35=35;
    final int sprite36=36;
    final int sprite37=37;
    final int sprite38=38;
    final int sprite39=39;
    final int sprite40=40;
    final int sprite41=41;
    final int sprite42=42;
    final int sprite43=43;
    final int sprite44=44;
    final int sprite45=45;
    final int sprite46=46;
    final int sprite47=47;
    final int sprite48=48;
    final int sprite49=49;
    
    /**
     * Icon drawn inside each selected cell, by piece index. Each entry matches the start-side icon
     * that updateBoard's board loop draws for that index, so a selected piece keeps its look.
     */
    int[] spritesLevel0 = { 38, 38, 38, 36, 36, 36 };
    int[] spritesLevel1 = { 38, 39, 43, 45, 36 };
    int[] spritesLevel2 = { 38, 43, 39, 40, 45, 47, 44, 36 };

    /**
     * Handed, with spritePath, to SpriteSheet when drawGame loads it. Its 200 values form 50
     * groups of four, as many as the sprite indices 0 to 49 used in this class.
     */
    final int[] spriteTable = {  0,0,75,22,
    		                            0,22,75,22,
    		                            0,44,75,20,
    		                            0,64,75,20,
    		                            75,0,34,42,
    		                            75,44,38,38,
    		                            109,0,34,42,
    		                            113,44,38,37,
    		                            143,0,33,42,
    		                            151,42,32,42,
    		                            176,0,32,42,
    		                            183,42,32,42,
    		                            208,0,32,32,
    		                            215,44,28,35,
    		                            215,79,32,31,
    		                            113,81,28,35,
    		                            75,82,28,35,
    		                            0,84,27,35,
    		                            143,84,27,35,
    		                            176,84,27,35,
    		                            208,110,23,30,
    		                            109,116,23,30,
    		                            75,117,23,29,
    		                            0,119,23,29,
    		                            143,119,19,25,
    		                            176,119,19,25,
    		                            208,140,19,24,
    		                            143,144,19,24,
    		                            75,146,21,21,
    		                            109,146,21,21,
    		                            176,146,21,21,
    		                            0,148,19,19,
    		                            208,164,19,19,
    		                            0,167,17,17,
    		                            75,168,19,14,
    		                            109,168,19,14,
    		                            143,168,14,14,
    		                            176,168,14,14,
    		                            240,0,13,14,
    		                            240,22,13,14,
    		                            240,110,13,14,
    		                            27,110,13,14,
    		                            162,119,12,15,
    		                            195,119,12,14,
    		                            240,140,12,14,
    		                            27,140,12,14,
    		                            162,140,12,14,
    		                            227,140,12,14,
    		                            243,44,8,11,
    		                            243,64,8,11};
    /**
     * Asks drawHighScores to paint the table once. It is set when that screen is entered and
     * cleared after drawing, so later frames do not repaint it.
     */
    static boolean highScoresDirty;
    /**
     * The array bgmSound was last initialised with. playSound compares it by reference to decide
     * whether to re-initialise.
     */
    byte[] currentSoundData;
    /**
     * Raw data handed to Sound. initGame builds bgmSound from it, and drawGame plays it on the
     * first frame of the level-clear picture.
     */
    static final byte[] bgmData = { 2, 74, 58, 64, 4, 0, 9, 56, -126, 38, 38, -128, 0 };
    static final byte[] selectSoundData = { 2, 74, 58, 64, 4, 0, 7, 24, -126, 48, 0 };
    /**
     * Raw data for Sound, played by drawGame when a move fails isSelectionValid.
     */
    static final byte[] errorSoundData = { 2, 74, 58, 64, 4, 0, 19, 34, -125, 16, 51, 3, 80, 55, 3, -112, 73, 24, 0, 0 };
    
    
    /**
     * Index of the first line drawTextPanel shows. It only ever moves by 12 from 0, so it stays a
     * multiple of 12.
     */
    int helpScroll = 0;
    /**
     * Makes drawTextPanel repaint its panel. It is cleared after painting, so an unchanged page is
     * not redrawn each frame.
     */
    boolean helpRedraw = true;

    /**
     * Any exception from initGame, such as a missing image, is printed and swallowed, so
     * construction always returns, possibly with images unset.
     */
    public MainCanvas()
    {
        try {
            initGame();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the screen size, publishes instance, starts the frame thread, then loads the menu
     * images and creates the Sound and the result screen. The thread starts before the images
     * load, and paint in the splash state does not touch logoImage or frameImage.
     */
    private void initGame() throws Exception
    {
        this.screenWidth = getWidth();
        this.screenHeight = getHeight();
        instance = this;

        this.frameDelay = 50;
        this.gameThread = new Thread(this);
        this.gameThread.start();

        this.logoImage = Image.createImage("/images/gamelogo.png");
        this.frameImage = Image.createImage("/images/frame.png");

        screenState = stateSplash;
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // bgmSound is the only Sound object; playSound later releases and re-initialises it for
        // other data instead of creating new ones.
        bgmSound = new Sound(bgmData, 1);

        resultScreen = new ResultScreen();

        // Starting slide positions; a new game from the menu replaces them with 98 and 128 before
        // any slide runs.
        this.slideX0 = 138;
        this.baseY0 = 120;

        this.slideX1 = 176;
        this.baseY1 = 120;
    }

    /**
     * Called when the last level is cleared. It frees game resources, then compares the finish
     * time with the first five stored scores: an empty (0) entry or any slower one qualifies. A
     * qualifying run stops the frame loop and hands the display to resultScreen. Otherwise the
     * score screen stays current with highScoresDirty set, so drawHighScores paints it. Example:
     * scores 40, 55, 60, 70, 90 and a time of 58 qualify at index 2.
     */
    public void showHighScores()
    {
        // releaseResources sets useResumeMenu, so it is cleared again just below, after this call.
        releaseResources();
        screenState = stateHighScores;
        highScoresDirty = true;
        HighScoreTable table = new HighScoreTable();
        int qualifies = 0;
        useResumeMenu = false;
        // Stops at the first qualifying entry; table.scores must hold at least five entries for
        // this loop.
        for (int j = 0; j < 5; j++) {
            if (table.scores[j] == 0) {
                qualifies = 1;
                break;
            }
            if (elapsedSeconds < table.scores[j]) {
                qualifies = 1;
                break;
            }
        }

        if (qualifies == 1) {
            // Halts repainting in run so this canvas no longer paints while resultScreen is shown.
            running = false;
            Display.getDisplay(heroMidlet.midlet).setCurrent(resultScreen);
            return;
        }
    }

    /**
     * Drops the sprite sheet and game images, clears pending input and stops the timer. It leaves
     * the puzzle fields alone, so the resume menu entry can carry on. spriteSheet must be non-null
     * when this runs, because its regions field is cleared first.
     */
    public void releaseResources()
    {
        lastKey = 0;
        gameAction = 0;
        spriteSheet.regions = null;
        spriteSheet = null;
        useResumeMenu = true;
        timerRunning = false;
        passbackImage = null;
        boardImage = null;
        // Requests collection right away, so the freed images can be reclaimed before the menu
        // images are reloaded.
        System.gc();
    }

    /**
     * Timed by frameCount. Frames up to 3 show the first logo, frame 15 paints white and the
     * second image, and frame 30 switches to the menu, about 1.5 seconds at frameDelay 50. Other
     * frames draw nothing.
     */
    public void drawSplash(Graphics graphics)
    {
        if (frameCount <= 3) {
            if (companyLogo == null)
                try { companyLogo = Image.createImage("/images/monternet.png"); } catch (IOException e) {
                }
            graphics.drawImage(companyLogo, this.screenWidth / 2, this.screenHeight / 2, 3);
        }

        if (frameCount == 15) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // The first logo is released here, since only frames up to 3 draw it.
            companyLogo = null;
            // splashImage is null only on the first pass, so the image is loaded and drawn exactly
            // once, on frame 15.
            if (splashImage == null) {
                try { splashImage = Image.createImage("/images/bbx.png"); } catch (Exception e) {
                }
                graphics.drawImage(splashImage, this.screenWidth / 2, this.screenHeight / 2, 3);
            }

        }

        // Ends the splash: the next frame paints the main menu.
        if (frameCount == 30) {
            tickCount = 0;
            screenState = stateMenu;
            splashImage = null;
        }
    }

    /**
     * Digit keys stand in for the Canvas game actions: '2' UP, '8' DOWN, '4' LEFT, '6' RIGHT, '5'
     * FIRE. The soft keys and '3' are recognised through lastKey. Every screen clears both fields
     * once it has handled a press.
     */
    public void keyPressed(int key) {
        // getGameAction covers the device's own direction keys; the digit checks below then
        // override it for the keypad.
        this.gameAction = getGameAction(key);
        this.lastKey = key;

        if ((key != keySoftLeft) & (key != keySoftRight)) {
            // Digits take precedence over getGameAction, so '2' always means UP here, whatever the
            // device maps it to.
            if (key == KEY_NUM2) this.gameAction = UP; else {
                if (key == KEY_NUM8) this.gameAction = DOWN; else {
                    if (key == KEY_NUM4) this.gameAction = LEFT; else {
                        if (key == KEY_NUM6) this.gameAction = RIGHT; else
                            if (key == KEY_NUM5) this.gameAction = FIRE;
                    }
                }
            }
        }
    }

    /**
     * Handles at most one pending key per frame, then draws the logo, the frame image and the
     * current label. Choosing an entry returns before drawing, so the new screen shows on the next
     * frame. UP and RIGHT move forward through the list and LEFT and DOWN move back, wrapping at
     * both ends.
     */
    public void drawMainMenu(Graphics graphics)
    {

    		 graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
             graphics.setColor(0, 0, 0);
             graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
             graphics.setColor(255, 255, 255);
             // Anchor 17 is Graphics.TOP | HCENTER, centring the text on x; the same value is used
             // for every centred string in this class.
             graphics.drawString("OO系列", this.screenWidth / 2, 15, 17);
         
        if (this.lastKey != 0) {
            // Fire and the left soft key both choose the entry under the menu index.
            if ((this.gameAction == FIRE) | (this.lastKey == keySoftLeft)) {
                if (!this.useResumeMenu) {
                    screenState = this.menuStates[this.menuIndex];
                } else {
                    screenState = this.menuStatesResume[this.menuIndexResume];
                }
                if (screenState == stateHighScores) {
                    highScoresDirty = true;
                }
                // A new game goes to the instructions (state 9) first. The level flags, selection,
                // cursor and slides are all reset and the menu images dropped. The cursor at 134,
                // 62 is xStartLevel0[0], yLevel0[0].
                if (screenState == stateGame) {
                    screenState = stateInstructions;
                    helpRedraw=true;
                    frameImage = null;
                    logoImage = null;

                    // The new game's tick count starts at 0. timerRunning is set in this same
                    // step, so time already counts while the level-1 instructions are shown.
                    this.tickCount = 0;
                    passbackImage = null;
                    System.gc();
                    this.timerRunning = true;
                    this.currentLevel = 0;
                    this.onStartBank = true;
                    this.levelComplete = false;
                    this.clearFrames = 0;
                    this.moveAccepted = false;
                    
                    selSlots[0]=-1;
                    selSlots[1]=-1;
                    
                    cursorX=134;
                    cursorY=62;
                    cursorIndex=0;
                    selX[0]=0;selX[1]=0;
                    selY[0]=0;selY[1]=0;
                    selCount=0;
                    
                    spriteLeft0 = -1;
                    spriteRight0 = -1;
                    // Slides restart at 98 and 128, the positions for a trip from the start side.
                    slideX0 = 98;
                    spriteLeft1 = -1;
                    spriteRight1 = -1;
                    slideX1 = 128;
                    

    
                    for(int i=0;i<=5;i++)
                        doneLevel0[i]=0;
                    for(int i=0;i<=4;i++)
                        doneLevel1[i]=0;
                    for(int i=0;i<=7;i++)
                        doneLevel2[i]=0;
                }
                // Resume only restarts the timer and frees menu images. The board state was kept
                // by releaseResources, paint turns stateResume into stateGame on the next frame,
                // and drawGame then reloads the sprite sheet.
                if (screenState == stateResume) {
                    frameImage = null;
                    logoImage = null;
                    this.timerRunning = true;
                    passbackImage=null;
                    System.gc();
                }
                
                // The help panel always opens on its first page and is painted on entry.
                if (screenState == stateHelp) {
                    this.helpScroll = 0;  
                    this.helpRedraw=true; 

                }
                

                this.lastKey = 0;
                this.gameAction = 0;
                return;
            }

            // Example: menuIndex 5 with RIGHT becomes 6, past the last index 5, so it wraps to 0;
            // menuIndex 0 with DOWN wraps to 5.
            switch (this.gameAction) {
            case UP:
            case RIGHT:
                if (this.useResumeMenu) {
                    this.menuIndexResume += 1;
                    if (this.menuIndexResume > this.menuLabelsResume.length - 1)
                        this.menuIndexResume = 0;
                }
                else {
                    this.menuIndex += 1;
                    if (this.menuIndex > this.menuLabels.length - 1)
                        this.menuIndex = 0;
                }
                break;
            case LEFT:
            case DOWN:
                if (this.useResumeMenu) {
                    this.menuIndexResume -= 1;
                    if (this.menuIndexResume < 0)
                        this.menuIndexResume = (this.menuLabelsResume.length - 1);
                }
                else {
                    this.menuIndex -= 1;
                    if (this.menuIndex < 0)
                        this.menuIndex = (this.menuLabels.length - 1);
                }
                break;
            default:
                break;
            }

            this.lastKey = 0;
            this.gameAction = 0;
        }

        // Reloads the menu images dropped when a game started; a failed load is ignored and leaves
        // them null.
        if (this.logoImage == null) {
            try {
                this.logoImage = Image.createImage("/images/gamelogo.png");
                this.frameImage = Image.createImage("/images/frame.png");
            } catch (Exception e) {
            }
        }
        // Anchor 3 is HCENTER | VCENTER, centring the logo on the screen. The frame image sits at
        // the bottom centre, and the label's top is placed 6 pixels below the frame's top edge.
        graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        graphics.drawImage(this.frameImage, (this.screenWidth - this.frameImage.getWidth()) / 2, this.screenHeight - this.frameImage.getHeight(), 0);
        graphics.setColor(255, 0, 0);
        if (!this.useResumeMenu)
            graphics.drawString(this.menuLabels[this.menuIndex], this.screenWidth / 2, this.screenHeight - this.frameImage.getHeight() + 6, 17);
        else
            graphics.drawString(this.menuLabelsResume[this.menuIndexResume], this.screenWidth / 2, this.screenHeight - this.frameImage.getHeight() + 6, 17);
    }


    /**
     * Either soft key leaves, resetting the scroll and the redraw flag so the next visit starts on
     * page one; all other keys go to drawTextPanel for paging.
     */
    public void drawHelpScreen(Graphics graphics)
    {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        if ((this.lastKey == keySoftLeft) | (this.lastKey == keySoftRight)) {
            screenState = stateMenu;
            this.helpScroll = 0;
            this.helpRedraw=true;
            this.lastKey = 0;
            this.gameAction = 0;
            return;
        }
        drawTextPanel(this.helpLines, graphics);
    }

   
    /**
     * Any direction key flips soundOn and its label; Fire or a soft key returns to the menu. It
     * draws the logo, then a white box the size of frameImage at the bottom with the label. Both
     * images must be loaded; drawMainMenu reloads them whenever logoImage is null, so they are
     * present on entry from the menu.
     */
    public void drawSoundToggle(Graphics graphics)
    {
        if ((this.lastKey == keySoftLeft) | (this.lastKey == keySoftRight) | (this.gameAction == FIRE)) {
            screenState = stateMenu;

            this.lastKey = 0;
            this.gameAction = 0;
            return;
        }

        if ((this.gameAction == LEFT) | (this.gameAction == RIGHT) | (this.gameAction == UP) | (this.gameAction == DOWN)) {
            if (this.soundOn) {
                this.soundLabel = "\u97f3\u6548-\u5173";
                this.soundOn = false;
            } else {
                this.soundLabel = "\u97f3\u6548-\u5f00";
                this.soundOn = true;
            }

            this.lastKey = 0;
            this.gameAction = 0;
        }
        graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        // The clip and fill cover only the frame area, so the logo just drawn stays visible; the
        // fill stops 2 pixels short of the frame's bottom.
        graphics.setClip((this.screenWidth - this.frameImage.getWidth()) / 2, this.screenHeight - this.frameImage.getHeight(), this.frameImage.getWidth(), this.frameImage.getHeight());
        graphics.setColor(255, 255, 255);
        graphics.fillRect((this.screenWidth - this.frameImage.getWidth()) / 2, this.screenHeight - this.frameImage.getHeight(), this.frameImage.getWidth(), this.frameImage.getHeight() - 2);
        graphics.setColor(255, 0, 0);
        // screenHeight - 7 - half the frame height puts the top of the text 7 pixels above the
        // frame's middle line.
        graphics.drawString(this.soundLabel, this.screenWidth / 2, this.screenHeight - 7 - this.frameImage.getHeight() / 2, 17);
    }


    /**
     * Either soft key returns to the menu. Otherwise it draws the logo, then a black infoWidth by
     * infoHeight box at the bottom centre, clipped to that box, with versionText in white.
     */
    public void drawInfoScreen(Graphics graphics)
    {
        if ((this.lastKey == keySoftLeft) | (this.lastKey == keySoftRight)) {
            screenState = stateMenu;

            this.lastKey = 0;
            this.gameAction = 0;
            return;
        }
        graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        graphics.setClip((this.screenWidth - this.infoWidth) / 2, this.screenHeight - this.infoHeight, this.infoWidth, this.infoHeight);
        graphics.setColor(0, 0, 0);
        graphics.fillRect((this.screenWidth - this.infoWidth) / 2, this.screenHeight - this.infoHeight, this.infoWidth, this.infoHeight);
        graphics.setColor(255, 255, 255);

        graphics.drawString(this.versionText, this.screenWidth / 2, 190, 17);
    }

    
    /**
     * The table is built lazily, kept in the static field, and drawn once per visit through
     * highScoresDirty. Later frames keep what was painted.
     */
    public void drawHighScores(Graphics graphics)
    {
        // The full-screen clip is set first, so the table is not cut by a clip left over from the
        // screen shown before.
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        if ((this.lastKey == keySoftLeft) | (this.lastKey == keySoftRight))
        {
            screenState = stateMenu;
            this.lastKey = 0;
            this.gameAction = 0;
            return;
        }

        if (highScoresDirty) {
            if (highScores == null) {
                highScores = new HighScoreTable();
            }

            // drawTable gets the full screen size so it can lay out the table itself.
            highScores.drawTable(graphics, this.screenWidth, this.screenHeight);
            highScoresDirty = false;
        }
    }

 public void drawTextPanel(String[] lines, Graphics graphics)
  {
    switch (this.gameAction)
    {
    case UP: case LEFT:
      this.helpScroll -= 12;
      // Example: from 0, UP gives -12, which is restored to 0, so the first page stays.
      if (this.helpScroll < 0) this.helpScroll += 12;
      this.helpRedraw=true;
      this.gameAction = 0;
      this.lastKey = 0;
      break;

    case RIGHT: case DOWN:
      this.helpScroll += 12;
      // Example: with 17 lines, DOWN from 12 gives 24, which is greater than 16, so it is restored
      // to 12.
      if (this.helpScroll > lines.length - 1) this.helpScroll -= 12;
      this.helpRedraw=true; 
      this.gameAction = 0;
      this.lastKey = 0;
      break;

    case FIRE:
      // Fire skips a level's instructions (state 9); on the help screen it does nothing.
      if (screenState != stateInstructions) break;
      screenState = stateGame;
      this.timerRunning = true;
      this.lastKey = 0;
      this.gameAction = 0;
    }

    if(this.helpRedraw){
	    // Nested frame: red, orange, yellow and black rectangles, each inset 2 pixels from the
	    // last, with the text in white on the inner black area.
	    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
	    graphics.setColor(255, 0, 0);
	    graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
	    graphics.setColor(255, 120, 0);
	    graphics.fillRect(2, 2, this.screenWidth - 4, this.screenHeight - 4);
	    graphics.setColor(0, 0, 0);
	    graphics.setColor(247, 229, 30);
	    graphics.fillRect(4, 4, this.screenWidth - 8, this.screenHeight - 8);
	    graphics.setColor(0, 0, 0);
	    graphics.fillRect(6, 6, this.screenWidth - 12, this.screenHeight - 12);
	    graphics.setColor(255, 255, 255);
	    int i = 0;
	    // one page shows up to 12 lines
	    for (int j = this.helpScroll; (j <= lines.length - 1) & (j < this.helpScroll + 12); j++)
	    {
	      // Lines are 15 pixels apart starting at y 10, so a full page of 12 lines places the last
	      // at y 175.
	      graphics.drawString(lines[j], this.screenWidth / 2, 10 + 15 * i, 17);
	      i++;
	    }
	    this.helpRedraw=false;
    }
    // Input is cleared here as well, so a key none of the cases handled is dropped rather than
    // left for the next screen.
    this.lastKey = 0;
    this.gameAction = 0;
  }
 


    /**
     * Runs one frame of play. It leaves on the left soft key, loads the sprite sheet when missing,
     * and lets updateBoard handle input and draw the board only while no slide, clear picture or
     * error screen is active. It then validates a move on key 3 and runs the slide, commit and
     * level-clear steps, in that order. It always ends by drawing the seconds counter at the
     * bottom left.
     */
    public void drawGame(Graphics graphics)
    {
        // Leaving by the left soft key keeps the puzzle state, so the resume menu entry can
        // continue this game.
        if (this.lastKey == keySoftLeft) {
            screenState = stateMenu;
            releaseResources();
            return;
        }
        // The menu images are dropped and collection requested before the sheet loads, so their
        // memory can be reclaimed before the sheet is allocated.
        if (this.spriteSheet == null) {
            this.logoImage = null;
            this.frameImage = null;
            System.gc();
            this.spriteSheet = new SpriteSheet(spritePath, spriteTable);
        }
        if ((!this.moveAccepted) & (!this.levelComplete) & (!this.errorShown)) {
            updateBoard(graphics);
        }
        // Key 3 with at least one piece selected asks isSelectionValid. A valid move sets
        // moveAccepted, which stops updateBoard and starts updatePieces further down in this same
        // frame.
        if ((this.lastKey == KEY_NUM3) & (this.selCount > 0)) {
            boolean valid = isSelectionValid();
            if (valid) {
                this.moveAccepted = true;
            } else {
                if (this.passbackImage == null) {
                    try {
                        this.passbackImage = Image.createImage("/images/passback.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A wrong move paints a full-screen error picture once. It stays visible because
                // updateBoard is skipped while errorShown.
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.drawImage(this.passbackImage, this.screenWidth / 2, 107, 3);
                this.spriteSheet.drawSprite(31, 50, 60, graphics);
                graphics.setColor(255, 0, 0);
                graphics.drawString("选择错误", 90, 80, 17);
                if (soundOn) {
                	playSound(errorSoundData);
                }
                this.errorShown=true;
            }
            this.lastKey = 0;
            this.gameAction = 0;
        }
        
        // The error screen lasts 31 frames; after that the selection is emptied and updateBoard
        // takes over again on the next frame.
        if(this.errorShown){
        	this.errorFrames++;
        	if(this.errorFrames>30){
        		this.errorShown=false;
                selSlots[0]=-1;
                selSlots[1]=-1;
                
                cursorIndex=0;
                selX[0]=0;selX[1]=0;
                selY[0]=0;selY[1]=0;
                selCount=0;
                errorFrames = 0;
        	}
        	// While errorShown, this black 70 by 13 strip is painted at the bottom left, before
        	// the seconds counter is drawn at the end of this method.
        	graphics.setColor(0, 0, 0);
            graphics.setClip(0, 195, 70, 13);
            graphics.fillRect(0, 195, 70, 13);
        }
        // updatePieces may set checkResult on this frame, and the next block then commits at once.
        if (this.moveAccepted) {
            updatePieces(graphics);
        }
        if (this.checkResult) {
            commitSelection(graphics);
            // Checked right after every commit. A true result also moves the cursor and resets the
            // slides inside isLevelFilled.
            this.levelComplete = isLevelFilled();
            this.checkResult = false;
        }
        // The level-clear picture shows for 21 frames before moving on. After index 2 the game
        // goes to showHighScores. After index 0, startLevelTwo sets up level index 1. Otherwise
        // play returns to the instructions (state 9) for the new level. Index 1 to 2 only puts the
        // cursor on the first piece; doneLevel2 is cleared only when a new game starts from the menu.
        if (this.levelComplete) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // The jingle starts on the first frame of the clear screen and plays on through the rest.
            if (soundOn & this.clearFrames == 0) {
                playSound(bgmData);
            }
            // Each level has its own clear picture, sprites 2, 3 and 0 for levels 0, 1 and 2,
            // drawn at 50, 100. helpScroll returns to 0 so the next instructions open on their
            // first page.
            switch (this.currentLevel) {
                case 0:
                    this.spriteSheet.drawSprite(2, 50, 100, graphics);
                    this.helpScroll = 0;
                    break;
                case 1:
                    this.spriteSheet.drawSprite(3, 50, 100, graphics);
                    this.helpScroll = 0;
                    break;
                case 2:
                    this.spriteSheet.drawSprite(0, 50, 100, graphics);
                    this.helpScroll = 0;
            }

            this.clearFrames += 1;
            if (this.clearFrames > 20) {
                if (this.currentLevel == 2) {
                    showHighScores();
                    System.out.print("have run");
                    return;
                } 
                this.currentLevel += 1;
                if(this.currentLevel==1)
                    startLevelTwo();
                else {
                    // Level index 2 starts with the cursor on its first piece, as level 0 does.
                    this.cursorX = this.xStartLevel2[0];
                    this.cursorY = this.yLevel2[0];
                    this.cursorIndex = 0;
                }

                this.levelComplete = false;
                this.clearFrames = 0;
                screenState = stateInstructions;
                helpRedraw=true;
            }
        }
        // Sprite 33 and the seconds form the bottom-left counter, drawn on every play frame,
        // including slides, error screens and clear pictures.
        this.spriteSheet.drawSprite(33, 0, 190, graphics);
        graphics.setColor(255, 255, 0);
        // Twenty frames per second at frameDelay 50, so 130 ticks show as 6. The figure is
        // approximate, because each frame's paint time adds to the sleep.
        elapsedSeconds = this.tickCount / 20;
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawString("" + elapsedSeconds, 18, 188, 0);
    }
   
    /**
     * Draws a small framed box near the top centre naming the piece under the cursor, chosen by
     * currentLevel and cursorIndex; updateBoard calls it last. Level index 1 also shows each
     * piece's crossing time, the same numbers as timeLevel1. The box is 34 by 24 at x 75 for level
     * 0, and 60 wide at x 61 for the other two.
     */
    public void drawHudLabels(Graphics graphics)
    {
        switch (this.currentLevel)
        {
        case 0:
            graphics.setColor(251, 248, 0);
            graphics.fillRect(75, 30, 34, 24);
            graphics.setColor(255, 0, 0);
            graphics.fillRect(76, 31, 32, 22);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(77, 32, 30, 18);
            graphics.setColor(255, 255, 255);
            // Indices 0 to 2 are kind 1 and 3 to 5 are kind 2 in kindLevel0, so the label follows
            // the kind.
            switch (this.cursorIndex) {
                case 0: case 1: case 2:
                    graphics.drawString("AA", 90, 32, 17);
                    break;
                case 3: case 4: case 5:
                    graphics.drawString("怪兽", 90, 32, 17);
            }
            break;
        case 1: 
        	
            graphics.setColor(251, 248, 0);
            graphics.fillRect(61, 30, 60, 35);
            graphics.setColor(255, 0, 0);
            graphics.fillRect(62, 31, 58, 33);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(63, 32, 56, 31);
            graphics.setColor(255, 255, 255);
            switch (this.cursorIndex) {
                case 0:
                    graphics.drawString("AA", 90, 32, 17);
                    graphics.drawString("时间：1", 90, 45, 17);
                    break;
                case 1:
                    graphics.drawString("AA_1", 90, 32, 17);
                    graphics.drawString("时间：3", 90, 45, 17);
                    break;
                case 2:
                    graphics.drawString("OO", 90, 32, 17);
                    graphics.drawString("时间：6", 90, 45, 17);
                    break;
                case 3:
                    graphics.drawString("OO_1", 90, 32, 17);
                    graphics.drawString("时间:8", 90, 45, 17);
                    break;
                case 4:
                    graphics.drawString("怪兽", 90, 32, 17);
                    graphics.drawString("时间：12", 90, 45, 17);
            }

            break;
        case 2:
            graphics.setColor(251, 248, 0);
            graphics.fillRect(61, 30, 60, 21);
            graphics.setColor(255, 0, 0);
            graphics.fillRect(62, 31, 58, 19);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(63, 32, 56, 17);
            graphics.setColor(255, 255, 255);
            // The labels follow kindLevel2: indices 2 and 3 share kind 3 and one label, as do 4
            // and 5 with kind 4.
            switch (this.cursorIndex) {
                case 0:
                    graphics.drawString("AA", 90, 32, 17);
                    break;
                case 1:
                    graphics.drawString("OO", 90, 32, 17);
                    break;
                case 2:
                case 3:
                    graphics.drawString("AA\u7684\u4f84\u5973", 90, 32, 17);
                    break;
                case 4:
                case 5:
                    graphics.drawString("OO\u7684\u4f84\u5b50", 90, 32, 17);
                    break;
                case 6:
                    graphics.drawString("猎人", 90, 32, 17);
                    break;
                case 7:
                    graphics.drawString("怪兽", 90, 32, 17);
            }
                break;
            default:
                break;

        }
    }

 
    /**
     * Returns false at the first piece of the current level still on the start side. When every
     * piece has crossed, it sets onStartBank back to true, moves the cursor to a fixed spot per
     * level and resets both slides to 98 and 128 with no poses. For a level index outside 0 to 2
     * it skips the check and reports true.
     */
    public boolean isLevelFilled()
    {
        boolean filled = true;
        int i;
        switch (this.currentLevel)
        {
        default:
            break;
        case 0:
            for (i = 0; i <= 5; i++) {
                if (this.doneLevel0[i] == 0) {
                    return false;
                }
            }
            this.onStartBank = true;
            // This position and the two below it match no piece cell in the tables. drawGame moves
            // the cursor again, through startLevelTwo or the level-2 table, before the next level
            // is played.
            this.cursorX = 111;
            this.cursorY = 18;

            filled = true;
            break;

        case 1:
            for (i = 0; i <= 4; i++) {
                if (this.doneLevel1[i] == 0) return false;
            }
            filled = true;
            this.onStartBank = true;
            this.cursorX = 94;
            this.cursorY = 18;
            
            break;
        case 2:
            for (i = 0; i <= 7; i++) {
                if (this.doneLevel2[i] == 0) return false;
            }
            filled = true;
            this.onStartBank = true;
            this.cursorX = 96;
            this.cursorY = 35;
        }

        this.spriteLeft0 = -1;
        this.spriteRight0 = -1;
        this.slideX0 = 98;
        this.spriteLeft1 = -1;
        this.spriteRight1 = -1;
        this.slideX1 = 128;
        return filled;
    }

    /**
     * Handles one pending key for the puzzle, then draws the whole board: background, side marker,
     * the level-1 timer, every piece on its side, the selection highlights, the blinking cursor
     * and the label box. Direction keys move the cursor between pieces that can still be picked;
     * Fire adds a piece to or removes it from the two slots. commitSelection also calls this, with
     * gameAction set to DOWN, to move the cursor after a trip.
     */
    public void updateBoard(Graphics graphics)
    {
        int i = 0;

        switch (this.gameAction)
        {
        // UP and LEFT both step backwards through the piece indices, wrapping from 0 to the
        // level's last index.
        case UP: case LEFT:
			cursorIndex--;
			switch (this.currentLevel) {
			case 0:
				if (cursorIndex < 0)
					cursorIndex = 5;
				// Starting one step away, the cursor keeps stepping until it sits on a piece on
				// the current side: done 0 when onStartBank, 1 otherwise. The counter i caps this
				// at one lap, so with no such piece it stops on a piece of the wrong side instead
				// of looping forever. Example: cursorIndex 0 moving up wraps to 5.
				for (i = 0; (i <= 5)
						&& (onStartBank ? doneLevel0[cursorIndex] != 0
								: doneLevel0[cursorIndex] != 1); i++) {
					cursorIndex--;
					if (cursorIndex < 0)
						cursorIndex = 5;
				}
				cursorY = yLevel0[cursorIndex];
				if (onStartBank)
					cursorX = xStartLevel0[cursorIndex];
				else
					cursorX = xCrossedLevel0[cursorIndex];
				break;

			// Level index 1 uses one x per side, so only y varies with the index.
			case 1:
				if (cursorIndex < 0)
					cursorIndex = 4;
				for (i = 0; (i <= 4)
						&& (onStartBank ? doneLevel1[cursorIndex] != 0
								: doneLevel1[cursorIndex] != 1); i++) {
					cursorIndex--;
					if (cursorIndex < 0)
						cursorIndex = 4;
				}
				cursorY = yLevel1[cursorIndex];
				if (onStartBank)
					cursorX = xStartLevel1;
				else
					cursorX = xCrossedLevel1;
				break;

			case 2:
				if (cursorIndex < 0)
					cursorIndex = 7;
				for (i = 0; (i <= 7)
						&& (onStartBank ? doneLevel2[cursorIndex] != 0
								: doneLevel2[cursorIndex] != 1); i++) {
					cursorIndex--;
					if (cursorIndex < 0)
						cursorIndex = 7;
				}
				cursorY = yLevel2[cursorIndex];
				if (onStartBank)
					cursorX = xStartLevel2[cursorIndex];
				else
					cursorX = xCrossedLevel2[cursorIndex];
				break;
			}

			gameAction = 0;
			lastKey = 0;
			break;
        // RIGHT and DOWN mirror the case above, stepping forward and wrapping from the last index
        // to 0. Example, level 0 after pieces 0 and 3 have crossed, with onStartBank false and
        // cursorIndex 0: the step goes to 1 (done 0), 2 (done 0), then 3 (done 1) and stops there.
        case RIGHT: 
            case DOWN: 
                this.cursorIndex += 1;

                switch (this.currentLevel) {
                case 0:
                    if (this.cursorIndex > 5)
                        this.cursorIndex = 0;
                    for (i = 0; (i <= 5) && (this.onStartBank ? this.doneLevel0[this.cursorIndex] != 0 : this.doneLevel0[this.cursorIndex] != 1); i++) {
                        this.cursorIndex += 1;
                        if (this.cursorIndex > 5) {
                            this.cursorIndex = 0;
                        }
                    }
                    this.cursorY = this.yLevel0[this.cursorIndex];
                    if (this.onStartBank)
                        this.cursorX = this.xStartLevel0[this.cursorIndex];
                    else
                        this.cursorX = this.xCrossedLevel0[this.cursorIndex];
                    
                    break;
                case 1:
                    if (this.cursorIndex > 4)
                        this.cursorIndex = 0;
                    for (i = 0; (i <= 4) && (this.onStartBank ? this.doneLevel1[this.cursorIndex] != 0 : this.doneLevel1[this.cursorIndex] != 1); i++) {
                        this.cursorIndex += 1;
                        if (this.cursorIndex > 4) {
                            this.cursorIndex = 0;
                        }
                    }
                    this.cursorY = this.yLevel1[this.cursorIndex];
                    if (this.onStartBank)
                        this.cursorX = this.xStartLevel1;
                    else
                        this.cursorX = this.xCrossedLevel1;
                    
                    break;
                case 2:
                    if (this.cursorIndex > 7)
                        this.cursorIndex = 0;
                    for (i = 0; (i <= 7) && (this.onStartBank ? this.doneLevel2[this.cursorIndex] != 0 : this.doneLevel2[this.cursorIndex] != 1); i++) {
                        this.cursorIndex += 1;
                        if (this.cursorIndex > 7) {
                            this.cursorIndex = 0;
                        }
                    }
                    this.cursorY = this.yLevel2[this.cursorIndex];
                    if (this.onStartBank)
                        this.cursorX = this.xStartLevel2[this.cursorIndex];
                    else {
                        this.cursorX = this.xCrossedLevel2[this.cursorIndex];
                    }

                }

                this.gameAction = 0;
                this.lastKey = 0;
                break;
            // Fire on a selected cell unselects it, checking slot 0 before slot 1. A cell matches
            // by its corner, and the selY != 0 test keeps an empty slot from matching.
            case FIRE: if ((this.cursorX == this.selX[0]) & (this.cursorY == this.selY[0]) & (this.selY[0] != 0))
                {
                    this.selX[0] = 0;
                    this.selY[0] = 0;
                    this.selCount -= 1;
                    this.selSlots[0] = -1;
                    this.gameAction = 0;
                    this.lastKey = 0; } else if ((this.cursorX == this.selX[1]) & (this.cursorY == this.selY[1]) & (this.selY[1] != 0))
                {
                    this.selX[1] = 0;
                    this.selY[1] = 0;
                    this.selCount -= 1;
                    this.selSlots[1] = -1;
                    this.gameAction = 0;
                    this.lastKey = 0;
                } else { 
                    // A selCount above 2 is pulled back to 2 and the press is dropped.
                    if (this.selCount > 2) {
                        this.gameAction = 0;
                        this.lastKey = 0;
                        this.selCount = 2;
                    } else {
                        // A new piece goes in slot 0 when it is empty, else in slot 1. With both
                        // full, the break leaves the switch and the press adds nothing.
                        int slot = -1;
                        if (this.selY[0] == 0)
                        {
                            slot = 0;
                        } else { if (this.selY[1] != 0) break;

                            slot = 1; }

                        // Only a piece on the current side can be picked: done 0 when onStartBank,
                        // 1 otherwise. The cursor can rest on the other side's piece when none is
                        // left, so this check still matters.
                        if (this.onStartBank)
                        {
                            switch (this.currentLevel) {
                            case 0:
                                if (this.doneLevel0[this.cursorIndex] == 0) {
                                    this.selSlots[slot] = this.cursorIndex;
                                    this.selX[slot] = this.cursorX;
                                    this.selY[slot] = this.cursorY;
                                    this.selCount += 1;
                                }
                                break;
                            case 1:
                                if (this.doneLevel1[this.cursorIndex] == 0) {
                                    this.selSlots[slot] = this.cursorIndex;
                                    this.selX[slot] = this.cursorX;
                                    this.selY[slot] = this.cursorY;
                                    this.selCount += 1;
                                }
                                break;
                            case 2:
                                if (this.doneLevel2[this.cursorIndex] == 0) {
                                    this.selSlots[slot] = this.cursorIndex;
                                    this.selX[slot] = this.cursorX;
                                    this.selY[slot] = this.cursorY;
                                    this.selCount += 1;
                                }

                                break;
                            }
                        }
                        else
                        {
                            switch (this.currentLevel) {
                            case 0:
                                if (this.doneLevel0[this.cursorIndex] == 1) {
                                    this.selSlots[slot] = this.cursorIndex;
                                    this.selX[slot] = this.cursorX;
                                    this.selY[slot] = this.cursorY;
                                    this.selCount += 1;
                                }
                                break;
                            case 1:
                                if (this.doneLevel1[this.cursorIndex] == 1) {
                                    this.selSlots[slot] = this.cursorIndex;
                                    this.selX[slot] = this.cursorX;
                                    this.selY[slot] = this.cursorY;
                                    this.selCount += 1;
                                }
                                break;
                            case 2:
                                if (this.doneLevel2[this.cursorIndex] == 1) {
                                    this.selSlots[slot] = this.cursorIndex;
                                    this.selX[slot] = this.cursorX;
                                    this.selY[slot] = this.cursorY;
                                    this.selCount += 1;
                                }

                            }

                        }

                        this.gameAction = 0;
                        this.lastKey = 0;
                    }  }
                break;
            case 3: case 4: case 7: default: break; }
        
        // The background loads on first use and is kept until releaseResources drops it.
        if (this.boardImage == null) {
            try {
                this.boardImage = Image.createImage("/images/di.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Anchor 0 is treated as TOP | LEFT, so the background is drawn from the screen's top-left
        // corner.
        graphics.drawImage(this.boardImage, 0, 0, 0);
        
        // Tile 42 goes in both top corners. Marker 48 shows the current side: at the right corner
        // when onStartBank, at the left otherwise.
        this.spriteSheet.drawSprite(42, 0, 0, graphics);
        this.spriteSheet.drawSprite(42, 164, 0, graphics);
        if (this.onStartBank)
            this.spriteSheet.drawSprite(48, 166, 2, graphics);
        else {
            this.spriteSheet.drawSprite(48, 2, 1, graphics);
        }
        // Level index 1 adds sprite 32 and the remaining seconds at the top centre.
        if (this.currentLevel == 1) {
            this.spriteSheet.drawSprite(32, 79, 4, graphics);
            graphics.setColor(255, 255, 255);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawString("" + this.timeLeft, 88, 8, 17);
        }
        // With one piece selected, the side marker blinks on ticks divisible by 3. With two, it
        // shows steadily. Sprite 35 is used when onStartBank, 34 otherwise.
        if (this.selCount == 1) {
            if (this.onStartBank)
            {
                if (this.tickCount % 3 == 0)
                    this.spriteSheet.drawSprite(35, 78, 100, graphics);
            }
            else if ((!this.onStartBank) & (this.tickCount % 3 == 0))
                this.spriteSheet.drawSprite(34, 78, 100, graphics);


        }
        else if (this.selCount == 2) {
            if (this.onStartBank)
                this.spriteSheet.drawSprite(35, 78, 100, graphics);
            else {
                this.spriteSheet.drawSprite(34, 78, 100, graphics);
            }

        }

        // Each piece is drawn on the side its done flag says. With 0, its icon sits on tile 29 in
        // the xStart column and a filler icon on tile 30 in the xCrossed column. With 1, the two
        // swap. Icons are inset 3 pixels into the 21-pixel cell.
        switch (this.currentLevel) {
        default:
            break;
        case 0: 
            // Level index 0 has six cells. Pieces 0 to 2 use icon 38 and pieces 3 to 5 icon 36 on
            // tile 29, with the fillers 41 and 37 on tile 30 in the other column.
            if (this.doneLevel0[0] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel0[0], this.yLevel0[0], graphics);
                this.spriteSheet.drawSprite(38, this.xStartLevel0[0] + 3, this.yLevel0[0] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel0[0], this.yLevel0[0], graphics);
                this.spriteSheet.drawSprite(41, this.xCrossedLevel0[0] + 3, this.yLevel0[0] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel0[0], this.yLevel0[0], graphics);
                this.spriteSheet.drawSprite(41, this.xStartLevel0[0] + 3, this.yLevel0[0] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel0[0], this.yLevel0[0], graphics);
                this.spriteSheet.drawSprite(38, this.xCrossedLevel0[0] + 3, this.yLevel0[0] + 3, graphics);
            }
            if (this.doneLevel0[1] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel0[1], this.yLevel0[1], graphics);
                this.spriteSheet.drawSprite(38, this.xStartLevel0[1] + 3, this.yLevel0[1] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel0[1], this.yLevel0[1], graphics);
                this.spriteSheet.drawSprite(41, this.xCrossedLevel0[1] + 3, this.yLevel0[1] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel0[1], this.yLevel0[1], graphics);
                this.spriteSheet.drawSprite(41, this.xStartLevel0[1] + 3, this.yLevel0[1] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel0[1], this.yLevel0[1], graphics);
                this.spriteSheet.drawSprite(38, this.xCrossedLevel0[1] + 3, this.yLevel0[1] + 3, graphics);
            }
            if (this.doneLevel0[2] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel0[2], this.yLevel0[2], graphics);
                this.spriteSheet.drawSprite(38, this.xStartLevel0[2] + 3, this.yLevel0[2] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel0[2], this.yLevel0[2], graphics);
                this.spriteSheet.drawSprite(41, this.xCrossedLevel0[2] + 3, this.yLevel0[2] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel0[2], this.yLevel0[2], graphics);
                this.spriteSheet.drawSprite(41, this.xStartLevel0[2] + 3, this.yLevel0[2] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel0[2], this.yLevel0[2], graphics);
                this.spriteSheet.drawSprite(38, this.xCrossedLevel0[2] + 3, this.yLevel0[2] + 3, graphics);
            }
            if (this.doneLevel0[3] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel0[3], this.yLevel0[3], graphics);
                this.spriteSheet.drawSprite(36, this.xStartLevel0[3] + 3, this.yLevel0[3] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel0[3], this.yLevel0[3], graphics);
                this.spriteSheet.drawSprite(37, this.xCrossedLevel0[3] + 3, this.yLevel0[3] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel0[3], this.yLevel0[3], graphics);
                this.spriteSheet.drawSprite(37, this.xStartLevel0[3] + 3, this.yLevel0[3] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel0[3], this.yLevel0[3], graphics);
                this.spriteSheet.drawSprite(36, this.xCrossedLevel0[3] + 3, this.yLevel0[3] + 3, graphics);
            }
            if (this.doneLevel0[4] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel0[4], this.yLevel0[4], graphics);
                this.spriteSheet.drawSprite(36, this.xStartLevel0[4] + 3, this.yLevel0[4] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel0[4], this.yLevel0[4], graphics);
                this.spriteSheet.drawSprite(37, this.xCrossedLevel0[4] + 3, this.yLevel0[4] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel0[4], this.yLevel0[4], graphics);
                this.spriteSheet.drawSprite(37, this.xStartLevel0[4] + 3, this.yLevel0[4] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel0[4], this.yLevel0[4], graphics);
                this.spriteSheet.drawSprite(36, this.xCrossedLevel0[4] + 3, this.yLevel0[4] + 3, graphics);
            }
            if (this.doneLevel0[5] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel0[5], this.yLevel0[5], graphics);
                this.spriteSheet.drawSprite(36, this.xStartLevel0[5] + 3, this.yLevel0[5] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel0[5], this.yLevel0[5], graphics);
                this.spriteSheet.drawSprite(37, this.xCrossedLevel0[5] + 3, this.yLevel0[5] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel0[5], this.yLevel0[5], graphics);
                this.spriteSheet.drawSprite(37, this.xStartLevel0[5] + 3, this.yLevel0[5] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel0[5], this.yLevel0[5], graphics);
                this.spriteSheet.drawSprite(36, this.xCrossedLevel0[5] + 3, this.yLevel0[5] + 3, graphics);
            }
            break;
            
        case 1: 
            // Level index 1 draws all five pieces at xStartLevel1 or xCrossedLevel1 on their own
            // rows, each with its own icon. The filler is 41 for the first two, 46 for the next
            // two and 37 for the last.
            if (this.doneLevel1[0] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel1, this.yLevel1[0], graphics);
                this.spriteSheet.drawSprite(38, this.xStartLevel1 + 3, this.yLevel1[0] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel1, this.yLevel1[0], graphics);
                this.spriteSheet.drawSprite(41, this.xCrossedLevel1 + 3, this.yLevel1[0] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel1, this.yLevel1[0], graphics);
                this.spriteSheet.drawSprite(41, this.xStartLevel1 + 3, this.yLevel1[0] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel1, this.yLevel1[0], graphics);
                this.spriteSheet.drawSprite(38, this.xCrossedLevel1 + 3, this.yLevel1[0] + 3, graphics);
            }
            if (this.doneLevel1[1] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel1, this.yLevel1[1], graphics);
                this.spriteSheet.drawSprite(39, this.xStartLevel1 + 3, this.yLevel1[1] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel1, this.yLevel1[1], graphics);
                this.spriteSheet.drawSprite(41, this.xCrossedLevel1 + 3, this.yLevel1[1] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel1, this.yLevel1[1], graphics);
                this.spriteSheet.drawSprite(41, this.xStartLevel1 + 3, this.yLevel1[1] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel1, this.yLevel1[1], graphics);
                this.spriteSheet.drawSprite(39, this.xCrossedLevel1 + 3, this.yLevel1[1] + 3, graphics);
            }
            if (this.doneLevel1[2] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel1, this.yLevel1[2], graphics);
                this.spriteSheet.drawSprite(43, this.xStartLevel1 + 3, this.yLevel1[2] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel1, this.yLevel1[2], graphics);
                this.spriteSheet.drawSprite(46, this.xCrossedLevel1 + 3, this.yLevel1[2] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel1, this.yLevel1[2], graphics);
                this.spriteSheet.drawSprite(46, this.xStartLevel1 + 3, this.yLevel1[2] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel1, this.yLevel1[2], graphics);
                this.spriteSheet.drawSprite(43, this.xCrossedLevel1 + 3, this.yLevel1[2] + 3, graphics);
            }
            if (this.doneLevel1[3] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel1, this.yLevel1[3], graphics);
                this.spriteSheet.drawSprite(45, this.xStartLevel1 + 3, this.yLevel1[3] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel1, this.yLevel1[3], graphics);
                this.spriteSheet.drawSprite(46, this.xCrossedLevel1 + 3, this.yLevel1[3] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel1, this.yLevel1[3], graphics);
                this.spriteSheet.drawSprite(46, this.xStartLevel1 + 3, this.yLevel1[3] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel1, this.yLevel1[3], graphics);
                this.spriteSheet.drawSprite(45, this.xCrossedLevel1 + 3, this.yLevel1[3] + 3, graphics);
            }
            if (this.doneLevel1[4] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel1, this.yLevel1[4], graphics);
                this.spriteSheet.drawSprite(36, this.xStartLevel1 + 3, this.yLevel1[4] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel1, this.yLevel1[4], graphics);
                this.spriteSheet.drawSprite(37, this.xCrossedLevel1 + 3, this.yLevel1[4] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel1, this.yLevel1[4], graphics);
                this.spriteSheet.drawSprite(37, this.xStartLevel1 + 3, this.yLevel1[4] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel1, this.yLevel1[4], graphics);
                this.spriteSheet.drawSprite(36, this.xCrossedLevel1 + 3, this.yLevel1[4] + 3, graphics);
            }

            break;
        case 2: 
            // Level index 2 uses fillers 41 for indices 0, 2 and 3, 46 for indices 1, 4, 5 and 6,
            // and 37 for index 7.
            if (this.doneLevel2[0] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel2[0], this.yLevel2[0], graphics);
                this.spriteSheet.drawSprite(38, this.xStartLevel2[0] + 3, this.yLevel2[0] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel2[0], this.yLevel2[0], graphics);
                this.spriteSheet.drawSprite(41, this.xCrossedLevel2[0] + 3, this.yLevel2[0] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel2[0], this.yLevel2[0], graphics);
                this.spriteSheet.drawSprite(41, this.xStartLevel2[0] + 3, this.yLevel2[0] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel2[0], this.yLevel2[0], graphics);
                this.spriteSheet.drawSprite(38, this.xCrossedLevel2[0] + 3, this.yLevel2[0] + 3, graphics);
            }
            if (this.doneLevel2[1] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel2[1], this.yLevel2[1], graphics);
                this.spriteSheet.drawSprite(43, this.xStartLevel2[1] + 3, this.yLevel2[1] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel2[1], this.yLevel2[1], graphics);
                this.spriteSheet.drawSprite(46, this.xCrossedLevel2[1] + 3, this.yLevel2[1] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel2[1], this.yLevel2[1], graphics);
                this.spriteSheet.drawSprite(46, this.xStartLevel2[1] + 3, this.yLevel2[1] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel2[1], this.yLevel2[1], graphics);
                this.spriteSheet.drawSprite(43, this.xCrossedLevel2[1] + 3, this.yLevel2[1] + 3, graphics);
            }
            if (this.doneLevel2[2] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel2[2], this.yLevel2[2], graphics);
                this.spriteSheet.drawSprite(39, this.xStartLevel2[2] + 3, this.yLevel2[2] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel2[2], this.yLevel2[2], graphics);
                this.spriteSheet.drawSprite(41, this.xCrossedLevel2[2] + 3, this.yLevel2[2] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel2[2], this.yLevel2[2], graphics);
                this.spriteSheet.drawSprite(41, this.xStartLevel2[2] + 3, this.yLevel2[2] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel2[2], this.yLevel2[2], graphics);
                this.spriteSheet.drawSprite(39, this.xCrossedLevel2[2] + 3, this.yLevel2[2] + 3, graphics);
            }
            if (this.doneLevel2[3] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel2[3], this.yLevel2[3], graphics);
                this.spriteSheet.drawSprite(40, this.xStartLevel2[3] + 3, this.yLevel2[3] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel2[3], this.yLevel2[3], graphics);
                this.spriteSheet.drawSprite(41, this.xCrossedLevel2[3] + 3, this.yLevel2[3] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel2[3], this.yLevel2[3], graphics);
                this.spriteSheet.drawSprite(41, this.xStartLevel2[3] + 3, this.yLevel2[3] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel2[3], this.yLevel2[3], graphics);
                this.spriteSheet.drawSprite(40, this.xCrossedLevel2[3] + 3, this.yLevel2[3] + 3, graphics);
            }
            if (this.doneLevel2[4] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel2[4], yLevel2[4], graphics);
                this.spriteSheet.drawSprite(45, this.xStartLevel2[4] + 3, yLevel2[4] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel2[4], this.yLevel2[4], graphics);
                this.spriteSheet.drawSprite(46, this.xCrossedLevel2[4] + 3, this.yLevel2[5] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel2[4], this.yLevel2[4], graphics);
                this.spriteSheet.drawSprite(46, this.xStartLevel2[4] + 3, this.yLevel2[4] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel2[4], this.yLevel2[4], graphics);
                this.spriteSheet.drawSprite(45, this.xCrossedLevel2[4] + 3, this.yLevel2[4] + 3, graphics);
            }
            if (this.doneLevel2[5] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel2[5], this.yLevel2[5], graphics);
                this.spriteSheet.drawSprite(47, this.xStartLevel2[5] + 3, this.yLevel2[5] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel2[5], this.yLevel2[5], graphics);
                this.spriteSheet.drawSprite(46, this.xCrossedLevel2[5] + 3, this.yLevel2[5] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel2[5], this.yLevel2[5], graphics);
                this.spriteSheet.drawSprite(46, this.xStartLevel2[5] + 3, this.yLevel2[5] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel2[5], this.yLevel2[5], graphics);
                this.spriteSheet.drawSprite(47, this.xCrossedLevel2[5] + 3, this.yLevel2[5] + 3, graphics);
            }
            if (this.doneLevel2[6] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel2[6], this.yLevel2[6], graphics);
                this.spriteSheet.drawSprite(44, this.xStartLevel2[6] + 3, this.yLevel2[6] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel2[6], this.yLevel2[6], graphics);
                this.spriteSheet.drawSprite(46, this.xCrossedLevel2[6] + 3, this.yLevel2[6] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel2[6], this.yLevel2[6], graphics);
                this.spriteSheet.drawSprite(46, this.xStartLevel2[6] + 3, this.yLevel2[6] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel2[6], this.yLevel2[6], graphics);
                this.spriteSheet.drawSprite(44, this.xCrossedLevel2[6] + 3, this.yLevel2[6] + 3, graphics);
            }
            if (this.doneLevel2[7] == 0) {
                this.spriteSheet.drawSprite(29, this.xStartLevel2[7], this.yLevel2[7], graphics);
                this.spriteSheet.drawSprite(36, this.xStartLevel2[7] + 3, this.yLevel2[7] + 3, graphics);
                this.spriteSheet.drawSprite(30, this.xCrossedLevel2[7], this.yLevel2[7], graphics);
                this.spriteSheet.drawSprite(37, this.xCrossedLevel2[7] + 3, this.yLevel2[7] + 3, graphics);
            } else{
                this.spriteSheet.drawSprite(30, this.xStartLevel2[7], this.yLevel2[7], graphics);
                this.spriteSheet.drawSprite(37, this.xStartLevel2[7] + 3, this.yLevel2[7] + 3, graphics);
                this.spriteSheet.drawSprite(29, this.xCrossedLevel2[7], this.yLevel2[7], graphics);
                this.spriteSheet.drawSprite(36, this.xCrossedLevel2[7] + 3, this.yLevel2[7] + 3, graphics);
            }
        }
        

        // Each filled slot shows tile 28 at its cell with the piece's icon inset 3 pixels. The
        // icon is taken from spritesLevelN by piece index, so selSlots must hold a valid index
        // whenever selY is non-zero.
        graphics.setColor(255, 0, 0);
        if (this.selY[0] != 0) {
            this.spriteSheet.drawSprite(28, this.selX[0], this.selY[0], graphics);
            if (this.currentLevel == 0) {
                this.spriteSheet.drawSprite(this.spritesLevel0[this.selSlots[0]], this.selX[0] + 3, this.selY[0] + 3, graphics);
            } else if (this.currentLevel == 1) {
                this.spriteSheet.drawSprite(this.spritesLevel1[this.selSlots[0]], this.selX[0] + 3, this.selY[0] + 3, graphics);
            } else if (this.currentLevel == 2)
                this.spriteSheet.drawSprite(this.spritesLevel2[this.selSlots[0]], this.selX[0] + 3, this.selY[0] + 3, graphics);
        }

        if (this.selY[1] != 0) {
            this.spriteSheet.drawSprite(28, this.selX[1], this.selY[1], graphics);
            if (this.currentLevel == 0) {
                this.spriteSheet.drawSprite(this.spritesLevel0[this.selSlots[1]], this.selX[1] + 3, this.selY[1] + 3, graphics);
            } else if (this.currentLevel == 1) {
                this.spriteSheet.drawSprite(this.spritesLevel1[this.selSlots[1]], this.selX[1] + 3, this.selY[1] + 3, graphics);
            } else if (this.currentLevel == 2) {
                this.spriteSheet.drawSprite(this.spritesLevel2[this.selSlots[1]], this.selX[1] + 3, this.selY[1] + 3, graphics);
            }

        }

       
        // The cursor alternates each tick between a white 21-pixel box and a red 19-pixel box
        // inset by 1, and blinks only while timerRunning keeps tickCount moving. Its coordinates
        // are printed to standard output on even ticks.
        if (this.tickCount % 2 == 0) {
            graphics.setColor(251, 255, 255);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            System.out.println("arrow_x:" + this.cursorX + "arrow_y:" + this.cursorY);
            graphics.drawRect(this.cursorX, this.cursorY, 21, 21);
        } else {
            graphics.setColor(255, 0, 0);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawRect(this.cursorX + 1, this.cursorY + 1, 19, 19);
        }
        // The label box is drawn last, on top of the board.
        drawHudLabels(graphics);
    }

   
    /**
     * Decides whether the selected pieces may cross from the current side. It works out each side
     * as it would be after the move and applies the level's rule. Level index 0 forbids monsters
     * outnumbering girls on any side that has girls. Level index 1 accepts every move, its limit
     * being the time budget in updatePieces. Level index 2 needs AA, OO or the hunter in the party
     * and checks the family and monster pairings. Any other level gives false.
     */
    public boolean isSelectionValid()
    {
        boolean valid = false;
        switch (this.currentLevel)
        {
        case 0:
        {
            // Example from the start with all flags 0: two girls leave 1 girl and 3 monsters
            // waiting, so 3 > 1 fails. One girl and one monster leave 2 and 2 waiting and 1 and 1
            // crossed, which passes.
            int crossedGirls = 0;
            int waitingGirls = 0;
            int crossedMonsters = 0;
            int waitingMonsters = 0;
            for (int i = 0; i <= 5; i++) {
                if (this.doneLevel0[i] == 0) {
                    if (this.kindLevel0[i] == 1)
                        waitingGirls++;
                    else
                        waitingMonsters++;
                } else if (this.kindLevel0[i] == 1)
                    crossedGirls++;
                else
                    crossedMonsters++;
            }

            // count the selected pieces on the bank they are moving to
            if (this.onStartBank) {
                for (int i = 0; i <= 1; i++) {
                    if (this.selSlots[i] >= 0) {
                        if (this.kindLevel0[this.selSlots[i]] == 1) {
                            waitingGirls--;
                            crossedGirls++;
                        } else {
                            waitingMonsters--;
                            crossedMonsters++;
                        }
                    }
                }
            } else {
                for (int i = 0; i <= 1; i++) {
                    if (this.selSlots[i] >= 0) {
                        if (this.kindLevel0[this.selSlots[i]] == 1) {
                            waitingGirls++;
                            crossedGirls--;
                        } else {
                            waitingMonsters++;
                            crossedMonsters--;
                        }
                    }
                }
            }

            // monsters outnumbering the girls on either bank eat them
            if (((waitingMonsters > waitingGirls) & (waitingGirls != 0)) | ((crossedMonsters > crossedGirls) & (crossedGirls != 0))) {
                valid = false;
                break;
            }
            // Reaching here means no side has its girls outnumbered; a side with no girls passes
            // however many monsters it holds.
            valid = true;
            break;
        }
        case 1:
            valid = true;
            break;
        case 2:
        {
            // Holds the kind in each slot on each bank after the proposed move, with -1 for an
            // empty spot. Example: all doneLevel2 flags 0, slots 0 and 7 chosen and onStartBank.
            // waitingKinds then loses kinds 1 and 6, and crossedKinds gains them.
            int[] waitingKinds = { -1, -1, -1, -1, -1, -1, -1, -1 };
            int[] crossedKinds = { -1, -1, -1, -1, -1, -1, -1, -1 };
            for (int i = 0; i <= 7; i++) {
                if (this.doneLevel2[i] == 0)
                    waitingKinds[i] = this.kindLevel2[i];
                else
                    crossedKinds[i] = this.kindLevel2[i];
            }

            // Each filled slot is moved to the side it is heading for; empty slots are skipped, so
            // a single selected piece works too.
            for (int i = 0; i <= 1; i++) {
                if (this.selSlots[i] >= 0) {
                    if (this.onStartBank) {
                        waitingKinds[this.selSlots[i]] = -1;
                        crossedKinds[this.selSlots[i]] = this.kindLevel2[this.selSlots[i]];
                    } else {
                        crossedKinds[this.selSlots[i]] = -1;
                        waitingKinds[this.selSlots[i]] = this.kindLevel2[this.selSlots[i]];
                    }
                }
            }

            int waitingAa = 0;
            int waitingOo = 0;
            int waitingNiece = 0;
            int waitingNephew = 0;
            int waitingHunter = 0;
            int waitingMonster = 0;
            int crossedAa = 0;
            int crossedOo = 0;
            int crossedNiece = 0;
            int crossedNephew = 0;
            int crossedHunter = 0;
            int crossedMonster = 0;

            // Turns the slot lists into presence flags, 1 when at least one piece of that kind is
            // on that side. Two pieces of kind 3 or kind 4 still give 1.
            for (int i = 0; i <= 7; i++) {
                switch (waitingKinds[i]) {
                case 1:
                    waitingAa = 1;
                    break;
                case 2:
                    waitingOo = 1;
                    break;
                case 3:
                    waitingNiece = 1;
                    break;
                case 4:
                    waitingNephew = 1;
                    break;
                case 5:
                    waitingHunter = 1;
                    break;
                case 6:
                    waitingMonster = 1;
                    break;
                default:
                    break;
                }
                switch (crossedKinds[i]) {
                case 1:
                    crossedAa = 1;
                    break;
                case 2:
                    crossedOo = 1;
                    break;
                case 3:
                    crossedNiece = 1;
                    break;
                case 4:
                    crossedNephew = 1;
                    break;
                case 5:
                    crossedHunter = 1;
                    break;
                case 6:
                    crossedMonster = 1;
                    break;
                default:
                    break;
                }
            }

            // only AA, OO or the hunter can carry the gem across
            for (int i = 0; i <= 1; i++) {
                // Slots 0, 1 and 6 hold kinds 1, 2 and 5 in kindLevel2, so this test goes by piece
                // index, not by kind.
                if ((this.selSlots[i] == 0) | (this.selSlots[i] == 1) | (this.selSlots[i] == 6)) {
                    valid = true;
                }
            }

            if (valid) {
                // The flags are 0 or 1, so & acts as a logical and. Unless AA and OO share a side,
                // OO with a niece or AA with a nephew there rejects the move. The same test is
                // then made for the other side.
                if ((waitingAa & waitingOo) == 0) {
                    if ((waitingOo & waitingNiece) != 0) {
                        return false;
                    }
                    if ((waitingAa & waitingNephew) != 0) {
                        return false;
                    }
                }
                if ((crossedAa & crossedOo) == 0) {
                    if ((crossedOo & crossedNiece) != 0) {
                        return false;
                    }
                    if ((crossedAa & crossedNephew) != 0) {
                        return false;
                    }
                }
                // A monster sharing a side with any of the four family kinds needs the hunter
                // there too. Example from the start with all flags 0: slots 6 and 7 pass every
                // test, while slots 0 and 7 fail earlier because OO and the nieces are left
                // without AA.
                if ((waitingHunter & waitingMonster) == 0 && (waitingMonster & (waitingOo | waitingAa | waitingNiece | waitingNephew)) != 0) {
                    return false;
                }
                if ((crossedHunter & crossedMonster) == 0 && (crossedMonster & (crossedOo | crossedAa | crossedNiece | crossedNephew)) != 0) {
                    return false;
                }
                valid = true;
            }
            return valid;
        }
        default:
            break;
        }
        return valid;
    }

 
    /**
     * Applies an accepted move after its slide. Each selected piece's done flag is set to the
     * destination side. At the last piece, onStartBank flips, the selection is cleared, the cursor
     * goes to the first cell of the new side and the slides are set for the next trip. Level index
     * 1 first charges tripTime to timeLeft. The updateBoard call inside repaints the board at once
     * on the given graphics.
     */
    public void commitSelection(Graphics graphics)
    {
        // A piece left alone in slot 1 moves to slot 0, so the loops below reach it.
        if (this.selSlots[0] < 0) {
            this.selSlots[0] = this.selSlots[1];
            this.selSlots[1] = -1;
        }
        switch (this.currentLevel)
        {
        default:
            break;
        case 0:
            // Sets each selected piece's done flag: 1 for a trip when onStartBank, 0 for the way
            // back. After the last selected piece (i == selCount - 1), the side flips and the
            // selection is cleared. The slide start positions are also set for the next trip.
            // gameAction DOWN is then fed to updateBoard so the cursor steps onto a piece on the new
            // side. The loop stops at the first empty slot, which is slot 1 or none.
            for (int i = 0; (i <= 1) & (this.selSlots[i] >= 0); i++)
                if (this.onStartBank)
                {
                    this.doneLevel0[this.selSlots[i]] = 1;
                    // selCount equals the number of filled slots, so one piece flips the side at i
                    // 0 and two pieces at i 1. Example: slots 2 and 5 from the start set
                    // doneLevel0[2] and doneLevel0[5] to 1, and the flip follows the second.
                    if (i == this.selCount - 1)
                    {
                    	this.onStartBank = false;
                        this.selSlots[0] = -1;
                        this.selSlots[1] = -1;
                        // The cursor starts at xCrossedLevel0[0], yLevel0[0], and the DOWN step
                        // below moves it onto a piece that can be picked.
                        this.cursorX = 0;
                        this.cursorY = 62;
                        this.selX[0] = 0;
                        this.selX[1] = 0;
                        this.selY[0] = 0;
                        this.selY[1] = 0;
                        this.selCount = 0;
                        this.cursorIndex = 0;
                        this.spriteLeft0 = -1;
                        this.spriteRight0 = -1;


                        // For the way back the slides start at 0 and -30 and move right.
                        this.slideX0 = 0;
                        this.spriteLeft1 = -1;
                        this.spriteRight1 = -1;
                        this.slideX1 = -30;
                        this.gameAction = DOWN;
                        updateBoard(graphics);
                        // return ends at once; cases 1 and 2 use break, which ends the loop and
                        // then the switch, with the same effect.
                        return;
                    }
                }
                else
                {
                    this.doneLevel0[this.selSlots[i]] = 0;
                    if (i == this.selCount - 1)
                    {
                        this.onStartBank = true;

                        this.selSlots[0] = -1;
                        this.selSlots[1] = -1;
                        this.cursorX = 134;
                        this.cursorY = 62;
                        this.cursorIndex = 0;
                        this.selX[0] = 0;
                        this.selX[1] = 0;
                        this.selY[0] = 0;
                        this.selY[1] = 0;
                        this.selCount = 0;
                        this.spriteLeft0 = -1;
                        this.spriteRight0 = -1;

                        this.slideX0 = 98;
                        this.spriteLeft1 = -1;
                        this.spriteRight1 = -1;
                        this.slideX1 = 128;
                        this.gameAction = DOWN;
                        updateBoard(graphics);
                        return;
                    }

                }
            break;
        case 1:
            // the trip costs the time of the slowest traveller
            this.timeLeft -= this.tripTime;

            // Example: timeLeft 30 after a trip with times 3 and 8 becomes 22. The loop then sets
            // the flags as in level index 0.
            for (int i = 0; (i <= 1) & (this.selSlots[i] >= 0); i++)
                if (this.onStartBank)
                {
                    this.doneLevel1[this.selSlots[i]] = 1;
                    if (i == this.selCount - 1)
                    {
                    	this.onStartBank = false;
                        this.selSlots[0] = -1;
                        this.selSlots[1] = -1;
                        this.cursorX = 0;
                        this.cursorY = 62;
                        this.cursorIndex=0;
                        this.selX[0] = 0;
                        this.selX[1] = 0;
                        this.selY[0] = 0;
                        this.selY[1] = 0;
                        this.selCount = 0;
                        
                        this.spriteLeft0 = -1;
                        this.spriteRight0 = -1;
                        
                        
                        this.slideX0 = 0;
                        // tripTime is zeroed so the next trip's maximum is built afresh in
                        // updatePieces.
                        this.tripTime = 0;
                        
                        this.spriteLeft1 = -1;
                        this.spriteRight1 = -1;
                        this.slideX1 = -30;
                        this.gameAction = DOWN;
                        updateBoard(graphics);

                        break;
                    }
                }
                else
                {
                    this.doneLevel1[this.selSlots[i]] = 0;
                    if (i == this.selCount - 1)
                    {
                        this.selSlots[0] = -1;
                        this.selSlots[1] = -1;
                        // 155, 62 is xStartLevel1 and yLevel1[0], the first cell on the start side
                        // of this level.
                        this.cursorX = 155;
                        this.cursorY = 62;
                        this.cursorIndex = 0;
                        this.selX[0] = 0;
                        this.selX[1] = 0;
                        this.selY[0] = 0;
                        this.selY[1] = 0;
                        this.selCount = 0;
                        this.onStartBank = true;

                        this.spriteLeft0 = -1;
                        this.spriteRight0 = -1;

                        this.slideX0 = 98;
                        this.tripTime = 0;
                        this.spriteLeft1 = -1;
                        this.spriteRight1 = -1;
                        this.slideX1 = 128;
                        this.gameAction = DOWN;
                        updateBoard(graphics);

                        break;
                    }

                }
            break;
        // Level index 2 follows the same steps as level index 0 with its eight-piece arrays; the
        // return cursor 134, 62 is xStartLevel2[0], yLevel2[0].
        case 2:
            for (int i = 0; (i <= 1) & (this.selSlots[i] >= 0); i++)
                if (this.onStartBank)
                {
                    this.doneLevel2[this.selSlots[i]] = 1;
                    if (i == this.selCount - 1)
                    {
                        this.onStartBank = false;
                        this.selSlots[0] = -1;
                        this.selSlots[1] = -1;
                        this.cursorX = 0;
                        this.cursorY = 62;
                        this.cursorIndex=0;
                        this.selX[0] = 0;
                        this.selX[1] = 0;
                        this.selY[0] = 0;
                        this.selY[1] = 0;
                        this.selCount = 0;
                        this.cursorIndex = 0;
                        this.spriteLeft0 = -1;
                        this.spriteRight0 = -1;

                        this.slideX0 = 0;
                        this.spriteLeft1 = -1;
                        this.spriteRight1 = -1;
                        this.slideX1 = -30;
                        this.gameAction = DOWN;
                        updateBoard(graphics);
                        break;
                    }

                }
                else
                {
                    this.doneLevel2[this.selSlots[i]] = 0;
                    if (i == this.selCount - 1)
                    {
                    	this.selSlots[0] = -1;
                        this.selSlots[1] = -1;
                        this.cursorX = 134;
                        this.cursorY = 62;
                        this.cursorIndex=0;
                        this.cursorIndex = 0;
                        this.selX[0] = 0;
                        this.selX[1] = 0;
                        this.selY[0] = 0;
                        this.selY[1] = 0;
                        this.selCount = 0;
                        this.onStartBank = true;

                        this.spriteLeft0 = -1;
                        this.spriteRight0 = -1;

                        this.slideX0 = 98;
                        this.spriteLeft1 = -1;
                        this.spriteRight1 = -1;
                        this.slideX1 = 128;
                        this.gameAction = DOWN;
                        updateBoard(graphics);

                        break;
                    }

                }
            break;
        }
    }

   
    /**
     * Puts level index 1 in its starting state: empty selection, cursor on its first start cell,
     * slides ready for a trip from the start side, 30 seconds of budget, all five pieces on the
     * start side, and no slide, clear picture or error in progress. drawGame calls it on reaching
     * that level, and updatePieces calls it to restart after a time-out. It leaves timeoutCounter
     * alone; that caller resets it.
     */
    public void startLevelTwo()
    {    
    	this.selSlots[0] = -1;
        this.selSlots[1] = -1;
        this.cursorX = 155;
        this.cursorY = 62;
        this.cursorIndex=0;
        this.selX[0] = 0;
        this.selX[1] = 0;
        this.selY[0] = 0;
        this.selY[1] = 0;
        this.selCount = 0;
        this.onStartBank = true;
        this.spriteLeft0 = -1;
        this.spriteRight0 = -1;
        this.slideX0 = 98;

        this.tripTime = 0;

        this.spriteLeft1 = -1;
        this.spriteRight1 = -1;
        this.slideX1 = 128;
        this.currentLevel = 1;
        this.moveAccepted = false;
        this.levelComplete = false;
        this.errorShown=false;
        timeLeft=30;
        
        for(int i=0;i<=4;i++)
            doneLevel1[i]=0;
    }

  
    /**
     * Animates an accepted move. It picks two poses for each selected slot from the piece's kind
     * and the direction, paints the backdrop, and works out the step and, for level index 1, the
     * trip time. It then either shows the time-out or advances the slides. When a slide passes its
     * edge it hands over to commitSelection through checkResult. drawGame calls it on each frame
     * while moveAccepted is set.
     */
    public void updatePieces(Graphics graphics)
    {
        switch (this.currentLevel)
        {
        default:
            break;
        case 0:
            // Pieces use one set of poses when onStartBank and another on the way back. A kind with
            // no case keeps the previous pose.
            if (this.onStartBank)
            {
                // Level index 0: kind 1 uses poses 4 and 9 from the start side and 13 and 17 on
                // the way back; kind 2 uses 5 and 7, then 12 and 14.
                if (this.selSlots[0] != -1)
                {
                    if (this.kindLevel0[this.selSlots[0]] == 1)
                    {
                        this.spriteLeft0 = 4;
                        this.spriteRight0 = 9;
                    }
                    else if (this.kindLevel0[this.selSlots[0]] == 2)
                    {
                        this.spriteLeft0 = 5;
                        this.spriteRight0 = 7;
                    }

                }

                if (this.selSlots[1] != -1)
                {
                    if (this.kindLevel0[this.selSlots[1]] == 1)
                    {
                        this.spriteLeft1 = 4;
                        this.spriteRight1 = 9;
                    }
                    else if (this.kindLevel0[this.selSlots[1]] == 2)
                    {
                        this.spriteLeft1 = 5;
                        this.spriteRight1 = 7;
                    }

                }

            }
            else
            {
                if (this.selSlots[0] != -1)
                {
                    if (this.kindLevel0[this.selSlots[0]] == 1)
                    {
                        this.spriteLeft0 = 13;
                        this.spriteRight0 = 17;
                    }
                    else if (this.kindLevel0[this.selSlots[0]] == 2)
                    {
                        this.spriteLeft0 = 12;
                        this.spriteRight0 = 14;
                    }

                }

                if (this.selSlots[1] != -1)
                {
                    if (this.kindLevel0[this.selSlots[1]] == 1)
                    {
                        this.spriteLeft1 = 13;
                        this.spriteRight1 = 17;
                    }
                    else if (this.kindLevel0[this.selSlots[1]] == 2)
                    {
                        this.spriteLeft1 = 12;
                        this.spriteRight1 = 14;
                    }

                }

            }
            break;
        case 1:
            if (this.onStartBank)
            {
                if (this.selSlots[0] != -1) {
                    // Kinds 1 and 5 reuse the two pose pairs of level index 0's kinds 1 and 2;
                    // kinds 2 to 4 have pairs of their own.
                    switch (this.kindLevel1[this.selSlots[0]]) {
                    case 1:
                        this.spriteLeft0 = 4;
                        this.spriteRight0 = 9;
                        break;
                    case 2:
                        this.spriteLeft0 = 22;
                        this.spriteRight0 = 20;
                        break;
                    case 3:
                        this.spriteLeft0 = 8;
                        this.spriteRight0 = 11;
                        break;
                    case 4:
                        this.spriteLeft0 = 23;
                        this.spriteRight0 = 21;
                        break;
                    case 5:
                        this.spriteLeft0 = 5;
                        this.spriteRight0 = 7;
                    }
                }

                if (this.selSlots[1] != -1) {
                    switch (this.kindLevel1[this.selSlots[1]]) {
                    case 1:
                        this.spriteLeft1 = 4;
                        this.spriteRight1 = 9;
                        break;
                    case 2:
                        this.spriteLeft1 = 22;
                        this.spriteRight1 = 20;
                        break;
                    case 3:
                        this.spriteLeft1 = 8;
                        this.spriteRight1 = 11;
                        break;
                    case 4:
                        this.spriteLeft1 = 23;
                        this.spriteRight1 = 21;
                        break;
                    case 5:
                        this.spriteLeft1 = 5;
                        this.spriteRight1 = 7; }
                }

            }
            else if (!this.onStartBank) {
                if (this.selSlots[0] != -1) {
                    switch (this.kindLevel1[this.selSlots[0]]) {
                    case 1:
                        this.spriteLeft0 = 13;
                        this.spriteRight0 = 17;
                        break;
                    case 2:
                        this.spriteLeft0 = 26;
                        this.spriteRight0 = 24;
                        break;
                    case 3:
                        this.spriteLeft0 = 16;
                        this.spriteRight0 = 19;
                        break;
                    case 4:
                        this.spriteLeft0 = 27;
                        this.spriteRight0 = 25;
                        break;
                    case 5:
                        this.spriteLeft0 = 12;
                        this.spriteRight0 = 14;
                    }
                }

                if (this.selSlots[1] != -1) {
                    switch (this.kindLevel1[this.selSlots[1]]) {
                    case 1:
                        this.spriteLeft1 = 13;
                        this.spriteRight1 = 17;
                        break;
                    case 2:
                        this.spriteLeft1 = 26;
                        this.spriteRight1 = 24;
                        break;
                    case 3:
                        this.spriteLeft1 = 16;
                        this.spriteRight1 = 19;
                        break;
                    case 4:
                        this.spriteLeft1 = 27;
                        this.spriteRight1 = 25;
                        break;
                    case 5:
                        this.spriteLeft1 = 12;
                        this.spriteRight1 = 14;
                    }
                }

            }

            break;
        case 2:
            if (this.onStartBank)
            {
                if (this.selSlots[0] != -1) {
                    // Level index 2 reuses level index 1's pairs under other kinds: kind 1 takes
                    // its kind 3 poses, kind 2 its kind 1, kind 3 its kind 4, kind 4 its kind 2
                    // and kind 6 its kind 5. Only kind 5 has new poses, 6 and 10, then 15 and 18.
                    switch (this.kindLevel2[this.selSlots[0]]) {
                    case 1:
                        this.spriteLeft0 = 8;
                        this.spriteRight0 = 11;
                        break;
                    case 2:
                        this.spriteLeft0 = 4;
                        this.spriteRight0 = 9;
                        break;
                    case 3:
                        this.spriteLeft0 = 23;
                        this.spriteRight0 = 21;
                        break;
                    case 4:
                        this.spriteLeft0 = 22;
                        this.spriteRight0 = 20;
                        break;
                    case 5:
                        this.spriteLeft0 = 6;
                        this.spriteRight0 = 10;
                        break;
                    case 6:
                        this.spriteLeft0 = 5;
                        this.spriteRight0 = 7;
                    }
                }

                if (this.selSlots[1] != -1) {
                    switch (this.kindLevel2[this.selSlots[1]]) {
                    case 1:
                        this.spriteLeft1 = 8;
                        this.spriteRight1 = 11;
                        break;
                    case 2:
                        this.spriteLeft1 = 4;
                        this.spriteRight1 = 9;
                        break;
                    case 3:
                        this.spriteLeft1 = 23;
                        this.spriteRight1 = 21;
                        break;
                    case 4:
                        this.spriteLeft1 = 22;
                        this.spriteRight1 = 20;
                        break;
                    case 5:
                        this.spriteLeft1 = 6;
                        this.spriteRight1 = 10;
                        break;
                    case 6:
                        this.spriteLeft1 = 5;
                        this.spriteRight1 = 7;
                    }
                }

            }
            else
            {
                if (this.selSlots[0] != -1) {
                    switch (this.kindLevel2[this.selSlots[0]]) {
                    case 1:
                        this.spriteLeft0 = 16;
                        this.spriteRight0 = 19;
                        break;
                    case 2:
                        this.spriteLeft0 = 13;
                        this.spriteRight0 = 17;
                        break;
                    case 3:
                        this.spriteLeft0 = 27;
                        this.spriteRight0 = 25;
                        break;
                    case 4:
                        this.spriteLeft0 = 26;
                        this.spriteRight0 = 24;
                        break;
                    case 5:
                        this.spriteLeft0 = 15;
                        this.spriteRight0 = 18;
                        break;
                    case 6:
                        this.spriteLeft0 = 12;
                        this.spriteRight0 = 14;
                    }
                }

                if (this.selSlots[1] != -1) {
                    switch (this.kindLevel2[this.selSlots[1]]) {
                    case 1:
                        this.spriteLeft1 = 16;
                        this.spriteRight1 = 19;
                        break;
                    case 2:
                        this.spriteLeft1 = 13;
                        this.spriteRight1 = 17;
                        break;
                    case 3:
                        this.spriteLeft1 = 27;
                        this.spriteRight1 = 25;
                        break;
                    case 4:
                        this.spriteLeft1 = 26;
                        this.spriteRight1 = 24;
                        break;
                    case 5:
                        this.spriteLeft1 = 15;
                        this.spriteRight1 = 18;
                        break;
                    case 6:
                        this.spriteLeft1 = 12;
                        this.spriteRight1 = 14;
                    }
                }
            }
            break;
        }

        if (this.passbackImage == null) {
            try {
				this.passbackImage = Image.createImage("/images/passback.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
            
        }
        // Each slide frame paints the screen black and the passback image centred at y 107, so
        // nothing of the board remains visible.
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.passbackImage, this.screenWidth / 2, 107, 3);
        // Pixels moved per odd frame; levels 0 and 2 always use 5. Example: from 98 at 5 pixels,
        // slideX0 drops below 0 after 20 moves, about 40 frames.
        int step=5;
        
        
        
        if (this.currentLevel == 1)
        {
            // slower travellers move fewer pixels per step
            int firstTime = -1;
            // tripTime ends up as the larger of the two selected times. Slot 1 is read first, and
            // slot 0 replaces it only when slot 1 is empty or faster. This runs on every frame of
            // the slide and always gives the same result. commitSelection and startLevelTwo reset
            // tripTime to 0, so the previous trip's time cannot win.
            if (this.selSlots[0] != -1) {
                firstTime = this.timeLevel1[this.selSlots[0]];
            }
            if (this.selSlots[1] != -1)
            {
                this.tripTime = this.timeLevel1[this.selSlots[1]];
            }

            if (this.tripTime < 0) {
                this.tripTime = firstTime;
            }
            else if ((this.tripTime < firstTime) & (firstTime > 0))
            {
                this.tripTime = firstTime;
            }

            // Maps the slowest crossing time to the pixels moved per odd frame: 1→10, 3→8, 6→5,
            // 8→3, 12→2. Any other value keeps the default of 5. Example: pieces with times 3 and
            // 8 give tripTime 8 and a 3-pixel step, so slideX0 needs 33 moves to get from 98 to
            // below 0, about 66 frames.
            switch (this.tripTime)
            {
            case 1:
                step = 10;
                break;
            case 3:
                step = 8;
                break;
            case 6:
                step = 5;
                break;
            case 8:
                step = 3;
                break;
            case 12:
                step = 2;
            }
        }
       
        // Time-out for level index 1 happens when the trip costs more than timeLeft. Once a moving
        // piece is inside the middle band (x between 0 and 88 when onStartBank, between 88 and 176
        // otherwise), sprite 1 is shown. The early return skips the slide step, so the positions
        // freeze. After 31 such frames startLevelTwo restarts the level. Example: timeLeft 5 and
        // tripTime 6 give -1, so this trip can never complete.
        if ((this.currentLevel == 1) && 
            (this.timeLeft - this.tripTime < 0))
        {
            if (this.onStartBank) {
                if (((this.slideX0 > 0) & (this.slideX0 < 88)) | ((this.slideX1 > 0) & (this.slideX1 < 88)))
                {
                    this.spriteSheet.drawSprite(1, 50, 100, graphics);

                    this.timeoutCounter += 1;
                    if (this.timeoutCounter > 30)
                    {
                        startLevelTwo();

                        this.timeoutCounter = 0;
                    }

                    return;
                 }
            }else if (((this.slideX0 < 176) & (this.slideX0 > 88)) | ((this.slideX1 < 176) & (this.slideX1 > 88)))
             {
	        this.spriteSheet.drawSprite(1, 50, 100, graphics);  
	
	        this.timeoutCounter += 1;
	        if (this.timeoutCounter > 30)
	        {
	        startLevelTwo();
	
	        this.timeoutCounter = 0;
	        }
	
	        return;
	     }
        }
        // Even frames draw the first pose and marker 48 without moving. Odd frames draw the second
        // pose and marker 49 and advance by step. A piece therefore moves step pixels every two
        // frames, about every 100 ms at frameDelay 50.
        if(this.frameCount%2==0)
        {
        	// Each traveller's marker is drawn 17 pixels above its pose, since the pose sits at
        	// baseY - 10 and the marker at baseY - 27.
        	if (this.spriteLeft0 != -1)
            {
                this.spriteSheet.drawSprite(this.spriteLeft0, this.slideX0 + 5, this.baseY0 - 10, graphics);
                this.spriteSheet.drawSprite(48, this.slideX0 + 8, this.baseY0 - 27, graphics);
                
            }
            if (this.spriteLeft1 != -1)
            {
            	this.spriteSheet.drawSprite(this.spriteLeft1, this.slideX1 + 5, this.baseY1 - 10, graphics);
                this.spriteSheet.drawSprite(48, this.slideX1 + 10, this.baseY1 - 27, graphics);
            }
        }
        else {

            if (this.spriteRight0 != -1) {
                this.spriteSheet.drawSprite(this.spriteRight0, this.slideX0 + 5, this.baseY0 - 10, graphics);
                this.spriteSheet.drawSprite(49, this.slideX0 + 10, this.baseY0 - 27, graphics);
                // Trips from the start side decrease x and trips back increase it, matching the
                // edges tested below.
                if (this.onStartBank) {
                    this.slideX0 -= step;
                } else {
                    this.slideX0 += step;
                }
            }

            if (this.spriteRight1 != -1) {
                this.spriteSheet.drawSprite(this.spriteRight1, this.slideX1 + 5, this.baseY1 - 10, graphics);
                this.spriteSheet.drawSprite(49, this.slideX1 + 10, this.baseY1 - 27, graphics);
                if (this.onStartBank) {
                    this.slideX1 -= step;
                } else {
                    this.slideX1 += step;
                }
            }

        }

        // The trip ends when either moving position leaves the band: below 0 when onStartBank,
        // above 158 otherwise. slideX0 starts nearer that edge (98 against 128, or 0 against -30),
        // so with two travellers slideX0 finishes first. drawGame commits the move later in this
        // same frame through checkResult.
        if (this.onStartBank)
        {
            if ((this.slideX1 < 0) | (this.slideX0 < 0))
            {
                this.checkResult = true;
                this.moveAccepted = false;
            }
        }
        else {
            if ((this.slideX1 > 158) | (this.slideX0 > 158))
            {
                this.checkResult = true;
                this.moveAccepted = false;
            }
        }
    }

    
    /**
     * Frame loop of the game thread: sleep frameDelay, advance the counters, request a repaint and
     * wait for it with serviceRepaints, so each paint finishes before the counters change again.
     * An interrupted sleep just ends that wait early. While running is false, the loop only tests
     * the flag again.
     */
    public void run()
    {
       
        while (true)
        {
        	 if(running){
            try { Thread.sleep(this.frameDelay);
                 } 
            catch (InterruptedException e) {
            }
            // tickCount moves only while timerRunning, so time spent in the menu after leaving a
            // game is not added to elapsedSeconds.
            if (this.timerRunning) this.tickCount += 1;
            this.frameCount += 1;
         
            repaint();
            serviceRepaints();
        }
        }
    }

 
    /**
     * Plays the given data once on the shared bgmSound and does nothing when soundOn is false.
     * When getState reports 0, the current sound is stopped first. The Sound is released and
     * re-initialised only for a different array, and the gain is set to 255 only then.
     */
    void playSound(byte[] soundData)
    {
        if (!this.soundOn) {
            return;
        }
        if (this.bgmSound.getState() == 0)
        {
            this.bgmSound.stop();
        }

        // Reference comparison: two arrays with equal bytes still count as different and cause a
        // re-initialise.
        if (soundData != this.currentSoundData)
        {
            this.bgmSound.release();
            this.bgmSound.init(soundData, 1);
            this.currentSoundData = soundData;
            this.bgmSound.setGain(255);
        }

        this.bgmSound.play(1);
    }
    
    /**
     * Called after each repaint, it draws the screen chosen by screenState. Exit stops the loop
     * and quits without drawing. The resume state only clears idleTicks and switches to the game,
     * so that frame draws nothing. The instructions state shows the text for currentLevel, and
     * Fire there moves to the game through drawTextPanel.
     */
    protected void paint(Graphics graphics)
    {
        switch (screenState)
        {
        default:
            break;
        case stateSplash:
            drawSplash(graphics);
            break;
        case stateMenu:
            drawMainMenu(graphics);
            break;
        case stateSound:
            drawSoundToggle(graphics);
            break;
        case stateHelp:
            drawHelpScreen(graphics);
            break;
        case stateHighScores:
            drawHighScores(graphics);
            break;
        case stateInfo:
            drawInfoScreen(graphics);
            break;
        case stateExit:
            running = false;
            heroMidlet.quit();
            return;
        case stateGame:
            drawGame(graphics);
            break;
        case stateResume:
            this.idleTicks = 0;
            screenState = stateGame;
            break;
        case stateInstructions:
          
            if (this.currentLevel == 0)
            {
                drawTextPanel(this.instructionsLevel1, graphics);
            }
            else if (this.currentLevel == 1)
            {
                drawTextPanel(this.instructionsLevel2, graphics);
            }
            else if (this.currentLevel == 2)
            {
                drawTextPanel(this.instructionsLevel3, graphics);
            }
        }
    }
}

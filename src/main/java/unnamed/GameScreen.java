/*
 * Drives a MIDP canvas from its own thread: run() loads records, fonts and boot images behind a
 * progress bar, plays an intro made of a language choice and timed splash screens, then alternates
 * between the main menu loop and the game loop until paused is set. Each loop advances its own
 * small state machine from key presses once per frame. drawContent() reads the shared super.state
 * together with mode, pauseState, pauseSub, introStep and the cursor fields to choose what to
 * paint. Settings and a 3 by 2000 int table persist through serializeRecord() and readState(),
 * which must write and read fields in the same order, while hideNotify() forces a running game
 * into the pause menu.
 */
package unnamed;

import com.dorladex.util.Midlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GameScreen — the main game canvas.
 * Runs the boot sequence, the main menu and the game with its pause menu
 * on its own thread.
 *
 * Screen states (super.state):
 *   1 = Message box
 *   2 = Intro sequence (language, sound prompt, splash screens)
 *   3 = Main menu
 *   4 = Game and pause menu
 *   6 = Loading bar
 *   9, 10 = Blank loading screen
 */
public final class GameScreen extends BaseCanvas implements Runnable {

    // -----------------------------------------------------------------------
    // Static flags and persistent data
    // -----------------------------------------------------------------------

    public static boolean busy = false;
    /**
     * Written to and read back from record 1 as its first field. run() seeds and saves the table
     * when this is still false after loading, and prepareState() resets it.
     */
    private static boolean dataLoaded = false;
    private static boolean pendingFlag = false;
    /**
     * When true, the intro starts at the language screen (step 0). When false, it starts at the
     * first timed splash (step 2).
     */
    private static boolean showIntro = true;
    /**
     * Selects the text set for every label and prompt: 0 English, 1 French, 2 Spanish, 3 German, 4
     * Portuguese, as the strings in each branch show. The intro's up and down keys move it in
     * steps of two.
     */
    public static int language = 0;

    /** Progress value used by the loading bar (0–1000). */
    private int progress = 0;

    /** Persistent game data, saved in record 1. */
    private static int[][] scores = new int[3][2000];

    /**
     * Progress value at the last frame wait. setProgress() compares the hundreds digit of this
     * with that of progress to decide when to wait for a redraw.
     */
    private int lastProgress;

    // Action codes returned by pollAction() and pollHeldAction()
    private static int actionFire = 0;
    public static int actionSoftRight = 1;
    public static int actionUp = 2;
    public static int actionRight = 3;
    public static int actionDown = 4;
    public static int actionLeft = 5;
    /**
     * Slot codes 6 to 13 map in order to input.others indices 1 to 4 and 6 to 9. Indices 0 and 5
     * have no code, so neither poll method ever reports them.
     */
    private static int actionSlot1 = 6;
    private static int actionSlot2 = 7;
    private static int actionSlot3 = 8;
    private static int actionSlot4 = 9;
    private static int actionSlot6 = 10;
    private static int actionSlot7 = 11;
    private static int actionSlot8 = 12;
    private static int actionSlot9 = 13;
    private static int actionSoftLeft = 14;

    /** Image cache, 90 slots (indices 0–89). */
    public static Image[] images = new Image[90];

    // Main menu items
    private static int menuCount;
    /**
     * Six slots, but runMainMenu() fills only the first three and sets menuCount to 3, which
     * bounds both the drawing loop and the cursor wrap.
     */
    private static String[] menuLabels = new String[6];
    /**
     * Row index of the highlighted main-menu entry. It wraps from 0 to menuCount - 1 on up and
     * back to 0 on down.
     */
    private static int menuCursor;

    // -----------------------------------------------------------------------
    // Main menu modes
    // -----------------------------------------------------------------------

    private int modeIdle  = 0;
    /**
     * Values compared with mode. drawModeScreen() tests mode == 0 literally, which matches
     * modeIdle only while it stays 0.
     */
    private int modeSound = 1;
    private int modeHelp  = 3;
    private int modeAbout = 4;
    private int modeExit  = 5;

    /** Main menu item indices. */
    private int itemPlay;
    /**
     * Compared with menuCursor in runMainMenu() in the order play, help, sound, exit. The play
     * test breaks out of the loop before the others are checked.
     */
    private int itemSound;
    private int itemHelp;
    private int itemExit;

    // -----------------------------------------------------------------------
    // Main menu state
    // -----------------------------------------------------------------------

    private static int mode;

    /** Menu row spacing. */
    private static int menuTop;

    // Menu bar images (normal and highlighted)
    private Image menuBar;
    /**
     * Highlighted bar drawn behind the row whose index equals the active cursor. Every other row
     * uses menuBar.
     */
    private Image menuBarHi;

    // Pause menu item positions
    private int itemPauseSound = 0;
    /**
     * Row numbers of the pause-menu entries. They are reassigned each time the pause menu opens,
     * in hideNotify() and when the game asks for a pause.
     */
    private int itemPauseAbout = 1;
    private int itemPauseExit  = 2;

    // Pause state machine: 0 = menu, 1 = in game, 2 = about box,
    // 3 = pause menu (see pauseSub), 4 = no saved drawings notice
    private static int pauseState;
    /**
     * Sub-screen within pauseState 3: 0 is the row list, 1 the sound prompt, 2 the about box, 3
     * the exit confirmation.
     */
    private static int pauseSub;

    // Pause menu cursors
    private int gameCursor;
    /**
     * gameCursor moves the list in pauseState 0 and wraps on menuItemCount. pauseCursor moves the
     * list in pauseState 3 and wraps on pauseItemCount.
     */
    private static int pauseCursor;

    /**
     * Row count used for the cursor wrap in pauseState 0.
     */
    private static int menuItemCount = 3;
    /**
     * Rows drawn and navigated in the pause sub-menu. It is set to 3 each time that menu opens.
     */
    private static int pauseItemCount;

    // Pause menu labels
    private static final String[] pauseLabels = new String[4];

    /** Set to true when game gets paused (e.g. incoming call). */
    public static boolean gamePaused = false;

    /** Sound toggle state. */
    private static boolean soundOn = true;
    /**
     * Holds the vibration flag read from record 0 and passed to GameAssets.setVibrating().
     * serializeRecord() writes GameAssets.isVibrating() rather than this field.
     */
    private static boolean soundSaved = false;

    /** Boot intro sequence step. */
    private int introStep;

    // Boot screen image references (nulled after use)
    private Image gcImage;
    /**
     * menuBack and menuBackAlt are both loaded from the same resource and drawn together by
     * drawBackground(). menuBack alone fills intro step 3.
     */
    private Image menuBack;
    private Image menuBackAlt;
    private Image langImage1, langImage2, langImage3, langImage4, langImage5;
    /**
     * Language-screen images. run() sets all of these to null as soon as the language is
     * confirmed.
     */
    private Image arrowUp, arrowDown;

    // Font name strings — selected after font loading
    public static String fontMenu;    // normal menu font
    private static String fontSelected;// highlighted/selected font
    public static String fontCaption; // caption/subtitle font
    public static String fontFooter;  // footer text font
    /**
     * All five name fields stay null until loadFonts() has finished every load. An exception in
     * any load skips the assignments.
     */
    private static String fontHint;   // sound/confirm hint font

    /** Creates a new GameScreen. */
    public GameScreen(Midlet midlet) {
        // Only stores the MIDlet. Display setup, resource loading and every screen happen later in
        // run().
        this.midlet = midlet;
    }

    // -----------------------------------------------------------------------
    // Init (resource loading)
    // -----------------------------------------------------------------------

    /**
     * Sets loading progress (0-1000).
     * Negative arg subtracts from current progress.
     * Waits for a frame when crossing a 10% threshold.
     */
    private void setProgress(int value) {
        // A non-negative value only moves the bar forward, except 0, which resets it. A negative
        // value adds its magnitude, so -50 turns 300 into 350. The result is capped at 1000.
        if (value >= 0) {
            if (value == 0 || value > progress) {
                progress = value;
            }
        } else {
            progress -= value;
        }
        if (progress > 1000) progress = 1000;
        // A frame wait happens at 0 and whenever the hundreds digit changes. For example, 250 to
        // 310 compares 2 with 3 and waits, while 310 to 390 does not.
        if (progress == 0 || (progress / 100) != (lastProgress / 100)) {
            // Blocks for as long as another frame is busy or the canvas is hidden, until shutdown()
            // sets paused. The Integer.MAX_VALUE timeout means only a signal on frameLock wakes it,
            // which shutdown() sends.
            while ((busy || hidden) && !paused) {
                await(frameLock, frameReady, Integer.MAX_VALUE);
            }
            waitFrame(progress == 1000 ? System.currentTimeMillis() : 0L);
            // Recording the value only after the wait means the next call compares against the
            // value last drawn.
            lastProgress = progress;
        }
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    /** Shuts down the animation thread and saves data. */
    public final void shutdown() {
        // Only record 0 (sound and vibration) is written here. The table in record 1 is saved on
        // first run, at game end and on exit from the main menu.
        saveRecord(0);
        // Setting paused ends every while (!super.paused) loop at its next check. The two signals
        // wake any thread blocked on frameLock or timerLock so it sees the flag.
        paused = true;
        signal(frameLock, frameReady);
        signal(timerLock, timerReady);
    }

    // -----------------------------------------------------------------------
    // Persistence callbacks
    // -----------------------------------------------------------------------

    public final void readState(int id, boolean rms, DataInputStream dis) {
        // Reads fields in exactly the order serializeRecord() wrote them. Any read failure, such
        // as a short record, propagates unchecked through rethrow().
        try {
            switch (id) {
                case 0: {
                    // RecordStore 0: sound/vibration settings
                    soundOn = dis.readBoolean();
                    mediaListener.setPlaying(soundOn);
                    GameAssets.setVibrating(soundSaved = dis.readBoolean());
                    break;
                }
                case 1: {
                    // RecordStore 1: scores/data
                    dataLoaded = dis.readBoolean();
                    // Without the rms flag only the leading boolean is consumed, and the table
                    // keeps its current values.
                    if (rms) {
                        for (int i = 0; i < 3; i++) {
                            for (int j = 0; j < 2000; j++) {
                                scores[i][j] = dis.readInt();
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final byte[] serializeRecord(int id) {
        try {
            // This is only the initial buffer capacity. Record 1 holds one boolean plus 3 × 2000
            // ints, 24001 bytes, so the stream grows past 6000; record 0 is 2 bytes.
            int size = 6000;
            if (id == 0) size = 192;
            ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
            DataOutputStream dos = new DataOutputStream(bos);
            // An id other than 0 or 1 writes nothing and yields an empty array.
            switch (id) {
                case 0: {
                    // RecordStore 0: sound/vibration settings
                    dos.writeBoolean(soundOn);
                    dos.writeBoolean(GameAssets.isVibrating());
                    break;
                }
                case 1: {
                    // RecordStore 1: scores/data
                    dos.writeBoolean(dataLoaded);
                    for (int i = 0; i < 3; i++) {
                        for (int j = 0; j < 2000; j++) {
                            dos.writeInt(scores[i][j]);
                        }
                    }
                    break;
                }
            }
            // toByteArray() copies the buffer before the streams close. DataOutputStream writes
            // straight through to the array, so no bytes are pending at that point.
            byte[] result = bos.toByteArray();
            dos.close();
            bos.close();
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final void prepareState() {
        // Clears the flag that run() checks after loadRecords(). Unless readState() sets it again
        // from record 1, run() seeds and saves a fresh table.
        dataLoaded = false;
    }

    // -----------------------------------------------------------------------
    // Pause handling
    // -----------------------------------------------------------------------

    public final void hideNotify() {
        super.hideNotify();
        // Only a running game (super.state 4, pauseState 1) that is not already paused is switched
        // to the pause menu. Hiding the canvas during menus or the intro changes nothing here.
        if (super.state == 4 && pauseState == 1 && !gamePaused) {
            textRenderer.selectFont(fontMenu);
            gamePaused = true;
            System.out.println(" gamePaused set to true  1");
            pauseState = 3;
            itemPauseSound = 1;
            itemPauseAbout = 2;
            itemPauseExit = 3;
            pauseItemCount = 4;
            // The assignments that take effect are these: the sound entry is -1, which no cursor
            // matches, so it is hidden. About is row 1, exit is row 2, and three rows are shown.
            itemPauseSound = -1;
            itemPauseAbout = 1;
            itemPauseExit = 2;
            pauseItemCount = 3;
            pauseSub = 0;
            softKeys.clearSoftKeys();
            softKeys.setSoftKeys("OK", null);
            pauseCursor = 0;
            gameCursor = 0;
            // Resuming through the pause menu does not call releaseAll(). run() calls it after the
            // game loop returns, if soundOn is set.
            mediaListener.pauseAll();
        }
    }

    // -----------------------------------------------------------------------
    // Input helpers
    // -----------------------------------------------------------------------

    /** Returns the first action that was pressed this frame, or -1. */
    public static int pollAction() {
        // Checks keys in a fixed priority, so if fire and up are both pressed in one frame, only
        // actionFire is returned. The soft keys rank right after fire.
        if (input.fire.getPresses() != 0) return actionFire;
        if (input.action1.getPresses() != 0) return actionSoftLeft;
        if (input.action2.getPresses() != 0) return actionSoftRight;
        if (input.up.getPresses() != 0) return actionUp;
        if (input.right.getPresses() != 0) return actionRight;
        if (input.down.getPresses() != 0) return actionDown;
        if (input.left.getPresses() != 0) return actionLeft;
        if (input.others[1].getPresses() != 0) return actionSlot1;
        if (input.others[2].getPresses() != 0) return actionSlot2;
        if (input.others[3].getPresses() != 0) return actionSlot3;
        if (input.others[4].getPresses() != 0) return actionSlot4;
        if (input.others[6].getPresses() != 0) return actionSlot6;
        if (input.others[7].getPresses() != 0) return actionSlot7;
        if (input.others[8].getPresses() != 0) return actionSlot8;
        if (input.others[9].getPresses() != 0) return actionSlot9;
        return -1;
    }

    /** Returns the first action currently held down, or -1. */
    public static int pollHeldAction() {
        // Fire and the soft keys are not reported here. Directions win over number slots, so
        // holding up and others[2] together returns actionUp.
        if (input.up.isHeld())    return actionUp;
        if (input.right.isHeld()) return actionRight;
        if (input.down.isHeld())  return actionDown;
        if (input.left.isHeld())  return actionLeft;
        if (input.others[1].isHeld()) return actionSlot1;
        if (input.others[2].isHeld()) return actionSlot2;
        if (input.others[3].isHeld()) return actionSlot3;
        if (input.others[4].isHeld()) return actionSlot4;
        if (input.others[6].isHeld()) return actionSlot6;
        if (input.others[7].isHeld()) return actionSlot7;
        if (input.others[8].isHeld()) return actionSlot8;
        if (input.others[9].isHeld()) return actionSlot9;
        return -1;
    }

    /** Loads an image into the shared image cache at the given slot. */
    public static void loadImage(int slot, String path) {
        try {
            // On IOException the slot keeps whatever it held, so a missing file on a first load
            // leaves a null entry.
            images[slot] = BaseCanvas.loadImage(path);
        } catch (IOException e) {
            // silently ignore missing image
        }
    }

    /** Sets the current font by name. */
    public static void setFont(String fontName) {
        textRenderer.selectFont(fontName);
    }

    /** Draws text using the currently selected font. */
    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        textRenderer.drawString(g, text, x, y, anchor);
    }

    // -----------------------------------------------------------------------
    // Main menu drawing
    // -----------------------------------------------------------------------

    /** Draws the main menu screen for the current mode. */
    private void drawModeScreen(Graphics g) {
        if (mode == 0) {
            // Draw main menu
            drawBackground(g);

            // Rows start at y 160 and step 27 px, so three entries sit at 160, 187 and 214. Anchor
            // 3 is HCENTER|VCENTER, which centres both the bar and its label on the same point.
            int y = 160;
            textRenderer.selectFont(fontMenu);
            for (int i = 0; i < menuCount; i++) {
                Image barImg = (menuCursor == i) ? menuBarHi : menuBar;
                g.drawImage(barImg, gameWidth / 2, y, 3);   // HCENTER|VCENTER
                textRenderer.drawString(g, menuLabels[i], gameWidth / 2, y, 3);
                y += 27;
            }
        } else if (mode == modeSound) {
            // Sound on/off prompt
            drawBackground(g);
            textRenderer.selectFont(fontHint);
            if (language == 0) {
                // Anchor 17 is HCENTER|TOP, so the prompt's top edge sits at mid-screen. Language
                // 3 and any value outside 0 to 4 fall to the last branch.
                textRenderer.drawString(g, "SOUNDS ON?", gameWidth / 2, gameHeight / 2, 17); // HCENTER|TOP
            } else if (language == 2) {
                textRenderer.drawString(g, "ENCENDER SONIDOS?", gameWidth / 2, gameHeight / 2, 17);
            } else if (language == 4) {
                textRenderer.drawString(g, "LIGAR SOM?", gameWidth / 2, gameHeight / 2, 17);
            } else if (language == 1) {
                textRenderer.drawString(g, "SON OUI?", gameWidth / 2, gameHeight / 2, 17);
            } else {
                textRenderer.drawString(g, "TON EIN?", gameWidth / 2, gameHeight / 2, 17);
            }
        } else if (mode == modeAbout) {
            // About text
            drawMessageBox(g, "fntext");
        } else if (mode == modeExit) {
            // Exit confirmation
            drawBackground(g);
            textRenderer.selectFont(fontHint);
            if (language == 0) {
                textRenderer.drawString(g, "ARE YOU SURE?", gameWidth / 2, gameHeight / 2, 17);
            } else if (language == 2) {
                textRenderer.drawString(g, "ESTÁ SEGURO?", gameWidth / 2, gameHeight / 2, 17);
            } else if (language == 4) {
                textRenderer.drawString(g, "VOCÊ TEM CERTEZA?", gameWidth / 2, gameHeight / 2, 17);
            } else if (language == 1) {
                // French and German switch to the font loaded as white, replacing fontHint for
                // this line.
                textRenderer.selectFont("white");
                textRenderer.drawString(g, "ETES-VOUS SÛR?", gameWidth / 2, gameHeight / 2, 17);
            } else {
                textRenderer.selectFont("white");
                textRenderer.drawString(g, "BIST DU SICHER?", gameWidth / 2, gameHeight / 2, 17);
            }
        }
    }

    // -----------------------------------------------------------------------
    // Main menu
    // -----------------------------------------------------------------------

    /** Runs the main menu loop until play is chosen or the app exits. */
    private String runMainMenu() {
        // Puts every key into state 3 on entry, the same value run() sets for its running state.
        input.setAllStates(3);
        menuCursor = 0;
        mode = 0;
        menuTop = 27;

        long frameStart;
        String aboutText = "";

        textRenderer.selectFont(fontMenu);
        super.state = 3;
        super.borderDirty = true;
        softKeys.clearSoftKeys();
        softKeys.setSoftKeys("OK", null);
        menuCount = 4;

        // Build main menu items
            menuCount = 3;
            // Three entries: play at row 0, about at row 1 (the help index), exit at row 2. A
            // language outside 0 to 4 keeps whatever labels were set before.
            itemPlay = 0;
            itemHelp = 1;
            itemExit = 2;
        if(language==0){    
            menuLabels[0] = "PLAY";
            menuLabels[1] = "ABOUT";
            menuLabels[2] = "EXIT";
        }else if(language==1){
                    menuLabels[0] = "JEU";
                menuLabels[1] = "A PROPOS";
                menuLabels[2] = "SORTIE";
        }else if(language==2){
            menuLabels[0] = "JUEGO";
            menuLabels[1] = "ACERCA DE";
            menuLabels[2] = "SALIR";
        }else if(language==3){
            menuLabels[0] = "SPIEL";
            menuLabels[1] = "ÜBER";
            menuLabels[2] = "EXIT";
        }else if(language==4){
            menuLabels[0] = "JOGO";
            menuLabels[1] = "SOBRE";
            menuLabels[2] = "SAIR";
        }
        // Main loop
        while (!super.paused) {
            frameStart = System.currentTimeMillis();
            input.resetAll();

            if (mode == modeIdle) {
                // The cursor wraps: with three rows, up from 0 gives 2 and down from 2 gives 0.
                if (input.up.getPresses() > 0 && --menuCursor < 0) menuCursor = menuCount - 1;
                if (input.down.getPresses() > 0 && ++menuCursor >= menuCount) menuCursor = 0;

                // Fire and the left soft key both confirm. The right soft key is read only in the
                // yes/no prompts, where it means No.
                if (input.fire.getPresses() != 0 || input.action1.getPresses() != 0) {
                    if (menuCursor == itemPlay) {
                        softKeys.clearSoftKeys();
                        // The round is prepared here before the loop exits. run() then moves to
                        // state 2, whose runPauseMenu() starts calling WallGame.update() with
                        // pauseState 1.
                        WallGame.initGame();
                        break;
                    }

                    if (menuCursor ==  itemHelp) {
                        // About sub-menu
                        mode = modeHelp;
                        softKeys.clearSoftKeys();   
                       softKeys.setSoftKeys("OK", null);
                       try {
                        if(language==0){
                          aboutText = new String(readResource("/txt/game1.txt", 1600));
                        }  
                        else if(language ==1){  
                            aboutText = new String(readResource("/txt/game1f.txt", 1600));
                        }else if(language ==2){  
                                aboutText = new String(readResource("/txt/game1s.txt", 1600));
                        }else if(language ==3){  
                                    aboutText = new String(readResource("/txt/game1g.txt", 1600));
                        }else if(language ==4){  
                                aboutText = new String(readResource("/txt/game1p.txt", 1600));

                        }
                       } catch (IOException ex) {    
                          aboutText = "Can't read text file";
                        }
                       
        }

                    if (menuCursor == itemSound  ){
                        // Sound toggle sub-menu
                        mode = modeSound;
                        softKeys.clearSoftKeys();
                        softKeys.setSoftKeys("OK", "NO");
                        input.setAllStates(3);
                        
                    }

                    if (menuCursor == itemExit) {
                        // Exit confirm sub-menu
                        mode = modeExit;
                        softKeys.clearSoftKeys();
                        softKeys.setSoftKeys("OK", "NO");
                    }
                }
            } else if (mode == modeSound) {
                if ((input.fire.getPresses() != 0) || (input.action1.getPresses() != 0)) {
                    // Sound on (Yes)
                    mediaListener.isReady();
                    // Yes marks sound on, sets the player playing and releases the players, then
                    // returns to the list. No pauses all audio instead.
                    soundOn = true;
                    mediaListener.setPlaying(soundOn);
                    if (soundOn) mediaListener.releaseAll();

                    softKeys.clearSoftKeys();
                    softKeys.setSoftKeys("OK", null);
                    mode = modeIdle;
                } else if (input.action2.getPresses() != 0) {
                    // Sound off (No)
                    soundOn = false;
                    mediaListener.pauseAll();

                    softKeys.clearSoftKeys();
                    softKeys.setSoftKeys("OK", null);
                    mode = modeIdle;
                }
            } else if (mode == modeAbout) {
                // Show About text with OK button
                showMessage(" ", aboutText, false,   "OK", null, 0, "fntext");
                mode = modeIdle;
                softKeys.clearSoftKeys();
                softKeys.setSoftKeys("OK", null);
            } else if (mode == modeHelp) {
                // Show Help text with OK button
                showMessage(" ", aboutText, false, "OK", null, 0, "fntext");
                mode = modeIdle;
                softKeys.clearSoftKeys();
                softKeys.setSoftKeys("OK", null);
            } else if (mode == modeExit) {
                if (input.fire.getPresses() != 0 || input.action1.getPresses() != 0) {
                    // The table is saved before the exit message and destroyApp(), so the data is
                    // kept when leaving from the menu.
                    saveRecord(1);    //save records
                    if(language==0){
                        showMessage("Exiting", "\n\n\nExiting...", true , null, null, 10, "fntext");
                    }else if(language==2){
                        showMessage("Salir", "\n\n\nSalir...", true , null, null, 10, "fntext");

                    }else if(language==4){
                        showMessage("Saindo", "\n\n\nSaindo...", true , null, null, 10, "fntext");

                    }else if(language==1){
                        showMessage("Quitter", "\n\n\nQuitter...", true , null, null, 10, "fntext");

                    }else{
                        showMessage("Beendet", "\n\n\nBeendet...", true , null, null, 10, "fntext");

                    }
                   midlet.destroyApp(false);
                    midlet.notifyDestroyed();
                    // After notifyDestroyed() the loop breaks into the same cleanup as the play
                    // path.
                    break;
                } else if (input.action2.getPresses() != 0) {
                    softKeys.clearSoftKeys();
                    softKeys.setSoftKeys("OK", null);
                    mode = modeIdle;
                }
            }

            waitFrame(frameStart);
        }

        // drawContent() has no case for state 0, so it only resets the clip until the next loop
        // sets a state. Audio is paused on both the play and exit paths.
        super.state = 0;
        softKeys.clearSoftKeys();
        mediaListener.pauseAll();
        System.gc();
        return null;
    }

    // -----------------------------------------------------------------------
    // Pause menu
    // -----------------------------------------------------------------------

    /** Draws the game or pause menu screen based on pauseState. */
    private void drawPauseScreen(Graphics g) {
        // The row count and highlight here come from menuCount and menuCursor, the main-menu
        // fields, while the labels come from pauseLabels.
        if (pauseState == 0) {
            // Main pause menu
            drawBackground(g);
            int y = 160;
            textRenderer.selectFont(fontMenu);
            for (int i = 0; i < menuCount; i++) {
                Image barImg = (menuCursor == i) ? menuBarHi : menuBar;
                g.drawImage(barImg, gameWidth / 2, y, 3);
                textRenderer.drawString(g, pauseLabels[i], gameWidth / 2, y, 3);
                y += 27;
            }
        } else if (pauseState == 1) {
            // In game
            WallGame.paint(g);
        } else if (pauseState == 4){
            // No saved drawings notice
            drawBackground(g);
            setFont(fontFooter);
            // Spanish and Portuguese fit on one line at mid-screen. The other two branches split
            // the notice 12 px above and below mid-screen.
            if(language==2){
                drawText(g, "DIBUJOS SIN GUARDAR O SALVAR", gameWidth / 2, gameHeight / 2, 17);
            }else if(language==4){
                drawText(g, "SEM DESENHOS GRAVADOS.", gameWidth / 2, gameHeight / 2, 17);
            }else if(language==1){
                drawText(g, "NE PAS", gameWidth / 2, gameHeight / 2 - 12, 17);
                drawText(g, "ENREGISTRER CROQUIS.", gameWidth / 2, gameHeight / 2 + 12, 17);
            }else{
                drawText(g, "KEINE GESPEICHERTEN", gameWidth / 2, gameHeight / 2 - 12, 17);
                drawText(g, "SKIZZEN.", gameWidth / 2, gameHeight / 2 + 12, 17);
            }
        } else if (pauseState == 2) {
            // About box
            drawMessageBox(g, "fntext");
        } else if (pauseState == 3) {
         // Uses pauseCursor and pauseItemCount, so with three rows the labels at indices 0 to 2
         // appear at 160, 187 and 214.
         if (pauseSub == 0) {
                // Pause sub-menu
                drawBackground(g);
                int y = 160;
                textRenderer.selectFont(fontMenu);
                for (int i = 0; i < pauseItemCount; i++) {
                    Image barImg = (pauseCursor == i) ? menuBarHi : menuBar;
                    g.drawImage(barImg, gameWidth / 2, y, 3);
                    textRenderer.drawString(g, pauseLabels[i], gameWidth / 2, y, 3);
                    y += 27;
                }
            } else if (pauseSub == 1) {
                // Sound on/off confirm
                drawBackground(g);
                textRenderer.selectFont(fontHint);
                if(language==0){
                textRenderer.drawString(g, "SOUNDS ON?", gameWidth / 2, gameHeight / 2, 17);
                }else if(language==2){
                    textRenderer.drawString(g, "ENCENDER SONIDOS?", gameWidth / 2, gameHeight / 2, 17);
                }else if (language==4){
                    textRenderer.drawString(g, "LIGAR SOM?", gameWidth / 2, gameHeight / 2, 17);
                }else if (language==1){
                    textRenderer.drawString(g, "SON OUI?", gameWidth / 2, gameHeight / 2, 17);
                }else {
                    textRenderer.drawString(g, "TON EIN?", gameWidth / 2, gameHeight / 2, 17);
                }
            } else if (pauseSub == 2) {
                // About box
                drawMessageBox(g, "fntext");
            } else if (pauseSub == 3) {
                // Exit confirm
                drawBackground(g);
                // This uses fontSelected, while the main-menu confirmation uses fontHint. French
                // and German replace both with white.
                textRenderer.selectFont(fontSelected);
                if(language==0){
                textRenderer.drawString(g, "ARE YOU SURE?", gameWidth / 2, gameHeight / 2, 17);    
                }else if(language==2){
                textRenderer.drawString(g, "ESTÁ SEGURO?", gameWidth / 2, gameHeight / 2, 17);
                }else if(language==4){
                textRenderer.drawString(g, "VOCÊ TEM CERTEZA?", gameWidth / 2, gameHeight / 2, 17);
                }else if(language==1){
                    textRenderer.selectFont("white");
                    textRenderer.drawString(g, "ETES-VOUS SÛR?", gameWidth / 2, gameHeight / 2, 17);
                }else{
                    textRenderer.selectFont("white");
                    textRenderer.drawString(g, "BIST DU SICHER?", gameWidth / 2, gameHeight / 2, 17);
                }
            }
        }
    }

    /** Runs the game and its pause menu. Always returns 0. */
    private int runPauseMenu() {
        // Starts directly in the running game (pauseState 1) and sets state 4 so that
        // drawContent() delegates to drawPauseScreen().
        pauseState = 1;
        gameCursor = 0;
        super.state = 4;
        super.borderDirty = true;

        softKeys.clearSoftKeys();
        softKeys.setSoftKeys("OK", null);

        // Build pause menu items
       if(language==0){ 
                pauseLabels[0] = "RESUME";
                pauseLabels[1] = "ABOUT";
                pauseLabels[2] = "EXIT";
            }else if(language==1){
                pauseLabels[0] = "RECOMMENCER";
                pauseLabels[1] = "A PROPOS";
                pauseLabels[2] = "SORTIE";
            }else if(language==2){
                pauseLabels[0] = "RESUME";
                pauseLabels[1] = "ACERCA DE";
                pauseLabels[2] = "SALIR";
            }else if(language==3){
                pauseLabels[0] = "WEITER";
                pauseLabels[1] = "ÜBER";
                pauseLabels[2] = "EXIT";
            }else if(language==4){
                pauseLabels[0] = "CONTINUAR";
                pauseLabels[1] = "SOBRE";
                pauseLabels[2] = "SAIR";
            }

        // Filled when About is chosen in the sub-menu, then shown on the following frame by
        // pauseSub 2.
        String aboutText = "";

        while (!super.paused) {
            long frameStart = System.currentTimeMillis();
            input.resetAll();

            if (pauseState == 0) {
                if (input.down.getPresses() > 0) {
                    // gameCursor wraps on menuItemCount, which is 3, so down from 2 returns to 0.
                    if (++gameCursor >= menuItemCount) gameCursor = 0;
                }
                if (input.up.getPresses() > 0) {
                    if (--gameCursor < 0) gameCursor = menuItemCount - 1;
                }
                if (input.fire.getPresses() != 0 || input.action1.getPresses() != 0) {
                    // Row 2 leaves the loop and falls through to the cleanup below. Row 0 starts a
                    // new round with WallGame.initGame() and returns to the running state.
                    if (gameCursor == 2) {  //exit
                        softKeys.clearSoftKeys();

                        break;
                    }
                    if (gameCursor == 0) {  //resume
                        pauseState = 1;
                        softKeys.clearSoftKeys();
                        WallGame.initGame();
                    }
                }
            } else if (pauseState == 1) {
                // Game running
                softKeys.clearSoftKeys();
                // update() runs one game step per frame. -1 ends the round, -2 opens the pause
                // menu, and any other value keeps playing.
                int result =  WallGame.update();

                if (result == -1) {
                    // On game end the game's images are released and the table saved before the
                    // loop exits. run() then returns to the main menu.
                    WallGame.releaseImages();
                    saveRecord(1);    //save records
                    softKeys.clearSoftKeys();
                    break;
                } else if (result == -2) {
                    // Open pause menu
                    pauseState = 3;
                    // Same setup as hideNotify(): after the overwrites the menu has three rows,
                    // with about at 1 and exit at 2. The sound entry at -1 matches no cursor.
                    itemPauseSound = 1;
                    itemPauseAbout = 2;
                    itemPauseExit = 3;
                    pauseItemCount = 4;
                    pauseItemCount = 3;
                    itemPauseSound = -1;
                    itemPauseAbout = 1;
                    itemPauseExit = 2;
                    pauseSub = 0;
                    softKeys.clearSoftKeys();
                    softKeys.setSoftKeys("OK", null);
                    pauseCursor = 0;
                    gameCursor = 0;
                    gamePaused = true;
                    System.out.println(" gamePaused set to true  2");
                }
            } else if (pauseState == 2) {
                // About box
                showMessage("  ", aboutText, false, "OK", null, 0, "fntext");
                // After the about box the flow lands in pauseState 0, the list moved by
                // gameCursor.
                pauseState = 0;
                softKeys.clearSoftKeys();
                softKeys.setSoftKeys("OK", null);
            } else if (pauseState == 3) {
                if (pauseSub == 0) {
                    // Pause sub-menu input
                    if (input.down.getPresses() > 0) {
                        // pauseCursor wraps on pauseItemCount: with 3 rows, up from 0 gives 2.
                        if (++pauseCursor >= pauseItemCount) pauseCursor = 0;
                    }
                    if (input.up.getPresses() > 0) {
                        if (--pauseCursor < 0) pauseCursor = pauseItemCount - 1;
                    }
                    if (input.fire.getPresses() != 0 || input.action1.getPresses() != 0) {
                        // Row 0 always resumes. The later tests compare against the item indices,
                        // so with the sound entry at -1 only rows 1 and 2 open a sub-screen.
                        if (pauseCursor == 0) {
                            // Resume
                            softKeys.clearSoftKeys();
                            pauseState = 1;
                            setFont(fontFooter);
                            gamePaused = false;
                            System.out.print("resume gamePaused set to false");

                        }
                        if (pauseCursor == itemPauseSound) {
                            pauseSub = 1;
                            softKeys.clearSoftKeys();
                            softKeys.setSoftKeys("OK", "NO");
                        } else if (pauseCursor == itemPauseAbout) {
                            System.out.println("A");
                            pauseSub = 2;
                            System.out.println("gcpState set to About " + pauseSub);
                            // About box
                            softKeys.clearSoftKeys();
                            softKeys.setSoftKeys("OK", null);
                            try {
                                if(language==0){
                                      aboutText = new String(readResource("/txt/game1.txt", 1600));
                                  }  
                                  else if(language ==1){  
                                      aboutText = new String(readResource("/txt/game1f.txt", 1600));
                                  }else if(language ==2){  
                                          aboutText = new String(readResource("/txt/game1s.txt", 1600));
                                  }else if(language ==3){  
                                              aboutText = new String(readResource("/txt/game1g.txt", 1600));
                                  }else if(language ==4){  
                                          aboutText = new String(readResource("/txt/game1p.txt", 1600));
            
                                  }
                                 } catch (IOException ex) {    
                                    aboutText = "Can't read text file";
                                  }
                        } else if (pauseCursor == itemPauseExit) {
                            System.out.println("Q");
                            pauseSub = 3;
                            System.out.println("gcpState set to Confirn " + pauseSub);
                            // Exit confirm
                            softKeys.clearSoftKeys();
                            softKeys.setSoftKeys("OK", "NO");
                        }
                    }
                } else if (pauseSub == 1) {
                    // Sound confirm
                    if (input.fire.getPresses() != 0 || input.action1.getPresses() != 0) {
                        // Sound on sets the player playing but, unlike the main menu, does not
                        // call releaseAll() here.
                        mediaListener.isReady();
                        soundOn = true;
                        mediaListener.setPlaying(soundOn);
                        softKeys.clearSoftKeys();
                        pauseSub = 0;
                        softKeys.setSoftKeys("OK", null);
                    } else if (input.action2.getPresses() != 0) {
                        soundOn = false;
                        mediaListener.pauseAll();
                        pauseSub = 0;
                        softKeys.clearSoftKeys();
                        softKeys.setSoftKeys("OK", null);
                    }
                } else if (pauseSub == 2) {
                    // About box
                    System.out.println("AAA" + aboutText);
                    showMessage("  ", aboutText, false, "OK", null, 0, "fntext");
                    pauseSub = 0;
                    softKeys.clearSoftKeys();
                    softKeys.setSoftKeys("OK", null);
                } else if (pauseSub == 3) {
                    System.out.println("QQ");
                    // Exit confirm
                   if (input.fire.getPresses() != 0 || input.action1.getPresses() != 0) {
                        // Confirming exit returns at once and skips the cleanup after the loop.
                        // super.state stays 4 until runMainMenu() sets it to 3.
                        softKeys.clearSoftKeys();
                        softKeys.setSoftKeys("OK", null);
                        pauseState = 0;
                        WallGame.releaseImages();
                        gamePaused = false;
                        return 0;
                    } else if (input.action2.getPresses() != 0) {
                        softKeys.clearSoftKeys();
                        softKeys.setSoftKeys("OK", null);
                        pauseSub = 0;
                    }
                }
            }

            waitFrame(frameStart);
        }

         // Reached when the loop breaks on game end, on row 2 of pauseState 0, or once paused is
         // set.
         super.state = 0;
        softKeys.clearSoftKeys();
        System.gc();
        return 0;
    }

    // -----------------------------------------------------------------------
    // Draw content (delegates by super.state)
    // -----------------------------------------------------------------------

    public final void drawContent(Graphics g) {
        try {
            // Dispatches on super.state. States 0, 5, 7, 8 and any other value draw nothing here.
            switch (super.state) {
                case 1:
                    // Message box
                    drawMessageBox(g, "fntext");
                    break;
                case 2:
                    // Loading screen / intro sequence
                    // Clear background for sub-steps 0-3
                    if ((introStep < 4)) {
                        g.setColor(0);
                        g.fillRect(0, 0,viewWidth,viewHeight);
                    }
                    switch (introStep) {
                        case 0:
                            // Language selection
                            if(language == 0){
                                g.drawImage(langImage1, centerX, centerY, 3);
                            }else if(language == 1){
                                g.drawImage(langImage2, centerX, centerY, 3);
                            }else if(language==2){
                                g.drawImage(langImage3, centerX, centerY, 3);
                            }else if(language==3){
                                g.drawImage(langImage4, centerX, centerY, 3);
                            }else if(language==4){
                                g.drawImage(langImage5, centerX, centerY, 3);
                            }
                            
                            // The arrows sit halfway between top and centre and halfway between
                            // centre and bottom. With centerY 160, for example, they land at 80
                            // and 240.
                            g.drawImage(arrowUp, centerX, centerY/2, 3);
                            g.drawImage(arrowDown, centerX, centerY + centerY/2, 3);                            
                            break;
                        case 1:
                            //sound on off
                            textRenderer.selectFont("white");
                            if(language==0){
                            drawText(g, "SOUNDS ON?", gameWidth / 2, gameHeight / 2, 17);
                            }else if(language == 2){
                            drawText(g, "SONIDOS ON?", gameWidth / 2, gameHeight / 2, 17);
                            }else if(language == 4){
                            drawText(g, "LIGAR SOM?", gameWidth / 2, gameHeight / 2, 17);
                            }else if(language == 1){
                            drawText(g, "SON OUI?", gameWidth / 2, gameHeight / 2, 17);
                            }else{
                            drawText(g, "TON EIN?", gameWidth / 2, gameHeight / 2, 17);
                            }
                            break;
                            
                        case 2:
                            // run() sets gcImage to null when the intro reaches step 4.
                            g.drawImage(gcImage, centerX, centerY, 3);
                            break;
                        case 3:
                           // Anchor 20 is TOP|LEFT, so the background is drawn from the origin.
                           g.drawImage(menuBack, 0, 0, 20);
                                break;
                        case 4:
                            // Loading text
                              g.setColor(0);
                              textRenderer.selectFont("white");
                              // Anchor 33 is HCENTER|BOTTOM, so the text ends at two thirds of the
                              // view height.
                              int y = 0 + viewHeight * 2 / 3;
                              g.fillRect(0, 0, viewWidth, viewHeight);
                              // "Loading..." text
                          drawText(g, "Loading...", viewWidth / 2, y, 33);

                                break;
                    }
                    break;
                case 3:
                    // Main menu
                    drawModeScreen(g);
                    break;
                case 4:
                    // Game and pause screen
                    drawPauseScreen(g);
                    break;
                case 6: {
                    // Loading bar screen
                    g.setColor(0);
                    g.fillRect(0, 0, viewWidth, viewHeight);

                    int y = viewHeight * 2 / 3;
                    textRenderer.selectFont("white");
                    drawText(g, "Loading...", viewWidth / 2, y, 33);

                    // Progress bar (100px wide, 5px tall)
                    int barY = y + 3;
                    int barMaxW = 100;
                    g.setColor(0xFF0000);
                    // The bar width is progress scaled to 100 px, so 450 gives 45 px. The white
                    // outline is drawn after the red fill, so it stays visible at full width.
                    g.fillRect(viewWidth / 2 - 50, barY, progress * barMaxW / 1000, 5);
                    g.setColor(0xFFFFFF);
                    g.drawRect(viewWidth / 2 - 50, barY, barMaxW, 5);
                    break;
                }
                case 9:
                case 10: {
                    // Load screen (black fill)
                    g.setColor(0);
                    textRenderer.selectFont("white");
                    g.fillRect(0, 0, viewWidth, viewHeight);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure in one frame does not stop
            // painting, and the clip is still reset below.
            e.printStackTrace();
        }
        // Reset clip to full screen
        g.setClip(0, 0, gameWidth, gameHeight);
    }

    // -----------------------------------------------------------------------
    // Main run() entry point
    // -----------------------------------------------------------------------

    public final void run() {
        // Everything that follows, from setup through the menu and game loops, runs on this thread
        // until paused is set.
        Thread.yield();
        Display.getDisplay(midlet).setCurrent(this);

        // Initialise base class
        initialize("kong");

        // Load fonts
        textRenderer.setFontData(GameAssets.fontParams, 16);
        // white is loaded separately from loadFonts(). The loading, intro and confirmation screens
        // select it by name.
        textRenderer.loadFont("white", 0, -1, 0);

        // Load soft keys
        softKeys.loadSoftKeyImages(this);

        // Init audio
        mediaListener.stopAll();
        // Sound starts off. It is turned on only by a Yes answer in one of the sound prompts.
        soundOn = false;

        display = Display.getDisplay(midlet);
        long frameStart;
        // dataLoaded, checked just below, decides whether the table counts as restored from record
        // 1.
        loadRecords(1, true);

        // Default scores if data not present
        if (!dataLoaded) {
            // On first run the first entry of each of the three rows is set to -1. The flag is
            // then set and the table saved, so the next start finds record 1.
            scores[0][0] = -1;
            scores[1][0] = -1;
            scores[2][0] = -1;
            dataLoaded = true;
            saveRecord(1);
        }

        loadFonts();

        // running state
        input.setAllStates(3);

        try {
        main:
        for (int state = 0; !super.paused; ) {
            switch (state) {
                case 0: {
                    // Boot / intro sequence
                    {
                        if (super.paused) break main;

                        // State 9 shows a blank screen while the boot images load. setProgress(0)
                        // waits for that frame.
                        super.state = 9;
                        backColor = 0x404040;
                        borderDirty = true;

                        // Initial load progress
                        setProgress(0);

                        // Load boot graphics
                        Runtime rt = Runtime.getRuntime();
                        System.gc();
                        rt.totalMemory();

                        // All images load in one try block. An IOException leaves the failing
                        // image and every later one null, and only prints a message.
                        try {

                            gcImage = BaseCanvas.loadImage("/base/gc.png");

                            menuBack = BaseCanvas.loadImage("/base/menuback.png");
                            menuBackAlt =BaseCanvas.loadImage("/base/menuback.png");
                            langImage1 = BaseCanvas.loadImage("/base/lang1.png");
                            langImage2 = BaseCanvas.loadImage("/base/lang2.png");
                            langImage3 = BaseCanvas.loadImage("/base/lang3.png");
                            langImage4 = BaseCanvas.loadImage("/base/lang4.png");
                            langImage5 = BaseCanvas.loadImage("/base/lang5.png");
                            arrowUp = BaseCanvas.loadImage("/base/arrowu.png");
                            arrowDown = BaseCanvas.loadImage("/base/arrowd.png");
                            menuBar = BaseCanvas.loadImage("/base/menubar.png");
                            menuBarHi = BaseCanvas.loadImage("/base/menubarhi.png");
                            
                            
                        } catch (IOException e) {
                            System.out.println("init load err");
                        }

                        // Jumping to 1000 crosses a hundreds boundary, so setProgress() waits for
                        // a frame before the intro starts.
                        setProgress(1000);
                        super.state = 2;
                        softKeys.clearSoftKeys();


                        if(showIntro){
                            introStep = 0;
                            softKeys.setSoftKeys("OK",null);

                        }else{
                            // Without the intro, the language and sound screens are skipped and
                            // the timed splashes start at once.
                            introStep = 2;
                        }
                        
                        // Intro sequence — cycle through introStep steps
                        long timer = System.currentTimeMillis();

                        // Steps 2 and 3 advance on time measured from timer, which is restamped at
                        // each step change. Steps 0 and 1 wait for keys.
                        while (!super.paused && introStep < 4) {
                            frameStart = System.currentTimeMillis();
                            input.resetAll();

                            if (introStep == 1) {
                                // Sound on/off prompt
                                 if ((input.fire.getPresses() != 0) || (input.action1.getPresses() != 0)) {
                                    // Both answers call isReady(). Only Yes sets the player
                                    // playing and releases the players.
                                    mediaListener.isReady();
                                    soundOn = true;
                                    mediaListener.setPlaying(soundOn);
                                     if (soundOn) mediaListener.releaseAll();
                                    softKeys.clearSoftKeys();
                                      introStep++;
                                    timer = System.currentTimeMillis();
                                } else if (input.action2.getPresses() != 0) {

                                    mediaListener.isReady();
                                    soundOn = false;
                                    timer = System.currentTimeMillis();
                                    softKeys.clearSoftKeys();

                                       introStep++;
                                }

                            } else if (introStep == 0) {
                                    // Language selection
                                     if ((input.fire.getPresses() != 0) || (input.action1.getPresses() != 0)) {
                                        langImage1 = null;
                                        langImage2 = null;
                                        langImage3 = null;
                                        langImage4 = null;
                                        langImage5 = null;
                                        arrowUp = null;
                                        arrowDown = null;
                                        softKeys.clearSoftKeys();
                                        // Confirming the language frees its images and goes
                                        // straight to the first timed splash, step 2.
                                        introStep = 2;
                                        timer = System.currentTimeMillis();
                                    }else if ((input.up.getPresses() != 0)) {
                                     // The language moves by two and wraps: up from 0 gives 4, and
                                     // down from 4 gives 6, which resets to 0. The cycle is
                                     // therefore 0, 2, 4.
                                     if((language-=2)<0){
                                             language = 4;
                                         }
                                  }else if ((input.down.getPresses() != 0)) {
                                     if((language+=2)>=5){
                                             language = 0;
                                         }
                                    } 
                                }else {
                                // Step 2 lasts over 3000 ms and step 3 over 1000 ms. For example,
                                // a frame starting 3001 ms after the stamp moves step 2 to 3.
                                long duration = 3000L;
                                if (introStep == 3) duration = 1000L;
                                if (frameStart - timer > duration) {
                                    introStep++;
                                    timer = System.currentTimeMillis();
                                    if (introStep == 4) {
                                        // Leaving at step 4 frees the splash image. The break
                                        // skips waitFrame() for this last frame.
                                        gcImage = null;
                                        break;
                                    }
                                }
                            }

                            waitFrame(frameStart);
                        }

                        System.gc();
                    }

                    // Continue with the main menu
                    state = 1;
                    continue;
                }
                case 1: {
                    // Main menu
                    runMainMenu();
                    softKeys.clearSoftKeys();
                    // If paused was set during the menu, state stays 1 and the for condition ends
                    // the loop.
                    if (!super.paused) {
                        state = 2;
                    }
                    continue;
                }
                case 2: {
                    // Game and pause menu
                    runPauseMenu();
                    softKeys.clearSoftKeys();
                    // Players are released again if sound is on, since runMainMenu() paused all
                    // audio when it left for the game.
                    if (soundOn) mediaListener.releaseAll();
                    state = 1;
                    continue;
                }
                default:
                    continue;
            }
        }
        } catch (Exception e) {
            // Any exception in boot or the loops is printed, and run() then ends.
            e.printStackTrace();
        }
    }

    /**
     * Draws menuBack and then menuBackAlt, both TOP|LEFT at the origin, so the second covers the
     * first wherever it is opaque.
     */
    private void drawBackground(Graphics g) {
        g.drawImage(menuBack, 0, 0, 20);
        g.drawImage(menuBackAlt, 0,0, 20);
    }

    private void loadFonts() {
        // Colours are 0xRRGGBB ints: 16777215 is 0xFFFFFF and 16776960 is 0xFFFF00. An exception
        // in any load skips the name assignments below and prints a message.
        System.gc();
        try {    
        	textRenderer.loadFont("wht15", 3, 16777215, 0);
            textRenderer.loadFont("yel15", 3, 16776960, 0);
            textRenderer.loadFont("wht12", 2, 16777215, 0);
            textRenderer.loadFont("yel12", 2, 16776960, 0);
            textRenderer.loadFont("grn12", 2, 2141696, 0);
            textRenderer.loadFont("wht9", 1, 16777215, 0);
            textRenderer.loadFont("yel9", 1, 16776960, 0);
            textRenderer.loadFont("grn9", 1, 2141696, 0);
            textRenderer.loadFont("fntext", 0, 16777215, 0);

            fontMenu = "wht15";// big and white
            fontSelected = "yel15";// big and yellow
            fontCaption = "wht9";
            fontFooter = "wht9";
            fontHint = "yel9"; // small and yellow
            // fontFooter stays selected for whatever draws next without choosing a font.
            textRenderer.selectFont(fontFooter);          

        } catch (Exception ex) {
            System.err.println("init2 exception at " + this.progress + '%');
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Callers write throw rethrow(t). T is inferred as RuntimeException, so no checked
        // exception needs declaring, and the erased cast lets the original throwable propagate
        // unchanged. The method never returns normally.
        throw (T) thrown;
    }
}

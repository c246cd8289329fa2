/*
 * Runs the game's front-end menus on a full-screen GameCanvas. runMenu repeats handleInput and
 * repaint every 150 ms until exitRequested is set, either by choosing a difficulty or on the exit
 * path. screenState picks both the row of menuItems that paint draws and how handleInput reacts to
 * fire. Choosing a language calls loadStrings, which fills rows 1 to 6, the static labels and
 * Game.playerStrip. keyPressed only raises flags or jumps back to the main menu; the next
 * handleInput call consumes them. The sound and vibration toggles live in a static array that is
 * loaded from Settings in the constructor and written back on exit.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class MenuCanvas extends GameCanvas {

    private MIDlet midlet;

    Random random = new Random();
    /**
     * screenState is also the row index into menuItems; main-menu entry i leads to state i + 2.
     */
    int screenState = 0; // 0 - select language, 1 - main menu
    /**
     * On the language screen this index becomes langChoice (0 to 4); on the text pages it moves
     * together with scrollOffset but draws nothing.
     */
    int selectedIndex;

    // 0-languages, 1-main menu, 2-difficulty, 3-options, 4/5-text pages, 6-message
    String[][] menuItems;
    Image bgImage = null;
    Image cursorImage = null;
    Image flagsImage = null;
    Image logoImage = null;
    Image crossImage = null;
    Image eyesImage = null;
    Image backArrow = null;
    Image selectArrow = null;

    /**
     * The first wrapped line shown on text pages; paint clamps it to the range 0 to scrollMax - 5.
     */
    int scrollOffset = 0;
    /**
     * Replaced by the line count that drawWrappedText returns on each text-page paint, so the
     * clamp in paint uses the count from the previous paint.
     */
    int scrollMax = 1;
    int textVariant;  // selects which of the two texts the message screen shows
    boolean selectPressed = false;  // set by keyPressed(), consumed by handleInput()

    // Options
    public static boolean[] optionValues = new boolean[]{true, true};
    /**
     * Set by the difficulty screen: row 0 gives true, row 1 gives false.
     */
    public static boolean hardMode;

    /* True when the menu loop should stop */
    private boolean exitRequested = false;

    /**
     * 0-English, 1-French, 2-Spanish, 3-German, 4-Italian
     */
    private int langChoice;

    public static boolean isSoundOn() {
        return optionValues[0];
    }

    public static boolean isVibrationOn() {
        return optionValues[1];
    }

    /**
     * Captured only while the language screen is painted; drawWrappedText draws through this
     * field, so the language screen must have been painted before any text page.
     */
    private Graphics graphics;
    /**
     * Both are set by loadStrings for the chosen language; playerName also becomes the fifth
     * main-menu entry.
     */
    public static String weaponLabel, playerName;

    public void paint(Graphics g) {
        // The clip is reset first because the text-page branch narrows it during drawing.
        g.setClip(0, 0, getWidth(), getHeight());
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);
        g.setColor(0xffffff);
        int count = 0;
        if (screenState == 0) {
            this.graphics = g;
            // These placeholder labels are never drawn, because the flags image shows the
            // languages. They make five entries non-empty, which bounds the cursor in handleInput
            // to indexes 0 to 4. Before the first paint the row is empty, and the down key cannot
            // move the cursor.
            menuItems[0][0] = "1";
            menuItems[0][1] = "2";
            menuItems[0][2] = "3";
            menuItems[0][3] = "4";
            menuItems[0][4] = "5";

            g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(flagsImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The cursor steps 21 pixels per language; index 2 puts it at y = 92.
            g.drawImage(cursorImage, 30, 50 + selectedIndex * 21,
                    Graphics.TOP | Graphics.LEFT);
            // Returning here keeps the logo and the worm eyes off the language screen.
            return;
        } else {
            g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(eyesImage, 52, 77, Graphics.TOP | Graphics.LEFT);

        }
        if (screenState == 4 || screenState == 5) {
            g.setColor(0x2211BB);
            g.fillRect(5, 45, getWidth() - 10, getHeight() - 45 - 20);
            g.setColor(0xEEEEEE);
            g.drawRect(5, 45, getWidth() - 10, getHeight() - 45 - 20);

            // With scrollMax = 12 the offset is capped at 7. The lower clamp runs second, so when
            // scrollMax is below 5 the offset ends at 0 rather than going negative.
            if (scrollOffset > scrollMax - 5) {
                scrollOffset = scrollMax - 5;
            }
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }

            g.setColor(0xffffff);
            // The up and down triangles appear only when there are lines above or below the
            // current window.
            if (scrollOffset > 0) {
                g.fillTriangle(getWidth() - 20, 60, getWidth() - 10, 60, getWidth() - 15, 55);
            }
            if (scrollOffset < scrollMax - 5) {
                g.fillTriangle(getWidth() - 20, getHeight() - 33, getWidth() - 10, getHeight() - 33, getWidth() - 15, getHeight() - 28);
            }

            // The clip is set to the inside of the box, so lines that run past its bottom edge are
            // cut off.
            g.setClip(5, 48, getWidth() - 10, getHeight() - 48 - 21);
            // This draws outlined, left-aligned text at 15 pixels per line, showing up to 50 lines
            // after skipping scrollOffset lines.
            scrollMax = drawWrappedText(menuItems[screenState][0], font, 10, 48, getWidth() - 15, 50, scrollOffset, 15, 0);
            g.setClip(0, 0, getWidth(), getHeight());

            g.setColor(0xffffff);
            g.drawImage(backArrow, getWidth() - 7, getHeight() - 3,
                    Graphics.BOTTOM | Graphics.RIGHT);

        } else if (screenState == 6) {
            // The message screen pins the selection to 1.
            selectedIndex = 1;
            // textVariant 0 shows column 2 and any other value shows column 3. The text is split
            // at its first '&' into columns 0 and 1; "Ready&Go" gives "Ready" and "Go". With no
            // '&', column 1 keeps whatever it held before.
            if (textVariant == 0) {
                String message = menuItems[6][2];
                if (message.indexOf("&") != -1) {
                    menuItems[6][0] = message.substring(0, message.indexOf("&"));
                    menuItems[6][1] = message.substring(message.indexOf("&") + 1, message.length());
                } else {
                    menuItems[6][0] = message;
                }
            } else {
                String message = menuItems[6][3];
                if (message.indexOf("&") != -1) {
                    menuItems[6][0] = message.substring(0, message.indexOf("&"));
                    menuItems[6][1] = message.substring(message.indexOf("&") + 1, message.length());
                } else {
                    menuItems[6][0] = message;
                }
            }
            // Four black copies are drawn one pixel left, up, right and down, then a white copy
            // goes on top, which gives each line an outline.
            g.setColor(0x000000);
            g.drawString(menuItems[6][0], 4, 60, Graphics.TOP | Graphics.LEFT);
            g.drawString(menuItems[6][0], 5, 59, Graphics.TOP | Graphics.LEFT);
            g.drawString(menuItems[6][0], 6, 60, Graphics.TOP | Graphics.LEFT);
            g.drawString(menuItems[6][0], 5, 61, Graphics.TOP | Graphics.LEFT);
            if (menuItems[6][1] != null) {
                g.drawString(menuItems[6][1], 4, 75, Graphics.TOP | Graphics.LEFT);
                g.drawString(menuItems[6][1], 5, 74, Graphics.TOP | Graphics.LEFT);
                g.drawString(menuItems[6][1], 6, 75, Graphics.TOP | Graphics.LEFT);
                g.drawString(menuItems[6][1], 5, 76, Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(0xffffff);
            g.drawString(menuItems[6][0], 5, 60, Graphics.TOP | Graphics.LEFT);
            if (menuItems[6][1] != null) {
                g.drawString(menuItems[6][1], 5, 75, Graphics.TOP | Graphics.LEFT);
            }

            g.drawImage(backArrow, getWidth() - 7, getHeight() - 3,
                    Graphics.BOTTOM | Graphics.RIGHT);

        } else {
            // Counts the non-empty entries of the current row; only the first count entries are
            // drawn, so entries must be filled from column 0 without gaps.
            if (count == 0) {
                for (int i = 0; i < menuItems[screenState].length; i++) {
                    if (menuItems[screenState][i] == null || menuItems[screenState][i].equals("")) {
                        continue;
                    }
                    count++;
                }
            }

            for (int i = 0; i < count; i++) {
                // The options screen adds a checkbox at x = 75 on each row and draws the cross
                // image inside it when that option is on.
                if (screenState == 3) {
                    g.setColor(0xffffff);
                    g.fillRect(75, 63 + i * 15, 10, 10);
                    g.setColor(0x000000);
                    g.drawRect(75, 63 + i * 15, 10, 10);
                    if (i == 0 && isSoundOn()) {
                        g.drawImage(crossImage, 76, 64 + i * 15,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    if (i == 1 && isVibrationOn()) {
                        g.drawImage(crossImage, 76, 64 + i * 15,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    g.setColor(0xffffff);
                    g.drawImage(backArrow, getWidth() - 8, getHeight() - 5,
                            Graphics.BOTTOM | Graphics.RIGHT);
                }
                // Same outline technique as the message screen, 15 pixels per row starting at y =
                // 60.
                g.setColor(0x000000);
                g.drawString(menuItems[screenState][i], 4, 60 + i * 15, Graphics.TOP | Graphics.LEFT);
                g.drawString(menuItems[screenState][i], 5, 60 + i * 15 - 1, Graphics.TOP | Graphics.LEFT);
                g.drawString(menuItems[screenState][i], 6, 60 + i * 15, Graphics.TOP | Graphics.LEFT);
                g.drawString(menuItems[screenState][i], 5, 60 + i * 15 + 1, Graphics.TOP | Graphics.LEFT);
                // The selected row is drawn yellow and the others white.
                if (i == selectedIndex) {
                    g.setColor(0xffff00);
                    g.drawString(menuItems[screenState][i], 5, 60 + i * 15, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(0xffffff);
                    g.drawString(menuItems[screenState][i], 5, 60 + i * 15, Graphics.TOP | Graphics.LEFT);
                }
                if (screenState == 2) {
                    g.setColor(0xffffff);
                    g.drawImage(backArrow, getWidth() - 8, getHeight() - 5,
                            Graphics.BOTTOM | Graphics.RIGHT);
                }
                if (screenState != 6) {
                    g.setColor(0xffffff);
                    g.drawImage(selectArrow, 8, getHeight() - 5,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * Keys are ignored on the language screen. Key code -6 sets selectPressed on every screen
     * except the message screen. Key code -7 returns to the main menu from any other state and
     * resets the selection.
     */
    public void keyPressed(int keyCode) {
        if (screenState == 0) {
        } else {
            if (screenState != 6) {
                if (keyCode == -6) {
                    selectPressed = true;
                }
            }
            switch (keyCode) {
                case -7:
                    if (screenState != 1) {
                        screenState = 1;
                        selectedIndex = 0;
                    }
                    break;
            }
        }
    }

    /**
     * First keeps the music in step with the sound option. It stops Game.player when the player is
     * started and sound is off, and starts it when the player is prefetched and sound is on;
     * exceptions from either call are ignored.
     */
    public void handleInput() {
        //audio turns on/off
        if (!isSoundOn()) {
            // Music stops when sound is off and restarts when turned back on.
            if (Game.player.getState() == Player.STARTED) {
                try {
                    Game.player.stop();
                } catch (Exception e) {
                }
            }
        } else if (Game.player.getState() == Player.PREFETCHED) {
            try {
                Game.player.start();
            } catch (Exception e) {
            }
        }

        // The cursor bound comes from the non-empty entries of the current row. The main menu has
        // five, so the selection ranges from 0 to 4. Text pages fill only column 0, so there the
        // selection stays at 0 while scrollOffset changes.
        int count = 0;
        for (int i = 0; i < menuItems[screenState].length; i++) {
            if (menuItems[screenState][i] == null || menuItems[screenState][i].equals("")) {
                continue;
            }
            count++;
        }

        // Only one action is handled per tick, with down taking priority over up and up over fire.
        int keys = getKeyStates();
        if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
            scrollOffset++;
            if (selectedIndex < count - 1) {
                selectedIndex++;
            }
        } else if ((keys & GameCanvas.UP_PRESSED) != 0) {
            scrollOffset--;
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if ((keys & GameCanvas.FIRE_PRESSED) != 0 || selectPressed) {
            switch (screenState) {
                case 0:

                    // loadStrings must run before the main menu is painted, because it fills the
                    // rows that the menu draws.
                    langChoice = selectedIndex;
                    loadStrings();
                    selectedIndex = 0;
                    screenState = 1;
                    break;
                case 1:
                    // With six columns, length - 2 is 4. Choosing the fifth entry (column 4, which
                    // holds playerName) therefore saves the toggles and ends the application.
                    if (selectedIndex == menuItems[screenState].length - 2) {
                        try {
                            if (optionValues[0]) {
                                Settings.setInt("worms.setup.sound", 1);
                            } else {
                                Settings.setInt("worms.setup.sound", 0);
                            }
                            if (optionValues[1]) {
                                Settings.setInt("worms.setup.vibration", 1);
                            } else {
                                Settings.setInt("worms.setup.vibration", 0);
                            }
                            // All writes share one try block, so any exception skips the remaining
                            // writes and the save, with no report.
                            Settings.save();
                        } catch (Exception e) {
                        }

                        // Setting the flag stops the runMenu loop in addition to calling
                        // destroyApp.
                        exitRequested = true;

                        Worms.midlet.destroyApp(true);

                        break;
                    } else {
                        // Entries 0 to 3 map to states 2 to 5: difficulty, options and the two
                        // text pages. Resetting scrollOffset makes each page open at its top.
                        screenState = selectedIndex + 2;
                        selectedIndex = 0;
                        scrollOffset = 0;
                    }
                    break;
                case 2:
                    if (selectedIndex == 0) {
                        hardMode = true;
                    } else if (selectedIndex == 1) {
                        hardMode = false;
                    }
                    // nextInt may be negative, so % 4 gives a value from -3 to 3, and abs turns it
                    // into 0 to 3. Setting exitRequested then lets runMenu return to its caller.
                    GameOptions.variant = Math.abs(random.nextInt() % 4);
                    exitRequested = true;
                    break;
                case 3:
                    // Toggles change only in memory; they reach Settings on the exit path of the
                    // main menu.
                    if (selectedIndex == 0) {
                        optionValues[0] = !optionValues[0];
                    } else if (selectedIndex == 1) {
                        optionValues[1] = !optionValues[1];
                    }
                    break;
                case 6:
                    screenState = 1;
                    selectedIndex = 0;
                    break;
                default:
                    break;
            }
        }
        // The flag is cleared on every tick, so a select press that arrives in the same tick as up
        // or down is dropped.
        selectPressed = false;
    }

    /**
     * Makes this canvas current and blocks the calling thread in the loop until exitRequested is
     * set. repaint only queues a paint request, so paint runs apart from this loop.
     */
    public void runMenu() {
        Display.getDisplay(Worms.midlet).setCurrent(this);
        // Menu main loop

        exitRequested = false;

        while (!exitRequested) {
            handleInput();
            repaint();

            try {
                Thread.sleep(150);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Chooses the strings file, the player sprite strip and weaponLabel from langChoice; any value
     * other than 1 to 4 falls back to English. The file is a sequence of readUTF records read in a
     * fixed order. An exception stops the reading and leaves later entries as they were, which is
     * null on the first load.
     */
    private void loadStrings() {
        InputStream is = null;
        try {
            String fileName;
            if (langChoice == 1) {
                fileName = "fr_utf8.txt";
                Game.playerStrip=new SpriteStrip("/player_strip_fr.png",3);
                weaponLabel = "Arme";

            } else if (langChoice == 2) {
                fileName = "es_utf8.txt";
                Game.playerStrip=new SpriteStrip("/player_strip_es.png",3);
                weaponLabel = "Arma";

            } else if (langChoice == 3) {
                fileName = "de_utf8.txt";
                Game.playerStrip=new SpriteStrip("/player_strip_de.png",3);
                weaponLabel = "Waffe";

            } else if (langChoice == 4) {
                fileName = "it_utf8.txt";
                Game.playerStrip=new SpriteStrip("/player_strip_it.png",3);

                weaponLabel = "Arma";

            } else {
                fileName = "en_utf8.txt";
                Game.playerStrip=new SpriteStrip("/player_strip_en.png",3);
                weaponLabel = "Weapon";
            }

            is = this.getClass().getResourceAsStream(fileName);
            DataInputStream dataInputStream = new DataInputStream(is);

            // The first six entries of the strings file are read and thrown away; the file order
            // must match the reads that follow.
            dataInputStream.readUTF();
            dataInputStream.readUTF();
            dataInputStream.readUTF();
            dataInputStream.readUTF();
            dataInputStream.readUTF();
            dataInputStream.readUTF();

            // main menu
            String playButton  = dataInputStream.readUTF();
            String optionsButton  = dataInputStream.readUTF();
            String creditsButton  = dataInputStream.readUTF();
            String exitButton  = dataInputStream.readUTF();
            playerName  = dataInputStream.readUTF();

            // Row 1 holds five entries, which sets the main menu's cursor range.
            menuItems[1][0] = playButton; 
            menuItems[1][1] = optionsButton;
            menuItems[1][2] = creditsButton;
            menuItems[1][3] = exitButton;
            
            menuItems[1][4] = playerName; 

            // Difficulty entry 0 is the one that sets hardMode to true.
            menuItems[2][0] = dataInputStream.readUTF();
            menuItems[2][1] = dataInputStream.readUTF();

            // options menu
            menuItems[3][0] = dataInputStream.readUTF();
            menuItems[3][1] = dataInputStream.readUTF();

            // the two message texts
            menuItems[6][2] = dataInputStream.readUTF();
            menuItems[6][3] = dataInputStream.readUTF();

            // text pages
            menuItems[4][0]  = dataInputStream.readUTF();
            menuItems[5][0]  = dataInputStream.readUTF();

        } catch (Exception e) {
        }
        // Closing sits in its own try block, so it is still attempted after a read failure; any
        // exception here is ignored.
        try {
            is.close();
        } catch (Exception e) {
        }
    }

    /**
     * super(false) keeps key events flowing to keyPressed while getKeyStates is also polled.
     * menuItems has eight rows of six columns, and rows 0 to 6 are used. All images load in one
     * try block, so a failure leaves every later image null.
     */
    public MenuCanvas() {
        super(false);
        midlet = Worms.midlet;
        setFullScreenMode(true);
        menuItems = new String[8][6];
        try {
            bgImage = Image.createImage("/preloaderBg.png");
            cursorImage = Image.createImage("/menucursor.png");
            flagsImage = Image.createImage("/flags.png");
            logoImage = Image.createImage("/logoworm.png");

            crossImage = Image.createImage("/cross.png");
            eyesImage = Image.createImage("/wormeyes.png");
            backArrow = Image.createImage("/backarrow.png");
            selectArrow = Image.createImage("/selectarrow.png");

        } catch (Exception e) {
        }

        // Load saved settings
        for (int i = 0; i < optionValues.length; i++) {
            // Both toggles are cleared first, overriding the true initializer, so an option ends
            // up on only when Settings holds a non-zero value for its key.
            optionValues[i] = false;
        }
        if (Settings.getInt("worms.setup.sound") != 0) {
            optionValues[0] = true;
        }
        if (Settings.getInt("worms.setup.vibration") != 0) {
            optionValues[1] = true;
        }
    }

    /**
     * Draws text wrapped to maxWidth, skipping the first skipLines lines, and returns the line count
     * reached; '\\' and '&' force a break.
     */
    int drawWrappedText(String text, Font font, int x, int y, int maxWidth, int maxLines, int skipLines,
            int lineDY, int anchor) {
        int xCurrent = x;
        // This is the center point for anchor 1: half the width past x, moved 8 pixels left.
        int xCenter = xCurrent + (maxWidth >> 1) - 8;
        int yCurrent = y;
        int lineCount = 0;
        int lineCounter;
        int currentWidth;
        int lineEndIndex;
        graphics.setFont(font);

        // Three widths of 'A' are kept as a right margin; with a width of 150 and an 8-pixel 'A',
        // wrapping happens at 126.
        maxWidth -= font.charWidth('A') * 3;

        // lineCount also counts skipped lines, so the return value is the total number of lines
        // reached; with skipLines 3 and 10 lines of text it returns 10. The loop stops when
        // maxLines lines past the skipped ones are done.
        for (; text.length() > 0 && lineCount - skipLines < maxLines; lineCount++) {
            lineCounter = 0;
            currentWidth = 0;
            lineEndIndex = text.length();
            // The scan adds up character widths until it reaches the width limit, the end of the
            // text, or a '\\' or '&'.
            while (currentWidth < maxWidth && lineCounter < lineEndIndex
                    && !(text.charAt(lineCounter) == '\\' || text.charAt(lineCounter) == '&')) {
                currentWidth += font.charWidth(text.charAt(lineCounter));
                lineCounter++;
            }
            // When the scan reaches the end of the text, the remainder is the last line. It is
            // drawn only if no lines are left to skip, and counting it ends the call.
            if (lineCounter == lineEndIndex) {
                // the rest of the text fits on this line
                if (skipLines == 0) {
                    // Anchor 0 draws outlined left-aligned text, 1 centers on xCenter, and 2
                    // right-aligns at x + maxWidth; only anchor 0 sets its own colors.
                    switch (anchor) {
                        case 0:
                            graphics.setColor(0x000000);
                            graphics.drawString(text, xCurrent - 1, yCurrent, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(text, xCurrent, yCurrent - 1, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(text, xCurrent + 1, yCurrent, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(text, xCurrent, yCurrent + 1, Graphics.TOP | Graphics.LEFT);

                            graphics.setColor(0xffffff);
                            graphics.drawString(text, xCurrent, yCurrent, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 1:

                            graphics.drawString(text, xCenter, yCurrent, Graphics.TOP | Graphics.HCENTER);

                            break;
                        case 2:

                            graphics.drawString(text, xCurrent + maxWidth, yCurrent, Graphics.TOP | Graphics.RIGHT);

                            break;
                    }
                }

                lineCount++;
                return lineCount;
            }

            // back up to the last space or line break
            while (lineCounter > 0 && text.charAt(lineCounter) != ' ' && text.charAt(lineCounter) != '\\') {
                lineCounter--;
            }

            // Skipped lines use up text but no vertical space, because yCurrent moves only in the
            // else branch.
            if (skipLines > 0) {
                skipLines--;
            } else {
                // A lineCounter of 0 means no break point was found; nothing is drawn, yet y still
                // advances and the next pass starts one character later.
                if (lineCounter != 0) {

                    switch (anchor) {
                        case 0:
                            graphics.setColor(0x000000);
                            graphics.drawString(text.substring(0, lineCounter), xCurrent - 1, yCurrent, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(text.substring(0, lineCounter), xCurrent, yCurrent - 1, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(text.substring(0, lineCounter), xCurrent + 1, yCurrent, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(text.substring(0, lineCounter), xCurrent, yCurrent + 1, Graphics.TOP | Graphics.LEFT);

                            graphics.setColor(0xffffff);
                            graphics.drawString(text.substring(0, lineCounter), xCurrent, yCurrent, Graphics.TOP | Graphics.LEFT);

                            break;
                        case 1:

                            graphics.drawString(text.substring(0, lineCounter), xCenter, yCurrent, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 2:

                            graphics.drawString(text.substring(0, lineCounter), xCurrent + maxWidth, yCurrent, Graphics.TOP | Graphics.RIGHT);
                            break;
                    }

                }
                yCurrent += lineDY;
            }

            // build next line
            if (text.charAt(lineCounter + 1) == '&') {
                text = text.substring(lineCounter + 2);
            } else {
                text = text.substring(lineCounter + 1);
            }
        }
        return lineCount;
    }
}

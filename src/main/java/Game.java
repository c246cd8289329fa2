import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;

/**
 * The match: the player's team of three worms against the CPU's, on a field of 300 x 150 pixels.
 */
public class Game extends GameCanvas {

    /**
     * Field width in pixels; ground holds one entry per column from 0 to WIDTH inclusive.
     */
    public static final int WIDTH = 300;
    public static final int HEIGHT = 150;
    private static final int CRATER = 12;  // radius of the hole a shot makes
    private static final int BLAST = 24;   // worms nearer than this are hurt

    public static Player player;
    public static SpriteStrip playerStrip;

    /** Sine of the angle in degrees, times 256 */
    public static int[] trigTable = new int[360];

    static {
        for (int i = 0; i < 360; i++) {
            // Truncated toward zero, so values run from -256 at 270 to 256 at 90; the cosine of a
            // is read as trigTable[(90 + a) % 360].
            trigTable[i] = (int) (Math.sin(Math.toRadians(i)) * 256);
        }
    }

    // The four landscapes: ground level, height of the hill or valley, degrees of its wave per 10 pixels
    private static final int[] BASE = {105, 125, 70, 100};
    private static final int[] HILL = {15, -65, 45, 20};
    private static final int[] WAVE = {24, 6, 6, 48};

    /** The y of the ground's top at each x of the field; past HEIGHT there is none */
    public int[] ground = new int[WIDTH + 1];

    /** 0 the CPU's team, on the right; 1 the player's, on the left */
    public WormTeam[] teams = new WormTeam[2];
    /**
     * The player's team plays first.
     */
    int turn = 1;  // index in teams of the team to play
    private int wind;
    private int cameraX;
    private Random random = new Random();

    public Game() {
        // true suppresses key events, so the keys are read only through getKeyStates.
        super(true);
        setFullScreenMode(true);
        int v = GameOptions.variant;
        for (int x = 0; x <= WIDTH; x++) {
            // Smaller y is higher up, and % 360 keeps the index in the table for any x. Variant 0
            // at x = 100 reads trigTable[240], about -221; 15 * -221 >> 8 is -13, so the ground is
            // at 92.
            this.ground[x] = BASE[v] + (HILL[v] * trigTable[x * WAVE[v] / 10 % 360] >> 8);
        }
        GameOptions options = new GameOptions();
        this.teams[0] = new WormTeam(false, 0, 3);
        this.teams[0].setup(this, options, false);
        this.teams[1] = new WormTeam(true, 1, 3);
        this.teams[1].setup(this, options, true);
    }

    /** Plays the match to its end; true when the player's team won */
    public boolean play() {
        Display.getDisplay(Worms.midlet).setCurrent(this);
        Graphics g = getGraphics();
        startTurn();
        while (true) {
            Worm worm = this.teams[this.turn].currentWorm();
            // Only the player's worm reads keys, and only until it fires; the CPU's worm fires in
            // its own activate.
            if (this.turn == 1 && worm.aiming) {
                handleInput(worm);
            }
            this.teams[0].updateAll();
            this.teams[1].updateAll();
            this.teams[this.turn].updateAllBy(1);
            // A turn ends only once the shot is gone and no worm still falls, so craters and falls
            // settle before the next shot.
            if (worm.fired && !worm.flying && !isAnyFalling()) {
                if (this.teams[0].areAllIdle() || this.teams[1].areAllIdle()) {
                    // If both teams are out at once, the player loses.
                    return !this.teams[1].areAllIdle();
                }
                this.turn = 1 - this.turn;
                startTurn();
                // Read again so that this frame draws the worm that now plays.
                worm = this.teams[this.turn].currentWorm();
            }
            draw(g, worm);
            flushGraphics();
            try {
                // About 25 frames a second.
                Thread.sleep(40);
            } catch (Exception e) {
            }
        }
    }

    private void startTurn() {
        // Wind from -50 to 50, the same for every worm during this turn.
        this.wind = this.random.nextInt(101) - 50;
        this.teams[0].setAllWind(this.wind);
        this.teams[1].setAllWind(this.wind);
        this.teams[this.turn].resetTargets();
        this.teams[this.turn].nextWorm();
        this.teams[this.turn].activateCurrent();
    }

    private void handleInput(Worm worm) {
        int keys = getKeyStates();
        // Angle stays in 0 to 180 and power in 5 to 50, one step a frame while a key is held. Left
        // raises the angle, turning the aim to the left.
        if ((keys & LEFT_PRESSED) != 0 && worm.angle < 180) {
            worm.angle++;
        } else if ((keys & RIGHT_PRESSED) != 0 && worm.angle > 0) {
            worm.angle--;
        }
        if ((keys & UP_PRESSED) != 0 && worm.power < 50) {
            worm.power++;
        } else if ((keys & DOWN_PRESSED) != 0 && worm.power > 5) {
            worm.power--;
        }
        if ((keys & FIRE_PRESSED) != 0) {
            // fire clears aiming, so input stops from the next frame.
            worm.fire();
        }
    }

    private boolean isAnyFalling() {
        for (int t = 0; t < 2; t++) {
            for (int i = 0; i < this.teams[t].activeWorms.length; i++) {
                if (this.teams[t].activeWorms[i].falling) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True where a shot at x (0 to WIDTH), y ends: in the ground or on a worm in play */
    public boolean hits(int x, int y) {
        // x must be in 0 to WIDTH, since ground is indexed by it. The worm's box matches its drawn
        // body: 3 pixels either side of posX and 8 above its feet.
        if (y >= this.ground[x]) {
            return true;
        }
        for (int t = 0; t < 2; t++) {
            for (int i = 0; i < this.teams[t].activeWorms.length; i++) {
                Worm w = this.teams[t].activeWorms[i];
                if (!w.isIdle() && Math.abs(x - w.posX) <= 3 && y <= w.posY && y >= w.posY - 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A crater where the shot landed, and damage to the worms nearby by their distance */
    public void explode(int x, int y) {
        // Only lowers the ground, down to the bottom of a circle of radius CRATER around (x, y).
        // With dx 0 the ground drops to y + 12, with dx 12 to y, and columns off the field are
        // skipped.
        for (int dx = -CRATER; dx <= CRATER; dx++) {
            int bottom = y + (int) Math.sqrt(CRATER * CRATER - dx * dx);
            if (x + dx >= 0 && x + dx <= WIDTH && this.ground[x + dx] < bottom) {
                this.ground[x + dx] = bottom;
            }
        }
        boolean hit = false;
        for (int t = 0; t < 2; t++) {
            for (int i = 0; i < this.teams[t].activeWorms.length; i++) {
                Worm w = this.teams[t].activeWorms[i];
                int dx = w.posX - x;
                // Measured from the middle of the worm's 8-pixel body. Damage is (BLAST -
                // distance) * 3: 72 at distance 0, 60 at 4, 3 at 23. Health may go below zero.
                int dy = w.posY - 4 - y;
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (!w.isIdle() && distance < BLAST) {
                    w.health -= (BLAST - distance) * 3;
                    hit = true;
                }
            }
        }
        // One vibration per explosion, however many worms it hurt.
        if (hit && MenuCanvas.isVibrationOn()) {
            Display.getDisplay(Worms.midlet).vibrate(300);
        }
    }

    private void draw(Graphics g, Worm worm) {
        // The field sits at the bottom of the screen.
        int top = getHeight() - HEIGHT;
        // The camera follows the shot while it flies, else the worm to play
        int focus = worm.flying ? worm.shotX : worm.posX;
        // cameraX stays in 0 to WIDTH - screen width, and is 0 when the screen is wider than the
        // field. On a 240-pixel screen, focus 150 gives 30.
        this.cameraX = Math.max(0, Math.min(WIDTH - getWidth(), focus - getWidth() / 2));
        g.setColor(0x88ccff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x338833);
        // Stops at the screen's edge or the field's last column, whichever comes first.
        for (int x = 0; x < getWidth() && x + this.cameraX <= WIDTH; x++) {
            g.drawLine(x, top + this.ground[x + this.cameraX], x, getHeight());
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Worms draw in field coordinates; the translation is undone before the HUD, which uses
        // screen coordinates.
        g.translate(-this.cameraX, top);
        this.teams[0].drawAll(g);
        this.teams[1].drawAll(g);
        g.translate(this.cameraX, -top);

        // HUD: whose turn, the power beside the weapon's name, the wind
        playerStrip.draw(g, this.turn == 1 ? 0 : 1, 2, 2);
        g.setColor(0x000000);
        g.drawString(MenuCanvas.weaponLabel, 2, 24, Graphics.TOP | Graphics.LEFT);
        // 51 wide so that the fill, 50 pixels at power 50, fits inside.
        g.drawRect(60, 27, 51, 8);
        g.fillRect(61, 28, worm.power, 7);
        int windX = getWidth() - 30;
        g.drawLine(windX, 5, windX, 15);
        // Half the wind in pixels, left of the mark when negative and right when positive; min and
        // abs keep the rectangle's width positive.
        g.fillRect(Math.min(windX, windX + this.wind / 2), 8, Math.abs(this.wind / 2), 5);
    }
}

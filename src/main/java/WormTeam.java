/*
 * Keeps one side's worms in two parallel arrays built in the constructor, with a normal Worm and a
 * SpecialWorm in each slot. setup picks which array becomes activeWorms, and every other method
 * works through that array, so setup must run first. activeIndex marks the current worm: nextWorm
 * moves it in a cycle past idle worms, and drawAll paints it last so it appears on top.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Represents the player's team and the set of worms controlled on its side.
 */
public class WormTeam {

    /**
     * Sets of worms for the team for normal and special modes.
     */
    public Worm[] normalWorms;
    public Worm[] altWorms;

    /**
     * Currently active worms on the team (could be special or normal).
     */
    public Worm[] activeWorms;
    /**
     * This index into activeWorms starts at 0 and setup leaves it unchanged.
     */
    private int activeIndex = 0;

    private static int createdCount = 0;

    public boolean facingRight, active;

    private int teamSide;

    public WormTeam(boolean dir, int side, int teamSize) {
        this.teamSide = side;
        this.facingRight = dir;
        this.normalWorms = new Worm[teamSize];
        this.altWorms = new Worm[teamSize];

        for (int i = 0; i < teamSize; i++) {
            this.normalWorms[i] = new Worm(dir, side, false);
            this.altWorms[i] = new SpecialWorm(dir, side, true);
        }
    }

    public void setup(Game theGame, GameOptions gameOptions, boolean isPlayer) {
        this.active = isPlayer;
        int offset = 0;
        // Side 0 shifts every worm 175 pixels; worm i is placed at offset + (i + 1) * 30, so on
        // side 0 worm 1 starts at 235.
        if (this.teamSide == 0) {
            offset = 175;
        }

        if (isPlayer) {
            // When isPlayer is true the normal worms play; otherwise the special ones.
            this.activeWorms = this.normalWorms;
        } else {
            this.activeWorms = this.altWorms;
        }
        for (int i = 0; i < this.activeWorms.length; i++) {
            this.activeWorms[i].init(theGame, gameOptions, offset + (i + 1) * 30);
        }
    }

    public void resetTargets() {
        for (int i = 0; i < this.activeWorms.length; i++) {
            this.activeWorms[i].targetId = -1;
        }
    }

    public void updateAll() {
        for (int i = 0; i < this.activeWorms.length; i++) {
            this.activeWorms[i].update();
        }
    }

    public void activateCurrent() {
        this.activeWorms[this.activeIndex].activate();
    }

    /**
     * The scan always covers the whole array rather than stopping at the first worm that is not
     * idle.
     */
    public boolean areAllIdle() {
        boolean idleAll = true;
        for (int i = 0; i < this.activeWorms.length; i++) {
            if (!this.activeWorms[i].isIdle()) {
                idleAll = false;
            }
        }
        return idleAll;
    }

    /**
     * At least one worm must not be idle, or this loop never ends. With three worms, index 2 and
     * worm 0 idle, the index wraps to 0, skips it and selects worm 1.
     */
    public void nextWorm() {
        do {
            this.activeIndex++;
            this.activeIndex %= this.activeWorms.length;
        } while (this.activeWorms[this.activeIndex].isIdle());

        this.activeWorms[this.activeIndex].select();
    }

    public Worm currentWorm() {
        return this.activeWorms[this.activeIndex];
    }


    public void setAllWind(int windValue) {
        for (int i = 0; i < this.activeWorms.length; i++) {
            this.activeWorms[i].applyWind(windValue);
        }
    }

    public void updateAllBy(int dt) {
        for (int i = 0; i < this.activeWorms.length; i++) {
            this.activeWorms[i].advance(dt);
        }
    }

    public void drawAll(Graphics g) {

        for (int i = 0; i < this.activeWorms.length; i++) {
            if (i != this.activeIndex) {
                this.activeWorms[i].draw(g);
            }
        }
        // The current worm is drawn after all the others so that it appears on top of them.
        this.activeWorms[this.activeIndex].draw(g);
    }
}

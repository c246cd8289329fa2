import javax.microedition.lcdui.Graphics;

/**
 * One worm: where it stands, its health, its aim and the shot it fires.
 */
public class Worm {

    /** The shot starts this far above the worm's feet */
    public static final int LAUNCH_HEIGHT = 12;

    public int posX, posY;  // the feet
    public int targetId = -1;  // index of the enemy worm a CPU worm aims at
    public int health;
    public int angle, power;
    public int shotX, shotY;
    public boolean aiming, fired, flying, falling;

    protected Game game;
    protected int side;
    protected int wind;
    private boolean facingRight;

    // The shot's fixed-point motion, the same as in Trajectory.simulateShot
    private int originX, originY;
    private int stepTotal, velocityY, velocityX, sumY, sumX, gravityAccum, windDrift;

    public Worm(boolean facingRight, int side, boolean cpu) {
        this.facingRight = facingRight;
        this.side = side;
    }

    public void init(Game theGame, GameOptions gameOptions, int x) {
        this.game = theGame;
        this.posX = x;
        this.posY = theGame.ground[x];
        this.health = 100;
        this.aiming = this.fired = this.flying = this.falling = false;
    }

    /** Out of play: no health left, or fell off the field */
    public boolean isIdle() {
        // posY past HEIGHT means the worm fell below the field's bottom.
        return this.health <= 0 || this.posY > Game.HEIGHT;
    }

    public void select() {
        // Angles count from the right towards up: 45 aims up-right, 135 up-left.
        this.angle = this.facingRight ? 45 : 135;
        this.power = 25;
    }

    public void activate() {
        this.aiming = true;
        this.fired = false;
    }

    public void applyWind(int w) {
        this.wind = w;
    }

    public void fire() {
        this.aiming = false;
        this.fired = true;
        this.flying = true;
        this.originX = this.posX;
        // 12 above the feet is above the worm's own 8-pixel box, so the shot can't hit its shooter
        // at launch.
        this.originY = this.posY - LAUNCH_HEIGHT;
        // Fixed point, read with >> 16: angle 0 and power 25 give velocityX 256 * 25 * 30 =
        // 192000, about 2.9 pixels a step.
        this.velocityY = Game.trigTable[this.angle % 360] * this.power * 30;
        this.velocityX = Game.trigTable[(90 + this.angle) % 360] * this.power * 30;
        // (gravityAccum >> 9) * stepTotal grows with the square of the steps taken, which bends
        // the path downwards.
        this.stepTotal = 60;
        this.sumY = this.sumX = this.gravityAccum = this.windDrift = 0;
    }

    /** Moves the shot in flight dt steps; it ends off the field, or explodes on the ground or a worm */
    public void advance(int dt) {
        for (; dt > 0 && this.flying; dt--) {
            // Position is taken before the sums advance, so the first point checked is the launch
            // point.
            this.shotX = this.originX + (this.sumX >> 16) + (this.windDrift >> 8);
            this.shotY = this.originY - ((this.sumY + ((this.gravityAccum >> 9) * this.stepTotal)) >> 16);
            this.stepTotal += 30;
            // Drift grows by wind each step and is read >> 8, so wind 50 has moved the shot one
            // pixel after 6 steps.
            this.windDrift += this.wind;
            this.sumY += this.velocityY;
            this.sumX += this.velocityX;
            this.gravityAccum += -2501 * 30;
            // Bounds are checked before hits, which indexes ground by shotX. There is no bound
            // above, so a high shot may come back down.
            if (this.shotX < 0 || this.shotX > Game.WIDTH || this.shotY > Game.HEIGHT) {
                this.flying = false;
            } else if (this.game.hits(this.shotX, this.shotY)) {
                this.flying = false;
                this.game.explode(this.shotX, this.shotY);
            }
        }
    }

    /** Falls while there is no ground under it */
    public void update() {
        // Only worms in play fall, 3 pixels an update, stopping on the ground. With no ground
        // within the field, a worm falls until isIdle.
        this.falling = !this.isIdle() && this.posY < this.game.ground[this.posX];
        if (this.falling) {
            this.posY = Math.min(this.posY + 3, this.game.ground[this.posX]);
        }
    }

    public void draw(Graphics g) {
        // The shot is drawn even after its worm is out of play.
        if (this.flying) {
            g.setColor(0x000000);
            g.fillRect(this.shotX - 1, this.shotY - 1, 3, 3);
        }
        if (this.isIdle()) {
            return;
        }
        g.setColor(this.side == 1 ? 0xff70a0 : 0x4060ff);
        g.fillRoundRect(this.posX - 3, this.posY - 8, 7, 8, 4, 4);
        g.setColor(0x000000);
        g.drawString(Integer.toString(this.health), this.posX, this.posY - 9, Graphics.BOTTOM | Graphics.HCENTER);
        if (this.aiming) {
            int y = this.posY - LAUNCH_HEIGHT;
            // The aim line runs 16 pixels from the launch point.
            g.drawLine(this.posX, y, this.posX + (Game.trigTable[(90 + this.angle) % 360] * 16 >> 8),
                    y - (Game.trigTable[this.angle] * 16 >> 8));
        }
    }
}

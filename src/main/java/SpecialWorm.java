/*
 * On activation a CPU worm targets the enemy in play nearest along x. It then tries every angle of
 * the quarter facing that enemy with each power from 5 to 50 through Trajectory.simulateShot,
 * keeps the pair with the smallest result and fires at once. Outside hard mode it shifts that aim
 * slightly first.
 */
import java.util.Random;

/**
 * A worm of the CPU's team: it aims with Trajectory and fires by itself.
 */
public class SpecialWorm extends Worm {

    private static Random random = new Random();

    public SpecialWorm(boolean facingRight, int side, boolean cpu) {
        super(facingRight, side, cpu);
    }

    public void activate() {
        super.activate();
        WormTeam enemies = this.game.teams[1 - this.side];
        int nearest = Integer.MAX_VALUE;
        for (int i = 0; i < enemies.activeWorms.length; i++) {
            int distance = Math.abs(enemies.activeWorms[i].posX - this.posX);
            if (!enemies.activeWorms[i].isIdle() && distance < nearest) {
                nearest = distance;
                this.targetId = i;
            }
        }
        // Angles 0 to 90 aim right, 90 to 180 left
        int firstAngle = enemies.activeWorms[this.targetId].posX < this.posX ? 90 : 0;
        int closest = Integer.MAX_VALUE;
        // 91 angles by 46 powers make 4186 simulated shots per activation.
        for (int a = firstAngle; a <= firstAngle + 90; a++) {
            for (int p = 5; p <= 50; p++) {
                int distance = Trajectory.simulateShot(this.posX, this.posY - LAUNCH_HEIGHT, this.wind, p, a, enemies);
                if (distance < closest) {
                    closest = distance;
                    this.angle = a;
                    this.power = p;
                }
            }
        }
        if (!MenuCanvas.hardMode) {
            // Shifts the angle by -3 to +3 and the power by -2 to +2; the 357 keeps the angle
            // non-negative, so angle 1 with a draw of 0 gives 358.
            this.angle = (this.angle + 357 + random.nextInt(7)) % 360;
            this.power += random.nextInt(5) - 2;
        }
        fire();
    }
}

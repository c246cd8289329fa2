public class Trajectory {
	/** Cannon: simulates a shot to see how close it passes to a team's worms */

	private static int shotX;        /* Position */
	private static int shotY;

	private static int initX, startX, originX;     /* Start position */
	private static int initY, startY, originY;
	private static int stepTotal, stepCount;
	private static int velocityY, velocityX;
	private static int sumY, sumX;
	private static int gravityAccum, gravity;
	private static int power, angle;
	private static int wind, windDrift; // x drifts by windDrift >> 8

    // Flies a shot until it leaves the field and returns the smallest
    // squared distance it came to any worm of the team
    public static int simulateShot(int sx, int sy, int windIn, int powerIn, int angleIn,WormTeam team) {
        wind = windIn;
        // All three start copies and the current position begin at sx; only originX/originY are
        // read later, as the fixed launch point.
        originX = startX = initX = shotX = sx;
        originY = startY = initY = shotY = sy;
        windDrift = 0;

        power = powerIn;
        angle = angleIn;
        stepCount = 30;

        // Velocity components take the table entry at angle and at angle+90 (a quarter turn on),
        // each scaled by power and then by stepCount.
        velocityY = Game.trigTable[angle % 360] * power;
        velocityX = Game.trigTable[(90 + angle) % 360] * power;
        stepTotal = 60;
        velocityY *= stepCount;
        velocityX *= stepCount;
        sumY = 0;
        sumX = 0;
        // Gravity is negative and grows per step, so the accumulated term pulls shotY up the
        // screen formula less over time until the shot falls.
        gravity = -2501 * stepCount;
        gravityAccum = 0;

        int impactDist = Integer.MAX_VALUE;
        boolean flying = true;
        while (flying) {
            shotX = originX + (sumX >> 16) + (windDrift >> 8);
            // Screen y grows downward, so the upward travel is subtracted from originY; the >> 16
            // drops the fixed-point fraction.
            shotY = originY - ((sumY + ((gravityAccum >> 9) * stepTotal)) >> 16);

            // Position is computed before the sums advance, so the first check is at the launch
            // point itself.
            stepTotal += stepCount;
            windDrift += wind;
            sumY += velocityY;
            sumX += velocityX;
            gravityAccum += gravity;

            // Squared distance to nearest worm
            for (int i = 0; i < team.activeWorms.length; i++) {
                // Idle worms are skipped, so a team with every worm idle returns
                // Integer.MAX_VALUE.
                if (team.activeWorms[i].isIdle()) continue;
                int deltaX = shotX - team.activeWorms[i].posX;
                int deltaY = shotY - team.activeWorms[i].posY;
                // Large deltas can overflow int here; the comparison then uses the wrapped value.
                int distSq = deltaX * deltaX + deltaY * deltaY;
                if (distSq < impactDist) {
                    impactDist = distSq;
                }
            }
            // Only the left, right and bottom edges end the flight; a shot rising above y = 0
            // keeps flying until it comes back down.
            if (shotX < 0 || shotX > Game.WIDTH || shotY > Game.HEIGHT) {
                flying = false;
            }
        }

        return impactDist;
    }

}

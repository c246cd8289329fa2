/*
 * The first two tests press keys on the running program and read its screen and fields. The rest
 * build a Game directly and check the ground, aiming, Trajectory, turn order, craters and damage
 * against worked numbers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The match's jobs, through the program as MicroEmulator runs it, then the rules they rest on.
 */
public class GameTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        Phone.start();
    }

    private static Game startMatch(MenuCanvas menu) throws Exception {
        // From the main menu, the first press picks play and the second the hard difficulty, after
        // which the display holds the new Game.
        Phone.key(Phone.FIRE);  // play
        Phone.key(Phone.FIRE);  // hard
        return (Game) Display.getDisplay(Worms.midlet).getCurrent();
    }

    @Test
    public void aMatchStartsOnItsLandscapeWithBothTeamsAndTheHud() throws Exception {
        Game game = startMatch(Phone.toMainMenu());
        for (int i = 0; i < 3; i++) {
            Worm player = game.teams[1].activeWorms[i];
            // The player's worms must stand on the ground at x 30, 60 and 90, and the CPU's at
            // 205, 235 and 265.
            assertEquals(30 * (i + 1), player.posX);
            assertEquals(game.ground[player.posX], player.posY);
            assertEquals(205 + 30 * i, game.teams[0].activeWorms[i].posX);
            assertTrue(game.teams[0].activeWorms[i] instanceof SpecialWorm);
        }
        assertEquals(40 * 16, Phone.count(0xe678a0, 2, 2, 40, 16));  // the strip's frame
        assertTrue(Phone.count(0x000000, 2, 24, 56, 12) > 0);  // the weapon's name

        int[][] grounds = new int[4][];
        for (int variant = 0; variant < 4; variant++) {
            GameOptions.variant = variant;
            grounds[variant] = new Game().ground;
            for (int v = 0; v < variant; v++) {
                assertFalse(Arrays.equals(grounds[v], grounds[variant]));
            }
        }
    }

    @Test(timeout = 60000)
    public void turnsAlternateUntilATeamIsOutThenTheMenuSaysWhoWon() throws Exception {
        MenuCanvas menu = Phone.toMainMenu();
        Game game = startMatch(menu);
        Worm worm = game.teams[1].currentWorm();
        int angle = worm.angle;
        int power = worm.power;
        Phone.key(Phone.LEFT);
        Phone.key(Phone.UP);
        assertTrue(worm.angle > angle);
        assertTrue(worm.power > power);
        Phone.key(Phone.FIRE);
        assertTrue(worm.fired);
        // The turn passes to the CPU once the shot has landed and no worm falls; the CPU's worm
        // then fires within its own activation.
        while (game.turn == 1) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        assertTrue(game.teams[0].currentWorm().fired);  // the CPU's worm fired by itself

        // With all the player's worms out, play returns false and the menu shows text variant 1 on
        // screen 6.
        for (int i = 0; i < 3; i++) {
            game.teams[1].activeWorms[i].health = 0;
        }
        while (menu.screenState != 6) {
            Thread.sleep(50);
        }
        assertEquals(1, menu.textVariant);
        Phone.key(Phone.FIRE);
        assertEquals(1, menu.screenState);
    }

    @Test
    public void theCpuAimsAtTheNearestWormAndHitsItOnHard() {
        GameOptions.variant = 0;
        // Hard mode keeps the best aim unshifted, so the shot must land where the search found it.
        MenuCanvas.hardMode = true;
        Game game = new Game();
        WormTeam cpu = game.teams[0];
        cpu.setAllWind(20);
        cpu.nextWorm();
        cpu.activateCurrent();
        Worm worm = cpu.currentWorm();
        // Index 2 is the player's worm at x 90, the nearest along x to every CPU worm.
        assertEquals(2, worm.targetId);
        while (worm.flying) {
            worm.advance(1);
        }
        assertTrue(game.teams[1].activeWorms[2].health < 100);
    }

    @Test
    public void trajectoryGivesTheClosestSquaredDistanceToAWormInPlay() {
        WormTeam team = new Game().teams[1];
        // Shot to the left from (150, 50): the launch point is the closest to worms to its right
        team.activeWorms[0].posX = 153;
        team.activeWorms[0].posY = 54;
        team.activeWorms[1].posX = 160;
        team.activeWorms[2].posX = 170;
        // 25 is the squared distance from the launch point (150, 50) to (153, 54): 3 x 3 + 4 x 4.
        assertEquals(25, Trajectory.simulateShot(150, 50, 0, 20, 180, team));
        team.activeWorms[0].health = 0;
        team.activeWorms[1].health = 0;
        team.activeWorms[2].health = 0;
        assertEquals(Integer.MAX_VALUE, Trajectory.simulateShot(150, 50, 0, 20, 180, team));
    }

    @Test
    public void nextWormSkipsWormsOutOfPlay() {
        WormTeam team = new Game().teams[1];
        team.activeWorms[1].health = 0;
        team.nextWorm();
        // With worm 1 out, the turn goes to worm 2 and then wraps to worm 0.
        assertEquals(team.activeWorms[2], team.currentWorm());
        team.nextWorm();
        assertEquals(team.activeWorms[0], team.currentWorm());
    }

    @Test
    public void aFlownShotPassesWhereTrajectorySays() {
        Game game = new Game();
        Worm worm = game.teams[1].activeWorms[0];
        worm.applyWind(-30);
        worm.angle = 70;
        worm.power = 30;
        worm.fire();
        // A one-worm team whose worm follows the shot: a result of 0 means the simulation passes
        // through the exact point the flown shot reached.
        WormTeam probe = new WormTeam(true, 1, 1);
        probe.activeWorms = probe.normalWorms;
        probe.activeWorms[0].health = 100;
        int steps = 0;
        while (worm.flying) {
            worm.advance(1);
            probe.activeWorms[0].posX = worm.shotX;
            probe.activeWorms[0].posY = worm.shotY;
            assertEquals(0, Trajectory.simulateShot(worm.posX, worm.posY - Worm.LAUNCH_HEIGHT, -30, 30, 70, probe));
            steps++;
        }
        assertTrue(steps > 10);
    }

    @Test
    public void anExplosionDigsACraterHurtsByDistanceAndWormsFall() {
        Game game = new Game();
        Worm near = game.teams[1].activeWorms[1];
        int x = near.posX;
        int y = game.ground[x];
        int beside = game.ground[x + 13];
        game.explode(x, y);
        // At the centre the crater reaches the full radius below the old ground: sqrt(144 - 0) =
        // 12.
        assertEquals(y + 12, game.ground[x]);
        // x + 13 lies past the radius of 12, so that column keeps its height.
        assertEquals(beside, game.ground[x + 13]);
        // The worm stands at (x, y), so its centre at posY - 4 is 4 away, and the damage is (24 -
        // 4) * 3 = 60.
        assertEquals(100 - (24 - 4) * 3, near.health);
        assertEquals(100, game.teams[1].activeWorms[0].health);

        // Updates until the worm has started falling and stopped; it drops 3 pixels a step, capped
        // at the new ground.
        while (near.falling || near.posY == y) {
            near.update();
        }
        assertEquals(y + 12, near.posY);
        // With the ground below the field, the worm falls until posY passes HEIGHT and it is out
        // of play.
        game.ground[x] = Game.HEIGHT + 20;
        while (!near.isIdle()) {
            near.update();
        }
        assertTrue(near.posY > Game.HEIGHT);
    }
}

/*
 * Checks the menu by running the program through Phone. Key presses change screenState,
 * selectedIndex and the option flags, and pixel counts on the emulated screen show what was drawn.
 * The last test also reads the saved options from the record store and after a restart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The menu's jobs, through the program as MicroEmulator runs it.
 */
public class MenuTest {

    @Test
    public void startsOnTheLanguageScreenWithTheCursor() throws Exception {
        MenuCanvas menu = Phone.start();
        // Screen 0 is the language screen, and the cursor must fill its 14 by 19 box in yellow.
        assertEquals(0, menu.screenState);
        assertEquals(14 * 19, Phone.count(0xffdc00, 30, 50, 14, 19));
    }

    @Test
    public void eachLanguageGivesTheMainMenuInIt() throws Exception {
        String[] play = {"Play", "Jouer", "Jugar", "Spielen", "Gioca"};
        MenuCanvas menu = Phone.start();
        for (int i = 0; i < play.length; i++) {
            // Goes back to the language screen, with language i highlighted, before each pick.
            menu.screenState = 0;
            menu.selectedIndex = i;
            Phone.key(Phone.FIRE);
            assertEquals(1, menu.screenState);
            // The first of the main menu's items is the play label in the chosen language.
            assertEquals(play[i], menu.menuItems[1][0]);
            // the last entry read: the file holds every entry, in order
            assertNotNull(menu.menuItems[5][0]);
        }
    }

    @Test
    public void keysMoveTheHighlightSelectAndGoBack() throws Exception {
        MenuCanvas menu = Phone.toMainMenu();
        Phone.key(Phone.DOWN);
        assertEquals(1, menu.selectedIndex);
        Phone.key(Phone.UP);
        assertEquals(0, menu.selectedIndex);
        // The left soft key opens screen 2, and the right soft key leads back to the main menu.
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(2, menu.screenState);
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(1, menu.screenState);
        // DOWN then FIRE opens the second item, the options on screen 3.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(3, menu.screenState);
    }

    @Test
    public void optionsToggleSoundWithTheMusicAndVibration() throws Exception {
        MenuCanvas menu = Phone.toMainMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        for (int i = 0; i < 2; i++) {
            boolean on = !MenuCanvas.isSoundOn();
            Phone.key(Phone.FIRE);
            assertEquals(on, MenuCanvas.isSoundOn());
            // Sound on starts the looping music; sound off leaves the player prefetched, ready to
            // start again.
            assertEquals(on ? Player.STARTED : Player.PREFETCHED, Game.player.getState());
            // the cross in the checkbox, or the empty box
            assertEquals(on ? 81 : 0, Phone.count(0xc80000, 75, 63, 10, 10));
        }
        boolean vibration = MenuCanvas.isVibrationOn();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(!vibration, MenuCanvas.isVibrationOn());
    }

    @Test
    public void textPagesShowTheirTextAndScroll() throws Exception {
        MenuCanvas menu = Phone.toMainMenu();
        for (int page = 4; page <= 5; page++) {
            // Items 2 and 3 of the main menu open text pages 4 and 5.
            menu.selectedIndex = page - 2;
            Phone.key(Phone.FIRE);
            assertEquals(page, menu.screenState);
            assertTrue(Phone.count(0xffffff, 10, 48, 150, 70) > 0);  // the text
            assertTrue(menu.scrollMax > 5);
            Phone.key(Phone.DOWN);
            Phone.count(0, 0, 0, 1, 1);  // paints: the scroll is held in its bounds
            assertEquals(1, menu.scrollOffset);
            Phone.key(Phone.RIGHT_SOFT);
        }
    }

    @Test
    public void exitSavesTheOptionsForTheNextStart() throws Exception {
        MenuCanvas menu = Phone.toMainMenu();
        // The options are set directly, then item 4 exits the program.
        MenuCanvas.optionValues[0] = false;
        MenuCanvas.optionValues[1] = true;
        menu.selectedIndex = 4;
        Phone.key(Phone.FIRE);
        // Exit must close the music player.
        assertEquals(Player.CLOSED, Game.player.getState());

        // Settings read anew from the record store, as after a restart of the program
        URL classes = Settings.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader restarted = new URLClassLoader(new URL[] {classes}, Settings.class.getClassLoader()) {
            // Only Settings is defined anew, so its table starts null and is read from the record
            // store. Every other class, RecordStore included, comes from the parent and is shared
            // with the running program.
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                return name.equals("Settings") ? findClass(name) : super.loadClass(name, resolve);
            }
        };
        Method getInt = restarted.loadClass("Settings").getMethod("getInt", String.class);
        // The options come back as 0 for off and 1 for on.
        assertEquals(0, getInt.invoke(null, "worms.setup.sound"));
        assertEquals(1, getInt.invoke(null, "worms.setup.vibration"));

        // A new start must take its options from the saved settings.
        Phone.start();
        assertFalse(MenuCanvas.isSoundOn());
        assertTrue(MenuCanvas.isVibrationOn());
    }
}

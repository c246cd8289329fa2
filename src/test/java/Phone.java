import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDevice;

/**
 * MicroEmulator's phone without a window, set up as org.microemu.app.Headless does (record stores
 * in memory), so that the tests run the program's own classes on it and press its keys.
 */
public class Phone {

    /**
     * Key codes of the emulator's default device.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static boolean ready = false;

    /** Starts the program as the phone does and returns its menu; its threads find it as the current MIDlet */
    public static MenuCanvas start() throws Exception {
        // The emulator is set up once per JVM; start itself may run many times.
        if (!ready) {
            Headless headless = new Headless();
            // Headless keeps its emulator in a private field.
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            List params = new ArrayList();
            // Record stores in memory last across starts within one JVM, but not beyond it.
            params.add("--rms");
            params.add("memory");
            ((Common) field.get(headless)).initParams(params,
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                    J2SEDevice.class);
            ready = true;
        }
        Worms worms = new Worms();
        // Set before startApp, so that Display.getDisplay and the program's threads find this
        // MIDlet.
        MIDletBridge.setCurrentMIDlet(worms);
        worms.startApp();
        // Gives the menu's thread time to show the menu.
        Thread.sleep(300);
        return (MenuCanvas) Display.getDisplay(worms).getCurrent();
    }

    /** Starts the program and picks English on the language screen */
    public static MenuCanvas toMainMenu() throws Exception {
        MenuCanvas menu = start();
        key(FIRE);
        return menu;
    }

    /** Presses and releases a key, then waits for the menu's next two passes */
    public static void key(int code) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // A GameCanvas reports a key pressed since the last getKeyStates, so an immediate release
        // still reaches the program.
        display.keyPressed(code);
        display.keyReleased(code);
        Thread.sleep(500);
    }

    /** Counts the pixels of a colour in a part of the phone's screen */
    public static int count(int colour, int x, int y, int width, int height) {
        int[] rgb = new int[width * height];
        // Reads what the emulator's screen last showed.
        DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, width, x, y, width, height);
        int n = 0;
        for (int i = 0; i < rgb.length; i++) {
            // The mask drops alpha so that only the colour is compared.
            if ((rgb[i] & 0xffffff) == colour) {
                n++;
            }
        }
        return n;
    }
}

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the music and the menu, and plays a match each time the menu asks for one.
 */
public class Worms extends MIDlet implements Runnable {

    public static Worms midlet;

    private Thread thread;
    private boolean destroyed = false;

    protected void startApp() {
        // startApp() is called again on resume; the program is started only once
        if (this.thread != null) {
            return;
        }
        // Set before the thread starts, since Game reaches the Display through it.
        midlet = this;
        // A failure to load or prepare the music is ignored, and the program runs without it.
        try {
            Game.player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
            // -1 loops forever.
            Game.player.setLoopCount(-1);
            // Realized and prefetched now, so that starting it later needs no loading.
            Game.player.realize();
            Game.player.prefetch();
        } catch (Exception e) {
        }
        this.thread = new Thread(this);
        this.thread.start();
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Read by run once the menu returns, to end the thread.
        this.destroyed = true;
        Game.player.close();
        notifyDestroyed();
    }

    public void run() {
        MenuCanvas menu = new MenuCanvas();
        while (true) {
            menu.runMenu();
            // The menu returns on exit, or when a difficulty was chosen
            if (this.destroyed) {
                return;
            }
            // Key states change only while the menu is shown: the key that chose the difficulty is
            // waited out here, or it would act again when the menu comes back
            try {
                while ((menu.getKeyStates() & GameCanvas.FIRE_PRESSED) != 0) {
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
            }
            // A new Game for each match, so the ground and worms start fresh on
            // GameOptions.variant.
            if (new Game().play()) {
                // textVariant is 0 after a win, 1 after a loss.
                menu.textVariant = 0;
            } else {
                menu.textVariant = 1;
            }
            menu.screenState = 6;
        }
    }
}

package temp;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs a MIDlet in MicroEmulator's Headless host in this JVM, on the 240x320 device of emulator/,
 * with an in-memory record store. Start once per JVM: surefire forks a JVM for each test class.
 */
public final class MidletHarness {

    /** First exception that ended a thread, e.g. MicroEmulator's event-thread: no key or paint runs after that. */
    public static volatile Throwable uncaught;

    static {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (uncaught == null) {
                uncaught = e;
            }
            System.err.print("Exception in thread \"" + t.getName() + "\" ");
            e.printStackTrace();
        });
    }

    /** Starts the MIDlet; its constructor and startApp run on this thread. */
    public static MIDlet start(String midletClass) {
        Headless.main(new String[] {"--appclassloader", "system", "--device", "phone240x320/device.xml", midletClass});
        return current(midletClass);
    }

    /**
     * Ends the MIDlet through its static quitApp() (skipped if it has quit already; if it quits on
     * its own thread, wait for that first) and starts a new instance in the same emulator. The
     * memory record store belongs to the emulator, not the MIDlet, so the new instance reads what
     * destroyApp saved. Static fields of the MIDlet's classes keep their values.
     */
    public static MIDlet restart(String midletClass) throws Exception {
        if (MIDletBridge.getCurrentMIDlet().getClass().getName().equals(midletClass)) {
            Class.forName(midletClass).getMethod("quitApp").invoke(null);
        }
        // A phone ends the quit MIDlet's threads; here the old game loop would go on repainting
        // while the new MIDlet starts.
        if (last != null) {
            last.running = false;
            last.gameThread.join(5000);
        }
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return current(midletClass);
    }

    /** Queues a key press and release on the emulator's event thread, as a phone delivers them. */
    public static void press(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
    }

    /** Polls until the condition holds; fails after timeoutMillis or once a thread died of an exception. */
    public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (uncaught != null) {
                throw new AssertionError("a thread died of " + uncaught, uncaught);
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** A first run: the game restarted on an empty record store, as a new phone would start it. */
    public static void fresh() throws Exception {
        if (MIDletBridge.getCurrentMIDlet() == null) {
            start("temp.EXLHoldemPoker");
        }
        if (EXLHoldemPoker.instance != null) {
            EXLHoldemPoker.quitApp();
        }
        try {
            RecordStore.deleteRecordStore("prefs");
        } catch (Exception none) {
        }
        TemplatePrefClass.language = 0;
        restart("temp.EXLHoldemPoker");
    }

    public static TemplateCanvas canvas() {
        return EXLHoldemPoker.instance.MainCanvas;
    }

    public static TemplatePrefClass prefs() {
        return EXLHoldemPoker.instance.pref;
    }

    /** A field of the object, private ones included. */
    public static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    public static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    public static int mode() throws Exception {
        return (Integer) get(canvas(), "mode");
    }

    public static void toMode(int mode) throws Exception {
        waitFor("mode " + mode, 10000, () -> {
            try {
                return mode() == mode;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Presses and releases a key on the canvas, as the phone's keypad does. */
    public static void key(int code) {
        TemplateCanvas canvas = canvas();
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    /** Presses the key n times. */
    public static void keys(int code, int n) {
        for (int i = 0; i < n; i++) {
            key(code);
        }
    }

    /** The soft command at index i of the canvas's list (0 OK, 1 select, 2/3 back, 4 exit, ...). */
    public static Command command(int i) throws Exception {
        return (Command) ((Vector) get(canvas(), "commands")).elementAt(i);
    }

    public static void choose(int i) throws Exception {
        canvas().commandAction(command(i), canvas());
    }

    /** Skips the splash screens, answers the language question with English if asked, and waits for the main menu. */
    public static void toMainMenu() throws Exception {
        waitFor("start-up", 10000, () -> {
            try {
                int mode = mode();
                if (mode == 1 || mode == 3 || mode == 4) {
                    key(53);
                }
                return mode() == 6;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Skips the splash screens of a first run up to the language question. */
    public static void toLanguageQuestion() throws Exception {
        waitFor("language question", 10000, () -> {
            try {
                if (mode() != 4) key(53);
                return mode() == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Opens main-menu entry i (0 quick game ... 6 quit) from the main menu. */
    public static void menu(int entry) throws Exception {
        toMode(6);
        keys(56, entry);
        key(53);
    }

    private static TemplateCanvas last;

    private static MIDlet current(String midletClass) {
        last = EXLHoldemPoker.instance == null ? null : EXLHoldemPoker.instance.MainCanvas;
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        assertEquals("MIDlet not started, see the log", midletClass, m == null ? null : m.getClass().getName());
        return m;
    }
}

package temp;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;
import javax.microedition.midlet.MIDlet;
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

    private static MIDlet current(String midletClass) {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        assertEquals("MIDlet not started, see the log", midletClass, m == null ? null : m.getClass().getName());
        return m;
    }
}

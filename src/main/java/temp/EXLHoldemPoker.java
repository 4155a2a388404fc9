package temp;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * This the launcher for the Holdem Case.
 */

public class EXLHoldemPoker extends MIDlet {

    
    /**
     * Set by the constructor so the static quitApp can reach the running MIDlet.
     */
    public static EXLHoldemPoker instance;

    // images
    public ImageFont font;

    // defaults
    public TemplatePrefClass pref = new TemplatePrefClass();

    // the sub-canvasses
    public TemplateCanvas MainCanvas;

    // some system variables
    public boolean started = false;

    // the color of the cursor and the menu item selector
    public int couleurCurseur = 0xDDD47C;

    public EXLHoldemPoker() {

        instance = this;

        // Load the bitmap font
        font = new ImageFont(TemplatePrefClass.fontName);

        // Create the display thread
        MainCanvas = new TemplateCanvas(this);

    }

    /**
     * Called when the applet enters the screen
     */
    public void startApp() {
        // startApp runs again after every pause, so this guard keeps the game thread from being
        // started twice, which would throw IllegalThreadStateException, and keeps the big images
        // from reloading.
        if( started == false ) {
            started = true;

            // Set the current Canvas to Welcome
            Display.getDisplay(this).setCurrent(MainCanvas);

            // Load some big images for startup
            MainCanvas.loadBigImages();

            // Start the game thread
            MainCanvas.gameThread.start();

        }

    } // End StartApp

    // Called when the game loses the screen
    public void pauseApp() {
        // Any failure is ignored so that pausing always completes.
        try {
            MainCanvas.pauseGame();
        } catch (Exception e) {
        }
    } // End PauseApp

    // End Canvas and quit
    public static void quitApp() {
        // Prefs are saved here before the platform is told the MIDlet is gone. A second call fails
        // because instance is cleared below.
        instance.destroyApp(true);
        instance.notifyDestroyed();

        // Empty the Reference
        instance = null;

    } // End QuitApp

    // Called when closed
    public void destroyApp(boolean unconditional) {
        // Save prefs
        pref.savePrefs();
    } // End destroyApp

} // End Midlet

/*
 * Checks the MIDlet's start-up, language switching, help scrolling and quitting by driving the
 * canvas with keypad codes and commands through MidletHarness. Canvas fields such as mode and
 * scroll positions are read by reflection. Each test begins from fresh(), so the first run asks
 * for a language. The timing test measures the splashes with the wall clock, and the language test
 * compares what is shown with the lang files read from the classpath.
 */
package temp;

import static org.junit.Assert.*;
import static temp.MidletHarness.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/** Start-up, languages, the help pages and quitting, through the MIDlet as MicroEmulator runs it. */
public class MenusTest {

    @Before
    public void firstRun() throws Exception {
        fresh();
    }

    @Test
    public void startUpShowsBothSplashesThenTheLanguageQuestionThenTheMenu() throws Exception {
        // The first splash must last between 1.5 and 3.5 s before mode 3, the second splash. The
        // language question (mode 4) must not appear before 3.5 s.
        long start = System.currentTimeMillis();
        assertEquals(1, mode());
        toMode(3);
        long first = System.currentTimeMillis() - start;
        assertTrue("first splash lasted " + first, first > 1500 && first < 3500);
        toMode(4);
        assertTrue("second splash", System.currentTimeMillis() - start > 3500);
        key(53);
        toMode(6);
        // Seven entries: down seven times comes back to the first.
        keys(56, 6);
        assertEquals(6, get(canvas(), "menuIndex"));
        key(56);
        assertEquals(0, get(canvas(), "menuIndex"));

        // Next start: 5 and the OK command skip the splashes, and the language is not asked again.
        restart("temp.EXLHoldemPoker");
        assertEquals(1, mode());
        key(53);
        assertEquals(3, mode());
        // Command 0 is OK in the canvas's command list, and it skips the second splash just as 5
        // skipped the first.
        choose(0);
        toMode(6);
    }

    @Test
    public void eachLanguageShowsTheMenusAndSoftKeysInIt() throws Exception {
        // Language 2 is chosen first, with two presses of 8. Each loop pass then goes from
        // settings (mode 10) back to the question and picks language lang with lang presses of 8.
        toLanguageQuestion();
        keys(56, 2);
        key(53);
        toMode(6);
        assertLanguage(2);
        menu(3);
        for (int lang = 0; lang < 5; lang++) {
            toMode(10);
            key(53);
            toMode(4);
            keys(56, lang);
            key(53);
            toMode(10);
            assertLanguage(lang);
        }
    }

    private void assertLanguage(int lang) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/lang" + lang + ".txt"), "UTF-8"));
        Vector lines = new Vector();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            lines.addElement(line);
        }
        assertEquals(lines.elementAt(13), EXLHoldemPoker.instance.font.texts[13]);
        Vector shown = new Vector();
        Vector buttons = DeviceFactory.getDevice().getSoftButtons();
        for (int i = 0; i < buttons.size(); i++) {
            SoftButton button = (SoftButton) buttons.elementAt(i);
            if (button.getCommand() != null) shown.addElement(button.getCommand().getLabel());
        }
        assertTrue(shown + " in language " + lang, shown.contains(lines.elementAt(10)));
    }

    @Test
    public void helpPagesScrollAndLeadToEachOther() throws Exception {
        toMainMenu();
        menu(4);
        toMode(9);
        // Lines count from 1: two presses of 8 move the first shown line from 1 to 3, and 2 moves
        // it back to 2.
        assertEquals(1, get(canvas(), "scrollFirstLine"));
        assertTrue("the rules need scrolling", (Integer) get(canvas(), "scrollTotalLines") > (Integer) get(canvas(), "scrollLastLine"));
        key(56);
        key(56);
        assertEquals(3, get(canvas(), "scrollFirstLine"));
        key(50);
        assertEquals(2, get(canvas(), "scrollFirstLine"));
        choose(6);
        assertEquals(15, mode());
        assertEquals(1, get(canvas(), "scrollFirstLine"));
        key(56);
        assertEquals(2, get(canvas(), "scrollFirstLine"));
        choose(7);
        assertEquals(9, mode());
        choose(3);
        assertEquals(6, mode());
        menu(5);
        toMode(8);
        keys(56, 100);
        assertEquals(get(canvas(), "scrollTotalLines"), get(canvas(), "scrollLastLine"));
        keys(50, 100);
        assertEquals(1, get(canvas(), "scrollFirstLine"));
        choose(3);
        assertEquals(6, mode());
    }

    @Test
    public void quitAsksFirstThenEndsThroughDestroyApp() throws Exception {
        toMainMenu();
        menu(6);
        toMode(7);
        // On the quit question (mode 7), 8 then 5 goes back to the menu; command 4 opens the
        // question again, and 5 there ends the MIDlet, leaving instance null.
        key(56);
        key(53);
        assertEquals(6, mode());
        choose(4);
        assertEquals(7, mode());
        // A value set just before quitting must reach a new model, which shows that destroyApp
        // wrote the store.
        prefs().stats[1][2] = 7;
        key(53);
        assertNull(EXLHoldemPoker.instance);
        // destroyApp saved the settings: a new model reads them back.
        TemplatePrefClass saved = new TemplatePrefClass();
        assertFalse(saved.askLanguage);
        assertEquals(7, saved.stats[1][2]);
    }
}

/*
 * Checks that settings, statistics and career progress survive a quit and restart, and exercises
 * the statistics and reset screens, by driving the MIDlet through MidletHarness.
 * quitThroughTheMenu quits from main-menu entry 6, so destroyApp saves, then starts a new instance
 * on the same in-memory record store. The last test instead calls savePrefs and builds a second
 * TemplatePrefClass, whose constructor reads the store back.
 */
package temp;

import static org.junit.Assert.*;
import static temp.MidletHarness.*;

import org.junit.Before;
import org.junit.Test;

/** Settings, statistics and progress kept in the record store, and the statistics screens. */
public class SavedDataTest {

    @Before
    public void firstRun() throws Exception {
        fresh();
    }

    private void quitThroughTheMenu() throws Exception {
        menu(6);
        toMode(7);
        key(53);
        // A null instance shows the quit went through before the new instance starts.
        assertNull(EXLHoldemPoker.instance);
        restart("temp.EXLHoldemPoker");
    }

    @Test
    public void theLanguageIsAskedOnlyOnTheFirstRun() throws Exception {
        toLanguageQuestion();
        // One press of 8 picks language 1, which must still be set, with the same texts, after the
        // restart; the question (mode 4) must not come back.
        key(56);
        key(53);
        toMode(6);
        String quickGame = EXLHoldemPoker.instance.font.texts[13];
        quitThroughTheMenu();
        waitFor("main menu", 10000, () -> {
            try {
                assertNotEquals("language asked again", 4, mode());
                if (mode() == 1 || mode() == 3) key(53);
                return mode() == 6;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(1, TemplatePrefClass.language);
        assertEquals(quickGame, EXLHoldemPoker.instance.font.texts[13]);
    }

    @Test
    public void statisticsTurnOverFourPagesAndSurviveARestart() throws Exception {
        toMainMenu();
        // Values written straight into the model are saved only by the quit, so reading them back
        // after the restart shows they were stored.
        prefs().stats[2][5] = 4;
        prefs().careerStats[0] = 3;
        prefs().bankroll = 1234;
        quitThroughTheMenu();
        toMainMenu();
        assertEquals(4, prefs().stats[2][5]);
        assertEquals(3, prefs().careerStats[0]);
        assertEquals(1234, prefs().bankroll);
        menu(2);
        toMode(11);
        // 6 turns the four pages forward, wrapping from 3 to 0, and 4 from page 0 goes back to 3.
        int[] right = {1, 2, 3, 0};
        for (int i = 0; i < 4; i++) {
            key(54);
            assertEquals(right[i], get(canvas(), "statsPage"));
        }
        key(52);
        assertEquals(3, get(canvas(), "statsPage"));
        choose(2);
        assertEquals(6, mode());
    }

    @Test
    public void resetClearsTheGamePagesAndTheCareerThenShowsTheStatistics() throws Exception {
        toMainMenu();
        prefs().stats[0][0] = 5;
        prefs().careerStarted = true;
        prefs().careerStats[1] = 2;
        // The career screen's button opens the career page, without paging.
        menu(1);
        toMode(19);
        key(53);
        toMode(11);
        key(54);
        assertEquals(3, get(canvas(), "statsPage"));
        // Command 2 returns to where statistics were opened: here the career screen, later the
        // main menu.
        choose(2);
        toMode(19);
        choose(3);
        menu(3);
        toMode(10);
        // Entry 1 of settings asks for confirmation (mode 16). 8 then 5 declines and leaves the
        // stats as they were; 5 alone confirms.
        key(56);
        key(53);
        toMode(16);
        key(56);
        key(53);
        assertEquals(10, mode());
        assertEquals(5, prefs().stats[0][0]);
        key(56);
        key(53);
        toMode(16);
        key(53);
        // After the reset the statistics open on page 0 with paging working again. The game stats
        // and careerStarted are cleared, while careerStats keep their value.
        assertEquals(11, mode());
        assertEquals(0, prefs().stats[0][0]);
        assertFalse(prefs().careerStarted);
        assertEquals(2, prefs().careerStats[1]);
        assertEquals(0, get(canvas(), "statsPage"));
        key(54);
        assertEquals(1, get(canvas(), "statsPage"));
        choose(2);
        assertEquals(6, mode());
    }

    @Test
    public void aNewModelLoadsWhatWasSaved() throws Exception {
        toMainMenu();
        TemplatePrefClass p = prefs();
        // Each field gets a value other than its default, so the reloaded model shows it was
        // saved. language is static, so it is set back to 0 before the new model loads, to show
        // the load sets it.
        TemplatePrefClass.language = 3;
        p.soundEnabled = false;
        p.stats[1][4] = 9;
        p.careerStats[3] = 6;
        p.careerStarted = true;
        p.avatarIndex = 11;
        p.careerRank = 2;
        p.careerPoints = 27;
        p.bankroll = 777;
        p.tableResults[7] = 2;
        p.tablesPlayed[1] = 3;
        p.mapIndex = 2;
        p.selectedTable = 12;
        p.quickGameInProgress = true;
        p.quickAvatarIndex = 5;
        // enterTable(6, -1), startHand and nextHand set up a saved table with 4321 chips in seat
        // 0. resumeGame(-1) on the new model must bring back those chips, the hero's name and the
        // button.
        p.enterTable(6, -1);
        p.startHand();
        p.players[0].chips = 4321;
        p.nextHand();
        p.savePrefs();

        TemplatePrefClass.language = 0;
        TemplatePrefClass q = new TemplatePrefClass();
        assertEquals(3, TemplatePrefClass.language);
        assertFalse(q.askLanguage);
        assertFalse(q.soundEnabled);
        assertEquals(9, q.stats[1][4]);
        assertEquals(6, q.careerStats[3]);
        assertTrue(q.careerStarted);
        assertEquals(11, q.avatarIndex);
        assertEquals(2, q.careerRank);
        assertEquals(27, q.careerPoints);
        assertEquals(777, q.bankroll);
        assertEquals(2, q.tableResults[7]);
        // A table never written still loads as -1.
        assertEquals(-1, q.tableResults[8]);
        assertEquals(3, q.tablesPlayed[1]);
        assertEquals(2, q.mapIndex);
        assertEquals(12, q.selectedTable);
        assertTrue(q.quickGameInProgress);
        assertFalse(q.careerGameInProgress);
        q.resumeGame(-1);
        assertEquals(4321, q.players[0].chips);
        assertEquals(p.avatarNames[5], q.players[4].name);
        assertEquals(p.dealerSeat, q.dealerSeat);
    }
}

/*
 * Drives career mode end to end through MidletHarness. Each test starts from an empty record store
 * and walks the screens by pressing keypad codes on the canvas and waiting for the canvas mode. It
 * then reads and writes the same TemplatePrefClass instance the canvas uses, so values set between
 * key presses take effect in the game. The setup leaves the game on the career screen with avatar
 * 2 chosen, and toMap goes on from there to a table map. The rank test skips the screens and calls
 * enterTable and recordResult on the model directly.
 */
package temp;

import static org.junit.Assert.*;
import static temp.MidletHarness.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The career: its screen, the map of tables, a table's result, resume, and the rank rule. */
public class CareerTest {

    @Before
    public void newCareer() throws Exception {
        // fresh() deletes the record store, so every test begins with no career and with the
        // language question, which toMainMenu answers with 5.
        fresh();
        toMainMenu();
        // Entry 1 opens the avatar grid (mode 20), where two presses of 6 move to cell 2 before 5
        // picks it; the first test reads this back as avatarIndex 2.
        menu(1);
        toMode(20);
        keys(54, 2);
        key(53);
        toMode(19);
    }

    /** From the career screen to the map of destination column 1..3 (2 is the middle one). */
    private static void toMap(int column) throws Exception {
        // Column presses of 6 pick the destination and 5 opens its map. Column 2 gives mapIndex 0
        // and column 1 gives mapIndex 2, so the column and the map index are different numbers.
        keys(54, column);
        key(53);
        toMode(17);
    }

    private static boolean preparing() throws Exception {
        // The canvas sets isPreparing while the table is paused by *, and clears it once play
        // continues.
        return (Boolean) get(canvas(), "isPreparing");
    }

    @Test
    public void aNewCareerStartsFromTheChosenAvatar() throws Exception {
        // A new career takes the chosen avatar and starts with 500 in the bank and rank and points
        // at 0. Each of the three tablesPlayed counters is 0, and each of the 15 table results is
        // -1, the value later tests restore to make a table playable.
        TemplatePrefClass p = prefs();
        assertTrue(p.careerStarted);
        assertEquals(2, p.avatarIndex);
        assertEquals(500, p.bankroll);
        assertEquals(0, p.careerRank);
        assertEquals(0, p.careerPoints);
        for (int i = 0; i < 3; i++) {
            assertEquals(0, p.tablesPlayed[i]);
        }
        for (int i = 0; i < 15; i++) {
            assertEquals(-1, p.tableResults[i]);
        }
    }

    @Test
    public void theMapMovesBetweenTablesAndTakesTheBuyIn() throws Exception {
        TemplatePrefClass p = prefs();
        toMap(2);
        // Map 0 opens with table 2 selected, and one press of 4 moves to table 1.
        assertEquals(0, p.mapIndex);
        assertEquals(2, p.selectedTable);
        key(52);
        assertEquals(1, p.selectedTable);
        // The expected tables come from tableData rather than fixed numbers: column 10 of table
        // 1's row for 2, then column 11 of row 4 and column 9 of the row it names for 8 followed
        // by 6.
        key(50);
        assertEquals(p.tableData[1][10], p.selectedTable);
        key(56);
        key(54);
        assertEquals(p.tableData[p.tableData[4][11]][9], p.selectedTable);
        // A played table and a short bankroll each show their message, which 5 clears.
        p.tableResults[p.selectedTable] = 1;
        key(53);
        assertTrue((Boolean) get(canvas(), "alreadyPlayedShown"));
        key(53);
        assertFalse((Boolean) get(canvas(), "alreadyPlayedShown"));
        // Back at -1 the table can be played again, so the next press of 5 reaches the bankroll
        // check instead of the played message.
        p.tableResults[p.selectedTable] = -1;
        // The buy-in is looked up through column 0 of the table's row. A bankroll one short of it
        // shows noMoneyShown and leaves the map open, so no table starts.
        int buyIn = p.buyIns[p.tableData[p.selectedTable][0]];
        p.bankroll = buyIn - 1;
        key(53);
        assertTrue((Boolean) get(canvas(), "noMoneyShown"));
        assertEquals(17, mode());
        // This 5 only clears the message. The next 5, with 500 in the bank, seats the table (mode
        // 14), takes the buy-in and counts one table in tablesPlayed[0] for map 0.
        key(53);
        p.bankroll = 500;
        key(53);
        assertEquals(14, mode());
        assertEquals(500 - buyIn, p.bankroll);
        assertEquals(1, p.tablesPlayed[0]);
        assertTrue(p.careerGameInProgress);
        // The number of seated players must equal column 3 of the table's type row, the type
        // coming from column 4 of the table row; the hero sits in seat 4 under the avatar's name.
        int seated = 0;
        for (int i = 0; i < 6; i++) {
            if (p.players[i] != null) seated++;
        }
        assertEquals(p.tableTypes[p.tableData[p.selectedTable][4]][3], seated);
        assertEquals(p.avatarNames[2], p.players[4].name);

        // Holding # shows the table information; releasing it hides it.
        canvas().keyPressed(35);
        assertTrue((Boolean) get(canvas(), "keyHeld"));
        // One paint while # is held draws the information overlay, so a failure in that drawing
        // shows up here.
        canvas().paint(Image.createImage(240, 320).getGraphics());
        canvas().keyReleased(35);
        assertFalse((Boolean) get(canvas(), "keyHeld"));
    }

    @Test
    public void aTableWonPaysThePrizeMarksTheMapAndShowsTheVerdict() throws Exception {
        TemplatePrefClass p = prefs();
        toMap(2);
        // Two presses of 4 from table 2 select table 0, whose buy-in of 50 is taken from the 500
        // in the bank checked below.
        keys(52, 2);
        assertEquals(0, p.selectedTable);
        key(53);
        assertEquals(14, mode());
        // * pauses the table before the blinds, so stacks, deck and button can be set before 5
        // starts play.
        key(42);
        for (int i = 0; i < 6; i++) {
            // 100000 chips for the hero against 1 for each opponent lets the hero clear the table
            // within a few hands.
            if (p.players[i] != null) p.players[i].chips = i == 4 ? 100000 : 1;
        }
        // A fixed deck and button: opponents who keep winning would outlast the wait.
        p.random = new java.util.Random(1);
        p.dealerSeat = 4;
        key(53);
        // The condition calls with 2 whenever it is the hero's turn and stops on mode 21. The long
        // limit covers hands that the game thread deals in real time.
        waitFor("the result screen", 120000, () -> {
            try {
                if (mode() == 21) return true;
                if (p.heroTurn) key(50);
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Place 0 is first. The bankroll is 500 - 50 + 200 = 650, and the win at this table is
        // worth 1 career point and a count in careerStats[1].
        assertEquals(0, p.place);
        assertEquals(0, p.tableResults[0]);
        assertEquals(500 - 50 + 200, p.bankroll);
        assertEquals(200, p.winnings);
        assertEquals(1, p.careerPoints);
        assertEquals(1, p.careerStats[1]);
        assertFalse(p.careerGameInProgress);
        // 5 leaves the result for mode 22, which shows no promotion and 9 points still needed: ten
        // points per rank with 1 earned.
        key(53);
        assertEquals(22, mode());
        assertFalse(p.promoted);
        assertEquals(9, p.pointsNeeded);
        key(53);
        assertEquals(19, mode());

        // What the table left is kept across a restart.
        restart("temp.EXLHoldemPoker");
        toMainMenu();
        assertEquals(0, prefs().tableResults[0]);
        assertEquals(650, prefs().bankroll);
        assertEquals(1, prefs().careerPoints);
        assertEquals(1, prefs().tablesPlayed[0]);
        menu(1);
        toMode(19);
    }

    @Test
    public void aCareerTableLeftThroughThePauseMenuCanBeResumedOrAbandoned() throws Exception {
        TemplatePrefClass p = prefs();
        // Column 1 opens map 2, and the raised bankroll covers any buy-in there.
        toMap(1);
        assertEquals(2, p.mapIndex);
        p.bankroll = 10000;
        key(53);
        assertEquals(14, mode());
        int table = p.selectedTable;
        // The seat names are taken while paused, so resuming can be checked to bring back the same
        // players in the same seats.
        key(42);
        String[] names = new String[6];
        for (int i = 0; i < 6; i++) {
            names[i] = p.players[i] == null ? null : p.players[i].name;
        }
        // From the pause menu, two presses of 8 and then 5 ask to leave, and the second 5
        // confirms, returning to the main menu (mode 6) with the career table still open.
        keys(56, 2);
        key(53);
        key(53);
        assertEquals(6, mode());
        // With a career table open, entry 1 shows mode 12, where 5 resumes that table unpaused.
        menu(1);
        toMode(12);
        key(53);
        assertEquals(14, mode());
        assertFalse(preparing());
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], p.players[i] == null ? null : p.players[i].name);
        }
        key(42);
        keys(56, 2);
        key(53);
        key(53);
        menu(1);
        toMode(12);
        // This time 8 then 5 on mode 12 abandons the table: the career screen returns, the table's
        // result becomes 4 and the career game is closed.
        key(56);
        key(53);
        assertEquals(19, mode());
        assertEquals(4, p.tableResults[table]);
        assertFalse(p.careerGameInProgress);
    }

    @Test
    public void pointsInThePaidPlacesRaiseTheRankEveryTenPoints() throws Exception {
        TemplatePrefClass p = prefs();
        // enterTable(6, 14) seats six players at table 14 without the screens. Each later
        // recordResult call judges the place from players[4] and playerCount, and adds to the
        // totals already there.
        p.enterTable(6, 14);
        int buyIn = p.buyIns[p.tableData[14][0]];
        p.careerPoints = 8;
        p.bankroll = 0;
        // Third of six with three places paid: one point and a fifth of the prize pool.
        p.players[4] = null;
        // With the hero out and 2 players left, place is 2, third of six.
        p.playerCount = 2;
        p.recordResult();
        assertEquals(2, p.place);
        assertEquals(9, p.careerPoints);
        // Third place pays 20 percent of six buy-ins, with integer division; the bankroll was set
        // to 0, so it holds exactly that share.
        assertEquals(buyIn * 6 * 20 / 100, p.bankroll);
        assertTrue(p.resultPending);
        assertFalse(p.promoted);
        // 9 points against the 10 needed for rank 1 leaves 1.
        assertEquals(1, p.pointsNeeded);
        // Fourth is out of the money: no points and no verdict.
        p.playerCount = 3;
        p.recordResult();
        assertEquals(9, p.careerPoints);
        assertFalse(p.resultPending);
        // A win gives three points and the next rank.
        p.players[4] = new Player("X", 0, 1);
        p.recordResult();
        assertEquals(12, p.careerPoints);
        assertEquals(1, p.careerRank);
        assertTrue(p.promoted);
        assertEquals(8, p.pointsNeeded);
        assertEquals(0, p.tableResults[14]);
    }
}

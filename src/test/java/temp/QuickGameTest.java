/*
 * Plays quick games at the table through the MIDlet, driven by keypad codes and commands from
 * MidletHarness. Tests steer the outcome by writing to the shared TemplatePrefClass model while
 * the table is paused. startQuickGame leaves the table paused by *, where stacks, seed and button
 * can be set. play then continues with 5 and answers each of the hero's turns with 2 until its
 * condition holds, while the game thread plays the other seats. The tests cover seating and blind
 * levels, a game played to the end, pausing and resuming, and pot splitting with a keyed bet.
 */
package temp;

import static org.junit.Assert.*;
import static temp.MidletHarness.*;

import org.junit.Before;
import org.junit.Test;

/** A quick game at the poker table, through the MIDlet as MicroEmulator runs it. */
public class QuickGameTest {

    @Before
    public void mainMenu() throws Exception {
        fresh();
        toMainMenu();
    }

    private static boolean preparing() throws Exception {
        return (Boolean) get(canvas(), "isPreparing");
    }

    /** Quick game with avatar cell and game type, then the table paused before the blinds. */
    private static void startQuickGame(int cell, int type) throws Exception {
        menu(0);
        toMode(20);
        // The avatar grid is five cells wide, so cell % 5 presses of 6 and cell / 5 presses of 8
        // reach the cell; cell 3, for example, is three right on the first row.
        keys(54, cell % 5);
        keys(56, cell / 5);
        key(53);
        toMode(13);
        // type presses of 6 pick the game type, and 5 seats the table at once (mode 14).
        keys(54, type);
        key(53);
        assertEquals(14, mode());
        key(42);
        assertTrue(preparing());
    }

    /** Continue from the pause menu, then call or check whenever it is the hero's turn until done. */
    private static void play(String what, java.util.function.BooleanSupplier done) throws Exception {
        // 5 closes the pause menu. The instance check lets the loop keep polling without a null
        // dereference if the MIDlet has quit.
        key(53);
        assertFalse(preparing());
        waitFor(what, 120000, () -> {
            if (done.getAsBoolean()) return true;
            if (EXLHoldemPoker.instance != null && prefs().heroTurn) key(50);
            return false;
        });
    }

    @Test
    public void quickGameSeatsSixPlayersMovesTheButtonAndRaisesTheBlinds() throws Exception {
        menu(0);
        toMode(20);
        // 4 from cell 0 wraps to the end of the row and 2 from the first row wraps to the last,
        // which lands on avatar 14.
        key(52);
        key(50);
        key(53);
        toMode(13);
        assertEquals(14, prefs().quickAvatarIndex);
        // 4 wraps the type from 0 to 2, as asserted, and 6 brings it back to 0. typeOptions[0]
        // then gives the starting chips through column 1 and the blind row through column 0.
        key(52);
        assertEquals(2, prefs().selectedType);
        key(54);
        key(53);
        toMode(14);
        key(42);
        TemplatePrefClass p = prefs();
        for (int i = 0; i < 6; i++) {
            assertNotNull(p.players[i]);
            assertEquals(p.startingChips[p.typeOptions[0][1]], p.players[i].chips);
        }
        assertEquals(p.avatarNames[14], p.players[4].name);
        assertTrue(p.quickGameInProgress);
        // A huge stack keeps the hero in, and timeLeft 1 ends the blind level at once. The next
        // hand, at phase 12, is then played at level 1 with the big blind from the next row of
        // blindLevels.
        p.players[4].chips = 100000;
        p.timeLeft = 1;
        int dealer = p.dealerSeat;
        int row = p.typeOptions[0][0];
        play("the next hand at a higher blind level", () -> p.blindLevel == 1 && p.phase == 12);
        assertEquals(p.blindLevels[row + 1][1], p.bigBlind);
        // The button moves to the next occupied seat above the old one, wrapping from seat 5 to 0.
        int next = (dealer + 1) % 6;
        while (p.players[next] == null) next = (next + 1) % 6;
        assertEquals(next, p.dealerSeat);
    }

    @Test
    public void aGamePlayedByAlwaysCallingEndsOnTheResultScreen() throws Exception {
        startQuickGame(0, 1);
        TemplatePrefClass p = prefs();
        for (int i = 0; i < 6; i++) {
            // 10 chips for the hero against 5000 means one lost hand ends the hero's game.
            p.players[i].chips = i == 4 ? 10 : 5000;
        }
        // A fixed deck and button, with which the hero loses the first hand: a hero who keeps
        // winning would outlast the wait.
        p.random = new java.util.Random(1);
        p.dealerSeat = 4;
        play("the result screen", () -> {
            try {
                return mode() == 21;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The busted hero's seat is emptied. place is above 0, and after this one game the counter
        // for that place in stats[1], the row for type 1, is 1.
        assertNull(p.players[4]);
        assertTrue(p.place > 0);
        assertEquals(1, p.stats[1][p.place]);
        assertFalse(p.quickGameInProgress);
        key(53);
        assertEquals(6, mode());
    }

    @Test
    public void pauseQuitAndResumeTheTableAsItStood() throws Exception {
        startQuickGame(3, 2);
        TemplatePrefClass p = prefs();
        // 5 starts play. pauseApp pauses the table again, as does command 3 after 5 resumes it.
        key(53);
        assertFalse(preparing());
        EXLHoldemPoker.instance.pauseApp();
        assertTrue(preparing());
        key(53);
        assertFalse(preparing());
        choose(3);
        assertTrue(preparing());
        // 8 twice then 5 asks to confirm leaving, and the second 5 returns to the main menu with
        // the quick game kept.
        keys(56, 2);
        key(53);
        assertTrue((Boolean) get(canvas(), "confirmMode"));
        key(53);
        assertEquals(6, mode());
        assertTrue(p.quickGameInProgress);
        String[] names = new String[6];
        for (int i = 0; i < 6; i++) {
            names[i] = p.players[i].name;
            // Stacks are zeroed after leaving, yet on resume each seat holds the type's starting
            // chips again under the same name. The resumed table must therefore come from what was
            // saved, not from these stacks.
            p.players[i].chips = 0;
        }
        int dealer = p.dealerSeat;
        menu(0);
        toMode(12);
        key(53);
        assertEquals(14, mode());
        key(42);
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], p.players[i].name);
            assertEquals(p.startingChips[p.typeOptions[2][1]], p.players[i].chips);
        }
        assertEquals(dealer, p.dealerSeat);
        assertEquals(2, p.selectedType);
        keys(56, 2);
        key(53);
        key(53);
        menu(0);
        toMode(12);
        // Leaving once more, 8 then 5 on mode 12 abandons the game and starts a new quick game at
        // the avatar grid (mode 20).
        key(56);
        key(53);
        assertEquals(20, mode());
        assertFalse(p.quickGameInProgress);
    }

    @Test
    public void aSplitPotPaysItsOddChipAndAKeyedRaiseIsTheTotalBet() throws Exception {
        startQuickGame(0, 0);
        TemplatePrefClass p = prefs();
        Thread.sleep(300);
        // A pot of 75 split between seats 1 and 4 pays the odd chip to seat 1, listed first.
        int one = p.players[1].chips;
        int four = p.players[4].chips;
        // Each character of a potWinners entry is a seat. 75 / 2 gives 37 each, and the odd chip
        // goes to the first seat listed, so seat 1 gets 38.
        p.potWinners[0] = "14";
        p.potChips[0] = 75;
        p.potIndex = 0;
        p.pot = 75;
        canvas().payPot();
        assertEquals(one + 38, p.players[1].chips);
        assertEquals(four + 37, p.players[4].chips);
        assertEquals(0, p.pot);
        p.potWinners[0] = "-1";

        // The hero is the big blind, and no opponent can bet more than 100.
        p.dealerSeat = 2;
        for (int i = 0; i < 6; i++) {
            if (i != 4) p.players[i].chips = 100;
        }
        play("the hero's turn", () -> p.heroTurn);
        assertEquals(p.bigBlind, p.playerBets[4]);
        // chips is the hero's stack before the big blind. A stack of chips - 500 afterwards shows
        // that the keyed 500 is the total bet, not an amount added to the blind.
        int chips = p.players[4].chips + p.bigBlind;
        key(54);
        key(53);
        assertTrue((Boolean) get(canvas(), "dialogOpen"));
        key(-5);
        // Keypad cells: 5 is cell 4, 0 is cell 10, OK is cell 11.
        key(54);
        key(56);
        key(53);
        keys(56, 2);
        key(53);
        key(53);
        key(54);
        key(53);
        assertEquals(500, get(canvas(), "betAmount"));
        key(-5);
        assertEquals(chips - 500, p.players[4].chips);
    }
}

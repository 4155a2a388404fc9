package temp;

import static org.junit.Assert.*;

import org.junit.Test;

/** The poker rules of TemplatePrefClass: hand ranking, pots and raise bounds. */
public class TableRulesTest {

    /** Cards by name, e.g. "Ah" or "Td": rank 2..A, suit s h d c. */
    private static int[] cards(String names) {
        String[] n = names.split(" ");
        int[] c = new int[n.length];
        for (int i = 0; i < n.length; i++) {
            c[i] = "23456789TJQKA".indexOf(n[i].charAt(0)) + 13 * "shdc".indexOf(n[i].charAt(1));
        }
        return c;
    }

    private static int value(String names) {
        int[] c = cards(names);
        return TemplatePrefClass.handValue(c, c.length);
    }

    @Test
    public void handsRankFromHighCardToStraightFlush() {
        String[] ascending = {
            "As Jh 8d 5c 2s 3h 9d",     // high card
            "9s 9h Ad 7c 2s 3h 5d",     // pair
            "Js Jh 4d 4c As 2h 7d",     // two pair
            "7s 7h 7d Kc 2s 3h 9d",     // three of a kind
            "As 2h 3d 4c 5s 9h Jd",     // straight, ace low
            "5s 6h 7d 8c 9s 2h Jd",     // straight
            "Ks Js 8s 6s 3s 2h 2d",     // flush
            "Qs Qh Qd 5c 5s 2h 2d",     // full house
            "8s 8h 8d 8c Ks 2h 3d",     // four of a kind
            "5s 6s 7s 8s 9s 9h 9d",     // straight flush
            "Ts Js Qs Ks As 9h 9d"};    // royal flush
        for (int i = 1; i < ascending.length; i++) {
            assertTrue(ascending[i - 1] + " < " + ascending[i], value(ascending[i - 1]) < value(ascending[i]));
        }
        // Kickers and the better two pair decide; the best five of seven are compared.
        assertTrue(value("Ks Kh Ad 7c 2s 3h 5d") > value("Ks Kh Qd 7c 2s 3h 5d"));
        assertTrue(value("Js Jh 4d 4c 9s 9h 2d") > value("Js Jh 4d 4c As 8h 2d"));
        assertTrue(value("Qs Qh Qd 5c 5s 7h 7d") > value("Qs Qh Qd 5c 5s 2h 2d"));
        assertEquals(value("As Ks Qd Jc 9s 2h 3d"), value("As Ks Qd Jc 9h 4h 5d"));
    }

    /** A quick table of chips.length players seated from seat 4, dealt in, blinds posted. */
    private static TemplatePrefClass table(int... chips) {
        TemplatePrefClass p = new TemplatePrefClass();
        p.enterTable(chips.length, -1);
        int[] seats = {4, 1, 0, 2, 5, 3};
        for (int i = 0; i < chips.length; i++) {
            p.players[seats[i]].chips = chips[i];
        }
        p.dealerSeat = 4;
        p.startHand();
        p.updateBlinds(1);
        p.shuffleDeck();
        p.takePlayersIntoHand();
        p.postSmallBlind();
        p.postBigBlind();
        while (p.holeCardsDealt < 2 * p.playerCount) {
            p.dealHoleCard();
        }
        p.setFirstToAct(p.playerCount == 2 ? 1 : 2);
        return p;
    }

    private static void deal(TemplatePrefClass p, int seat, String hole) {
        int[] c = cards(hole);
        p.players[seat].firstCard = c[0];
        p.players[seat].secondCard = c[1];
    }

    @Test
    public void twoAllInsMakeAMainPotAndSidePots() {
        TemplatePrefClass p = table(500, 100, 200);
        p.raise(p.players[1], 1000);
        p.raise(p.players[0], 1000);
        p.raise(p.players[4], 1000);
        assertEquals(0, p.players[1].chips);
        assertEquals(0, p.players[0].chips);
        int[] board = cards("2c 7d 9h Js 3c");
        System.arraycopy(board, 0, p.board, 0, 5);
        deal(p, 1, "As Ah");
        deal(p, 0, "Ks Kh");
        deal(p, 4, "Qs Qh");
        p.showdown();
        assertEquals(2, p.potIndex);
        assertEquals("1", p.potWinners[0]);
        assertEquals(300, p.potChips[0]);
        assertEquals("0", p.potWinners[1]);
        assertEquals(200, p.potChips[1]);
        // The part of the big stack that nobody could call goes back to it.
        assertEquals("4", p.potWinners[2]);
        assertEquals(300, p.potChips[2]);
        assertEquals(800, p.pot);
        assertTrue(p.chipsMoving);
    }

    @Test
    public void aSplitPotListsTheWinnersFromTheLeftOfTheButtonAndFoldersPay() {
        TemplatePrefClass p = table(1000, 1000, 1000);
        // The button calls, the small blind (seat 0) folds, and the big blind (seat 1) ties with
        // the button on the board.
        p.call(p.players[4]);
        p.fold(p.players[0]);
        int[] board = cards("As Ks Qd Jc Th");
        System.arraycopy(board, 0, p.board, 0, 5);
        deal(p, 1, "2s 3h");
        deal(p, 4, "4s 5h");
        p.showdown();
        assertEquals(0, p.potIndex);
        assertEquals("14", p.potWinners[0]);
        assertEquals(p.blindLevels[p.typeOptions[0][0]][0] + 2 * p.bigBlind, p.potChips[0]);
        assertEquals(p.pot, p.potChips[0]);
    }

    @Test
    public void raisesStayWithinTheMinimumRaiseAndTheChips() {
        TemplatePrefClass p = table(1000, 1000, 1000, 80);
        int bb = p.bigBlind;
        // The first to act is seat 2, after the big blind at seat 0.
        assertEquals(2, p.activePlayer);
        p.raise(p.players[2], bb + 1);
        assertEquals(2 * bb, p.currentBet);
        p.raise(p.players[4], 5 * bb);
        assertEquals(5 * bb, p.playerBets[4]);
        // A re-raise must add at least the last raise (3 big blinds).
        p.raise(p.players[1], 6 * bb);
        assertEquals(8 * bb, p.playerBets[1]);
        // More than the chips is all in.
        p.raise(p.players[0], 100000);
        assertEquals(0, p.players[0].chips);
        assertEquals(1000, p.playerBets[0]);
        // The third button offers a raise only to chips that can raise in full (to 1760).
        assertFalse(p.hasBet(p.players[4]));
        p.players[4].chips = 1760 - 5 * bb;
        assertTrue(p.hasBet(p.players[4]));
        // A call for more than the chips puts in what is left.
        p.call(p.players[2]);
        assertEquals(80, p.playerBets[2]);
        assertEquals(0, p.players[2].chips);
        assertFalse(p.canRaise(p.players[2]));
        assertFalse(p.canCheck(p.players[4]));
    }
}

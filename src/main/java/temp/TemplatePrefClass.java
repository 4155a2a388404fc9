package temp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

// The game's model: the saved settings, statistics and career, and the poker table that the
// canvas's phase machine (advanceGameState) drives one step at a time.
public class TemplatePrefClass {
	public static String fontName = "/font.png";
	public static int language = 0;

	public Random random = new Random();

	// ---- Settings ----
	public boolean askLanguage = true;
	public boolean soundEnabled = true;

	// ---- Statistics: finishing places per quick game type, career totals ----
	public int[][] stats = new int[3][6];
	// 0 tables played, 1 wins, 2 top three places, 3 paid places
	public int[] careerStats = new int[4];

	// ---- Quick game ----
	public int gameType = 0;
	public boolean quickGameInProgress = false;
	public int selectedType = 0;
	public int quickAvatarIndex = 0;
	// Per quick game type: the first blind level, the starting chips and the level duration
	public int[][] typeOptions = {{2, 0, 4}, {1, 1, 2}, {0, 2, 0}};
	public int[] startingChips = {1000, 1500, 2000};
	// Level durations in minutes
	public int[] durations = {10, 8, 5, 4, 3};
	// Small and big blind of each level; the big blind is blindMultiplier times the small one
	public int[][] blindLevels = {{5, 10}, {10, 20}, {15, 30}, {25, 50}, {50, 100}, {75, 150}, {100, 200}, {150, 300}, {200, 400},
				      {300, 600}, {400, 800}, {500, 1000}, {750, 1500}, {1000, 2000}, {1500, 3000}, {2500, 5000}};
	public int blindMultiplier = 2;

	// ---- Career ----
	public boolean careerStarted = false;
	public boolean careerGameInProgress = false;
	public String[] avatarNames = {"ALEX", "BOB", "CARLA", "DAN", "EVA", "FRED", "GINA", "HUGO", "IRIS", "JACK", "KIM", "LEO", "MAYA", "NICK", "OLGA"};
	public int avatarIndex = 0;
	// Rank 0 to 4, and the points that raise it every pointsPerRank
	public int careerRank = 0;
	public int careerPoints = 0;
	public int pointsPerRank = 10;
	public int bankroll = 0;
	// The destination shown on the map, and the table under the map cursor or in play
	public int mapIndex = 0;
	public int selectedTable = 0;
	public int[] tablesPerLevel = {5, 5, 5};
	public int[] tablesPlayed = new int[3];
	// Per table: -1 not played, else the finishing place from 0 (4 also marks an abandoned table)
	public int[] tableResults = new int[15];
	public int tableNameOffset = 104;
	// Per table: buy-in, first blind level and duration, -, starting chips (limit), table type, -,
	// map x and y, the tables to the left, right, up and down, flag
	public int[][] tableData = {
		{0, 0, 0, 0, 0, 0, 30, 30, 4, 1, 3, 2, 0}, {0, 1, 0, 0, 1, 0, 70, 60, 0, 2, 4, 3, 1}, {1, 1, 0, 1, 1, 0, 100, 25, 1, 3, 0, 4, 2},
		{1, 2, 0, 1, 2, 0, 130, 65, 2, 4, 1, 0, 4}, {2, 2, 0, 2, 2, 0, 160, 40, 3, 0, 2, 1, 5},
		{1, 1, 0, 0, 0, 0, 25, 45, 9, 6, 8, 7, 6}, {1, 2, 0, 1, 1, 0, 60, 20, 5, 7, 9, 8, 8}, {2, 2, 0, 1, 1, 0, 95, 55, 6, 8, 5, 9, 9},
		{2, 3, 0, 2, 2, 0, 125, 30, 7, 9, 6, 5, 10}, {3, 3, 0, 2, 2, 0, 155, 70, 8, 5, 7, 6, 12},
		{2, 2, 0, 0, 0, 0, 35, 70, 14, 11, 13, 12, 13}, {3, 3, 0, 1, 1, 0, 65, 35, 10, 12, 14, 13, 14}, {3, 3, 0, 1, 2, 0, 100, 60, 11, 13, 10, 14, 0},
		{4, 4, 0, 2, 2, 0, 130, 25, 12, 14, 11, 10, 1}, {4, 4, 0, 2, 2, 0, 160, 55, 13, 10, 12, 11, 2}};
	// Per table type: players at 3, the prize shares in percent of places 1 to 3 at 4 to 6, the
	// paid places at 13
	public int[][] tableTypes = {{0, 0, 0, 4, 100, 0, 0, 0, 0, 0, 0, 0, 0, 1}, {0, 0, 0, 5, 65, 35, 0, 0, 0, 0, 0, 0, 0, 2},
				     {0, 0, 0, 6, 50, 30, 20, 0, 0, 0, 0, 0, 0, 3}};
	public int[] buyIns = {50, 100, 200, 500, 1000};
	public int[] limits = {1000, 1500, 2000};
	public int[][] stakes = {{0, 1}};
	public int stakeIndex = 0;
	public int chipValue = 1;
	public int maxRounds = 1;

	// ---- Result of the last game, for the result and verdict screens ----
	// place is the finishing place from 0, placeNumber the same from 1
	public int place;
	public int placeNumber;
	public int factor = 1;
	public int winnings;
	public boolean resultPending;
	public boolean promoted;
	public int pointsNeeded;

	// ---- The table ----
	public Player[] players = new Player[6];
	public int playerCount;
	public int dealerSeat;
	public int activePlayer;
	public Vector survivors = new Vector();
	public boolean[] acted = new boolean[6];
	public int phase = 0;
	public int[] board = {-1, -1, -1, -1, -1};
	// Frame of each board card while it is turned over, 0 once it shows its face
	public int[] boardCardFrames = new int[5];
	public boolean cardsRevealed;
	// What each seat has bet in this betting round, and the highest of these
	public int[] playerBets = new int[6];
	public int currentBet;
	public int bigBlind;
	// The chips in the middle, and the bets still in front of the players
	public int pot;
	public int pending;
	// Hole cards dealt in this hand
	public int holeCardsDealt;
	// The winners of each pot as a string of seat digits ("-1" for none), and each pot's chips
	public String[] potWinners = new String[6];
	public int[] potChips = new int[6];
	public int potIndex;
	public int potAnimStep = 0;
	public boolean heroTurn;
	public boolean turnEnded;
	public boolean needsUpdate;
	public boolean raisePending;
	// Set while the opponent to act is still thinking
	public boolean opponentThinking;
	// Set when no more betting can happen in this hand
	public boolean bettingOver;
	public int raiseCount;
	// Set while a hole card flies to its seat, while bets slide to the pot, while a pot is paid
	public boolean animating;
	public boolean collectingBets;
	public boolean chipsMoving;
	public boolean flopPending, turnPending, riverPending;
	public int[] playerStates = new int[6];
	public long[] actionTimes = new long[6];
	public int blindLevel;
	public int smallBlind;
	public int timeLeft;
	public boolean timeOver;
	public static String[] suitNames = {"s", "h", "d", "c"};

	private int[] deck = new int[52];
	private int deckPos;
	private int blindRow;
	private int levelTime;
	private int minRaise;
	// What each seat has put in during this hand
	private int[] committed = new int[6];
	private boolean sweepDone;
	private long thinkUntil;
	// The table as it stood at the start of the last hand, per game type, for resumeGame
	private byte[][] saved = new byte[2][];

	public TemplatePrefClass() {
		for(int i = 0; i < tableResults.length; i++)
			tableResults[i] = -1;
		try {
			RecordStore store = RecordStore.openRecordStore("prefs", true);
			if(store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				language = in.readInt();
				askLanguage = in.readBoolean();
				soundEnabled = in.readBoolean();
				for(int i = 0; i < 18; i++)
					stats[i / 6][i % 6] = in.readInt();
				for(int i = 0; i < 4; i++)
					careerStats[i] = in.readInt();
				careerStarted = in.readBoolean();
				avatarIndex = in.readInt();
				careerRank = in.readInt();
				careerPoints = in.readInt();
				bankroll = in.readInt();
				for(int i = 0; i < tableResults.length; i++)
					tableResults[i] = in.readInt();
				for(int i = 0; i < 3; i++)
					tablesPlayed[i] = in.readInt();
				mapIndex = in.readInt();
				selectedTable = in.readInt();
				quickGameInProgress = in.readBoolean();
				careerGameInProgress = in.readBoolean();
				for(int k = 0; k < 2; k++) {
					int length = in.readInt();
					if(length >= 0) {
						saved[k] = new byte[length];
						in.readFully(saved[k]);
					}
				}
			}
			store.closeRecordStore();
		} catch(Exception e) {
			System.out.println("Prefs not loaded: " + e);
		}
	}

	public void savePrefs() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(language);
			out.writeBoolean(askLanguage);
			out.writeBoolean(soundEnabled);
			for(int i = 0; i < 18; i++)
				out.writeInt(stats[i / 6][i % 6]);
			for(int i = 0; i < 4; i++)
				out.writeInt(careerStats[i]);
			out.writeBoolean(careerStarted);
			out.writeInt(avatarIndex);
			out.writeInt(careerRank);
			out.writeInt(careerPoints);
			out.writeInt(bankroll);
			for(int i = 0; i < tableResults.length; i++)
				out.writeInt(tableResults[i]);
			for(int i = 0; i < 3; i++)
				out.writeInt(tablesPlayed[i]);
			out.writeInt(mapIndex);
			out.writeInt(selectedTable);
			out.writeBoolean(quickGameInProgress);
			out.writeBoolean(careerGameInProgress);
			for(int k = 0; k < 2; k++) {
				out.writeInt(saved[k] == null ? -1 : saved[k].length);
				if(saved[k] != null) out.write(saved[k]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("prefs", true);
			if(store.getNumRecords() > 0)
				store.setRecord(1, data, 0, data.length);
			else
				store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch(Exception e) {
			System.out.println("Prefs not saved: " + e);
		}
	}

	// A new career: the chosen avatar keeps, everything else starts again
	public void startCareer(boolean keepProgress) {
		if(keepProgress) return;
		careerStarted = true;
		careerGameInProgress = false;
		saved[1] = null;
		careerRank = 0;
		careerPoints = 0;
		bankroll = 500;
		for(int i = 0; i < tableResults.length; i++)
			tableResults[i] = -1;
		for(int i = 0; i < 4; i++)
			careerStats[i] = 0;
		for(int i = 0; i < 3; i++)
			tablesPlayed[i] = 0;
	}

	// Seats count players, the hero at seat 4, for a quick game (table -1) or a career table
	public synchronized void enterTable(int count, int table) {
		int chips;
		int hero;
		gameType = table < 0 ? 0 : 1;
		if(table < 0) {
			blindRow = typeOptions[selectedType][0];
			chips = startingChips[typeOptions[selectedType][1]];
			levelTime = durations[typeOptions[selectedType][2]] * 60;
			hero = quickAvatarIndex;
		} else {
			selectedTable = table;
			blindRow = tableData[table][1];
			chips = limits[tableData[table][3]] * chipValue;
			levelTime = durations[tableData[table][1]] * 60;
			hero = avatarIndex;
		}
		int[] order = {4, 1, 0, 2, 5, 3};
		int[] faces = new int[15];
		for(int i = 0; i < 15; i++)
			faces[i] = i;
		faces[hero] = 0;
		faces[0] = hero;
		for(int i = 0; i < 6; i++) {
			players[order[i]] = null;
			if(i < count) {
				// Each opponent takes a different avatar from the ones left
				int pick = i == 0 ? 0 : i + random.nextInt(15 - i);
				int face = faces[pick];
				faces[pick] = faces[i];
				faces[i] = face;
				players[order[i]] = new Player(avatarNames[face], face, chips);
			}
		}
		dealerSeat = order[random.nextInt(count)];
		blindLevel = 0;
		timeLeft = levelTime;
		timeOver = false;
		maxRounds = 1;
	}

	// Puts back the table as it stood at the start of the interrupted hand
	public synchronized void resumeGame(int table) {
		gameType = table < 0 ? 0 : 1;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved[gameType]));
			for(int i = 0; i < 6; i++) {
				players[i] = null;
				if(in.readBoolean()) players[i] = new Player(in.readUTF(), in.readInt(), in.readInt());
			}
			dealerSeat = in.readInt();
			blindRow = in.readInt();
			blindLevel = in.readInt();
			levelTime = in.readInt();
			timeLeft = in.readInt();
			selectedType = in.readInt();
		} catch(Exception e) {
			System.out.println("No game to resume: " + e);
		}
	}

	private void snapshot() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for(int i = 0; i < 6; i++) {
				out.writeBoolean(players[i] != null);
				if(players[i] != null) {
					out.writeUTF(players[i].name);
					out.writeInt(players[i].avatarIndex);
					out.writeInt(players[i].chips);
				}
			}
			out.writeInt(dealerSeat);
			out.writeInt(blindRow);
			out.writeInt(blindLevel);
			out.writeInt(levelTime);
			out.writeInt(timeLeft);
			out.writeInt(selectedType);
			saved[gameType] = bytes.toByteArray();
		} catch(Exception e) {
		}
	}

	// ---- The hand, in the order advanceGameState calls it ----

	public synchronized void startHand() {
		phase = 0;
		nextHand();
	}

	// Clears everything of the last hand and keeps the table for a resume
	public synchronized void nextHand() {
		clearTable();
		for(int i = 0; i < 6; i++) {
			playerBets[i] = 0;
			committed[i] = 0;
			acted[i] = false;
			playerStates[i] = 0;
			if(players[i] != null) {
				players[i].firstCard = -1;
				players[i].secondCard = -1;
				players[i].allIn = false;
				players[i].statusText = "";
				players[i].status = 0;
				playerStates[i] = 4;
			}
		}
		currentBet = 0;
		pending = 0;
		holeCardsDealt = 0;
		heroTurn = false;
		turnEnded = true;
		raisePending = false;
		opponentThinking = false;
		bettingOver = false;
		animating = false;
		collectingBets = false;
		chipsMoving = false;
		flopPending = turnPending = riverPending = false;
		sweepDone = false;
		thinkUntil = 0;
		setBlinds();
		snapshot();
	}

	// Raises the blinds by step levels once the level's time has run out
	public synchronized void updateBlinds(int step) {
		if(timeOver) {
			if(blindRow + blindLevel + step + 1 < blindLevels.length) blindLevel += step;
			timeLeft = levelTime;
			timeOver = false;
		}
		setBlinds();
	}

	private void setBlinds() {
		smallBlind = blindLevels[blindRow + blindLevel][0];
		bigBlind = blindLevels[blindRow + blindLevel][1];
		minRaise = bigBlind;
	}

	public synchronized void shuffleDeck() {
		for(int i = 0; i < 52; i++)
			deck[i] = i;
		for(int i = 51; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int card = deck[i];
			deck[i] = deck[j];
			deck[j] = card;
		}
		deckPos = 0;
	}

	// Counts the players dealt into this hand and takes them into the hand
	public synchronized void takePlayersIntoHand() {
		survivors.removeAllElements();
		playerCount = 0;
		for(int i = 0; i < 6; i++)
			if(inHand(i)) {
				survivors.addElement(players[i]);
				playerCount++;
			}
	}

	// Posts the small blind (the button posts it heads-up)
	public synchronized void postSmallBlind() {
		int seat = smallBlindSeat();
		put(seat, Math.min(smallBlind, players[seat].chips));
	}

	// Posts the big blind
	public synchronized void postBigBlind() {
		int seat = nextInHand(smallBlindSeat());
		put(seat, Math.min(bigBlind, players[seat].chips));
		currentBet = bigBlind;
	}

	// Deals one hole card, going round from the left of the button twice
	public synchronized void dealHoleCard() {
		int seat = dealerSeat;
		for(int i = 0; i <= holeCardsDealt % playerCount; i++)
			seat = nextInHand(seat);
		if(holeCardsDealt < playerCount)
			players[seat].firstCard = deck[deckPos++];
		else
			players[seat].secondCard = deck[deckPos++];
		activePlayer = seat;
		animating = true;
		holeCardsDealt++;
	}

	// Leaves the turn with the first player after the big blind, which sits offset seats after
	// the button
	public synchronized void setFirstToAct(int offset) {
		activePlayer = dealerSeat;
		for(int i = 0; i < offset; i++)
			activePlayer = nextInHand(activePlayer);
		advanceBetting();
	}

	// A new betting round after the flop, turn or river
	public synchronized void startBettingRound() {
		currentBet = 0;
		minRaise = bigBlind;
		raisePending = true;
		turnEnded = true;
		activePlayer = dealerSeat;
		advanceBetting();
	}

	// One step for the player whose turn it is: nothing when that player needs not act, the
	// hero's buttons, or an opponent's decision once it has thought for a moment
	public synchronized void startBetting() {
		if(!mustAct(activePlayer)) return;
		if(activePlayer == 4) {
			heroTurn = true;
			turnEnded = false;
			return;
		}
		if(thinkUntil == 0) thinkUntil = System.currentTimeMillis() + 600 + random.nextInt(700);
		opponentThinking = System.currentTimeMillis() < thinkUntil;
		if(opponentThinking) return;
		thinkUntil = 0;
		decide(players[activePlayer]);
		turnEnded = true;
	}

	public synchronized void checkBetting() {
		int ableToBet = 0;
		raisePending = false;
		for(int i = 0; i < 6; i++) {
			if(inHand(i) && players[i].chips > 0) ableToBet++;
			if(mustAct(i)) raisePending = true;
		}
		raisePending = raisePending && survivors.size() > 1;
		bettingOver = ableToBet < 2;
		// With no more betting the cards are shown while the board is dealt out
		if(bettingOver && !raisePending && survivors.size() > 1) cardsRevealed = true;
	}

	public synchronized void advanceBetting() {
		for(int i = 0; i < 6; i++) {
			activePlayer = (activePlayer + 1) % 6;
			if(mustAct(activePlayer)) return;
		}
	}

	// The hero has folded: the turn passes on unless the game has moved it already
	public synchronized void advanceTurn() {
		if(activePlayer == 4) advanceBetting();
	}

	// Each street is asked for twice: first to slide the bets to the pot, then to deal
	public synchronized void dealFlop() {
		if(deal()) {
			board[0] = deck[++deckPos];
			board[1] = deck[++deckPos];
			board[2] = deck[++deckPos];
			deckPos++;
			flopPending = true;
		}
	}

	public synchronized void dealTurn() {
		if(deal()) {
			board[3] = deck[++deckPos];
			deckPos++;
			turnPending = true;
		}
	}

	public synchronized void dealRiver() {
		if(deal()) {
			board[4] = deck[++deckPos];
			deckPos++;
			riverPending = true;
		}
	}

	private boolean deal() {
		sweepDone = !sweepDone;
		if(sweepDone) {
			collectingBets = true;
			return false;
		}
		collect();
		return true;
	}

	// Splits all the chips of the hand into pots, each with its winners
	public synchronized void settle() {
		int[] value = new int[6];
		int[] cards = new int[7];
		for(int i = 0; i < 6; i++) {
			value[i] = -1;
			if(inHand(i)) {
				cards[0] = players[i].firstCard;
				cards[1] = players[i].secondCard;
				int n = 2;
				for(int k = 0; k < 5; k++)
					if(board[k] >= 0) cards[n++] = board[k];
				value[i] = handValue(cards, n);
			}
		}
		potIndex = -1;
		int floor = 0;
		while(true) {
			// Each pot ends at the next smallest stake of a player still in the hand
			int top = Integer.MAX_VALUE;
			for(int i = 0; i < 6; i++)
				if(inHand(i) && committed[i] > floor && committed[i] < top) top = committed[i];
			if(top == Integer.MAX_VALUE) break;
			potIndex++;
			potChips[potIndex] = 0;
			for(int i = 0; i < 6; i++)
				potChips[potIndex] += Math.min(committed[i], top) - Math.min(committed[i], floor);
			// Winners are listed from the left of the button, so the first takes the odd chips
			int best = -2;
			int seat = dealerSeat;
			for(int i = 0; i < 6; i++) {
				seat = (seat + 1) % 6;
				if(!inHand(seat) || committed[seat] < top) continue;
				if(value[seat] > best) potWinners[potIndex] = "";
				if(value[seat] >= best) {
					best = value[seat];
					potWinners[potIndex] += seat;
				}
			}
			floor = top;
		}
		// Chips of folded players above every stake still in the hand go to the last pot
		for(int i = 0; i < 6; i++)
			if(committed[i] > floor) potChips[potIndex] += committed[i] - floor;
	}

	public synchronized void showdown() {
		collect();
		cardsRevealed = true;
		settle();
		chipsMoving = true;
	}

	// The hand was won without a showdown
	public synchronized void endHand() {
		collect();
		chipsMoving = true;
	}

	// After the payout: players without chips leave the table
	public synchronized void clearTable() {
		playerCount = 0;
		for(int i = 0; i < 6; i++) {
			if(players[i] != null && players[i].chips <= 0) players[i] = null;
			if(players[i] != null) playerCount++;
			potWinners[i] = "-1";
			potChips[i] = 0;
			if(i < 5) board[i] = -1;
		}
		potIndex = 0;
		pot = 0;
		cardsRevealed = false;
	}

	// The button moves to the next player
	public synchronized void rotateDealer() {
		for(int i = 0; i < 6; i++) {
			dealerSeat = (dealerSeat + 1) % 6;
			if(players[dealerSeat] != null) return;
		}
	}

	// ---- The players' actions ----

	public synchronized void fold(Player p) {
		int seat = seatOf(p);
		p.status = -1;
		p.firstCard = -1;
		p.secondCard = -1;
		survivors.removeElement(p);
		show(seat, 1, "FOLD");
	}

	public synchronized void check(Player p) {
		show(seatOf(p), 2, "CHECK");
	}

	public synchronized void call(Player p) {
		int seat = seatOf(p);
		put(seat, Math.min(currentBet - playerBets[seat], p.chips));
		show(seat, 2, p.chips == 0 ? "ALL IN" : "CALL");
	}

	// Bets or raises to total for this round, bounded by the minimum raise and the player's chips
	public synchronized void raise(Player p, int total) {
		int seat = seatOf(p);
		int most = p.chips + playerBets[seat];
		if(total < currentBet + minRaise) total = currentBet + minRaise;
		if(total > most) total = most;
		String text = currentBet == 0 ? "BET" : "RAISE";
		if(total - currentBet >= minRaise) minRaise = total - currentBet;
		put(seat, total - playerBets[seat]);
		if(total > currentBet) currentBet = total;
		show(seat, 3, p.chips == 0 ? "ALL IN" : text);
	}

	public synchronized boolean canCheck(Player p) {
		return playerBets[seatOf(p)] == currentBet;
	}

	public synchronized boolean canRaise(Player p) {
		return p.status != -1 && p.chips + playerBets[seatOf(p)] > currentBet;
	}

	public synchronized boolean canBet(Player p) {
		return p.chips > 0;
	}

	// There is a bet that the player's chips can raise in full
	public synchronized boolean hasBet(Player p) {
		return currentBet > 0 && p.chips + playerBets[seatOf(p)] >= currentBet + minRaise;
	}

	// ---- The end of a game ----

	// Sets the result screens, and at a career table pays the prize and moves the rank
	public synchronized void recordResult() {
		place = players[4] == null ? playerCount : 0;
		placeNumber = place + 1;
		winnings = 0;
		resultPending = false;
		promoted = false;
		if(gameType == 0) return;
		int[] type = tableTypes[tableData[selectedTable][4]];
		int paid = type[13];
		tableResults[selectedTable] = place;
		careerStats[0]++;
		if(place == 0) careerStats[1]++;
		if(place < 3) careerStats[2]++;
		if(place < paid) {
			careerStats[3]++;
			winnings = buyIns[tableData[selectedTable][0]] * stakes[stakeIndex][1] * type[3] * type[4 + place] / 100;
			bankroll += winnings;
			careerPoints += paid - place;
			resultPending = careerRank < 4;
			promoted = careerPoints >= (careerRank + 1) * pointsPerRank;
			if(promoted) careerRank++;
			pointsNeeded = (careerRank + 1) * pointsPerRank - careerPoints;
		}
	}

	// ---- Cards ----

	public static int suitIndex(int card) {
		return card / 13;
	}

	public String cardName(int card) {
		return card < 0 ? "--" : "" + "23456789TJQKA".charAt(card % 13);
	}

	// Rates the best five of n cards: the category (0 high card to 8 straight flush) times 2^20
	// plus up to five ranks that break ties, so a higher value is a better hand
	public static int handValue(int[] cards, int n) {
		int[] count = new int[13];
		int[] suits = new int[4];
		int all = 0;
		for(int i = 0; i < n; i++) {
			count[cards[i] % 13]++;
			suits[cards[i] / 13]++;
			all |= 1 << cards[i] % 13;
		}
		int flush = -1;
		int[] flushCount = new int[13];
		for(int s = 0; s < 4; s++)
			if(suits[s] >= 5) flush = s;
		int flushMask = 0;
		for(int i = 0; i < n && flush >= 0; i++)
			if(cards[i] / 13 == flush) {
				flushCount[cards[i] % 13] = 1;
				flushMask |= 1 << cards[i] % 13;
			}
		if(straightHigh(flushMask) >= 0) return 8 << 20 | straightHigh(flushMask) << 16;
		int value = ranks(count, new int[]{4, 1}, 7);
		if(value < 0) value = ranks(count, new int[]{3, 2}, 6);
		if(value < 0 && flush >= 0) value = ranks(flushCount, new int[]{1, 1, 1, 1, 1}, 5);
		if(value < 0 && straightHigh(all) >= 0) value = 4 << 20 | straightHigh(all) << 16;
		if(value < 0) value = ranks(count, new int[]{3, 1, 1}, 3);
		if(value < 0) value = ranks(count, new int[]{2, 2, 1}, 2);
		if(value < 0) value = ranks(count, new int[]{2, 1, 1, 1}, 1);
		if(value < 0) value = ranks(count, new int[]{1, 1, 1, 1, 1}, 0);
		return value;
	}

	// Takes for each group size the highest rank not used yet that has that many cards, or -1
	private static int ranks(int[] count, int[] sizes, int category) {
		int value = category;
		int used = 0;
		for(int k = 0; k < 5; k++) {
			int rank = 12;
			while(k < sizes.length && rank >= 0 && ((used >> rank & 1) != 0 || count[rank] < sizes[k]))
				rank--;
			if(rank < 0) return -1;
			if(k < sizes.length) used |= 1 << rank;
			value = value << 4 | (k < sizes.length ? rank : 0);
		}
		return value;
	}

	// The highest card of a straight among the ranks in mask (the ace also plays low), or -1
	private static int straightHigh(int mask) {
		for(int high = 12; high >= 3; high--) {
			int need = high == 3 ? 0x100F : 0x1F << high - 4;
			if((mask & need) == need) return high;
		}
		return -1;
	}

	// ---- Helpers ----

	private boolean inHand(int seat) {
		return players[seat] != null && players[seat].status != -1;
	}

	private int nextInHand(int seat) {
		for(int i = 0; i < 6; i++) {
			seat = (seat + 1) % 6;
			if(inHand(seat)) break;
		}
		return seat;
	}

	private int smallBlindSeat() {
		return playerCount == 2 ? dealerSeat : nextInHand(dealerSeat);
	}

	// A player still in the hand with chips must act when facing a bet, or when he has not acted
	// yet and someone else could still bet
	private boolean mustAct(int seat) {
		if(!inHand(seat) || players[seat].chips == 0 || survivors.size() < 2) return false;
		if(playerBets[seat] < currentBet) return true;
		for(int i = 0; i < 6; i++)
			if(i != seat && inHand(i) && players[i].chips > 0) return !acted[seat];
		return false;
	}

	private int seatOf(Player p) {
		for(int i = 0; i < 6; i++)
			if(players[i] == p) return i;
		return 4;
	}

	private void put(int seat, int chips) {
		players[seat].chips -= chips;
		playerBets[seat] += chips;
		committed[seat] += chips;
		pending += chips;
		players[seat].allIn = players[seat].chips == 0;
	}

	private void show(int seat, int frame, String text) {
		acted[seat] = true;
		playerStates[seat] = frame;
		actionTimes[seat] = System.currentTimeMillis();
		players[seat].statusText = text;
	}

	// Moves the bets of this round into the pot
	private void collect() {
		pot += pending;
		pending = 0;
		currentBet = 0;
		minRaise = bigBlind;
		for(int i = 0; i < 6; i++)
			playerBets[i] = 0;
	}

	// An opponent's choice, from the strength of his cards, the price to call and chance
	private void decide(Player p) {
		int seat = seatOf(p);
		int strength;
		if(board[0] < 0) {
			int high = Math.max(p.firstCard % 13, p.secondCard % 13);
			int low = Math.min(p.firstCard % 13, p.secondCard % 13);
			strength = high == low ? 50 + 4 * high : 2 * (high + low) + (p.firstCard / 13 == p.secondCard / 13 ? 8 : 0) + (high - low == 1 ? 6 : 0);
		} else {
			int[] cards = {p.firstCard, p.secondCard, board[0], board[1], board[2], board[3], board[4]};
			int n = board[4] >= 0 ? 7 : board[3] >= 0 ? 6 : 5;
			int value = handValue(cards, n);
			strength = Math.min(100, ((value >> 20) * 13 + (value >> 16 & 15)) * 100 / 65);
		}
		strength += random.nextInt(30) - 15;
		int toCall = currentBet - playerBets[seat];
		int odds = toCall * 100 / (pot + pending + toCall);
		if(strength > 70 && canRaise(p) && random.nextInt(3) > 0)
			raise(p, currentBet + Math.max(minRaise, (pot + pending) / 2));
		else if(toCall == 0)
			check(p);
		else if(strength < odds + 10 && toCall > bigBlind)
			fold(p);
		else
			call(p);
	}
}

/*
 * Runs a hold'em poker game on a MIDP Canvas. A thread in run() ticks about 25 times a second: it
 * keeps the clock, steps the table state machine through advanceGameState, animates background
 * particles and then repaints. paint and keyPressed both switch on the integer mode, giving each
 * screen one draw method and one key handler. Soft-key Commands are built once into a Vector;
 * updateCommands shows the right ones for each mode, and commandAction maps a press back to
 * handleCommand, which mostly calls setState or replays the 5 key. Images load in two passes: four
 * splash images first, then the full set, after which the menu and table layouts are computed.
 * Game data lives in the shared TemplatePrefClass held in prefs; the canvas keeps only pixel
 * positions for cards, chips and the pot, moves them in fixed steps and calls prefs to deal,
 * settle and advance hands.
 */
package temp;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This class is the main canvas class where game looping and game display takes place
public class TemplateCanvas extends Canvas implements CommandListener, Runnable {
	/**
	 * Read only in handleMainMenuKey, where it decides which case the last main-menu entry lands
	 * on. Nothing in this class assigns it after the initializer.
	 */
	public boolean paused = false;

	/**
	 * The owning MIDlet. The constructor copies its pref and font into prefs and font, yet several
	 * methods still reach the same data through game.pref, game.font or EXLHoldemPoker.instance,
	 * so each of these names must lead to the same objects.
	 */
	private EXLHoldemPoker game;

	/**
	 * Shared game state: tables, players, bets, phase, career and statistics. The run thread reads
	 * and changes it through advanceGameState while key handlers change it on the event thread;
	 * nothing in this class synchronizes that access.
	 */
	private TemplatePrefClass  prefs;
	private ImageFont          font;

	/**
	 * The screen number that paint, keyPressed and updateCommands all switch on. It starts at 0,
	 * the loading bar. setState is the normal way to change it because it also resets menuIndex
	 * and refreshes the soft keys; advanceState writes 0 directly before loading the game images.
	 */
	private int  mode = 0;

	/**
	 * Every Command made by createCommand, kept in creation order. The cmd fields hold positions
	 * in this Vector, and commandAction recovers a position by comparing object references.
	 */
	private Vector commands;

	/**
	 * Pixels kept free at the bottom of the screen; every layout formula subtracts it from the
	 * usable height. No method in this class assigns it after the initializer.
	 */
	public int bottomOffset = 0;

	/**
	 * Each holds the index createCommand returned, so these are valid only after initCommands and
	 * are renewed each time it runs.
	 */
	private int cmdOk;
	private int cmdSelect, cmdBack, cmdMenu;
	private int cmdExit, cmdCancel;
	private int cmdHands, cmdRules, cmdStart;

	/**
	 * Scratch value that the screen being painted recomputes on each paint: statistics, results,
	 * avatar grid, career, map and raise dialog. It carries no meaning from one screen to the
	 * next.
	 */
	public int layoutGap;
	/**
	 * drawMapScreen sets it to 0 in portrait and to rowHeight in landscape, and subtracts it from
	 * every y on that screen.
	 */
	public int landscapeShift;
	// The statistics page 0 to 3; the raise dialog and the map screen also use it while they paint.
	public int statsPage = 0;
	/**
	 * Scratch shared by two draw methods. drawPlayerScreen counts grid cells with it, and
	 * drawRaiseDialog uses it as a 0 or 1 flag for the highlighted cell.
	 */
	public int counter = 0;
	/**
	 * The screen that opened the statistics. It is 19 when the career screen opened them and 6
	 * from the main menu or after a reset. Back returns to the career screen only for 19, and 19
	 * also locks the statistics on the career page with no arrows.
	 */
	public int statsReturnMode;
	/**
	 * Cursor in the 3 by 5 avatar grid: row 0 to 2, column 0 to 4. setState(20) resets both to 0,
	 * and handlePlayerKey wraps them at the edges.
	 */
	public int gridRow = 0;
	public int gridColumn = 0;
	/**
	 * Career screen cursor. 0 is the button at the top; 1 to 3 are the three destination columns
	 * from left to right.
	 */
	public int careerCursor = 0;
	/**
	 * Set while # is held at the table and cleared by keyReleased. drawTable shows the info lines
	 * only while it is true.
	 */
	public boolean keyHeld = false;

	/**
	 * Colour fields are 0xRRGGBB values for Graphics.setColor. panelColor fills list panels;
	 * lineColor draws dividers and frames.
	 */
	public int panelColor = 0x2A3371;
	public int lineColor = 0x2A3371;
	public int colorWhite = 0xFFFFFF;
	public int shadowColor = 0xC8C8C8;
	public int blinkAltColor = 0xFDD328;
	public int blinkColor = 0xFC201B;
	public int pictureBandColor = 0xA8B1F7;
	public int accentColor = 0xFADDDA;
	public int bandColor = 0xD68E69;
	public int backdropColor = 0x1A2158;
	public int colorBackground = 0xA8B1F7;
	public int progressColor = 0x121E77;
	public int colorLight = 0xA8B1F7;
	/**
	 * Takes the value backdropColor has at construction; later changes to backdropColor do not
	 * carry over.
	 */
	public int bannerBackColor = backdropColor;
	/**
	 * Background behind the first two splash images; the third splash uses bannerBackColor.
	 */
	public int splashBackColor = 0xFFFFFF;
	public int accent = 0x2A3371;
	public int lightBorderColor = 0xA8B1F7;

	/**
	 * Particle colours, picked at random in computeMenuLayout and again in updateParticles when a
	 * particle respawns.
	 */
	public int[] chipColors = {0xDBD600, 0xF3F03F, 0xF2FFD0, 0xC0BF00, 0x878D00};

	/**
	 * Scratch for drawNumber: the "$" text being drawn and its pixel width, 6 per character plus
	 * 1.
	 */
	public String amountText;
	public int amountWidth;
	/**
	 * Scratch label. drawSeats reuses it for each seat's chips or status, and drawRaiseDialog for
	 * each button.
	 */
	public String currentButtonLabel;
	// 0-2 : boutons de base, 3-5 : libelles de remplacement
	public final String[] actionLabels = {"FOLD", "CALL", "RAISE", "CHECK", "ALL IN", "BET"};
	/**
	 * Either 0 or 1. advanceGameState flips it every 250 ms during betting phases, and drawSeats
	 * uses it as the frame row for the active seat's avatar border.
	 */
	public int blinkPhase = 0;
	/**
	 * Time of the last blinkPhase flip, in System.currentTimeMillis units.
	 */
	public long lastToggleTime;
	/**
	 * Set by betting phases when a turn has ended or it is the hero's turn, and cleared by the
	 * other phases and by endBettingRound. drawSeats blinks the active seat only while it is true.
	 */
	public boolean awaitingInput = false;

	/**
	 * Chips paid to each seat listed for the pot being paid; payPot computes it.
	 */
	public int potShare;

	/**
	 * Thirty one-pixel background particles. The three arrays are parallel and indexed by
	 * particle.
	 */
	public int[] particleX = new int[30];
	public int[] particleY = new int[30];
	public int[] particleColor = new int[30];

	/**
	 * Alternates between 0 and 1 on the run thread outside play, so updateParticles runs on every
	 * second tick.
	 */
	public int frameCounter = 0;
	/**
	 * Vertical gap set by computeMenuLayout from three rows, four text lines, a 50-pixel picture
	 * and bottomOffset. The tournament-type screen spaces its parts with it.
	 */
	public int rowGap;
	/**
	 * Vertical gap set by computeTableLayout. The action buttons and the raise dialog sit at
	 * layoutHeight + 2 * buttonGap.
	 */
	public int buttonGap;
	/**
	 * Height of the table layout: 248 on tall screens, 204 on short ones.
	 */
	public int layoutHeight;

	/**
	 * Seat arrays run from 0 to 5. Seats 0 to 2 form the row above the table and 3 to 5 the row
	 * below, as avatarY and panelY show. Seat 4 is the seat the keys play for.
	 */
	public int[] avatarX = new int[6];
	/**
	 * Current x of the five board cards. They start off screen and the animate methods move them
	 * to communityTargetX.
	 */
	public int[] communityX = new int[5];
	public int[] communityTargetX = new int[5];
	/**
	 * betChipX/betChipY are the moving chip positions. resetBetChips copies the fixed
	 * betSpotX/betSpotY into them, and moveBetsToPot slides them toward the pot.
	 */
	public int[] betChipX = new int[6];
	public int[] betSpotX = new int[6];

	/**
	 * Position of the moving pot stack. resetPotChips returns it to potX/potY, and payPot slides
	 * it toward a winner.
	 */
	public int potChipX;
	public int potX;
	/**
	 * Current hole-card positions. resetCardPositions places them off screen and moveHoleCards
	 * steps them toward the target arrays.
	 */
	public int[] firstCardX = new int[6];
	public int[] secondCardX = new int[6];
	/**
	 * Top-left of each seat's status panel, which shows the seat's chips or a status text.
	 */
	public int[] panelX = new int[6];
	public int[] avatarY = new int[6];
	public int[] betChipY = new int[6];
	public int[] betSpotY = new int[6];
	public int potChipY;
	public int potY;
	public int[] firstCardY = new int[6];
	public int[] secondCardY = new int[6];
	public int[] firstCardTargetX = new int[6];
	public int[] secondCardTargetX = new int[6];
	public int[] firstCardTargetY = new int[6];
	public int[] secondCardTargetY = new int[6];
	public int[] panelY = new int[6];
	/**
	 * Top-left of the table image. tableY also anchors both seat rows.
	 */
	public int tableX;
	public int tableY;
	public int tableImageHeight;
	/**
	 * panelHeight is one fifth of images[4], one sprite row for each player state that drawSeats
	 * indexes.
	 */
	public int panelWidth;
	public int panelHeight;
	/**
	 * Side of one avatar square: a sixth of the avatar sheet's width on tall layouts, 0 on short
	 * ones, where drawSeats draws no avatars.
	 */
	public int avatarWidth;
	/**
	 * One frame of images[18], which stacks three destination pictures vertically;
	 * drawCareerScreen frames and clips to this size.
	 */
	public int continentWidth;
	public int continentHeight;

	public int lineHeight = ImageFont.HEIGHT;

	/**
	 * Horizontal margin of the loading bar, and the margin that sets the narrowest list panel
	 * allowed.
	 */
	public int panelMargin = 30;
	/**
	 * Vertical offset of menu titles and the gap above the box of a text page.
	 */
	public int headerPadding = 30;

	/**
	 * Each entry is {x, y, width, height} of a sprite in images[1], cut out by drawImageRegion. By
	 * use, 0 to 3 are panel edges, 4 to 7 the panel corners, 10 and 11 the scroll arrows, 12 and
	 * 13 the arrows either side of a title, and 15 to 17 the selection bar's left cap, right cap
	 * and middle tile.
	 */
	public int[][] spriteRects = {{0, 5, 6, 13}, {15, 5, 6, 13}, {6, 0, 9, 5}, {6, 18, 9, 5}, {0, 0, 6, 5}, {15, 0, 6, 5}, {0, 18, 6, 5}, {15, 18, 6, 5},
					 {0, 0, 0, 0}, {0, 0, 0, 0}, {22, 14, 9, 6}, {22, 9, 9, 6}, {21, 0, 6, 9}, {26, 0, 6, 9}, {6, 5, 9, 13}, {0, 23, 6, 15}, {15, 23, 6, 15},
					 {6, 23, 9, 15}};
	/**
	 * Height of the header-bar tile, 15 with the table above. The avatar grid spaces its header
	 * rows with it.
	 */
	public final int gridHeaderH = spriteRects[17][3];
	/**
	 * Height of a list row, taken from the left-edge sprite: 13.
	 */
	public int rowHeight = spriteRects[0][3];

	/**
	 * innerPadding pads titles and text boxes; textMargin is the side margin of wrapped text on
	 * the text pages.
	 */
	private int innerPadding = 3;
	private int textMargin = 5;
	/**
	 * Becomes true the first time setState reaches the main menu, and stays true. From then on the
	 * language and sound menus return to options and show Back.
	 */
	private boolean isGameStarted = false;

	/**
	 * Selection style passed to the list drawers: 1 draws the sprite bar, 0 a filled rectangle
	 * with lines.
	 */
	public int listDrawMode = 1;
	/**
	 * Scroll state of the text pages, set by initScrollText. Line numbers start at 1, and the key
	 * handlers move first and last together.
	 */
	private int scrollTotalLines = 0;
	private int scrollVisibleLines = 0;
	private int scrollFirstLine = 0;
	private int scrollLastLine = 0;
	private int scrollHeight = 0;
	/**
	 * Highlighted entry of whichever menu or table overlay is showing. setState resets it to 0.
	 */
	private int menuIndex = 0;

	// String indices of the menu entries for various states
	private int[] yesNoItems = {3, 4};
	private int soundTitleId = 2;
	private int[] languageItems = {5, 6, 7, 8, 9};
	private int[] quickResumeItems = {3, 4};
	private int quickResumeTitleId = 85;
	private int[] careerResumeItems = {90, 91};
	private int careerResumeTitleId = 92;
	private int quitTitleId = 19;
	/**
	 * The pause overlay's three entries. handleTableKey resumes on entry 0 and opens the quit
	 * confirmation on entry 2.
	 */
	private int[] pauseItems = {39, 40, 12};
	/**
	 * This is the same array object as yesNoItems, so a change to one shows in the other.
	 */
	private int[] pauseOptionItems = yesNoItems;
	/**
	 * For each pause entry, how many options its selector cycles through. With every count at 0,
	 * drawEntryList draws each entry as plain text and the left and right keys in handleTableKey
	 * return at once.
	 */
	private int[] pauseOptionCounts = {0, 0, 0};
	/**
	 * Chosen option of each pause entry. handleCommand writes entry 1 from the sound setting when
	 * the pause overlay opens.
	 */
	private int[] pauseOptionValues = {0, 0, 0};
	private int optionsMenuOffset = 1;
	private int[] optionItems = {21, 22};
	private int optionsTitleId = 15;
	private int resetTitleId = 29;

	/**
	 * Map-screen messages. drawMapScreen shows a bar for each flag that is set, and handleMapKey
	 * clears both on the next key.
	 */
	public boolean alreadyPlayedShown = false;
	public boolean noMoneyShown = false;
	/**
	 * Action cursor. On the buttons, 0 is fold, 1 call or check and 2 raise; inside the raise
	 * dialog, 0 to 3 pick its cells. Each completed action sets it back to 1.
	 */
	public int actionCursor = 1;
	public int dialogTimer = 0;

	/**
	 * Caches the preferences and font of the MIDlet, fixes the screen size, builds the soft keys
	 * and creates the game thread without starting it; run executes only once a caller starts
	 * gameThread.
	 */
	public TemplateCanvas(EXLHoldemPoker poker) {
		this.game = poker;
		this.prefs = poker.pref;
		this.font = poker.font;

		// The size is read once. Most layout code uses these two values rather than calling
		// getWidth and getHeight again.
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();

		commands = new Vector();
		setCommandListener(this);
		initCommands();

		gameThread = new Thread(this);
	}

	public int screenWidth;
	public int screenHeight;

	/**
	 * Example for rowGap: height 320, rowHeight 13, HEIGHT 12 and bottomOffset 0 give (320 - 39 -
	 * 48 - 1 - 50) / 4 = 45.
	 */
	public final void computeMenuLayout() {
		// Needs images and bottomOffset already set, so it runs only after loadGameImages.
		rowGap = (screenHeight - rowHeight * 3 - 4 * ImageFont.HEIGHT - 1 - 50 - bottomOffset) / 4;
		continentWidth = images[18].getWidth();
		// continentHeight is one of the three stacked frames in images[18].
		continentHeight = images[18].getHeight() / 3;
		// Scatter the background particles randomly over the screen
		for(int i = 0; i < particleX.length; i++) {
			particleX[i] = Math.abs(prefs.random.nextInt()) % screenWidth;
			// Particles stay above the strip images[24], which drawBackground tiles along the
			// bottom.
			particleY[i] = Math.abs(prefs.random.nextInt()) % (screenHeight - images[24].getHeight());
			particleColor[i] = chipColors[Math.abs(prefs.random.nextInt()) % chipColors.length];
		}
	}

	/**
	 * Fixes every seat, card, chip and pot position from the screen size and image sizes. It runs
	 * once after loading; drawing and animation only read these arrays. Example: height 320 with
	 * bottomOffset 0 leaves 306, which is at least 248, so the tall layout applies, tableY = (306
	 * - 248) / 3 + avatarWidth = 19 + avatarWidth, and buttonGap = (320 - 248 - 14) / 3 = 19. A
	 * height of 220 gives the short layout, with tableY = 7 and buttonGap 0.
	 */
	public final void computeTableLayout() {
		// Taller screens use the 248-pixel layout with avatars, others the compact 204-pixel one
		if(screenHeight - bottomOffset - 14 >= 248) {
			avatarWidth = images[12].getWidth() / 6;
			tableY = (screenHeight - bottomOffset - 14 - 248) / 3 + avatarWidth;
			layoutHeight = 248;
		} else {
			// On short screens avatarWidth 0 takes avatars out of the layout. drawSeats makes the
			// same height test before drawing any.
			avatarWidth = 0;
			tableY = (screenHeight - bottomOffset - 14 - 204) / 3 + 7;
			layoutHeight = 204;
		}
		buttonGap = (screenHeight - layoutHeight - 14 - bottomOffset) / 3;
		// Centres the table image horizontally.
		tableX = (screenWidth - images[3].getWidth()) / 2;
		images[3].getWidth();
		tableImageHeight = images[3].getHeight();
		panelWidth = images[4].getWidth();
		panelHeight = images[4].getHeight() / 5;

		// Seats 0 and 5 hug the left edge and seats 2 and 3 the right edge. Seat 1 is centred by
		// panel width, seat 4 by avatar width.
		avatarX[0] = 0;
		avatarX[1] = screenWidth / 2 - panelWidth / 2;
		avatarX[2] = screenWidth - avatarWidth;
		avatarX[3] = avatarX[2];
		avatarX[4] = screenWidth / 2 - avatarWidth / 2;
		avatarX[5] = avatarX[0];

		// Top-row avatars sit just above the table image, bottom-row avatars just below it.
		avatarY[0] = tableY - avatarWidth;
		avatarY[1] = avatarY[0];
		avatarY[2] = avatarY[0];
		avatarY[3] = tableY + tableImageHeight;
		avatarY[4] = avatarY[3];
		avatarY[5] = avatarY[3];

		panelX[0] = 0;
		panelX[1] = screenWidth / 2 - panelWidth / 2;
		panelX[2] = screenWidth - panelWidth;
		panelX[3] = panelX[2];
		panelX[4] = panelX[1];
		panelX[5] = panelX[0];

		// Top-row panels start at the table's top edge; bottom-row panels end at its bottom edge.
		panelY[0] = tableY;
		panelY[1] = panelY[0];
		panelY[2] = panelY[0];
		panelY[3] = tableY + tableImageHeight - panelHeight;
		panelY[4] = panelY[3];
		panelY[5] = panelY[3];
		panelY[5] = panelY[3];

		// 28 pixels is one card's width. Seat 4 gets a centred pair of cards 28 apart. Every other
		// seat overlaps two card backs, the second 10 pixels to the right and, below, one pixel
		// higher.
		firstCardTargetX[0] = 5;
		firstCardTargetX[1] = panelX[1] + 5;
		firstCardTargetX[2] = panelX[2] + 5;
		firstCardTargetX[3] = panelX[3] + panelWidth - 30 + 5;
		firstCardTargetX[4] = screenWidth / 2 - 28;
		firstCardTargetX[5] = panelX[5] + panelWidth - 30 + 5;

		secondCardTargetX[0] = firstCardTargetX[0] + 15 - 5;
		secondCardTargetX[1] = firstCardTargetX[1] + 15 - 5;
		secondCardTargetX[2] = firstCardTargetX[2] + 15 - 5;
		secondCardTargetX[3] = firstCardTargetX[3] + 15 - 5;
		secondCardTargetX[4] = screenWidth / 2;
		secondCardTargetX[5] = firstCardTargetX[5] + 15 - 5;

		// Top seats put their cards 3 pixels below the panel. Bottom seats put them 28 above it, a
		// 25-pixel card back plus 3, with 7 more on short screens. Seat 4 sits 23 above.
		firstCardTargetY[0] = panelY[0] + panelHeight + 3;
		firstCardTargetY[1] = panelY[1] + panelHeight + 3;
		firstCardTargetY[2] = panelY[2] + panelHeight + 3;
		if(screenHeight - bottomOffset - 14 >= 248)
			firstCardTargetY[3] = panelY[3] - 25 - 3;
		else
			firstCardTargetY[3] = panelY[3] - 7 - 25 - 3;
		firstCardTargetY[4] = panelY[4] - 23;
		if(screenHeight - bottomOffset - 14 >= 248)
			firstCardTargetY[5] = panelY[5] - 25 - 3;
		else
			firstCardTargetY[5] = panelY[5] - 7 - 25 - 3;

		secondCardTargetY[0] = firstCardTargetY[0] - 1;
		secondCardTargetY[1] = firstCardTargetY[1] - 1;
		secondCardTargetY[2] = firstCardTargetY[2] - 1;
		secondCardTargetY[3] = firstCardTargetY[3] - 1;
		secondCardTargetY[4] = firstCardTargetY[4];
		secondCardTargetY[5] = firstCardTargetY[5] - 1;

		// Five 28-pixel slots, one pixel apart. Example: width 240 gives (240 - 216) / 3 = 8, so
		// the slots start at 8, 37, 66, 95 and 124.
		communityTargetX[0] = (screenWidth - 140 - 4 - 72) / 3;
		communityTargetX[1] = communityTargetX[0] + 28 + 1;
		communityTargetX[2] = communityTargetX[1] + 28 + 1;
		communityTargetX[3] = communityTargetX[2] + 28 + 1;
		communityTargetX[4] = communityTargetX[3] + 28 + 1;

		// Places an 18 by 15 chip. Top seats keep it 4 pixels in from the panel's right end;
		// bottom seats keep it 4 pixels in from the left.
		betSpotX[0] = panelX[0] + panelWidth - 4 - 18;
		betSpotX[1] = panelX[1] + panelWidth - 4 - 18;
		betSpotX[2] = panelX[2] + panelWidth - 4 - 18;
		betSpotX[3] = panelX[3] + 4;
		betSpotX[4] = panelX[4] + 4;
		betSpotX[5] = panelX[5] + 4;

		// Top seats put the chip 8 pixels below the panel. Bottom seats put it above the panel,
		// leaving room for the amount line, the 15-pixel chip and 4 pixels.
		betSpotY[0] = panelY[0] + panelHeight + 8;
		betSpotY[1] = panelY[1] + panelHeight + 8;
		betSpotY[2] = panelY[2] + panelHeight + 8;
		betSpotY[3] = panelY[3] - ImageFont.HEIGHT - 15 - 4;
		betSpotY[4] = panelY[4] - ImageFont.HEIGHT - 15 - 4;
		betSpotY[5] = panelY[5] - ImageFont.HEIGHT - 15 - 4;

		// The pot sits 36 pixels from the right edge, 15 pixels above the table's middle.
		potX = screenWidth - 36;
		potY = tableY + tableImageHeight / 2 - 15;
	}

	/**
	 * Both visibility callbacks are empty, so moving to the background stops nothing here; pausing
	 * goes through pauseGame or the Menu key.
	 */
	public void hideNotify() { // Called when the app goes to the background
	}

	public void showNotify() {
	}

	/**
	 * The label comes from the texts of the language loaded at call time, so labels follow a
	 * language change only when initCommands runs again. Every command gets priority 1. The
	 * returned index is the handle that showCommand and handleCommand use.
	 */
	public final int createCommand(int str, int cmd) {
		commands.addElement(new Command(EXLHoldemPoker.instance.font.texts[str], cmd, 1));
		return (commands.size() - 1);
	}

	/**
	 * cmd is an index returned by createCommand, not a Command type constant.
	 */
	public final void showCommand(int cmd) {
		addCommand((Command)commands.elementAt(cmd));
	}

	/**
	 * MIDP ignores removeCommand for a command that is not shown, so the loop can run over every
	 * command that was ever created.
	 */
	private void clearCommands() {
		for(int i = 0; i < commands.size(); i++)
			removeCommand((Command)commands.elementAt(i));
	}

	/**
	 * Finds the pressed Command by reference and passes its index to handleCommand. Each entry is
	 * a distinct object, so at most one index matches.
	 */
	public void commandAction(Command command, Displayable displayable) {
		for(int i = 0; i < commands.size(); i++)
			if(command == commands.elementAt(i)) handleCommand(i);
	}

	/**
	 * The order matters: clearCommands must run while the Vector still holds the old Commands, so
	 * they leave the screen before setSize(0) drops them. Creation order fixes the indexes 0 to 9;
	 * the command for text 58 gets index 9, and no field keeps it.
	 */
	public final void initCommands() {
		clearCommands();
		commands.setSize(0);

		cmdOk = createCommand(1, Command.OK);
		cmdSelect = createCommand(10, Command.OK);
		cmdBack = createCommand(11, Command.BACK);
		cmdMenu = createCommand(12, Command.BACK);
		cmdExit = createCommand(18, Command.EXIT);
		cmdCancel = createCommand(26, Command.CANCEL);
		cmdHands = createCommand(27, Command.OK);
		cmdRules = createCommand(28, Command.OK);
		cmdStart = createCommand(57, Command.OK);
		createCommand(58, Command.OK);
		updateCommands();
	}

	/**
	 * Rebuilds the visible soft keys from mode and from the pause and confirm flags. Callers run
	 * it after changing any of these so the keys match the screen.
	 */
	public final void updateCommands() {
		clearCommands();
		if(mode == 1 || mode == 2 || mode == 3) showCommand(cmdOk);

		if(mode == 4 || mode == 5 || mode == 7 || mode == 6 || mode == 12 || mode == 19 || mode == 20 || mode == 10 || mode == 16 || mode == 17 ||
		   mode == 21 || mode == 22) showCommand(cmdSelect);

		if(mode == 6) showCommand(cmdExit);

		// At the table, play (and later, while confirmMode is set) are offered only while
		// preparing; otherwise only cmdMenu is offered.
		if(mode == 14) if(isPreparing) {
			showCommand(cmdSelect);
			if(confirmMode) showCommand(cmdCancel);
		} else showCommand(cmdMenu);

		if(mode == 10 || mode == 8 || mode == 9 || mode == 15 || mode == 12 || mode == 19) showCommand(cmdMenu);

		if(mode == 7 || mode == 20 || mode == 16 || mode == 17 || mode == 11) showCommand(cmdBack);

		// Back on the language and sound menus appears only once isGameStarted is set, that is,
		// after the main menu has been reached.
		if((mode == 4 || mode == 5) & isGameStarted) showCommand(cmdBack);

		if(mode == 9) showCommand(cmdHands);
		if(mode == 15) showCommand(cmdRules);
		if(mode == 13) {
			showCommand(cmdStart);
			showCommand(cmdBack);
		}
	}

	/**
	 * Turns a soft-key index into screen changes. Back picks a target for each mode. Select and
	 * Start replay the 5 key through keyPressed so the screen's own handler acts. Menu at the
	 * table opens the pause overlay instead of leaving the table. The indexes are distinct, so
	 * only one branch matches a command.
	 */
	public final void handleCommand(int command) {
		if(command == cmdOk) {
			advanceState();
			return;
		}

		if(command == cmdBack) switch(mode) {
			case 13:
				if(EXLHoldemPoker.instance.pref.quickGameInProgress)
					setState(12);
				else
					setState(6);
				break;
			case 17:
				noMoneyShown = false;
				alreadyPlayedShown = false;
				setState(19);
				break;
			case 4:
			case 5:
			case 16:
				setState(10);
				break;
			case 20:
				setState(6);
				break;
			case 7:
				setState(6);
				break;
			case 11:
				if(statsReturnMode == 19) setState(19);
				else
					setState(6);
				break;
		}

		// The replay is skipped only while the raise dialog is open with the cursor on cell 0.
		if(command == cmdSelect || command == cmdStart)
			if(!dialogOpen || actionCursor != 0) keyPressed(KEY_NUM5);

		// Setting isPreparing shows the pause overlay. It also makes the run loop stop stepping
		// the table and shift the start time instead of counting play time.
		if(command == cmdMenu) if(mode == 14) {
			isPreparing = true;
			pauseOptionValues[1] = boolToInt(!game.pref.soundEnabled);
			updateCommands();
		} else
			setState(6);

		if(command == cmdExit) {
			setState(7);
			return;
		}

		if(command == cmdCancel) {
			if(mode == 14) confirmMode = false;
			return;
		}

		if(command == cmdHands) {
			setState(15);
			return;
		}

		if(command == cmdRules) {
			setState(9);
			return;
		}

		return;
	}

	/**
	 * One loading step. repaint lets the bar redraw, since both loaders sleep 10 ms after each
	 * step.
	 */
	private void advanceLoading() {
		loadProgress++;
		repaint();
	}

	/**
	 * Images loaded before the splash screens. drawFirstSplash, drawSecondSplash and
	 * drawThirdSplash read indexes 2, 3 and 1 of them.
	 */
	private String[] preloadImages = {"signes.png", "bandeau.png", "exl.png", "pu.png"};
	/**
	 * A file's position here is its index in images for the rest of the game, so reads such as
	 * images[3] for the table or images[24] for the bottom strip depend on this order.
	 */
	private String[] imageFiles = {"signes.png",      "menu.png",        "bandeau.png",   "table.png",     "pano_actions.png", "c_mises.png",
				       "smallcards.png",  "chips.png",       "anim_cartes.png", "c_cartes.png",  "couleurs.png",     "symboles.png",
				       "avatars.png",     "map0.png",        "map1.png",        "map2.png",      "QGicons.png",      "titre.png",
				       "continent.png",   "flag.png",        "curseur.png",     "medaillon.png", "coupette.png",     "coupe.png",
				       "fond_menu.png",   "planteBG.png",    "planteHD.png",    "tableBD.png",   "tableHG.png",      "public.png",
				       "sol.png",         "actions.png",     "cadre_mise.png"};
	/**
	 * Each loader replaces the whole array. Between loadBigImages and loadGameImages it has only
	 * four slots.
	 */
	private Image[] images;

	/**
	 * Steps done so far, the numerator of the loading bar.
	 */
	private int loadProgress = 0;

	/**
	 * One extra step covers the advanceLoading call made before the first file.
	 * This is always at least 1, so the fill width calculation never divides by zero.
	 */
	private int loadTotal = imageFiles.length + 1;

	/**
	 * Start of timing. run moves it forward by the time spent paused and by gaps longer than five
	 * seconds.
	 */
	private long startMillis = System.currentTimeMillis();
	private long lastTickMillis = startMillis;
	private long nowMillis = startMillis;

	/**
	 * Pause flag for the table. While true, the run loop stops stepping the table and the clock,
	 * and handleTableKey works the pause overlay. It starts true; setState(6) and the table-entry
	 * paths clear it.
	 */
	private boolean isPreparing = true;
	/**
	 * True while the quit confirmation is shown at the table. handleTableKey checks it before the
	 * pause overlay.
	 */
	private boolean confirmMode = false;
	public Thread gameThread;
	public boolean running = true;
	/**
	 * True while the raise dialog replaces the action buttons; handleTableKey routes keys to the
	 * dialog while it is set.
	 */
	public boolean dialogOpen = false;

	/**
	 * Loads the four splash images with progress steps, then advances from the loading bar. Called
	 * in mode 0, advanceState moves to mode 1. Only six steps run against loadTotal, so the bar
	 * fills part way. A failure stops the loop and prints the file being loaded, and the advance
	 * still happens.
	 */
	public final void loadBigImages() {
		int tag = 0;
		try {
			advanceLoading();
			images = new Image[preloadImages.length];
			images[1] = Image.createImage("/images/big/" + preloadImages[1]);
			advanceLoading();

			for(tag = 0; tag < preloadImages.length; tag++) {
				// Index 1 was loaded before the loop, so the loop skips it.
				if(preloadImages[tag] != "" && tag != 1) images[tag] = Image.createImage("/images/big/" + preloadImages[tag]);
				advanceLoading();
				Thread.sleep(10);
			}
		} catch(Exception e) {
			System.out.println("Failure: /images/big/" + preloadImages[tag]);
		}
		advanceState();
	}

	/**
	 * Loads every game image into a new array sized for imageFiles, then computes both layouts and
	 * opens the language menu. loadProgress restarts at 0; one step before the loop plus one per
	 * file reaches 34, which equals loadTotal, so the bar ends full. On a failure the loop stops,
	 * and the layouts still run with the images loaded so far.
	 */
	public final void loadGameImages() {
		loadProgress = 0;
		int i = 0;
		try {
			advanceLoading();
			images = new Image[imageFiles.length];
			for(i = 0; i < imageFiles.length; i++) {
				// For indices 13 to 15 only the map at 13 + mapIndex is loaded, through
				// reloadMapImage.
				if(imageFiles[i] != "") if(i < 13 || i >= 16) images[i] = Image.createImage("/images/big/" + imageFiles[i]);
				else
					reloadMapImage();
				advanceLoading();
				Thread.sleep(10);
			}
		} catch(Exception e) {
			System.out.println("Failure: /images/big/" + imageFiles[i]);
		}
		// Both layouts read image sizes, so they must follow loading. The menus opened by
		// setState(4) depend on the values they compute.
		computeMenuLayout();
		computeTableLayout();
		setState(4);
	}

	// Only the map of the current location is kept in memory
	public final void reloadMapImage() {
		// Clearing all three slots first keeps at most one map in memory. If loading fails the
		// slot stays null, and the run loop retries each tick on the map screen.
		try {
			for(int i = 0; i < 3; i++)
				images[13 + i] = null;
			images[13 + prefs.mapIndex] = Image.createImage("/images/big/" + imageFiles[13 + prefs.mapIndex]);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by the splash timers, the splash keys and the OK soft key. Mode 1 skips to 3, mode 3
	 * starts loading, and any other mode goes to mode + 1; for example, mode 0 after loadBigImages
	 * becomes 1.
	 */
	private void advanceState() {
		if(mode == 1) setState(3);
		else if(mode == 3) {
			// Mode 0 shows the progress bar while loadGameImages runs on this thread; loading
			// ends in setState(4).
			mode = 0;
			updateCommands();
			loadGameImages();
		} else
			setState(mode + 1);
	}
	/**
	 * Screen changes go through here: menuIndex resets, per-mode setup runs, then the soft keys
	 * are rebuilt. Cases 4 and 5 can recurse. Before the game has started, 4 goes on to 5 when no
	 * language question is wanted, and 5 goes on to 6 every time.
	 */
	private void setState(int i) {
		menuIndex = 0;
		mode = i;
		switch(mode) {
			case 1:
			case 2:
			case 3:
				// Each splash screen gets baseDelay ms before the run loop advances it.
				delay = baseDelay;
				break;
			case 4:
				// Before the game has started, askLanguage decides whether the language menu
				// shows; it is then cleared.
				if(!isGameStarted) {
					if(!game.pref.askLanguage) setState(mode + 1);
					game.pref.askLanguage = false;
				}
				break;
			case 6:
				// Reaching the main menu marks the game as started and clears the pause flag.
				isGameStarted = true;
				isPreparing = false;
				break;
			case 5:
				setState(mode + 1);
				break;
			case 14:
				mode = 14;
				// startHand runs on every entry to the table mode, including resumes.
				prefs.startHand();
				break;
			case 12:
				if(prefs.gameType == 0);
				break;
			case 20:
				gridRow = 0;
				gridColumn = 0;
				break;
			case 15:
				// Text page height is the screen height minus the title band, two headerPadding
				// gaps and bottomOffset. The text id matches the one drawScrollWindow shows for
				// the same mode.
				initScrollText(getHeight() - (images[2].getHeight() + 2 * headerPadding + bottomOffset), 24);
				break;
			case 9:
				initScrollText(getHeight() - (images[2].getHeight() + 2 * headerPadding + bottomOffset), 23);
				break;
			case 8:
				initScrollText(getHeight() - (images[2].getHeight() + 2 * headerPadding + bottomOffset), 25);
				break;
		}
		updateCommands();
	}

	/**
	 * Clears the canvas to colorBackground, then draws the current mode's screen. Modes without a
	 * case, such as 18, show only that colour.
	 */
	public void paint(Graphics graph) {
		graph.setColor(colorBackground);
		graph.fillRect(0, 0, getWidth(), getHeight());

		switch(mode) {
			case 0:
				drawProgressBar(graph);
				break;
			case 1:
				drawFirstSplash(graph);
				break;
			case 2:
				drawSecondSplash(graph);
				break;
			case 3:
				drawThirdSplash(graph);
				break;
			case 4:
				drawLanguageMenu(graph);
				break;
			case 5:
				drawSoundMenu(graph);
				break;
			case 6:
				drawMainMenu(graph);
				break;
			case 7:
				drawQuitMenu(graph);
				break;
			case 10:
				drawOptionsMenu(graph);
				break;
			case 12:
				drawResumeMenu(graph);
				break;
			case 19:
				drawCareerScreen(graph);
				break;
			case 14:
				drawTable(graph);
				break;
			case 16:
				drawResetMenu(graph);
				break;
			case 11:
				drawStatsScreen(graph);
				break;
			case 20:
				drawPlayerScreen(graph);
				break;
			case 21:
				drawResultScreen(graph);
				break;
			case 22:
				drawCareerResultScreen(graph);
				break;
			case 17:
				drawMapScreen(graph);
				break;
			case 13:
				drawTournamentTypeScreen(graph);
				break;
			case 8:
				drawAboutPage(graph);
				break;
			case 15:
				drawHandsPage(graph);
				break;
			case 9:
				drawRulesPage(graph);
				break;
		}
	}

	/**
	 * Splash duration in ms. The run loop takes 40 off delay per tick, so 2000 lasts 50 ticks.
	 */
	public int baseDelay = 2000;
	public int delay = baseDelay;
	/**
	 * Counts ticks so that garbage collection is requested on every 20th tick, starting with the
	 * first.
	 */
	private int gcCounter = 0;
	/**
	 * The sentinel -10000 matches no game action, so the key handlers react only to their key
	 * codes until lastGameAction holds a real action.
	 */
	private int lastGameAction = -10000;

	/**
	 * The game loop, paced by a 40 ms sleep. Each tick updates the clock, sometimes collects
	 * garbage, then either steps the table machine and expires seat states or animates particles,
	 * runs the splash timers and retries the map load, and always repaints. An exception ends only
	 * the current tick.
	 */
	public void run() {
		while(running) {
			try {
				Thread.sleep(1000 / 25);

				// While not paused, play time counts. At the table, timeLeft drops at the first
				// tick more than a second after the last drop, so each drop covers a little over a
				// second.
				if(!isPreparing) {
					nowMillis = System.currentTimeMillis();
					if(mode == 14) {
						if(nowMillis - lastTickMillis > 1000L) {
							prefs.timeLeft--;
							lastTickMillis = nowMillis;
						}
						// timeOver is set once timeLeft goes below 0; nothing in this class clears
						// it.
						if(prefs.timeLeft < 0) prefs.timeOver = true;
					}
					// A long pause or a clock change shifts the start time instead of counting as play time
					if(nowMillis - lastTickMillis > 5000L || nowMillis - lastTickMillis < 0L) {
						startMillis += nowMillis - lastTickMillis;
						lastTickMillis = nowMillis;
					}
				} else {
					nowMillis = System.currentTimeMillis();
					startMillis += nowMillis - lastTickMillis;
					lastTickMillis = nowMillis;
				}

				if(gcCounter++ % 20 == 0) Runtime.getRuntime().gc();

				// Seat states 1 to 3 last one second after prefs.actionTimes. After that the seat
				// drops to state 4, or to 0 when the player's status is -1.
				if(mode == 14 && !isPreparing) {
					advanceGameState();
					for(int i = 0; i < 6; i++) {
						if(prefs.playerStates[i] > 0 && prefs.playerStates[i] < 4 && System.currentTimeMillis() - prefs.actionTimes[i] > 1000L && prefs.players[i] != null) {
							if(prefs.players[i].status == -1)
								prefs.playerStates[i] = 0;
							else
								prefs.playerStates[i] = 4;
						}
					}
				} else {
					if(frameCounter == 1) {
						updateParticles();
						frameCounter = 0;
					} else
						frameCounter++;

					// Splash screens time out: 2000 ms at 40 per tick.
					if(mode == 1 || mode == 2 || mode == 3) {
						delay -= 40;
						if(delay <= 0) advanceState();
					}

					else if(mode == 17 && images[13 + prefs.mapIndex] == null)
						reloadMapImage();
				}
				repaint();
			} catch(Exception e) {
			}
		}
	}

	/**
	 * Indexed by TemplatePrefClass.language and drawn as the language menu's title.
	 */
	public static final String[] languageNames = {"YOUR LANGUAGE ?", "VOTRE LANGUE ?", "IHRE SPRACHE ?", "\u00bf TU IDIOMA ?", "TUA LINGUA ?"};
	/**
	 * Seven text ids. handleMainMenuKey maps the highlighted index, plus entryShift, onto its
	 * cases.
	 */
	private int[] mainMenuItems = {13, 49, 14, 15, 16, 17, 18};

    /**
     * lastGameAction is computed once here for every key, and the handlers test both the digit key
     * and this value. The table handler also calls keyPressed(KEY_NUM5) itself to replay a
     * confirm, which recomputes lastGameAction.
     */
    public void keyPressed(int keyCode) {
        // Map low-level key code to game action (KEY_UP, KEY_DOWN, FIRE, etc.)
        try {
            lastGameAction = getGameAction(keyCode);
        } catch (Exception e) {
            lastGameAction = -10000; // fallback
        }

        // Dispatch to the appropriate key handler based on current mode
        switch (mode) {
            // Mode 0 ignores all input, and mode 18 has no case, so keys are dropped in both.
            // Handlers accept either a digit key (2, 4, 5, 6, 8) or the matching MIDP game action
            // (UP, LEFT, FIRE, RIGHT, DOWN).
            case 0:
                break;
            case 1:
                handleFirstSplashKey(keyCode);
                break;
            case 2:
                handleSecondSplashKey(keyCode);
                break;
            case 3:
                handleThirdSplashKey(keyCode);
                break;
            case 4:
                handleLanguageKey(keyCode);
                break;
            case 5:
                handleSoundKey(keyCode);
                break;
            case 6:
                handleMainMenuKey(keyCode);
                break;
            case 7:
                handleQuitMenuKey(keyCode);
                break;
            case 8:
                handleAboutKey(keyCode);
                break;
            case 9:
                handleRulesKey(keyCode);
                break;
            case 10:
                handleOptionsKey(keyCode);
                break;
            case 11:
                handleStatsKey(keyCode);
                break;
            case 12:
                handleResumeKey(keyCode);
                break;
            case 13:
                handleTournamentTypeKey(keyCode);
                break;
            case 14:
                handleTableKey(keyCode);
                break;
            case 15:
                handleRulesKey(keyCode);
                break;
            case 16:
                handleResetKey(keyCode);
                break;
            case 17:
                handleMapKey(keyCode);
                break;
            // case 18: not handled
            case 19:
                handleCareerKey(keyCode);
                break;
            case 20:
                handlePlayerKey(keyCode);
                break;
            case 21:
                handleResultKey(keyCode);
                break;
            case 22:
                handleCareerResultKey(keyCode);
                break;
        }
    }

    /**
     * A full-screen backdrop, the loading text texts[0] centred, and a 7-pixel bar below it: a
     * frame, a light inner fill, then the progress fill.
     */
    private void drawProgressBar(Graphics g) {
        // Draw a background of the entire canvas.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(backdropColor);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Draw the loading text (using the game's font).
        game.font.drawCentered(g, getWidth() / 2, getHeight() / 2, game.font.texts[0]);

        // Draw a progress bar below the loading text.
        g.setClip(panelMargin, getHeight() / 2 + ImageFont.HEIGHT, getWidth() - 2 * panelMargin + 1, 7);
        g.setColor(progressColor);
        g.drawRect(panelMargin, getHeight() / 2 + ImageFont.HEIGHT, getWidth() - 2 * panelMargin, 6);
        g.setColor(colorLight);
        g.fillRect(panelMargin + 1, getHeight() / 2 + ImageFont.HEIGHT + 1, getWidth() - (2 * panelMargin + 1), 5);
        // Fill the progress bar based on loadProgress value.
        g.setColor(progressColor);
        // Multiplying before dividing keeps integer precision. With width 176 and panelMargin 30 the
        // inner width is 113, and 5 of 10 units fills 56 px.
        g.fillRect(panelMargin + 2, getHeight() / 2 + ImageFont.HEIGHT + 2, (getWidth() - (2 * panelMargin + 3)) * loadProgress / loadTotal, 3);
    }

    /**
     * Splash screens each draw one image centred on a solid colour. The 5 key or FIRE skips ahead
     * through advanceState, and the run loop advances them on timeout.
     */
    private void drawSecondSplash(Graphics g) {
        drawImageScreen(g, splashBackColor, images[3]);
    }

    private void handleSecondSplashKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            advanceState();
        }
    }

    private void drawFirstSplash(Graphics g) {
        drawImageScreen(g, splashBackColor, images[2]);
    }

    private void handleFirstSplashKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            advanceState();
        }
    }

    private void drawThirdSplash(Graphics g) {
        drawImageScreen(g, bannerBackColor, images[1]);
    }

    /**
     * Repaints after every key, including keys that change nothing.
     */
    private void handleThirdSplashKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            advanceState();
        }
        repaint();
    }

    /**
     * Shared backdrop: a solid colour, the particles as single pixels, then images[24] tiled along
     * the bottom.
     */
    public final void drawBackground(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(backdropColor);
        g.fillRect(0, 0, screenWidth, screenHeight);
        for (int i = 0; i < particleX.length; i++) {
            g.setColor(particleColor[i]);
            g.drawLine(particleX[i], particleY[i], particleX[i], particleY[i]);
        }
        // The image is tiled left to right until the screen width is covered, bottomOffset pixels
        // above the bottom edge.
        for (int i = 0; i * images[24].getWidth() < screenWidth; i++) {
            g.drawImage(images[24], i * images[24].getWidth(), screenHeight - images[24].getHeight() - bottomOffset, Graphics.TOP | Graphics.LEFT);
        }
    }

    // The menu backdrop with the title band images[2] at the top; text pages and menus draw on it.
    public final void paintBackground(Graphics g) {
        drawBackground(g);
        g.drawImage(images[2], getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * The main menu lists mainMenuItems below the title band.
     */
    private void drawMainMenu(Graphics g) {
        paintBackground(g);
        // Centres the image horizontally at the top.
        g.drawImage(images[2], getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        drawCenteredList(g, images[1], mainMenuItems, images[2].getHeight(), menuIndex, 1);
    }

    private void handleMainMenuKey(int key) {
        int entryShift = 0;
        // With seven entries menuIndex never exceeds 6. When boolToInt(!paused) is 1, the last
        // entry is shifted onto case 7 and opens the quit menu. Otherwise it lands on case 6,
        // which does nothing.
        if (menuIndex >= 6) {
            entryShift = boolToInt(!paused);
        }
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            switch (menuIndex + entryShift) {
                case 0:
                    // gameType 0: a quick game in progress offers resume; otherwise an avatar is
                    // chosen first.
                    prefs.gameType = 0;
                    System.out.println("encours QG : "+prefs.quickGameInProgress);
                    if (prefs.quickGameInProgress) {
                        setState(12);
                    } else {
                        setState(20);
                    }
                    break;
                case 1:
                    // gameType 1: a career game in progress offers resume, a started career opens
                    // the career screen, and a new career starts at the avatar grid.
                    prefs.gameType = 1;
                    if (prefs.careerStarted) {
                        if (prefs.careerGameInProgress) {
                            setState(12);
                        } else {
                            setState(19);
                        }
                    } else {
                        setState(20);
                    }
                    break;
                case 2:
                    statsPage = 0;
                    // statsReturnMode must differ from 19 here, or the statistics screen would hide its
                    // page arrows and ignore left/right.
                    statsReturnMode = 6;
                    setState(11);
                    break;
                case 3:
                    setState(10);
                    break;
                case 4:
                    setState(9);
                    break;
                case 5:
                    setState(8);
                    break;
                case 6:
                default:
                    break;
                case 7:
                    setState(7);
                    break;
            }
        } else if (key == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            // Up wraps from the first entry to the last; down wraps with the modulo.
            if (--menuIndex < 0) {
                menuIndex = mainMenuItems.length - 1;
            }
        } else if (key == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
            menuIndex = (menuIndex + 1) % mainMenuItems.length;
        }
    }

    /**
     * Title plus a yes/no list. In handleQuitMenuKey entry 0 quits and entry 1 returns to the main
     * menu.
     */
    private void drawQuitMenu(Graphics g) {
        paintBackground(g);
        drawText(g, game.font.texts[quitTitleId], headerPadding);
        drawCenteredList(g, images[1], yesNoItems, headerPadding + rowHeight + 2 * innerPadding, menuIndex, listDrawMode);
    }

    private void handleQuitMenuKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (menuIndex == 0) {
                EXLHoldemPoker.quitApp();
            } else {
                setState(6);
            }
        } else if (key == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            if (--menuIndex < 0) {
                menuIndex = yesNoItems.length - 1;
            }
        } else if (key == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
            menuIndex = (menuIndex + 1) % yesNoItems.length;
        }
    }

    /**
     * The about, hands and rules pages differ only in the title and text ids, which match the ids
     * that initScrollText measured in setState.
     */
    private void drawAboutPage(Graphics g) {
        drawBackground(g);
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawImage(images[2], getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        drawScrollWindow(g, scrollHeight, 17, 25, scrollFirstLine, scrollLastLine, scrollVisibleLines, scrollTotalLines);
    }

    private void handleAboutKey(int key) {
        if (key == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            // scrollFirstLine never drops below 1. scrollFirstLine and scrollLastLine always move
            // together, so the window keeps its size, and it stops scrolling down once
            // scrollLastLine would pass scrollTotalLines.
            if (scrollFirstLine - 1 > 0) {
                scrollFirstLine--;
                scrollLastLine--;
            }
        } else if ((key == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) && scrollLastLine + 1 <= scrollTotalLines) {
            scrollFirstLine++;
            scrollLastLine++;
        }
    }

    private void drawHandsPage(Graphics g) {
        drawBackground(g);
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawImage(images[2], getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        drawScrollWindow(g, scrollHeight, 27, 24, scrollFirstLine, scrollLastLine, scrollVisibleLines, scrollTotalLines);
    }

    private void drawRulesPage(Graphics g) {
        drawBackground(g);
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawImage(images[2], getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        drawScrollWindow(g, scrollHeight, 16, 23, scrollFirstLine, scrollLastLine, scrollVisibleLines, scrollTotalLines);
    }

    /**
     * Serves both the rules page and the hands page, which share the scroll fields.
     */
    private void handleRulesKey(int key) {
        if (key == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            if (scrollFirstLine - 1 > 0) {
                scrollFirstLine--;
                scrollLastLine--;
            }
        } else if ((key == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) && scrollLastLine + 1 <= scrollTotalLines) {
            scrollFirstLine++;
            scrollLastLine++;
        }
    }

    private void drawOptionsMenu(Graphics g) {
        paintBackground(g);
        drawText(g, game.font.texts[optionsTitleId], headerPadding);
        drawCenteredList(g, images[1], optionItems, headerPadding + rowHeight + 2 * innerPadding, menuIndex, listDrawMode);
    }

    private void handleOptionsKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            // optionsMenuOffset shifts the highlighted entry, so with its value of 1 and two entries
            // the choices reach cases 1 and 2.
            switch (menuIndex + optionsMenuOffset) {
                case 0:
                    setState(5);
                    break;
                case 1:
                    setState(4);
                    break;
                case 2:
                    setState(16);
                    break;
            }
        } else if (key == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            if (--menuIndex < 0) {
                menuIndex = optionItems.length - 1;
            }
        } else if (key == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
            menuIndex = (menuIndex + 1) % optionItems.length;
        }
    }

    /**
     * Title, a second text line and a yes/no list. The list moves down one row for each wrapped
     * line of the title.
     */
    private void drawResetMenu(Graphics g) {
        drawBackground(g);
        paintBackground(g);
        drawText(g, game.font.texts[resetTitleId], images[2].getHeight());
        drawText(g, game.font.texts[86], images[2].getHeight() + rowHeight);
        int lines = ImageFont.lineCount(getWidth(), game.font.texts[resetTitleId]);
        drawCenteredList(g, images[1], yesNoItems, headerPadding + rowHeight * lines + 2 * innerPadding, menuIndex, 1);
    }

    /**
     * Yes clears all three pages of prefs.stats and the career flag, then shows the statistics. No
     * returns to the options menu.
     */
    private void handleResetKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (menuIndex == 0) {
                int col;
                int row;
                for (row = 0; row < 3; row++) {
                    for (col = 0; col < 6; col++) {
                        prefs.stats[row][col] = 0;
                    }
                }
                prefs.careerStarted = false;
                // The statistics open on the first page, with paging, as from the main menu.
                statsPage = 0;
                statsReturnMode = 6;
                setState(11);
            } else {
                setState(10);
            }
        } else if (key == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            if (--menuIndex < 0) {
                menuIndex = yesNoItems.length - 1;
            }
        } else if (key == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
            menuIndex = (menuIndex + 1) % yesNoItems.length;
        }
    }

    // Stats screen (state 11)
    private void drawStatsScreen(Graphics g) {
        // labelX and valueX become the centres of the left and right halves.
        int labelX = 0;
        int valueX = 0;

        paintBackground(g);
        drawHeaderBar(g, this.font.texts[14], 0, this.screenWidth, 0);

        // This vertical offset centres the header row, the page-title row and five table lines
        // above bottomOffset. For example, height 208, rowHeight 20, HEIGHT 12 and bottomOffset 0
        // give (208 - 40 - 60) / 2 = 54.
        this.layoutGap = (screenHeight - rowHeight * 2 - bottomOffset - 5 * ImageFont.HEIGHT) / 2;

        // Page 3 is the career summary: a total row from careerStats[0], three rows from
        // careerStats[1] to [3], and a bankroll row.
        if (this.statsPage == 3) {
            drawHeaderBar(g, this.font.texts[49], rowHeight + this.layoutGap, this.screenWidth, 1);
            labelX = this.screenWidth / 4;
            valueX = 3 * this.screenWidth / 4;
            int totalIndex = 0;

            g.setClip(0, 0, this.screenWidth, screenHeight);
            g.setColor(this.colorWhite);
            g.fillRect(0, rowHeight * 2 + this.layoutGap, this.screenWidth, ImageFont.HEIGHT);
            this.font.drawCentered(g, labelX, rowHeight * 2 + this.layoutGap, this.font.texts[96]);
            this.font.drawCentered(g, valueX, rowHeight * 2 + this.layoutGap, "" + prefs.careerStats[totalIndex]);

            for (int row = 0; row < 4; row++) {
                g.setClip(0, 0, this.screenWidth, screenHeight);
                if (row % 2 == 1) {
                    g.setColor(this.colorWhite);
                } else {
                    g.setColor(this.shadowColor);
                }

                g.fillRect(0, rowHeight * 2 + this.layoutGap + (row + 1) * ImageFont.HEIGHT, this.screenWidth, ImageFont.HEIGHT);

                if (row == 3) {
                    this.font.drawCentered(g, labelX, rowHeight * 2 + this.layoutGap + (row + 1) * ImageFont.HEIGHT, this.font.texts[82]);
                    this.font.drawCentered(g, valueX, rowHeight * 2 + this.layoutGap + (row + 1) * ImageFont.HEIGHT, "$ " + prefs.bankroll);
                } else {
                    this.font.drawCentered(g, labelX, rowHeight * 2 + this.layoutGap + (row + 1) * ImageFont.HEIGHT, this.font.texts[75 + row]);

                    // The three counts show only when the total is positive; otherwise each row
                    // shows 0.
                    if (prefs.careerStats[totalIndex] > 0) {
                        this.font.drawCentered(g, valueX, rowHeight * 2 + this.layoutGap + (row + 1) * ImageFont.HEIGHT, "" + prefs.careerStats[row + 1]);
                    } else {
                        this.font.drawCentered(g, valueX, rowHeight * 2 + this.layoutGap + (row + 1) * ImageFont.HEIGHT, "0");
                    }
                }
            }

            g.setColor(this.lineColor);

            g.setClip(0, 0, this.screenWidth, screenHeight);
            // Frame: the left and right edges from the title row down, a centre divider through
            // the table, and a bottom line.
            g.drawLine(0, rowHeight + this.layoutGap, 0, rowHeight * 2 + this.layoutGap + 5 * ImageFont.HEIGHT + 1);
            g.drawLine(this.screenWidth - 1, rowHeight + this.layoutGap, this.screenWidth - 1, rowHeight * 2 + this.layoutGap + 5 * ImageFont.HEIGHT + 1);
            g.drawLine(this.screenWidth >> 1, rowHeight * 2 + this.layoutGap, this.screenWidth >> 1, rowHeight * 2 + this.layoutGap + 5 * ImageFont.HEIGHT + 1);
            g.drawLine(0, rowHeight * 2 + this.layoutGap + 5 * ImageFont.HEIGHT + 1, this.screenWidth, rowHeight * 2 + this.layoutGap + 5 * ImageFont.HEIGHT + 1);

            // Cursor row 19 hides the arrows, matching handleStatsKey, which ignores paging in
            // that case.
            if (this.statsReturnMode != 19) {
                drawImageRegion(g, images[1], spriteRects[12], this.screenWidth / 2 - ImageFont.stringWidth(this.font.texts[49]) / 2 - 25 - spriteRects[12][3], rowHeight + this.layoutGap + 2);

                drawImageRegion(g, images[1], spriteRects[13], this.screenWidth - (this.screenWidth / 2 - ImageFont.stringWidth(this.font.texts[49]) / 2) + 25, rowHeight + this.layoutGap + 2);
            }
        } else {
            // Pages 0 to 2 show six rows of prefs.stats for the page, labelled by texts 69 to 74.
            // Both arrows are drawn on these pages every time.
            drawHeaderBar(g, this.font.texts[54 + this.statsPage], rowHeight + this.layoutGap, this.screenWidth, 1);
            labelX = this.screenWidth / 4;
            valueX = 3 * this.screenWidth / 4;

            for (int row = 0; row < 6; row++) {
                g.setClip(0, 0, this.screenWidth, screenHeight);
                if (row % 2 == 1) {
                    g.setColor(this.colorWhite);
                } else {
                    g.setColor(this.shadowColor);
                }

                g.fillRect(0, rowHeight * 2 + this.layoutGap + row * ImageFont.HEIGHT, this.screenWidth, ImageFont.HEIGHT);
                this.font.drawCentered(g, labelX, rowHeight * 2 + this.layoutGap + row * ImageFont.HEIGHT, this.font.texts[69 + row]);
                this.font.drawCentered(g, valueX, rowHeight * 2 + this.layoutGap + row * ImageFont.HEIGHT, "" + prefs.stats[this.statsPage][row]);
            }

            g.setColor(this.lineColor);

            g.setClip(0, 0, this.screenWidth, screenHeight);
            g.drawLine(0, rowHeight + this.layoutGap, 0, rowHeight * 2 + this.layoutGap + 6 * ImageFont.HEIGHT + 1);
            g.drawLine(this.screenWidth - 1, rowHeight + this.layoutGap, this.screenWidth - 1, rowHeight * 2 + this.layoutGap + 6 * ImageFont.HEIGHT + 1);
            g.drawLine(this.screenWidth >> 1, rowHeight * 2 + this.layoutGap, this.screenWidth >> 1, rowHeight * 2 + this.layoutGap + 6 * ImageFont.HEIGHT + 1);
            g.drawLine(0, rowHeight * 2 + this.layoutGap + 6 * ImageFont.HEIGHT + 1, this.screenWidth, rowHeight * 2 + this.layoutGap + 6 * ImageFont.HEIGHT + 1);

            drawImageRegion(g, images[1], spriteRects[12], this.screenWidth / 2 - ImageFont.stringWidth(this.font.texts[54 + this.statsPage]) / 2 - 25 - spriteRects[12][3], rowHeight + this.layoutGap + 2);

            drawImageRegion(g, images[1], spriteRects[13], this.screenWidth - (this.screenWidth / 2 - ImageFont.stringWidth(this.font.texts[54 + this.statsPage]) / 2) + 25, rowHeight + this.layoutGap + 2);
        }
    }

    /**
     * statsPage cycles through pages 0..3 and wraps at both ends. Pages 0..2 select a row of
     * prefs.stats and title string 54 + page, and page 3 is the career summary. Any other value
     * would index past the stats rows.
     */
    private void handleStatsKey(int key) {
        if (this.statsReturnMode != 19) {
            // 2 and 5 are the values of Canvas.LEFT and Canvas.RIGHT.
            if (key == Canvas.KEY_NUM4 || this.lastGameAction == 2) {
                if (this.statsPage == 0) {
                    this.statsPage = 3;
                } else {
                    this.statsPage--;
                }
            } else if (key == Canvas.KEY_NUM6 || this.lastGameAction == 5) {
                if (this.statsPage == 3) {
                    this.statsPage = 0;
                } else {
                    this.statsPage++;
                }
            }
        }
    }

    /**
     * Quick and career games use different titles and entries. Both lists have two entries, so the
     * handler's wrap on yesNoItems.length, also 2, fits both.
     */
    private void drawResumeMenu(Graphics g) {
        paintBackground(g);
        if (prefs.gameType == 0) {
            drawText(g, game.font.texts[quickResumeTitleId], headerPadding);
            drawCenteredList(g, images[1], quickResumeItems, headerPadding + rowHeight, menuIndex, 1);
        } else {
            drawText(g, game.font.texts[careerResumeTitleId], headerPadding);
            drawCenteredList(g, images[1], careerResumeItems, headerPadding + rowHeight, menuIndex, 1);
        }
    }

    /**
     * Entry 0 resumes the saved game, with -1 as the table for a quick game, and setState(14) then
     * runs startHand. Entry 1 abandons it: a quick game only drops its flag, while a career marks
     * the table's result as 4 and returns to the career screen.
     */
    private void handleResumeKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (menuIndex == 0) {
                prefs.resumeGame(prefs.gameType == 0 ? -1 : prefs.selectedTable);
                isPreparing = false;
                setState(14);
            } else if (prefs.gameType == 0) {
                prefs.quickGameInProgress = false;
                setState(20);
            } else {
                prefs.tableResults[prefs.selectedTable] = 4;
                prefs.careerGameInProgress = false;
                setState(19);
            }
        } else if (key == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            if (--menuIndex < 0) {
                menuIndex = yesNoItems.length - 1;
            }
        } else if (key == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
            menuIndex = (menuIndex + 1) % yesNoItems.length;
        }
    }

    /**
     * Three header bars, a picture from images[16] and a four-row info box. images[16] holds one
     * 50-pixel-high picture per type; shifting it up by 50 * selectedType under a 50-pixel clip
     * picks one. Arrows flank the type name as on the statistics screen.
     */
    private void drawTournamentTypeScreen(Graphics graphics) {
        paintBackground(graphics);
        drawHeaderBar(graphics, font.texts[13], 0, screenWidth, 0);
        drawHeaderBar(graphics, font.texts[65], rowHeight + rowGap, screenWidth, 1);
        drawHeaderBar(graphics, font.texts[54 + prefs.selectedType], rowHeight * 2 + rowGap * 3 + 50, screenWidth, 1);
        graphics.setColor(colorWhite);
        graphics.fillRect(0, rowHeight * 3 + rowGap * 3 + 50, screenWidth, ImageFont.HEIGHT * 4);
        graphics.setColor(lineColor);
        graphics.drawLine(0, rowHeight * 3 + rowGap * 3 + 50 + ImageFont.HEIGHT * 4, screenWidth, rowHeight * 3 + rowGap * 3 + 50 + ImageFont.HEIGHT * 4);
        graphics.drawLine(2 * screenWidth / 3, rowHeight * 3 + rowGap * 3 + 50, 2 * screenWidth / 3, rowHeight * 3 + rowGap * 3 + 50 + ImageFont.HEIGHT * 4);
        graphics.setClip(screenWidth / 2 - images[16].getWidth() / 2, rowGap * 2 + rowHeight * 2, images[16].getWidth(), 50);
        graphics.drawImage(images[16], screenWidth / 2 - images[16].getWidth() / 2, rowGap * 2 + rowHeight * 2 - 50 * prefs.selectedType, Graphics.TOP | Graphics.LEFT);
        font.drawString(graphics, 25, rowHeight * 3 + rowGap * 3 + 50, font.texts[50] + " :");
        font.drawString(graphics, 25, rowHeight * 3 + rowGap * 3 + 50 + ImageFont.HEIGHT, font.texts[51] + " :");
        font.drawString(graphics, 25, rowHeight * 3 + rowGap * 3 + 50 + ImageFont.HEIGHT * 2, font.texts[52] + " :");
        font.drawString(graphics, 25, rowHeight * 3 + rowGap * 3 + 50 + ImageFont.HEIGHT * 3, font.texts[53] + " :");
        // The first info row's value is the fixed text 6, the same 6 that handleTournamentTypeKey
        // passes to enterTable.
        font.drawString(graphics,
               screenWidth - 25 - ImageFont.stringWidth("6"), rowHeight * 3 + rowGap * 3 + 50, "6");
        // typeOptions[selectedType] holds three indexes: [0] into ranges, [1] into startingChips and [2]
        // into durations. Each value is right-aligned 25 pixels from the right edge by subtracting
        // its own width.
        font.drawString(graphics, screenWidth - 25 - ImageFont.stringWidth(prefs.blindLevels[prefs.typeOptions[prefs.selectedType][0]][0] + "-" + prefs.blindLevels[prefs.typeOptions[prefs.selectedType][0]][1]), rowHeight * 3 + rowGap * 3 + 50 + ImageFont.HEIGHT, prefs.blindLevels[prefs.typeOptions[prefs.selectedType][0]][0] + "-" + prefs.blindLevels[prefs.typeOptions[prefs.selectedType][0]][1]);
        font.drawString(graphics, screenWidth - 25 - ImageFont.stringWidth(prefs.durations[prefs.typeOptions[prefs.selectedType][2]] + " MIN"), rowHeight * 3 + rowGap * 3 + 50 + ImageFont.HEIGHT * 2, prefs.durations[prefs.typeOptions[prefs.selectedType][2]] + " MIN");
        font.drawString(graphics, screenWidth - 25 - ImageFont.stringWidth("" + prefs.startingChips[prefs.typeOptions[prefs.selectedType][1]]), rowHeight * 3 + rowGap * 3 + 50 + ImageFont.HEIGHT * 3, "" + prefs.startingChips[prefs.typeOptions[prefs.selectedType][1]]);
        drawImageRegion(graphics, images[1], spriteRects[12], screenWidth / 2 - ImageFont.stringWidth(font.texts[54 + prefs.selectedType]) / 2 - 25 - spriteRects[12][3], 2 + rowHeight * 2 + rowGap * 3 + 50);
        drawImageRegion(graphics, images[1], spriteRects[13], screenWidth - (screenWidth / 2 - ImageFont.stringWidth(font.texts[54 + prefs.selectedType]) / 2) + 25, 2 + rowHeight * 2 + rowGap * 3 + 50);

    }

    /**
     * Left and right cycle selectedType through 0 to 2. Fire marks a quick game in progress,
     * enters a table with 6 and no career table (-1), clears the pause flag and opens the table.
     */
    private void handleTournamentTypeKey (int kc) {
        // A digit key and the matching game action each trigger the same branch.
        if (kc == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            prefs.quickGameInProgress = true;
            prefs.enterTable(6, -1);

            isPreparing = false;
            setState(14);
        } else if (kc == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT) {
            if (prefs.selectedType == 2) {
                prefs.selectedType = 0;
            } else {
                prefs.selectedType++;
            }
        } else if (kc == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT) {
            if (prefs.selectedType == 0) {
                prefs.selectedType = 2;
            } else {
                prefs.selectedType--;
            }
        }
    }

    private void drawResultScreen(Graphics graphics) {
        paintBackground(graphics);
        drawHeaderBar(graphics, font.texts[83] + " " + font.texts[59], 0, screenWidth, 0);
        // layoutGap splits the leftover height into three equal gaps. For example, with height
        // 320, rowHeight 20, HEIGHT 15 and bottomOffset 10: (320 - 40 - 45 - 100 - 10) / 3 = 41.
        layoutGap = (screenHeight - rowHeight * 2 - 3 * ImageFont.HEIGHT - 100 - bottomOffset) / 3;
        // A career with placeNumber above 6 shows the number after texts[80] instead of a place
        // word.
        if (prefs.gameType == 0) {
            drawHeaderBar(graphics, font.texts[69 + prefs.place] + " " + font.texts[80], rowHeight + layoutGap * 2 + 100, screenWidth, 1);
        } else if (prefs.placeNumber > 6) {
            drawHeaderBar(graphics, font.texts[80] + " : " + prefs.placeNumber, rowHeight + layoutGap * 2 + 100, screenWidth, 1);
        } else {
            drawHeaderBar(graphics, font.texts[69 + prefs.place] + " " + font.texts[80], rowHeight + layoutGap * 2 + 100, screenWidth, 1);

        }
        graphics.setColor(colorWhite);
        graphics.fillRect(0, rowHeight * 2 + 100 + layoutGap * 2, screenWidth, ImageFont.HEIGHT * 3);
        graphics.setColor(lineColor);
        graphics.drawLine(0, rowHeight * 2 + 100 + layoutGap * 2 + ImageFont.HEIGHT * 3, screenWidth, rowHeight * 2 + 100 + layoutGap * 2 + ImageFont.HEIGHT * 3);
        // images[23] is a horizontal strip of 100-pixel frames seen through this 100x100 clip. The
        // frame is place, held at frame 3 (offset 300) once the limit is passed.
        graphics.setClip(screenWidth / 2 - 50, rowHeight + layoutGap, 100, 100);
        if (prefs.gameType == 0) {
            if (prefs.place > 3) {
                graphics.drawImage(images[23], screenWidth / 2 - 50 - 300, layoutGap * 1 + rowHeight, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(images[23], screenWidth / 2 - 50 - 100 * prefs.place, layoutGap * 1 + rowHeight, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            // In mode 1 the cap is tested on factor * place, but the uncapped frame is still
            // chosen by place alone.
            if (prefs.factor * prefs.place > 3) {
                graphics.drawImage(images[23], screenWidth / 2 - 50 - 300, layoutGap * 1 + rowHeight, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(images[23], screenWidth / 2 - 50 - 100 * prefs.place, layoutGap * 1 + rowHeight, Graphics.TOP | Graphics.LEFT);
            }

        }
        // texts[78] is added in front only when the frame shown is not the capped one.
        if (prefs.place * prefs.factor <= 3 && prefs.gameType == 1 || prefs.gameType == 0 && prefs.place <= 3) {
            font.drawCentered(graphics, screenWidth / 2, rowHeight * 2 + layoutGap * 2 + 100, font.texts[78] + " " + font.texts[84]);
        } else {
            font.drawCentered(graphics, screenWidth / 2, rowHeight * 2 + layoutGap * 2 + 100, font.texts[84]);
        }
        if (prefs.gameType == 0) {
            font.drawCentered(graphics, screenWidth / 2, rowHeight * 2 + layoutGap * 2 + 100 + ImageFont.HEIGHT, font.texts[79] + " " + font.texts[69 + prefs.place] + " " + font.texts[80]);
        } else {
            font.drawCentered(graphics, screenWidth / 2, rowHeight * 2 + layoutGap * 2 + 100 + ImageFont.HEIGHT, font.texts[79] + " " + font.texts[80] + " : " +prefs.placeNumber);
        }

        font.drawCentered(graphics, screenWidth / 2, rowHeight * 2 + layoutGap * 2 + 100 + ImageFont.HEIGHT * 2, font.texts[81] + " " + font.texts[59]);
        // The winnings bar is drawn only in mode 1 and only for positive winnings.
        if (prefs.gameType == 1) {
            if (prefs.winnings > 0) {
                drawHeaderBar(graphics, font.texts[87] + " $" + prefs.winnings, rowHeight * 2 + layoutGap * 2 + 100 + ImageFont.HEIGHT * 3 + 1, screenWidth, 1);
            }
        }
    }

    /**
     * Quick games return to the main menu. Careers go to the career result screen while
     * resultPending is set, otherwise to the career screen.
     */
    private void handleResultKey (int kc) {
        if (kc == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (prefs.gameType == 0) {
                setState(6);
            } else {
                if (prefs.resultPending) {
                    setState(22);
                } else {
                    setState(19);
                }
            }
        }
    }

    /**
     * A three-line white box under the header. Promotion shows texts[78], two joined texts and the
     * rank text. Otherwise it shows texts[100], pointsNeeded and texts[101].
     */
    private void drawCareerResultScreen(Graphics graphics) {
        paintBackground(graphics);
        drawHeaderBar(graphics, font.texts[99], 0, screenWidth, 0);
        // Centres the box. Example: height 320, rowHeight 13, HEIGHT 12 and bottomOffset 0 give
        // (320 - 13 - 36) / 2 = 135.
        layoutGap = (screenHeight - rowHeight - ImageFont.HEIGHT * 3 - bottomOffset) / 2;
        graphics.setColor(colorWhite);
        graphics.fillRect(0, rowHeight + layoutGap, screenWidth, ImageFont.HEIGHT * 3);
        graphics.setColor(lineColor);
        graphics.drawLine(0, rowHeight + layoutGap, screenWidth, rowHeight + layoutGap);
        graphics.drawLine(0, rowHeight + layoutGap + ImageFont.HEIGHT * 3, screenWidth, rowHeight + layoutGap + ImageFont.HEIGHT * 3);
        if (prefs.promoted) {
            font.drawCentered(graphics, screenWidth / 2, rowHeight + layoutGap, font.texts[78]);
            font.drawCentered(graphics, screenWidth / 2, rowHeight + layoutGap + ImageFont.HEIGHT, font.texts[102] + " " + font.texts[103]);
            // texts[44 + careerRank] picks the status line, so careerRank must stay within the
            // table.
            font.drawCentered(graphics, screenWidth / 2, rowHeight + layoutGap + ImageFont.HEIGHT * 2, font.texts[44 + prefs.careerRank]);
        } else {
            font.drawCentered(graphics, screenWidth / 2, rowHeight + layoutGap, font.texts[100]);
            font.drawCentered(graphics, screenWidth / 2, rowHeight + layoutGap + ImageFont.HEIGHT, "" + prefs.pointsNeeded);
            font.drawCentered(graphics, screenWidth / 2, rowHeight + layoutGap + ImageFont.HEIGHT * 2, font.texts[101]);

        }
    }

    private void handleCareerResultKey (int kc) {
        if (kc == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (prefs.gameType == 0) {
                setState(6);
            } else {
                setState(19);
                // In mode 1, leaving the status screen clears both result flags, so the next pass
                // through handleResultKey goes to state 19.
                prefs.promoted = false;
                prefs.resultPending = false;
            }
        }
    }

    /**
     * Avatar picker: a header, a title bar and a 3 by 5 grid. Each cell is a fifth of the width
     * and 2 + HEIGHT + avatarWidth tall, and holds a frame, an avatar and a name. The selected
     * cell blinks between two colours every 600 ms; the others alternate a shade in a
     * checkerboard.
     */
    private void drawPlayerScreen(Graphics graphics) {
        paintBackground(graphics);
        if (prefs.gameType == 0) {
            drawHeaderBar(graphics, font.texts[13], 0, screenWidth, 0);
        } else {
            drawHeaderBar(graphics, font.texts[49], 0, screenWidth, 0);
        }
        // Centres the grid. Example: height 320, gridHeaderH 15, avatarWidth 30 and HEIGHT 12 give
        // (320 - 30 - 90 - 36 - 4) / 2 = 80.
        layoutGap = (screenHeight - gridHeaderH * 2 - avatarWidth * 3 - ImageFont.HEIGHT * 3 - 4) / 2;
        drawHeaderBar(graphics, font.texts[64], gridHeaderH + layoutGap, screenWidth, 1);
        graphics.setColor(colorWhite);
        graphics.fillRect(0, gridHeaderH * 2 + layoutGap, screenWidth, avatarWidth * 3 + ImageFont.HEIGHT * 3 + 6);
        // counter is reset on every paint and counts cells 0..14 row by row, the same order as row
        // * 5 + gridColumn in handlePlayerKey.
        counter = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                if (i == gridRow && j == gridColumn) {
                    if (System.currentTimeMillis() % 1200 > 600) {
                        graphics.setColor(blinkColor);
                    } else {
                        graphics.setColor(blinkAltColor);
                    }
                    graphics.fillRect(j * screenWidth / 5, gridHeaderH * 2 + layoutGap + i * (2 + ImageFont.HEIGHT + avatarWidth), screenWidth / 5 + 1, 2 + ImageFont.HEIGHT + avatarWidth);
                } else if ((i == 1 && j % 2 == 0) || (i % 2 == 0 && j % 2 == 1)) {
                    graphics.setColor(shadowColor);
                    graphics.fillRect(j * screenWidth / 5, gridHeaderH * 2 + layoutGap + i * (2 + ImageFont.HEIGHT + avatarWidth), screenWidth / 5 + 1, 2 + ImageFont.HEIGHT + avatarWidth + i / 4 * avatarWidth);
                }
            }
        }
        if (System.currentTimeMillis() % 500 > 250) {
            graphics.setColor(16711680);
        } else {
            graphics.setColor(blinkAltColor);
        }
        graphics.setColor(lineColor);
        // Horizontal dividers run under each row; vertical dividers separate the five columns.
        for (int i = 1; i < 4; i++) {
            graphics.drawLine(0, gridHeaderH * 2 + layoutGap + i * (2 + ImageFont.HEIGHT + avatarWidth) - 1, screenWidth, gridHeaderH * 2 + layoutGap + i * (2 + ImageFont.HEIGHT + avatarWidth) - 1);
        }
        for (int j = 1; j < 5; j++) {
            graphics.drawLine(j * screenWidth / 5, gridHeaderH * 2 + layoutGap, j * screenWidth / 5, avatarWidth * 3 + ImageFont.HEIGHT * 3 + 6 + gridHeaderH * 2 + layoutGap - 1);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                graphics.setClip(j * screenWidth / 5 + (screenWidth / 5 - avatarWidth) / 2, gridHeaderH * 2 + layoutGap + i * (2 + ImageFont.HEIGHT + avatarWidth) + 1, avatarWidth, avatarWidth);
                graphics.drawImage(images[21], j * screenWidth / 5 + (screenWidth / 5 - avatarWidth) / 2, gridHeaderH * 2 + layoutGap + i * (2 + ImageFont.HEIGHT + avatarWidth) + 1, Graphics.TOP | Graphics.LEFT);
                // images[12] is a sheet of icons six per row. Cell counter uses column counter % 6
                // and row counter / 6; for example, cell 8 uses column 2, row 1.
                graphics.drawImage(images[12], j * screenWidth / 5 + (screenWidth / 5 - avatarWidth) / 2 - counter % 6 * avatarWidth, gridHeaderH * 2 + layoutGap + i * (2 + ImageFont.HEIGHT + avatarWidth) + 1 - counter / 6 * avatarWidth, Graphics.TOP | Graphics.LEFT);
                // avatarNames needs at least 15 entries, one per cell.
                font.drawCentered(graphics, j * screenWidth / 5 + screenWidth / 10, gridHeaderH * 2 + layoutGap + i * (2 + ImageFont.HEIGHT + avatarWidth) + 2 + avatarWidth, prefs.avatarNames[counter]);
                counter++;
            }
        }
    }

    private void handlePlayerKey (int kc) {
        if (kc == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (prefs.gameType == 0) {
                // Cell index is 0..14 and matches counter in drawPlayerScreen. Mode 0 stores it as
                // quickAvatarIndex, and mode 1 stores it as avatarIndex and starts a new career
                // before the state change.
                prefs.quickAvatarIndex = gridRow * 5 + gridColumn;
                setState(13);
            } else {
                prefs.avatarIndex = gridRow * 5 + gridColumn;
                prefs.startCareer(false);
                setState(19);
            }
        } else if (kc == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT) {
            // The arrows wrap around the grid edges.
            if (gridColumn == 4) {
                gridColumn = 0;
            } else {
                gridColumn++;
            }
        } else if (kc == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT) {
            if (gridColumn == 0) {
                gridColumn = 4;
            } else {
                gridColumn--;
            }
        } else if (kc == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            if (gridRow == 0) {
                gridRow = 2;
            } else {
                gridRow--;
            }
        } else if (kc == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
            if (gridRow == 2) {
                gridRow = 0;
            } else {
                gridRow++;
            }
        }
    }

    /**
     * Lays out from top to bottom: the player info panel, the button for texts[30], the texts[31]
     * header, then three table columns with a card, a name and a bet range. Vertical gaps come
     * from layoutGap, which is computed here on every repaint.
     */
    private void drawCareerScreen(Graphics g) {
        paintBackground(g);
        drawHeaderBar(g, font.texts[49], 0, screenWidth, 0);
        // The height left over after the fixed parts is split into four equal gaps. For example,
        // h=320, HEIGHT=12, rowHeight=20, bottomOffset=0 and continentHeight=50 give
        // (320-72-60-50-10)/4 = 32. The division is integer and the result goes negative on
        // screens too short for the layout.
        layoutGap = (screenHeight - 6*ImageFont.HEIGHT - 3*rowHeight - bottomOffset
                       - continentHeight - 6 - 4)/4;
        // Shaded info panel behind the four text lines, and the shaded row for the column
        // headings.
        g.setColor(shadowColor);
        g.fillRect(0, rowHeight + layoutGap+1, screenWidth, 4*ImageFont.HEIGHT);
        g.fillRect(0, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+continentHeight+6+3, screenWidth, ImageFont.HEIGHT);
        
        // Picture band behind the three destination columns.
        g.setColor(pictureBandColor);
        g.fillRect(0, 3*rowHeight+3*layoutGap + ImageFont.HEIGHT*4+2, screenWidth, 6+continentHeight);
        
        // White rows 2 and 4 of the info panel, right of the avatar, and the row of table counts.
        g.setColor(colorWhite);
        g.fillRect(8+avatarWidth, rowHeight+layoutGap+1 + ImageFont.HEIGHT, screenWidth, ImageFont.HEIGHT);
        g.fillRect(8+avatarWidth, rowHeight+layoutGap+1 + ImageFont.HEIGHT*3, screenWidth, ImageFont.HEIGHT);
        g.fillRect(0, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*5+6+continentHeight+3, screenWidth, ImageFont.HEIGHT);
        
        // Selection frame blinks every 600 ms.
        g.setColor(System.currentTimeMillis()%1200L > 600L ? blinkColor : 0);
        // careerCursor 0 means the button is selected, so it gets a double blinking frame. Values 1
        // to 3 mean a table column is selected, and that column's card area blinks instead.
        if(careerCursor == 0) {
          g.drawRect((screenWidth - ImageFont.stringWidth(font.texts[30]) - 20)/2-1,
                    rowHeight + 4*ImageFont.HEIGHT + 2 + 2*layoutGap -1,
                    ImageFont.stringWidth(font.texts[30])+21, rowHeight+3);
          g.drawRect((screenWidth - ImageFont.stringWidth(font.texts[30]) - 20)/2,
                    rowHeight + 4*ImageFont.HEIGHT + 2 + 2*layoutGap -2,
                    ImageFont.stringWidth(font.texts[30])+19, rowHeight+5);
        } else {
          // Column k starts at k*w/3 + k, which allows one pixel for each divider. With w=240,
          // careerCursor 2 gives x = 1 + 80 = 81.
          g.fillRect(careerCursor-1 + (careerCursor-1)*screenWidth/3,  3*rowHeight + 3*layoutGap+ ImageFont.HEIGHT*4
                           + 2, screenWidth/3+1, 6+continentHeight);
        }
        g.setColor(bandColor);
        // When careerCursor is 0, x is -1 - w/3 and the width is w/3+1, so this band and the next one
        // fall entirely left of x=0 and nothing shows.
        g.fillRect(careerCursor-1 + (careerCursor-1)*screenWidth/3,  3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4 
                                 + 3 +6+continentHeight, screenWidth/3+1, ImageFont.HEIGHT);
        
        g.setColor(accentColor);
        g.fillRect(careerCursor-1 + (careerCursor-1)*screenWidth/3,  3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*5 
                                + 3 +6+continentHeight, screenWidth/3+1, ImageFont.HEIGHT);

        // Horizontal lines: the info panel's top and bottom, then the column block's top and
        // bottom.
        g.setColor(lineColor);
        g.drawLine(0, rowHeight+layoutGap, screenWidth, rowHeight+layoutGap);
        g.drawLine(0, rowHeight + layoutGap+1 +4*ImageFont.HEIGHT, 
                      screenWidth, rowHeight + layoutGap+1 +4*ImageFont.HEIGHT);

        g.drawLine(0, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+continentHeight+6+2, 
                      screenWidth, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+continentHeight+6+2);
        g.drawLine(0, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*6+continentHeight+6+3, 
                      screenWidth, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*6+continentHeight+6+3);
        
        g.drawLine(0, rowHeight+layoutGap, 
                  0, rowHeight + layoutGap+1 +4*ImageFont.HEIGHT);
        g.drawLine(7+avatarWidth, rowHeight+layoutGap, 
                   7+ avatarWidth, rowHeight + layoutGap+1 +4*ImageFont.HEIGHT);
        
        g.drawLine(screenWidth - 1, rowHeight+layoutGap, 
                  screenWidth - 1, rowHeight + layoutGap+1 +4*ImageFont.HEIGHT);

        
        // Vertical lines: the column block's outer edges and the two dividers at w/3 and 2w/3 + 1.
        g.drawLine(0, 2*rowHeight+3*layoutGap + 2+4*ImageFont.HEIGHT, 
                  0, 3*rowHeight+3*layoutGap + 3+6*ImageFont.HEIGHT+continentHeight+6);
        g.drawLine(screenWidth/3, 3*rowHeight+3*layoutGap + 2 + 4*ImageFont.HEIGHT, 
                screenWidth/3, 
                  3*rowHeight+3*layoutGap + 3+6*ImageFont.HEIGHT+continentHeight+6);
        g.drawLine(2*screenWidth/3 + 1, 
                  3*rowHeight+3*layoutGap + 2 + 
                  4*ImageFont.HEIGHT,
                  2*screenWidth/3 + 1, 3*rowHeight+3*layoutGap + 3 
                  + 6*ImageFont.HEIGHT+continentHeight+6);
        g.drawLine(screenWidth-1, 2*rowHeight+3*layoutGap + 2+4*ImageFont.HEIGHT, 
                  screenWidth-1, 3*rowHeight+3*layoutGap + 3+6*ImageFont.HEIGHT+continentHeight+6);
        
        // The button is a style-0 header bar only as wide as its text plus 20.
        drawHeaderBar(g, font.texts[30], rowHeight +4*ImageFont.HEIGHT + 2 + 2*layoutGap, 
                                       ImageFont.stringWidth(font.texts[30])+20, 0);

        drawHeaderBar(g, font.texts[31], 2*rowHeight +4*ImageFont.HEIGHT + 2 + 3*layoutGap, 
                                       screenWidth, 0);

        // Info lines start right of the avatar: name, rank, points and bankroll.
        font.drawString(g, 11+avatarWidth, rowHeight+layoutGap+1, font.texts[32] + " : " + prefs.avatarNames[prefs.avatarIndex]);
        // Rank labels start at texts[44], so careerRank is an offset from that entry.
        font.drawString(g, 11+avatarWidth, rowHeight+layoutGap+1+ImageFont.HEIGHT, font.texts[33] + " : " + font.texts[44+prefs.careerRank]);
        font.drawString(g, 11+avatarWidth, rowHeight+layoutGap+1+ImageFont.HEIGHT*2, font.texts[63] + " " + prefs.careerPoints);
        font.drawString(g, 11+avatarWidth, rowHeight+layoutGap+1+ImageFont.HEIGHT*3, font.texts[62] + " : $ " + prefs.bankroll);
        
        // Column headings are centred at w/6, w/2 + 1 and 5w/6 + 2, the same one-pixel-per-divider
        // shift the columns use.
        font.drawCentered(g, screenWidth/6, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+continentHeight+6+3, font.texts[34]);
        font.drawCentered(g, 3*screenWidth/6+1, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+continentHeight+6+3, font.texts[35]);
        font.drawCentered(g, 5*screenWidth/6+2, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+continentHeight+6+3, font.texts[36]);
        
        // Columns show destinations 2, 0, 1 from left to right (tables played / tables), the same
        // mapping handleCareerKey uses from careerCursor 1, 2, 3 to mapIndex. Both places must change together.
        font.drawCentered(g, screenWidth/6, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*5+continentHeight+6+3, prefs.tablesPlayed[2] + " / " + prefs.tablesPerLevel[2]);
        font.drawCentered(g, 3*screenWidth/6+1, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*5+continentHeight+6+3, prefs.tablesPlayed[0] + " / " + prefs.tablesPerLevel[0]);
        font.drawCentered(g, 5*screenWidth/6+2, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*5+continentHeight+6+3, prefs.tablesPlayed[1] + " / " + prefs.tablesPerLevel[1]);

        // Frames around the three destination pictures.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawRect(((screenWidth/3 - continentWidth)/2) - 1, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+1+3, 
                   continentWidth + 1, continentHeight + 1);
        g.drawRect(screenWidth/3 + ((screenWidth/3 - continentWidth)/2), 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+1+3, 
                   continentWidth + 1, continentHeight + 1);
        g.drawRect(2*screenWidth/3 + ((screenWidth/3 - continentWidth)/2) + 1, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+1+3, 
                   continentWidth + 1, continentHeight + 1);
        
        // The avatar frame, then the avatar, both clipped to one avatarWidth square and centred
        // vertically in the info panel.
        g.setClip(4, rowHeight+layoutGap+1+(4*ImageFont.HEIGHT  - avatarWidth)/2, avatarWidth, avatarWidth);
        g.drawImage(images[21],
                  4, rowHeight+layoutGap+1+(4*ImageFont.HEIGHT  - avatarWidth)/2, Graphics.TOP | Graphics.LEFT);

        // Avatar sheet holds 6 avatars per row.
        g.drawImage(images[12],
                                  4 - (prefs.avatarIndex%6) * avatarWidth, 
                                  rowHeight+layoutGap+1+(4*ImageFont.HEIGHT  - avatarWidth)/2 - (prefs.avatarIndex/6)*avatarWidth, 
                                  Graphics.TOP | Graphics.LEFT);
          
        // Each column shows one frame of images[18]: frame 0 on the left, frame 2 in the middle
        // and frame 1 on the right.
        g.setClip((screenWidth/3 - continentWidth)/2, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+2+3,
                  continentWidth, continentHeight);
        g.drawImage(images[18],
                  (screenWidth/3 - continentWidth)/2, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+2+3, Graphics.TOP | Graphics.LEFT);
        g.setClip(screenWidth/3 + 1 + (screenWidth/3 - continentWidth)/2, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+2+3,
                  continentWidth, continentHeight);
        g.drawImage(images[18],
                  screenWidth/3 + 1 + (screenWidth/3 - continentWidth)/2, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+2+3 - 2*continentHeight, Graphics.TOP | Graphics.LEFT);
        g.setClip(2*screenWidth/3 + 2 + (screenWidth/3 - continentWidth)/2, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+2+3,
                  continentWidth, continentHeight);
        g.drawImage(images[18],
                  2*screenWidth/3 + 2 + (screenWidth/3 - continentWidth)/2, 3*rowHeight + 3*layoutGap + ImageFont.HEIGHT*4+2+3 - continentHeight, Graphics.TOP | Graphics.LEFT);
      }

    /**
     * Fire on the button opens the statistics on the career page, with paging locked. Fire on a
     * column picks its destination and opens the map. Left and right cycle the cursor through 0 to
     * 3; up and down jump between the button and the middle column.
     */
    private void handleCareerKey(int code) {
	// Fire is read from lastGameAction, not from code, so a game action only triggers once
	// lastGameAction holds it.
	if (code == Canvas.KEY_NUM5 
            || lastGameAction == Canvas.FIRE) {
          if (careerCursor == 0) {
              statsReturnMode = 19;
              statsPage = 3;
              this.setState(11);
            } else {
             switch (careerCursor) {
                   case 1:
                     prefs.mapIndex = 2;
                 break;
                   case 2:
                     prefs.mapIndex = 0;
                   break;
                   case 3:
                     prefs.mapIndex = 1;
                   default : break;
             }
              // Needs mapIndex set first. When careerCursor is 0, mapIndex stays at its
              // earlier value. The map opens on the middle table of the destination: half its table
              // count plus the tables of every lower-numbered destination. With tablesPerLevel {5, 5, 5},
              // destination 2 gives 2 + 5 + 5 = 12.
              prefs.selectedTable = prefs.tablesPerLevel[prefs.mapIndex]/2;
              if(prefs.mapIndex >= 1) prefs.selectedTable += prefs.tablesPerLevel[0];
              if(prefs.mapIndex == 2) prefs.selectedTable += prefs.tablesPerLevel[1];
               this.setState(17);

            }
          } else if (code == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT) {
            // Right wraps from 3 to 0, and left wraps from 0 to 3.
            careerCursor = careerCursor != 3 ? careerCursor+1: 0;
             
          } else if (code == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT) {
            careerCursor = careerCursor != 0 ? careerCursor-1: 3;

	} else if (code == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP
            || code == Canvas.KEY_NUM8
            || lastGameAction == Canvas.DOWN) {
            // From any column, up or down goes to the button; from the button, to column 2.
            careerCursor = careerCursor != 0 ? 0: 2;
	}
    }

    /**
     * Table backdrop: images[30] tiled over the screen, four corner images, then the top and
     * bottom halves of images[29]. The loop tests let each loop run one tile past the edge; for
     * example, a 40-pixel tile and width 240 run nx from 0 to 7, eight columns.
     */
    public final void drawRoomBackground(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
            int nx;
        for(nx = 0; ((nx-1)*images[30].getWidth()) <= screenWidth; nx++) {
            for(int ny = 0; ((ny-1)*images[30].getHeight()) <= screenHeight; ny++) {
              g.drawImage(images[30], 
            nx*images[30].getWidth(), 
            ny*images[30].getHeight(),
                          Graphics.TOP | Graphics.LEFT);
            }
        }

        // Corners: images[27] bottom right, images[28] top left, images[25] bottom left and
        // images[26] top right. The bottom-left y and the top-right x are taken from the size of
        // images[27].
        g.drawImage(images[27], 
                      screenWidth-images[27].getWidth(), 
                      screenHeight-images[27].getHeight() - bottomOffset,
                      Graphics.TOP | Graphics.LEFT);

        g.drawImage(images[28], 
                      0, 
                      0,
                      Graphics.TOP | Graphics.LEFT);

        g.drawImage(images[25], 
                      0, 
                      screenHeight-images[27].getHeight()-bottomOffset,
                      Graphics.TOP | Graphics.LEFT);

        g.drawImage(images[26], 
                      screenWidth-images[27].getWidth(),
                      0, Graphics.TOP | Graphics.LEFT);

        // Upper half of the banner at the top edge.
        g.setClip(screenWidth/2-images[29].getWidth()/2, 0, 
                  images[29].getWidth(), images[29].getHeight()/2);
        g.drawImage(images[29], 
                        screenWidth/2 - images[29].getWidth()/2, 0, 
                        Graphics.TOP | Graphics.LEFT);

        // Lower half of the banner at the bottom edge.
	g.setClip(screenWidth/2-images[29].getWidth()/2, screenHeight-bottomOffset-images[29].getHeight()/2, 
                  images[29].getWidth(), images[29].getHeight()/2);
        g.drawImage(images[29], 
                        screenWidth/2 - images[29].getWidth()/2, screenHeight-bottomOffset-images[29].getHeight(), 
                        Graphics.TOP | Graphics.LEFT);

    }
    
    /**
     * Draws the table at tableX, tableY after resetting the clip.
     */
    public final void drawTableImage(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(images[3], tableX, tableY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * For each occupied seat: a name, the status panel with chips or a status text, and on tall
     * layouts the avatar with its frame and an all-in chip. Seat 4 has no case in the switch, so
     * it gets no name.
     */
    public final void drawSeats(Graphics g) {
      for(int b=0; b < 6; b++) {
          if(prefs.players[b] != null) {
            // The label shows the chips, unless the seat's state is neither 0 nor 4, or the player
            // is eliminated with no chips; then it shows statusText.
            currentButtonLabel = "$"+prefs.players[b].chips;
                  
            if((prefs.playerStates[b] != 0 && 
                prefs.playerStates[b] != 4) ||
                prefs.players[b].eliminated && prefs.players[b].chips == 0) {
                currentButtonLabel = prefs.players[b].statusText;
            }
            
          switch(b) {
            case 0: font.drawString(g, avatarWidth, 
                                panelY[b]-ImageFont.HEIGHT+2,
                           prefs.players[b].name);
              break;
            case 1: font.drawString(g, screenWidth/2-panelWidth/2+avatarWidth, 
                                panelY[b]-ImageFont.HEIGHT+2,
                           prefs.players[b].name);
              break;
            case 2: font.drawString(g, screenWidth - avatarWidth - ImageFont.stringWidth(prefs.players[b].name), 
                                panelY[b]-ImageFont.HEIGHT+2, 
                           prefs.players[b].name);
              break;
            // Short layouts move the bottom-right name to the screen edge, above the panel.
            case 3: 
                  if((screenHeight-bottomOffset-14 >= 248))
                    font.drawString(g, screenWidth - avatarWidth - ImageFont.stringWidth(prefs.players[b].name), 
                                    -2+panelY[b]+ panelHeight, 
                           prefs.players[b].name);
                  else                   
                    font.drawString(g, screenWidth - ImageFont.stringWidth(prefs.players[b].name), 
                                    panelY[b] - 7 -2, 
                           prefs.players[b].name);
              break;
            case 5: if((screenHeight-bottomOffset-14 >= 248))
                      font.drawString(g, avatarWidth, 
                      -2+panelY[b]+panelHeight,
                             prefs.players[b].name);
                    else
                      font.drawString(g, 1, 
                      -2+panelY[b]+panelHeight,
                              prefs.players[b].name);
              break;
            default:
              break;
          }
            g.setClip(panelX[b], panelY[b], panelWidth, panelHeight);
            // The button sheet has one row per player state, each panelHeight tall.
            g.drawImage(images[4],
                            panelX[b], 
                        panelY[b]-panelHeight*prefs.playerStates[b], 
                            Graphics.TOP | Graphics.LEFT);

            font.drawCentered(g, panelX[b] + panelWidth/2, panelY[b], 
                       currentButtonLabel);
            
            // Avatars need the tall layout and a loaded avatar sheet.
            if((screenHeight-bottomOffset-14 >= 248) && images[12] != null) {
               g.setClip(avatarX[b], avatarY[b], avatarWidth, avatarWidth);
               
               // Highlight the current player's frame in modes 4, 6, 8 and 10.
               if((prefs.phase == 4 || prefs.phase == 6
                   || prefs.phase == 8 || prefs.phase == 10)
                   && prefs.activePlayer == b && awaitingInput) {
                 // The frame column follows the player state. The row follows blinkPhase only
                 // for the current player, and only while awaitingInput is set in those modes.
                 g.drawImage(images[21],
                                  avatarX[b] - avatarWidth*prefs.playerStates[b], 
                               avatarY[b] - avatarWidth*blinkPhase, Graphics.TOP | Graphics.LEFT);
               } else {
                 g.drawImage(images[21],
                                  avatarX[b] - avatarWidth*prefs.playerStates[b], 
                               avatarY[b], Graphics.TOP | Graphics.LEFT);
               }

               // The avatar sheet holds 6 per row, so avatarIndex 8 is column 2, row 1.
               g.drawImage(images[12] , 
                                  avatarX[b] - avatarWidth*(prefs.players[b].avatarIndex%6), 
                               avatarY[b] - avatarWidth*(prefs.players[b].avatarIndex/6), 
                           Graphics.TOP | Graphics.LEFT);

               // The all-in chip is a 17 by 15 cut of images[7] beside the avatar: to its right
               // for seats 0, 1 and 5, to its left for seats 2 and 3. Seat 4 has no case.
               if(prefs.players[b].allIn) {
                  switch(b) {
                  case 0: 
                    g.setClip(avatarX[0] + avatarWidth, 
                                 avatarY[0] - 3, 17, 15);
                  g.drawImage(images[7] , 
                                     avatarX[0] + avatarWidth - images[7].getWidth() + 17, 
                                         avatarY[0] - 3, Graphics.TOP | Graphics.LEFT);
                  break;
                  case 3: 
                    g.setClip(avatarX[3] - 17, 
                                 avatarY[3] + avatarWidth - 15 + 3, 17, 15);
                                 
                 g.drawImage(images[7] , 
                                     avatarX[3] - images[7].getWidth(), 
                                         avatarY[3] + avatarWidth - 15 + 3, Graphics.TOP | Graphics.LEFT);
                  break;
                  case 1:
                    g.setClip(avatarX[1] + avatarWidth, 
                                 avatarY[1] - 3, 17, 15);
                 g.drawImage(images[7] , 
                                     avatarX[1] + avatarWidth - images[7].getWidth() + 17,
                                         avatarY[1] - 3, Graphics.TOP | Graphics.LEFT);
                  break;
                  case 5:
                    g.setClip(avatarX[5] + avatarWidth, 
                                 avatarY[5] + avatarWidth - 15 + 3, 17, 15);
                 g.drawImage(images[7] , 
                                     avatarX[5] + avatarWidth - images[7].getWidth() + 17,
                                         avatarY[5] + avatarWidth - 15 + 3, Graphics.TOP | Graphics.LEFT);
                  break;
                  case 2: 
                    g.setClip(avatarX[2] - 17, 
                                 avatarY[2] - 3, 17, 15);
                 g.drawImage(images[7] , 
                                     avatarX[2] - images[7].getWidth(),
                                         avatarY[2] - 3, Graphics.TOP | Graphics.LEFT);
                  break;
                  }
                }  
            }  
    
          }
      }
    } 

    /**
     * Draws one card from images[8], a strip of 28-pixel frames chosen by type. A bet of 1 clips
     * the card to 32 pixels high, anything else to 65. Only type 0 gets a face: a rank glyph, a
     * large picture on full-height cards, and a suit icon.
     */
    public final void drawCard(Graphics g, int cardNum, int x, int y, int type, int bet) {      
      int ys;

      g.setClip(x, y, 28, bet == 1 ? 32 : 65);

      g.drawImage(images[8], 
                      x - 28*type, y,
                      Graphics.TOP | Graphics.LEFT);
       
      // Rank is cardNum % 13 and suit is cardNum / 13. Example: card 27 has rank 1 and suit 2, so
      // ys is 1 and the rank glyph comes from x offset 8 on the second row.
      if(type == 0) {      
	 g.setClip(x+2+1, y+14, 8, 7);          

	 // Second row of the rank and back sheets for other suits.
	 ys = (((cardNum/13)%3) == 0)?0:1;

	 g.drawImage(images[9],
                        x+2 - (cardNum%13)*8 + 1, y + 14 - ys*7, Graphics.TOP | Graphics.LEFT);

	 if(bet != 1) {
	     g.setClip(x+2+1, y+14+9, 25, 27);
	     g.drawImage(images[11], 
                         x+2 - (cardNum%13)*26, y+14+9-ys*27, Graphics.TOP | Graphics.LEFT);
	 }
	 // The suit icon is a 9 by 9 cell of images[10], one cell per suit.
	 g.setClip(x+2+8+2, y+14-1, 9, 9);
         g.drawImage(images[10], 
             x+2+8+2 - (cardNum/13)*9, y+14-1, Graphics.TOP | Graphics.LEFT);
	}
    }

    // ---- Dialogue de mise (RAISE) ----

    public int betAmount = 0;
    /**
     * While true, the numeric keypad covers the raise dialog, and keys move keypadCursor over its
     * 3 by 4 cells, numbered 0 to 11 row by row.
     */
    public boolean keypadOpen = false;
    public int keypadCursor = 0;

    // =========================================================
    // METHODES D'AFFICHAGE - APPELEES PAR drawTable()
    // =========================================================

    // ---- Cartes des joueurs ----
    // Appele par: drawTable()
    // Appelle: drawCard()
    // Cartes visibles si revelees (ou etat 11) hors etat 13, sinon dos de carte sauf au siege 4
    public final void drawHoleCards(Graphics g) {
        // Revealed cards use the panel positions at full size; hidden cards use the animated
        // positions.
        for (int i = 0; i < 6; i++) {
            if (prefs.players[i] == null)
                continue;
            if (prefs.players[i].firstCard != -1) {
                if ((prefs.cardsRevealed || prefs.phase == 11) && prefs.phase != 13) {
                    if (i >= 3) {
                        drawCard(g, prefs.players[i].firstCard,
                                panelX[i], panelY[i] - 65, 0, 0);
                    } else {
                        drawCard(g, prefs.players[i].firstCard,
                                panelX[i], panelY[i] + panelHeight, 0, 0);
                    }
                } else if (i != 4) {
                    // The 15x25 clip shows only the card back at the top-left of images[6].
                    g.setClip(firstCardX[i], firstCardY[i], 15, 25);
                    g.drawImage(images[6], firstCardX[i], firstCardY[i], Graphics.TOP | Graphics.LEFT);
                } else {
                    drawCard(g, prefs.players[4].firstCard, firstCardX[4], firstCardY[4], 0, 1);
                }
            }
            if (prefs.players[i].secondCard != -1) {
                if ((prefs.cardsRevealed || prefs.phase == 11) && prefs.phase != 13) {
                    if (i >= 3) {
                        // The second card sits 28 px to the right of the first. Seats 3-5 draw
                        // cards 65 px above the avatar, and seats 0-2 draw them panelHeight
                        // below.
                        drawCard(g, prefs.players[i].secondCard,
                                panelX[i] + 28, panelY[i] - 65, 0, 0);
                    } else {
                        drawCard(g, prefs.players[i].secondCard,
                                panelX[i] + 28, panelY[i] + panelHeight, 0, 0);
                    }
                } else if (i != 4) {
                    // secondCardX and secondCardY are used here as the x and y of the second card
                    // back, as firstCardX and firstCardY are for the first.
                    g.setClip(secondCardX[i], secondCardY[i], 15, 25);
                    g.drawImage(images[6], secondCardX[i],
                            secondCardY[i], Graphics.TOP | Graphics.LEFT);
                } else {
                    drawCard(g, prefs.players[4].secondCard, secondCardX[4], secondCardY[4], 0, 1);
                }
            }
        }
    }

    // ---- Jetons de siege ----
    // Appele par: drawTable()
    // Appelle: drawNumber()
    public final void drawBetChips(Graphics g) {
        // While bets slide to the pot, each seat with a bet shows its chip at the moving position
        // with no amount, and only while currentBet is positive. Otherwise each nonzero bet shows
        // a chip at its spot with the amount: right-aligned under the chip for top seats,
        // left-aligned above it for bottom seats.
        if (prefs.collectingBets) {
            if (prefs.currentBet > 0) {
                for (int i = 0; i < 6; i++) {
                    if (prefs.players[i] != null)
                        if (prefs.playerBets[i] != 0) {
                            g.setClip(betChipX[i], betChipY[i], 18, 15);
                            g.drawImage(images[7], betChipX[i], betChipY[i], Graphics.TOP | Graphics.LEFT);
                        }
                }
            }
        } else {
            for (int i = 0; i < 6; i++) {
                if (prefs.players[i] != null)
                    if (prefs.playerBets[i] != 0) {
                        g.setClip(betSpotX[i], betSpotY[i], 18, 15);
                        g.drawImage(images[7], betSpotX[i], betSpotY[i], Graphics.TOP | Graphics.LEFT);
                        if (i < 3) {
                            drawNumber(g, betSpotX[i] + 18,
                                    betSpotY[i] + 15,
                                    prefs.playerBets[i], 2, 0);
                        } else {
                            drawNumber(g, betSpotX[i],
                                    betSpotY[i] - 9,
                                    prefs.playerBets[i], 0, 0);
                        }
                    }
            }
        }
    }

    // ---- Cartes communes ----
    // Appele par: drawTable()
    // Appelle: drawCard()
    public final void drawBoardCards(Graphics g) {
        // Negative entries are empty slots. boardCardFrames is passed as the drawCard type, so a
        // card shows frames 1 to 5 of images[8] while it animates and its face once the frame
        // reaches 0.
        for (int i = 0; i < 5; i++) {
            if (prefs.board[i] >= 0) {
                drawCard(g, prefs.board[i], communityX[i],
                        tableY + tableImageHeight / 2 - 32,
                        prefs.boardCardFrames[i], 0);
            }
        }
    }

    // ---- Zone du pot ----
    // Appele par: drawTable()
    // Appelle: drawNumber()
    public final void drawPot(Graphics g) {
        // The fixed stack and the amount show when the pot is positive, except while chips move
        // with potAnimStep other than 0.
        if (prefs.chipsMoving) {
            // Three chips offset by (0,0), (5,0) and (3,4) form a small stack. While animating,
            // the stack is drawn at potChipX/potChipY.
            g.setClip(potChipX, potChipY, 18, 15);
            g.drawImage(images[7], potChipX, potChipY, Graphics.TOP | Graphics.LEFT);
            g.setClip(potChipX + 5, potChipY, 18, 15);
            g.drawImage(images[7], potChipX + 5, potChipY, Graphics.TOP | Graphics.LEFT);
            g.setClip(potChipX + 3, potChipY + 4, 18, 15);
            g.drawImage(images[7], potChipX + 3, potChipY + 4, Graphics.TOP | Graphics.LEFT);
        }
        if (prefs.pot > 0
                && (!prefs.chipsMoving || prefs.potAnimStep == 0)) {
            g.setClip(potX, potY, 18, 15);
            g.drawImage(images[7], potX, potY, Graphics.TOP | Graphics.LEFT);
            g.setClip(potX + 5, potY, 18, 15);
            g.drawImage(images[7], potX + 5, potY, Graphics.TOP | Graphics.LEFT);
            g.setClip(potX + 3, potY + 4, 18, 15);
            g.drawImage(images[7], potX + 3, potY + 4, Graphics.TOP | Graphics.LEFT);
            font.drawString(g, potX - 25,
                    tableY + tableImageHeight / 2 - ImageFont.HEIGHT, "POT :");
            drawNumber(g, potX - 25,
                    tableY + tableImageHeight / 2, prefs.pot, 0, 0);
        }
    }

    // ---- Informations du tournoi ----
    // Appele par: drawTable()
    // Appelle: drawHeaderBar()
    public final void drawInfoLines(Graphics g) {
        // Four bars at rows 0, 1, 3 and 4 of a five-row block centred above bottomOffset: the
        // blind, the chip value times the table limit divided by that blind, the current blind
        // level, and the time left with the next level.
        drawHeaderBar(g, new StringBuffer().append(font.texts[93]).append(" : ").append(prefs.smallBlind * prefs.blindMultiplier).toString(),
                (screenHeight - 5 * rowHeight - bottomOffset) / 2,
                screenWidth, 1);
        // Integer division truncates, and smallBlind * blindMultiplier must be non-zero or this
        // throws ArithmeticException.
        drawHeaderBar(g,
                new StringBuffer().append(font.texts[94]).append(" : ").append(prefs.chipValue * prefs.limits[prefs.tableData[prefs.selectedTable][3]] / (prefs.smallBlind * prefs.blindMultiplier)).toString(),
                (screenHeight - 5 * rowHeight - bottomOffset) / 2 + rowHeight,
                screenWidth, 1);
        drawHeaderBar(g,
                new StringBuffer().append(font.texts[51]).append(" : ").append(prefs.blindLevels[prefs.blindLevel + prefs.tableData[prefs.selectedTable][1]][0]).append("-").append(prefs.blindLevels[prefs.blindLevel + prefs.tableData[prefs.selectedTable][1]][1]).toString(),
                (screenHeight - 5 * rowHeight - bottomOffset) / 2 + 3 * rowHeight,
                screenWidth, 1);
        // timeLeft is in seconds and shows as whole minutes. The next level is the following entry
        // of blindLevels.
        drawHeaderBar(g,
                new StringBuffer().append(font.texts[95]).append(" ").append(prefs.timeLeft / 60).append(" MIN ").append(prefs.blindLevels[1 + prefs.blindLevel + prefs.tableData[prefs.selectedTable][1]][0]).append("-").append(prefs.blindLevels[1 + prefs.blindLevel + prefs.tableData[prefs.selectedTable][1]][1]).toString(),
                (screenHeight - 5 * rowHeight - bottomOffset) / 2 + 4 * rowHeight,
                screenWidth, 1);
    }

    // ---- Jeton dealer ----
    // Appele par: drawTable()
    public final void drawDealerButton(Graphics g) {
        // Seats 0-2 use secondCardTargetX/secondCardTargetY, and seat 4 uses its bet marker
        // position. Seats 3 and 5 fall through to firstCardTargetX/firstCardTargetY.
        if (prefs.dealerSeat < 3) {
            g.setClip(secondCardTargetX[prefs.dealerSeat] + 15 + 1, secondCardTargetY[prefs.dealerSeat], 15, 15);
            // The clip starts 18 px right of the drawn image, so only columns 18 to 32 of
            // images[7] show. For example, with secondCardTargetX = 100 the clip x is 116 and the
            // image x is 98.
            g.drawImage(images[7],
                    secondCardTargetX[prefs.dealerSeat] + 15 + 1 - 18,
                    secondCardTargetY[prefs.dealerSeat], Graphics.TOP | Graphics.LEFT);
        } else if (prefs.dealerSeat == 4) {
            g.setClip(betSpotX[prefs.dealerSeat] + 30 - 1, betSpotY[prefs.dealerSeat], 15, 15);
            g.drawImage(images[7],
                    betSpotX[prefs.dealerSeat] + 30 - 1 - 18,
                    betSpotY[prefs.dealerSeat], Graphics.TOP | Graphics.LEFT);
        } else {
            g.setClip(firstCardTargetX[prefs.dealerSeat] - 15 - 1, firstCardTargetY[prefs.dealerSeat] + 12, 15, 15);
            g.drawImage(images[7],
                    firstCardTargetX[prefs.dealerSeat] - 15 - 1 - 18,
                    firstCardTargetY[prefs.dealerSeat] + 12, Graphics.TOP | Graphics.LEFT);
        }
    }

    // ---- Dialogue de mise RAISE / BET ----
    // Appele par: drawTable() si prefs.heroTurn == true
    // Dialogue de mise avec clavier numerique, ou boutons FOLD / CALL / RAISE
    // Appelle: font.drawString(), font.drawCentered()
    public final void drawRaiseDialog(Graphics g) {
        // Two forms. With dialogOpen: a label and four cells (the amount, actionLabels[4],
        // texts[98] and OK), with the keypad on top while it is open. Otherwise: up to three
        // action buttons. Both forms cut their cells from images[31], whose height holds six
        // sprite rows.
        if (dialogOpen) {
            // Boutons du dialogue, le bouton selectionne clignote
            layoutGap = (screenWidth - 3
                    * images[31].getWidth() / 2 - 21
                    - ImageFont.stringWidth(font.texts[97])) / 2;
            // Both flags are reset per cell so only the cell at actionCursor uses the highlighted
            // sprite row and the blink offset.
            statsPage = 0;
            counter = 0;
            for (int i = 0; i < 4; i++) {
                if (actionCursor == i) {
                    counter = 1;
                    // The blink period is 1200 ms. The phase is 1 for remainders 0-600 and 0 for
                    // 601-1199. The other 1200 ms blinks give the same split.
                    statsPage = System.currentTimeMillis() % 1200L <= 600L ? 1 : 0;
                } else {
                    counter = 0;
                    statsPage = 0;
                }

                // Cell 3 is 21 pixels wide. When selected it uses sprite row 5 and the blink
                // shifts it 21 pixels; otherwise it uses row 4 at the previous cell's x.
                if (i == 3) {
                    g.setClip(layoutGap + i
                            * images[31].getWidth() / 2
                            + ImageFont.stringWidth(font.texts[97]),
                            layoutHeight + 2 * buttonGap,
                            21, images[31].getHeight() / 6);
                    if (actionCursor == 3) {
                        g.drawImage(images[31],
                                layoutGap + ImageFont.stringWidth(font.texts[97])
                                + i * images[31].getWidth() / 2
                                - statsPage * 21,
                                layoutHeight + 2 * buttonGap
                                - 5 * images[31].getHeight() / 6, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(images[31],
                                layoutGap + ImageFont.stringWidth(font.texts[97])
                                + (i - 1)
                                * images[31].getWidth() / 2,
                                layoutHeight + 2 * buttonGap
                                - 4 * images[31].getHeight() / 6, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    // Cells 0 to 2 are half a sprite wide. They use row 4 normally and row 3 when
                    // selected, and the blink shifts the selected one by one cell.
                    g.setClip(layoutGap + i
                            * images[31].getWidth() / 2
                            + ImageFont.stringWidth(font.texts[97]),
                            layoutHeight + 2 * buttonGap,
                            images[31].getWidth() / 2,
                            images[31].getHeight() / 6);
                    g.drawImage(images[31],
                            layoutGap + ImageFont.stringWidth(font.texts[97])
                            + (i - statsPage)
                            * images[31].getWidth() / 2,
                            layoutHeight + 2 * buttonGap
                            - (4 - counter) * images[31].getHeight() / 6, Graphics.TOP | Graphics.LEFT);
                }
            }
            font.drawString(g, layoutGap,
                    layoutHeight + 2 * buttonGap - 1,
                    font.texts[97]);
            font.drawCentered(g,
                    layoutGap + ImageFont.stringWidth(font.texts[97])
                    + images[31].getWidth() / 4,
                    layoutHeight + 2 * buttonGap - 1,
                    new StringBuffer().append("$").append(betAmount).toString());
            font.drawCentered(g,
                    layoutGap + ImageFont.stringWidth(font.texts[97])
                    + 3 * images[31].getWidth() / 4,
                    layoutHeight + 2 * buttonGap - 1,
                    actionLabels[4]);
            font.drawCentered(g,
                    layoutGap + ImageFont.stringWidth(font.texts[97])
                    + 5 * images[31].getWidth() / 4,
                    layoutHeight + 2 * buttonGap - 1, font.texts[98]);
            font.drawCentered(g,
                    layoutGap + ImageFont.stringWidth(font.texts[97])
                    + 6 * images[31].getWidth() / 4 + 10,
                    layoutHeight + 2 * buttonGap - 1, "OK");
            // The keypad is images[32] above the amount cell, with the cursor cell blinking in a
            // 20 by 15 box. Labels run 1 to 9, then C, 0 and OK on the last row, matching the
            // keypad branch of handleTableKey.
            if (keypadOpen) {
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(images[32],
                        layoutGap + images[31].getWidth() / 4
                        + ImageFont.stringWidth(font.texts[97])
                        - images[32].getWidth() / 2,
                        layoutHeight + 2 * buttonGap - images[32].getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setColor(System.currentTimeMillis() % 1200L > 600L ? 0xA8B1F7 : 0x5E83A9);
                g.fillRect(layoutGap + images[31].getWidth() / 4
                        + ImageFont.stringWidth(font.texts[97])
                        - images[32].getWidth() / 2 + keypadCursor % 3
                        * 20,
                        layoutHeight + 2 * buttonGap - images[32].getHeight()
                        + keypadCursor / 3 * 15,
                        20, 15);
                for (int i = 0; i < 12; i++) {
                    if (i == 9) {
                        font.drawCentered(g,
                                layoutGap + images[31].getWidth() / 4
                                + ImageFont.stringWidth(font.texts[97])
                                - images[32].getWidth() / 2 + i % 3
                                * 20 + 10,
                                layoutHeight + 2 * buttonGap - images[32].getHeight()
                                + i / 3 * 15 + 1,
                                "C");
                    } else if (i == 11) {
                        font.drawCentered(g,
                                layoutGap + images[31].getWidth() / 4
                                + ImageFont.stringWidth(font.texts[97])
                                - images[32].getWidth() / 2 + i % 3
                                * 20 + 10,
                                layoutHeight + 2 * buttonGap - images[32].getHeight()
                                + i / 3 * 15 + 1,
                                "OK");
                    } else if (i == 10) {
                        font.drawCentered(g,
                                layoutGap + images[31].getWidth() / 4
                                + ImageFont.stringWidth(font.texts[97])
                                - images[32].getWidth() / 2 + i % 3
                                * 20 + 10,
                                layoutHeight + 2 * buttonGap - images[32].getHeight()
                                + i / 3 * 15 + 1,
                                "0");
                    } else {
                        font.drawCentered(g,
                                layoutGap + images[31].getWidth() / 4
                                + ImageFont.stringWidth(font.texts[97])
                                - images[32].getWidth() / 2 + i % 3
                                * 20 + 10,
                                layoutHeight + 2 * buttonGap - images[32].getHeight()
                                + i / 3 * 15 + 1,
                                new StringBuffer().append("").append(i + 1).toString());
                    }
                }
                return;
            }
        } else {
            // Three half-width buttons with equal gaps. Example: width 240 and images[31] width
            // 100 leave 90 free, which puts the buttons at x = 22, 95 and 167.
            for (int i = 0; i < 3; i++) {
                // The raise button is drawn only when the hero's chips plus bet reach currentBet.
                if (i != 2 || prefs.players[4].chips + prefs.playerBets[4] >= prefs.currentBet) {
                    g.setClip((screenWidth - 3
                            * images[31].getWidth() / 2)
                            * (i + 1) / 4 + i
                            * images[31].getWidth() / 2,
                            layoutHeight + 2 * buttonGap,
                            images[31].getWidth() / 2,
                            images[31].getHeight() / 6);
                    if (i != actionCursor) {
                        g.drawImage(images[31],
                                (screenWidth - 3
                                * images[31].getWidth() / 2)
                                * (i + 1) / 4 + i
                                * images[31].getWidth() / 2,
                                layoutHeight + 2 * buttonGap
                                - images[31].getHeight() * 4 / 6, Graphics.TOP | Graphics.LEFT);
                    } else {
                        // The selected button uses sprite row i and shifts by one cell on the
                        // blink.
                        statsPage = System.currentTimeMillis() % 1200L > 600L ? 0 : 1;
                        g.drawImage(images[31],
                                (screenWidth - 3
                                * images[31].getWidth() / 2)
                                * (i + 1) / 4 + (i - statsPage)
                                * images[31].getWidth() / 2,
                                layoutHeight + 2 * buttonGap
                                - images[31].getHeight() * i / 6, Graphics.TOP | Graphics.LEFT);
                    }
                    // The labels start as FOLD, CALL and RAISE. The raise button becomes BET with
                    // nothing to match, or ALL IN, when canBet holds and hasBet does not. The call
                    // button becomes ALL IN when calling takes every chip, or CHECK when canCheck
                    // allows it.
                    currentButtonLabel = actionLabels[i];
                    if (i == 2 && prefs.canBet(prefs.players[4])
                            && !prefs.hasBet(prefs.players[4])) {
                        if (prefs.currentBet == 0) {
                            currentButtonLabel = actionLabels[5];
                        } else {
                            currentButtonLabel = actionLabels[4];
                        }
                    } else if (i == 1) {
                        if (prefs.players[4].chips + prefs.playerBets[4] <= prefs.currentBet) {
                            currentButtonLabel = actionLabels[4];
                        } else if (prefs.canCheck(prefs.players[4])) {
                            currentButtonLabel = actionLabels[3];
                        }
                    }
                    font.drawCentered(g, (screenWidth - 3
                            * images[31].getWidth() / 2)
                            * (i + 1) / 4 + (i * 2 + 1) * images[31].getWidth() / 4,
                            layoutHeight + 2 * buttonGap - 1,
                            currentButtonLabel);
                }
            }
        }
    }

    // ---- Methode principale de rendu ----
    // L'ordre de dessin des cartes et des mises depend de l'etat de la partie
    private void drawTable(Graphics g) {
        // Backdrop, table and dealer button first; then cards, seats and chips; then the board,
        // the pot, the hero's controls and one overlay.
        drawRoomBackground(g);
        drawTableImage(g);
        drawDealerButton(g);
        // Normally hole cards go under the seat panels. At a reveal with more than one survivor
        // they are drawn last, so the faces sit on top.
        if (prefs.phase != 11 && !prefs.cardsRevealed
                || prefs.survivors.size() <= 1) {
            drawHoleCards(g);
            drawSeats(g);
            drawBetChips(g);
        } else {
            drawSeats(g);
            drawBetChips(g);
            drawHoleCards(g);
        }
        drawBoardCards(g);
        drawPot(g);
        if (prefs.heroTurn) {
            drawRaiseDialog(g);
        }
        // Only one overlay is drawn, checked in this order. Info lines appear only while keyHeld
        // is true in gameType 1.
        if (confirmMode) {
            drawTitledMenu(g, 19);
        } else if (isPreparing) {
            drawPauseMenu(g);
        } else if (keyHeld && prefs.gameType == 1) {
            drawInfoLines(g);
        }
    }

    // ---- Gestion du relachement de touche ----
    public void keyReleased(int key) {
        // Any key release ends the # hold.
        keyHeld = false;
    }

	/**
	 * Handles table keys in four exclusive layers, checked in order: quit confirmation, pause
	 * overlay, raise dialog, then the action buttons. Each hero action calls prefs, then sets
	 * acted[4], turnEnded and needsUpdate and clears heroTurn, so advanceGameState carries the
	 * round on at the next tick.
	 */
	private void handleTableKey(int keyCode)
	{
		// In the confirmation, * cancels. Fire on entry 0 leaves for the main menu, and any fire
		// closes the overlay. Up or down toggles between the two entries.
		if( confirmMode == true ){
			if( keyCode == Canvas.KEY_STAR ){
				confirmMode = false;
				menuIndex = 0;
				updateCommands();
				return;
			}

			if( keyCode == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE ){
				confirmMode = false;
				if( menuIndex == 0 ){
					setState( 6 );
				}
				menuIndex = 0;
				updateCommands();
				return;
			}

			if(keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM8 || lastGameAction == Canvas.UP || lastGameAction == Canvas.DOWN)
			{
				if ( menuIndex == 0 ){
					menuIndex = 1;
					return;
				}else{
					menuIndex = 0;
					return;
				}

			}
		}else if( isPreparing == true )
		{
			// Fire on entry 0 resumes and on entry 2 opens the confirmation; on entry 1 it leaves
			// the overlay open.
			if( keyCode == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE ){
				if( menuIndex == 0 ){
					isPreparing = false;
				}else if( menuIndex == 2 ){
					confirmMode = true;
				}
				menuIndex = 0;
				updateCommands();
				return;
			}

			if (keyCode == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT)
			{
				if (pauseOptionCounts[menuIndex] <= 0) return;
				pauseOptionValues[menuIndex] = (pauseOptionValues[menuIndex] + 1) % pauseOptionCounts[menuIndex];
				if (prefs.soundEnabled){
					prefs.soundEnabled = false;
				}else{
					prefs.soundEnabled = true;
				}
			}
			else if(keyCode == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT)
			{
				if (pauseOptionCounts[menuIndex] <= 0) return;
				pauseOptionValues[menuIndex]--;
				if(pauseOptionValues[menuIndex] < 0)
				{
					pauseOptionValues[menuIndex] = pauseOptionCounts[menuIndex] - 1;
				}
				if (prefs.soundEnabled){
					prefs.soundEnabled = false;
				}else{
					prefs.soundEnabled = true;
				}
			}
			else if( keyCode == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP){
				menuIndex--;
				if(menuIndex < 0)
				{
					menuIndex = pauseItems.length - 1;
				}
			}
			else if(keyCode == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN)
			{
				menuIndex = (menuIndex + 1) % pauseItems.length;
			}
		}else if( dialogOpen == true )
		{
			// Inside the dialog, * pauses without closing the dialog.
			if( keyCode == Canvas.KEY_STAR ){
				isPreparing = true;
			}else{
				if( keypadOpen == true ){
					// keypad cells 0-8 enter the digits 1-9, 9 divides by ten, 10 multiplies by ten, 11 confirms
					if( keyCode == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE ){
						if( keypadCursor == 9 ){
							betAmount = betAmount/10;
						}else if( keypadCursor == 10 ){
							betAmount = betAmount*10;
						}else if( keypadCursor == 11 ){
							keypadOpen = false;
							actionCursor = 3;
							if( betAmount < ((prefs.currentBet - prefs.playerBets[4]) * 2) + prefs.playerBets[4]){
								// A keyed-in amount below the minimum is raised to it: the amount to
								// call doubled, plus what the hero has
								// already put in. Example: currentBet 40 and playerBets[4] 10 give
								// 30*2+10 = 70.
								betAmount = ((prefs.currentBet - prefs.playerBets[4]) * 2) + prefs.playerBets[4];
							}
							// Caps the amount at all chips plus what is already in. Example: chips
							// 50 and playerBets[4] 10 turn 100 into 60.
							if( (betAmount-prefs.playerBets[4]) > prefs.players[4].chips ){
								betAmount = prefs.players[4].chips + prefs.playerBets[4];
							}
						}else{
							// Appends a digit. Example: betAmount 5 and cell 2 give 53.
							betAmount = ( betAmount*10 ) + (keypadCursor + 1);
						}
					}else if( keyCode == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT ){
						// Moves stay inside the 3 by 4 grid and do not wrap at the edges.
						if( keypadCursor%3 != 2 ){
							keypadCursor++;
						}
                                            
					}else if( keyCode == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT ){
						if( keypadCursor%3 != 0 ){
							keypadCursor--;
						}		    	
                                            
					}else if( keyCode == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP ){
						if( keypadCursor/3 != 0 ){
							keypadCursor-=3;
						}
                                            
					}else if( keyCode == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN ){
						if( keypadCursor/3 != 3 ){
							keypadCursor+=3;
						}
                                            
					}
				}else{
					// Dialog cells confirm with # or the FIRE game action, not with the 5 key code
					// itself.
					if( keyCode == Canvas.KEY_POUND || lastGameAction == Canvas.FIRE ){
						// The OK cell raises by a nonzero amount, records the action and closes
						// the dialog. A zero amount moves the cursor to the amount cell instead.
						if( actionCursor == 3 ){
							if( betAmount != 0 ){
								System.out.print("HERO");
								prefs.raise( prefs.players[4], betAmount);
								prefs.raiseCount++;
								prefs.acted[4] = true;
								prefs.turnEnded = true;
								prefs.heroTurn = false;
								prefs.needsUpdate = true;
								actionCursor = 1;
								dialogOpen = false;						 
							}else{
								actionCursor = 0;
							}		
						}else
						{
							if( actionCursor != 1 ){
								// Cell 2 closes the dialog back to the buttons. Cell 0 opens the
								// keypad with the amount cleared.
								if( actionCursor == 2 ){
									actionCursor = 1;
									dialogOpen = false;
								}else if( actionCursor == 0 && keypadOpen == false ){
									keypadOpen = true;
									keypadCursor = 0;
									betAmount = 0;
								}
							}else{
								// Loads all the hero's chips, with what is already in, as the amount
								// and moves the cursor onto the confirm row.
								betAmount = prefs.players[4].chips + prefs.playerBets[4];
								actionCursor = 3;
							}
						}
					}else  if( keyCode == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT ){
						if( actionCursor == 0 ){
							actionCursor = 3;
						}else{
							actionCursor--;
						}                                            
                                            
					}else  if( keyCode == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT ){
						if( actionCursor == 3 ){
							actionCursor = 0;
						}else{
							actionCursor++;
						}
					}
				}		    	
			}                        
			// Refreshes the soft keys after any dialog key, since * may have paused.
			updateCommands();

			return;

		}else{
			if(keyCode == Canvas.KEY_STAR)
			{
				isPreparing = true;
				return;
			}


			// The table information shows while # is held
			if(keyCode == Canvas.KEY_POUND)
			{
				keyHeld = true;
				return;
			}

			if( keyCode == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE )
			{
				// Fire acts only on the hero's turn.
				if( prefs.heroTurn == true ){
					if( actionCursor == 0 ){
						// Fold also lowers raiseCount and calls advanceTurn directly.
						prefs.fold( prefs.players[4] );
						System.out.println("HERO FOLD/CHECK");

						prefs.acted[4] = true;
						prefs.turnEnded = true;
						prefs.heroTurn = false;
						prefs.needsUpdate = true;
						prefs.raiseCount--;
						actionCursor = 1;

						prefs.advanceTurn();
						return;
					}else if( actionCursor == 1 ){
						// Checks when allowed, otherwise calls; raiseCount goes back to 0.
						if( prefs.canCheck( prefs.players[4] ) ){
							prefs.check( prefs.players[4] );
						}else{
							prefs.call( prefs.players[4] );
						}
						System.out.println("HERO CALL/CHECK");

						prefs.acted[4] = true;
						prefs.turnEnded = true;
						prefs.heroTurn = false;
						prefs.needsUpdate = true;		    
						prefs.raiseCount = 0;
						actionCursor = 1;
						return;
					}else if( actionCursor == 2 ){
						// When canRaise holds, the dialog opens on cell 0 with a proposed amount;
						// otherwise the hero raises all remaining chips at once.
						if( prefs.canRaise( prefs.players[4] )){
							dialogOpen = true;
							keypadOpen = false;
							keypadCursor = 0;
							actionCursor = 0;
							// The opening raise amount is twice the amount to call plus the hero's
							// own bet. It is 0 when nobody has bet and the hero has put nothing
							// in, so bigBlind is used instead.
							betAmount = ((prefs.currentBet - prefs.playerBets[4]) * 2) + prefs.playerBets[4];
							if( betAmount == 0 ){
								betAmount = prefs.bigBlind;
							}
							// Capped at all chips plus the current bet, as in the keypad branch.
							if( (betAmount-prefs.playerBets[4]) > prefs.players[4].chips ){
								betAmount = prefs.players[4].chips + prefs.playerBets[4];
							}
							updateCommands();
							return;
						}else{
							System.out.print("HERO");
							prefs.raise( prefs.players[4], prefs.players[4].chips );
							prefs.raiseCount++;
							prefs.acted[4] = true;
							prefs.turnEnded = true;
							prefs.heroTurn = false;
							prefs.needsUpdate = true;
							actionCursor = 1;
						}
					}
				}
			}else if( keyCode == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT ){
				// The action cursor moves through 0 fold, 1 call or check, and 2 raise. Entry 2 is
				// entered only when canRaise allows it, so without it left and right stay on 0 and
				// 1.
				if( actionCursor != 0 ){
					actionCursor--;
				}else{
					if( prefs.canRaise( prefs.players[4] )){
						actionCursor = 2;
					}
				}
			}else if( keyCode == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT ){
				if( actionCursor != 1 ){
					if( actionCursor == 2 ){
						actionCursor = 0;
					}else{
						actionCursor = 1;
					}
				}else{
					if( prefs.canRaise( prefs.players[4] )){
						actionCursor = 2;
					}
				}
			}else{
				// number keys pick an action directly and confirm it
				if ( keyCode == Canvas.KEY_NUM1 ){
					actionCursor = 0;
				}else if ( keyCode == Canvas.KEY_NUM2 ){
					actionCursor = 1;                                
				}else if ( keyCode == Canvas.KEY_NUM3 && prefs.canRaise( prefs.players[4] ) ){
					actionCursor = 2;
				}else{
					return;
				}
				// Replays the 5 key through keyPressed, so the fire branch above runs with the
				// chosen cursor.
				keyPressed( Canvas.KEY_NUM5 );
			}
		}
	}
	
	/**
	 * Quit confirmation at the table: the texts[titleId] title under the band and the yes/no list.
	 * drawTable passes 19.
	 */
	private void drawTitledMenu( Graphics g, int titleId){
		drawText( g, EXLHoldemPoker.instance.font.texts[titleId], images[2].getHeight());
		drawCenteredList( g, images[ 1 ], yesNoItems, (headerPadding + rowHeight) + innerPadding*2, menuIndex, 1 );
	}

	/**
	 * Pause overlay: a title only on screens taller than 128 pixels, then pauseItems through
	 * drawEntryList, which does its own vertical centring.
	 */
	private void drawPauseMenu( Graphics g ){
	    if( screenHeight > 128 ){
	    	drawText( g, font.texts[66], 0);
	    }
	    drawEntryList( g, images[ 1 ], pauseItems, 0, menuIndex, pauseOptionItems, pauseOptionCounts, pauseOptionValues, 1 );
	}

	/**
	 * Career map: a header in portrait, the 185 by 94 map of the current destination, the selected
	 * table's name between two flags, three info rows, a result marker on each played table, the
	 * blinking cursor and any message. An exception ends this frame's drawing silently.
	 */
	private void drawMapScreen( Graphics g ){
		try{
			paintBackground( g );



			if( screenHeight > screenWidth ){
				drawHeaderBar(g, new StringBuffer().append(font.texts[37]).append(" ").append(font.texts[59]).toString(), 0, screenWidth, 0);
				landscapeShift = 0;
				// The height left after the header rows, three info lines, the one-pixel line and
				// the 94-pixel map is split into three equal gaps. Example, portrait: screenHeight
				// 320, rowHeight 20, HEIGHT 12 and bottomOffset 0 give (320-40-36-1-94)/3 =
				// 49.
				layoutGap = ( screenHeight - rowHeight*2 - (ImageFont.HEIGHT*3) - 1 - 94 - bottomOffset) / 3;
			}else{
				// Landscape draws no header bar, so landscapeShift shifts every y below up by one row.
				landscapeShift = rowHeight;
				layoutGap = ( screenHeight - rowHeight - (ImageFont.HEIGHT*3) - 1 - 94 - bottomOffset) / 3;
			}		

			g.drawImage( images[13+prefs.mapIndex] , (screenWidth-185)/2, rowHeight+layoutGap-landscapeShift, Graphics.TOP | Graphics.LEFT);
			g.setColor( lineColor );
			g.drawRect( (screenWidth-185)/2-1, rowHeight+layoutGap-1-landscapeShift, 186, 95);



			drawHeaderBar(g, font.texts[prefs.tableNameOffset + prefs.selectedTable], rowHeight + layoutGap*2 + 94-landscapeShift, screenWidth, 1);
			// tableData[t][12] picks a 19 by 13 frame of images[19], column f % 4 and row f / 4.
			// The extra +1 on the left flag offsets its clip's shift, so both flags show the same
			// frame. Example: f = 5 is column 1, row 1.
			g.setClip((screenWidth / 2) - (ImageFont.stringWidth(font.texts[prefs.tableNameOffset + prefs.selectedTable]) / 2)-3-19, rowHeight + layoutGap*2 + 94+1-landscapeShift, 19, 13);
			g.drawImage(images[19], (screenWidth / 2) - (ImageFont.stringWidth(font.texts[prefs.tableNameOffset + prefs.selectedTable]) / 2)-3-((prefs.tableData[prefs.selectedTable][12]%4+1)*19), -landscapeShift+rowHeight + layoutGap*2 + 94+1-((prefs.tableData[prefs.selectedTable][12]/4)*13), Graphics.TOP | Graphics.LEFT);
			g.setClip((screenWidth / 2) + (ImageFont.stringWidth(font.texts[prefs.tableNameOffset + prefs.selectedTable]) / 2)+3, rowHeight + layoutGap*2 + 94+1-landscapeShift, 19, 13);
			g.drawImage(images[19], (screenWidth / 2) + (ImageFont.stringWidth(font.texts[prefs.tableNameOffset + prefs.selectedTable]) / 2)+3-((prefs.tableData[prefs.selectedTable][12]%4)*19), -landscapeShift+rowHeight + layoutGap*2 + 94+1-((prefs.tableData[prefs.selectedTable][12]/4)*13), Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(shadowColor);
			g.fillRect(0, rowHeight*2 + layoutGap*2 + 94-landscapeShift, screenWidth, ImageFont.HEIGHT);
			g.fillRect(0, rowHeight*2 + ImageFont.HEIGHT*2 + layoutGap*2 + 94-landscapeShift, screenWidth, ImageFont.HEIGHT);
			g.setColor(colorWhite);
			g.fillRect(0, rowHeight*2 + ImageFont.HEIGHT + layoutGap*2 + 94-landscapeShift, screenWidth, ImageFont.HEIGHT);
			g.setColor(lineColor);
			g.drawLine(0, rowHeight*2 + ImageFont.HEIGHT*3 + layoutGap*2 + 94-landscapeShift, screenWidth, rowHeight*2 + ImageFont.HEIGHT*3 + layoutGap*2 + 94-landscapeShift);

			// Info rows: the buy-in (stake times the table's buy-in), entry 3 of the table type,
			// the blinds, the limit, the duration and entry 13 of the table type.
			font.drawString(g, 6, rowHeight*2 + layoutGap*2 + 94-landscapeShift, new StringBuffer().append(font.texts[67]).append(" : $").append(prefs.stakes[prefs.stakeIndex][1]*prefs.buyIns[prefs.tableData[prefs.selectedTable][0]]).toString());
			font.drawString(g, screenWidth - 6 - ImageFont.stringWidth(new StringBuffer().append(font.texts[50]).append(" : ").append(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][3]).toString()), rowHeight*2 + layoutGap*2 + 94-landscapeShift, new StringBuffer().append(font.texts[50]).append(" : ").append(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][3]).toString());
			font.drawString(g, 6, ImageFont.HEIGHT + rowHeight*2 + layoutGap*2 + 94-landscapeShift, new StringBuffer().append(font.texts[51]).append(" : ").append(prefs.blindLevels[prefs.tableData[prefs.selectedTable][1]][0]).append("-").append(prefs.blindLevels[prefs.tableData[prefs.selectedTable][1]][1]).toString());
			font.drawString(g, screenWidth - 6 - ImageFont.stringWidth(new StringBuffer().append(font.texts[68]).append(" : ").append(prefs.limits[prefs.tableData[prefs.selectedTable][3]]).toString()), ImageFont.HEIGHT + rowHeight*2 + layoutGap*2 + 94-landscapeShift, new StringBuffer().append(font.texts[68]).append(" : ").append(prefs.limits[prefs.tableData[prefs.selectedTable][3]]).toString());
			font.drawString(g, 6, ImageFont.HEIGHT*2 + rowHeight*2 + layoutGap*2 + 94-landscapeShift, new StringBuffer().append(font.texts[52]).append(" : ").append(prefs.durations[prefs.tableData[prefs.selectedTable][1]]).append(" MIN").toString());
			font.drawString(g, screenWidth - 6 - ImageFont.stringWidth(new StringBuffer().append(font.texts[77]).append(" : ").append(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][13]).toString()), ImageFont.HEIGHT*2 + rowHeight*2 + layoutGap*2 + 94-landscapeShift, new StringBuffer().append(font.texts[77]).append(" : ").append(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][13]).toString());

			// first table of the current level
			statsPage = 0;
			if( prefs.mapIndex >= 1 ){
				statsPage += prefs.tablesPerLevel[0];
			}
			if( prefs.mapIndex == 2 ){
				statsPage += prefs.tablesPerLevel[1];
			}

			// Each played table (result not -1) gets a 9 by 17 marker from images[22], one frame
			// per result value, at its map coordinates tableData[e][6] and [7].
			for(int e = statsPage; e < statsPage+prefs.tablesPerLevel[prefs.mapIndex]; e++){
				if(  prefs.tableResults[e] != -1 ){
					g.setClip((screenWidth-185)/2+prefs.tableData[e][6]-1, rowHeight+layoutGap+prefs.tableData[e][7]-landscapeShift-11, 9, 17);
					g.drawImage(images[22], (screenWidth-185)/2+prefs.tableData[e][6]-(prefs.tableResults[e]*9)-1, rowHeight+layoutGap+prefs.tableData[e][7]-landscapeShift-11, Graphics.TOP | Graphics.LEFT);
				}
			}		

			// Cursor: a 15 by 15 frame of images[20] on the selected table, switching frame every
			// 600 ms.
			g.setClip((screenWidth-185)/2+prefs.tableData[prefs.selectedTable][6]-4, rowHeight+layoutGap+prefs.tableData[prefs.selectedTable][7]-landscapeShift, 15, 15);
			statsPage = 1;
			if((System.currentTimeMillis()%1200)>600){
				statsPage = 0;
			}
			g.drawImage(images[20], (screenWidth-185)/2+prefs.tableData[prefs.selectedTable][6]-(statsPage*15)-4, rowHeight+layoutGap+prefs.tableData[prefs.selectedTable][7]-landscapeShift, Graphics.TOP | Graphics.LEFT);

			// Both messages use the same bar position in the middle of the screen.
			if( noMoneyShown == true ){		    	
				drawHeaderBar(g, font.texts[88], screenHeight/2-rowHeight, screenWidth, 1 );
			}
			if( alreadyPlayedShown == true ){		    	
				drawHeaderBar(g, font.texts[89], screenHeight/2-rowHeight, screenWidth, 1 );
			}

		}catch(Exception e){}  
	}     

	/**
	 * Fire first dismisses any message. Otherwise it refuses a table already played or one the
	 * bankroll cannot cover, and enters any other. Any other key while a message shows only
	 * dismisses it. The arrows follow neighbour links in tableData: 8 left, 9 right, 10 up, 11
	 * down.
	 */
	private void handleMapKey(int keyCode)
	{    
		if( keyCode == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE){
			if( alreadyPlayedShown == true || noMoneyShown == true ){
				noMoneyShown = false;
				alreadyPlayedShown = false;
				return;
			}else{
				if( prefs.tableResults[prefs.selectedTable] != -1 ){
					alreadyPlayedShown = true;
					return;
				}
				if( prefs.bankroll < (prefs.buyIns[prefs.tableData[prefs.selectedTable][0]]*prefs.stakes[prefs.stakeIndex][1]) ){
					noMoneyShown = true;
					return;
				}
				// The player count comes from the table type. setState(14) starts the hand before
				// tablesPlayed and the bankroll are updated.
				prefs.enterTable(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][3], prefs.selectedTable);
				prefs.careerGameInProgress = true;
				isPreparing = false;
				setState( 14 );
				prefs.tablesPlayed[prefs.mapIndex]++;
				prefs.bankroll -= (prefs.buyIns[prefs.tableData[prefs.selectedTable][0]]*prefs.stakes[prefs.stakeIndex][1]);	    	
			}               
		}else if( alreadyPlayedShown == true || noMoneyShown == true ){
			noMoneyShown = false;
			alreadyPlayedShown = false;
			return;
		}else if (keyCode == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT){
			prefs.selectedTable = prefs.tableData[prefs.selectedTable][9];     
		}else if(keyCode == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT){
			prefs.selectedTable = prefs.tableData[prefs.selectedTable][8];
		}else if( keyCode == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP){
			prefs.selectedTable = prefs.tableData[prefs.selectedTable][10];
		}else if(keyCode == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN){
			prefs.selectedTable = prefs.tableData[prefs.selectedTable][11];
		}
	}

	private void drawLanguageMenu( Graphics g ){
		paintBackground( g );
		drawText( g, languageNames[TemplatePrefClass.language], headerPadding );
		drawCenteredList( g, images[ 1 ], languageItems, (headerPadding + rowHeight) + innerPadding*2, menuIndex, listDrawMode );
	}

	/**
	 * Fire loads the chosen language if it differs and rebuilds the soft keys so their labels
	 * change. It then returns to options once the game has started, or to the main menu before
	 * that.
	 */
	private void handleLanguageKey(int keyCode)
	{
		if( keyCode == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE )
		{
			if(TemplatePrefClass.language != menuIndex)
			{
				TemplatePrefClass.language = menuIndex;
				game.font.loadLanguage(TemplatePrefClass.language);
				// The soft keys take their labels from the new language.
				initCommands();
			}
			if( isGameStarted )
			{
				setState( 10 );
			}
			else
			{
				setState( 6 );
			}
			return;
		}

		if( keyCode == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP )
		{
			menuIndex--;
			if( menuIndex < 0 )
			{
				menuIndex = languageItems.length - 1;
			}
			initCommands();
			return;
		}

		if( keyCode == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN )
		{
			menuIndex = (menuIndex + 1) % languageItems.length;
			initCommands();
		}
	}

	private void drawSoundMenu( Graphics g ){
		paintBackground( g );
		drawText( g, game.font.texts[soundTitleId], headerPadding );
		drawCenteredList( g, images[ 1 ], yesNoItems, (headerPadding + rowHeight) + innerPadding*2, menuIndex, listDrawMode );
	}

	/**
	 * Entry 0 turns sound on and entry 1 turns it off.
	 */
	private void handleSoundKey(int keyCode)
	{
		if( keyCode == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE ){
			game.pref.soundEnabled = menuIndex == 0;
			if( isGameStarted )
			{
				setState( 10 );
			}
			else
			{
				setState( 6 );
			}
			return;
		}

		if( keyCode == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP )
		{
			// Adding 2 before the modulo keeps the index from going negative: 0 becomes 1.
			menuIndex = (menuIndex - 1 + 2) % 2;
			return;
		}

		if( keyCode == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN )
		{
			menuIndex = (menuIndex + 1) % 2;
		}
	}

	/**
	 * Opens the pause overlay from outside the key handlers; the soft keys are not refreshed here.
	 */
	public final void pauseGame(){
		isPreparing = true;
		return;
	}

	/**
	 * Fills the whole screen, then centres the image using VCENTER | HCENTER anchors.
	 */
	private void drawImageScreen( Graphics g, int solidColor, Image image )
	{
		g.setClip( 0, 0, getWidth(), getHeight() );
		g.setColor( solidColor );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		g.drawImage( image, getWidth() >> 1, getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER );
	}

	/**
	 * Clips to the sprite's size at (x, y) and draws the whole sheet shifted by the sprite's
	 * origin, so only the sprite shows. Example: {21, 0, 6, 9} at (50, 10) clips to 50, 10, 6, 9
	 * and draws the sheet at (29, 10). The clip stays set afterwards.
	 */
	private static final void drawImageRegion( Graphics g, Image image, int[] spriteDef, int x, int y )
	{
		g.setClip( x, y, spriteDef[2], spriteDef[3] );
		g.drawImage( image, x - spriteDef[0], y - spriteDef[1], Graphics.TOP | Graphics.LEFT );
	}



	/**
	 * Turns a condition into 1 or 0 for arithmetic such as tile rounding.
	 */
	private static int boolToInt( boolean condition )
	{
		return condition ? 1 : 0;
	}

	/**
	 * Width of the widest text among the ids; 0 for an empty array.
	 */
	private int maxTextWidth( int[] textIds )
	{
		int maxWidth = 0;
		for( int i = 0; i < textIds.length; i++ ){
			maxWidth = Math.max( maxWidth, ImageFont.stringWidth(game.font.texts[textIds[i]]));
		}
		return maxWidth;
	}

	/**
	 * optionCounts[i] counts the option strings of row i. These are read from optionIds in
	 * sequence, with optionStart as the running start. Rows with a count of 0 measure only their
	 * label. When labelIds is null, rows have no label and only the options are measured.
	 */
	private int maxRowWidth( int[] labelIds,int[]optionIds, int[] optionCounts)
	{
		int maxWidth = 0;
		int optionStart = 0;    	
		for( int i = 0; i < optionCounts.length; i++ ){
			if( optionCounts[i] > 0 ){
				for( int j = 0; j < optionCounts[i]; j++  ){
					if( labelIds == null ){
						maxWidth = Math.max( maxWidth, ImageFont.stringWidth(game.font.texts[optionIds[j+optionStart]] ) + spriteRects[12][2] + spriteRects[13][2] +(ImageFont.SPACE_WIDTH<<1) );
					}else{
						maxWidth = Math.max( maxWidth, ImageFont.stringWidth(game.font.texts[labelIds[i]]) + ImageFont.stringWidth(game.font.texts[optionIds[j+optionStart]]) + spriteRects[12][2] + spriteRects[13][2] + (ImageFont.SPACE_WIDTH*3) + ImageFont.CHAR_SPACING + ImageFont.charWidth(':'));
					}    				
				}
				optionStart += optionCounts[i];
			}else{
				if( labelIds == null ) continue;
				maxWidth = Math.max( maxWidth, ImageFont.stringWidth(game.font.texts[labelIds[i]]));
			}
		}
		return maxWidth;
	}

	/**
	 * Padding on each side of the widest text when sizing list panels.
	 */
	public int textPadding = ImageFont.SPACE_WIDTH;

	/*
	 * Returns the width of a list panel, snapped to whole border tiles
	 */
	private int rowWidth(int[] items) {
		// Example: width 240 and margin 30 give 180, exactly 20 top-edge tiles of 9, so 20 * 9 + 6
		// + 6 = 192. A width of 184 needs 21 tiles, giving 201.
		int textWidth = maxTextWidth(items);
		int width = Math.max(getWidth() - 2 * panelMargin, textWidth + 2 * textPadding);
		int tiles = 0;
		if (spriteRects[2][2] != 0) {
			// round up to whole tiles
			tiles = width / spriteRects[2][2] + boolToInt(width % spriteRects[2][2] != 0);
		}
		return tiles * spriteRects[2][2] + spriteRects[4][2] + spriteRects[5][2];
	}

	/*
	 * Returns the width of a list panel whose rows carry option selectors
	 */
	private int optionRowWidth(int[] items, int[] optionIds, int[] optionCounts) {
		// Uses the same tile rounding as rowWidth, but measures rows that carry selectors.
		int textWidth = maxRowWidth(items, optionIds, optionCounts);
		int width = Math.max(screenWidth - (panelMargin << 1), textWidth + (textPadding << 1));
		int tiles = 0;
		if (spriteRects[2][2] != 0) {
			tiles = width / spriteRects[2][2] + boolToInt(width % spriteRects[2][2] != 0);
		}
		return tiles * spriteRects[2][2] + spriteRects[4][2] + spriteRects[5][2];
	}

	/*
	 * Count non-zero items
	 */
	private static int countNonZero(int[] arr) {
		// Number of nonzero entries, used to count the rows that carry selectors.
		int result = 0;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != 0) {
				result++;
			}
		}
		return result;
	}

	/*
	 * Draws a list whose rows may carry an option selector ("label: < value >")
	 */
	private void drawEntryList(Graphics g, Image icon, int[] list, int y, int selection, int[] optionIds,
			int[] optionCounts, int[] optionValues, int drawMode) {
		// An option row takes two rows (label, then selector) and a plain row takes one; e.g. 4
		// items with 2 option rows give 2*2 + 2 = 6 rows.
		int itemsToShow = (countNonZero(optionCounts) << 1) + (list.length - countNonZero(optionCounts));
		// Wide enough for both the plain labels and the selector rows.
		int width = Math.max(rowWidth(list), optionRowWidth(null, optionIds, optionCounts));
		boolean twoLines;
		int top;
		int totalHeight = y + bottomOffset + rowHeight * itemsToShow + spriteRects[4][3] + spriteRects[5][3];
		// Three fits: centred below y; centred on the whole screen when it fits only by ignoring
		// y; or each label and its selector sharing one row.
		if (totalHeight > screenHeight) {
			if (totalHeight - y <= screenHeight) {
				twoLines = true;
				top = screenHeight - (totalHeight - y) >> 1;
			} else {
				// not enough room: option selectors share the row with their label
				twoLines = false;
				itemsToShow = list.length;
				width = optionRowWidth(list, optionIds, optionCounts);
				// the panel is shorter by the selector rows dropped
				totalHeight -= rowHeight * countNonZero(optionCounts);
				top = y + (screenHeight - totalHeight >> 1);
			}
		} else {
			twoLines = true;
			top = y + (screenHeight - totalHeight >> 1);
		}
		g.setClip(0, 0, getWidth(), getHeight());
		drawPanel(g, icon, screenWidth - width >> 1, top, width, itemsToShow);
		int optionStart = 0;
		// textY is the top of the first text line, centred in its row below the top corner. rowTop
		// steps one row per item, plus one more before a two-line option row.
		int textY = top + (rowHeight - ImageFont.HEIGHT >> 1) + spriteRects[4][3];
		int rowTop = top + spriteRects[4][3] - rowHeight;
		for (int item = 0; item < list.length; item++) {
			rowTop += rowHeight;
			if (optionCounts[item] > 0 && twoLines) {
				rowTop += rowHeight;
			}
			// No highlight is drawn when the list has a single item.
			if (item == selection && list.length != 1) {
				if (drawMode == 0) {
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(accent);
					g.fillRect((screenWidth - width >> 1) + spriteRects[4][2], rowTop,
							width - spriteRects[4][2] - spriteRects[5][2], rowHeight);
				} else if (drawMode == 1) {
					drawImageRegion(g, images[1], spriteRects[15], (getWidth() - width) / 2, rowTop);
					int offset = 0;
					while (offset + spriteRects[17][2] < width - spriteRects[5][2]) {
						drawImageRegion(g, images[1], spriteRects[17],
								offset + (getWidth() - width) / 2 + spriteRects[4][2], rowTop);
						offset += spriteRects[17][2];
					}
					drawImageRegion(g, images[1], spriteRects[16],
							offset + (getWidth() - width) / 2 + spriteRects[4][2], rowTop);
				}
			}
			if (optionCounts != null && optionCounts[item] > 0) {
				if (!twoLines) {
					// label, arrows and value on one row
					int x = screenWidth - (ImageFont.stringWidth(game.font.texts[list[item]]
							+ game.font.texts[optionIds[optionStart + optionValues[item]]]) + ImageFont.CHAR_SPACING
							+ ImageFont.charWidth(':') + spriteRects[12][2] + spriteRects[13][2]
							+ ImageFont.SPACE_WIDTH * 3) >> 1;
					game.font.drawString(g, x, textY, game.font.texts[list[item]] + ":");
					x += ImageFont.stringWidth(game.font.texts[list[item]]) + ImageFont.CHAR_SPACING
							+ ImageFont.charWidth(':') + ImageFont.SPACE_WIDTH;
					drawImageRegion(g, icon, spriteRects[12], x, textY + (ImageFont.HEIGHT >> 1) - (spriteRects[12][3] >> 1));
					x += spriteRects[12][2] + ImageFont.SPACE_WIDTH;
					game.font.drawString(g, x, textY, game.font.texts[optionIds[optionStart + optionValues[item]]]);
					x += ImageFont.stringWidth(game.font.texts[optionIds[optionStart + optionValues[item]]])
							+ ImageFont.SPACE_WIDTH;
					drawImageRegion(g, icon, spriteRects[13], x, textY + (ImageFont.HEIGHT >> 1) - (spriteRects[12][3] >> 1));
					// The optionIds array holds one block per option row, optionCounts[item] entries
					// long, and optionValues[item] picks within that block. E.g. counts {3,0,2}
					// and values {1,0,0} show optionIds[1] for item 0 and optionIds[3] for item 2.
					optionStart += optionCounts[item];
				} else {
					// label centered, arrows and value on the row below
					int x = screenWidth - (ImageFont.stringWidth(game.font.texts[optionIds[optionStart + optionValues[item]]])
							+ spriteRects[12][2] + spriteRects[13][2] + ImageFont.SPACE_WIDTH * 2) >> 1;
					game.font.drawCentered(g, screenWidth >> 1, textY, game.font.texts[list[item]] + ":");
					textY += rowHeight;
					drawImageRegion(g, icon, spriteRects[12], x, textY + (ImageFont.HEIGHT >> 1) - (spriteRects[12][3] >> 1));
					x += spriteRects[12][2] + ImageFont.SPACE_WIDTH;
					game.font.drawString(g, x, textY, game.font.texts[optionIds[optionStart + optionValues[item]]]);
					x += ImageFont.stringWidth(game.font.texts[optionIds[optionStart + optionValues[item]]])
							+ ImageFont.SPACE_WIDTH;
					drawImageRegion(g, icon, spriteRects[13], x, textY + (ImageFont.HEIGHT >> 1) - (spriteRects[12][3] >> 1));
					optionStart += optionCounts[item];
				}
			} else {
				game.font.drawCentered(g, screenWidth >> 1, textY, game.font.texts[list[item]]);
			}
			textY += rowHeight;
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/*
	 * Draws a filled panel framed by border sprites
	 */
	private void drawPanel(Graphics g, Image icon, int x, int y, int width, int rows) {
		// Height is rows times rowHeight plus the top-left and bottom-left corner heights. The
		// interior is filled first, then the edges, and the corners last so they cover the ends of
		// the edges. Top and bottom edges are tiled, and a final tile flush against the right
		// corner covers any remainder.
		int height = rows * rowHeight + spriteRects[4][3] + spriteRects[6][3];
		int tiles = (width - spriteRects[4][2] - spriteRects[5][2]) / spriteRects[2][2];
		g.setColor(panelColor);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(x + spriteRects[4][2], y + spriteRects[4][3], width - spriteRects[4][2] - spriteRects[5][2],
				height - spriteRects[4][3] - spriteRects[6][3]);
		// left and right edges
		for (int row = 0; row < rows; row++) {
			drawImageRegion(g, icon, spriteRects[0], x, y + spriteRects[4][3] + row * spriteRects[0][3]);
			drawImageRegion(g, icon, spriteRects[1], x + width - spriteRects[1][2], y + spriteRects[5][3] + row * spriteRects[1][3]);
		}
		// top and bottom edges
		for (int tile = 0; tile < tiles; tile++) {
			drawImageRegion(g, icon, spriteRects[2], x + spriteRects[4][2] + tile * spriteRects[2][2], y);
			drawImageRegion(g, icon, spriteRects[3], x + spriteRects[4][2] + tile * spriteRects[3][2], y + height - spriteRects[3][3]);
		}
		drawImageRegion(g, icon, spriteRects[2], x + width - spriteRects[1][2] - spriteRects[3][2], y);
		drawImageRegion(g, icon, spriteRects[3], x + width - spriteRects[1][2] - spriteRects[3][2], y + height - spriteRects[3][3]);
		// corners
		drawImageRegion(g, icon, spriteRects[4], x, y);
		drawImageRegion(g, icon, spriteRects[5], x + width - spriteRects[5][2], y);
		drawImageRegion(g, icon, spriteRects[6], x, y + height - spriteRects[6][3]);
		drawImageRegion(g, icon, spriteRects[7], x + width - spriteRects[7][2], y + height - spriteRects[7][3]);
	}

	/*
	 * Draws a plain list of text items
	 */
	private void drawCenteredList(Graphics g, Image icon, int[] list, int y, int selection, int drawMode) {
		int width = rowWidth(list);
		// The tournament-type screen (mode 13) keeps the y it is given.
		if (mode != 13) {
			// center vertically
			y += (getHeight() - (y + bottomOffset + rowHeight * list.length + spriteRects[4][3] + spriteRects[5][3])) / 2;
		}
		g.setClip(0, 0, getWidth(), getHeight());
		drawPanel(g, icon, (getWidth() - width) / 2, y, width, list.length);
		for (int item = 0; item < list.length; item++) {
			if (item == selection) {
				// Style 0 draws a filled bar with light lines above and below. Style 1 draws a
				// left cap, repeated middle tiles, then a right cap.
				if (drawMode == 0) {
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(accent);
					g.fillRect((getWidth() - width) / 2 + spriteRects[4][2], y + rowHeight * item + spriteRects[4][3],
							width - spriteRects[4][2] - spriteRects[5][2], rowHeight);
					g.setColor(lightBorderColor);
					g.drawLine((getWidth() - width) / 2 + spriteRects[4][2], y + rowHeight * item + spriteRects[4][3],
							(getWidth() - width) / 2 + spriteRects[4][2] + width - (spriteRects[4][2] + spriteRects[5][2]) - 1,
							y + rowHeight * item + spriteRects[4][3]);
					g.drawLine((getWidth() - width) / 2 + spriteRects[4][2], y + rowHeight * item + spriteRects[4][3] + rowHeight,
							(getWidth() - width) / 2 + spriteRects[4][2] + width - (spriteRects[4][2] + spriteRects[5][2]) - 1,
							y + rowHeight * item + spriteRects[4][3] + rowHeight);
				} else if (drawMode == 1) {
					drawImageRegion(g, images[1], spriteRects[15], (getWidth() - width) / 2, y + rowHeight * item + spriteRects[4][3]);
					int offset = 0;
					while (offset + spriteRects[17][2] < width - spriteRects[5][2]) {
						drawImageRegion(g, images[1], spriteRects[17], offset + (getWidth() - width) / 2 + spriteRects[4][2],
								y + rowHeight * item + spriteRects[4][3]);
						offset += spriteRects[17][2];
					}
					drawImageRegion(g, images[1], spriteRects[16], offset + (getWidth() - width) / 2 + spriteRects[4][2],
							y + rowHeight * item + spriteRects[4][3]);
				}
			}
			game.font.drawCentered(g, getWidth() / 2, y + rowHeight * item + (rowHeight - ImageFont.HEIGHT) / 2 + spriteRects[4][3],
					game.font.texts[list[item]]);
		}
	}

	/**
	 * Full-width style-0 header bar; returns its height.
	 */
	private int drawText(Graphics g, String title, int y) {
		return drawHeaderBar(g, title, y, screenWidth, 0);
	}

	/*
	 * Draws a title bar and returns its height
	 */
	private int drawHeaderBar(Graphics g, String title, int y, int width, int style) {
		// Style 0 tiles sprite 17 across width, centred, with the last tile flush right. Style 1
		// draws screen-wide lines above and below a row of images[17] tiles.
		int lines = ImageFont.lineCount(getWidth(), title);
		if (style == 0) {
			for (int tile = 0; (tile + 1) * spriteRects[17][2] < width; tile++) {
				drawImageRegion(g, images[1], spriteRects[17], (screenWidth - width) / 2 + tile * spriteRects[17][2], y);
			}
			drawImageRegion(g, images[1], spriteRects[17], (screenWidth - width) / 2 + width - spriteRects[17][2], y);
		} else {
			for (int tile = 0; (tile - 1) * images[17].getWidth() < width; tile++) {
				g.setClip(0, 0, screenWidth, screenHeight);
				g.setColor(lineColor);
				g.drawLine(0, y, screenWidth, y);
				g.drawLine(0, y + 1 + images[17].getHeight(), screenWidth, y + 1 + images[17].getHeight());
				g.drawImage(images[17], tile * images[17].getWidth(), y + 1, Graphics.TOP | Graphics.LEFT);
			}
		}
		font.drawCentered(g, screenWidth / 2, y + 1, title);
		g.setClip(0, 0, getWidth(), getHeight());
		// Example: a two-line title with HEIGHT 12 returns 24 + 6 = 30.
		return ImageFont.HEIGHT * lines + 2 * innerPadding;
	}

	/*
	 * Draws a filled rectangle with a triple border
	 */
	private void drawBox(Graphics g, int x, int y, int width, int height, int fillColor, int borderColor) {
		// Three nested rectangles, border, fill and border again, over a fill of the whole box.
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(fillColor);
		g.fillRect(x, y, width, height);
		g.setColor(borderColor);
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(fillColor);
		g.drawRect(x + 1, y + 1, width - 3, height - 3);
		g.setColor(borderColor);
		g.drawRect(x + 2, y + 2, width - 5, height - 5);
	}

	/*
	 * Prepares the scroll state for a text page
	 */
	private void initScrollText(int height, int textId) {
		scrollTotalLines = ImageFont.lineCount(getWidth() - 2 * textMargin, game.font.texts[textId]);
		this.scrollHeight = height;
		scrollVisibleLines = (this.scrollHeight - 1) / ImageFont.HEIGHT;
		scrollFirstLine = 1;
		scrollLastLine = scrollVisibleLines;
	}

	/*
	 * Draws a titled page of wrapped text with a scroll bar when it does not fit
	 */
	private void drawScrollWindow(Graphics g, int height, int titleId, int textId, int firstLine, int lastLine,
			int visibleLines, int totalLines) {
		// The box reaches past both screen edges by innerPadding, so only its top and bottom
		// borders show. The scroll bar appears only when the text is longer than the window.
		paintPageBackground(g);
		drawText(g, game.font.texts[titleId], images[2].getHeight());
		drawBox(g, -innerPadding, images[2].getHeight() + headerPadding, getWidth() + 2 * innerPadding, height, accent, lightBorderColor);
		game.font.drawWrapped(g, textMargin, images[2].getHeight() + headerPadding + innerPadding, getWidth() - 2 * textMargin,
				firstLine, lastLine, game.font.texts[textId], false);
		if (totalLines > visibleLines) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(lightBorderColor);
			g.drawLine(getWidth() - spriteRects[10][2] / 2 - 2, images[2].getHeight() + headerPadding + innerPadding,
					getWidth() - spriteRects[10][2] / 2 - 2, images[2].getHeight() + headerPadding - innerPadding + height - 1);
			// scroll thumb
			g.setColor(lightBorderColor);
			g.fillRect(getWidth() - spriteRects[10][2] / 2 - 3,
					images[2].getHeight() + headerPadding + innerPadding + spriteRects[10][3]
					+ (height - 2 * spriteRects[10][3] - 2 * innerPadding) * ((firstLine - 1) * 100 / (totalLines - visibleLines + 1)) / 100, 3,
					Math.max(1, (height - 2 * spriteRects[10][3] - 2 * innerPadding) / (totalLines - visibleLines + 1)));
			// up arrow
			g.setClip(getWidth() - spriteRects[11][2] - 1, images[2].getHeight() + headerPadding + innerPadding, spriteRects[11][2],
					spriteRects[11][3]);
			g.drawImage(images[1], getWidth() - spriteRects[11][2] - spriteRects[11][0] - 1,
					images[2].getHeight() + headerPadding + innerPadding - spriteRects[11][1], Graphics.TOP | Graphics.LEFT);
			// down arrow
			g.setClip(getWidth() - spriteRects[10][2] - 1,
					images[2].getHeight() + headerPadding - innerPadding + height - spriteRects[10][3], spriteRects[10][2], spriteRects[10][3]);
			g.drawImage(images[1], getWidth() - spriteRects[10][2] - spriteRects[10][0] - 1,
					images[2].getHeight() + headerPadding - innerPadding + height - spriteRects[10][3] - spriteRects[10][1], Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, getWidth(), getHeight());
	}

	private void paintPageBackground(Graphics g) {
		paintBackground(g);
	}

	/*
	 * Draws "$amount" with the digit strip image; align 0 = left, 1 = center, 2 = right
	 */
	private void drawNumber(Graphics g, int x, int y, int amount, int align, int style) {
		try {
			// images[5] holds the $ glyph at x 0 and digit d at x 7 * (1 + d), in rows 9 pixels
			// high chosen by style. Characters step 6 pixels, with 1 extra pixel after the $.
			amountText = "$" + amount;
			// Example: 250 gives "$250", 4 * 6 + 1 = 25 wide, so right alignment at x 100 starts
			// at 75.
			amountWidth = amountText.length() * 6 + 1;
			if (align == 0) {
				g.setClip(x, y, 7, 9);
				g.drawImage(images[5], x, y - style * 9, Graphics.TOP | Graphics.LEFT);
				for (int pos = 1; pos < amountText.length(); pos++) {
					g.setClip(x + pos * 6 + 1, y, 6, 9);
					g.drawImage(images[5],
							x + pos * 6 + 1 - (1 + Integer.parseInt("" + amountText.charAt(pos))) * 7,
							y - style * 9, Graphics.TOP | Graphics.LEFT);
				}
				return;
			}
			if (align == 1) {
				g.setClip(x - amountWidth / 2, y, 7, 9);
				g.drawImage(images[5], x - amountWidth / 2, y - style * 9, Graphics.TOP | Graphics.LEFT);
				for (int pos = 1; pos < amountText.length(); pos++) {
					g.setClip(x - amountWidth / 2 + pos * 6 + 1, y, 6, 9);
					g.drawImage(images[5],
							x - amountWidth / 2 + pos * 6 + 1 - (1 + Integer.parseInt("" + amountText.charAt(pos))) * 7,
							y - style * 9, Graphics.TOP | Graphics.LEFT);
				}
				return;
			}
			if (align == 2) {
				g.setClip(x - amountWidth, y, 7, 9);
				g.drawImage(images[5], x - amountWidth, y - style * 9, Graphics.TOP | Graphics.LEFT);
				for (int pos = 1; pos < amountText.length(); pos++) {
					g.setClip(x - amountWidth + pos * 6 + 1, y, 6, 9);
					g.drawImage(images[5],
							x - amountWidth + pos * 6 + 1 - (1 + Integer.parseInt("" + amountText.charAt(pos))) * 7,
							y - style * 9, Graphics.TOP | Graphics.LEFT);
				}
			}
		} catch (Exception e) {
			// characters without a digit glyph end the drawing
		}
	}

	/*
	 * Puts the hole cards of every seat back at their start positions
	 */
	public final void resetCardPositions() {
		// Cards start left of the screen at half height, seats 2 and 3 only just off the edge at
		// -10, with the second card on top of the first.
		firstCardX[0] = -screenWidth / 4;
		firstCardX[1] = -screenWidth / 4;
		firstCardX[2] = -10;
		firstCardX[3] = -10;
		firstCardX[4] = -screenWidth / 4;
		firstCardX[5] = -screenWidth / 4;
		for (int seat = 0; seat < firstCardX.length; seat++) {
			firstCardY[seat] = screenHeight / 2;
			secondCardY[seat] = screenHeight / 2;
			secondCardX[seat] = firstCardX[seat];
		}
	}

	public final void resetBoardPositions() {
		for (int card = 0; card < 5; card++) {
			// Board cards wait off screen at -60, -90 and so on, so they arrive on different
			// ticks, and frame 1 starts each card's flip.
			communityX[card] = -30 * (card + 2);
			prefs.boardCardFrames[card] = 1;
		}
	}

	public final void resetBetChips() {
		for (int seat = 0; seat < 6; seat++) {
			betChipX[seat] = betSpotX[seat];
			betChipY[seat] = betSpotY[seat];
		}
	}

	public final void resetPotChips() {
		potChipX = potX;
		potChipY = potY;
	}

	/*
	 * Moves the active player's hole cards one step towards their targets
	 */
	public final void moveHoleCards() {
		// One animation step for the active player's cards. x moves 80 and y 25 per call, then
		// snaps when within a step; for example, -60 toward 5 gives 20, which is not below 5, so
		// it snaps to 5. Top seats step up and bottom seats step down; a card on the other side of
		// its target snaps at once. animating stays true while anything moved, so phase 12 calls
		// again.
		prefs.animating = false;
		if (prefs.players[prefs.activePlayer].firstCard >= 0) {
			if (firstCardX[prefs.activePlayer] + 80 < firstCardTargetX[prefs.activePlayer]) {
				prefs.animating = true;
				firstCardX[prefs.activePlayer] += 80;
			} else {
				firstCardX[prefs.activePlayer] = firstCardTargetX[prefs.activePlayer];
			}
			if (firstCardY[prefs.activePlayer] > firstCardTargetY[prefs.activePlayer]) {
				if (prefs.activePlayer > 2) {
					firstCardY[prefs.activePlayer] = firstCardTargetY[prefs.activePlayer];
				} else {
					prefs.animating = true;
					firstCardY[prefs.activePlayer] -= 25;
				}
			} else if (firstCardY[prefs.activePlayer] < firstCardTargetY[prefs.activePlayer]) {
				if (prefs.activePlayer < 3) {
					firstCardY[prefs.activePlayer] = firstCardTargetY[prefs.activePlayer];
				} else {
					prefs.animating = true;
					firstCardY[prefs.activePlayer] += 25;
				}
			}
		}
		if (prefs.players[prefs.activePlayer].secondCard >= 0) {
			if (secondCardX[prefs.activePlayer] + 80 < secondCardTargetX[prefs.activePlayer]) {
				prefs.animating = true;
				secondCardX[prefs.activePlayer] += 80;
			} else {
				secondCardX[prefs.activePlayer] = secondCardTargetX[prefs.activePlayer];
			}
			if (secondCardY[prefs.activePlayer] > secondCardTargetY[prefs.activePlayer]) {
				if (prefs.activePlayer > 2) {
					secondCardY[prefs.activePlayer] = secondCardTargetY[prefs.activePlayer];
				} else {
					prefs.animating = true;
					secondCardY[prefs.activePlayer] -= 25;
				}
			} else if (secondCardY[prefs.activePlayer] < secondCardTargetY[prefs.activePlayer]) {
				if (prefs.activePlayer < 3) {
					secondCardY[prefs.activePlayer] = secondCardTargetY[prefs.activePlayer];
				} else {
					prefs.animating = true;
					secondCardY[prefs.activePlayer] += 25;
				}
			}
		}
	}

    // Slides the seat markers toward their targets; once all have arrived, deals the next street.
    public final void moveBetsToPot() {
        prefs.collectingBets = false;
        for (int i = 0; i < prefs.players.length; ++i) {
            // pending is not per seat: when it is 0 or less, no chip moves and the street is dealt
            // at once.
            if (prefs.pending <= 0) continue;
            if (betChipX[i] + 80 < potX) {
                prefs.collectingBets = true;
                betChipX[i] += 80;
            } else {
                betChipX[i] = potX;
            }
            if (betChipY[i] < potY) {
                // Seats 3 and up jump straight down to potY. Only seats 0 to 2 step down by 25.
                if (i > 2) {
                    betChipY[i] = potY;
                } else {
                    prefs.collectingBets = true;
                    betChipY[i] += 25;
                }
            } else {
                if (betChipY[i] <= potY) continue;
                if (i < 3) {
                    betChipY[i] = potY;
                } else {
                    prefs.collectingBets = true;
                    betChipY[i] -= 25;
                }
            }
        }
        // Once every chip has arrived, the next street is dealt according to the phase, then the
        // thread sleeps 400 ms.
        if (prefs.collectingBets) return;
        {
            this.repaint();
            if (prefs.phase == 5) {
                prefs.dealFlop();
            } else if (prefs.phase == 7) {
                prefs.dealTurn();
            } else if (prefs.phase == 9) {
                prefs.dealRiver();
            } else if (prefs.phase == 11) {
                prefs.showdown();
            } else if (prefs.phase == 13) {
                prefs.endHand();
            }
        }
        try {
            Thread.sleep(400L);
        }
        catch (Exception exception) {
        }
    }

    /**
     * One step of paying the current pot. The stack slides 80 pixels in x and 25 in y per tick
     * toward a single winner's panel; once nothing moves, the pot is split and paid.
     */
    public final void payPot() {
        prefs.chipsMoving = false;
        try {
            // potWinners holds the seats for the current pot as a string of single-digit seat
            // numbers, or "-1". The chip marker is moved only when exactly one seat is listed.
            if (!prefs.potWinners[prefs.potIndex].equals("-1") && prefs.potWinners[prefs.potIndex].length() < 2) {
                // The stack only moves left; a winner to the right of it is reached by the snap.
                if (this.potChipX - 80 > this.panelX[Integer.parseInt(prefs.potWinners[prefs.potIndex])]) {
                    this.potChipX-=80;
                    prefs.chipsMoving = true;
                } else {
                    this.potChipX = this.panelX[Integer.parseInt(prefs.potWinners[prefs.potIndex])];
                }
                if (Integer.parseInt(prefs.potWinners[prefs.potIndex]) > 2) {
                    if (this.potChipY + 25 < this.panelY[Integer.parseInt(prefs.potWinners[prefs.potIndex])]) {
                        this.potChipY+=25;
                        prefs.chipsMoving = true;
                    } else {
                        this.potChipY = this.panelY[Integer.parseInt(prefs.potWinners[prefs.potIndex])];
                    }
                } else if (this.potChipY - 25 > this.panelY[Integer.parseInt(prefs.potWinners[prefs.potIndex])]) {
                    this.potChipY-=25;
                    prefs.chipsMoving = true;
                } else {
                    this.potChipY = this.panelY[Integer.parseInt(prefs.potWinners[prefs.potIndex])];
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        if (!prefs.chipsMoving) {
            // split this pot evenly between the seats listed for it
            this.potShare = prefs.potChips[prefs.potIndex] / prefs.potWinners[prefs.potIndex].length();
            for (int i = 0; i < prefs.potWinners[prefs.potIndex].length(); ++i) {
                prefs.players[Integer.parseInt(prefs.potWinners[prefs.potIndex].substring(i, i + 1))].chips+=this.potShare;
                prefs.pot-=this.potShare;
            }
            // The odd chips go to the first seat listed, the first from the left of the button.
            prefs.players[Integer.parseInt(prefs.potWinners[prefs.potIndex].substring(0, 1))].chips+=prefs.potChips[prefs.potIndex] % prefs.potWinners[prefs.potIndex].length();
            prefs.pot-=prefs.potChips[prefs.potIndex] % prefs.potWinners[prefs.potIndex].length();
            prefs.potChips[prefs.potIndex] = 0;
            // Pots are paid from the highest potIndex down to 0. Setting chipsMoving keeps the
            // phase handler calling this method until pot 0 is paid.
            if (prefs.potIndex != 0) {
                prefs.potIndex--;
                prefs.chipsMoving = true;
            }
            try {
                this.repaint();
                // The frame stays on screen for 2 s before the stack returns to the pot.
                Thread.sleep(2000L);
            }
            catch (Exception exception) {}
            this.resetPotChips();
        }
    }

    /**
     * This slides the first three board slots 80 px per tick toward communityTargetX. Once a slot arrives,
     * a positive boardCardFrames entry counts up to 5 and then drops to 0. A state of 1 therefore
     * takes five more ticks, and a state of 0 stays 0.
     */
    public final void animateFlop() {
        int i = 0;
        while (i < 3) {
            if (this.communityX[i] == this.communityTargetX[i]) {
                if (prefs.boardCardFrames[i] == 5) {
                    prefs.boardCardFrames[i] = 0;
                } else if (prefs.boardCardFrames[i] > 0) {
                    prefs.boardCardFrames[i] = prefs.boardCardFrames[i] + 1;
                }
                if (prefs.boardCardFrames[2] == 0 && prefs.boardCardFrames[0] == 0 && prefs.boardCardFrames[1] == 0) {
                    prefs.flopPending = false;
                }
            } else if (this.communityX[i] + 80 < this.communityTargetX[i]) {
                this.communityX[i] = this.communityX[i] + 80;
            } else {
                this.communityX[i] = this.communityTargetX[i];
            }
            ++i;
        }
    }

    /**
     * This works like animateFlop for slot 3 only, and clears turnPending.
     */
    public final void animateTurn() {
        if (this.communityX[3] == this.communityTargetX[3]) {
            if (prefs.boardCardFrames[3] == 5) {
                prefs.boardCardFrames[3] = 0;
            } else if (prefs.boardCardFrames[3] > 0) {
                prefs.boardCardFrames[3] = prefs.boardCardFrames[3] + 1;
            }
            if (prefs.boardCardFrames[3] == 0) {
                prefs.turnPending = false;
            }
            return;
        }
        if (this.communityX[3] + 80 < this.communityTargetX[3]) {
            this.communityX[3] = this.communityX[3] + 80;
        } else {
            this.communityX[3] = this.communityTargetX[3];
        }
    }

    /**
     * This works like animateFlop for slot 4 only, and clears riverPending.
     */
    public final void animateRiver() {
        if (this.communityX[4] == this.communityTargetX[4]) {
            if (prefs.boardCardFrames[4] == 5) {
                prefs.boardCardFrames[4] = 0;
            } else if (prefs.boardCardFrames[4] > 0) {
                prefs.boardCardFrames[4] = prefs.boardCardFrames[4] + 1;
            }
            if (prefs.boardCardFrames[4] == 0) {
                prefs.riverPending = false;
            }
            return;
        }
        if (this.communityX[4] + 80 < this.communityTargetX[4]) {
            this.communityX[4] = this.communityX[4] + 80;
        } else {
            this.communityX[4] = this.communityTargetX[4];
        }
    }

    /**
     * One step of the hand on the run thread, chosen by prefs.phase. 0 starts a hand, 1 takes
     * players in, 2 and 3 post the blinds, 12 deals the hole cards, and 4, 6, 8 and 10 are betting
     * rounds. 5, 7 and 9 collect bets and show the flop, turn and river; 11 settles and pays; 13
     * pays a hand left with one survivor. The sleeps pace the hand, and an exception ends the
     * step.
     */
    public final void advanceGameState() {
        try {
            if (prefs.phase == 0) {
                this.awaitingInput = false;
                prefs.updateBlinds(1);
                prefs.shuffleDeck();
                System.out.println("/********************** Nouvelle main ******************************/");
                Thread.sleep(150L);
                prefs.phase = 1;
                prefs.takePlayersIntoHand();
            } else if (prefs.phase == 1) {
                Thread.sleep(450L);
                prefs.phase = 2;
                prefs.postSmallBlind();
            } else if (prefs.phase == 2) {
                Thread.sleep(450L);
                prefs.phase = 3;
                prefs.postBigBlind();
            } else if (prefs.phase == 3) {
                Thread.sleep(450L);
                prefs.phase = 12;
                this.resetCardPositions();
                prefs.dealHoleCard();
            } else if (prefs.phase == 12) {
                if (prefs.animating) {
                    this.moveHoleCards();
                    return;
                }
                // Preflop betting starts only once holeCardsDealt reaches twice playerCount. Until
                // then, dealHoleCard is called again on each step.
                if (prefs.holeCardsDealt == prefs.playerCount * 2) {
                    Thread.sleep(1000L);
                    prefs.raisePending = true;
                    // setFirstToAct gets 1 with two players and 2 otherwise.
                    prefs.setFirstToAct(prefs.playerCount == 2 ? 1 : 2);
                    for (int i = 0; i < prefs.acted.length; ++i) {
                        prefs.acted[i] = false;
                    }
                    prefs.phase = 4;
                    prefs.startBetting();
                } else {
                    prefs.dealHoleCard();
                }
            } else if (prefs.phase == 4 || prefs.phase == 6 || prefs.phase == 8 || prefs.phase == 10) {
                // Once a turn has ended: one survivor ends the hand; a pending raise lets play
                // continue unless an opponent is thinking or it is the hero's turn; otherwise the
                // round closes.
                if (prefs.turnEnded) {
                    this.awaitingInput = true;
                    if (prefs.survivors.size() == 1) {
                        prefs.phase = 13;
                        this.resetBetChips();
                        this.resetPotChips();
                        for (int i = 0; i < prefs.acted.length; ++i) {
                            prefs.acted[i] = false;
                        }
                        prefs.collectingBets = true;
                    } else if (prefs.raisePending) {
                        prefs.startBetting();
                        if (!prefs.opponentThinking && !prefs.heroTurn) {
                            prefs.checkBetting();
                            if (prefs.raisePending) {
                                prefs.advanceBetting();
                            } else {
                                this.endBettingRound();
                            }
                        }
                    } else {
                        this.endBettingRound();
                    }
                } else if (prefs.heroTurn) {
                    this.awaitingInput = true;
                }
                if (System.currentTimeMillis() - this.lastToggleTime > 250L) {
                    this.lastToggleTime = System.currentTimeMillis();
                    this.blinkPhase = Math.abs(this.blinkPhase - 1);
                }
            } else if (prefs.phase == 5) {
                this.awaitingInput = false;
                if (prefs.collectingBets) {
                    this.moveBetsToPot();
                } else if (prefs.flopPending) {
                    this.animateFlop();
                } else {
                    System.out.println(" - FLOP : [ " + prefs.cardName(prefs.board[0]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[0])] + " " + prefs.cardName(prefs.board[1]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[1])] + " " + prefs.cardName(prefs.board[2]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[2])] + " ]");
                    Thread.sleep(1000L);
                    for (int i = 0; i < prefs.acted.length; ++i) {
                        prefs.acted[i] = false;
                    }
                    prefs.checkBetting();
                    // If bettingOver is set after checkBetting, the betting phase is skipped and the
                    // next street is dealt at once.
                    if (!prefs.bettingOver) {
                        prefs.phase = 6;
                        prefs.startBettingRound();
                    } else {
                        prefs.phase = 7;
                        prefs.dealTurn();
                    }
                }
            } else if (prefs.phase == 7) {
                this.awaitingInput = false;
                if (prefs.collectingBets) {
                    this.moveBetsToPot();
                } else if (prefs.turnPending) {
                    this.animateTurn();
                } else {
                    System.out.println(" - TURN : [ " + prefs.cardName(prefs.board[0]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[0])] + " " + prefs.cardName(prefs.board[1]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[1])] + " " + prefs.cardName(prefs.board[2]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[2])] + " ]" + " [ " + prefs.cardName(prefs.board[3]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[3])] + " ]");
                    Thread.sleep(1000L);
                    for (int i = 0; i < prefs.acted.length; ++i) {
                        prefs.acted[i] = false;
                    }
                    prefs.checkBetting();
                    if (!prefs.bettingOver) {
                        prefs.phase = 8;
                        prefs.startBettingRound();
                    } else {
                        prefs.phase = 9;
                        prefs.dealRiver();
                    }
                }
            } else if (prefs.phase == 9) {
                this.awaitingInput = false;
                if (prefs.collectingBets) {
                    this.moveBetsToPot();
                } else if (prefs.riverPending) {
                    this.animateRiver();
                } else {
                    System.out.println(" - RIVER : [ " + prefs.cardName(prefs.board[0]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[0])] + " " + prefs.cardName(prefs.board[1]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[1])] + " " + prefs.cardName(prefs.board[2]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[2])] + " ]" + " [ " + prefs.cardName(prefs.board[3]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[3])] + " ]" + " [ " + prefs.cardName(prefs.board[4]) + prefs.suitNames[TemplatePrefClass.suitIndex(prefs.board[4])] + " ]");
                    Thread.sleep(1000L);
                    for (int i = 0; i < prefs.acted.length; ++i) {
                        prefs.acted[i] = false;
                    }
                    prefs.checkBetting();
                    if (!prefs.bettingOver) {
                        prefs.phase = 10;
                        prefs.startBettingRound();
                    } else {
                        // With betting over on the river, the hand is settled and the chips
                        // collected before payment.
                        prefs.phase = 11;
                        prefs.settle();
                        this.resetPotChips();
                        prefs.collectingBets = true;
                    }
                }
            } else if (prefs.phase == 11) {
                this.awaitingInput = false;
                if (prefs.collectingBets) {
                    this.moveBetsToPot();
                } else if (prefs.chipsMoving) {
                    this.payPot();
                } else {
                    Thread.sleep(1000L);
                    prefs.clearTable();
                    for (int i = 0; i < prefs.acted.length; ++i) {
                        prefs.acted[i] = false;
                    }
                    prefs.bettingOver = false;
                    // An empty slot 4 in players ends the session. A quick game counts the place
                    // under the game type and playerCount.
                    if (prefs.players[4] == null) {
                        this.isPreparing = true;
                        if (prefs.gameType == 0) prefs.stats[prefs.selectedType][prefs.playerCount]++;
                        if (prefs.gameType == 0) {
                            prefs.quickGameInProgress = false;
                        } else {
                            prefs.careerGameInProgress = false;
                        }
                        prefs.recordResult();
                        this.setState(21);
                        return;
                    }
                    if (prefs.gameType == 0) {
                        if (prefs.playerCount <= 1) {
                            this.isPreparing = true;
                            prefs.quickGameInProgress = false;
                            // A quick game with one player left counts in column 0 of the selected
                            // type's statistics.
                            prefs.stats[prefs.selectedType][0]++;
                            prefs.recordResult();
                            this.setState(21);
                            return;
                        }
                        prefs.rotateDealer();
                        prefs.phase = 0;
                        prefs.nextHand();
                    } else {
                        // A career game ends when one player is left and maxRounds is 1; otherwise
                        // the next hand starts.
                        if (prefs.playerCount <= 1 && prefs.maxRounds == 1) {
                            this.isPreparing = true;
                            prefs.careerGameInProgress = false;
                            prefs.recordResult();
                            this.setState(21);
                            return;
                        }
                        prefs.rotateDealer();
                        prefs.phase = 0;
                        prefs.nextHand();
                    }
                }
            } else if (prefs.phase == 13) {
                this.awaitingInput = false;
                // Settles once while no winner has been recorded, shown by "-1".
                if (prefs.potWinners[0].equals("-1")) {
                    prefs.settle();
                }
                if (prefs.collectingBets) {
                    this.moveBetsToPot();
                } else if (prefs.chipsMoving) {
                    this.payPot();
                } else {
                    Thread.sleep(500L);
                    for (int i = 0; i < prefs.acted.length; ++i) {
                        prefs.acted[i] = false;
                    }
                    prefs.bettingOver = false;
                    prefs.rotateDealer();
                    prefs.phase = 0;
                    prefs.nextHand();
                }
            }
        }
        catch (Exception exception) {
        }
    }

    /**
     * Closes a betting round. One survivor jumps to phase 13. Otherwise the phase steps to the
     * next street, the acted flags clear, and the street is dealt, or for phase 11 the chips are
     * collected. Board positions are reset before the flop.
     */
    public final void endBettingRound() {
        this.awaitingInput = false;
        System.out.println("fin du tour de mise");
        this.resetBetChips();
        if (prefs.survivors.size() == 1) {
            prefs.phase = 13;
            prefs.settle();
            this.resetBetChips();
            this.resetPotChips();
            for (int i = 0; i < prefs.acted.length; ++i) {
                prefs.acted[i] = false;
            }
            prefs.collectingBets = true;
            return;
        }
        if (prefs.phase == 4) {
            prefs.phase = 5;
            this.resetBoardPositions();
        } else if (prefs.phase == 6) {
            prefs.phase = 7;
        } else if (prefs.phase == 8) {
            prefs.phase = 9;
        } else if (prefs.phase == 10) {
            prefs.phase = 11;
            this.resetPotChips();
        }
        for (int i = 0; i < prefs.acted.length; ++i) {
            prefs.acted[i] = false;
        }
        if (prefs.phase == 5) {
            prefs.dealFlop();
        } else if (prefs.phase == 7) {
            prefs.dealTurn();
        } else if (prefs.phase == 9) {
            prefs.dealRiver();
        } else if (prefs.phase == 11) {
            prefs.collectingBets = true;
        }
    }

    /**
     * Each particle drifts 1 pixel right. Once past screenWidth + 10 it comes back at x -9 to 0
     * with a new height and colour.
     */
    public final void updateParticles() {
        for (int i = 0; i < this.particleX.length; ++i) {
            if (this.particleX[i] > this.screenWidth + 10) {
                this.particleX[i] = -(Math.abs(prefs.random.nextInt()) % 10);
                this.particleY[i] = Math.abs(prefs.random.nextInt()) % (this.screenHeight - this.images[24].getHeight());
                this.particleColor[i] = this.chipColors[Math.abs(prefs.random.nextInt()) % this.chipColors.length];
                continue;
            }
            this.particleX[i] = this.particleX[i] + 1;
        }
    }

}

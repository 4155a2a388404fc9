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
	public boolean paused = false;

	private EXLHoldemPoker game;

	private TemplatePrefClass  pref;
	private ImageFont          font;

	private int  mode = 0;

	private Vector commands;

	public int bottomOffset = 0;

	private int cmdFirst;
	private int cmdPlay, cmdLeft, cmdRight;
	private int cmdMore, cmdLater;
	private int cmdRaise, cmdCall, cmdAllIn;

	public int menuCursor;
	public int menuCount;
	public int blinkPhase2 = 0;
	public int counter = 0;
	public int returnMode;
	public int animFrame = 0;
	public int activeSeat2 = 0;
	public int itemIndex = 0;
	public boolean keyHeld = false;

	public int borderColor2 = 0x2A3371;
	public int listBorderColor = 0x2A3371;
	public int colorWhite = 0xFFFFFF;
	public int shadowColor = 0xC8C8C8;
	public int highlightColor = 0xFDD328;
	public int blinkColor = 0xFC201B;
	public int bgColor = 0xA8B1F7;
	public int colorSilver = 0xFADDDA;
	public int frameColor = 0xD68E69;
	public int scrollBarColor = 0x1A2158;
	public int colorBackground = 0xA8B1F7;
	public int colorText = 0x121E77;
	public int colorLight = 0xA8B1F7;
	/**
	 * Takes the value scrollBarColor has at construction; later changes to scrollBarColor do not
	 * carry over.
	 */
	public int selectedColor = scrollBarColor;
	public int colorHighlight = 0xFFFFFF;
	public int colorAccent = 0x2A3371;
	public int baseColor = 0xA8B1F7;

	public int[] chipColors = {0xDBD600, 0xF3F03F, 0xF2FFD0, 0xC0BF00, 0x878D00};

	public String infoText;
	public int infoLength;
	public String statusText;
	public final String[] actionNames = {"FOLD", "CALL", "RAISE", "CHECK", "ALL IN", "BET"};
	public int blinkPhase = 0;
	public long lastToggleTime;
	public boolean invertColors = false;

	public int dealerSeat;

	public int[] particleX = new int[30];
	public int[] particleY = new int[30];
	public int[] particleColor = new int[30];

	public int frameCounter = 0;
	public int cardSpacing;
	public int buttonGap;
	public int layoutHeight;

	public int[] avatarX = new int[6];
	public int[] communityCards = new int[5];
	public int[] communityX = new int[5];
	public int[] seatFlags = new int[6];
	public int[] dealerX = new int[6];

	public int buttonY;
	public int buttonX;
	public int[] betX = new int[6];
	public int[] betY = new int[6];
	public int[] panelX = new int[6];
	public int[] avatarY = new int[6];
	public int[] nameX = new int[6];
	public int[] infoY = new int[6];
	public int potX;
	public int potY;
	public int[] cardX = new int[6];
	public int[] cardY = new int[6];
	public int[] chipX = new int[6];
	public int[] chipTextX = new int[6];
	public int[] chipY = new int[6];
	public int[] chipTextY = new int[6];
	public int[] panelY = new int[6];
	public int tableX;
	public int tableY;
	public int tableImageHeight;
	public int panelWidth;
	public int panelHeight;
	public int avatarWidth;
	public int continentWidth;
	public int continentHeight;

	public int lineHeight = ImageFont.lineSpacing;

	public int panelMargin = 30;
	public int cornerRadius = 30;

	public int[][] smallCardTiles = {{0, 5, 6, 13}, {15, 5, 6, 13}, {6, 0, 9, 5}, {6, 18, 9, 5}, {0, 0, 6, 5}, {15, 0, 6, 5}, {0, 18, 6, 5}, {15, 18, 6, 5},
					 {0, 0, 0, 0}, {0, 0, 0, 0}, {22, 14, 9, 6}, {22, 9, 9, 6}, {21, 0, 6, 9}, {26, 0, 6, 9}, {6, 5, 9, 13}, {0, 23, 6, 15}, {15, 23, 6, 15},
					 {6, 23, 9, 15}};
	/**
	 * Each tile is x, y, width, height; this is 15 and the side tile height is 13.
	 */
	public final int bottomTileHeight = smallCardTiles[17][3];
	public int sideTileHeight = smallCardTiles[0][3];

	private int scrollStep = 3;
	private int scrollMax = 5;
	private boolean isGameStarted = false;

	public int scrollSpeed = 1;
	private int scrollOffset = 0;
	private int scrollTimer = 0;
	private int scrollStart = 0;
	private int scrollEnd = 0;
	private int scrollLength = 0;
	private int menuIndex = 0;

	private int[] startMenuItems = {3, 4};
	private int startMenuSize = 2;
	private int[] optionItems = {5, 6, 7, 8, 9};
	private int[] confirmItems = {3, 4};
	private int helpTextId = 85;
	private int[] pairItems = {90, 91};
	private int aboutTextId = 92;
	private int creditsTextId = 19;
	private int[] gameMenuItems = {39, 40, 12};
	private int[] currentMenu = startMenuItems;
	private int[] menuValues = {0, 0, 0};
	private int[] actionValues = {0, 0, 0};
	private int selectedOption = 1;
	private int[] quitItems = {21, 22};
	private int visibleLines = 15;
	private int rulesTextId = 29;

	public boolean showDetails = false;
	public boolean showHistory = false;
	public int dialogChoice = 1;
	public int dialogTimer = 0;

	public TemplateCanvas(EXLHoldemPoker poker) {
		this.game = poker;
		this.pref = poker.pref;
		this.font = poker.font;

		this.screenWidth = getWidth();
		this.screenHeight = getHeight();

		commands = new Vector();
		setCommandListener(this);
		initCommands();

		// The thread is only created here; it must be started elsewhere before the loop runs.
		thread = new Thread(this);
	}

	public int screenWidth;
	public int screenHeight;

	public final void computeCardLayout() {
		// Needs images and bottomOffset already set, so it runs only after loadTableImages.
		cardSpacing = (screenHeight - sideTileHeight * 3 - 4 * ImageFont.charHeight - 1 - 50 - bottomOffset) / 4;
		continentWidth = images[18].getWidth();
		continentHeight = images[18].getHeight() / 3;
		// Scatter the background particles randomly over the screen
		for(int i = 0; i < particleX.length; i++) {
			particleX[i] = Math.abs(pref.random.nextInt()) % screenWidth;
			// Particles never start inside the bottom band that is as tall as images[24].
			particleY[i] = Math.abs(pref.random.nextInt()) % (screenHeight - images[24].getHeight());
			particleColor[i] = chipColors[Math.abs(pref.random.nextInt()) % chipColors.length];
		}
	}

	public final void computeTableLayout() {
		// Taller screens use the 248-pixel layout with avatars, others the compact 204-pixel one
		if(screenHeight - bottomOffset - 14 >= 248) {
			// avatars.png holds six frames side by side.
			avatarWidth = images[12].getWidth() / 6;
			tableY = (screenHeight - bottomOffset - 14 - 248) / 3 + avatarWidth;
			layoutHeight = 248;
		} else {
			avatarWidth = 0;
			tableY = (screenHeight - bottomOffset - 14 - 204) / 3 + 7;
			layoutHeight = 204;
		}
		// For the same 320 high screen, buttonGap is (320-248-14)/3 = 19.
		buttonGap = (screenHeight - layoutHeight - 14 - bottomOffset) / 3;
		tableX = (screenWidth - images[3].getWidth()) / 2;
		images[3].getWidth();
		tableImageHeight = images[3].getHeight();
		panelWidth = images[4].getWidth();
		// The panel image holds five frames stacked vertically.
		panelHeight = images[4].getHeight() / 5;

		// Seats 0 to 2 form the top row and 3 to 5 the bottom row; 0 and 5 are on the left, 1 and
		// 4 in the middle, 2 and 3 on the right.
		avatarX[0] = 0;
		avatarX[1] = screenWidth / 2 - panelWidth / 2;
		avatarX[2] = screenWidth - avatarWidth;
		avatarX[3] = avatarX[2];
		avatarX[4] = screenWidth / 2 - avatarWidth / 2;
		avatarX[5] = avatarX[0];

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

		panelY[0] = tableY;
		panelY[1] = panelY[0];
		panelY[2] = panelY[0];
		panelY[3] = tableY + tableImageHeight - panelHeight;
		panelY[4] = panelY[3];
		panelY[5] = panelY[3];
		panelY[5] = panelY[3];

		chipX[0] = 5;
		chipX[1] = panelX[1] + 5;
		chipX[2] = panelX[2] + 5;
		chipX[3] = panelX[3] + panelWidth - 30 + 5;
		chipX[4] = screenWidth / 2 - 28;
		chipX[5] = panelX[5] + panelWidth - 30 + 5;

		chipTextX[0] = chipX[0] + 15 - 5;
		chipTextX[1] = chipX[1] + 15 - 5;
		chipTextX[2] = chipX[2] + 15 - 5;
		chipTextX[3] = chipX[3] + 15 - 5;
		chipTextX[4] = screenWidth / 2;
		chipTextX[5] = chipX[5] + 15 - 5;

		chipY[0] = panelY[0] + panelHeight + 3;
		chipY[1] = panelY[1] + panelHeight + 3;
		chipY[2] = panelY[2] + panelHeight + 3;
		// The compact layout lifts the bottom-row chips 7 pixels more.
		if(screenHeight - bottomOffset - 14 >= 248)
			chipY[3] = panelY[3] - 25 - 3;
		else
			chipY[3] = panelY[3] - 7 - 25 - 3;
		chipY[4] = panelY[4] - 23;
		if(screenHeight - bottomOffset - 14 >= 248)
			chipY[5] = panelY[5] - 25 - 3;
		else
			chipY[5] = panelY[5] - 7 - 25 - 3;

		chipTextY[0] = chipY[0] - 1;
		chipTextY[1] = chipY[1] - 1;
		chipTextY[2] = chipY[2] - 1;
		chipTextY[3] = chipY[3] - 1;
		chipTextY[4] = chipY[4];
		chipTextY[5] = chipY[5] - 1;

		// Five 28-pixel cards with 1-pixel gaps span 145 pixels. On a 240 wide screen the first
		// card is at (240-216)/3 = 8.
		communityX[0] = (screenWidth - 140 - 4 - 72) / 3;
		communityX[1] = communityX[0] + 28 + 1;
		communityX[2] = communityX[1] + 28 + 1;
		communityX[3] = communityX[2] + 28 + 1;
		communityX[4] = communityX[3] + 28 + 1;

		// The dealer mark sits at the right edge inside the top-row panels and at the left edge
		// inside the bottom-row panels.
		dealerX[0] = panelX[0] + panelWidth - 4 - 18;
		dealerX[1] = panelX[1] + panelWidth - 4 - 18;
		dealerX[2] = panelX[2] + panelWidth - 4 - 18;
		dealerX[3] = panelX[3] + 4;
		dealerX[4] = panelX[4] + 4;
		dealerX[5] = panelX[5] + 4;

		infoY[0] = panelY[0] + panelHeight + 8;
		infoY[1] = panelY[1] + panelHeight + 8;
		infoY[2] = panelY[2] + panelHeight + 8;
		infoY[3] = panelY[3] - ImageFont.charHeight - 15 - 4;
		infoY[4] = panelY[4] - ImageFont.charHeight - 15 - 4;
		infoY[5] = panelY[5] - ImageFont.charHeight - 15 - 4;

		buttonX = screenWidth - 36;
		potY = tableY + tableImageHeight / 2 - 15;
	}

	public void hideNotify() { // Called when the app goes to the background
	}

	public void showNotify() {
	}

	public final int createCommand(int str, int cmd) {
		commands.addElement(new Command(EXLHoldemPoker.instance.font.strings[str], cmd, 1));
		// The returned index is the command's id; handleCommand compares these ids.
		return (commands.size() - 1);
	}

	public final void showCommand(int cmd) {
		addCommand((Command)commands.elementAt(cmd));
	}

	private void clearCommands() {
		for(int i = 0; i < commands.size(); i++)
			removeCommand((Command)commands.elementAt(i));
	}

	public void commandAction(Command command, Displayable displayable) {
		for(int i = 0; i < commands.size(); i++)
			if(command == (Command)commands.elementAt(i)) handleCommand(i);
	}

	public final void initCommands() {
		// Removes them from the screen while they are still listed, before the list is emptied.
		clearCommands();
		commands.setSize(0);

		cmdFirst = createCommand(1, Command.OK);
		cmdPlay = createCommand(10, Command.OK);
		cmdLeft = createCommand(11, Command.BACK);
		cmdRight = createCommand(12, Command.BACK);
		cmdMore = createCommand(18, Command.EXIT);
		cmdLater = createCommand(26, Command.CANCEL);
		cmdRaise = createCommand(27, Command.OK);
		cmdCall = createCommand(28, Command.OK);
		cmdAllIn = createCommand(57, Command.OK);
		// This command keeps index 9 but is never shown by updateCommands.
		createCommand(58, Command.OK);
		updateCommands();
	}

	public final void updateCommands() {
		// Everything is removed first, so the shown set depends only on the current mode.
		clearCommands();
		if(mode == 1 || mode == 2 || mode == 3) showCommand(cmdFirst);

		if(mode == 4 || mode == 5 || mode == 7 || mode == 6 || mode == 12 || mode == 19 || mode == 20 || mode == 10 || mode == 16 || mode == 17 ||
		   mode == 21 || mode == 22) showCommand(cmdPlay);

		if(mode == 6) showCommand(cmdMore);

		// At the table, play (and later, while confirmMode is set) are offered only while
		// preparing; otherwise only cmdRight is offered.
		if(mode == 14) if(isPreparing) {
			showCommand(cmdPlay);
			if(confirmMode) showCommand(cmdLater);
		} else showCommand(cmdRight);

		if(mode == 10 || mode == 8 || mode == 9 || mode == 15 || mode == 12 || mode == 19) showCommand(cmdRight);

		if(mode == 7 || mode == 20 || mode == 16 || mode == 17 || mode == 11) showCommand(cmdLeft);

		if((mode == 4 || mode == 5) & isGameStarted) showCommand(cmdLeft);

		if(mode == 9) showCommand(cmdRaise);
		if(mode == 15) showCommand(cmdCall);
		if(mode == 13) {
			showCommand(cmdAllIn);
			showCommand(cmdLeft);
		}
	}

	public final void handleCommand(int command) {
		if(command == cmdFirst) {
			advanceState();
			return;
		}

		if(command == cmdLeft) switch(mode) {
			case 13:
				if(EXLHoldemPoker.instance.pref.inTournament)
					setState(12);
				else
					setState(6);
				break;
			case 17:
				showHistory = false;
				showDetails = false;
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
				if(returnMode == 19) setState(19);
				else
					setState(6);
				break;
		}

		// Both act like pressing 5, except while a dialog is open with choice 0.
		if(command == cmdPlay || command == cmdAllIn)
			if(!dialogOpen || dialogChoice != 0) keyPressed(KEY_NUM5);

		if(command == cmdRight) if(mode == 14) {
			// Going back to preparing also stops the clock in run.
			isPreparing = true;
			actionValues[1] = boolToInt(!game.pref.fastMode);
			updateCommands();
		} else
			setState(6);

		if(command == cmdMore) {
			setState(7);
			return;
		}

		if(command == cmdLater) {
			if(mode == 14) confirmMode = false;
			return;
		}

		if(command == cmdRaise) {
			setState(15);
			return;
		}

		if(command == cmdCall) {
			setState(9);
			return;
		}

		return;
	}

	private void advanceLoading() {
		loadProgress++;
		repaint();
	}

	private String[] preloadImages = {"signes.png", "bandeau.png", "exl.png", "pu.png"};
	private String[] imageFiles = {"signes.png",      "menu.png",        "bandeau.png",   "table.png",     "pano_actions.png", "c_mises.png",
				       "smallcards.png",  "chips.png",       "anim_cartes.png", "c_cartes.png",  "couleurs.png",     "symboles.png",
				       "avatars.png",     "map0.png",        "map1.png",        "map2.png",      "QGicons.png",      "titre.png",
				       "continent.png",   "flag.png",        "curseur.png",     "medaillon.png", "coupette.png",     "coupe.png",
				       "fond_menu.png",   "planteBG.png",    "planteHD.png",    "tableBD.png",   "tableHG.png",      "public.png",
				       "sol.png",         "actions.png",     "cadre_mise.png"};
	private Image[] images;

	private int loadProgress = 0;

	/**
	 * One extra step covers the advanceLoading call made before the first file.
	 */
	private int loadTotal = imageFiles.length + 1;

	private long startMillis = System.currentTimeMillis();
	private long lastTickMillis = startMillis;
	private long nowMillis = startMillis;

	private boolean isPreparing = true;
	private boolean confirmMode = false;
	public Thread thread;
	public boolean running = true;
	public boolean isQuitting = false;
	public boolean dialogOpen = false;
	public int raiseStep = 0;

	public final void loadBigImages() {
		// tag is kept outside the loop so the failure message names the file that failed.
		int tag = 0;
		try {
			advanceLoading();
			images = new Image[preloadImages.length];
			// Index 1 is loaded first and skipped by the loop.
			images[1] = Image.createImage("/images/big/" + preloadImages[1]);
			advanceLoading();

			for(tag = 0; tag < preloadImages.length; tag++) {
				if(preloadImages[tag] != "" && tag != 1) images[tag] = Image.createImage("/images/big/" + preloadImages[tag]);
				advanceLoading();
				Thread.sleep(10);
			}
		} catch(Exception e) {
			System.out.println("Failure: /images/big/" + preloadImages[tag]);
		}
		// Moves on even after a failed load.
		advanceState();
	}

	public final void loadTableImages() {
		loadProgress = 0;
		int i = 0;
		try {
			advanceLoading();
			// Replaces the small preload array, so image indices change meaning here.
			images = new Image[imageFiles.length];
			for(i = 0; i < imageFiles.length; i++) {
				// For indices 13 to 15 only the map at 13 + mapIndex is loaded, through
				// reloadCardImage.
				if(imageFiles[i] != "") if(i < 13 || i >= 16) images[i] = Image.createImage("/images/big/" + imageFiles[i]);
				else
					reloadCardImage();
				advanceLoading();
				Thread.sleep(10);
			}
		} catch(Exception e) {
			System.out.println("Failure: /images/big/" + imageFiles[i]);
		}
		computeCardLayout();
		computeTableLayout();
		setState(4);
	}

	// Only the map of the current location is kept in memory
	public final void reloadCardImage() {
		try {
			for(int i = 0; i < 3; i++)
				images[13 + i] = null;
			images[13 + pref.mapIndex] = Image.createImage("/images/big/" + imageFiles[13 + pref.mapIndex]);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void advanceState() {
		// Mode 1 skips mode 2.
		if(mode == 1) setState(3);
		else if(mode == 3) {
			// Mode 0 shows the progress bar while loadTableImages runs on this thread; loading
			// ends in setState(4).
			mode = 0;
			updateCommands();
			loadTableImages();
		} else
			setState(mode + 1);
	}
	private void setState(int i) {
		// Every state change starts its menu at the first entry.
		menuIndex = 0;
		mode = i;
		switch(mode) {
			case 1:
			case 2:
			case 3:
				delay = baseDelay;
				break;
			case 4:
				if(!isGameStarted) {
					// Before play starts, the language menu is shown only when askLanguage is set,
					// and only once.
					if(!game.pref.askLanguage) setState(mode + 1);
					game.pref.askLanguage = false;
				}
				break;
			case 6:
				// Entering mode 6 starts the game and lets time count in run.
				isGameStarted = true;
				isPreparing = false;
				break;
			case 5:
				// Mode 5 always passes straight on to 6.
				setState(mode + 1);
				break;
			case 14:
				mode = 14;
				pref.startHand();
				break;
			case 12:
				if(pref.playMode == 0);
				break;
			case 20:
				animFrame = 0;
				activeSeat2 = 0;
				break;
			case 15:
				// The scroll area is the screen minus images[2], two corner radii (60 pixels) and
				// bottomOffset.
				initScrollText(getHeight() - (images[2].getHeight() + 2 * cornerRadius + bottomOffset), 24);
				break;
			case 9:
				initScrollText(getHeight() - (images[2].getHeight() + 2 * cornerRadius + bottomOffset), 23);
				break;
			case 8:
				initScrollText(getHeight() - (images[2].getHeight() + 2 * cornerRadius + bottomOffset), 25);
				break;
		}
		// Nested setState calls also end here, so the commands always match the final mode.
		updateCommands();
	}

	public void paint(Graphics graph) {
		graph.setColor(colorBackground);
		// Modes without a case below show only this background.
		graph.fillRect(0, 0, getWidth(), getHeight());

		switch(mode) {
			case 0:
				drawProgressBar(graph);
				break;
			case 1:
				drawFocusIcon(graph);
				break;
			case 2:
				drawSelectedIcon(graph);
				break;
			case 3:
				drawHighlightIcon(graph);
				break;
			case 4:
				drawOptionsMenu(graph);
				break;
			case 5:
				drawLanguageMenu(graph);
				break;
			case 6:
				drawMenuWithImages(graph);
				break;
			case 7:
				drawSettingsMenu(graph);
				break;
			case 10:
				drawSettingsHeader(graph);
				break;
			case 12:
				drawStateMenu(graph);
				break;
			case 19:
				drawMainScreen(graph);
				break;
			case 14:
				drawTable(graph);
				break;
			case 16:
				drawInfoScreen(graph);
				break;
			case 11:
				drawStatsScreen(graph);
				break;
			case 20:
				drawGridScreen(graph);
				break;
			case 21:
				drawValueScreen(graph);
				break;
			case 22:
				drawStatusScreen(graph);
				break;
			case 17:
				drawTablePanel(graph);
				break;
			case 13:
				drawSettingsScreen(graph);
				break;
			case 8:
				drawScoreScreenA(graph);
				break;
			case 15:
				drawScreenB(graph);
				break;
			case 9:
				drawScreenC(graph);
				break;
		}
	}

	public int baseDelay = 2000;
	public int delay = baseDelay;
	private int gcCounter = 0;
	private int lastEventTime = -10000;

	public void run() {
		while(running) {
			try {
				// Each tick sleeps 40 ms (25 per second), which is why the splash delay below is
				// lowered by 40 per pass.
				Thread.sleep((long)(1000 / 25));

				// While the table is not preparing, play time runs; otherwise the start time is
				// shifted each tick so the waiting time is never counted.
				if(!isPreparing) {
					long diff = lastTickMillis - startMillis;
					nowMillis = System.currentTimeMillis();
					if(mode == 14) {
						// The hand clock loses at most one unit per tick, and only after more than
						// a second has passed since the last unit.
						if(nowMillis - lastTickMillis > 1000L) {
							pref.timeLeft--;
							lastTickMillis = nowMillis;
						}
						if(pref.timeLeft < 0) pref.timeOver = true;
					}
					// A long pause or a clock change shifts the start time instead of counting as play time
					if(nowMillis - lastTickMillis > 5000L || nowMillis - lastTickMillis < 0L) {
						startMillis += nowMillis - lastTickMillis;
						lastTickMillis = nowMillis;
					}
				} else {
					long diff = lastTickMillis - startMillis;
					nowMillis = System.currentTimeMillis();
					startMillis += nowMillis - lastTickMillis;
					lastTickMillis = nowMillis;
				}

				// Forces a collection on every 20th tick, about every 0.8 seconds.
				if(gcCounter++ % 20 == 0) Runtime.getRuntime().gc();

				if(mode == 14 && !isPreparing) {
					advanceGameState();
					for(int i = 0; i < 6; i++) {
						// Actions 1 to 3 stay shown for one second; then a seat with status -1 is
						// cleared to 0 and any other seat shows 4.
						if(pref.actionDisplay[i] > 0 && pref.actionDisplay[i] < 4 && System.currentTimeMillis() - pref.actionTimes[i] > 1000L && pref.players[i] != null) {
							if(pref.players[i].status == -1)
								pref.actionDisplay[i] = 0;
							else
								pref.actionDisplay[i] = 4;
						}
					}
				} else {
					if(frameCounter == 1) {
						updateParticles();
						frameCounter = 0;
					} else
						frameCounter++;

					if(mode == 1 || mode == 2 || mode == 3) {
						delay -= 40;
						// Splash modes 1 to 3 each last baseDelay ms, counted down in 40 ms steps.
						if(delay <= 0) advanceState();
					}

					else if(mode == 17 && images[13 + pref.mapIndex] == null)
						reloadCardImage();
				}
				repaint();
			} catch(Exception e) {
			}
		}
	}

	public static final String[] languageNames = {"YOUR LANGUAGE ?", "VOTRE LANGUE ?", "IHRE SPRACHE ?", "\u00bf TU IDIOMA ?", "TUA LINGUA ?"};
	private int[] cornerIcons = {13, 49, 14, 15, 16, 17, 18};
}

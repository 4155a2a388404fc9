package temp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the poker table menus, text pages, money amounts and card animations. Each
 * sprite rectangle is {x, y, width, height} within a sprite sheet.
 */
public class TemplateCanvas extends Canvas implements CommandListener, Runnable
{
	public boolean running = false;
	private EXLHoldemPoker game;
	private TemplatePrefClass prefs;
	private ImageFont font;
	private int mode = 0;
	public int topOffset = 0;
	public int firstHand;
	public int lastAction;
	public int curRow = 0;
	public int secondary = 2765681;
	public int border = 2765681;
	public int light = 16777215;
	public int shadowColor = 13158600;
	public int backgroundS = 16523291;
	public int accent = 2765681;
	public int gray50 = 11055607;
	public String amountText;
	public int amountWidth;
	public int[] startFlopX = new int[5];
	public int[] actX = new int[6];
	public int[] actXTmp = new int[6];
	public int markerX;
	public int markerXTmp;
	public int[] firstCardX = new int[6];
	public int[] secondCardX = new int[6];
	public int[] actY = new int[6];
	public int[] actYTmp = new int[6];
	public int markerY;
	public int markerYTmp;
	public int[] firstCardY = new int[6];
	public int[] secondCardY = new int[6];
	public int[] firstCardTargetX = new int[6];
	public int[] secondCardTargetX = new int[6];
	public int[] firstCardTargetY = new int[6];
	public int[] secondCardTargetY = new int[6];
	public int textPadding = ImageFont.SPACE_WIDTH;
	public int cardOffset = 30;
	public int headerSpace = 30;
	/**
	 * Rows are as high as the left border sprite so the edge tiles line up with the rows.
	 */
	public int rowHeight = spriteRects[0][3];
	private int innerPadding = 3;
	private int textMargin = 5;
	private int scrollLineCount = 0;
	private int scrollVisibleLines = 0;
	private int scrollFirstLine = 0;
	private int scrollLastLine = 0;
	private int scrollHeight = 0;
	private Image[] imageSource;
	public int screenWidth;
	public int screenHeight;

	/*
	 * Returns the width of a list panel, snapped to whole border tiles
	 */
	private int rowWidth(int[] items) {
		int textWidth = maxTextWidth(items);
		// Round up to whole tiles; e.g. width 100 with 16 pixel tiles gives 7 tiles (112 pixels),
		// plus both corner widths.
		int width = Math.max(getWidth() - 2 * cardOffset, textWidth + 2 * textPadding);
		int tiles = 0;
		if (spriteRects[2][2] != 0) {
			// round up to whole tiles
			tiles = width / spriteRects[2][2] + toInt(width % spriteRects[2][2] != 0);
		}
		// With a zero tile width no tiles are counted and only the two corner widths remain.
		return tiles * spriteRects[2][2] + spriteRects[4][2] + spriteRects[5][2];
	}

	/*
	 * Returns the width of a list panel whose rows carry amount selectors
	 */
	private int amountRowWidth(int[] items, int[] amounts, int[] amountLevels) {
		int textWidth = maxAmountTextWidth(items, amounts, amountLevels);
		int width = Math.max(screenWidth - (cardOffset << 1), textWidth + (textPadding << 1));
		int tiles = 0;
		if (spriteRects[2][2] != 0) {
			tiles = width / spriteRects[2][2] + toInt(width % spriteRects[2][2] != 0);
		}
		return tiles * spriteRects[2][2] + spriteRects[4][2] + spriteRects[5][2];
	}

	/*
	 * Count non-zero items
	 */
	private static int countNonZero(int[] arr) {
		int result = 0;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != 0) {
				result++;
			}
		}
		return result;
	}

	/*
	 * Draws a list whose rows may carry an amount selector ("label: < value >")
	 */
	private void drawList(Graphics g, Image icon, int[] list, int y, int selection, int[] amount,
			int[] amount_levels, int[] amount_indexes, int drawMode) {
		int rowX = 0;
		int rowY = 0;
		int drawnItems = 0;
		// An amount row takes two rows (label, then selector) and a plain row takes one; e.g. 4
		// items with 2 amount rows give 2*2 + 2 = 6 rows.
		int itemsToShow = (countNonZero(amount_levels) << 1) + (list.length - countNonZero(amount_levels));
		int width = Math.max(rowWidth(list), amountRowWidth(null, amount, amount_levels));
		boolean twoLines;
		int top;
		int totalHeight = y + topOffset + rowHeight * itemsToShow + spriteRects[4][3] + spriteRects[5][3];
		if (totalHeight > screenHeight) {
			if (totalHeight - y <= screenHeight) {
				twoLines = true;
				// The shift binds looser than the minus, so the whole gap is halved; e.g.
				// screenHeight 320 and a 300 pixel panel give top 10. The y offset is dropped so
				// the panel can fit on screen.
				top = screenHeight - (totalHeight - y) >> 1;
			} else {
				// not enough room: amount selectors share the row with their label
				twoLines = false;
				itemsToShow = list.length;
				width = amountRowWidth(list, amount, amount_levels);
				top = y + (screenHeight - totalHeight >> 1);
			}
		} else {
			twoLines = true;
			top = y + (screenHeight - totalHeight >> 1);
		}
		int panelY = top;
		g.setClip(0, 0, getWidth(), getHeight());
		highlightPanel(g, icon, screenWidth - width >> 1, panelY, width, itemsToShow);
		int amountIndex = 0;
		int textY = panelY + (rowHeight - ImageFont.HEIGHT >> 1) + spriteRects[4][3];
		// Starts one row above the panel so the first increment in the loop lands on the first
		// row.
		int rowTop = panelY + spriteRects[4][3] - rowHeight;
		for (int item = 0; item < list.length; item++) {
			rowTop += rowHeight;
			// In the two-line layout the highlight moves down to the selector row, below the
			// label.
			if (amount_levels[item] > 0 && twoLines) {
				rowTop += rowHeight;
			}
			// A single-item list gets no highlight.
			if (item == selection && list.length != 1) {
				if (drawMode == 0) {
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(accent);
					g.fillRect((screenWidth - width >> 1) + spriteRects[4][2], rowTop,
							width - spriteRects[4][2] - spriteRects[5][2], rowHeight);
				} else if (drawMode == 1) {
					drawImageRegion(g, imageSource[1], spriteRects[15], (getWidth() - width) / 2, rowTop);
					int offset = 0;
					// Left cap, repeated middle pieces, then right cap; the loop stops before the
					// middle piece would reach the right border.
					while (offset + spriteRects[17][2] < width - spriteRects[5][2]) {
						drawImageRegion(g, imageSource[1], spriteRects[17],
								offset + (getWidth() - width) / 2 + spriteRects[4][2], rowTop);
						offset += spriteRects[17][2];
					}
					drawImageRegion(g, imageSource[1], spriteRects[16],
							offset + (getWidth() - width) / 2 + spriteRects[4][2], rowTop);
				}
			}
			if (amount_levels != null && amount_levels[item] > 0) {
				if (!twoLines) {
					// label, arrows and value on one row
					int x = screenWidth - (ImageFont.stringWidth(game.font.texts[list[item]]
							+ game.font.texts[amount[amountIndex + amount_indexes[item]]]) + ImageFont.CHAR_SPACING
							+ ImageFont.charWidth(':') + spriteRects[12][2] + spriteRects[13][2]
							+ ImageFont.SPACE_WIDTH * 3) >> 1;
					game.font.drawLeft(g, x, textY, game.font.texts[list[item]] + ":");
					x += ImageFont.stringWidth(game.font.texts[list[item]]) + ImageFont.CHAR_SPACING
							+ ImageFont.charWidth(':') + ImageFont.SPACE_WIDTH;
					// Both arrows are centered on the text line using the height of sprite 12.
					drawImageRegion(g, icon, spriteRects[12], x, textY + (ImageFont.HEIGHT >> 1) - (spriteRects[12][3] >> 1));
					x += spriteRects[12][2] + ImageFont.SPACE_WIDTH;
					game.font.drawLeft(g, x, textY, game.font.texts[amount[amountIndex + amount_indexes[item]]]);
					x += ImageFont.stringWidth(game.font.texts[amount[amountIndex + amount_indexes[item]]])
							+ ImageFont.SPACE_WIDTH;
					drawImageRegion(g, icon, spriteRects[13], x, textY + (ImageFont.HEIGHT >> 1) - (spriteRects[12][3] >> 1));
					// The amount array holds one block per amount row, amount_levels[item] entries
					// long, and amount_indexes[item] picks within that block. E.g. levels {3,0,2}
					// and indexes {1,0,0} show amount[1] for item 0 and amount[3] for item 2.
					amountIndex += amount_levels[item];
				} else {
					// label centered, arrows and value on the row below
					int x = screenWidth - (ImageFont.stringWidth(game.font.texts[amount[amountIndex + amount_indexes[item]]])
							+ spriteRects[12][2] + spriteRects[13][2] + ImageFont.SPACE_WIDTH * 2) >> 1;
					game.font.drawCentered(g, screenWidth >> 1, textY, game.font.texts[list[item]] + ":");
					// Moves to the selector row; the textY step after this branch then passes it,
					// keeping text in line with rowTop.
					textY += rowHeight;
					drawImageRegion(g, icon, spriteRects[12], x, textY + (ImageFont.HEIGHT >> 1) - (spriteRects[12][3] >> 1));
					x += spriteRects[12][2] + ImageFont.SPACE_WIDTH;
					game.font.drawLeft(g, x, textY, game.font.texts[amount[amountIndex + amount_indexes[item]]]);
					x += ImageFont.stringWidth(game.font.texts[amount[amountIndex + amount_indexes[item]]])
							+ ImageFont.SPACE_WIDTH;
					drawImageRegion(g, icon, spriteRects[13], x, textY + (ImageFont.HEIGHT >> 1) - (spriteRects[12][3] >> 1));
					amountIndex += amount_levels[item];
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
	private void highlightPanel(Graphics g, Image icon, int x, int y, int width, int rows) {
		// Rows plus the heights of the top corner and the bottom corner.
		int height = rows * rowHeight + spriteRects[4][3] + spriteRects[6][3];
		// Whole tiles only; the leftover is covered by the extra tiles drawn flush right after the
		// loop.
		int tiles = (width - spriteRects[4][2] - spriteRects[5][2]) / spriteRects[2][2];
		g.setColor(secondary);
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
		// May overlap the last looped tile so the top and bottom edges have no gap at the right
		// end.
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
	private void drawList(Graphics g, Image icon, int[] list, int y, int selection, int drawMode) {
		int width = rowWidth(list);
		// In mode 13 the list stays at the given y; otherwise it is centered in the space left
		// below y.
		if (mode != 13) {
			// center vertically
			y += (getHeight() - (y + topOffset + rowHeight * list.length + spriteRects[4][3] + spriteRects[5][3])) / 2;
		}
		g.setClip(0, 0, getWidth(), getHeight());
		highlightPanel(g, icon, (getWidth() - width) / 2, y, width, list.length);
		for (int item = 0; item < list.length; item++) {
			if (item == selection) {
				if (drawMode == 0) {
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(accent);
					g.fillRect((getWidth() - width) / 2 + spriteRects[4][2], y + rowHeight * item + spriteRects[4][3],
							width - spriteRects[4][2] - spriteRects[5][2], rowHeight);
					g.setColor(gray50);
					g.drawLine((getWidth() - width) / 2 + spriteRects[4][2], y + rowHeight * item + spriteRects[4][3],
							(getWidth() - width) / 2 + spriteRects[4][2] + width - (spriteRects[4][2] + spriteRects[5][2]) - 1,
							y + rowHeight * item + spriteRects[4][3]);
					g.drawLine((getWidth() - width) / 2 + spriteRects[4][2], y + rowHeight * item + spriteRects[4][3] + rowHeight,
							(getWidth() - width) / 2 + spriteRects[4][2] + width - (spriteRects[4][2] + spriteRects[5][2]) - 1,
							y + rowHeight * item + spriteRects[4][3] + rowHeight);
				} else if (drawMode == 1) {
					drawImageRegion(g, imageSource[1], spriteRects[15], (getWidth() - width) / 2, y + rowHeight * item + spriteRects[4][3]);
					int offset = 0;
					while (offset + spriteRects[17][2] < width - spriteRects[5][2]) {
						drawImageRegion(g, imageSource[1], spriteRects[17], offset + (getWidth() - width) / 2 + spriteRects[4][2],
								y + rowHeight * item + spriteRects[4][3]);
						offset += spriteRects[17][2];
					}
					drawImageRegion(g, imageSource[1], spriteRects[16], offset + (getWidth() - width) / 2 + spriteRects[4][2],
							y + rowHeight * item + spriteRects[4][3]);
				}
			}
			game.font.drawCentered(g, getWidth() / 2, y + rowHeight * item + (rowHeight - ImageFont.HEIGHT) / 2 + spriteRects[4][3],
					game.font.texts[list[item]]);
		}
	}

	private int drawTitle(Graphics g, String title, int y) {
		return drawTitle(g, title, y, screenWidth, 0);
	}

	/*
	 * Draws a title bar and returns its height
	 */
	private int drawTitle(Graphics g, String title, int y, int width, int style) {
		int lines = ImageFont.lineCount(getWidth(), title);
		if (style == 0) {
			// Whole tiles across the width, then one flush with the right end to fill the
			// remainder.
			for (int tile = 0; (tile + 1) * spriteRects[17][2] < width; tile++) {
				drawImageRegion(g, imageSource[1], spriteRects[17], (screenWidth - width) / 2 + tile * spriteRects[17][2], y);
			}
			drawImageRegion(g, imageSource[1], spriteRects[17], (screenWidth - width) / 2 + width - spriteRects[17][2], y);
		} else {
			for (int tile = 0; (tile - 1) * imageSource[17].getWidth() < width; tile++) {
				g.setClip(0, 0, screenWidth, screenHeight);
				g.setColor(border);
				g.drawLine(0, y, screenWidth, y);
				g.drawLine(0, y + 1 + imageSource[17].getHeight(), screenWidth, y + 1 + imageSource[17].getHeight());
				g.drawImage(imageSource[17], tile * imageSource[17].getWidth(), y + 1, 20);
			}
		}
		font.drawCentered(g, screenWidth / 2, y + 1, title);
		g.setClip(0, 0, getWidth(), getHeight());
		// Height used by the caller for layout: one font line per wrapped line plus padding above
		// and below.
		return ImageFont.HEIGHT * lines + 2 * innerPadding;
	}

	/*
	 * Draws a filled rectangle with a triple border
	 */
	private void drawBox(Graphics g, int x, int y, int width, int height, int fillColor, int borderColor) {
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(fillColor);
		g.fillRect(x, y, width, height);
		g.setColor(borderColor);
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(fillColor);
		// Redrawing the middle ring in the fill color leaves a one pixel gap between the two
		// border lines.
		g.drawRect(x + 1, y + 1, width - 3, height - 3);
		g.setColor(borderColor);
		g.drawRect(x + 2, y + 2, width - 5, height - 5);
	}

	/*
	 * Prepares the scroll state for a text page
	 */
	private void initScrollText(int height, int textId) {
		scrollLineCount = ImageFont.lineCount(getWidth() - 2 * textMargin, game.font.texts[textId]);
		this.scrollHeight = height;
		// The minus 1 keeps a line from touching the bottom edge; e.g. height 100 with a 10 pixel
		// font gives 9 visible lines.
		scrollVisibleLines = (this.scrollHeight - 1) / ImageFont.HEIGHT;
		// Line numbers are 1-based; the window starts at the first line.
		scrollFirstLine = 1;
		scrollLastLine = scrollVisibleLines;
	}

	/*
	 * Draws a titled page of wrapped text with a scroll bar when it does not fit
	 */
	private void drawTextPage(Graphics g, int height, int titleId, int textId, int firstLine, int lastLine,
			int visibleLines, int totalLines) {
		paintPageBackground(g);
		drawTitle(g, game.font.texts[titleId], imageSource[2].getHeight());
		int boxHeight = height;
		drawBox(g, -innerPadding, imageSource[2].getHeight() + headerSpace, getWidth() + 2 * innerPadding, boxHeight, accent, gray50);
		game.font.drawWrapped(g, textMargin, imageSource[2].getHeight() + headerSpace + innerPadding, getWidth() - 2 * textMargin,
				firstLine, lastLine, game.font.texts[textId], false);
		// The scroll bar appears only when the text has more lines than fit.
		if (totalLines > visibleLines) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(gray50);
			g.drawLine(getWidth() - spriteRects[10][2] / 2 - 2, imageSource[2].getHeight() + headerSpace + innerPadding,
					getWidth() - spriteRects[10][2] / 2 - 2, imageSource[2].getHeight() + headerSpace - innerPadding + boxHeight - 1);
			// scroll thumb
			g.setColor(gray50);
			// The thumb position goes through a whole percentage of the scroll positions; e.g. 20
			// lines with 9 visible give 12 positions, and first line 7 gives 6*100/12 = 50, so
			// halfway down the track. The thumb is at least 1 pixel high.
			g.fillRect(getWidth() - spriteRects[10][2] / 2 - 3,
					imageSource[2].getHeight() + headerSpace + innerPadding + spriteRects[10][3]
					+ (boxHeight - 2 * spriteRects[10][3] - 2 * innerPadding) * ((firstLine - 1) * 100 / (totalLines - visibleLines + 1)) / 100, 3,
					Math.max(1, (boxHeight - 2 * spriteRects[10][3] - 2 * innerPadding) / (totalLines - visibleLines + 1)));
			// up arrow
			g.setClip(getWidth() - spriteRects[11][2] - 1, imageSource[2].getHeight() + headerSpace + innerPadding, spriteRects[11][2],
					spriteRects[11][3]);
			// Anchor 20 is Graphics.TOP | Graphics.LEFT.
			g.drawImage(imageSource[1], getWidth() - spriteRects[11][2] - spriteRects[11][0] - 1,
					imageSource[2].getHeight() + headerSpace + innerPadding - spriteRects[11][1], 20);
			// down arrow
			g.setClip(getWidth() - spriteRects[10][2] - 1,
					imageSource[2].getHeight() + headerSpace - innerPadding + boxHeight - spriteRects[10][3], spriteRects[10][2], spriteRects[10][3]);
			g.drawImage(imageSource[1], getWidth() - spriteRects[10][2] - spriteRects[10][0] - 1,
					imageSource[2].getHeight() + headerSpace - innerPadding + boxHeight - spriteRects[10][3] - spriteRects[10][1], 20);
		}
		g.setClip(0, 0, getWidth(), getHeight());
	}

	private void paintPageBackground(Graphics g) {
		paintBackground(g);
	}

	/*
	 * Draws "$amount" with the digit strip image; align 0 = left, 1 = center, 2 = right
	 */
	private void drawMoney(Graphics g, int x, int y, int amount, int align, int style) {
		try {
			amountText = "$" + amount;
			// The "$" cell is 7 pixels wide and each digit 6; e.g. "$250" is 4*6+1 = 25 pixels
			// wide.
			amountWidth = amountText.length() * 6 + 1;
			if (align == 0) {
				g.setClip(x, y, 7, 9);
				// The style picks a 9 pixel high band of the digit strip.
				g.drawImage(imageSource[5], x, y - style * 9, 20);
				for (int pos = 1; pos < amountText.length(); pos++) {
					g.setClip(x + pos * 6 + 1, y, 6, 9);
					g.drawImage(imageSource[5],
							x + pos * 6 + 1 - (1 + Integer.parseInt("" + amountText.charAt(pos))) * 7,
							y - style * 9, 20);
				}
				return;
			}
			if (align == 1) {
				g.setClip(x - amountWidth / 2, y, 7, 9);
				g.drawImage(imageSource[5], x - amountWidth / 2, y - style * 9, 20);
				for (int pos = 1; pos < amountText.length(); pos++) {
					g.setClip(x - amountWidth / 2 + pos * 6 + 1, y, 6, 9);
					g.drawImage(imageSource[5],
							x - amountWidth / 2 + pos * 6 + 1 - (1 + Integer.parseInt("" + amountText.charAt(pos))) * 7,
							y - style * 9, 20);
				}
				return;
			}
			if (align == 2) {
				g.setClip(x - amountWidth, y, 7, 9);
				g.drawImage(imageSource[5], x - amountWidth, y - style * 9, 20);
				for (int pos = 1; pos < amountText.length(); pos++) {
					g.setClip(x - amountWidth + pos * 6 + 1, y, 6, 9);
					g.drawImage(imageSource[5],
							x - amountWidth + pos * 6 + 1 - (1 + Integer.parseInt("" + amountText.charAt(pos))) * 7,
							y - style * 9, 20);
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
		// Every hole card starts left of the screen at mid height; seats 2 and 3 start nearer the
		// edge.
		firstCardX[0] = -screenWidth / 4;
		firstCardX[1] = -screenWidth / 4;
		firstCardX[2] = -10;
		firstCardX[3] = -10;
		firstCardX[4] = -screenWidth / 4;
		firstCardX[5] = -screenWidth / 4;
		for (int seat = 0; seat < firstCardX.length; seat++) {
			firstCardY[seat] = screenHeight / 2;
			secondCardY[seat] = screenHeight / 2;
			// The second card starts stacked on the first.
			secondCardX[seat] = firstCardX[seat];
		}
	}

	public final void resetFlopPositions() {
		for (int card = 0; card < 5; card++) {
			// Staggered starts (-60, -90 ... -180) make the board cards enter one after another.
			startFlopX[card] = -30 * (card + 2);
			prefs.flopCardStates[card] = 1;
		}
	}

	public final void restoreActPositions() {
		for (int seat = 0; seat < 6; seat++) {
			actX[seat] = actXTmp[seat];
			actY[seat] = actYTmp[seat];
		}
	}

	public final void restoreMarkerPosition() {
		markerX = markerXTmp;
		markerY = markerYTmp;
	}

	/*
	 * Moves the active player's hole cards one step towards their targets
	 */
	public final void animateCardDeal() {
		// Cleared first and set again whenever any coordinate still has to move, so it stays false
		// once both cards are in place.
		prefs.animating = false;
		// A negative card means the seat holds no card, so nothing moves.
		if (prefs.players[prefs.activePlayer].firstCard >= 0) {
			// Moves 80 pixels a step and snaps onto the target once within 80, so x never
			// overshoots.
			if (firstCardX[prefs.activePlayer] + 80 < firstCardTargetX[prefs.activePlayer]) {
				prefs.animating = true;
				firstCardX[prefs.activePlayer] += 80;
			} else {
				firstCardX[prefs.activePlayer] = firstCardTargetX[prefs.activePlayer];
			}
			if (firstCardY[prefs.activePlayer] > firstCardTargetY[prefs.activePlayer]) {
				// Seats 0 to 2 move up 25 pixels a step and seats 3 to 5 move down. A y past the
				// target in the other direction is snapped, so an overshoot of the last 25 pixel
				// step is corrected on the next call.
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
}

package temp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TemplateCanvas extends Canvas implements CommandListener, Runnable {

    public boolean running = false;
    private EXLHoldemPoker game;
    private TemplatePrefClass prefs;
    private ImageFont font;
    private int mode = 0;      // current screen state
    public int bottomOffset = 0;     // space kept free at the bottom of the screen
    public int columnWidth;      // top margin of the statistics table
    public int activeSeat;
    public int blinkPhase2 = 0;       // selected statistics page
    public int counter = 0;
    public int cursorRow;

    public int animFrame = 0;
    public int activeSeat2 = 0;
    public int itemIndex = 0;

    public int borderColor = 2765681;     // dark blue
    public int lineColor = 2765681;       // statistics table lines
    public int colorWhite = 16777215;           // white
    public int shadowColor = 13158600;    // light grey, alternate table rows
    public int buttonColor = 16634664;
    public int bgColor = 16523291;
    public int colorSilver = 11055607;
    public int accentColor = 16440794;
    public int bandColor = 14061161;
    public int textColor = 1712472;        // background fill
    public int colorBackground = 11055607;
    public int accentColor2 = 1187447;         // loading bar frame and fill
    public int colorLight = 11055607;          // loading bar background
    /**
     * This copies textColor's initial value at construction time. It only works because textColor
     * is declared earlier, and later changes to textColor are not followed.
     */
    public int colorText = textColor;
    public int colorHighlight = 16777215;      // white
    public int selectedIndex;
    public int[] particleOffset = new int[30];        // X positions of background dots
    public int[] particleY = new int[30];        // Y positions of background dots
    public int[] particleColor = new int[30];    // colors of background dots

    public int itemCount;
    public int[] nameX = new int[6];

    public int lineSpacing = ImageFont.lineSpacing; // vertical spacing between lines
    public int cardSize = 30;        // horizontal margin of the loading bar
    public int headerPadding = 30;        // top of menu titles
    public int rowHeight = spriteRects[0][3]; // height of one header row

    private int innerPadding = 3;   // small internal padding in menus
    public int columns = 1;

    private int listLength = 0;      // scroll limit of the current list
    private int colIndex = 0;
    private int animStep = 0;
    private int fadeLevel = 0;

    private int listIndex = 0;
    private int menuIndex = 0;       // currently highlighted menu item

    // String indices of the menu entries for various states
    private int[] hiddenCmdIds = new int[]{3, 4};
    private int[] menuIds = new int[]{13, 49, 14, 15, 16, 17, 18}; // main menu items
    private int[] sideIds = new int[]{3, 4};
    private int helpIdx = 85;
    private int[] alternateMenuItems = new int[]{90, 91};
    private int exitIdx = 92;
    private int quitIdx = 19;
    private int secondaryAction = 1;              // offset added to the selected item
    private int[] confirmIds = new int[]{21, 22};
    private int backIdx = 15;

    private int headerIndex = 29;
    private Image[] images;           // image array indexed by image ID
    private int loadProgress = 0;        // loading progress counter
    /**
     * There is one unit per image file plus one more. This is always at least 1, so the fill width
     * calculation never divides by zero.
     */
    private int loadTotal = imageFiles.length + 1;    // total loading units
    private boolean isPreparing = true;

    private int lastKeyCode = -10000;    // game action of the last pressed key

    public int screenWidth;       // screen width
    public int screenHeight;      // screen height

    public void keyPressed(int keyCode) {
        // Map low-level key code to game action (KEY_UP, KEY_DOWN, FIRE, etc.)
        try {
            // getGameAction can throw for key codes the device does not map. The -10000 fallback
            // matches no game action, so handlers then react only to the raw key code.
            lastKeyCode = getGameAction(keyCode);
        } catch (Exception e) {
            lastKeyCode = -10000; // fallback
        }

        // Dispatch to the appropriate key handler based on current mode
        switch (mode) {
            // Mode 0 ignores all input, and mode 18 has no case, so keys are dropped in both.
            // Handlers accept either a digit key (50 '2', 52 '4', 53 '5', 54 '6', 56 '8') or the
            // matching MIDP game action (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8).
            case 0:
                break;
            case 1:
                handleSelectB(keyCode);
                break;
            case 2:
                handleSelectA(keyCode);
                break;
            case 3:
                handleSelectC(keyCode);
                break;
            case 4:
                handleOptionsKey(keyCode);
                break;
            case 5:
                handleLanguageKey(keyCode);
                break;
            case 6:
                handleMainMenuKey(keyCode);
                break;
            case 7:
                handleQuitMenuKey(keyCode);
                break;
            case 8:
                moveListCursor(keyCode);
                break;
            case 9:
                moveListCursorAlt(keyCode);
                break;
            case 10:
                handleSettingsKey(keyCode);
                break;
            case 11:
                handleSidebarKey(keyCode);
                break;
            case 12:
                handlePrefsKey(keyCode);
                break;
            case 13:
                handleOptionKey(keyCode);
                break;
            case 14:
                handleKey2(keyCode);
                break;
            case 15:
                moveListCursorAlt(keyCode);
                break;
            case 16:
                handleResetKey(keyCode);
                break;
            case 17:
                handleTableKey(keyCode);
                break;
            // case 18: not handled
            case 19:
                handleKey(keyCode);
                break;
            case 20:
                handleNavKey(keyCode);
                break;
            case 21:
                handleConfirmKey(keyCode);
                break;
            case 22:
                handleBackKey(keyCode);
                break;
        }
    }

    private void drawProgressBar(Graphics g) {
        // Draw a background of the entire canvas.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(textColor);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Draw the loading text (using the game's font).
        game.font.drawCentered(g, getWidth() / 2, getHeight() / 2, game.font.strings[0]);

        // Draw a progress bar below the loading text.
        g.setClip(cardSize, getHeight() / 2 + ImageFont.charHeight, getWidth() - 2 * cardSize + 1, 7);
        g.setColor(accentColor2);
        g.drawRect(cardSize, getHeight() / 2 + ImageFont.charHeight, getWidth() - 2 * cardSize, 6);
        g.setColor(colorLight);
        g.fillRect(cardSize + 1, getHeight() / 2 + ImageFont.charHeight + 1, getWidth() - (2 * cardSize + 1), 5);
        // Fill the progress bar based on loadProgress value.
        g.setColor(accentColor2);
        // Multiplying before dividing keeps integer precision. With width 176 and cardSize 30 the
        // inner width is 113, and 5 of 10 units fills 56 px.
        g.fillRect(cardSize + 2, getHeight() / 2 + ImageFont.charHeight + 2, (getWidth() - (2 * cardSize + 3)) * loadProgress / loadTotal, 3);
    }

    private void drawSelectedIcon(Graphics g) {
        drawImageScreen(g, colorHighlight, images[3]);
    }

    private void handleSelectA(int key) {
        if (key == 53 || lastKeyCode == 8) {
            advanceState();
        }
    }

    private void drawFocusIcon(Graphics g) {
        drawImageScreen(g, colorHighlight, images[2]);
    }

    private void handleSelectB(int key) {
        if (key == 53 || lastKeyCode == 8) {
            advanceState();
        }
    }

    private void drawHighlightIcon(Graphics g) {
        drawImageScreen(g, colorText, images[1]);
    }

    private void handleSelectC(int key) {
        if (key == 53 || lastKeyCode == 8) {
            advanceState();
        }
        // Unlike the other two select handlers, this one repaints on every key, even when the
        // state does not change.
        repaint();
    }

    public final void drawBackground(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(textColor);
        g.fillRect(0, 0, screenWidth, screenHeight);
        for (int i = 0; i < particleOffset.length; i++) {
            g.setColor(particleColor[i]);
            // A line with equal endpoints plots a single pixel.
            g.drawLine(particleOffset[i], particleY[i], particleOffset[i], particleY[i]);
        }
        // The image is tiled left to right until the screen width is covered. It is anchored
        // TOP|LEFT (20), bottomOffset pixels above the bottom edge.
        for (int i = 0; i * images[24].getWidth() < screenWidth; i++) {
            g.drawImage(images[24], i * images[24].getWidth(), screenHeight - images[24].getHeight() - bottomOffset, 20);
        }
    }

    private void drawMenuWithImages(Graphics g) {
        paintBackground(g);
        // Anchor 17 is TOP|HCENTER, centring the image horizontally at the top.
        g.drawImage(images[2], getWidth() / 2, 0, 17);
        drawCenteredList(g, images[1], menuIds, images[2].getHeight(), menuIndex, 1);
    }

    private void handleMainMenuKey(int key) {
        int tmp = 0;
        // With seven entries menuIndex never exceeds 6. When boolToInt(!running) is 1, the last
        // entry is shifted onto case 7 and opens the quit menu. Otherwise it lands on case 6,
        // which does nothing.
        if (menuIndex >= 6) {
            tmp = boolToInt(!running);
        }
        if (key == 53 || lastKeyCode == 8) {
            switch (menuIndex + tmp) {
                case 0:
                    prefs.gameType = 0;
                    System.out.println("encours QG : "+prefs.quickGameInProgress);
                    if (prefs.quickGameInProgress) {
                        setState(12);
                    } else {
                        setState(20);
                    }
                    break;
                case 1:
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
                    blinkPhase2 = 0;
                    // cursorRow must differ from 19 here, or the statistics screen would hide its
                    // page arrows and ignore left/right.
                    cursorRow = 6;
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
        } else if (key == 50 || lastKeyCode == 1) {
            // Moving up from the first entry wraps to the last one, and moving down wraps through
            // the modulo.
            if (--menuIndex < 0) {
                menuIndex = menuIds.length - 1;
            }
        } else if (key == 56 || lastKeyCode == 6) {
            menuIndex = (menuIndex + 1) % menuIds.length;
        }
    }

    private void drawSettingsMenu(Graphics g) {
        paintBackground(g);
        drawText(g, game.font.strings[quitIdx], headerPadding);
        drawCenteredList(g, images[1], hiddenCmdIds, headerPadding + rowHeight + 2 * innerPadding, menuIndex, columns);
    }

    private void handleQuitMenuKey(int key) {
        if (key == 53 || lastKeyCode == 8) {
            // Entry 0 exits the application, and any other entry returns to the main menu state 6.
            if (menuIndex == 0) {
                EXLHoldemPoker.quitApp();
            } else {
                setState(6);
            }
        } else if (key == 50 || lastKeyCode == 1) {
            if (--menuIndex < 0) {
                menuIndex = hiddenCmdIds.length - 1;
            }
        } else if (key == 56 || lastKeyCode == 6) {
            menuIndex = (menuIndex + 1) % hiddenCmdIds.length;
        }
    }

    private void drawScoreScreenA(Graphics g) {
        drawBackground(g);
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawImage(images[2], getWidth() / 2, 0, 17);
        drawScrollWindow(g, listIndex, 17, 25, animStep, fadeLevel, colIndex, listLength);
    }

    private void moveListCursor(int key) {
        if (key == 50 || lastKeyCode == 1) {
            // animStep never drops below 1. animStep and fadeLevel always move together, so the
            // window keeps its size, and it stops scrolling down once fadeLevel would pass
            // listLength.
            if (animStep - 1 > 0) {
                animStep--;
                fadeLevel--;
            }
        } else if ((key == 56 || lastKeyCode == 6) && fadeLevel + 1 <= listLength) {
            animStep++;
            fadeLevel++;
        }
    }

    private void drawScreenB(Graphics g) {
        drawBackground(g);
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawImage(images[2], getWidth() / 2, 0, 17);
        drawScrollWindow(g, listIndex, 27, 24, animStep, fadeLevel, colIndex, listLength);
    }

    private void drawScreenC(Graphics g) {
        drawBackground(g);
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawImage(images[2], getWidth() / 2, 0, 17);
        drawScrollWindow(g, listIndex, 16, 23, animStep, fadeLevel, colIndex, listLength);
    }

    private void moveListCursorAlt(int key) {
        if (key == 50 || lastKeyCode == 1) {
            if (animStep - 1 > 0) {
                animStep--;
                fadeLevel--;
            }
        } else if ((key == 56 || lastKeyCode == 6) && fadeLevel + 1 <= listLength) {
            animStep++;
            fadeLevel++;
        }
    }

    private void drawSettingsHeader(Graphics g) {
        paintBackground(g);
        drawText(g, game.font.strings[backIdx], headerPadding);
        drawCenteredList(g, images[1], confirmIds, headerPadding + rowHeight + 2 * innerPadding, menuIndex, columns);
    }

    private void handleSettingsKey(int key) {
        if (key == 53 || lastKeyCode == 8) {
            // secondaryAction shifts the highlighted entry, so with its value of 1 and two entries
            // the choices reach cases 1 and 2.
            switch (menuIndex + secondaryAction) {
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
        } else if (key == 50 || lastKeyCode == 1) {
            if (--menuIndex < 0) {
                menuIndex = confirmIds.length - 1;
            }
        } else if (key == 56 || lastKeyCode == 6) {
            menuIndex = (menuIndex + 1) % confirmIds.length;
        }
    }

    private void drawInfoScreen(Graphics g) {
        drawBackground(g);
        paintBackground(g);
        drawText(g, game.font.strings[headerIndex], images[2].getHeight());
        drawText(g, game.font.strings[86], images[2].getHeight() + rowHeight);
        // The list is pushed down by as many rows as the header text wraps to at the current
        // width.
        int lines = ImageFont.lineCount(getWidth(), game.font.strings[headerIndex]);
        drawCenteredList(g, images[1], hiddenCmdIds, headerPadding + rowHeight * lines + 2 * innerPadding, menuIndex, 1);
    }

    private void handleResetKey(int key) {
        if (key == 53 || lastKeyCode == 8) {
            if (menuIndex == 0) {
                int col;
                int row;
                // The 3 x 6 loop matches the three stats pages of six rows drawn in
                // drawStatsScreen. careerStats and bankroll are left untouched.
                for (row = 0; row < 3; row++) {
                    for (col = 0; col < 6; col++) {
                        prefs.stats[row][col] = 0;
                    }
                }
                // Clearing careerStarted sends the next Career selection to state 20 instead of 19
                // or 12.
                prefs.careerStarted = false;
                setState(11);
            } else {
                setState(10);
            }
        } else if (key == 50 || lastKeyCode == 1) {
            if (--menuIndex < 0) {
                menuIndex = hiddenCmdIds.length - 1;
            }
        } else if (key == 56 || lastKeyCode == 6) {
            menuIndex = (menuIndex + 1) % hiddenCmdIds.length;
        }
    }

    // Stats screen (state 11)
    private void drawStatsScreen(Graphics g) {
        int labelX = 0;
        int valueX = 0;

        paintBackground(g);
        drawHeaderBar(g, this.font.strings[14], 0, this.screenWidth, 0);
        int rowH = rowHeight;

        // This vertical offset centres the header row, the page-title row and five table lines
        // above bottomOffset. For example, height 208, rowH 20, charHeight 12 and bottomOffset 0
        // give (208 - 40 - 60) / 2 = 54.
        this.columnWidth = (screenHeight - rowH * 2 - bottomOffset - 5 * ImageFont.charHeight) / 2;

        if (this.blinkPhase2 == 3) {
            drawHeaderBar(g, this.font.strings[49], rowH + this.columnWidth, this.screenWidth, 1);
            labelX = this.screenWidth / 4;
            valueX = 3 * this.screenWidth / 4;
            int totalIndex = 0;

            g.setClip(0, 0, this.screenWidth, screenHeight);
            g.setColor(this.colorWhite);
            // The total line takes the first table line, so the loop below draws its rows one line
            // lower at (row + 1).
            g.fillRect(0, rowH * 2 + this.columnWidth, this.screenWidth, ImageFont.charHeight);
            this.font.drawCentered(g, labelX, rowH * 2 + this.columnWidth, this.font.strings[96]);
            this.font.drawCentered(g, valueX, rowH * 2 + this.columnWidth, "" + prefs.careerStats[totalIndex]);

            for (int row = 0; row < 4; row++) {
                g.setClip(0, 0, this.screenWidth, screenHeight);
                if (row % 2 == 1) {
                    g.setColor(this.colorWhite);
                } else {
                    g.setColor(this.shadowColor);
                }

                g.fillRect(0, rowH * 2 + this.columnWidth + (row + 1) * ImageFont.charHeight, this.screenWidth, ImageFont.charHeight);

                if (row == 3) {
                    this.font.drawCentered(g, labelX, rowH * 2 + this.columnWidth + (row + 1) * ImageFont.charHeight, this.font.strings[82]);
                    this.font.drawCentered(g, valueX, rowH * 2 + this.columnWidth + (row + 1) * ImageFont.charHeight, "$ " + prefs.bankroll);
                } else {
                    this.font.drawCentered(g, labelX, rowH * 2 + this.columnWidth + (row + 1) * ImageFont.charHeight, this.font.strings[75 + row]);

                    // Each detail row shows "0" whenever the total in careerStats[0] is not
                    // positive. Detail values come from careerStats[row + 1].
                    if (prefs.careerStats[totalIndex] > 0) {
                        this.font.drawCentered(g, valueX, rowH * 2 + this.columnWidth + (row + 1) * ImageFont.charHeight, "" + prefs.careerStats[row + 1]);
                    } else {
                        this.font.drawCentered(g, valueX, rowH * 2 + this.columnWidth + (row + 1) * ImageFont.charHeight, "0");
                    }
                }
            }

            g.setColor(this.lineColor);

            g.setClip(0, 0, this.screenWidth, screenHeight);
            // The border runs from the top of the page-title row to one pixel below the last of
            // the five table lines.
            g.drawLine(0, rowH + this.columnWidth, 0, rowH * 2 + this.columnWidth + 5 * ImageFont.charHeight + 1);
            g.drawLine(this.screenWidth - 1, rowH + this.columnWidth, this.screenWidth - 1, rowH * 2 + this.columnWidth + 5 * ImageFont.charHeight + 1);
            // The centre divider at half width separates labels centred at a quarter of the width
            // from values centred at three quarters.
            g.drawLine(this.screenWidth >> 1, rowH * 2 + this.columnWidth, this.screenWidth >> 1, rowH * 2 + this.columnWidth + 5 * ImageFont.charHeight + 1);
            g.drawLine(0, rowH * 2 + this.columnWidth + 5 * ImageFont.charHeight + 1, this.screenWidth, rowH * 2 + this.columnWidth + 5 * ImageFont.charHeight + 1);

            // Cursor row 19 hides the arrows, matching handleSidebarKey, which ignores paging in
            // that case.
            if (this.cursorRow != 19) {
                // The left arrow sits 25 px left of the centred title, shifted by
                // spriteRects[12][3]. The right arrow starts 25 px past the title's right edge.
                drawSprite(g, images[1], spriteRects[12], this.screenWidth / 2 - ImageFont.stringWidth(this.font.strings[49]) / 2 - 25 - spriteRects[12][3], rowH + this.columnWidth + 2);

                drawSprite(g, images[1], spriteRects[13], this.screenWidth - (this.screenWidth / 2 - ImageFont.stringWidth(this.font.strings[49]) / 2) + 25, rowH + this.columnWidth + 2);
            }
        } else {
            drawHeaderBar(g, this.font.strings[54 + this.blinkPhase2], rowH + this.columnWidth, this.screenWidth, 1);
            labelX = this.screenWidth / 4;
            valueX = 3 * this.screenWidth / 4;

            for (int row = 0; row < 6; row++) {
                g.setClip(0, 0, this.screenWidth, screenHeight);
                if (row % 2 == 1) {
                    g.setColor(this.colorWhite);
                } else {
                    g.setColor(this.shadowColor);
                }

                g.fillRect(0, rowH * 2 + this.columnWidth + row * ImageFont.charHeight, this.screenWidth, ImageFont.charHeight);
                this.font.drawCentered(g, labelX, rowH * 2 + this.columnWidth + row * ImageFont.charHeight, this.font.strings[69 + row]);
                this.font.drawCentered(g, valueX, rowH * 2 + this.columnWidth + row * ImageFont.charHeight, "" + prefs.stats[this.blinkPhase2][row]);
            }

            g.setColor(this.lineColor);

            g.setClip(0, 0, this.screenWidth, screenHeight);
            // This page has six table lines, so its border extends one line further than the
            // summary page's.
            g.drawLine(0, rowH + this.columnWidth, 0, rowH * 2 + this.columnWidth + 6 * ImageFont.charHeight + 1);
            g.drawLine(this.screenWidth - 1, rowH + this.columnWidth, this.screenWidth - 1, rowH * 2 + this.columnWidth + 6 * ImageFont.charHeight + 1);
            g.drawLine(this.screenWidth >> 1, rowH * 2 + this.columnWidth, this.screenWidth >> 1, rowH * 2 + this.columnWidth + 6 * ImageFont.charHeight + 1);
            g.drawLine(0, rowH * 2 + this.columnWidth + 6 * ImageFont.charHeight + 1, this.screenWidth, rowH * 2 + this.columnWidth + 6 * ImageFont.charHeight + 1);

            drawSprite(g, images[1], spriteRects[12], this.screenWidth / 2 - ImageFont.stringWidth(this.font.strings[54 + this.blinkPhase2]) / 2 - 25 - spriteRects[12][3], rowH + this.columnWidth + 2);

            drawSprite(g, images[1], spriteRects[13], this.screenWidth - (this.screenWidth / 2 - ImageFont.stringWidth(this.font.strings[54 + this.blinkPhase2]) / 2) + 25, rowH + this.columnWidth + 2);
        }
    }

    /**
     * blinkPhase2 cycles through pages 0..3 and wraps at both ends. Pages 0..2 select a row of
     * prefs.stats and title string 54 + page, and page 3 is the career summary. Any other value
     * would index past the stats rows.
     */
    private void handleSidebarKey(int key) {
        if (this.cursorRow != 19) {
            if (key == 52 || this.lastKeyCode == 2) {
                if (this.blinkPhase2 == 0) {
                    this.blinkPhase2 = 3;
                } else {
                    this.blinkPhase2--;
                }
            } else if (key == 54 || this.lastKeyCode == 5) {
                if (this.blinkPhase2 == 3) {
                    this.blinkPhase2 = 0;
                } else {
                    this.blinkPhase2++;
                }
            }
        }
    }

    private void drawStateMenu(Graphics g) {
        paintBackground(g);
        if (prefs.gameType == 0) {
            drawText(g, game.font.strings[helpIdx], headerPadding);
            drawCenteredList(g, images[1], sideIds, headerPadding + rowHeight, menuIndex, 1);
        } else {
            drawText(g, game.font.strings[exitIdx], headerPadding);
            drawCenteredList(g, images[1], alternateMenuItems, headerPadding + rowHeight, menuIndex, 1);
        }
    }

    private void handlePrefsKey(int key) {
        if (key == 53 || lastKeyCode == 8) {
            if (menuIndex == 0) {
                // A quick game resumes with -1 in place of a career index.
                prefs.resumeGame(prefs.gameType == 0 ? -1 : prefs.careerIndex);
                // isPreparing is cleared before entering state 14 so the resumed game does not go
                // through the preparation phase.
                isPreparing = false;
                setState(14);
            } else if (prefs.gameType == 0) {
                prefs.quickGameInProgress = false;
                setState(20);
            } else {
                // Abandoning a career table stores state 4 for that table and clears the
                // in-progress flag, so the main menu's Career entry goes to state 19.
                prefs.careerTableStates[prefs.careerIndex] = 4;
                prefs.careerGameInProgress = false;
                setState(19);
            }
        } else if (key == 50 || lastKeyCode == 1) {
            if (--menuIndex < 0) {
                menuIndex = hiddenCmdIds.length - 1;
            }
        } else if (key == 56 || lastKeyCode == 6) {
            menuIndex = (menuIndex + 1) % hiddenCmdIds.length;
        }
    }

}

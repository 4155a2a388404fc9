package temp;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The per-seat arrays have six entries and are indexed by seat 0-5. Seat 4 is the seat whose chips
 * drive the action buttons and whose cards are always drawn through drawCard.
 */
public class TemplateCanvas extends Canvas implements CommandListener, Runnable {

    // ---- Etat principal du jeu ----

    public boolean running = false;
    private TemplatePrefClass prefs;
    private ImageFont font;
    private Vector commands;
    public int bottomOffset = 0;

    public int columnWidth;
    public int activeSeat;
    public int blinkPhase2 = 0;
    public int counter = 0;
    public int cursorRow;
    public int animFrame = 0;
    public int activeSeat2 = 0;
    public int itemIndex = 0;
    public boolean keyHeld = false;

    public int borderColor = 0x2A3371;
    public int lineColor   = 0x2A3371;
    public int textColor   = 0x1A2158;
    public int colorLight  = 0xA8B1F7;

    // ---- Boutons d'action ----

    public String currentButtonLabel;
    // 0-2 : boutons de base, 3-5 : libelles de remplacement
    public final String[] actionLabels = { "FOLD", "CALL", "RAISE", "CHECK", "ALL IN", "BET" };

    public boolean awaitingInput = false;
    public int frameCounter = 0;
    public int cardSpacing;
    public int buttonGap;
    public int dialogTop;

    // =========================================================
    // COORDONNEES DE LAYOUT (positions ecran)
    // =========================================================

    public int[] chipX = new int[6];

    // ---- Position des cartes communes ----

    public int[] communityX = new int[5];
    public int[] currentX = new int[6];

    // ---- Marqueurs de mise par siege ----

    public int[] seatMarkerX = new int[6];
    public int handCount;
    public int itemCount;
    public int[] boxY = new int[6];
    public int[] boxHeight = new int[6];
    public int[] rowX = new int[6];
    public int[] rowTextY = new int[6];
    public int[] currentY = new int[6];
    public int infoY;
    public int nextY;
    public int[] foldY = new int[6];
    public int[] foldButtonY = new int[6];
    public int[] nameX = new int[6];
    public int[] dealerX = new int[6];
    public int[] chipY = new int[6];
    public int[] cardY = new int[6];
    public int[] avatarY = new int[6];

    // ---- Zone tapis de jeu ----

    public int boardTop;
    public int boardHeight;
    public int buttonHeight;
    public int rowHeight = spriteRects[0][3];

    // ---- Dialogue de mise (RAISE) ----

    public boolean allInActive = false;
    public boolean dialogOpen = false;
    public int raiseStep = 1;
    public int betAmount = 0;
    public boolean keypadOpen = false;
    public int keypadCursor = 0;
    private Image[] images;
    private boolean isPreparing = true;
    private boolean confirmMode = false;
    public int screenWidth;
    public int screenHeight;

    // =========================================================
    // METHODES D'AFFICHAGE - APPELEES PAR drawCurrentScreen()
    // =========================================================

    // ---- Cartes des joueurs ----
    // Appele par: drawCurrentScreen()
    // Appelle: drawCard()
    // Cartes visibles si revelees (ou etat 11) hors etat 13, sinon dos de carte sauf au siege 4
    public final void drawSeatBets(Graphics g) {
        for (int i = 0; i < 6; i++) {
            if (prefs.players[i] == null)
                continue;
            if (prefs.players[i].firstCard != -1) {
                if ((prefs.cardsRevealed || prefs.state == 11) && prefs.state != 13) {
                    if (i >= 3) {
                        drawCard(g, prefs.players[i].firstCard,
                                rowX[i], avatarY[i] - 65, 0, 0);
                    } else {
                        drawCard(g, prefs.players[i].firstCard,
                                rowX[i], avatarY[i] + buttonHeight, 0, 0);
                    }
                } else if (i != 4) {
                    // The 15x25 clip shows only the card back at the top-left of images[6]. Anchor
                    // 20 is Graphics.TOP | Graphics.LEFT.
                    g.setClip(boxY[i], foldY[i], 15, 25);
                    g.drawImage(images[6], boxY[i], foldY[i], 20);
                } else {
                    // Seat 4's hidden card is drawn at the card-back position, with 1 as the last
                    // argument instead of 0.
                    drawCard(g, prefs.players[4].firstCard, boxY[4], foldY[4], 0, 1);
                }
            }
            if (prefs.players[i].secondCard != -1) {
                if ((prefs.cardsRevealed || prefs.state == 11) && prefs.state != 13) {
                    if (i >= 3) {
                        // The second card sits 28 px to the right of the first. Seats 3-5 draw
                        // cards 65 px above the avatar, and seats 0-2 draw them buttonHeight
                        // below.
                        drawCard(g, prefs.players[i].secondCard,
                                rowX[i] + 28, avatarY[i] - 65, 0, 0);
                    } else {
                        drawCard(g, prefs.players[i].secondCard,
                                rowX[i] + 28, avatarY[i] + buttonHeight, 0, 0);
                    }
                } else if (i != 4) {
                    // boxHeight and foldButtonY are used here as the x and y of the second card
                    // back, as boxY and foldY are for the first.
                    g.setClip(boxHeight[i], foldButtonY[i], 15, 25);
                    g.drawImage(images[6], boxHeight[i],
                            foldButtonY[i], 20);
                } else {
                    drawCard(g, prefs.players[4].secondCard, boxHeight[4], foldButtonY[4], 0, 1);
                }
            }
        }
    }

    // ---- Jetons de siege ----
    // Appele par: drawCurrentScreen()
    // Appelle: drawNumber()
    public final void drawSeatMarkers(Graphics g) {
        // While bets are collected, markers are drawn without amounts and only when currentBet >
        // 0.
        if (prefs.collectingBets) {
            if (prefs.currentBet > 0) {
                for (int i = 0; i < 6; i++) {
                    if (prefs.players[i] != null)
                        if (prefs.seatBets[i] != 0) {
                            // The 18x15 clip shows one chip from the top-left of images[7].
                            g.setClip(currentX[i], rowTextY[i], 18, 15);
                            g.drawImage(images[7], currentX[i], rowTextY[i], 20);
                        }
                }
            }
        } else {
            for (int i = 0; i < 6; i++) {
                if (prefs.players[i] != null)
                    if (prefs.seatBets[i] != 0) {
                        g.setClip(seatMarkerX[i], currentY[i], 18, 15);
                        g.drawImage(images[7], seatMarkerX[i], currentY[i], 20);
                        if (i < 3) {
                            // Amounts for seats 0-2 go below and right of the chip. Amounts for
                            // seats 3-5 go 9 px above it.
                            drawNumber(g, seatMarkerX[i] + 18,
                                    currentY[i] + 15,
                                    prefs.seatBets[i], 2, 0);
                        } else {
                            drawNumber(g, seatMarkerX[i],
                                    currentY[i] - 9,
                                    prefs.seatBets[i], 0, 0);
                        }
                    }
            }
        }
    }

    // ---- Cartes communes ----
    // Appele par: drawCurrentScreen()
    // Appelle: drawCard()
    public final void drawBoardCards(Graphics g) {
        for (int i = 0; i < 5; i++) {
            // A negative entry means that board card is not dealt yet. Cards are placed 32 px
            // above the board's vertical middle.
            if (prefs.boardCards[i] >= 0) {
                drawCard(g, prefs.boardCards[i], communityX[i],
                        boardTop + boardHeight / 2 - 32,
                        prefs.boardCardModes[i], 0);
            }
        }
    }

    // ---- Zone du pot ----
    // Appele par: drawCurrentScreen()
    // Appelle: drawNumber()
    public final void drawPot(Graphics g) {
        if (prefs.potAnimating) {
            // Three chips offset by (0,0), (5,0) and (3,4) form a small stack. While animating,
            // the stack is drawn at handCount/infoY.
            g.setClip(handCount, infoY, 18, 15);
            g.drawImage(images[7], handCount, infoY, 20);
            g.setClip(handCount + 5, infoY, 18, 15);
            g.drawImage(images[7], handCount + 5, infoY, 20);
            g.setClip(handCount + 3, infoY + 4, 18, 15);
            g.drawImage(images[7], handCount + 3, infoY + 4, 20);
        }
        // The pot stack is hidden during animation except at step 0.
        if (prefs.pot > 0
                && (!prefs.potAnimating || prefs.potAnimStep == 0)) {
            g.setClip(itemCount, nextY, 18, 15);
            g.drawImage(images[7], itemCount, nextY, 20);
            g.setClip(itemCount + 5, nextY, 18, 15);
            g.drawImage(images[7], itemCount + 5, nextY, 20);
            g.setClip(itemCount + 3, nextY + 4, 18, 15);
            g.drawImage(images[7], itemCount + 3, nextY + 4, 20);
            // The label sits one line above the board middle and the amount at the middle, both 25
            // px left of the pot chips.
            font.drawString(g, itemCount - 25,
                    boardTop + boardHeight / 2 - ImageFont.lineHeight, "POT :");
            drawNumber(g, itemCount - 25,
                    boardTop + boardHeight / 2, prefs.pot, 0, 0);
        }
    }

    // ---- Informations du tournoi ----
    // Appele par: drawCurrentScreen()
    // Appelle: drawHeaderBar()
    public final void drawInfoLines(Graphics g) {
        // A five-row block is centred above bottomOffset, and row 2 is left empty. For example,
        // screenHeight 320, rowHeight 20 and bottomOffset 20 give a top of (320-100-20)/2 = 100,
        // so rows are drawn at 100, 120, 160 and 180.
        drawHeaderBar(g, new StringBuffer().append(font.texts[93]).append(" : ").append(prefs.blindBase * prefs.blindMultiplier).toString(),
                (screenHeight - 5 * rowHeight - bottomOffset) / 2,
                screenWidth, 1);
        // Integer division truncates, and blindBase * blindMultiplier must be non-zero or this
        // throws ArithmeticException.
        drawHeaderBar(g,
                new StringBuffer().append(font.texts[94]).append(" : ").append(prefs.chipValue * prefs.stakes[prefs.tableSettings[prefs.tableIndex][3]] / (prefs.blindBase * prefs.blindMultiplier)).toString(),
                (screenHeight - 5 * rowHeight - bottomOffset) / 2 + rowHeight,
                screenWidth, 1);
        drawHeaderBar(g,
                new StringBuffer().append(font.texts[51]).append(" : ").append(prefs.blindLevels[prefs.blindLevel + prefs.tableSettings[prefs.tableIndex][1]][0]).append("-").append(prefs.blindLevels[prefs.blindLevel + prefs.tableSettings[prefs.tableIndex][1]][1]).toString(),
                (screenHeight - 5 * rowHeight - bottomOffset) / 2 + 3 * rowHeight,
                screenWidth, 1);
        // This reads the row after the current blind level, so blindLevels needs an entry at
        // blindLevel + offset + 1. Seconds are shown as whole minutes, so 150 s shows as 2 MIN.
        drawHeaderBar(g,
                new StringBuffer().append(font.texts[95]).append(" ").append(prefs.levelSeconds / 60).append(" MIN ").append(prefs.blindLevels[1 + prefs.blindLevel + prefs.tableSettings[prefs.tableIndex][1]][0]).append("-").append(prefs.blindLevels[1 + prefs.blindLevel + prefs.tableSettings[prefs.tableIndex][1]][1]).toString(),
                (screenHeight - 5 * rowHeight - bottomOffset) / 2 + 4 * rowHeight,
                screenWidth, 1);
    }

    // ---- Jeton dealer ----
    // Appele par: drawCurrentScreen()
    public final void drawDealerButton(Graphics g) {
        // Seats 0-2 use dealerX/cardY, and seat 4 uses its bet marker position. Seats 3 and 5 fall
        // through to nameX/chipY.
        if (prefs.dealerSeat < 3) {
            g.setClip(dealerX[prefs.dealerSeat] + 15 + 1, cardY[prefs.dealerSeat], 15, 15);
            // The clip starts 18 px right of the drawn image, so only columns 18 to 32 of
            // images[7] show. For example, with dealerX = 100 the clip x is 116 and the image x is
            // 98.
            g.drawImage(images[7],
                    dealerX[prefs.dealerSeat] + 15 + 1 - 18,
                    cardY[prefs.dealerSeat], 20);
        } else if (prefs.dealerSeat == 4) {
            g.setClip(seatMarkerX[prefs.dealerSeat] + 30 - 1, currentY[prefs.dealerSeat], 15, 15);
            g.drawImage(images[7],
                    seatMarkerX[prefs.dealerSeat] + 30 - 1 - 18,
                    currentY[prefs.dealerSeat], 20);
        } else {
            g.setClip(nameX[prefs.dealerSeat] - 15 - 1, chipY[prefs.dealerSeat] + 12, 15, 15);
            g.drawImage(images[7],
                    nameX[prefs.dealerSeat] - 15 - 1 - 18,
                    chipY[prefs.dealerSeat] + 12, 20);
        }
    }

    // ---- Dialogue de mise RAISE / BET ----
    // Appele par: drawCurrentScreen() si prefs.playerTurn == true
    // Dialogue de mise avec clavier numerique, ou boutons FOLD / CALL / RAISE
    // Appelle: font.drawString(), font.drawCentered()
    public final void drawRaiseDialog(Graphics g) {
        if (dialogOpen) {
            // Boutons du dialogue, le bouton selectionne clignote
            columnWidth = (screenWidth - 3
                    * images[31].getWidth() / 2 - 21
                    - ImageFont.stringWidth(font.texts[97])) / 2;
            // Both flags are reset per cell so only the cell at raiseStep uses the highlighted
            // sprite row and the blink offset.
            blinkPhase2 = 0;
            counter = 0;
            for (int i = 0; i < 4; i++) {
                if (raiseStep == i) {
                    counter = 1;
                    // The blink period is 1200 ms. The phase is 1 for remainders 0-600 and 0 for
                    // 601-1199. The forms used at 417 and 349 give the same split.
                    blinkPhase2 = System.currentTimeMillis() % 1200L <= 600L ? 1 : 0;
                } else {
                    counter = 0;
                    blinkPhase2 = 0;
                }

                // The OK cell is only 21 px wide. It uses row 5 when selected, with a 21 px blink
                // shift, and row 4 otherwise.
                if (i == 3) {
                    g.setClip(columnWidth + i
                            * images[31].getWidth() / 2
                            + ImageFont.stringWidth(font.texts[97]),
                            dialogTop + 2 * buttonGap,
                            21, images[31].getHeight() / 6);
                    if (raiseStep == 3) {
                        g.drawImage(images[31],
                                columnWidth + ImageFont.stringWidth(font.texts[97])
                                + i * images[31].getWidth() / 2
                                - blinkPhase2 * 21,
                                dialogTop + 2 * buttonGap
                                - 5 * images[31].getHeight() / 6, 20);
                    } else {
                        g.drawImage(images[31],
                                columnWidth + ImageFont.stringWidth(font.texts[97])
                                + (i - 1)
                                * images[31].getWidth() / 2,
                                dialogTop + 2 * buttonGap
                                - 4 * images[31].getHeight() / 6, 20);
                    }
                } else {
                    g.setClip(columnWidth + i
                            * images[31].getWidth() / 2
                            + ImageFont.stringWidth(font.texts[97]),
                            dialogTop + 2 * buttonGap,
                            images[31].getWidth() / 2,
                            images[31].getHeight() / 6);
                    // images[31] is a sheet of half-width columns and sixth-height rows.
                    // Unselected cells show row 4, the selected cell shows row 3, and the blink
                    // shifts one column left.
                    g.drawImage(images[31],
                            columnWidth + ImageFont.stringWidth(font.texts[97])
                            + (i - blinkPhase2)
                            * images[31].getWidth() / 2,
                            dialogTop + 2 * buttonGap
                            - (4 - counter) * images[31].getHeight() / 6, 20);
                }
            }
            font.drawString(g, columnWidth,
                    dialogTop + 2 * buttonGap - 1,
                    font.texts[97]);
            font.drawCentered(g,
                    columnWidth + ImageFont.stringWidth(font.texts[97])
                    + images[31].getWidth() / 4,
                    dialogTop + 2 * buttonGap - 1,
                    new StringBuffer().append("$").append(betAmount).toString());
            font.drawCentered(g,
                    columnWidth + ImageFont.stringWidth(font.texts[97])
                    + 3 * images[31].getWidth() / 4,
                    dialogTop + 2 * buttonGap - 1,
                    actionLabels[4]);
            font.drawCentered(g,
                    columnWidth + ImageFont.stringWidth(font.texts[97])
                    + 5 * images[31].getWidth() / 4,
                    dialogTop + 2 * buttonGap - 1, font.texts[98]);
            // The OK label is centred 10 px into the 21 px cell that starts at 3/2 sprite width.
            font.drawCentered(g,
                    columnWidth + ImageFont.stringWidth(font.texts[97])
                    + 6 * images[31].getWidth() / 4 + 10,
                    dialogTop + 2 * buttonGap - 1, "OK");
            if (keypadOpen) {
                // The clip is widened to the whole screen because the button loop left it set to
                // one cell.
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(images[32],
                        columnWidth + images[31].getWidth() / 4
                        + ImageFont.stringWidth(font.texts[97])
                        - images[32].getWidth() / 2,
                        dialogTop + 2 * buttonGap - images[32].getHeight(), 20);
                g.setColor(System.currentTimeMillis() % 1200L > 600L ? 0xA8B1F7 : 0x5E83A9);
                // The keypad is 3 columns by 4 rows of 20x15 cells. Cursor 7 is column 7 % 3 = 1,
                // row 7 / 3 = 2.
                g.fillRect(columnWidth + images[31].getWidth() / 4
                        + ImageFont.stringWidth(font.texts[97])
                        - images[32].getWidth() / 2 + keypadCursor % 3
                        * 20,
                        dialogTop + 2 * buttonGap - images[32].getHeight()
                        + keypadCursor / 3 * 15,
                        20, 15);
                // Cells 0-8 show digits 1-9, and cells 9, 10 and 11 show C, 0 and OK.
                for (int i = 0; i < 12; i++) {
                    if (i == 9) {
                        font.drawCentered(g,
                                columnWidth + images[31].getWidth() / 4
                                + ImageFont.stringWidth(font.texts[97])
                                - images[32].getWidth() / 2 + i % 3
                                * 20 + 10,
                                dialogTop + 2 * buttonGap - images[32].getHeight()
                                + i / 3 * 15 + 1,
                                "C");
                    } else if (i == 11) {
                        font.drawCentered(g,
                                columnWidth + images[31].getWidth() / 4
                                + ImageFont.stringWidth(font.texts[97])
                                - images[32].getWidth() / 2 + i % 3
                                * 20 + 10,
                                dialogTop + 2 * buttonGap - images[32].getHeight()
                                + i / 3 * 15 + 1,
                                "OK");
                    } else if (i == 10) {
                        font.drawCentered(g,
                                columnWidth + images[31].getWidth() / 4
                                + ImageFont.stringWidth(font.texts[97])
                                - images[32].getWidth() / 2 + i % 3
                                * 20 + 10,
                                dialogTop + 2 * buttonGap - images[32].getHeight()
                                + i / 3 * 15 + 1,
                                "0");
                    } else {
                        font.drawCentered(g,
                                columnWidth + images[31].getWidth() / 4
                                + ImageFont.stringWidth(font.texts[97])
                                - images[32].getWidth() / 2 + i % 3
                                * 20 + 10,
                                dialogTop + 2 * buttonGap - images[32].getHeight()
                                + i / 3 * 15 + 1,
                                new StringBuffer().append("").append(i + 1).toString());
                    }
                }
                return;
            }
        } else {
            for (int i = 0; i < 3; i++) {
                // The third button is hidden when seat 4's chips plus its current bet are below
                // currentBet.
                if (i != 2 || prefs.players[4].chips + prefs.seatBets[4] >= prefs.currentBet) {
                    // Free width is split into four equal gaps. For example, width 240 and sprite
                    // 80 leave 120 px, so buttons start at 30, 100 and 170, each 40 wide.
                    g.setClip((screenWidth - 3
                            * images[31].getWidth() / 2)
                            * (i + 1) / 4 + i
                            * images[31].getWidth() / 2,
                            dialogTop + 2 * buttonGap,
                            images[31].getWidth() / 2,
                            images[31].getHeight() / 6);
                    if (i != raiseStep) {
                        g.drawImage(images[31],
                                (screenWidth - 3
                                * images[31].getWidth() / 2)
                                * (i + 1) / 4 + i
                                * images[31].getWidth() / 2,
                                dialogTop + 2 * buttonGap
                                - images[31].getHeight() * 4 / 6, 20);
                    } else {
                        blinkPhase2 = System.currentTimeMillis() % 1200L > 600L ? 0 : 1;
                        // The selected button shows sprite row i instead of row 4, with the same
                        // one-column blink shift.
                        g.drawImage(images[31],
                                (screenWidth - 3
                                * images[31].getWidth() / 2)
                                * (i + 1) / 4 + (i - blinkPhase2)
                                * images[31].getWidth() / 2,
                                dialogTop + 2 * buttonGap
                                - images[31].getHeight() * i / 6, 20);
                    }
                    // The third button reads BET when nothing is bet yet and ALL IN otherwise,
                    // only if canBet holds and hasBet does not. The second reads ALL IN when
                    // calling would take all of seat 4's chips, else CHECK when canCheck holds.
                    currentButtonLabel = actionLabels[i];
                    if (i == 2 && prefs.canBet(prefs.players[4])
                            && !prefs.hasBet(prefs.players[4])) {
                        if (prefs.currentBet == 0) {
                            currentButtonLabel = actionLabels[5];
                        } else {
                            currentButtonLabel = actionLabels[4];
                        }
                    } else if (i == 1) {
                        if (prefs.players[4].chips + prefs.seatBets[4] <= prefs.currentBet) {
                            currentButtonLabel = actionLabels[4];
                        } else if (prefs.canCheck(prefs.players[4])) {
                            currentButtonLabel = actionLabels[3];
                        }
                    }
                    font.drawCentered(g, (screenWidth - 3
                            * images[31].getWidth() / 2)
                            * (i + 1) / 4 + (i * 2 + 1) * images[31].getWidth() / 4,
                            dialogTop + 2 * buttonGap - 1,
                            currentButtonLabel);
                }
            }
        }
    }

    // ---- Methode principale de rendu ----
    // L'ordre de dessin des cartes et des mises depend de l'etat de la partie
    private void drawCurrentScreen(Graphics g) {
        drawBackground2(g);
        drawSplash(g);
        drawDealerButton(g);
        // The precedence is (state != 11 && !cardsRevealed) || at most one active player. Normally
        // hole cards are drawn first and chip markers cover them. At a showdown with two or more
        // players, the cards are drawn last so they sit on top.
        if (prefs.state != 11 && !prefs.cardsRevealed
                || prefs.activePlayers.size() <= 1) {
            drawSeatBets(g);
            drawEntries(g);
            drawSeatMarkers(g);
        } else {
            drawEntries(g);
            drawSeatMarkers(g);
            drawSeatBets(g);
        }
        drawBoardCards(g);
        drawPot(g);
        if (prefs.playerTurn) {
            drawRaiseDialog(g);
        }
        // Only one overlay is drawn, checked in this order. Info lines appear only while keyHeld
        // is true in gameMode 1.
        if (confirmMode) {
            drawHeader(g, 19);
        } else if (isPreparing) {
            drawActionButtons(g);
        } else if (keyHeld && prefs.gameMode == 1) {
            drawInfoLines(g);
        }
    }

    // ---- Gestion du relachement de touche ----
    public void keyReleased(int key) {
        // Clearing this hides the info lines on the next repaint.
        keyHeld = false;
    }

}

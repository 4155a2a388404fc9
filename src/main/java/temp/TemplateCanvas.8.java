package temp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class TemplateCanvas
extends Canvas
implements CommandListener, Runnable {
    public int screenWidth;
    public int screenHeight;
    public int seatRadius;
    public int itemIndex = 0;
    public long lastToggleTime;
    public boolean awaitingInput = false;
    private TemplatePrefClass game;
    public int counter = 0;
    public int borderColor = 2765681;
    public int lineColor = 2765681;
    public int colorWhite = 16777215;
    public int shadowColor = 13158600;
    public int buttonColor = 16634664;
    public int bgColor = 16523291;
    public int colorSilver = 11055607;
    public int accentColor = 16440794;
    public int bandColor = 14061161;
    public int textColor = 1712472;
    public int colorBackground = 11055607;
    public int accentColor2 = 1187447;
    public int colorLight = 11055607;
    public int[] chipColors = new int[] {14407168, 15986751, 15925200, 12631808, 8883456};
    public String statusText;
    public int blinkPhase = 0;
    public int dealerSeat;
    public int[] particleOffset = new int[30];
    public int[] particleY = new int[30];
    public int[] particleColor = new int[30];
    public int[] communityX = new int[5];
    public int[] spacingX = new int[5];
    public int[] currentX = new int[6];
    public int handCount;
    public int itemCount;
    public int[] rowX = new int[6];
    public int[] currentY = new int[6];
    public int infoY;
    public int nextY;
    public int[] avatarY = new int[6];
    private Image[] images;
    private boolean isPreparing = true;

    // Slides the seat markers toward their targets; once all have arrived, deals the next street.
    public final void stepAnimations() {
        game.animating = false;
        for (int i = 0; i < game.commands.length; ++i) {
            // The test is on game.pending, not on seat i. When pending is zero or less, no seat
            // moves, animating stays false, and the next street is dealt in this same call.
            if (game.pending <= 0) continue;
            if (currentX[i] + 80 < itemCount) {
                game.animating = true;
                currentX[i] += 80;
            } else {
                currentX[i] = itemCount;
            }
            if (currentY[i] < nextY) {
                // Seats 3 and up jump straight down to nextY. Only seats 0 to 2 step down by 25.
                if (i > 2) {
                    currentY[i] = nextY;
                } else {
                    game.animating = true;
                    currentY[i] += 25;
                }
            } else {
                if (currentY[i] <= nextY) continue;
                // For upward moves it is the other way round: seats 0 to 2 jump, and only seats 3
                // and up step up by 25.
                if (i < 3) {
                    currentY[i] = nextY;
                } else {
                    game.animating = true;
                    currentY[i] -= 25;
                }
            }
        }
        // Dealing waits until a whole tick passes with no marker moving. The 400 ms pause after it
        // runs only on that final tick.
        if (game.animating) return;
        {
            this.repaint();
            if (game.phase == 5) {
                game.dealFlop();
            } else if (game.phase == 7) {
                game.dealTurn();
            } else if (game.phase == 9) {
                game.dealRiver();
            } else if (game.phase == 11) {
                game.showdown();
            } else if (game.phase == 13) {
                game.endHand();
            }
        }
        try {
            Thread.sleep(400L);
        }
        catch (Exception exception) {
        }
    }

    public final void collectBets() {
        game.chipsMoving = false;
        try {
            // seatBets holds the seats for the current pot as a string of single-digit seat
            // numbers, or "-1". The chip marker is moved only when exactly one seat is listed.
            if (!game.seatBets[game.seatIndex].equals("-1") && game.seatBets[game.seatIndex].length() < 2) {
                if (this.handCount - 80 > this.rowX[Integer.parseInt(game.seatBets[game.seatIndex])]) {
                    this.handCount-=80;
                    game.chipsMoving = true;
                } else {
                    this.handCount = this.rowX[Integer.parseInt(game.seatBets[game.seatIndex])];
                }
                // Seats 3 and up lie at a larger y than the marker and are reached by moving down.
                // Lower seats are reached by moving up.
                if (Integer.parseInt(game.seatBets[game.seatIndex]) > 2) {
                    if (this.infoY + 25 < this.avatarY[Integer.parseInt(game.seatBets[game.seatIndex])]) {
                        this.infoY+=25;
                        game.chipsMoving = true;
                    } else {
                        this.infoY = this.avatarY[Integer.parseInt(game.seatBets[game.seatIndex])];
                    }
                } else if (this.infoY - 25 > this.avatarY[Integer.parseInt(game.seatBets[game.seatIndex])]) {
                    this.infoY-=25;
                    game.chipsMoving = true;
                } else {
                    this.infoY = this.avatarY[Integer.parseInt(game.seatBets[game.seatIndex])];
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        if (!game.chipsMoving) {
            // split this pot evenly between the seats listed for it
            this.dealerSeat = game.seatPot[game.seatIndex] / game.seatBets[game.seatIndex].length();
            for (int i = 0; i < game.seatBets[game.seatIndex].length(); ++i) {
                game.commands[Integer.parseInt(game.seatBets[game.seatIndex].substring(i, i + 1))].chips+=this.dealerSeat;
                game.pot-=this.dealerSeat;
            }
            game.seatPot[game.seatIndex] = 0;
            // Pots are paid from the highest seatIndex down to 0. Setting chipsMoving keeps the
            // phase handler calling this method until pot 0 is paid.
            if (game.seatIndex != 0) {
                game.seatIndex--;
                game.chipsMoving = true;
            }
            try {
                this.repaint();
                // This pause keeps each payout on screen for 2 s before the next pot is handled.
                Thread.sleep(2000L);
            }
            catch (Exception exception) {}
            this.copyOffsets();
        }
    }

    /**
     * This slides the first three board slots 80 px per tick toward spacingX. Once a slot arrives,
     * a positive seatState counts up to 5 and then drops to 0. A state of 1 therefore takes five
     * more ticks, and a state of 0 stays 0.
     */
    public final void animateSeats() {
        int i = 0;
        while (i < 3) {
            if (this.communityX[i] == this.spacingX[i]) {
                if (game.seatState[i] == 5) {
                    game.seatState[i] = 0;
                } else if (game.seatState[i] > 0) {
                    game.seatState[i] = game.seatState[i] + 1;
                }
                // The flop is finished only when all three slots have reached state 0.
                if (game.seatState[2] == 0 && game.seatState[0] == 0 && game.seatState[1] == 0) {
                    game.flopPending = false;
                }
            } else if (this.communityX[i] + 80 < this.spacingX[i]) {
                this.communityX[i] = this.communityX[i] + 80;
            } else {
                this.communityX[i] = this.spacingX[i];
            }
            ++i;
        }
    }

    /**
     * This works like animateSeats for slot 3 only, and clears turnPending.
     */
    public final void animateFourthSeat() {
        if (this.communityX[3] == this.spacingX[3]) {
            if (game.seatState[3] == 5) {
                game.seatState[3] = 0;
            } else if (game.seatState[3] > 0) {
                game.seatState[3] = game.seatState[3] + 1;
            }
            if (game.seatState[3] == 0) {
                game.turnPending = false;
            }
            return;
        }
        if (this.communityX[3] + 80 < this.spacingX[3]) {
            this.communityX[3] = this.communityX[3] + 80;
        } else {
            this.communityX[3] = this.spacingX[3];
        }
    }

    /**
     * This works like animateSeats for slot 4 only, and clears riverPending.
     */
    public final void animateFifthSeat() {
        if (this.communityX[4] == this.spacingX[4]) {
            if (game.seatState[4] == 5) {
                game.seatState[4] = 0;
            } else if (game.seatState[4] > 0) {
                game.seatState[4] = game.seatState[4] + 1;
            }
            if (game.seatState[4] == 0) {
                game.riverPending = false;
            }
            return;
        }
        if (this.communityX[4] + 80 < this.spacingX[4]) {
            this.communityX[4] = this.communityX[4] + 80;
        } else {
            this.communityX[4] = this.spacingX[4];
        }
    }

    /**
     * This runs one step of the hand's phase machine. The order is 0 → 1 → 2 → 3 → 12 → betting 4.
     * After that come street 5 and betting 6, street 7 and betting 8, street 9 and betting 10,
     * then payout 11. Phase 13 ends a hand with one player left. The sleeps pace play on the
     * calling thread, and any exception ends the step silently.
     */
    public final void advanceGameState() {
        try {
            if (game.phase == 0) {
                this.awaitingInput = false;
                game.postBlind(1);
                game.shuffleDeck();
                System.out.println("/********************** Nouvelle main ******************************/");
                Thread.sleep(150L);
                game.phase = 1;
                game.dealHoleCards();
            } else if (game.phase == 1) {
                Thread.sleep(450L);
                game.phase = 2;
                game.setupFlop();
            } else if (game.phase == 2) {
                Thread.sleep(450L);
                game.phase = 3;
                game.setupTurn();
            } else if (game.phase == 3) {
                Thread.sleep(450L);
                game.phase = 12;
                this.initPositions();
                game.setupRiver();
            } else if (game.phase == 12) {
                if (game.gameOver) {
                    this.updatePositions();
                    return;
                }
                // Preflop betting starts only once bets reaches twice playerCount. Until then,
                // setupRiver is called again on each step.
                if (game.bets == game.playerCount * 2) {
                    Thread.sleep(1000L);
                    game.raisePending = true;
                    game.setPlayers(game.playerCount == 2 ? 1 : 2);
                    for (int i = 0; i < game.acted.length; ++i) {
                        game.acted[i] = false;
                    }
                    game.phase = 4;
                    game.startBetting();
                } else {
                    game.setupRiver();
                }
            } else if (game.phase == 4 || game.phase == 6 || game.phase == 8 || game.phase == 10) {
                if (game.actionNeeded) {
                    this.awaitingInput = true;
                    // If only one player is left, the remaining streets are skipped and the hand
                    // goes straight to phase 13.
                    if (game.survivors.size() == 1) {
                        game.phase = 13;
                        this.copyTargets();
                        this.copyOffsets();
                        for (int i = 0; i < game.acted.length; ++i) {
                            game.acted[i] = false;
                        }
                        game.animating = true;
                    } else if (game.raisePending) {
                        game.startBetting();
                        // The round is closed here only when there is no side pot and no one is
                        // being waited on.
                        if (!game.sidePot && !game.waitingOn) {
                            game.resetRound();
                            if (game.raisePending) {
                                game.advanceBetting();
                            } else {
                                this.endBettingRound();
                            }
                        }
                    } else {
                        this.endBettingRound();
                    }
                } else if (game.waitingOn) {
                    this.awaitingInput = true;
                }
                if (System.currentTimeMillis() - this.lastToggleTime > 250L) {
                    this.lastToggleTime = System.currentTimeMillis();
                    // This flips blinkPhase between 0 and 1, at most once every 250 ms.
                    this.blinkPhase = Math.abs(this.blinkPhase - 1);
                }
            } else if (game.phase == 5) {
                this.awaitingInput = false;
                if (game.animating) {
                    this.stepAnimations();
                } else if (game.flopPending) {
                    this.animateSeats();
                } else {
                    System.out.println(" - FLOP : [ " + game.cardName(game.board[0]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[0])] + " " + game.cardName(game.board[1]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[1])] + " " + game.cardName(game.board[2]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[2])] + " ]");
                    Thread.sleep(1000L);
                    for (int i = 0; i < game.acted.length; ++i) {
                        game.acted[i] = false;
                    }
                    game.resetRound();
                    // If allChecked is set after resetRound, the betting phase is skipped and the
                    // next street is dealt at once.
                    if (!game.allChecked) {
                        game.phase = 6;
                        game.startPhase();
                    } else {
                        game.phase = 7;
                        game.dealTurn();
                    }
                }
            } else if (game.phase == 7) {
                this.awaitingInput = false;
                if (game.animating) {
                    this.stepAnimations();
                } else if (game.turnPending) {
                    this.animateFourthSeat();
                } else {
                    System.out.println(" - TURN : [ " + game.cardName(game.board[0]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[0])] + " " + game.cardName(game.board[1]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[1])] + " " + game.cardName(game.board[2]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[2])] + " ]" + " [ " + game.cardName(game.board[3]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[3])] + " ]");
                    Thread.sleep(1000L);
                    for (int i = 0; i < game.acted.length; ++i) {
                        game.acted[i] = false;
                    }
                    game.resetRound();
                    if (!game.allChecked) {
                        game.phase = 8;
                        game.startPhase();
                    } else {
                        game.phase = 9;
                        game.dealRiver();
                    }
                }
            } else if (game.phase == 9) {
                this.awaitingInput = false;
                if (game.animating) {
                    this.stepAnimations();
                } else if (game.riverPending) {
                    this.animateFifthSeat();
                } else {
                    System.out.println(" - RIVER : [ " + game.cardName(game.board[0]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[0])] + " " + game.cardName(game.board[1]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[1])] + " " + game.cardName(game.board[2]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[2])] + " ]" + " [ " + game.cardName(game.board[3]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[3])] + " ]" + " [ " + game.cardName(game.board[4]) + game.suitNames[TemplatePrefClass.suitIndex(game.board[4])] + " ]");
                    Thread.sleep(1000L);
                    for (int i = 0; i < game.acted.length; ++i) {
                        game.acted[i] = false;
                    }
                    game.resetRound();
                    if (!game.allChecked) {
                        game.phase = 10;
                        game.startPhase();
                    } else {
                        game.phase = 11;
                        game.settle();
                        this.copyOffsets();
                        game.animating = true;
                    }
                }
            } else if (game.phase == 11) {
                this.awaitingInput = false;
                if (game.animating) {
                    this.stepAnimations();
                } else if (game.chipsMoving) {
                    this.collectBets();
                } else {
                    Thread.sleep(1000L);
                    game.clearTable();
                    for (int i = 0; i < game.acted.length; ++i) {
                        game.acted[i] = false;
                    }
                    game.allChecked = false;
                    // An empty slot 4 in commands ends the session. The win is counted under the
                    // current dealer and playerCount.
                    if (game.commands[4] == null) {
                        this.isPreparing = true;
                        game.winCounts[game.dealer][game.playerCount]++;
                        if (game.modeFlag == 0) {
                            game.continueGame = false;
                        } else {
                            game.continueTable = false;
                        }
                        game.updateSeats();
                        this.setState(21);
                        return;
                    }
                    // In mode 0 the session ends when one player or fewer is left. In other modes
                    // it ends only when, in addition, maxRounds is 1. Otherwise the dealer rotates
                    // and a new hand starts.
                    if (game.modeFlag == 0) {
                        if (game.playerCount <= 1) {
                            this.isPreparing = true;
                            game.continueGame = false;
                            game.winCounts[game.dealer][0]++;
                            game.updateSeats();
                            this.setState(21);
                            return;
                        }
                        game.phase = 0;
                        game.nextHand();
                    } else {
                        if (game.playerCount <= 1 && game.maxRounds == 1) {
                            this.isPreparing = true;
                            game.continueTable = false;
                            game.updateSeats();
                            this.setState(21);
                            return;
                        }
                        game.rotateDealer();
                        game.phase = 0;
                        game.nextHand();
                    }
                }
            } else if (game.phase == 13) {
                this.awaitingInput = false;
                if (game.seatBets[0] == "-1") {
                    game.settle();
                }
                if (game.animating) {
                    this.stepAnimations();
                } else if (game.chipsMoving) {
                    this.collectBets();
                } else {
                    Thread.sleep(500L);
                    for (int i = 0; i < game.acted.length; ++i) {
                        game.acted[i] = false;
                    }
                    game.allChecked = false;
                    game.phase = 0;
                    game.nextHand();
                }
            }
        }
        catch (Exception exception) {
        }
    }

    public final void endBettingRound() {
        this.awaitingInput = false;
        System.out.println("fin du tour de mise");
        // Targets are copied before the survivor check, so both the early finish and a normal
        // street use them.
        this.copyTargets();
        if (game.survivors.size() == 1) {
            game.phase = 13;
            game.settle();
            this.copyTargets();
            this.copyOffsets();
            for (int i = 0; i < game.acted.length; ++i) {
                game.acted[i] = false;
            }
            game.animating = true;
            return;
        }
        // Each betting phase moves on to the street that follows it: 4→5, 6→7, 8→9, 10→11.
        if (game.phase == 4) {
            game.phase = 5;
            this.initValues();
        } else if (game.phase == 6) {
            game.phase = 7;
        } else if (game.phase == 8) {
            game.phase = 9;
        } else if (game.phase == 10) {
            game.phase = 11;
            this.copyOffsets();
        }
        // acted is cleared before the next street is dealt, so every player acts again.
        for (int i = 0; i < game.acted.length; ++i) {
            game.acted[i] = false;
        }
        if (game.phase == 5) {
            game.dealFlop();
        } else if (game.phase == 7) {
            game.dealTurn();
        } else if (game.phase == 9) {
            game.dealRiver();
        } else if (game.phase == 11) {
            // Phase 11 deals nothing. It only starts the marker animation that comes before the
            // payout.
            game.animating = true;
        }
    }

    /**
     * Each of the 30 particles moves 1 px right per tick. Once it passes screenWidth + 10, it is
     * reset to x between -9 and 0, a new random row and a color from chipColors.
     */
    public final void updateParticles() {
        for (int i = 0; i < this.particleOffset.length; ++i) {
            if (this.particleOffset[i] > this.screenWidth + 10) {
                this.particleOffset[i] = -(Math.abs(game.random.nextInt()) % 10);
                // screenHeight must be larger than the height of images[24]. If the two are equal,
                // the modulo divides by zero.
                this.particleY[i] = Math.abs(game.random.nextInt()) % (this.screenHeight - this.images[24].getHeight());
                this.particleColor[i] = this.chipColors[Math.abs(game.random.nextInt()) % this.chipColors.length];
                continue;
            }
            this.particleOffset[i] = this.particleOffset[i] + 1;
        }
    }

}

package temp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TemplateCanvas extends Canvas implements CommandListener, Runnable {

    public  boolean statusFlag   = false;
    private TemplatePrefClass pr;
    private ImageFont         finf;
    public  int     offset2      = 0;
    public  int     bottomBarY;
    public  int     auxValue;
    public  int     curCol       = 0;
    public  int     row          = 0;
    public  int     colIndex     = 0;
    public  int     auxIndex     = 0;

    public  int     cOut         = 2765681;
    public  int     cWht         = 16777215;
    public  int     cBR          = 13158600;
    public  int     cBtnTxt      = 16634664;
    public  int     cBg          = 16523291;
    public  int     cSil         = 11055607;
    public  int     cFrm         = 16440794;
    public int cHighlight = 14061161;
    public  int     cFont        = 2765681;
    public  int     cLgt         = 11055607;
    public  int     slotY;
    public  int     blinkOn      = 0;
    public  int     scrollOffset = 0;
    public  int     rowGap;
    public  int     layoutTop;
    public  int     layoutLeft;
    public  int[]   slotValues   = new int[6];
    public  int     highlightpicdim;
    public  int     fontSpacing  = ImageFont.lineSpacing;
    public  final int gridHeaderH = spriteRects[17][3];
    public  int     hdrH         = spriteRects[0][3];
    private Image[] images;
    private boolean active       = true;
    /**
     * The sentinel -10000 matches no game action, so the key handlers react only to their key
     * codes until lcd0 holds a real action.
     */
    private int     lcd0         = -10000;
    public  int     screenWidth;
    public  int     screenHeight;

    private void drawOrderType(Graphics graphics) {
        paintBackground(graphics);
        drawHeaderBar(graphics, finf.texts[13], 0, screenWidth, 0);
        drawHeaderBar(graphics, finf.texts[65], hdrH + rowGap, screenWidth, 1);
        drawHeaderBar(graphics, finf.texts[54 + pr.selectedType], hdrH * 2 + rowGap * 3 + 50, screenWidth, 1);
        graphics.setColor(cWht);
        graphics.fillRect(0, hdrH * 3 + rowGap * 3 + 50, screenWidth, ImageFont.lineHeight * 4);
        graphics.setColor(cOut);
        graphics.drawLine(0, hdrH * 3 + rowGap * 3 + 50 + ImageFont.lineHeight * 4, screenWidth, hdrH * 3 + rowGap * 3 + 50 + ImageFont.lineHeight * 4);
        graphics.drawLine(2 * screenWidth / 3, hdrH * 3 + rowGap * 3 + 50, 2 * screenWidth / 3, hdrH * 3 + rowGap * 3 + 50 + ImageFont.lineHeight * 4);
        graphics.setClip(screenWidth / 2 - images[16].getWidth() / 2, rowGap * 2 + hdrH * 2, images[16].getWidth(), 50);
        // images[16] is a vertical strip of 50-pixel frames. Shifting it up by 50 * selectedType
        // inside the 50-pixel clip shows one frame; for example, selectedType 2 draws the strip
        // 100 pixels higher.
        graphics.drawImage(images[16], screenWidth / 2 - images[16].getWidth() / 2, rowGap * 2 + hdrH * 2 - 50 * pr.selectedType, 20);
        finf.drawLeft(graphics, 25, hdrH * 3 + rowGap * 3 + 50, finf.texts[50] + " :");
        finf.drawLeft(graphics, 25, hdrH * 3 + rowGap * 3 + 50 + ImageFont.lineHeight, finf.texts[51] + " :");
        finf.drawLeft(graphics, 25, hdrH * 3 + rowGap * 3 + 50 + ImageFont.lineHeight * 2, finf.texts[52] + " :");
        finf.drawLeft(graphics, 25, hdrH * 3 + rowGap * 3 + 50 + ImageFont.lineHeight * 3, finf.texts[53] + " :");
        finf.drawLeft(graphics,
               screenWidth - 25 - ImageFont.stringWidth("6"), hdrH * 3 + rowGap * 3 + 50, "6");
        // typeOptions[selectedType] holds three indexes: [0] into ranges, [1] into amounts and [2]
        // into durations. Each value is right-aligned 25 pixels from the right edge by subtracting
        // its own width.
        finf.drawLeft(graphics, screenWidth - 25 - ImageFont.stringWidth(pr.ranges[pr.typeOptions[pr.selectedType][0]][0] + "-" + pr.ranges[pr.typeOptions[pr.selectedType][0]][1]), hdrH * 3 + rowGap * 3 + 50 + ImageFont.lineHeight, pr.ranges[pr.typeOptions[pr.selectedType][0]][0] + "-" + pr.ranges[pr.typeOptions[pr.selectedType][0]][1]);
        finf.drawLeft(graphics, screenWidth - 25 - ImageFont.stringWidth(pr.durations[pr.typeOptions[pr.selectedType][2]] + " MIN"), hdrH * 3 + rowGap * 3 + 50 + ImageFont.lineHeight * 2, pr.durations[pr.typeOptions[pr.selectedType][2]] + " MIN");
        finf.drawLeft(graphics, screenWidth - 25 - ImageFont.stringWidth("" + pr.amounts[pr.typeOptions[pr.selectedType][1]]), hdrH * 3 + rowGap * 3 + 50 + ImageFont.lineHeight * 3, "" + pr.amounts[pr.typeOptions[pr.selectedType][1]]);
        // The two arrow sprites sit 25 pixels outside the centred type name. This one is left of
        // the text's left edge and the next mirrors it past the right edge.
        drawImageRegion(graphics, images[1], spriteRects[12], screenWidth / 2 - ImageFont.stringWidth(finf.texts[54 + pr.selectedType]) / 2 - 25 - spriteRects[12][3], 2 + hdrH * 2 + rowGap * 3 + 50);
        drawImageRegion(graphics, images[1], spriteRects[13], screenWidth - (screenWidth / 2 - ImageFont.stringWidth(finf.texts[54 + pr.selectedType]) / 2) + 25, 2 + hdrH * 2 + rowGap * 3 + 50);

    }

    private void handleOptionKey (int kc) {
        // 53, 54 and 52 are Canvas.KEY_NUM5, KEY_NUM6 and KEY_NUM4. 8, 5 and 2 are the FIRE, RIGHT
        // and LEFT game actions, so a digit key and a game action each trigger the same branch.
        if (kc == 53 || lcd0 == 8) {
            pr.confirmed = true;
            pr.applyAction(6, -1);

            active = false;
            setState(14);
        } else if (kc == 54 || lcd0 == 5) {
            if (pr.selectedType == 2) {
                pr.selectedType = 0;
            } else {
                pr.selectedType++;
            }
        } else if (kc == 52 || lcd0 == 2) {
            if (pr.selectedType == 0) {
                pr.selectedType = 2;
            } else {
                pr.selectedType--;
            }
        }
    }

    private void drawValueScreen(Graphics graphics) {
        paintBackground(graphics);
        drawHeaderBar(graphics, finf.texts[83] + " " + finf.texts[59], 0, screenWidth, 0);
        // bottomBarY splits the leftover height into three equal gaps. For example, with height
        // 320, hdrH 20, lineHeight 15 and offset2 10: (320 - 40 - 45 - 100 - 10) / 3 = 41.
        bottomBarY = (screenHeight - hdrH * 2 - 3 * ImageFont.lineHeight - 100 - offset2) / 3;
        if (pr.mode == 0) {
            drawHeaderBar(graphics, finf.texts[69 + pr.level] + " " + finf.texts[80], hdrH + bottomBarY * 2 + 100, screenWidth, 1);
        } else if (pr.amount > 6) {
            drawHeaderBar(graphics, finf.texts[80] + " : " + pr.amount, hdrH + bottomBarY * 2 + 100, screenWidth, 1);
        } else {
            drawHeaderBar(graphics, finf.texts[69 + pr.level] + " " + finf.texts[80], hdrH + bottomBarY * 2 + 100, screenWidth, 1);

        }
        graphics.setColor(cWht);
        graphics.fillRect(0, hdrH * 2 + 100 + bottomBarY * 2, screenWidth, ImageFont.lineHeight * 3);
        graphics.setColor(cOut);
        graphics.drawLine(0, hdrH * 2 + 100 + bottomBarY * 2 + ImageFont.lineHeight * 3, screenWidth, hdrH * 2 + 100 + bottomBarY * 2 + ImageFont.lineHeight * 3);
        // images[23] is a horizontal strip of 100-pixel frames seen through this 100x100 clip. The
        // frame is level, held at frame 3 (offset 300) once the limit is passed.
        graphics.setClip(screenWidth / 2 - 50, hdrH + bottomBarY, 100, 100);
        if (pr.mode == 0) {
            if (pr.level > 3) {
                graphics.drawImage(images[23], screenWidth / 2 - 50 - 300, bottomBarY * 1 + hdrH, 20);
            } else {
                graphics.drawImage(images[23], screenWidth / 2 - 50 - 100 * pr.level, bottomBarY * 1 + hdrH, 20);
            }
        } else {
            // In mode 1 the cap is tested on factor * level, but the uncapped frame is still
            // chosen by level alone.
            if (pr.factor * pr.level > 3) {
                graphics.drawImage(images[23], screenWidth / 2 - 50 - 300, bottomBarY * 1 + hdrH, 20);
            } else {
                graphics.drawImage(images[23], screenWidth / 2 - 50 - 100 * pr.level, bottomBarY * 1 + hdrH, 20);
            }

        }
        // The texts[78] prefix appears only when the picture was not capped, which mirrors the two
        // branches above.
        if (pr.level * pr.factor <= 3 && pr.mode == 1 || pr.mode == 0 && pr.level <= 3) {
            finf.drawCentered(graphics, screenWidth / 2, hdrH * 2 + bottomBarY * 2 + 100, finf.texts[78] + " " + finf.texts[84]);
        } else {
            finf.drawCentered(graphics, screenWidth / 2, hdrH * 2 + bottomBarY * 2 + 100, finf.texts[84]);
        }
        if (pr.mode == 0) {
            finf.drawCentered(graphics, screenWidth / 2, hdrH * 2 + bottomBarY * 2 + 100 + ImageFont.lineHeight, finf.texts[79] + " " + finf.texts[69 + pr.level] + " " + finf.texts[80]);
        } else {
            finf.drawCentered(graphics, screenWidth / 2, hdrH * 2 + bottomBarY * 2 + 100 + ImageFont.lineHeight, finf.texts[79] + " " + finf.texts[80] + " : " +pr.amount);
        }

        finf.drawCentered(graphics, screenWidth / 2, hdrH * 2 + bottomBarY * 2 + 100 + ImageFont.lineHeight * 2, finf.texts[81] + " " + finf.texts[59]);
        // The balance bar is drawn only in mode 1 and only for a positive balance.
        if (pr.mode == 1) {
            if (pr.balance > 0) {
                drawHeaderBar(graphics, finf.texts[87] + " $" + pr.balance, hdrH * 2 + bottomBarY * 2 + 100 + ImageFont.lineHeight * 3 + 1, screenWidth, 1);
            }
        }
    }

    private void handleConfirmKey (int kc) {
        if (kc == 53 || lcd0 == 8) {
            if (pr.mode == 0) {
                setState(6);
            } else {
                // A pending result routes to state 22 first, and otherwise straight to state 19.
                if (pr.resultPending) {
                    setState(22);
                } else {
                    setState(19);
                }
            }
        }
    }

    private void drawStatusScreen(Graphics graphics) {
        paintBackground(graphics);
        drawHeaderBar(graphics, finf.texts[99], 0, screenWidth, 0);
        bottomBarY = (screenHeight - hdrH - ImageFont.lineHeight * 3 - offset2) / 2;
        graphics.setColor(cWht);
        graphics.fillRect(0, hdrH + bottomBarY, screenWidth, ImageFont.lineHeight * 3);
        graphics.setColor(cOut);
        graphics.drawLine(0, hdrH + bottomBarY, screenWidth, hdrH + bottomBarY);
        graphics.drawLine(0, hdrH + bottomBarY + ImageFont.lineHeight * 3, screenWidth, hdrH + bottomBarY + ImageFont.lineHeight * 3);
        if (pr.resultOk) {
            finf.drawCentered(graphics, screenWidth / 2, hdrH + bottomBarY, finf.texts[78]);
            finf.drawCentered(graphics, screenWidth / 2, hdrH + bottomBarY + ImageFont.lineHeight, finf.texts[102] + " " + finf.texts[103]);
            // texts[44 + resultCode] picks the status line, so resultCode must stay within the
            // table.
            finf.drawCentered(graphics, screenWidth / 2, hdrH + bottomBarY + ImageFont.lineHeight * 2, finf.texts[44 + pr.resultCode]);
        } else {
            finf.drawCentered(graphics, screenWidth / 2, hdrH + bottomBarY, finf.texts[100]);
            finf.drawCentered(graphics, screenWidth / 2, hdrH + bottomBarY + ImageFont.lineHeight, "" + pr.resultValue);
            finf.drawCentered(graphics, screenWidth / 2, hdrH + bottomBarY + ImageFont.lineHeight * 2, finf.texts[101]);

        }
    }

    private void handleStatusKey (int kc) {
        if (kc == 53 || lcd0 == 8) {
            if (pr.mode == 0) {
                setState(6);
            } else {
                setState(19);
                // In mode 1, leaving the status screen clears both result flags, so the next pass
                // through handleConfirmKey goes to state 19.
                pr.resultOk = false;
                pr.resultPending = false;
            }
        }
    }

    private void drawGroupScreen(Graphics graphics) {
        paintBackground(graphics);
        if (pr.mode == 0) {
            drawHeaderBar(graphics, finf.texts[13], 0, screenWidth, 0);
        } else {
            drawHeaderBar(graphics, finf.texts[49], 0, screenWidth, 0);
        }
        // This centres the grid block vertically by halving the leftover height.
        bottomBarY = (screenHeight - gridHeaderH * 2 - highlightpicdim * 3 - ImageFont.lineHeight * 3 - 4) / 2;
        drawHeaderBar(graphics, finf.texts[64], gridHeaderH + bottomBarY, screenWidth, 1);
        graphics.setColor(cWht);
        graphics.fillRect(0, gridHeaderH * 2 + bottomBarY, screenWidth, highlightpicdim * 3 + ImageFont.lineHeight * 3 + 6);
        // curCol is reset on every paint and counts cells 0..14 row by row, the same order as row
        // * 5 + colIndex in handleNavKey.
        curCol = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                if (i == row && j == colIndex) {
                    // The selected cell alternates colour every 600 ms on a 1200 ms cycle. It is
                    // only redrawn when the canvas is repainted.
                    if (System.currentTimeMillis() % 1200 > 600) {
                        graphics.setColor(cBg);
                    } else {
                        graphics.setColor(cBtnTxt);
                    }
                    // Width screenWidth / 5 + 1 covers the pixel lost to integer division. For
                    // example, 176 / 5 = 35 and 5 * 35 = 175.
                    graphics.fillRect(j * screenWidth / 5, gridHeaderH * 2 + bottomBarY + i * (2 + ImageFont.lineHeight + highlightpicdim), screenWidth / 5 + 1, 2 + ImageFont.lineHeight + highlightpicdim);
                } else if ((i == 1 && j % 2 == 0) || (i % 2 == 0 && j % 2 == 1)) {
                    graphics.setColor(cBR);
                    graphics.fillRect(j * screenWidth / 5, gridHeaderH * 2 + bottomBarY + i * (2 + ImageFont.lineHeight + highlightpicdim), screenWidth / 5 + 1, 2 + ImageFont.lineHeight + highlightpicdim + i / 4 * highlightpicdim);
                }
            }
        }
        if (System.currentTimeMillis() % 500 > 250) {
            graphics.setColor(16711680);
        } else {
            graphics.setColor(cBtnTxt);
        }
        graphics.setColor(cOut);
        for (int i = 1; i < 4; i++) {
            graphics.drawLine(0, gridHeaderH * 2 + bottomBarY + i * (2 + ImageFont.lineHeight + highlightpicdim) - 1, screenWidth, gridHeaderH * 2 + bottomBarY + i * (2 + ImageFont.lineHeight + highlightpicdim) - 1);
        }
        for (int j = 1; j < 5; j++) {
            graphics.drawLine(j * screenWidth / 5, gridHeaderH * 2 + bottomBarY, j * screenWidth / 5, highlightpicdim * 3 + ImageFont.lineHeight * 3 + 6 + gridHeaderH * 2 + bottomBarY - 1);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                graphics.setClip(j * screenWidth / 5 + (screenWidth / 5 - highlightpicdim) / 2, gridHeaderH * 2 + bottomBarY + i * (2 + ImageFont.lineHeight + highlightpicdim) + 1, highlightpicdim, highlightpicdim);
                graphics.drawImage(images[21], j * screenWidth / 5 + (screenWidth / 5 - highlightpicdim) / 2, gridHeaderH * 2 + bottomBarY + i * (2 + ImageFont.lineHeight + highlightpicdim) + 1, 20);
                // images[12] is a sheet of icons six per row. Cell curCol uses column curCol % 6
                // and row curCol / 6; for example, cell 8 uses column 2, row 1.
                graphics.drawImage(images[12], j * screenWidth / 5 + (screenWidth / 5 - highlightpicdim) / 2 - curCol % 6 * highlightpicdim, gridHeaderH * 2 + bottomBarY + i * (2 + ImageFont.lineHeight + highlightpicdim) + 1 - curCol / 6 * highlightpicdim, 20);
                // cellLabels needs at least 15 entries, one per cell.
                finf.drawCentered(graphics, j * screenWidth / 5 + screenWidth / 10, gridHeaderH * 2 + bottomBarY + i * (2 + ImageFont.lineHeight + highlightpicdim) + 2 + highlightpicdim, pr.cellLabels[curCol]);
                curCol++;
            }
        }
    }

    private void handleNavKey (int kc) {
        if (kc == 53 || lcd0 == 8) {
            if (pr.mode == 0) {
                // Cell index is 0..14 and matches curCol in drawGroupScreen. Mode 0 stores it as
                // groupIndex, and mode 1 stores it as cellIndex and refreshes before the state
                // change.
                pr.groupIndex = row * 5 + colIndex;
                setState(13);
            } else {
                pr.cellIndex = row * 5 + colIndex;
                pr.refresh(false);
                setState(19);
            }
        } else if (kc == 54 || lcd0 == 5) {
            if (colIndex == 4) {
                colIndex = 0;
            } else {
                colIndex++;
            }
        } else if (kc == 52 || lcd0 == 2) {
            if (colIndex == 0) {
                colIndex = 4;
            } else {
                colIndex--;
            }
        } else if (kc == 50 || lcd0 == 1) {
            if (row == 0) {
                row = 2;
            } else {
                row--;
            }
        } else if (kc == 56 || lcd0 == 6) {
            if (row == 2) {
                row = 0;
            } else {
                row++;
            }
        }
    }


}

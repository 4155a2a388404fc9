package temp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu and table canvas. Every sprite is drawn by clipping to one cell and shifting the whole
 * sheet so that only that cell shows inside the clip.
 */
public class TemplateCanvas extends Canvas
    implements CommandListener, Runnable {

    public boolean running = false;
    private TemplatePrefClass prefs;
    private ImageFont font;

    public int bottomOffset = 0;
    public int columnWidth;
    public int blinkPhase;
    public int blinkPhase2 = 0;
    public int cursorRow;
    public int itemIndex = 0;

    public int lineColor    = 2765681;
    public int colorWhite   = 16777215;
    public int shadowColor  = 13158600;
    public int bgColor      = 16523291;
    public int colorSilver  = 11055607;
    public int accentColor  = 16440794;
    public int bandColor    = 14061161;
    public int textColor    = 1712472;
    public int colorLight   = 11055607;

    public int marginX;
    public String currentButtonLabel;
    public int selectionFrame = 0;
    public boolean showSelection = false;
    public int marginY;
    public int[] chipX = new int [6];
    public int frameCount;
    public int[] rowX = new int [6];
    public int[] rowY = new int [6];
    public int[] avatarY = new int [6];
    public int centerX;
    public int boardTop;
    public int buttonWidth;
    public int buttonHeight;
    public int avatarWidth;
    public int cardWidth;
    public int cardHeight;
    public int rowHeight = spriteRects[0][3];
    private Image[] images;
    private boolean initialized = false;
    /**
     * Starts at a value equal to no Canvas game action, so until it is set only the numeric key
     * codes can match in handleKey.
     */
    private int inkeyp = -10000;
    public int w;
    public int h;

    /**
     * Lays out from top to bottom: the player info panel, the button for texts[30], the texts[31]
     * header, then three table columns with a card, a name and a bet range. Vertical gaps come
     * from columnWidth, which is computed here on every repaint.
     */
    private void drawMainScreen(Graphics g) {
        paintBackground(g);
        drawHeaderBar(g, font.texts[49], 0, w, 0);
        // The height left over after the fixed parts is split into four equal gaps. For example,
        // h=320, lineHeight=12, rowHeight=20, bottomOffset=0 and cardHeight=50 give
        // (320-72-60-50-10)/4 = 32. The division is integer and the result goes negative on
        // screens too short for the layout.
        columnWidth = (h - 6*ImageFont.lineHeight - 3*rowHeight - bottomOffset
                       - cardHeight - 6 - 4)/4;
        g.setColor(shadowColor);
        g.fillRect(0, rowHeight + columnWidth+1, w, 4*ImageFont.lineHeight);
        g.fillRect(0, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+cardHeight+6+3, w, ImageFont.lineHeight);
        
        g.setColor(colorSilver);
        g.fillRect(0, 3*rowHeight+3*columnWidth + ImageFont.lineHeight*4+2, w, 6+cardHeight);
        
        g.setColor(colorWhite);
        g.fillRect(8+avatarWidth, rowHeight+columnWidth+1 + ImageFont.lineHeight, w, ImageFont.lineHeight);
        g.fillRect(8+avatarWidth, rowHeight+columnWidth+1 + ImageFont.lineHeight*3, w, ImageFont.lineHeight);
        g.fillRect(0, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*5+6+cardHeight+3, w, ImageFont.lineHeight);
        
        // Selection frame blinks every 600 ms.
        g.setColor(System.currentTimeMillis()%1200L > 600L ? bgColor : 0);
        // itemIndex 0 means the button is selected, so it gets a double blinking frame. Values 1
        // to 3 mean a table column is selected, and that column's card area blinks instead.
        if(itemIndex == 0) {
          g.drawRect((w - ImageFont.stringWidth(font.texts[30]) - 20)/2-1,
                    rowHeight + 4*ImageFont.lineHeight + 2 + 2*columnWidth -1,
                    ImageFont.stringWidth(font.texts[30])+21, rowHeight+3);
          g.drawRect((w - ImageFont.stringWidth(font.texts[30]) - 20)/2,
                    rowHeight + 4*ImageFont.lineHeight + 2 + 2*columnWidth -2,
                    ImageFont.stringWidth(font.texts[30])+19, rowHeight+5);
        } else {
          // Column k starts at k*w/3 + k, which allows one pixel for each divider. With w=240,
          // itemIndex 2 gives x = 1 + 80 = 81.
          g.fillRect(itemIndex-1 + (itemIndex-1)*w/3,  3*rowHeight + 3*columnWidth+ ImageFont.lineHeight*4
                           + 2, w/3+1, 6+cardHeight);
        }
        g.setColor(bandColor);
        // When itemIndex is 0, x is -1 - w/3 and the width is w/3+1, so this band and the next one
        // fall entirely left of x=0 and nothing shows.
        g.fillRect(itemIndex-1 + (itemIndex-1)*w/3,  3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4 
                                 + 3 +6+cardHeight, w/3+1, ImageFont.lineHeight);
        
        g.setColor(accentColor);
        g.fillRect(itemIndex-1 + (itemIndex-1)*w/3,  3*rowHeight + 3*columnWidth + ImageFont.lineHeight*5 
                                + 3 +6+cardHeight, w/3+1, ImageFont.lineHeight);

        g.setColor(lineColor);
        g.drawLine(0, rowHeight+columnWidth, w, rowHeight+columnWidth);
        g.drawLine(0, rowHeight + columnWidth+1 +4*ImageFont.lineHeight, 
                      w, rowHeight + columnWidth+1 +4*ImageFont.lineHeight);

        g.drawLine(0, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+cardHeight+6+2, 
                      w, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+cardHeight+6+2);
        g.drawLine(0, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*6+cardHeight+6+3, 
                      w, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*6+cardHeight+6+3);
        
        g.drawLine(0, rowHeight+columnWidth, 
                  0, rowHeight + columnWidth+1 +4*ImageFont.lineHeight);
        g.drawLine(7+avatarWidth, rowHeight+columnWidth, 
                   7+ avatarWidth, rowHeight + columnWidth+1 +4*ImageFont.lineHeight);
        
        g.drawLine(w - 1, rowHeight+columnWidth, 
                  w - 1, rowHeight + columnWidth+1 +4*ImageFont.lineHeight);

        
        g.drawLine(0, 2*rowHeight+3*columnWidth + 2+4*ImageFont.lineHeight, 
                  0, 3*rowHeight+3*columnWidth + 3+6*ImageFont.lineHeight+cardHeight+6);
        g.drawLine(w/3, 3*rowHeight+3*columnWidth + 2 + 4*ImageFont.lineHeight, 
                w/3, 
                  3*rowHeight+3*columnWidth + 3+6*ImageFont.lineHeight+cardHeight+6);
        g.drawLine(2*w/3 + 1, 
                  3*rowHeight+3*columnWidth + 2 + 
                  4*ImageFont.lineHeight,
                  2*w/3 + 1, 3*rowHeight+3*columnWidth + 3 
                  + 6*ImageFont.lineHeight+cardHeight+6);
        g.drawLine(w-1, 2*rowHeight+3*columnWidth + 2+4*ImageFont.lineHeight, 
                  w-1, 3*rowHeight+3*columnWidth + 3+6*ImageFont.lineHeight+cardHeight+6);
        
        drawHeaderBar(g, font.texts[30], rowHeight +4*ImageFont.lineHeight + 2 + 2*columnWidth, 
                                       ImageFont.stringWidth(font.texts[30])+20, 0);

        drawHeaderBar(g, font.texts[31], 2*rowHeight +4*ImageFont.lineHeight + 2 + 3*columnWidth, 
                                       w, 0);

        // avatarIndex must be a valid index into avatarNames.
        font.drawString(g, 11+avatarWidth, rowHeight+columnWidth+1, font.texts[32] + " : " + prefs.avatarNames[prefs.avatarIndex]);
        // Difficulty labels start at texts[44], so difficulty is an offset from that entry.
        font.drawString(g, 11+avatarWidth, rowHeight+columnWidth+1+ImageFont.lineHeight, font.texts[33] + " : " + font.texts[44+prefs.difficulty]);
        font.drawString(g, 11+avatarWidth, rowHeight+columnWidth+1+ImageFont.lineHeight*2, font.texts[63] + " " + prefs.level);
        font.drawString(g, 11+avatarWidth, rowHeight+columnWidth+1+ImageFont.lineHeight*3, font.texts[62] + " : $ " + prefs.cash);
        
        font.drawCentered(g, w/6, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+cardHeight+6+3, font.texts[34]);
        font.drawCentered(g, 3*w/6+1, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+cardHeight+6+3, font.texts[35]);
        font.drawCentered(g, 5*w/6+2, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+cardHeight+6+3, font.texts[36]);
        
        // Columns show bet ranges 2, 0, 1 from left to right, the same mapping handleKey uses from
        // itemIndex 1, 2, 3 to selectedTable. Both places must change together.
        font.drawCentered(g, w/6, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*5+cardHeight+6+3, prefs.minBets[2] + " / " + prefs.maxBets[2]);
        font.drawCentered(g, 3*w/6+1, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*5+cardHeight+6+3, prefs.minBets[0] + " / " + prefs.maxBets[0]);
        font.drawCentered(g, 5*w/6+2, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*5+cardHeight+6+3, prefs.minBets[1] + " / " + prefs.maxBets[1]);

        // The clip is reset to the whole screen so the outlines are not cut by a narrower clip.
        // The image draws below narrow it again.
        g.setClip(0, 0, w, h);
        g.drawRect(((w/3 - cardWidth)/2) - 1, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+1+3, 
                   cardWidth + 1, cardHeight + 1);
        g.drawRect(w/3 + ((w/3 - cardWidth)/2), 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+1+3, 
                   cardWidth + 1, cardHeight + 1);
        g.drawRect(2*w/3 + ((w/3 - cardWidth)/2) + 1, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+1+3, 
                   cardWidth + 1, cardHeight + 1);
        
        // Clips to one avatar-sized square centred on the four text lines. The frame image and the
        // avatar sheet cell are both drawn inside it.
        g.setClip(4, rowHeight+columnWidth+1+(4*ImageFont.lineHeight  - avatarWidth)/2, avatarWidth, avatarWidth);
        g.drawImage(images[21],
                  4, rowHeight+columnWidth+1+(4*ImageFont.lineHeight  - avatarWidth)/2, 20);

        // Avatar sheet holds 6 avatars per row.
        g.drawImage(images[12],
                                  4 - (prefs.avatarIndex%6) * avatarWidth, 
                                  rowHeight+columnWidth+1+(4*ImageFont.lineHeight  - avatarWidth)/2 - (prefs.avatarIndex/6)*avatarWidth, 
                                  20);
          
        // Each column clips to one card cell. The three draws below shift images[18] up by 0, 2
        // and 1 card heights, so each column shows a different row of that sheet.
        g.setClip((w/3 - cardWidth)/2, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+2+3,
                  cardWidth, cardHeight);
        g.drawImage(images[18],
                  (w/3 - cardWidth)/2, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+2+3, 20);
        g.setClip(w/3 + 1 + (w/3 - cardWidth)/2, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+2+3,
                  cardWidth, cardHeight);
        g.drawImage(images[18],
                  w/3 + 1 + (w/3 - cardWidth)/2, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+2+3 - 2*cardHeight, 20);
        g.setClip(2*w/3 + 2 + (w/3 - cardWidth)/2, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+2+3,
                  cardWidth, cardHeight);
        g.drawImage(images[18],
                  2*w/3 + 2 + (w/3 - cardWidth)/2, 3*rowHeight + 3*columnWidth + ImageFont.lineHeight*4+2+3 - cardHeight, 20);
      }

    private void handleKey(int code) {
	// Fire is read from inkeyp, not from code, so a game action only triggers once inkeyp holds
	// it.
	if (code == Canvas.KEY_NUM5 
            || inkeyp == Canvas.FIRE) {
          if (itemIndex == 0) {
              cursorRow = 19;
              blinkPhase2 = 3;
              this.setState(11);
            } else {
             // Case 3 has no break, but it falls only into default, which does nothing.
             switch (itemIndex) {
                   case 1:
                     prefs.selectedTable = 2;
                 break;
                   case 2:
                     prefs.selectedTable = 0;
                   break;
                   case 3:
                     prefs.selectedTable = 1;
                   default : break;
             }
              // Needs selectedTable set first. When itemIndex is 0, selectedTable stays at its
              // earlier value. The start bet is half the table maximum plus the maximum of every
              // lower-numbered table. With maxBets {100, 500, 1000}, table 2 gives 500 + 100 + 500
              // = 1100.
              prefs.betAmount = prefs.maxBets[prefs.selectedTable]/2;
              if(prefs.selectedTable >= 1) prefs.betAmount += prefs.maxBets[0];
              if(prefs.selectedTable == 2) prefs.betAmount += prefs.maxBets[1];
               this.setState(17);

            }
          } else if (code == Canvas.KEY_NUM6 || inkeyp == Canvas.RIGHT) {
            // Cycles 0 to 3 and wraps back to the button.
            itemIndex = itemIndex != 3 ? itemIndex+1: 0;
             
          } else if (code == Canvas.KEY_NUM4 || inkeyp == Canvas.LEFT) {
            itemIndex = itemIndex != 0 ? itemIndex-1: 3;

	} else if (code == Canvas.KEY_NUM2 || inkeyp == Canvas.UP
            || code == Canvas.KEY_NUM8
            || inkeyp == Canvas.DOWN) {
            // Up and down jump between the button and the middle column. From any column they
            // return to the button.
            itemIndex = itemIndex != 0 ? 0: 2;
	}
    }

    public final void drawBackground2(Graphics g) {
        g.setClip(0, 0, w, h);
            int nx;
        // Tiles one step past each edge, so the right and bottom borders are covered even when w
        // or h is not a multiple of the tile size. With a 16 px tile and w=240, columns 0 to 16
        // are drawn.
        for(nx = 0; ((nx-1)*images[30].getWidth()) <= w; nx++) {
            for(int ny = 0; ((ny-1)*images[30].getHeight()) <= h; ny++) {
              g.drawImage(images[30], 
            nx*images[30].getWidth(), 
            ny*images[30].getHeight(),
                          20);
            }
        }

        // Bottom corners sit above bottomOffset, the same as the lower banner.
        g.drawImage(images[27], 
                      w-images[27].getWidth(), 
                      h-images[27].getHeight() - bottomOffset,
                      20);

        g.drawImage(images[28], 
                      0, 
                      0,
                      20);

        g.drawImage(images[25], 
                      0, 
                      h-images[27].getHeight()-bottomOffset,
                      20);

        g.drawImage(images[26], 
                      w-images[27].getWidth(),
                      0, 20);

        // Upper half of the banner at the top edge.
        g.setClip(w/2-images[29].getWidth()/2, 0, 
                  images[29].getWidth(), images[29].getHeight()/2);
        g.drawImage(images[29], 
                        w/2 - images[29].getWidth()/2, 0, 
                        20);

        // Lower half of the banner at the bottom edge.
	g.setClip(w/2-images[29].getWidth()/2, h-bottomOffset-images[29].getHeight()/2, 
                  images[29].getWidth(), images[29].getHeight()/2);
        // Drawn a full image height above the bottom so that only its lower half falls inside the
        // clip.
        g.drawImage(images[29], 
                        w/2 - images[29].getWidth()/2, h-bottomOffset-images[29].getHeight(), 
                        20);

    }
    
    public final void drawSplash(Graphics g) {
        g.setClip(0, 0, w, h);
        g.drawImage(images[3], centerX, boardTop, 20);
    }

    /**
     * Draws the six seats, skipping null entries. Seat 4 falls to default and gets no name label.
     */
    public final void drawEntries(Graphics g) {
      for(int b=0; b < 6; b++) {
          if(prefs.players[b] != null) {
            currentButtonLabel = "$"+prefs.players[b].cash;
                  
            // && binds tighter than ||. Any state other than 0 or 4 shows statusText, and so does
            // an eliminated player with zero cash. In every other case the cash amount is shown.
            if((prefs.playerStates[b] != 0 && 
                prefs.playerStates[b] != 4) ||
                prefs.players[b].eliminated && prefs.players[b].cash == 0) {
                currentButtonLabel = prefs.players[b].statusText;
            }
            
          switch(b) {
            case 0: font.drawString(g, avatarWidth, 
                                avatarY[b]-ImageFont.lineHeight+2,
                           prefs.players[b].name);
              break;
            case 1: font.drawString(g, w/2-buttonWidth/2+avatarWidth, 
                                avatarY[b]-ImageFont.lineHeight+2,
                           prefs.players[b].name);
              break;
            case 2: font.drawString(g, w - avatarWidth - ImageFont.stringWidth(prefs.players[b].name), 
                                avatarY[b]-ImageFont.lineHeight+2, 
                           prefs.players[b].name);
              break;
            case 3: 
                  // Screens with at least 248 px usable height put these names below the button.
                  // Smaller screens move them nearer the edge.
                  if((h-bottomOffset-14 >= 248))
                    font.drawString(g, w - avatarWidth - ImageFont.stringWidth(prefs.players[b].name), 
                                    -2+avatarY[b]+ buttonHeight, 
                           prefs.players[b].name);
                  else                   
                    font.drawString(g, w - ImageFont.stringWidth(prefs.players[b].name), 
                                    avatarY[b] - 7 -2, 
                           prefs.players[b].name);
              break;
            case 5: if((h-bottomOffset-14 >= 248))
                      font.drawString(g, avatarWidth, 
                      -2+avatarY[b]+buttonHeight,
                             prefs.players[b].name);
                    else
                      font.drawString(g, 1, 
                      -2+avatarY[b]+buttonHeight,
                              prefs.players[b].name);
              break;
            default:
              break;
          }
            g.setClip(rowX[b], avatarY[b], buttonWidth, buttonHeight);
            // The button sheet has one row per player state, each buttonHeight tall.
            g.drawImage(images[4],
                            rowX[b], 
                        avatarY[b]-buttonHeight*prefs.playerStates[b], 
                            20);

            font.drawCentered(g, rowX[b] + buttonWidth/2, avatarY[b], 
                       currentButtonLabel);
            
            // Avatars are drawn only on tall screens and only once the avatar sheet is loaded.
            if((h-bottomOffset-14 >= 248) && images[12] != null) {
               g.setClip(chipX[b], rowY[b], avatarWidth, avatarWidth);
               
               // Highlight the current player's frame in modes 4, 6, 8 and 10.
               if((prefs.gameMode == 4 || prefs.gameMode == 6
                   || prefs.gameMode == 8 || prefs.gameMode == 10)
                   && prefs.currentPlayer == b && showSelection) {
                 // The frame column follows the player state. The row follows selectionFrame only
                 // for the current player, and only while showSelection is set in those modes.
                 g.drawImage(images[21],
                                  chipX[b] - avatarWidth*prefs.playerStates[b], 
                               rowY[b] - avatarWidth*selectionFrame, 20);
               } else {
                 g.drawImage(images[21],
                                  chipX[b] - avatarWidth*prefs.playerStates[b], 
                               rowY[b], 20);
               }

               g.drawImage(images[12] , 
                                  chipX[b] - avatarWidth*(prefs.players[b].avatarIndex%6), 
                               rowY[b] - avatarWidth*(prefs.players[b].avatarIndex/6), 
                           20);

               // Badge clips are 17x15 and each draw aligns the image's right edge with the clip's
               // right edge, so the rightmost 17 px always show. Seats 0, 1 and 5 place the badge
               // right of the avatar, seats 2 and 3 left of it, and seat 4 has none.
               if(prefs.players[b].hasBadge) {
                  switch(b) {
                  case 0: 
                    g.setClip(chipX[0] + avatarWidth, 
                                 rowY[0] - 3, 17, 15);
                  g.drawImage(images[7] , 
                                     chipX[0] + avatarWidth - images[7].getWidth() + 17, 
                                         rowY[0] - 3, 20);
                  break;
                  case 3: 
                    g.setClip(chipX[3] - 17, 
                                 rowY[3] + avatarWidth - 15 + 3, 17, 15);
                                 
                 g.drawImage(images[7] , 
                                     chipX[3] - images[7].getWidth(), 
                                         rowY[3] + avatarWidth - 15 + 3, 20);
                  break;
                  case 1:
                    g.setClip(chipX[1] + avatarWidth, 
                                 rowY[1] - 3, 17, 15);
                 g.drawImage(images[7] , 
                                     chipX[1] + avatarWidth - images[7].getWidth() + 17,
                                         rowY[1] - 3, 20);
                  break;
                  case 5:
                    g.setClip(chipX[5] + avatarWidth, 
                                 rowY[5] + avatarWidth - 15 + 3, 17, 15);
                 g.drawImage(images[7] , 
                                     chipX[5] + avatarWidth - images[7].getWidth() + 17,
                                         rowY[5] + avatarWidth - 15 + 3, 20);
                  break;
                  case 2: 
                    g.setClip(chipX[2] - 17, 
                                 rowY[2] - 3, 17, 15);
                 g.drawImage(images[7] , 
                                     chipX[2] - images[7].getWidth(),
                                         rowY[2] - 3, 20);
                  break;
                  }
                }  
            }  
    
          }
      }
    } 

    /**
     * cardNum gives rank cardNum%13 and suit cardNum/13. type selects a 28 px column of images[8],
     * and only type 0 draws the face. When bet is 1, the card is clipped to 32 px tall and the
     * large picture is skipped.
     */
    public final void drawCard(Graphics g, int cardNum, int x, int y, int type, int bet) {      
      int ys;

      g.setClip(x, y, 28, bet == 1 ? 32 : 65);

      g.drawImage(images[8], 
                      x - 28*type, y,
                      20);
       
      if(type == 0) {      
	 g.setClip(x+2+1, y+14, 8, 7);          

	 // Second row of the rank and back sheets for other suits.
	 ys = (((cardNum/13)%3) == 0)?0:1;

	 // Rank glyphs are 8x7 cells. cardNum 27 is rank 1, suit 2, so it uses row 1. cardNum 40 is
	 // rank 1, suit 3, so it uses row 0.
	 g.drawImage(images[9],
                        x+2 - (cardNum%13)*8 + 1, y + 14 - ys*7, 20);

	 if(bet != 1) {
	     g.setClip(x+2+1, y+14+9, 25, 27);
	     // Picture cells are spaced 26 px apart, but only 25 px is shown.
	     g.drawImage(images[11], 
                         x+2 - (cardNum%13)*26, y+14+9-ys*27, 20);
	 }
	 g.setClip(x+2+8+2, y+14-1, 9, 9);
         // Suit symbols are 9x9 cells, one column for each suit.
         g.drawImage(images[10], 
             x+2+8+2 - (cardNum/13)*9, y+14-1, 20);
	}
    }
}

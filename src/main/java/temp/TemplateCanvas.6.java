package temp;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TemplateCanvas extends Canvas implements CommandListener, Runnable {

	public boolean running = false;

	private EXLHoldemPoker game;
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

	public int lineColor = 2765681;
	public int colorWhite = 16777215;
	public int shadowColor = 13158600;
	public int colorSilver = 11055607;
	public int colorBackground = 11055607;
	public int accentColor2 = 1187447;
	public int colorLight = 11055607;
	public int colorText = textColor;
	public int baseColor = 11055607;
	public int blinkPhase;
	public int blinkCounter = 0;
	public boolean awaitingInput = false;

	public int[] particleOffset = new int[30];
	public int cardSpacing;
	public int buttonGap;
	public int dialogTop;
	public int handCount;
	public int slideProgress;

	public int[] rowY = new int[6];
	public int[] currentY = new int[6];
	public int[] rowTextY = new int[6];

	public int headerPadding = 30;
	/**
	 * The row height is the height field of the first sprite rectangle.
	 */
	public int rowHeight = spriteRects[0][3];
	private int innerPadding = 3;

	private boolean hasSubmenu = false;
	public int columns = 1;
	private int menuIndex = 0;
	private int[] hiddenCmdIds = new int[]{3, 4};
	private int retryCount = 2;
	private int[] optionMenuIds = new int[]{5, 6, 7, 8, 9};
	public static final String[] languageNames = { "YOUR LANGUAGE ?", "VOTRE LANGUE ?", "IHRE SPRACHE ?", "\u00bf TU IDIOMA ?",  "TUA LINGUA ?" };
	private int[] actionIds = new int[]{39, 40, 12};
	/**
	 * This is the same array object as hiddenCmdIds, so a change to one shows in the other.
	 */
	private int[] actionCounts = hiddenCmdIds;
	private int[] actionMaxima = new int[]{0, 0, 0};
	private int[] actionValues = new int[]{0, 0, 0};

	public boolean allInActive = false;
	public boolean isQuitting = false;
	public boolean dialogOpen = false;
	public int raiseStep = 1;
	public int betAmount = 0;
	public boolean keypadOpen = false;
	public int keypadCursor = 0;

	private Image[] images;
	private long startMillis = System.currentTimeMillis();
	private boolean isPreparing = true;

	private boolean confirmMode = false;
	public boolean autoAdvance = true;
	private int lastKeyCode = -10000;

	public int screenWidth;
	public int screenHeight;

	private void handleKey2(int keyCode)
	{
		if( confirmMode == true ){
			if( keyCode == Canvas.KEY_STAR ){
				confirmMode = false;
				menuIndex = 0;
				updateCommands();
				return;
			}

			if( keyCode == Canvas.KEY_NUM5 || lastKeyCode == 8 ){
				confirmMode = false;
				if( menuIndex == 0 ){
					setState( 6 );
				}
				menuIndex = 0;
				updateCommands();
				return;
			}

			if(keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM8 || lastKeyCode == 1 || lastKeyCode == 6)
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
			if( keyCode == Canvas.KEY_NUM5 || lastKeyCode == 8 ){
				if( menuIndex == 0 ){
					isPreparing = false;
				}else if( menuIndex == 2 ){
					// Entry 2 asks for confirmation first, and the select key in confirmMode then
					// leaves to state 6 only while entry 0 is highlighted.
					confirmMode = true;
				}
				menuIndex = 0;
				updateCommands();
				return;
			}

			if (keyCode == Canvas.KEY_NUM6 || lastKeyCode == 5)
			{
				// Also guards the modulo below, because a maximum of 0 would divide by zero. All
				// maxima start at 0, so left and right do nothing until they are set.
				if (actionMaxima[menuIndex] <= 0) return;
				actionValues[menuIndex] = (actionValues[menuIndex] + 1) % actionMaxima[menuIndex];
				if (prefs.soundEnabled){
					prefs.soundEnabled = false;
				}else{
					prefs.soundEnabled = true;
				}
			}
			else if(keyCode == Canvas.KEY_NUM4 || lastKeyCode == 2)
			{
				if (actionMaxima[menuIndex] <= 0) return;
				actionValues[menuIndex]--;
				if(actionValues[menuIndex] < 0)
				{
					// Stepping below 0 wraps to the last value.
					actionValues[menuIndex] = actionMaxima[menuIndex] - 1;
				}
				if (prefs.soundEnabled){
					prefs.soundEnabled = false;
				}else{
					prefs.soundEnabled = true;
				}
			}
			else if( keyCode == Canvas.KEY_NUM2 || lastKeyCode == 1){
				menuIndex--;
				if(menuIndex < 0)
				{
					// Stepping up from the first entry wraps to the last one.
					menuIndex = actionIds.length - 1;
				}
			}
			else if(keyCode == Canvas.KEY_NUM8 || lastKeyCode == 6)
			{
				menuIndex = (menuIndex + 1) % actionIds.length;
			}
		}else if( dialogOpen == true )
		{
			if( keyCode == Canvas.KEY_STAR ){
				isPreparing = true;
			}else{
				if( keypadOpen == true ){
					// keypad cells 0-8 enter the digits 1-9, 9 divides by ten, 10 multiplies by ten, 11 confirms
					if( keyCode == Canvas.KEY_NUM5 || lastKeyCode == 8 ){
						if( keypadCursor == 9 ){
							betAmount = betAmount/10;
						}else if( keypadCursor == 10 ){
							betAmount = betAmount*10;
						}else if( keypadCursor == 11 ){
							keypadOpen = false;
							raiseStep = 3;
							if( betAmount < (prefs.currentBet * 2)){
								// A keyed-in amount below twice the current bet is raised to the
								// minimum: the amount to call doubled, plus what the hero has
								// already put in. Example: currentBet 40 and playerBets[4] 10 give
								// 30*2+10 = 70.
								betAmount = ((prefs.currentBet - prefs.playerBets[4]) * 2) + prefs.playerBets[4];
							}
							// Caps the raise at the hero's chips plus what is already in. Example:
							// 50 chips and 10 already bet allow at most 60.
							if( (betAmount-prefs.playerBets[4]) > prefs.players[4].chips ){
								betAmount = prefs.players[4].chips + prefs.playerBets[4];
							}
						}else{
							// Cells 0-8 append the digits 1-9. Example: betAmount 12 with
							// keypadCursor 4 becomes 125.
							betAmount = ( betAmount*10 ) + (keypadCursor + 1);
						}
					}else if( keyCode == Canvas.KEY_NUM6 || lastKeyCode == 5 ){
						// The keypad is a 3-column grid, so %3 gives the column and movement stops
						// at the left and right edges.
						if( keypadCursor%3 != 2 ){
							keypadCursor++;
						}
                                            
					}else if( keyCode == Canvas.KEY_NUM4 || lastKeyCode == 2 ){
						if( keypadCursor%3 != 0 ){
							keypadCursor--;
						}		    	
                                            
					}else if( keyCode == Canvas.KEY_NUM2 || lastKeyCode == 1 ){
						if( keypadCursor/3 != 0 ){
							keypadCursor-=3;
						}
                                            
					}else if( keyCode == Canvas.KEY_NUM8 || lastKeyCode == 6 ){
						// Rows 0-3 hold cells 0-11, so the cursor never moves below row 3.
						if( keypadCursor/3 != 3 ){
							keypadCursor+=3;
						}
                                            
					}
				}else{
					if( keyCode == Canvas.KEY_POUND || lastKeyCode == 8 ){
						// The raise dialog rows are 0 open keypad, 1 all chips, 2 close, 3
						// confirm, and left and right wrap through them.
						if( raiseStep == 3 ){
							if( betAmount != 0 ){
								System.out.print("HERO");
								prefs.raise( prefs.players[4], betAmount + prefs.playerBets[4]);
								prefs.raiseCount++;
								prefs.hasActed[4] = true;
								prefs.turnEnded = true;
								prefs.heroTurn = false;
								prefs.needsUpdate = true;
								raiseStep = 1;
								dialogOpen = false;						 
							}else{
								// Confirming a zero amount does not raise; it moves the cursor
								// back to the keypad row.
								raiseStep = 0;
							}		
						}else
						{
							if( raiseStep != 1 ){
								if( raiseStep == 2 ){
									raiseStep = 1;
									dialogOpen = false;
								}else if( raiseStep == 0 && keypadOpen == false ){
									keypadOpen = true;
									keypadCursor = 0;
									betAmount = 0;
								}
							}else{
								// Loads all the hero's chips as the amount and moves the cursor
								// onto the confirm row.
								betAmount = prefs.players[4].chips;
								raiseStep = 3;
							}
						}
					}else  if( keyCode == Canvas.KEY_NUM4 || lastKeyCode == 2 ){
						if( raiseStep == 0 ){
							raiseStep = 3;
						}else{
							raiseStep--;
						}                                            
                                            
					}else  if( keyCode == Canvas.KEY_NUM6 || lastKeyCode == 5 ){
						if( raiseStep == 3 ){
							raiseStep = 0;
						}else{
							raiseStep++;
						}
					}
				}		    	
			}                        
			updateCommands();

			return;

		}else{
			if(keyCode == Canvas.KEY_STAR)
			{
				isPreparing = true;
				return;
			}


			if(keyCode == Canvas.KEY_STAR)
			{
				keyHeld = true;
				return;
			}

			if( keyCode == Canvas.KEY_NUM5 || lastKeyCode == 8 )
			{
				if( prefs.heroTurn == true ){
					if( raiseStep == 0 ){
						prefs.fold( prefs.players[4] );
						System.out.println("HERO FOLD/CHECK");

						prefs.hasActed[4] = true;
						prefs.turnEnded = true;
						prefs.heroTurn = false;
						prefs.needsUpdate = true;
						prefs.raiseCount--;
						raiseStep = 1;

						prefs.advanceTurn();
						return;
					}else if( raiseStep == 1 ){
						if( prefs.canCheck( prefs.players[4] ) ){
							prefs.check( prefs.players[4] );
						}else{
							prefs.call( prefs.players[4] );
						}
						System.out.println("HERO CALL/CHECK");

						prefs.hasActed[4] = true;
						prefs.turnEnded = true;
						prefs.heroTurn = false;
						prefs.needsUpdate = true;		    
						prefs.raiseCount = 0;
						raiseStep = 1;
						return;
					}else if( raiseStep == 2 ){
						if( prefs.canRaise( prefs.players[4] )){
							dialogOpen = true;
							keypadOpen = false;
							keypadCursor = 0;
							raiseStep = 0;
							// The opening raise amount is twice the amount to call plus the hero's
							// own bet. It is 0 when nobody has bet and the hero has put nothing
							// in, so minBet is used instead.
							betAmount = ((prefs.currentBet - prefs.playerBets[4]) * 2) + prefs.playerBets[4];
							if( betAmount == 0 ){
								betAmount = prefs.minBet;
							}
							if( (betAmount-prefs.playerBets[4]) > prefs.players[4].chips ){
								betAmount = prefs.players[4].chips + prefs.playerBets[4];
							}
							updateCommands();
							return;
						}else{
							System.out.print("HERO");
							// When a normal raise is not allowed, the raise action puts in all the
							// hero's chips.
							prefs.raise( prefs.players[4], prefs.players[4].chips );
							prefs.raiseCount++;
							prefs.hasActed[4] = true;
							prefs.turnEnded = true;
							prefs.heroTurn = false;
							prefs.needsUpdate = true;
							raiseStep = 1;
						}
					}
				}
			}else if( keyCode == Canvas.KEY_NUM4 || lastKeyCode == 2 ){
				// The action cursor moves through 0 fold, 1 call or check, and 2 raise. Step 2 is
				// entered only when canRaise allows it, so without it left and right stay on 0 and
				// 1.
				if( raiseStep != 0 ){
					raiseStep--;
				}else{
					if( prefs.canRaise( prefs.players[4] )){
						raiseStep = 2;
					}
				}
			}else if( keyCode == Canvas.KEY_NUM6 || lastKeyCode == 5 ){
				if( raiseStep != 1 ){
					if( raiseStep == 2 ){
						raiseStep = 0;
					}else{
						raiseStep = 1;
					}
				}else{
					if( prefs.canRaise( prefs.players[4] )){
						raiseStep = 2;
					}
				}
			}else{
				// number keys pick an action directly and confirm it
				if ( keyCode == Canvas.KEY_NUM1 ){
					raiseStep = 0;
				}else if ( keyCode == Canvas.KEY_NUM2 ){
					raiseStep = 1;                                
				}else if ( keyCode == Canvas.KEY_NUM3 && prefs.canRaise( prefs.players[4] ) ){
					raiseStep = 2;
				}else{
					return;
				}
				keyPressed( Canvas.KEY_NUM5 );
			}
		}
	}
	
	private void drawTitledMenu( Graphics g, int titleId){
		drawHeader( g, EXLHoldemPoker.instance.font.strings[titleId], images[2].getHeight());
		drawCenteredList( g, images[ 1 ], hiddenCmdIds, (headerPadding + rowHeight) + innerPadding*2, menuIndex, 1 );
	}

	private void drawActionButtons( Graphics g ){
	    if( screenHeight > 128 ){
	    	drawHeader( g, font.strings[66], 0);
	    }
	    drawEntryList( g, images[ 1 ], actionIds, 0, menuIndex, actionCounts, actionMaxima, actionValues, 1 );
	}

	private void drawTablePanel( Graphics g ){
		try{
			paintBackground( g );



			if( screenHeight > screenWidth ){
				drawHeaderBar(g, new StringBuffer().append(font.strings[37]).append(" ").append(font.strings[59]).toString(), 0, screenWidth, 0);
				activeSeat = 0;
				// The height left after the header rows, three info lines, the one-pixel line and
				// the 94-pixel map is split into three equal gaps. Example, portrait: screenHeight
				// 320, rowHeight 20, lineHeight 12 and bottomOffset 0 give (320-40-36-1-94)/3 =
				// 49.
				columnWidth = ( screenHeight - rowHeight*2 - (ImageFont.lineHeight*3) - 1 - 94 - bottomOffset) / 3;
			}else{
				// Landscape draws no header bar, so activeSeat shifts every y below up by one row.
				activeSeat = rowHeight;
				columnWidth = ( screenHeight - rowHeight - (ImageFont.lineHeight*3) - 1 - 94 - bottomOffset) / 3;
			}		

			g.drawImage( images[13+prefs.level] , (screenWidth-185)/2, rowHeight+columnWidth-activeSeat, 20);
			g.setColor( lineColor );
			// Outlines the 185x94 map with a one-pixel border, drawn as 186x95 starting one pixel
			// up and left.
			g.drawRect( (screenWidth-185)/2-1, rowHeight+columnWidth-1-activeSeat, 186, 95);



			drawHeaderBar(g, font.strings[prefs.tableNameOffset + prefs.selectedTable], rowHeight + columnWidth*2 + 94-activeSeat, screenWidth, 1);
			// Clipping to one 19x13 cell shows a single icon from the sheet in images[19].
			g.setClip((screenWidth / 2) - (ImageFont.stringWidth(font.strings[prefs.tableNameOffset + prefs.selectedTable]) / 2)-3-19, rowHeight + columnWidth*2 + 94+1-activeSeat, 19, 13);
			// tableData[..][12] picks a cell in a sheet 4 cells wide: the column is the value %4
			// and the row is the value /4. The left icon uses the next column. Example: value 5
			// gives the right icon column 1, row 1, and the left icon column 2, row 1.
			g.drawImage(images[19], (screenWidth / 2) - (ImageFont.stringWidth(font.strings[prefs.tableNameOffset + prefs.selectedTable]) / 2)-3-((prefs.tableData[prefs.selectedTable][12]%4+1)*19), -activeSeat+rowHeight + columnWidth*2 + 94+1-((prefs.tableData[prefs.selectedTable][12]/4)*13), 20);
			g.setClip((screenWidth / 2) + (ImageFont.stringWidth(font.strings[prefs.tableNameOffset + prefs.selectedTable]) / 2)+3, rowHeight + columnWidth*2 + 94+1-activeSeat, 19, 13);
			g.drawImage(images[19], (screenWidth / 2) + (ImageFont.stringWidth(font.strings[prefs.tableNameOffset + prefs.selectedTable]) / 2)+3-((prefs.tableData[prefs.selectedTable][12]%4)*19), -activeSeat+rowHeight + columnWidth*2 + 94+1-((prefs.tableData[prefs.selectedTable][12]/4)*13), 20);
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(shadowColor);
			g.fillRect(0, rowHeight*2 + columnWidth*2 + 94-activeSeat, screenWidth, ImageFont.lineHeight);
			g.fillRect(0, rowHeight*2 + ImageFont.lineHeight*2 + columnWidth*2 + 94-activeSeat, screenWidth, ImageFont.lineHeight);
			g.setColor(colorWhite);
			g.fillRect(0, rowHeight*2 + ImageFont.lineHeight + columnWidth*2 + 94-activeSeat, screenWidth, ImageFont.lineHeight);
			g.setColor(lineColor);
			g.drawLine(0, rowHeight*2 + ImageFont.lineHeight*3 + columnWidth*2 + 94-activeSeat, screenWidth, rowHeight*2 + ImageFont.lineHeight*3 + columnWidth*2 + 94-activeSeat);

			font.drawString(g, 6, rowHeight*2 + columnWidth*2 + 94-activeSeat, new StringBuffer().append(font.strings[67]).append(" : $").append(prefs.stakes[prefs.stakeIndex][1]*prefs.buyIns[prefs.tableData[prefs.selectedTable][0]]).toString());
			font.drawString(g, screenWidth - 6 - ImageFont.stringWidth(new StringBuffer().append(font.strings[50]).append(" : ").append(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][3]).toString()), rowHeight*2 + columnWidth*2 + 94-activeSeat, new StringBuffer().append(font.strings[50]).append(" : ").append(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][3]).toString());
			font.drawString(g, 6, ImageFont.lineHeight + rowHeight*2 + columnWidth*2 + 94-activeSeat, new StringBuffer().append(font.strings[51]).append(" : ").append(prefs.blinds[prefs.tableData[prefs.selectedTable][1]][0]).append("-").append(prefs.blinds[prefs.tableData[prefs.selectedTable][1]][1]).toString());
			font.drawString(g, screenWidth - 6 - ImageFont.stringWidth(new StringBuffer().append(font.strings[68]).append(" : ").append(prefs.limits[prefs.tableData[prefs.selectedTable][3]]).toString()), ImageFont.lineHeight + rowHeight*2 + columnWidth*2 + 94-activeSeat, new StringBuffer().append(font.strings[68]).append(" : ").append(prefs.limits[prefs.tableData[prefs.selectedTable][3]]).toString());
			font.drawString(g, 6, ImageFont.lineHeight*2 + rowHeight*2 + columnWidth*2 + 94-activeSeat, new StringBuffer().append(font.strings[52]).append(" : ").append(prefs.durations[prefs.tableData[prefs.selectedTable][1]]).append(" MIN").toString());
			font.drawString(g, screenWidth - 6 - ImageFont.stringWidth(new StringBuffer().append(font.strings[77]).append(" : ").append(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][13]).toString()), ImageFont.lineHeight*2 + rowHeight*2 + columnWidth*2 + 94-activeSeat, new StringBuffer().append(font.strings[77]).append(" : ").append(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][13]).toString());

			// first table of the current level
			blinkPhase2 = 0;
			// Adds up the tables of the earlier levels. Example: level 2 starts at
			// tablesPerLevel[0] + tablesPerLevel[1].
			if( prefs.level >= 1 ){
				blinkPhase2 += prefs.tablesPerLevel[0];
			}
			if( prefs.level == 2 ){
				blinkPhase2 += prefs.tablesPerLevel[1];
			}

			for(int e = blinkPhase2; e < blinkPhase2+prefs.tablesPerLevel[prefs.level]; e++){
				// A result of -1 draws no mark; any other value picks a 9-pixel-wide column of
				// images[22].
				if(  prefs.tableResults[e] != -1 ){
					g.setClip((screenWidth-185)/2+prefs.tableData[e][6]-1, rowHeight+columnWidth+prefs.tableData[e][7]-activeSeat-11, 9, 17);
					g.drawImage(images[22], (screenWidth-185)/2+prefs.tableData[e][6]-(prefs.tableResults[e]*9)-1, rowHeight+columnWidth+prefs.tableData[e][7]-activeSeat-11, 20);
				}
			}		

			g.setClip((screenWidth-185)/2+prefs.tableData[prefs.selectedTable][6]-4, rowHeight+columnWidth+prefs.tableData[prefs.selectedTable][7]-activeSeat, 15, 15);
			blinkPhase2 = 1;
			// The marker on the selected table blinks, with each of its two frames shown for 600
			// ms.
			if((System.currentTimeMillis()%1200)>600){
				blinkPhase2 = 0;
			}
			g.drawImage(images[20], (screenWidth-185)/2+prefs.tableData[prefs.selectedTable][6]-(blinkPhase2*15)-4, rowHeight+columnWidth+prefs.tableData[prefs.selectedTable][7]-activeSeat, 20);

			if( isQuitting == true ){		    	
				drawHeaderBar(g, font.strings[88], screenHeight/2-rowHeight, screenWidth, 1 );
			}
			if( allInActive == true ){		    	
				drawHeaderBar(g, font.strings[89], screenHeight/2-rowHeight, screenWidth, 1 );
			}

		}catch(Exception e){}  
	}     

	private void handleTableKey(int keyCode)
	{    
		if( keyCode == Canvas.KEY_NUM5 || lastKeyCode == 8){
			if( allInActive == true || isQuitting == true ){
				isQuitting = false;
				allInActive = false;
				return;
			}else{
				if( prefs.tableResults[prefs.selectedTable] != -1 ){
					allInActive = true;
					return;
				}
				// The buy-in is buyIns for the table times stakes[..][1], and the same product is
				// taken from the bankroll after entering.
				if( prefs.bankroll < (prefs.buyIns[prefs.tableData[prefs.selectedTable][0]]*prefs.stakes[prefs.stakeIndex][1]) ){
					isQuitting = true;
					return;
				}
				prefs.enterTable(prefs.tableTypes[prefs.tableData[prefs.selectedTable][4]][3], prefs.selectedTable);
				prefs.tableStarted = true;
				isPreparing = false;
				setState( 14 );
				prefs.tablesPlayed[prefs.level]++;
				prefs.bankroll -= (prefs.buyIns[prefs.tableData[prefs.selectedTable][0]]*prefs.stakes[prefs.stakeIndex][1]);	    	
			}               
		}else if( allInActive == true || isQuitting == true ){
			isQuitting = false;
			allInActive = false;
			return;
		}else if (keyCode == Canvas.KEY_NUM6 || lastKeyCode == 5){
			// tableData columns 8 to 11 hold the index of the neighbouring table to the left,
			// right, up and down.
			prefs.selectedTable = prefs.tableData[prefs.selectedTable][9];     
		}else if(keyCode == Canvas.KEY_NUM4 || lastKeyCode == 2){
			prefs.selectedTable = prefs.tableData[prefs.selectedTable][8];
		}else if( keyCode == Canvas.KEY_NUM2 || lastKeyCode == 1){
			prefs.selectedTable = prefs.tableData[prefs.selectedTable][10];
		}else if(keyCode == Canvas.KEY_NUM8 || lastKeyCode == 6){
			prefs.selectedTable = prefs.tableData[prefs.selectedTable][11];
		}
	}

	private void drawOptionsMenu( Graphics g ){
		paintBackground( g );
		drawHeader( g, languageNames[TemplatePrefClass.language], headerPadding );
		drawCenteredList( g, images[ 1 ], optionMenuIds, (headerPadding + rowHeight) + innerPadding*2, menuIndex, columns );
	}

	private void handleOptionsKey(int keyCode)
	{
		if( keyCode == Canvas.KEY_NUM5 || lastKeyCode == 8 )
		{
			// The font reloads only when the chosen language actually changes.
			if(TemplatePrefClass.language != menuIndex)
			{
				TemplatePrefClass.language = menuIndex;
				game.font.loadLanguage(TemplatePrefClass.language);
			}
			if( hasSubmenu )
			{
				setState( 10 );
			}
			else
			{
				setState( 6 );
			}
			return;
		}

		if( keyCode == Canvas.KEY_NUM2 || lastKeyCode == 1 )
		{
			menuIndex--;
			if( menuIndex < 0 )
			{
				menuIndex = optionMenuIds.length - 1;
			}
			initCommands();
			return;
		}

		if( keyCode == Canvas.KEY_NUM8 || lastKeyCode == 6 )
		{
			menuIndex = (menuIndex + 1) % optionMenuIds.length;
			initCommands();
		}
	}

	private void drawLanguageMenu( Graphics g ){
		paintBackground( g );
		drawHeader( g, game.font.strings[retryCount], headerPadding );
		drawCenteredList( g, images[ 1 ], hiddenCmdIds, (headerPadding + rowHeight) + innerPadding*2, menuIndex, columns );
	}

	private void handleLanguageKey(int keyCode)
	{
		if( keyCode == Canvas.KEY_NUM5 || lastKeyCode == 8 ){
			// Entry 0 turns sound on and entry 1 turns it off.
			game.pref.soundEnabled = menuIndex == 0;
			if( hasSubmenu )
			{
				setState( 10 );
			}
			else
			{
				setState( 6 );
			}
			return;
		}

		if( keyCode == Canvas.KEY_NUM2 || lastKeyCode == 1 )
		{
			// Adding 2 keeps the result non-negative before the modulo, so 0 wraps to 1.
			menuIndex = (menuIndex - 1 + 2) % 2;
			return;
		}

		if( keyCode == Canvas.KEY_NUM8 || lastKeyCode == 6 )
		{
			menuIndex = (menuIndex + 1) % 2;
		}
	}

	public final void returnToMain(){
		isPreparing = true;
		return;
	}

	private void drawBackground( Graphics g, int solidColor, Image image )
	{
		g.setClip( 0, 0, getWidth(), getHeight() );
		g.setColor( solidColor );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		// Centres the image on the screen; the shifts halve the width and height.
		g.drawImage( image, getWidth() >> 1, getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER );
	}

	private static final void drawImageRegion( Graphics g, Image image, int[] spriteDef, int x, int y )
	{
		g.setClip( x, y, spriteDef[2], spriteDef[3] );
		// Shifting the image by the sprite's origin puts that sprite inside the clip window set
		// just above, so spriteDef is read as {x, y, width, height} within the sheet.
		g.drawImage( image, x - spriteDef[0], y - spriteDef[1], Graphics.TOP | Graphics.LEFT );
	}



	private static int boolToInt( boolean condition )
	{
		return condition ? 1 : 0;
	}

	private int maxTextWidth( int[] termIds )
	{
		int maxWidth = 0;
		for( int i = 0; i < termIds.length; i++ ){
			maxWidth = Math.max( maxWidth, ImageFont.stringWidth(game.font.strings[termIds[i]]));
		}
		return maxWidth;
	}

	/**
	 * termIds2[i] counts the option strings of row i. These are read from counts in sequence, with
	 * secondHalfOffset as the running start. Rows with a count of 0 measure only their label. When
	 * termIds is null, rows have no label and only the options are measured.
	 */
	private int maxRowWidth( int[] termIds,int[]counts, int[] termIds2)
	{
		int maxWidth = 0;
		int secondHalfOffset = 0;    	
		for( int i = 0; i < termIds2.length; i++ ){
			if( termIds2[i] > 0 ){
				for( int j = 0; j < termIds2[i]; j++  ){
					if( termIds == null ){
						// Each option's width includes the two arrow sprites 12 and 13 and a
						// margin on each side.
						maxWidth = Math.max( maxWidth, ImageFont.stringWidth(game.font.strings[counts[j+secondHalfOffset]] ) + spriteRects[12][2] + spriteRects[13][2] +(ImageFont.margin<<1) );
					}else{
						maxWidth = Math.max( maxWidth, ImageFont.stringWidth(game.font.strings[termIds[i]]) + ImageFont.stringWidth(game.font.strings[counts[j+secondHalfOffset]]) + spriteRects[12][2] + spriteRects[13][2] + (ImageFont.margin*3) + ImageFont.gap + ImageFont.charWidth(':'));
					}    				
				}
				secondHalfOffset += termIds2[i];
			}else{
				if( termIds == null ) continue;
				maxWidth = Math.max( maxWidth, ImageFont.stringWidth(game.font.strings[termIds[i]]));
			}
		}
		return maxWidth;
	}

	
}

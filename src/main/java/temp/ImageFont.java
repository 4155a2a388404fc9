package temp;

import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font and the texts of the current language.
 *
 * The glyph sheet is one row of CELL-wide cells, in the order of CHARS. A glyph is WIDTHS[i]
 * pixels wide and has a 1 pixel outline on every side, so its cell starts 1 pixel left of and 1
 * pixel above the drawing position. Capitals are 6 pixels tall at y+2..y+7; accents sit at
 * y+0..y+1 over 5 pixel tall letters.
 *
 * Text in the language files uses '|' as a line break; drawWrapped and lineCount honour it.
 */
public class ImageFont
{
	public static final int HEIGHT = 9;
	public static final int SPACE_WIDTH = 3;
	public static final int CHAR_SPACING = 1;

	// Number of strings in a language file: ids 0..103 and the 15 table names from 104.
	private static final int COUNT = 119;
	private static final int CELL = 7;
	private static final int CELL_HEIGHT = 11;

	// Characters the sheet holds. Unknown characters draw as the first one, '?'.
	private static final String CHARS = "? !$%'()*+,-./0123456789:;ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			+ "\u00bf\u00c0\u00c2\u00c4\u00c1\u00c7\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00cd\u00cc"
			+ "\u00d4\u00d6\u00d3\u00d2\u00d9\u00db\u00dc\u00da\u00d1";
	private static final String WIDTHS = "431551223323134344444444124444444414445444444345555444444444443333444444444";

	public String[] texts;

	private Image sheet;

	public ImageFont(String fontName) {
		try {
			sheet = Image.createImage(fontName);
		} catch (Exception e) {
		}
		loadLanguage(TemplatePrefClass.language);
	}

	/*
	 * Reads /lang<lang>.txt (UTF-8, one string per line, line number = id). Missing lines
	 * become "-" so that no entry is null.
	 */
	public void loadLanguage(int lang) {
		String[] s = new String[COUNT];
		int n = 0;
		try {
			InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/lang" + lang + ".txt"), "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			while (n < COUNT) {
				c = in.read();
				if (c < 0 || c == '\n') {
					if (c < 0 && line.length() == 0) break;
					s[n++] = line.toString();
					line.setLength(0);
				} else if (c != '\r' && c != 0xFEFF) {
					line.append((char) c);
				}
			}
			in.close();
		} catch (Exception e) {
		}
		while (n < COUNT) s[n++] = "-";
		texts = s;
	}

	private static int index(char c) {
		// Lower case (ASCII and Latin-1) is drawn as upper case.
		if (c >= 'a' && c <= 'z' || c >= 0xE0 && c <= 0xFE && c != 0xF7) c -= 32;
		return Math.max(CHARS.indexOf(c), 0);
	}

	public static int charWidth(char c) {
		return WIDTHS.charAt(index(c)) - '0';
	}

	/*
	 * Drawn width: the glyph widths plus CHAR_SPACING between glyphs (the outline adds one
	 * pixel on each side).
	 */
	public static int stringWidth(String s) {
		int w = 0;
		for (int i = s.length() - 1; i >= 0; i--) w += charWidth(s.charAt(i)) + CHAR_SPACING;
		return w > 0 ? w - CHAR_SPACING : 0;
	}

	/*
	 * Draws s with its left edge at x and its top at y. The caller's clip is restored afterwards.
	 */
	public void drawString(Graphics g, int x, int y, String s) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		for (int i = 0; i < s.length(); i++) {
			int k = index(s.charAt(i));
			int w = WIDTHS.charAt(k) - '0';
			g.setClip(x - 1, y - 1, w + 2, CELL_HEIGHT);
			g.drawImage(sheet, x - 1 - k * CELL, y - 1, Graphics.TOP | Graphics.LEFT);
			x += w + CHAR_SPACING;
		}
		g.setClip(cx, cy, cw, ch);
	}

	public void drawCentered(Graphics g, int x, int y, String s) {
		drawString(g, x - stringWidth(s) / 2, y, s);
	}

	/*
	 * Number of lines drawWrapped gives s at this width.
	 */
	public static int lineCount(int width, String s) {
		return wrap(null, null, 0, 0, width, 1, Integer.MAX_VALUE, s);
	}

	/*
	 * Draws lines firstLine..lastLine (1-based, inclusive) of s wrapped to width, one every
	 * HEIGHT pixels from y. The flag is unused: lines are left-aligned at x.
	 */
	public void drawWrapped(Graphics g, int x, int y, int width, int firstLine, int lastLine, String s, boolean flag) {
		wrap(this, g, x, y, width, firstLine, lastLine, s);
	}

	/*
	 * Breaks s into lines no wider than width: at '|', else at the last space that fits; a word
	 * wider than the width is cut where it overflows. Draws the lines in range when g is set, and
	 * returns the number of lines up to lastLine.
	 */
	private static int wrap(ImageFont f, Graphics g, int x, int y, int width, int first, int last, String s) {
		int n = s.length(), i = 0, line = 0;
		while (i < n && line < last) {
			int j = i, w = 0, space = -1;
			for (; j < n; j++) {
				char c = s.charAt(j);
				if (c == '|') break;
				w += charWidth(c) + (j > i ? CHAR_SPACING : 0);
				if (w > width && j > i) {
					if (c != ' ' && space > i) j = space;
					break;
				}
				if (c == ' ') space = j;
			}
			if (++line >= first && g != null) f.drawString(g, x, y + (line - first) * HEIGHT, s.substring(i, j));
			i = j;
			if (i < n && (s.charAt(i) == ' ' || s.charAt(i) == '|')) i++;
		}
		return line;
	}
}

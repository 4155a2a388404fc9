package temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

/**
 * Widths and wrapping of ImageFont, which the text pages and aligned labels rely on.
 */
public class ImageFontTest
{
	@Test
	public void stringWidthIsTheSumOfGlyphsAndSpacing()
	{
		String s = "BET: 1,250$";
		int sum = 0;
		for (int i = 0; i < s.length(); i++) sum += ImageFont.charWidth(s.charAt(i));
		assertEquals(sum + (s.length() - 1) * ImageFont.CHAR_SPACING, ImageFont.stringWidth(s));
		assertEquals(0, ImageFont.stringWidth(""));
		assertEquals(ImageFont.SPACE_WIDTH, ImageFont.charWidth(' '));
		String[] labels = {"PLAYERS", "DUR\u00c9E", "A"};
		for (int i = 0; i < labels.length; i++) {
			assertEquals(ImageFont.stringWidth(labels[i]) + ImageFont.CHAR_SPACING + ImageFont.charWidth(':'),
					ImageFont.stringWidth(labels[i] + ":"));
		}
		// Lower case is drawn as upper case; unknown characters get the width of '?'.
		assertEquals(ImageFont.stringWidth("\u00c9T\u00c9 ROYAL"), ImageFont.stringWidth("\u00e9t\u00e9 royal"));
		assertEquals(ImageFont.charWidth('?'), ImageFont.charWidth('\u4e2d'));
	}

	@Test
	public void lineCountWrapsAtSpacesAndBreakMarks()
	{
		String s = "ONE TWO";
		int w = ImageFont.stringWidth(s);
		assertEquals(1, ImageFont.lineCount(w, s));
		assertEquals(2, ImageFont.lineCount(w - 1, s));
		assertEquals(1, ImageFont.lineCount(1000, "A"));
		assertEquals(2, ImageFont.lineCount(1000, "ONE|TWO"));
		// An empty line between paragraphs counts.
		assertEquals(3, ImageFont.lineCount(1000, "ONE||TWO"));
		// Three words of which two fit per line.
		assertEquals(2, ImageFont.lineCount(ImageFont.stringWidth("AAA BBB"), "AAA BBB CCC"));
	}

	@Test
	public void wordsWiderThanTheLineAreCut()
	{
		assertEquals(2, ImageFont.lineCount(ImageFont.stringWidth("ABCD"), "ABCDABCD"));
		assertEquals(3, ImageFont.lineCount(ImageFont.stringWidth("ABCD"), "AB ABCDABCD"));
		// Even a width below one glyph puts one glyph per line instead of looping.
		assertEquals(3, ImageFont.lineCount(1, "ABC"));
	}

	@Test
	public void languageFilesHaveEveryIdAndSingleLineTitles() throws Exception
	{
		for (int lang = 0; lang < 5; lang++) {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					ImageFontTest.class.getResourceAsStream("/lang" + lang + ".txt"), "UTF-8"));
			int n = 0;
			for (String line = in.readLine(); line != null; line = in.readLine(), n++) {
				assertTrue(lang + ":" + n + " empty", line.length() > 0);
				if (n < 23 || n > 25) {
					assertTrue(lang + ":" + n + " too wide", ImageFont.stringWidth(line) <= 176);
				}
			}
			in.close();
			assertEquals(119, n);
		}
	}
}

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text with the phone's fonts. The anchor is 0 for left at x, 1 for the right
 * edge at x and 2 for centred on x; y is the top of the text.
 */
public final class TextRenderer {

	/**
	 * Every renderer uses the small system face and differs only in style and colour; menuFont and
	 * numberFont are built alike.
	 */
	public static TextRenderer instance = new TextRenderer(Font.STYLE_PLAIN, 0xFFFFFF);
	public static TextRenderer largeFont = new TextRenderer(Font.STYLE_BOLD, 0xFFFFFF);
	public static TextRenderer menuFont = new TextRenderer(Font.STYLE_BOLD, 0xFFFF00);
	public static TextRenderer numberFont = new TextRenderer(Font.STYLE_BOLD, 0xFFFF00);
	public static TextRenderer smallNumberFont = new TextRenderer(Font.STYLE_PLAIN, 0xFFFF00);

	private Font font;
	private int color;

	private TextRenderer(int style, int color) {
		font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
		this.color = color;
	}

	public final void drawString(Graphics g, String text, int x, int y, int anchor) {
		g.setColor(color);
		g.setFont(font);
		// Any anchor other than 1 or 2 falls back to LEFT.
		g.drawString(text, x, y, Graphics.TOP
				| (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT));
	}

	// one line under the other, a line height apart
	public final void drawText(Graphics g, String[] lines, int x, int y, int anchor) {
		for (int i = 0; i < lines.length; i++) {
			drawString(g, lines[i], x, y + i * getLineHeight(), anchor);
		}
	}

	/**
	 * Splits the text at '\n', then breaks each part between words so that no line is wider than
	 * width pixels; a single word wider than that stays on a line of its own.
	 */
	public final String[] wrap(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		// Uses <= so that an empty text yields one empty line and a text ending in '\n' yields an
		// empty last line.
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = "";
			int pos = start;
			while (pos < end) {
				int space = text.indexOf(' ', pos);
				// A space past this line's '\n' belongs to the next line, so the word ends at the
				// line end.
				if (space < 0 || space > end) {
					space = end;
				}
				// Two spaces in a row give an empty word, so the line keeps both spaces.
				String word = text.substring(pos, space);
				String joined = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && font.stringWidth(joined) > width) {
					lines.addElement(line);
					line = word;
				} else {
					line = joined;
				}
				// Skips the space; when space is end this also moves pos past the end, which ends
				// the loop.
				pos = space + 1;
			}
			lines.addElement(line);
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public final int getLineHeight() {
		return font.getHeight();
	}

	public final int stringWidth(String text) {
		return font.stringWidth(text);
	}
}

/*
 * Checks two start-up resources directly. The first test checks font.dat's width table, how text
 * is measured with it, and that every language's texts use only drawable characters. The second
 * checks that PngPatcher rewrites font.png's palette chunk with a matching CRC, and that the
 * palette loader then opens both images.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.zip.CRC32;

import org.junit.Test;

/** The rules the start-up rests on: the font's width table, every text drawable, the palette patch. */
public class ResourceRulesTest {
	@Test
	public void widthTableCoversEveryCharacterOfEveryLanguage() throws Exception {
		Midlet.launch("pt-BR", true);
		short[] table = TextRenderer.loadWidthTable("font.dat");
		assertEquals("160 characters, offset and width each", 320, table.length);
		// Entry 2*(c-' ')+1 is the width of character c, so "Ab" measures the two glyph widths
		// plus 2.
		assertEquals(table[2 * ('A' - ' ') + 1] + table[2 * ('b' - ' ') + 1] + 2, TextRenderer.measureWidth("Ab", table));
		assertEquals("a line break has no width", TextRenderer.measureWidth("Ab", table), TextRenderer.measureWidth("A\nb", table));
		String[] codes = { "sp", "en", "pt" };
		for (int i = 0; i < codes.length; i++) {
			Strings.loadLanguage(codes[i]);
			String[] texts = { Strings.languageTitle, Strings.keyVolume, Strings.labelFirstAlt, Strings.recordsLabel, Strings.menuLabel };
			for (int j = 0; j < texts.length; j++) {
				assertNotNull(codes[i] + " text " + j, texts[j]);
				for (int k = 0; k < texts[j].length(); k++) {
					char c = texts[j].charAt(k);
					// Printable ASCII, 170, and 192 upward pass; any other character fails the
					// test.
					assertTrue(codes[i] + ": " + c + " has a glyph", c >= ' ' && (c < 127 || c >= 192 || c == 170));
				}
			}
		}
	}

	@Test
	public void patchedPaletteKeepsAValidCrcAndLoads() throws Exception {
		Midlet.launch("pt-BR", false);
		InputStream in = getClass().getResourceAsStream("/font.png");
		byte[] png = in.readAllBytes();
		// Chunks start after the 8-byte PNG signature. Each chunk is a 4-byte big-endian length, a
		// 4-byte type, its data and a 4-byte CRC, hence the step of 12 plus the length.
		int plte = 8;
		while (!new String(png, plte + 4, 4, "ISO-8859-1").equals("PLTE")) {
			plte += 12 + ((png[plte] & 0xff) << 24 | (png[plte + 1] & 0xff) << 16 | (png[plte + 2] & 0xff) << 8 | png[plte + 3] & 0xff);
		}
		int length = png[plte + 3] & 0xff;
		// Two palette bytes are changed first, so the check below passes only if the stored CRC
		// matches the changed data.
		png[plte + 8] = 0x12;
		png[plte + 9] = 0x34;
		new PngPatcher().patchPalette(png, plte + 8);
		CRC32 crc = new CRC32();
		// A PNG chunk's CRC covers its type and data: length + 4 bytes starting at the type.
		crc.update(png, plte + 4, length + 4);
		int end = plte + 8 + length;
		long stored = (png[end] & 0xffL) << 24 | (png[end + 1] & 0xff) << 16 | (png[end + 2] & 0xff) << 8 | png[end + 3] & 0xff;
		assertEquals(crc.getValue(), stored);
		assertNotNull("recoloured font", new PaletteImageLoader().loadImage("font.png", 1));
		assertNotNull("recoloured timer banner", new PaletteImageLoader().loadImage("timerOver.png", 2));
	}
}

/*
 * Loads PNG images with a chosen colour palette swapped in, or loads them plainly when no palette
 * is requested. loadImage picks one of the built-in palettes by index. loadPaletteImage then reads
 * the whole file into memory, walks its chunks to find PLTE, overwrites the palette entries with
 * the chosen colours and decodes the patched bytes. A failure yields null, or a plain load when
 * the image has no palette chunk.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * The palettes table holds nine colour lists, so the valid indexes for loadImage are 0 to 8; each
 * int is packed as 0xRRGGBB.
 */
public final class PaletteImageLoader {
	// Array of palettes.
	private static final int[][] palettes = {
		{ 16777215, 14333316 },
		{ 16777215, 11534336 },
		{ 16777215, 10818571, 10031369, 7473667, 13310737, 9047559, 14951191, 11408909, 15481391, 16622751,
			15883347, 16763589, 16776958, 16771555, 16286075, 5702656 },
		{ 16777215, 2728704, 2594304, 1996800, 2661632, 2927360, 2195456, 4521731, 14221258, 2527744, 2395136,
			13302457, 4058112, 8584536, 3853062, 10878854, 2328064, 10026868, 3259648, 6474558, 7076411, 7850842,
			16711677, 15597293, 14874332 },
		{ 16777215, 10685696, 9833216, 7866880, 10292224, 11209984, 8390912, 16717315, 16764618, 9571072, 9177600,
			16432825, 15471104, 16606552, 13308934, 16748422, 8784128, 16744052, 12389888, 13322302, 16403003,
			13329242, 16776702, 16708589, 16178908 },
		{ 16777215, 2927360, 2728704, 2527488, 1996288, 2195456, 4455938, 2727424, 2394880, 2594560, 2595584,
			11009928, 8902252, 3591680, 2328064, 3925504, 7995210, 12976049, 3192832, 3724801, 6084145, 2395648,
			7460431, 15007202, 6487851 },
		{ 16777215, 11209984, 10685696, 9505280, 7735552, 8390912, 16651522, 10357760, 9112064, 9898752, 10161152,
			16748936, 14054508, 13504000, 8784128, 15077632, 16734026, 16758705, 12061952, 14029057, 14040369,
			9308928, 14047823, 16640482, 16726827 },
		{ 16777215, 2927104, 2594304, 2127616, 2661632, 2527744, 2195456, 2860032, 4587268, 3524867, 2394880,
			3126784, 12254370, 13893316, 6749234, 3925248, 8912733, 15466219, 6540095, 14939613, 7850842, 16711677,
			3059712, 3659264, 9960818 },
		{ 16777215, 11144448, 9833216, 7800832, 10292224, 9571072, 8390912, 10750976, 16717572, 13177347, 9112064,
			11931136, 16558242, 16697540, 16531762, 15012096, 16738653, 16708075, 13322559, 16113629, 13329242,
			16776702, 11537408, 14028800, 16612210 }
	};
	// Method to read a resource and return it as a byte array.
	private byte[] readResource(String file) {
		// Any exception, including the one raised when the resource is missing and the stream is
		// null, makes the method return null.
		byte[] arr = null;
		try {
			// Read the resource into an input stream.
			final InputStream inputstream = getClass().getResourceAsStream(file);
			// Create a ByteArrayOutputStream.
			final ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			// Write every byte of the input stream to the byte array.
			for (int i = inputstream.read(); i >= 0; i = inputstream.read()) {
				bytearrayoutputstream.write(i);
			}
			inputstream.close();
			arr = bytearrayoutputstream.toByteArray();
			bytearrayoutputstream.close();
		} catch (final IOException ioe) {
			ioe.printStackTrace();
			return null;
		} catch (final Exception e) {
			System.out.println(
					"@readAsByteArray(String " + file + "): " + e.getMessage());
			return null;
		} finally {
			System.gc();
		}
		return arr;
	}

	private static int readInt(final byte[] buf, final int offset) {
		// Reads a big-endian 32-bit value, which is how PNG stores chunk lengths; the bytes 00 00
		// 00 0D give 13.
		return (buf[offset] & 0xff) << 24 | (buf[offset + 1] & 0xff) << 16 | (buf[offset + 2] & 0xff) << 8
				| buf[offset + 3] & 0xff;
	}

	public final Image loadImage(final String file, final int palette) {
		// A negative index skips recolouring and loads the file unchanged.
		if (palette < 0) {
			return TextRenderer.loadImage(file);
		}
		return loadPaletteImage(file, palettes[palette]);
	}

	private Image loadPaletteImage(final String file, final int[] palette) {
		Image image = null;
		final byte[] arr = readResource(file);
		if (arr == null) {
			return null;
		}
		byte[] paletteBytes = null;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Each colour becomes three bytes in red, green, blue order, matching the layout of a PNG
		// palette entry.
		for (int i = 0; i < palette.length; i++) {
			buffer.write(palette[i] >> 16 & 0xff);
			buffer.write(palette[i] >> 8 & 0xff);
			buffer.write(palette[i] & 0x0000ff);
		}
		paletteBytes = buffer.toByteArray();
		buffer.reset();
		// Scanning starts after the 8-byte PNG signature. Each chunk is a 4-byte length, a 4-byte
		// type, its data and a 4-byte CRC, hence the step of 12 plus the length.
		int i = 8;
		try {
			while (!new String(arr, i + 4, 4).equals("PLTE")) {
				// An image without a PLTE chunk runs the scan past the end of the array, and the
				// caught exception falls back to loading the file unchanged.
				i += 12 + readInt(arr, i);
			}
		} catch (final StringIndexOutOfBoundsException e) {
			System.out.println("@loadImage(String " + file + "): " + e.getMessage()
					+ "\nError: The image must be indexed to have a palette that can be changed. PLTE field not found on "
					+ file);
			return TextRenderer.loadImage(file);
		}
		int len;
		// Only as many bytes as the existing PLTE chunk holds are copied, so a 25-colour palette
		// (75 bytes) written into a 16-colour chunk (48 bytes) copies 48 and never spills into the
		// next chunk.
		if ((len = paletteBytes.length) > readInt(arr, i)) {
			len = readInt(arr, i);
		}
		System.arraycopy(paletteBytes, 0, arr, i + 8, len);

		final PngPatcher pngImage = new PngPatcher();
		// i + 8 is where the palette data begins, past the chunk's length and type fields.
		pngImage.patchPalette(arr, i + 8);
		try {
			image = Image.createImage(arr, 0, arr.length);
		} catch (final Exception e) {
			System.out.println(
					"@loadImage(String " + file + ", int[] " + palette + "): " + e.getMessage());
		}
		System.gc();
		return image;
	}
}

/**
 * Keeps a PNG valid after its palette has been overwritten: the CRC of the PLTE chunk is
 * computed again over the chunk type and its new data.
 */
public final class PngPatcher {
	private static int[] crcTable;

	/**
	 * dataOffset is the first byte of the PLTE data; its length stands 8 bytes before it and the
	 * chunk type 4 bytes before it.
	 */
	public final void patchPalette(byte[] png, int dataOffset) {
		int length = (png[dataOffset - 8] & 0xff) << 24 | (png[dataOffset - 7] & 0xff) << 16
				| (png[dataOffset - 6] & 0xff) << 8 | png[dataOffset - 5] & 0xff;
		int crc = crc(png, dataOffset - 4, length + 4);
		int end = dataOffset + length;
		png[end] = (byte) (crc >>> 24);
		png[end + 1] = (byte) (crc >>> 16);
		png[end + 2] = (byte) (crc >>> 8);
		png[end + 3] = (byte) crc;
	}

	// The CRC-32 that PNG chunks carry (polynomial 0xEDB88320).
	static int crc(byte[] data, int offset, int length) {
		if (crcTable == null) {
			crcTable = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) {
					c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
				}
				crcTable[n] = c;
			}
		}
		int c = 0xFFFFFFFF;
		for (int i = offset; i < offset + length; i++) {
			c = crcTable[(c ^ data[i]) & 0xff] ^ (c >>> 8);
		}
		return ~c;
	}
}

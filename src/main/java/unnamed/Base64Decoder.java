/*
 * Decodes Base64 using the A–Z, a–z, 0–9, '+' and '/' alphabet, skipping tab, newline, carriage
 * return and space anywhere in the input. It first walks back from the end past whitespace,
 * counting '=' padding. It then decodes everything before that point in one pass: three bytes per
 * four symbols, plus one or two bytes for a padded tail.
 */
package unnamed;

public final class Base64Decoder {
	public static byte[] decode(byte[] bArr) {
		int length = bArr.length;
		// Upper bound taken from the raw length, so input shorter than four bytes gives an empty
		// array.
		int outLength = length / 4 * 3;
		if (outLength != 0) {
			byte[] buffer = new byte[outLength];
			int padding = 0;
			while (length > 0) {
				byte last = bArr[length - 1];
				if (last != 10 && last != 13 && last != 32 && last != 9) {
					if (last != 61) {
						int bits = 0;
						int count = 0;
						int out = 0;
						for (int index = 0; index < length; index++) {
							int value = bArr[index];
							if (value != 10 && value != 13 && value != 32 && value != 9) {
								if (value >= 65 && value <= 90) {
									value -= 65;
								} else if (value >= 97 && value <= 122) {
									value -= 71;
								} else if (value >= 48 && value <= 57) {
									// Digits map to 52–61: '0' is 48, and 48 plus 4 gives 52.
									value += 4;
								} else if (value == 43) {
									value = 62;
								} else {
									if (value != 47) {
										// Any other symbol, including an '=' before the end, makes
										// the whole result null.
										return null;
									}
									value = 63;
								}
								bits = bits << 6 | (byte) value;
								// Every fourth symbol flushes the low 24 bits: for "TWFu" the
								// values 19, 22, 5 and 46 give bytes 77, 97 and 110.
								if (count % 4 == 3) {
									buffer[out++] = (byte) (bits >> 16);
									buffer[out++] = (byte) (bits >> 8);
									buffer[out++] = (byte) bits;
								}
								count++;
							}
						}
						if (padding > 0) {
							// Shifting fills the missing symbols with zeros: "TWE=" leaves 19, 22
							// and 4, one pad shifts by 6, and bytes 77 and 97 come out.
							int shifted = bits << padding * 6;
							buffer[out++] = (byte) (shifted >> 16);
							if (padding == 1) {
								buffer[out++] = (byte) (shifted >> 8);
							}
						}
						byte[] result = new byte[out];
						System.arraycopy(buffer, 0, result, 0, out);
						return result;
					}
					// trailing '=' counts as padding
					padding++;
				}
				length--;
			}
		}
		return new byte[0];
	}

	static {
		byte[] alphabet = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89,
			   90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117,
			   118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
	}
}

/*
 * Encodes a byte array into a packet made of an 8-byte header, the data XORed with a rolling
 * 8-byte mask, and a 2-byte check, and decodes such a packet in place. The mask starts from the
 * first eight entries of a key array. Before every eighth byte, each mask slot adds its step entry
 * and the matching seed byte. Seed bytes 0-3 are random and stored in the header, and seeds 4-7
 * are derived from them, so the decoder can rebuild the mask.
 */
package unnamed;

import java.util.Random;

public final class PayloadCodec {

  // Key bytes (placeholder values).
  private static final int[] keyPartOne = new int[] {0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0};

  // Key bytes (placeholder values).
  private static final int[] keyPartTwo = new int[] {0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0};

  public static final byte[] encode(byte[] data) {
    int rand;
    int[] key = keyPartOne;

    int[] mask = new int[8];
    System.arraycopy(key, 0, mask, 0, 8);
    int[] step = new int[8];
    System.arraycopy(key, 8, step, 0, 8);

    byte[] pad = new byte[8];
    Random random = new Random(System.currentTimeMillis());
    rand = random.nextInt();

    pad[0] = (byte) (rand >> 24);
    pad[1] = (byte) (rand >> 16);
    pad[2] = (byte) (rand >> 8);
    pad[3] = (byte) rand;

    pad[4] = (byte) ((pad[0] + 0x57) % 256);
    pad[5] = (byte) ((pad[1] + 0x1D) % 256);
    pad[6] = (byte) ((pad[2] + 0xAB) % 256);
    pad[7] = (byte) ((pad[3] + 0x94) % 256);

    int len = data.length;
    // Ten bytes longer than the data: three data bytes give a 13-byte packet.
    byte[] packet = new byte[len + 10];

    // Header: magic "m90", version 4, then the four seed bytes.
    packet[0] = 0x6D;
    packet[1] = 0x39;
    packet[2] = 0x30;
    packet[3] = 0x04;
    packet[4] = pad[0];
    packet[5] = pad[1];
    packet[6] = pad[2];
    packet[7] = pad[3];

    int checksum = 0;
    // The check is the XOR of the plain bytes: data 1, 2, 3 give 0, so the trailer is just mask[0]
    // and mask[1] in their final state.
    for (int i = 0; i < len; i++) {
      if (i % 8 == 0) {
        mask[0] = (mask[0] + step[0] + pad[0]) % 256;
        mask[1] = (mask[1] + step[1] + pad[1]) % 256;
        mask[2] = (mask[2] + step[2] + pad[2]) % 256;
        mask[3] = (mask[3] + step[3] + pad[3]) % 256;
        mask[4] = (mask[4] + step[4] + pad[4]) % 256;
        mask[5] = (mask[5] + step[5] + pad[5]) % 256;
        mask[6] = (mask[6] + step[6] + pad[6]) % 256;
        mask[7] = (mask[7] + step[7] + pad[7]) % 256;
      }

      rand = data[i] & 255;
      packet[i + 8] = (byte) (mask[i % 8] ^ rand);
      checksum ^= rand;
    }

    checksum = checksum & 255;
    packet[len + 8] = (byte) ((mask[0] ^ checksum) & 255);
    packet[len + 9] = (byte) ((mask[1] ^ checksum) & 255);
    return packet;
  }

  /**
   * Returns -1 for null, -2 for input shorter than 10 bytes or without the magic, -3 when the
   * check fails and 0 on success, leaving the plain bytes at positions 8 to length minus 3. Byte 3
   * is not checked.
   */
  public static final int decodeInPlace(byte[] input) {
    int i;

    if (input == null) {
      return -1;
    }

    int len = input.length;
    if ((len < 10) || (input[0] != 'm') || (input[1] != '9')
        || (input[2] != '0')) {
      return -2;
    }

    int checksum = 0;
    int[] key = keyPartTwo;

    int[] mask = new int[8];
    System.arraycopy(key, 0, mask, 0, 8);
    int[] step = new int[8];
    System.arraycopy(key, 8, step, 0, 8);

    byte[] pad = new byte[8];
    pad[0] = input[4];
    pad[1] = input[5];
    pad[2] = input[6];
    pad[3] = input[7];
    pad[4] = (byte) ((pad[0] + 0x57) % 256);
    pad[5] = (byte) ((pad[1] + 0x1D) % 256);
    pad[6] = (byte) ((pad[2] + 0xAB) % 256);
    pad[7] = (byte) ((pad[3] + 0x94) % 256);

    int offset = 8;
    for (i = offset; i < len - 2; i++) {
      // Packet position 8 is data index 0, so the mask refreshes at the same data offsets as in
      // encode.
      if (i % 8 == 0) {
        mask[0] = (mask[0] + step[0] + pad[0]) % 256;
        mask[1] = (mask[1] + step[1] + pad[1]) % 256;
        mask[2] = (mask[2] + step[2] + pad[2]) % 256;
        mask[3] = (mask[3] + step[3] + pad[3]) % 256;
        mask[4] = (mask[4] + step[4] + pad[4]) % 256;
        mask[5] = (mask[5] + step[5] + pad[5]) % 256;
        mask[6] = (mask[6] + step[6] + pad[6]) % 256;
        mask[7] = (mask[7] + step[7] + pad[7]) % 256;
      }

      // Sign extension of the input byte only touches bits above the low byte, which the mask with
      // 255 below drops.
      int dec = input[i] ^ mask[i % 8];
      input[i] = (byte) dec;
      checksum ^= dec;
    }

    checksum = checksum & 255;
    if ((input[i] != (byte) (((checksum ^ mask[0]) & 255)))
        || (input[i + 1] != (byte) (((checksum ^ mask[1]) & 255)))) {
      return -3;
    }
    return 0;
  }
}

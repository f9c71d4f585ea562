/*
 * Assembles a binary packet: a 16-byte header (command, 0, version, 0, then twelve zero bytes)
 * followed by the body run through PayloadCodec.encode. Token and config are only stored for
 * callers to read back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketBuilder {
  private BaseStruct config;
  private String token;
  /**
   * Stays -1 until resetCommand; writeByte keeps only the low byte, so -1 is written as 0xFF.
   */
  private int command = -1;
  private int version = 1;
  private byte[] body = null;

  private static byte[] buildHeader(int command, int version) {
    byte[] header = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try {
      dos.writeByte(command);
      dos.writeByte(0);
      dos.writeByte(version);
      dos.writeByte(0);
      byte[] padding = new byte[12];
      dos.write(padding);
      header = baos.toByteArray();
    } catch (Exception e) {
    } finally {
      com.google.android.gcm.AppUtils.closeQuietly(dos);
      com.google.android.gcm.AppUtils.closeQuietly(baos);
    }
    return header;
  }

  public final void setToken(String token) {
    this.token = token;
  }

  public final void setConfig(BaseStruct config) {
    this.config = config;
  }

  public final void setBody(byte[] body) {
    this.body = body;
  }

  /**
   * The header comes first and the encoded body follows, e.g. a 10-byte encoded body gives a
   * 26-byte packet.
   */
  public final byte[] build() {
    byte[] headerBytes = buildHeader(command, version);
    byte[] bodyBytes = PayloadCodec.encode(body);
    int headerLen = headerBytes.length;
    int bodyLen = bodyBytes.length;
    byte[] mergedPacket = bodyBytes;
    if (headerBytes != null) {
      mergedPacket = new byte[headerLen + bodyLen];
      System.arraycopy(headerBytes, 0, mergedPacket, 0, headerLen);
      System.arraycopy(bodyBytes, 0, mergedPacket, headerLen, bodyLen);
    }
    return mergedPacket;
  }

  public final void resetCommand() {
    command = 0;
  }

  public final void resetVersion() {
    version = 1;
  }

  public final String getToken() {
    return token;
  }

  public final BaseStruct getConfig() {
    return config;
  }
}

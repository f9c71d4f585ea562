/*
 * Turns a server-built page stream into a WebPage. runLoop reads typed records. Page bodies go to
 * processInstructions, which decodes opcode-and-argument instructions into text, images, form
 * fields and cards. Resource chunks go to processChunk, which routes their data by name to images
 * that processInstructions registered in resourceIndex, vectorIndex and expiryMap. load instead
 * tokenizes markup, tells WML from XHTML and hands the source to WmlDocumentParser or
 * HtmlRenderer, after which applyRefresh copies any timer or forward target into pageState. Static
 * helpers read and write RecordInfo trees in the protobuf wire format, and finish or reset closes
 * every stream.
 */
package unnamed;

import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * One instance serves one page load. The public pageState field and the setCaches, setCompressed
 * and setBaseUrl setters are meant to be filled before runLoop or load, because several decoding
 * steps use those values directly.
 */
public final class PageLoader {
   private HtmlRenderer subLoader = null;
   private WmlDocumentParser activeLoader = null;
   private WebPage pageCore = null;
   /**
    * Current instruction stream. runLoop replaces it with a gzip-backed stream for record types
    * 40001 and 20008.
    */
   private DataInputStream input = null;
   /**
    * Outer stream parked while an embedded gzip section from record 40001 is read. runLoop
    * restores it when that section ends with a -1 type or EOF.
    */
   private DataInputStream savedInput = null;
   /**
    * Raw byte source under input. Markup parsing reads it directly, gzip bodies and sections wrap
    * it, and processChunk skips over it after a failed chunk.
    */
   private CountingStream source = null;
   private BrowserController memoryGuard = null;
   private PageElement host = null;
   public HttpClientFactory pageState = null;
   /**
    * Download parameters collected by handleCommand, created with eleven slots on first use.
    * runLoop starts a download after a page body only when this is non-null.
    */
   private String[] params = null;
   /**
    * Stays -1 until a download_type command sets 0 or 1; it is passed to startDownload as a byte.
    */
   private int downloadType = -1;
   public boolean refreshPending = false;
   private String title = "title";
   private String baseUrl = "";
   private boolean compressed = false;
   public int nestingLevel = 0;
   /**
    * Maps an image key, as decimal text, to {cache id, max age in seconds}. Entries exist only for
    * images whose instruction gave a positive age, and processChunk uses them to store arriving
    * data in the cache.
    */
   private Hashtable expiryMap = null;
   public int cacheHits = 0;
   public int elementCount = 0;
   public int secureFlag = 0;
   private String hostKey = null;
   private boolean awaitingRefresh = false;
   private long startTime = 0L;
   /**
    * Maps an image key, as decimal text, to {int[]{image id}, alt bytes}, so processChunk can send
    * chunk data to the right image.
    */
   private Hashtable resourceIndex = null;
   /**
    * Maps an image key to a Vector of {node, child index} pairs recording where each image with
    * that key was placed.
    */
   private Hashtable vectorIndex = new Hashtable<>();
   private int contentLength = 1;
   /**
    * Accumulates the declared length of every chunk processChunk reads.
    */
   public int bytesRead = 1;
   private int chunkCount = 0;
   /**
    * Shared by all instances and replaced at the start of each processInstructions call. Each
    * entry is an array {Integer id, value}, where value is card bytes from opcode 33 or a row
    * index from opcode 35.
    */
   private static Vector tempDataList = null;

   /**
    * Top-level loader, so the nesting level is 0.
    */
   public PageLoader(BrowserController memoryGuard, PageElement host, WebPage pageCore, DataInputStream input, CountingStream source) {
      this(memoryGuard, host, pageCore, input, source, 0);
   }

   /**
    * nestingLevel is stored as given. pageState and the caches are supplied afterwards through the
    * public field and the setters.
    */
   public PageLoader(BrowserController memoryGuard, PageElement host, WebPage pageCore, DataInputStream input, CountingStream source, int nestingLevel) {
      this.pageCore = pageCore;
      this.input = input;
      this.source = source;
      this.memoryGuard = memoryGuard;
      this.host = host;
      this.nestingLevel = nestingLevel;
   }

   // Reads one instruction: its opcode and the tagged arguments sorted into the given arrays.
   // "present" gets one bit per filled slot, one byte per argument kind.
   private static byte readOpcode(DataInputStream stream, byte[][] strings, int[] ints, byte[] bytes, boolean[] flags, short[] shorts, byte[] present) throws IOException {
      // Every output slot is cleared first, so an argument missing from this instruction never
      // carries over from the previous one; callers reuse the same arrays for every instruction.
      for(int i = 0; i < 5; i++) {
         present[i] = 0;
      }
      for(int i = 0; i < 5; i++) {
         strings[i] = null;
      }
      for(int i = 0; i < 7; i++) {
         ints[i] = 0;
      }
      for(int i = 0; i < 4; i++) {
         bytes[i] = 0;
      }
      for(int i = 0; i < 4; i++) {
         flags[i] = false;
      }
      for(int i = 0; i < 4; i++) {
         shorts[i] = 0;
      }

      byte opcode = stream.readByte();
      // Byte count of the argument list that follows. Each branch subtracts what it consumed, so
      // the loop stops at the end of this instruction.
      int remaining = stream.readUnsignedShort();
      while(remaining > 0) {
         int tag = stream.readByte();
         remaining--;
         // A -1 tag ends the argument list before the count runs out.
         if(tag == -1) {
            break;
         }

         // Tag ranges pick the kind and slot: 100 and up short, 80 up byte array, 60 up int, 40 up
         // flag, 20 up byte, 0 up int list. Tag 62 stores an int in ints[2] and sets bit value 4
         // in present[0]. Tag 105 is read and counted but dropped, because slot 5 is out of range.
         if(tag >= 100) {
            byte index = (byte)(tag - 100);
            short value = stream.readShort();
            remaining -= 2;
            if(index >= 0 && index < 4) {
               shorts[index] = value;
               present[1] = (byte)((1 << index) | present[1]);
            }
            continue;
         }

         if(tag >= 80) {
            byte index = (byte)(tag - 80);
            byte[] value = StringUtils.readByteArray(stream);
            // The array is counted as its length plus two bytes.
            remaining -= value.length + 2;
            if(index >= 0 && index < 5) {
               strings[index] = value;
               present[4] = (byte)((1 << index) | present[4]);
            }
            continue;
         }

         if(tag >= 60) {
            byte index = (byte)(tag - 60);
            int value = stream.readInt();
            remaining -= 4;
            if(index >= 0 && index < 7) {
               ints[index] = value;
               present[0] = (byte)((1 << index) | present[0]);
            }
            continue;
         }

         // Flags carry no payload; the tag alone sets the slot to true.
         if(tag >= 40) {
            byte index = (byte)(tag - 40);
            if(index >= 0 && index < 4) {
               flags[index] = true;
               present[3] = (byte)((1 << index) | present[3]);
            }
            continue;
         }

         if(tag >= 20) {
            byte index = (byte)(tag - 20);
            byte value = stream.readByte();
            remaining--;
            if(index >= 0 && index < 4) {
               bytes[index] = value;
               present[2] = (byte)((1 << index) | present[2]);
            }
            continue;
         }

         if(tag >= 0) {
            // int lists are read but not used
            int count = stream.readInt();
            remaining -= 4;
            for(int i = 0; i < count; i++) {
               stream.readInt();
               remaining -= 4;
            }
         }
      }

      return opcode;
   }

   /**
    * Reads exactly length bytes through a buffer of at most 8192 bytes, so a small length does not
    * allocate a full block. Length 0 returns an empty array without reading. A negative length
    * throws IOException, and a stream that ends early throws EOFException.
    */
   private static byte[] readBytes(DataInputStream stream, int length) throws IOException {
      if(length < 0) {
         throw new IOException();
      }

      byte[] buffer = new byte[Math.min(length, 8192)];
      ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
      while(out.size() < length) {
         int n = stream.read(buffer, 0, Math.min(buffer.length, length - out.size()));
         if(n < 0) {
            throw new EOFException();
         }
         out.write(buffer, 0, n);
      }
      return out.toByteArray();
   }

   /**
    * Encoded size of a length-delimited field: tag varint, then length varint, then the data.
    * Field 2 with 5 bytes costs varintSize(16) 1 + varintSize(5) 1 + 5 = 7.
    */
   private static int fieldSize(int tag, byte[] data) {
      int len = data.length;
      return len + (varintSize(tag << 3) + varintSize(len));
   }

   /**
    * Parses the stream as a WML deck. The text after the first '#' of pageState.requestUrl names
    * the card to open, so ".../a.wml#card2" passes "card2", and a URL without '#' passes null. The
    * method returns 1 whether parsing succeeds or throws.
    */
   private int parsePage(HtmlTokenizer tokenizer) {
      WmlDocumentParser parser = new WmlDocumentParser(this.memoryGuard, this.host, this.pageState, this.pageCore);
      this.activeLoader = parser;
      // Reuses the tokenizer that load already moved past the prolog, so the deck is read from
      // that point on.
      this.activeLoader.parser = tokenizer;

      try {
         String requestUrl = this.pageState.requestUrl;
         parser.loadDeck(this.source, this.pageCore.url, requestUrl == null || requestUrl.indexOf('#') < 0 ? null : requestUrl.substring(requestUrl.indexOf('#') + 1));
      } catch (Throwable e) {
         return 1;
      } finally {
         // Runs even after a parse failure, so events gathered so far still drive refresh
         // handling. The parser is then released and cleared, so stopLoads no longer reaches it.
         try {
            this.pageCore.extraList = parser.events;
            this.applyRefresh(parser);
         } catch (Throwable e) {
         }

         if(this.activeLoader != null) {
            this.activeLoader.release();
            this.activeLoader = null;
         }
      }

      return 1;
   }

   /**
    * Blocks the calling thread until the request's queue reaches queueState 2 or running drops to
    * 0, polling every 100 ms. The page is touched at most every 500 ms, and only when progress has
    * changed. Returns 1 if such a touch happened, else 0; without a request or queue it returns 0
    * at once.
    */
   private int waitForDownload(HttpClientFactory request) {
      int lastProgress = 0;
      if(this.pageState != null && this.pageState.phase == 2) {
         this.pageState.cancel();
      }

      if(request != null && request.pendingQueue != null) {
         // When items are queued and the image quality setting is nonzero, the page state moves to
         // 3, and the page is touched if counters[2] is positive.
         if(request.pendingQueue.size() > 0 && AppConfig.getSettings().getImageQuality() != 0) {
            this.pageState.setState(3);
            try {
               if(this.pageCore.counters[2] > 0) {
                  this.pageCore.touch();
               }
            } catch (Throwable e) {
            }
         }

         // The loop below ends once another party sets queueState to 2 or running reaches 0.
         request.queueState = 1;
         long lastUpdate = System.currentTimeMillis();
         int refreshed = 0;
         while(request.queueState != 2 && request.running != 0) {
            try {
               if(System.currentTimeMillis() - lastUpdate > 500L && request.progress != lastProgress) {
                  this.pageCore.touch();
                  lastProgress = request.progress;
                  lastUpdate = System.currentTimeMillis();
                  refreshed = 1;
               }

               Thread.sleep(100L);
            } catch (Throwable e) {
               // An interrupt or any other failure ends the wait early.
               break;
            }
         }

         Thread.yield();
         return refreshed;
      }

      return lastProgress;
   }

   /**
    * Returns the index-th child of a message node, or null when the index is out of range or that
    * slot holds something other than a RecordInfo.
    */
   private static RecordInfo childAt(RecordInfo parent, int index) {
      Object[] children = (Object[])parent.payload;
      return index < children.length && index >= 0 && children[index] instanceof RecordInfo?(RecordInfo)children[index]:null;
   }

   /**
    * The tag is the field number shifted left by three, ORed with the wire type; field 3 with wire
    * type 2 gives 26.
    */
   private static void writeTag(int fieldNumber, int wireType, DataOutputStream stream) throws IOException {
      writeVarint(fieldNumber << 3 | wireType, stream);
   }

   /**
    * Writes value as a base-128 varint: low seven bits first, with the high bit set on every byte
    * except the last. 300 becomes 0xAC 0x02.
    */
   private static void writeVarint(int value, DataOutputStream stream) throws IOException {
      // Default used for values from 2^21 up to 2^28; that is the only branch below that leaves it
      // unchanged.
      int length = 4;
      // A negative int is written as its unsigned 32-bit value. The unsigned shift clears the
      // sign, so -1 takes five bytes ending in 0x0F.
      if((0x80000000 & value) != 0) {
         for(; (value & ~0x7fL) != 0L; value >>>= 7) {
            stream.write(value & 0x7f | 0x80);
         }
         stream.write(value);
         return;
      }

      // Every candidate byte is built with its continuation bit set. The branch that finds the
      // last byte clears that bit and sets the length.
      byte[] buffer = new byte[5];
      buffer[0] = (byte)(value | 0x80);
      if(value >= 128) {
         buffer[1] = (byte)(value >> 7 | 0x80);
         if(value >= 16384) {
            buffer[2] = (byte)(value >> 14 | 0x80);
            if(value >= 2097152) {
               buffer[3] = (byte)(value >> 21 | 0x80);
               if(value >= 268435456) {
                  buffer[4] = (byte)(value >> 28);
                  length = 5;
               } else {
                  buffer[3] &= 0x7f;
               }
            } else {
               buffer[2] &= 0x7f;
               length = 3;
            }
         } else {
            buffer[1] &= 0x7f;
            length = 2;
         }
      } else {
         buffer[0] &= 0x7f;
         length = 1;
      }

      stream.write(buffer, 0, length);
   }

   /**
    * Length-delimited field: tag with wire type 2, then the varint length, then the raw bytes.
    */
   private static void writeBytesField(int fieldNumber, byte[] bytes, DataOutputStream stream) throws IOException {
      writeTag(fieldNumber, 2, stream);
      writeVarint(bytes.length, stream);
      stream.write(bytes, 0, bytes.length);
   }

   /**
    * Reads one record body: length, a discarded UTF name, then data, inflated when
    * setCompressed(true) was called. It looks for a CRLF-separated line starting with
    * "origin-size" and parses the text after its first '=' into pageState.originSize, so
    * "origin-size=2048" gives 2048. Any failure is swallowed and leaves originSize unchanged.
    */
   private void readOriginSize(DataInputStream stream) {
      try {
         int length = stream.readInt();
         stream.readUTF();
         byte[] data = readBytes(stream, length);
         if(this.compressed) {
            data = StringUtils.inflate(data, false);
         }

         if(data != null) {
            String[] lines = StringUtils.split(new String(data), "\r\n");
            for(int i = 0; i < lines.length; i++) {
               if(lines[i].startsWith("origin-size")) {
                  if(this.pageState != null) {
                     this.pageState.originSize = StringUtils.parseNumber(lines[i].substring(lines[i].indexOf("=") + 1));
                  }
                  return;
               }
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Fills a RecordInfo tree from the protobuf wire format. root.payload holds the schema as child
    * RecordInfo nodes, each with a field number (firstId), a kind (stateCode) and typeCode 3 for
    * repeated fields; values go into those nodes' payloads. Reading stops at a zero tag, which is
    * also what readVarintSafe returns when the stream ends. Unknown fields, and fields whose wire
    * type does not match their kind, are skipped.
    */
   public static void readFields(DataInputStream stream, RecordInfo root) throws IOException {
      if(root == null) {
         return;
      }

      while(true) {
         int tag = readVarintSafe(stream);
         if(tag == 0) {
            return;
         }

         // The field number is the tag shifted right by three; the low three bits are the wire
         // type. Tag 0x12 means field 2, wire type 2.
         int fieldNumber = tag >> 3;
         Object[] children = (Object[])root.payload;
         RecordInfo field = null;
         for(int i = 0; i < children.length; i++) {
            if(children[i] instanceof RecordInfo && fieldNumber == ((RecordInfo)children[i]).firstId) {
               field = (RecordInfo)children[i];
               break;
            }
         }

         if(field != null) {
            int wireType = tag & 7;
            int expectedWireType;
            // Maps each kind to the wire type it must arrive with. Kinds 1, 2, 3, 6, 7, 8 and 11
            // need varint (0); 4 and 5 need 32-bit (5); 9 and 10 need 64-bit (1); 12 to 14 need
            // length-delimited (2). An unknown kind gets -1 and never matches.
            switch(field.stateCode) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 11:
               expectedWireType = 0;
               break;
            case 4:
            case 5:
               expectedWireType = 5;
               break;
            case 9:
            case 10:
               expectedWireType = 1;
               break;
            case 12:
            case 13:
            case 14:
               expectedWireType = 2;
               break;
            default:
               expectedWireType = -1;
               break;
            }

            if(wireType == expectedWireType) {
               boolean repeated = field.typeCode == 3;
               RecordInfo last;
               // For a repeated field, a set enabled flag means the schema node has no value yet.
               // The first occurrence fills the node itself and clears the flag, leaving last null
               // so nothing is linked.
               if(repeated) {
                  if(!field.enabled) {
                     // further occurrences are appended to the chain as copies
                     for(last = field; last.parentInfo != null; last = last.parentInfo) {
                     }
                     field = copyField(field);
                  } else {
                     field.enabled = false;
                     last = null;
                  }
               } else {
                  last = null;
               }

               switch(field.stateCode) {
               case 1:
               case 2:
                  field.payload = new Integer(readVarint(stream));
                  break;
               case 3: {
                  int raw = readVarint(stream);
                  // Zigzag decode: raw 3 gives -(1) ^ 1 = -2, and raw 4 gives 0 ^ 2 = 2.
                  field.payload = new Integer(-(raw & 1) ^ raw >>> 1);
                  break;
               }
               case 6:
               case 7:
               case 8:
                  // Kinds 6 to 8 are read to keep the stream aligned, but their value is not
                  // stored.
                  readVarint(stream);
                  break;
               case 4:
               case 5:
                  field.payload = new Integer(readFixed32(stream));
                  break;
               case 9:
               case 10:
                  field.payload = new Long(readFixed64(stream));
                  break;
               case 11:
                  field.payload = new Boolean(readVarint(stream) != 0);
                  break;
               case 12:
               case 13: {
                  byte[] data = readBytes(stream, readVarint(stream));
                  // Kind 13 keeps the raw bytes; kind 12 decodes them into a String.
                  if(field.stateCode == 13) {
                     field.payload = data;
                     break;
                  }
                  field.payload = StringUtils.decode(data);
                  break;
               }
               case 14: {
                  int length = readVarint(stream);
                  // A nested message is read through a stream limited to its declared length.
                  // Whatever the recursive call leaves unread is skipped, so the outer loop
                  // resumes at the next field.
                  CountingStream limited = new CountingStream(stream, length);
                  readFields(new DataInputStream(limited), field);
                  if(limited.remaining > 0) {
                     stream.skip((long)limited.remaining);
                  }
                  break;
               }
               default:
                  break;
               }

               // Links the filled copy after the previous end of the chain; last is non-null only
               // for the second and later occurrences.
               if(repeated && last != null) {
                  last.parentInfo = field;
               }
               continue;
            }
         }

         // unknown or mismatching field: skip it
         switch(tag & 7) {
         case 0:
            readVarint(stream);
            continue;
         case 1:
            readFixed64(stream);
            continue;
         case 2:
            // Wire type 2 skips the whole payload, using its varint length.
            stream.skip((long)readVarint(stream));
            continue;
         case 5:
            readFixed32(stream);
            continue;
         // Wire types 3, 4, 6 and 7 have no skip rule here, so they end reading with an
         // IOException.
         default:
            throw new IOException();
         }
      }
   }

   /**
    * Writes little-endian: 0x01020304 goes out as 04 03 02 01.
    */
   private static void writeFixed32(DataOutputStream stream, int value) throws IOException {
      stream.writeByte(value & 255);
      stream.writeByte(value >> 8 & 255);
      stream.writeByte(value >> 16 & 255);
      stream.writeByte(value >>> 24);
   }

   /**
    * Writes every child of parent in order, following each child's parentInfo chain so repeated
    * values come out one after another. Nodes are skipped when the payload is null or has the
    * wrong Java type for their kind, and kinds 6, 7 and 8 are never written. A nested message
    * (kind 14) is written as tag, then the size from computeSize, then its own fields. computeSize
    * must match these bytes exactly, or the length prefix misframes the message.
    */
   public static void writeFields(DataOutputStream stream, RecordInfo parent) throws IOException {
      int count = fieldCount(parent);

      for(int i = 0; i < count; ++i) {
         RecordInfo field = childAt(parent, i);
         if(field != null) {
            do {
               int fieldNumber = field.firstId;
               Object value = field.payload;
               if(value != null) {
                  switch(field.stateCode) {
                  case 1:
                     if(value instanceof Integer) {
                        int intValue = (Integer)value;
                        writeTag(fieldNumber, 0, stream);
                        writeVarint(intValue, stream);
                     }
                     break;
                  case 2:
                     if(value instanceof Integer) {
                        int intValue = (Integer)value;
                        writeTag(fieldNumber, 0, stream);
                        writeVarint(intValue, stream);
                     }
                     break;
                  case 3:
                     if(value instanceof Integer) {
                        int intValue = (Integer)value;
                        writeTag(fieldNumber, 0, stream);
                        // Kind 3 is signed: zigzag maps -1 to 1 and 2 to 4, so small negative
                        // numbers stay short.
                        writeVarint(zigzag(intValue), stream);
                     }
                     break;
                  case 4:
                     if(value instanceof Integer) {
                        int intValue = (Integer)value;
                        writeTag(fieldNumber, 5, stream);
                        writeFixed32(stream, intValue);
                     }
                     break;
                  case 5:
                     if(value instanceof Integer) {
                        int intValue = (Integer)value;
                        writeTag(fieldNumber, 5, stream);
                        writeFixed32(stream, intValue);
                     }
                     break;
                  case 9:
                  case 10:
                     if(value instanceof Long) {
                        long longValue = (Long)value;
                        writeTag(fieldNumber, 1, stream);
                        // Eight bytes, little-endian, the same layout readFixed64 reads back.
                        stream.write((int)longValue & 0xff);
                        stream.write((int)(longValue >> 8) & 0xff);
                        stream.write((int)(longValue >> 16) & 0xff);
                        stream.write((int)(longValue >> 24) & 0xff);
                        stream.write((int)(longValue >> 32) & 0xff);
                        stream.write((int)(longValue >> 40) & 0xff);
                        stream.write((int)(longValue >> 48) & 0xff);
                        stream.write((int)(longValue >> 56) & 0xff);
                     }
                     break;
                  case 11:
                     if(value instanceof Boolean) {
                        boolean booleanValue = (Boolean)value;
                        writeTag(fieldNumber, 0, stream);
                        writeVarint(booleanValue?1:0, stream);
                     }
                     break;
                  case 12:
                     if(value instanceof String) {
                        writeBytesField(fieldNumber, StringUtils.toBytes((String)value), stream);
                     }
                     break;
                  case 13:
                     if(value instanceof byte[]) {
                        writeBytesField(fieldNumber, (byte[])value, stream);
                     }
                     break;
                  case 14: {
                     // The size must be known before the body because it is written as the length
                     // prefix ahead of the nested fields.
                     int size = computeSize(field);
                     writeTag(fieldNumber, 2, stream);
                     writeVarint(size, stream);
                     writeFields(stream, field);
                     break;
                  }
                  default:
                     break;
                  }
               }

               field = field.parentInfo;
            } while(field != null);
         }
      }
   }

   /**
    * Derives a follow-up navigation from the events the page parser left in pageCore.extraList and
    * writes it into pageState. The scan stops at the first CookieRecord labelled "ontimer", or
    * "onenterforward" with an index. "refresh|url" strings set a timer URL but do not stop the
    * scan. Without a timer or forward, nothing changes. When the kept CookieRecord has an index,
    * the URL, parameters and method come from the action it points to and replace any string
    * refresh URL.
    */
   private final void applyRefresh(WmlDocumentParser parser) {
      int method = 0;
      String target = null;
      String[] paramValues = null;
      if(this.pageCore.extraList != null && this.pageCore.extraList.size() != 0) {
         int size = this.pageCore.extraList.size();
         String refreshUrl = null;
         CookieRecord record = null;
         boolean timer = false;
         boolean forward = false;
         for(int i = 0; i < size; i++) {
            Object event = this.pageCore.extraList.elementAt(i);
            if(event instanceof CookieRecord) {
               // record ends up as the last CookieRecord examined, even one whose label matched
               // neither case.
               record = (CookieRecord)event;
               if("ontimer".equals(record.label)) {
                  timer = true;
                  break;
               }

               if("onenterforward".equals(record.label) && record.index != -1) {
                  forward = true;
                  break;
               }
            } else if(event instanceof String) {
               // "key|value" entries
               String entry = (String)event;
               int separator = entry.indexOf('|');
               if(separator != -1) {
                  String key = entry.substring(0, separator).toLowerCase();
                  String value = entry.substring(separator + 1, entry.length());
                  if(key.equals("refresh")) {
                     timer = true;
                     refreshUrl = value;
                  }
               }
            }
         }

         if(!timer && !forward) {
            return;
         }

         String[] paramNames;
         if(record != null && record.index != -1) {
            PageController builder = this.pageCore.controller;
            Vector actions = this.pageCore.controller.getItemsAt(record.index, -1);
            if(actions != null) {
               // entry[0] is the target URL, entries 5 and 6 are the parameter names and values,
               // and element 2 of entry[9] is the method.
               Object[] entry = builder.buildPageEntry(actions, null, 0, null, null, this.pageCore.getPageId());
               String resolved = LinkUtil.resolve(this.pageState.url, (String)entry[0]);
               // A target on the local host is replaced by null.
               if(resolved != null && resolved.startsWith("http://" + AppConfig.getLocalHost())) {
                  this.pageState.forwardRedirect = true;
                  resolved = null;
               }

               target = parser != null && parser.timerDelay != -1L && resolved != null && timer?parser.timerDelay + ";" + resolved:resolved;
               paramNames = (String[])entry[5];
               paramValues = (String[])entry[6];
               method = ((int[])entry[9])[2];
            } else {
               paramValues = null;
               paramNames = null;
            }

            refreshUrl = target;
         } else {
            paramNames = null;
         }

         // The current URL moves to previousUrl before url is replaced by the refresh target,
         // which may be null.
         this.pageState.previousUrl = this.pageState.url;
         this.pageState.url = refreshUrl;
         this.pageState.timerRefresh = timer;
         this.pageState.forwardRedirect = forward;
         this.pageState.paramNames = paramNames;
         this.pageState.paramValues = paramValues;
         this.pageState.method = (byte)method;
         this.pageState.page = this.pageCore;
      }
   }

   /**
    * Encodes root to a byte array, or returns null if writing fails. The finally block passes root
    * to StringUtils.release whether or not writing succeeded.
    */
   public static byte[] serialize(RecordInfo root) {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(buffer);
      try {
         writeFields(out, root);
         return buffer.toByteArray();
      } catch (IOException e) {
         return null;
      } finally {
         try {
            buffer.close();
         } catch (IOException e) {
         }

         try {
            out.close();
         } catch (IOException e) {
         }

         StringUtils.release(root);
      }
   }

   /**
    * Maps signed to unsigned so that magnitude decides the varint size: 0 gives 0, -1 gives 1, 1
    * gives 2, -2 gives 3.
    */
   private static int zigzag(int value) {
      return value << 1 ^ value >> 31;
   }

   /**
    * Java evaluates the operands left to right, so the first byte read is the lowest: bytes 04 03
    * 02 01 give 0x01020304.
    */
   private static int readFixed32(DataInputStream stream) throws IOException {
      return stream.readByte() & 255 | (stream.readByte() & 255) << 8 | (stream.readByte() & 255) << 16 | (stream.readByte() & 255) << 24;
   }

   /**
    * Returns the encoded byte length of parent's fields without writing them, following the same
    * chains, type checks and kinds as writeFields. Field 1 holding the int 300 costs a one-byte
    * tag plus a two-byte varint, 3 bytes.
    */
   private static int computeSize(RecordInfo parent) {
      int count = fieldCount(parent);
      int size = 0;

      for(int i = 0; i < count; ++i) {
         RecordInfo field = childAt(parent, i);
         if(field != null) {
            do {
               Object value = field.payload;
               if(value != null) {
                  switch(field.stateCode) {
                  case 1:
                     if(value instanceof Integer) {
                        int intValue = (Integer)value;
                        int tagSize = varintSize(field.firstId << 3);
                        // A negative kind-1 int counts as five bytes, matching the five-byte form
                        // writeVarint gives a negative value.
                        size += (intValue < 0?5:varintSize(intValue)) + tagSize;
                     }
                     break;
                  case 2:
                     if(value instanceof Integer) {
                        int intValue = (Integer)value;
                        int tagSize = varintSize(field.firstId << 3);
                        size += varintSize(intValue) + tagSize;
                     }
                     break;
                  case 3:
                     if(value instanceof Integer) {
                        int intValue = (Integer)value;
                        int tagSize = varintSize(field.firstId << 3);
                        size += varintSize(zigzag(intValue)) + tagSize;
                     }
                     break;
                  case 4:
                     if(value instanceof Integer) {
                        size = varintSize(field.firstId << 3) + size + 4;
                     }
                     break;
                  case 5:
                     if(value instanceof Integer) {
                        size = varintSize(field.firstId << 3) + size + 4;
                     }
                     break;
                  case 9:
                     if(value instanceof Long) {
                        size = varintSize(field.firstId << 3) + size + 8;
                     }
                     break;
                  case 10:
                     if(value instanceof Long) {
                        size = varintSize(field.firstId << 3) + size + 8;
                     }
                     break;
                  case 11:
                     if(value instanceof Boolean) {
                        size = varintSize(field.firstId << 3) + size + 1;
                     }
                     break;
                  case 12:
                     if(value instanceof String) {
                        size += fieldSize(field.firstId, StringUtils.toBytes((String)value));
                     }
                     break;
                  case 13:
                     if(value instanceof byte[]) {
                        size += fieldSize(field.firstId, (byte[])value);
                     }
                     break;
                  case 14: {
                     int fieldNumber = field.firstId;
                     int nested = computeSize(field);
                     // A nested message costs its tag, the varint of its size, then the nested
                     // bytes, which are computed recursively.
                     size += varintSize(fieldNumber << 3) + varintSize(nested) + nested;
                     break;
                  }
                  default:
                     break;
                  }
               }

               field = field.parentInfo;
            } while(field != null);
         }
      }

      return size;
   }

   // Reads one resource chunk (length, name, data) and hands the data to the page.
   private final void processChunk(boolean checkMemory) {
      int startPos = 0;
      // The first chunk starts the clock that paces the view busy check below.
      if(this.startTime == 0L) {
         this.startTime = System.currentTimeMillis();
      }

      int length;
      try {
         length = this.input.readInt();
      } catch (OutOfMemoryError e) {
         // An out-of-memory error while reading the length calls ensureMemory with 128 KB and
         // drops the chunk.
         this.memoryGuard.ensureMemory(131072);
         return;
      } catch (Throwable e) {
         return;
      }

      String name;
      try {
         this.bytesRead += length;
         ++this.chunkCount;
         if(this.pageState != null && this.pageState.requestState == 2) {
            this.pageState.setState(3);
         }

         name = this.input.readUTF();
         // With checkMemory (record type 10014), the chunk is skipped only if ensureMemory with
         // twice the length plus 512 KB returns false (724288 bytes for a 100000-byte chunk) and
         // hasMemoryFor(length plus 128 KB) is false as well.
         if(checkMemory && !this.memoryGuard.ensureMemory((length << 1) + 524288) && !BrowserController.hasMemoryFor(length + 131072)) {
            // not enough memory for this resource: drop it
            this.input.skipBytes(length);
            return;
         }
      } catch (OutOfMemoryError e) {
         this.memoryGuard.ensureMemory((length << 1) + 131072);
         return;
      } catch (Throwable e) {
         return;
      }

      try {
         // Offset where the data starts in pageState's read counter, used below to skip the rest
         // of a failed chunk.
         startPos = this.pageState.readCounters[0];
         // Block size for reading: 8192 bytes on high-memory devices, 2048 otherwise.
         byte[] data = StringUtils.readBlock(this.input, length, AppConfig.isHighMemory()?8192:2048);
         if(StringUtils.isNotEmpty(name) && name.startsWith("ext:favicon")) {
            this.pageCore.picture = StringUtils.decodeImage(data, data.length);
            return;
         }

         // setCaches must have supplied resourceIndex; the image id stored there receives the
         // data.
         Object[] entry = (Object[])this.resourceIndex.get(name);
         if(entry != null) {
            int imageId = ((int[])entry[0])[0];
            this.pageCore.controller.setImageData(imageId, data);
         }

         Vector holders = (Vector)this.vectorIndex.get(name);
         if(holders != null) {
            for(Object holder : holders) {
            }
         }

         WebResourceCache.getInstance();
         // Only images whose instruction gave a positive max age have an expiry entry. The data is
         // stored under that entry's cache id, with the age converted from seconds to
         // milliseconds.
         if(WebResourceCache.hasEnoughSpace() && this.expiryMap != null) {
            if(this.hostKey == null) {
               this.hostKey = com.google.android.gcm.AppUtils.cacheHostOf(this.pageState.url);
            }

            long[] expiry = (long[])this.expiryMap.get(name);
            if(expiry != null) {
               WebResourceCache.getInstance().store(1, new Long(expiry[0]), data, expiry[1] * 1000L, this.hostKey);
            }
         }

         long now = System.currentTimeMillis();
         // The view busy check runs at most once every 150 ms while chunks stream in.
         if(now - this.startTime > 150L) {
            this.startTime = now;
            if(this.memoryGuard != null) {
               ViewDelegate view = this.host.pageView;
               if(view != null) {
                  view.isBusy();
               }
            }
         }
         return;
      } catch (OutOfMemoryError e) {
         // A memory failure while reading the data first calls ensureMemory with twice the length
         // plus 512 KB, then with 128 KB extra if that call itself runs out of memory.
         try {
            this.memoryGuard.ensureMemory((length << 1) + 524288);
            return;
         } catch (OutOfMemoryError e1) {
            this.memoryGuard.ensureMemory((length << 1) + 131072);
            return;
         } catch (Throwable e1) {
         }
      } catch (Throwable e) {
      }

      // skip whatever is left of the failed chunk
      if(startPos != 0 && length != 0) {
         try {
            int remaining = startPos + length - this.pageState.readCounters[0];
            if(remaining > 0) {
               this.source.skip((long)remaining);
            }
         } catch (Exception e) {
         }
      }
   }

   /**
    * Bytes a varint of value needs: under 128 one, under 16384 two, under 2^21 three, under 2^28
    * four, otherwise five, which covers every negative int.
    */
   private static int varintSize(int value) {
      return (value & ~0x7f) == 0?1:((value & ~0x3fff) == 0?2:((~0x1fffff & value) == 0?3:((0xf0000000 & value) == 0?4:5)));
   }

   /**
    * Reads a varint of up to five bytes into an int; a byte with its sign bit set means another
    * byte follows. 0xAC 0x02 gives 0x2C | 2 << 7 = 300. A single byte under 128 is returned as
    * read.
    */
   private static int readVarint(DataInputStream stream) throws IOException {
      int result = stream.readByte();
      if(result < 0) {
         int value = result & 0x7f;
         byte second = stream.readByte();
         if(second >= 0) {
            result = value | second << 7;
         } else {
            value |= (second & 0x7f) << 7;
            byte third = stream.readByte();
            if(third >= 0) {
               result = value | third << 14;
            } else {
               value |= (third & 0x7f) << 14;
               byte fourth = stream.readByte();
               if(fourth >= 0) {
                  result = value | fourth << 21;
               } else {
                  byte fifth = stream.readByte();
                  result = value | (fourth & 0x7f) << 21 | fifth << 28;
                  if(fifth < 0) {
                     // discard the upper bytes of a 64-bit varint
                     for(int i = 0; i < 5 && stream.readByte() < 0; i++) {
                     }
                  }
               }
            }
         }
      }

      return result;
   }

   /**
    * Creates an empty node with the same field number, kind and repeat type. For a nested message
    * the child schema is copied recursively, so the copy can take its own values; every child
    * there must be a RecordInfo. Other payloads are not carried over, so the copy starts empty.
    */
   private static RecordInfo copyField(RecordInfo source) {
      RecordInfo copy = new RecordInfo();
      copy.firstId = source.firstId;
      copy.stateCode = source.stateCode;
      copy.typeCode = source.typeCode;
      if(source.stateCode == 14) {
         Object[] children = (Object[])source.payload;
         Object[] copies = new Object[children.length];

         for(int i = 0; i < children.length; ++i) {
            copies[i] = copyField((RecordInfo)children[i]);
         }

         copy.payload = copies;
      }

      return copy;
   }

   /**
    * Number of child slots in parent.payload, counting any that are not RecordInfo.
    */
   private static int fieldCount(RecordInfo parent) {
      return ((Object[])parent.payload).length;
   }

   /**
    * Little-endian 64-bit read. The first byte is held in a local, and the other seven are read
    * left to right into bits 8 to 63.
    */
   private static long readFixed64(DataInputStream stream) throws IOException {
      byte first = stream.readByte();
      return (stream.readByte() & 0xffL) << 8 | first & 0xffL | (stream.readByte() & 0xffL) << 16 | (stream.readByte() & 0xffL) << 24 | (stream.readByte() & 0xffL) << 32 | (stream.readByte() & 0xffL) << 40 | (stream.readByte() & 0xffL) << 48 | (stream.readByte() & 0xffL) << 56;
   }

   /**
    * Returns the value stored for an id in tempDataList, searching from the newest entry so a
    * repeated id resolves to its latest definition. An id of -1, an empty or missing list, or an
    * unknown id give null.
    */
   private static Object lookupCached(int index) {
      if(index != -1 && tempDataList != null) {
         int size = tempDataList.size();
         if(size != 0) {
            for(int i = size - 1; i >= 0; --i) {
               Object[] entry = (Object[])tempDataList.elementAt(i);
               if(((Integer)entry[0]).intValue() == index) {
                  return entry[1];
               }
            }

            return null;
         }
      }

      return null;
   }

   /**
    * Returns 0 instead of throwing; readFields treats 0 as end of message, which is how the end of
    * the stream stops reading.
    */
   private static int readVarintSafe(DataInputStream stream) {
      int value = 0;

      try {
         value = readVarint(stream);
      } catch (IOException e) {
      }

      return value;
   }

   /**
    * Closes input, savedInput and source in that order, each in its own try so one failure does
    * not stop the others. Each field is cleared in finally, so later calls see null.
    */
   private final void closeStreams() {
      try {
         if(this.input != null) {
            this.input.close();
         }
      } catch (Exception e) {
      } finally {
         this.input = null;
      }

      try {
         if(this.savedInput != null) {
            this.savedInput.close();
         }
      } catch (Exception e) {
      } finally {
         this.savedInput = null;
      }

      try {
         if(this.source != null) {
            this.source.close();
         }
      } catch (Exception e) {
         return;
      } finally {
         this.source = null;
      }
   }

   /**
    * Decodes the page body instruction by instruction into pageCore until opcode 112, a read
    * failure, an inactive pageState or a memory shortage. Instructions share state: cards defined
    * by opcode 33 are opened by later text and image instructions, rows from opcode 35 supply form
    * indexes, and a select opened by opcode 7 collects options. Geometry arrives packed, with x in
    * the top 12 bits and y in the low 20: (100 << 20) | 250 means x 100, y 250. Width and height
    * are packed the same way.
    */
   private void processInstructions() {
      boolean[] flags = new boolean[4];
      byte[] bytes = new byte[4];
      int[] ints = new int[7];
      short[] shorts = new short[4];
      byte[][] strings = new byte[5][];
      byte[] present = new byte[5];
      boolean cardOpen = false;
      short currentCardId = -1;
      // Ids are local to this body, so the shared list is replaced on every call.
      tempDataList = new Vector<>(10);
      boolean anchorMatched = false;
      long started = System.currentTimeMillis();

      try {
         byte[] anchorCard = null;
         boolean groupOpen = false;
         int opCount = 0;
         int scrollY = -1;
         int scrollX = -1;
         boolean selectOpen = false;
         long redrawDelay = 10L;
         int selectId = 0;

         instructions:
         while(true) {
            byte opcode = readOpcode(this.input, strings, ints, bytes, flags, shorts, present);
            opCount++;
            // Only text runs and images keep an open card going; any other opcode closes the card
            // and the text it was collecting.
            if(cardOpen && opcode != 12 && opcode != 2) {
               cardOpen = false;
               currentCardId = -1;
               this.pageCore.closeLastText();
            }

            // Options (37) and opcode 38 keep a select open; any other opcode finishes it.
            if(selectOpen && opcode != 7 && opcode != 37 && opcode != 38) {
               this.pageCore.finishPending(selectId);
               selectOpen = false;
               selectId = 0;
            }

            // Every 128 instructions, the loop stops when 1 KB is not available, ensureMemory(512
            // KB) fails, and 1 KB is still not available.
            if(this.pageState != null && !this.pageState.isActive() || (opCount & 0x7f) == 0 && !BrowserController.hasMemoryFor(1024) && !this.memoryGuard.ensureMemory(524288) && !BrowserController.hasMemoryFor(1024)) {
               break;
            }

            // Every 32 instructions, once the delay has passed since the start, a redraw is
            // requested. The delay grows 10, 810, 1610, 2410 ms, then stays at 3200 ms.
            if((opCount & 0x1f) == 0 && System.currentTimeMillis() - started > redrawDelay && this.host != null && this.host.pageView != null) {
               this.host.requestRedraw(30);
               redrawDelay += 800L;
               if(redrawDelay > 3200L) {
                  redrawDelay = 3200L;
               }
            }

            switch(opcode) {
            case 1:
            case 12: {
               // text run; opcode 12 may also switch to a card
               int x = ints[0] >>> 20;
               int y = ints[0] & 0xfffff;
               int width = ints[1] >>> 20;
               int height = ints[1] & 0xfffff;
               char[] text = StringUtils.toChars(strings[1]);
               int color;
               // Opcode 12 without ints[2] (bit value 4 in present[0]) uses ThemeResourceManager
               // color 291. Opcode 1 always takes ints[2], which is 0 when absent.
               if(opcode != 1 && !StringUtils.hasFlag(present[0], 4)) {
                  ThemeResourceManager.getInstance();
                  color = ThemeResourceManager.getColor(291);
               } else {
                  color = ints[2];
               }

               byte sizeCode = bytes[0];
               byte styleCode = bytes[1];
               short cardId = opcode == 12?shorts[0]:(short)-1;
               if(opcode == 12) {
                  lookupCached(cardId);
                  short targetId = shorts[0];
                  // Target 0 means the card from the latest opcode 33; it is opened once and stays
                  // open until another opcode closes it.
                  if(targetId == 0 && anchorCard != null) {
                     if(!cardOpen) {
                        // A card record carries flags in its last byte: a 10-byte record passes 9
                        // bytes of card and the last byte as flags.
                        byte[] card = new byte[anchorCard.length - 1];
                        System.arraycopy(anchorCard, 0, card, 0, card.length);
                        int cardFlags = anchorCard[anchorCard.length - 1] & 0xff;
                        this.pageCore.addNodeBytes(null, card, cardFlags);
                        // When this card is the requested anchor, the first text run under it
                        // records anchorCell and anchorNode and ends the wait. anchorMatched then
                        // stays set for later anchor cards.
                        if(this.awaitingRefresh) {
                           if(this.pageState.anchorTexts != null && this.pageState.anchorTexts[0] != null && text != null && text.length > 0) {
                              if(this.pageState.anchorTexts[0].contains(String.valueOf(text)) || !anchorMatched) {
                                 this.pageState.anchorCell = this.pageCore.getLastCell();
                                 this.pageState.anchorNode = this.pageCore.openNode;
                                 anchorMatched = true;
                              }
                           } else {
                              this.pageState.anchorCell = this.pageCore.getLastCell();
                              this.pageState.anchorNode = this.pageCore.openNode;
                           }

                           this.awaitingRefresh = false;
                        }

                        cardOpen = true;
                     }
                  } else {
                     byte[] record = (byte[])lookupCached(targetId);
                     // A cached card (first byte 14) is opened only when it differs from the card
                     // already open, so consecutive runs of one card share a node.
                     if(record != null && record[0] == 14 && currentCardId != targetId) {
                        this.pageCore.closeLastText();
                        byte[] card = new byte[record.length - 1];
                        System.arraycopy(record, 0, card, 0, card.length);
                        int cardFlags = record[record.length - 1] & 0xff;
                        this.pageCore.addNodeBytes(null, card, cardFlags);
                        if(this.awaitingRefresh) {
                           if(this.pageState.anchorTexts != null && this.pageState.anchorTexts[0] != null && text != null && text.length > 0) {
                              if(this.pageState.anchorTexts[0].contains(String.valueOf(text)) || !anchorMatched) {
                                 this.pageState.anchorCell = this.pageCore.getLastCell();
                                 this.pageState.anchorNode = this.pageCore.openNode;
                                 anchorMatched = true;
                              }
                           } else {
                              this.pageState.anchorCell = this.pageCore.getLastCell();
                              this.pageState.anchorNode = this.pageCore.openNode;
                           }

                           this.awaitingRefresh = false;
                        }

                        cardOpen = true;
                        currentCardId = targetId;
                     }
                  }
               }

               int fontStyle = StringUtils.toStyle(styleCode);
               int fontSize = com.uc.platform.TextWidthCache.getKind(sizeCode);
               TextMeasurer measurer = com.uc.platform.TextWidthCache.get(fontStyle, fontSize);
               int lineHeight = measurer.getLineHeight();
               // A zero width is measured from the text with the chosen font.
               if(width == 0) {
                  width = text == null?0:measurer.measureChars(text, 0, text.length);
               }

               // A given height is kept only if it is below fontSize or above the line height;
               // otherwise, or when it is zero, the line height is used. With fontSize 16 and line
               // height 20, a height of 18 becomes 20.
               int boxHeight = height != 0 && (height < fontSize || height > lineHeight)?height:lineHeight;
               // Empty runs add no node.
               if(text != null && text.length > 0) {
                  this.pageCore.setStyle(1, fontSize);
                  this.pageCore.setStyle(29, fontStyle);
                  this.pageCore.setStyle(2, color);
                  this.pageCore.addText(text);
                  this.pageCore.setNodeBox2(x, y, width, boxHeight);
               }
               break;
            }
            case 2: {
               // image
               int x = ints[0] >>> 20;
               int y = ints[0] & 0xfffff;
               int width = ints[1] >>> 20;
               int height = ints[1] & 0xfffff;
               short imageKey = shorts[0];
               byte[] alt = strings[0];
               byte[] src = strings[1];
               int zoom = ints[6];
               int imageFlags = 0;
               // An image with a source but no alt text gets flag 8, and the page gets flag bit 16
               // if it does not have it yet.
               if((alt == null || alt.length == 0) && src != null && src.length != 0) {
                  imageFlags = 8;
                  if(!this.pageCore.hasFlagBit(16)) {
                     this.pageCore.setFlag(16);
                  }
               }

               short targetId = shorts[1];
               // Target -1 means no card: any open card is closed, and the image gets flag 4.
               if(targetId == -1) {
                  if(cardOpen) {
                     cardOpen = false;
                     currentCardId = -1;
                     this.pageCore.closeLastText();
                  }

                  imageFlags |= 4;
               } else if(targetId == 0 && anchorCard != null) {
                  if(!cardOpen) {
                     byte[] card = new byte[anchorCard.length - 1];
                     System.arraycopy(anchorCard, 0, card, 0, card.length);
                     int cardFlags = anchorCard[anchorCard.length - 1] & 0xff;
                     this.pageCore.addNodeBytes(null, card, cardFlags);
                     if(this.awaitingRefresh) {
                        this.pageState.anchorCell = this.pageCore.getLastCell();
                        this.pageState.anchorNode = this.pageCore.openNode;
                     }

                     cardOpen = true;
                  }
               } else {
                  byte[] record = (byte[])lookupCached(targetId);
                  if(record != null && record[0] == 14 && currentCardId != targetId) {
                     this.pageCore.closeLastText();
                     byte[] card = new byte[record.length - 1];
                     System.arraycopy(record, 0, card, 0, card.length);
                     int cardFlags = record[record.length - 1] & 0xff;
                     this.pageCore.addNodeBytes(null, card, cardFlags);
                     if(this.awaitingRefresh) {
                        this.pageState.anchorCell = this.pageCore.getLastCell();
                        this.pageState.anchorNode = this.pageCore.openNode;
                     }

                     cardOpen = true;
                     currentCardId = targetId;
                  }
               }

               // Zoom is packed like geometry: the top 12 bits go to style 14 and the low 20 bits
               // to style 15.
               if(zoom != 0) {
                  this.pageCore.setStyle(14, zoom >>> 20);
                  this.pageCore.setStyle(15, 0xfffff & zoom);
               }

               // The image key is the 16-bit id written into a 4-byte buffer. The same id as
               // decimal text keys the tables that processChunk consults.
               byte[] key = new byte[4];
               StringUtils.writeShort(key, 0, imageKey);
               int finalFlags = imageFlags | 2;
               int imageId = this.pageCore.addImage(key, src, null, finalFlags);
               this.pageCore.setNodeBox2(x, y, width, height);
               if(!StringUtils.hasFlag(finalFlags, 256)) {
                  int low = ints[4];
                  int high = ints[5];
                  int expiry = ints[3];
                  this.elementCount++;
                  Long cacheId;
                  // A cache id needs both halves nonzero, with ints[4] as the low word and ints[5]
                  // as the high: low 1 and high 2 give 0x200000001.
                  if(low != 0 && high != 0) {
                     cacheId = new Long(low & 0xffffffffL | (long)high << 32);
                  } else {
                     cacheId = null;
                  }

                  if(cacheId != null) {
                     long maxAge = expiry;
                     try {
                        // A positive age (ints[3], in seconds) means fresh data will arrive as a
                        // chunk, so only the expiry is recorded. Otherwise any cached copy is
                        // applied at once and counted in cacheHits.
                        if(maxAge > 0L) {
                           this.expiryMap.put(Integer.toString(imageKey), new long[]{cacheId, maxAge});
                        } else {
                           Object[] cached = WebResourceCache.getInstance().get(cacheId);
                           if(cached != null) {
                              this.cacheHits++;
                              PageController builder = this.pageCore.controller;
                              byte[] cachedData = (byte[])cached[0];
                              builder.setImageData(imageId, cachedData);
                           }
                        }
                     } catch (Throwable e) {
                     }
                  }

                  WebResourceCache.getInstance().markClean(cacheId);
               }

               // Registered even without a cache id, so processChunk can route data for any image
               // key.
               this.resourceIndex.put(Integer.toString(imageKey), new Object[]{new int[]{imageId}, alt});
               if(this.pageCore.openNode != null) {
                  Vector holders;
                  if(this.vectorIndex.containsKey(Integer.toString(imageKey))) {
                     holders = (Vector)this.vectorIndex.get(Integer.toString(imageKey));
                  } else {
                     holders = new Vector<>();
                     this.vectorIndex.put(Integer.toString(imageKey), holders);
                  }

                  // The image's position inside its parent node is taken as the last child index.
                  holders.add(new Object[]{this.pageCore.openNode, Integer.valueOf(this.pageCore.openNode.childCount - 1)});
               }
               break;
            }
            case 3: {
               int x = ints[0] >>> 20;
               int y = 0xfffff & ints[0];
               int width = ints[1] >>> 20;
               int height = 0xfffff & ints[1];
               int color;
               if(StringUtils.hasFlag(present[0], 4)) {
                  color = ints[2];
               } else {
                  color = -1;
               }

               // Without ints[2], the box is added as record kind 23; with it, the color becomes
               // style 3 and the kind is 22.
               if(color == -1) {
                  WebPage page = this.pageCore;
                  byte[] record = page.appendTag(0, page.counters);
                  record[0] = 23;
                  page.addObject(record);
               } else {
                  this.pageCore.setStyle(3, color);
                  WebPage page = this.pageCore;
                  byte[] record = page.appendTag(0, page.counters);
                  record[0] = 22;
                  page.addObject(record);
               }

               this.pageCore.setNodeBox2(x, y, width, height);
               break;
            }
            case 4: {
               int x = ints[0] >>> 20;
               int y = ints[0] & 0xfffff;
               int width = ints[1] >>> 20;
               int height = ints[1] & 0xfffff;
               byte kind = bytes[0];
               // The field name is the decimal text of shorts[0], so 7 gives "7".
               byte[] nameBytes = String.valueOf(shorts[0]).getBytes();
               byte[] label = strings[0];
               byte[] initial = strings[1];
               byte options = bytes[1];
               short formId = shorts[1];
               boolean bit0 = (options & 1) != 0;
               boolean bit1 = (options & 2) != 0;
               boolean bit2 = (options & 4) != 0;
               byte extra = bytes[2];
               boolean extraBit0 = (extra & 1) != 0;
               boolean extraBit1 = (extra & 2) != 0;
               // Kinds 1 to 9 are handled: kinds 1, 7 and 8 call addInput with type 3, kind 2 with
               // type 2, and kinds 3, 6 and 9 with type 1. Kind 4 adds a button field and kind 5
               // calls addRecordTagged. Other kinds add nothing.
               if(kind > 0 && kind < 10) {
                  Object cached = lookupCached(formId);
                  int formIndex;
                  // formIndex comes from an opcode 35 row whose id is in shorts[1]; unknown ids
                  // and card entries give 0.
                  if(cached != null && cached instanceof Integer) {
                     formIndex = (Integer)cached;
                  } else {
                     formIndex = 0;
                  }

                  switch(kind) {
                  case 1:
                  case 7:
                  case 8:
                     this.pageCore.addInput(formIndex, label, nameBytes, initial, width, height, 3, bit1, extraBit0, extraBit1, bit2);
                     break;
                  case 2:
                     this.pageCore.addInput(formIndex, label, nameBytes, initial, width, height, 2, bit1, extraBit0, extraBit1, bit2);
                     break;
                  case 3:
                  case 6:
                  case 9:
                     this.pageCore.addInput(formIndex, label, nameBytes, initial, width, height, 1, bit1, extraBit0, extraBit1, bit2);
                     break;
                  case 4:
                     this.pageCore.addButtonField(formIndex, label, nameBytes, initial, width, height, bit0, bit1, extraBit0, extraBit1);
                     break;
                  case 5:
                     this.pageCore.addRecordTagged(formIndex, label, nameBytes, initial, width, height, bit0, bit1, extraBit0, extraBit1);
                     break;
                  default:
                     break;
                  }

                  this.pageCore.setNodeBox2(x, y, width, height);
               }
               break;
            }
            case 5: {
               int x = ints[0] >>> 20;
               int y = ints[0] & 0xfffff;
               int width = ints[1] >>> 20;
               int height = ints[1] & 0xfffff;
               byte kind = bytes[0];
               byte[] nameBytes = String.valueOf(shorts[0]).getBytes();
               byte[] label = strings[0];
               byte[] initial = strings[1];
               short formId = shorts[1];
               short rows = shorts[2];
               // An initial value of just "\r\n" or "\n\n" is treated as empty.
               if(initial != null) {
                  String initialText = StringUtils.toText(initial);
                  if(initialText != null && "\r\n".equals(initialText)) {
                     initial = null;
                  }

                  if(initialText != null && "\n\n".equals(initialText)) {
                     initial = null;
                  }
               }

               byte options = bytes[1];
               boolean bit0 = (options & 1) != 0;
               boolean bit1 = (options & 2) != 0;
               boolean bit2 = (options & 4) != 0;
               byte extra = bytes[2];
               boolean extraBit0 = (extra & 1) != 0;
               boolean extraBit1 = (extra & 2) != 0;
               if(kind > 0 && kind < 4) {
                  Object cached = lookupCached(formId);
                  int formIndex;
                  if(cached != null && cached instanceof Integer) {
                     formIndex = (Integer)cached;
                  } else {
                     formIndex = 0;
                  }

                  switch(kind) {
                  case 1:
                  case 2:
                     // Kind 2 passes 3 in this argument where kind 1 passes 1; kind 3 passes 2
                     // instead of 1 in the argument before it.
                     this.pageCore.addTextArea(formIndex, label, nameBytes, initial, width, height, rows, 1, kind == 2?3:1, bit1, extraBit0, extraBit1, bit0, bit2);
                     break;
                  case 3:
                     this.pageCore.addTextArea(formIndex, label, nameBytes, initial, width, height, rows, 2, kind == 2?3:1, bit1, extraBit0, extraBit1, bit0, bit2);
                     break;
                  default:
                     break;
                  }

                  this.pageCore.setNodeBox2(x, y, width, height);
               }
               break;
            }
            case 6: {
               int x = ints[0] >>> 20;
               int y = ints[0] & 0xfffff;
               int width = ints[1] >>> 20;
               int height = ints[1] & 0xfffff;
               byte[] nameBytes = String.valueOf(shorts[0]).getBytes();
               byte[] label = strings[0];
               byte[] accept = strings[4];
               // A non-positive size limit becomes -1.
               int maxSize = ints[2] <= 0?-1:ints[2];
               byte[] extraName = strings[3];
               byte[] extraValue = strings[1];
               int uploadFlags = 8;
               if(bytes[0] == 1) {
                  uploadFlags = 0;
               }

               short formId = shorts[1];
               boolean camera = strings[2] != null && "cameraModel".equals(StringUtils.decode(strings[2]));
               boolean hasExtra = extraName != null && extraName.length > 0 && extraValue != null && extraValue.length > 0;
               Object cached = lookupCached(formId);
               int formIndex = cached != null && cached instanceof Integer?((Integer)cached).intValue():0;
               // Upload kind is 4 when both the extra name and value are non-empty, else 1 if
               // strings[2] decodes to "cameraModel", else 2. The extra value is passed only for
               // kind 4.
               int uploadKind = hasExtra?4:(camera?1:2);
               if(!hasExtra) {
                  extraValue = null;
               }

               this.pageCore.addObjectField(formIndex, label, nameBytes, extraValue, extraName, maxSize, accept, width, height, uploadKind, uploadFlags);
               this.pageCore.setNodeBox2(x, y, width, height);
               break;
            }
            case 7: {
               int x = ints[0] >>> 20;
               int y = ints[0] & 0xfffff;
               int width = ints[1] >>> 20;
               int height = ints[1] & 0xfffff;
               byte[] nameBytes = String.valueOf(shorts[0]).getBytes();
               byte options = bytes[0];
               boolean bit0 = (options & 1) != 0;
               boolean bit1 = (options & 2) != 0;
               byte extra = bytes[1];
               boolean extraBit0 = (extra & 1) != 0;
               boolean extraBit1 = (extra & 2) != 0;
               byte[] label = strings[0];
               Object cached = lookupCached(shorts[2]);
               int formIndex;
               if(cached != null && cached instanceof Integer) {
                  formIndex = (Integer)cached;
               } else {
                  formIndex = 0;
               }

               // A new select finishes the previous one first, because options are added by select
               // id.
               if(selectOpen) {
                  this.pageCore.finishPending(selectId);
               }

               this.pageCore.addSelectField(formIndex, label, nameBytes, width, height, WebPage.packFlags(bit1, extraBit0, extraBit1, bit0, false, false, false));
               this.pageCore.setNodeBox2(x, y, width, height);
               selectOpen = true;
               // Later opcode 37 options attach to this select through its form index.
               selectId = formIndex;
               break;
            }
            case 8:
            case 9:
            case 10:
            case 11:
               break;
            case 13: {
               int x = ints[0] >>> 20;
               int y = 0xfffff & ints[0];
               int width = ints[1] >>> 20;
               int height = 0xfffff & ints[1];
               byte first = bytes[0];
               byte second = bytes[1];
               short id = shorts[0];
               byte[] data = strings[0];
               WebPage page = this.pageCore;
               int length;
               if(data != null) {
                  length = data.length;
               } else {
                  length = 0;
               }

               // Record body is a 2-byte id, two bytes, then the data; appendTag is asked for the
               // data length plus six, 16 for 10 data bytes.
               length += 4;
               byte[] record = page.appendTag(length + 2, page.counters);
               record[0] = 24;
               int offset = page.counters[0];
               WebPage.writeShort(record, offset, id);
               record[offset + 2] = first;
               record[offset + 3] = second;
               StringUtils.copyInto(record, offset + 4, data);
               page.addObject(record);
               this.pageCore.setNodeBox2(x, y, width, height);
               break;
            }
            case 14: {
               int x = ints[0] >>> 20;
               int y = 0xfffff & ints[0];
               int width = ints[1] >>> 20;
               int height = 0xfffff & ints[1];
               short id = shorts[0];
               byte kind = bytes[1];
               // Only one plugin group is open at a time; opening another closes the last one.
               if(groupOpen) {
                  this.pageCore.closeNode();
               }

               this.pageCore.addPlugin(id, kind);
               this.pageCore.setNodeBox(x, y, width, height);
               groupOpen = true;
               break;
            }
            case 32: {
               // page header: sizes, background and initial scroll position
               this.pageCore.setClip(BrowserController.scrollX, BrowserController.toolbarHeight, BrowserController.viewWidth, BrowserController.contentHeight);
               this.pageCore.setViewSize(BrowserController.contentTop, BrowserController.contentHeight);
               int width = ints[0] >>> 20;
               int height;
               // The packed height is used only for pages wider than twice the view; narrower
               // pages take the view height.
               if(width > this.pageCore.viewWidth << 1) {
                  height = ints[0] & 0xfffff;
               } else {
                  height = this.pageCore.viewHeight;
               }

               int background = ints[2];
               WebPage page = this.pageCore;
               if(width > 0) {
                  page.pageWidth = width;
               }

               if(height > 0) {
                  page.pageHeight = height;
               }

               // A page wider than the view has BrowserController.quality subtracted from its view
               // height.
               if(this.pageCore.pageWidth > this.pageCore.viewWidth) {
                  this.pageCore.setViewSize(-1, this.pageCore.viewHeight - BrowserController.quality);
               }

               if(this.host != null && this.host.pageView != null) {
                  this.pageCore.zoomX = this.host.pageView.getZoom();
               }

               if(this.host != null && this.host.pageView != null) {
                  this.host.pageView.setFitWidth(this.pageCore.pageWidth <= BrowserController.contentTop);
               }

               // The initial scroll is kept until opcode 112, where it applies only if the page
               // has not scrolled yet.
               scrollX = ints[3] >>> 20;
               scrollY = ints[3] & 0xfffff;
               // Background defaults to 0xFFFFFF when ints[2] is absent.
               if(!StringUtils.hasFlag(present[0], 4)) {
                  background = 16777215;
               }

               this.pageCore.setStyle(3, background);
               this.pageCore.openPlainNode();
               this.pageCore.setNodeBox(0, 0, width, height);
               break;
            }
            case 33: {
               // card definition
               byte[] cardName = strings[0];
               // A card named "ext:refresh" sets refreshPending.
               if(cardName != null && "ext:refresh".equals(StringUtils.toAscii(cardName, cardName.length))) {
                  this.refreshPending = true;
               }

               short cardId = shorts[0];
               Object cached = lookupCached(shorts[1]);
               int formIndex;
               if(cached != null && cached instanceof Integer) {
                  formIndex = (Integer)cached;
               } else {
                  formIndex = 0;
               }

               // A card bound to a row (nonzero form index) is named "wml:anchor" instead.
               if(formIndex != 0) {
                  cardName = StringUtils.toBytes("wml:anchor");
               }

               byte[] cardData = strings[2];
               // The card is the requested anchor when its name matches pageState.anchorName byte
               // for byte; the next text or image under it then records the anchor position.
               this.awaitingRefresh = cardName != null && cardName.length == this.pageState.anchorLength && StringUtils.sameBytes(this.pageState.anchorName, cardName);
               anchorCard = this.pageCore.buildNodeBytes(cardName, cardData, formIndex);
               // Id 0 is not stored; such a card is reached only through anchorCard as target 0.
               if(cardId != 0) {
                  tempDataList.addElement(new Object[]{new Integer(cardId), anchorCard});
               }
               break;
            }
            case 34: {
               byte[] commandName = strings[0];
               byte[] commandValue = strings[1];
               try {
                  this.handleCommand(StringUtils.decode(commandName), StringUtils.decode(commandValue));
               } catch (Exception e) {
               }
               break;
            }
            case 35: {
               short id = shorts[0];
               byte[] name = strings[0];
               byte first = bytes[0];
               byte second = bytes[1];
               byte[] value = strings[1];
               int index = this.pageCore.addRow(name, first, second, value);
               // Maps the row id to its index, so later fields using this id as their form id join
               // this row.
               tempDataList.addElement(new Integer[]{new Integer(id), new Integer(index)});
               break;
            }
            case 36: {
               byte[] label = strings[0];
               byte[] value = strings[1];
               short id = shorts[0];
               byte[] nameBytes = String.valueOf(shorts[0]).getBytes();
               Object cached = lookupCached(id);
               int formIndex = cached != null && cached instanceof Integer?((Integer)cached).intValue():0;
               this.pageCore.addNodeWith(label, nameBytes, value, formIndex);
               break;
            }
            case 37: {
               byte selected = bytes[0];
               byte[] label = strings[0];
               byte[] value = strings[1];
               this.pageCore.addOption(selectId, label, value, null, selected == 1);
               break;
            }
            case 38:
               break;
            case 39: {
               WebPage page = this.pageCore;
               byte[] pageTitle = strings[0];
               if(pageTitle != null) {
                  page.setText(StringUtils.decode(pageTitle));
               }

               // The decoded title is also passed to the view's isValidUrl unless page flag bit 0
               // is set.
               if(this.host != null && this.host.pageView != null && strings[0] != null && !this.pageCore.hasFlagBit(0)) {
                  this.host.pageView.isValidUrl(StringUtils.decode(strings[0]));
               }
               break;
            }
            case 40: {
               byte[] data = strings[0];
               int x = ints[0] >>> 20;
               int y = ints[0] & 0xfffff;
               String ticker = StringUtils.decode(data);
               this.pageCore.writeNote(ticker);
               this.pageCore.setNodeBox2(x, y, 0, 0);
               break;
            }
            case 112: {
               // end of page
               if(groupOpen) {
                  this.pageCore.closeNode();
               }

               this.pageCore.closeNode();
               this.pageCore.setWidth(this.pageCore.pageHeight);
               WebPage page = this.pageCore;
               // The saved scroll applies only when neither page offset is positive and the header
               // gave a positive one.
               if(page.scrollX <= 0 && page.scrollY <= 0 && (scrollX > 0 || scrollY > 0)) {
                  page.scrollRelative(scrollX, scrollY);
               }
               break instructions;
            }
            case 113:
            case 114:
            case 115:
            default:
               break;
            }
         }
      } catch (Throwable e) {
      }

      // Runs however the loop ended, including after an exception: adds 45 to the page height and
      // sets bit 0 of stateB.
      this.pageCore.pageHeight += 45;
      this.pageCore.stateB |= 1;
   }

   /**
    * Parses the source as markup. Returns -1 when no document type was found and -2 for an
    * unsupported encoding (or, in mode 6, any RuntimeException); other paths give 1, and modes 3
    * to 5 always report 1. Modes 1 to 5 start out as XHTML, and mode 6 skips the prolog scan and
    * goes straight to the WML parser. finish runs in every case, so the streams are closed when
    * load returns.
    */
   public final int load(int mode) {
      int docType;
      if(mode > 0 && mode <= 5) {
         docType = 2;
      } else {
         docType = 0;
      }

      int result = 1;
      HtmlTokenizer tokenizer = null;
      try {
         if(this.memoryGuard != null) {
            // Mode 1 calls ensureMemory with 128 KB, other modes with 256 KB, before tokenizing.
            this.memoryGuard.ensureMemory(mode == 1?131072:262144);
         }

         tokenizer = new HtmlTokenizer();
         String charset = this.pageState == null?null:this.pageState.charset;
         tokenizer.setInput(this.source, charset);
         tokenizer.setMode(0);
         tokenizer.next();

         // look at the prolog to tell WML from XHTML
         prolog:
         while(mode != 6) {
            try {
               int event = tokenizer.getEventType();
               switch(event) {
               // Event 1 ends the scan. Event 2 also ends it, after taking a root element named
               // "wml" (any case) as WML. Event 3 advances once and ends it.
               case 1:
                  break prolog;
               case 2: {
                  String name = tokenizer.getName();
                  if(StringUtils.isNotEmpty(name) && name.toLowerCase().equals("wml")) {
                     docType = 1;
                  }
                  break prolog;
               }
               case 3:
                  tokenizer.next();
                  break prolog;
               // Event 998 marks XHTML and falls through to the attribute scan, where an encoding
               // attribute switches the tokenizer's charset if none was set.
               case 998:
                  docType = 2;
                  break;
               default: {
                  String text = tokenizer.getText();
                  // Event 10 text decides by content: "wml" selects WML, but "xhtml-mobile10.dtd"
                  // is checked second and wins when both appear.
                  if(StringUtils.isNotEmpty(text) && event == 10) {
                     if(text.indexOf("wml") != -1) {
                        docType = 1;
                     }

                     if(text.indexOf("xhtml-mobile10.dtd") != -1) {
                        docType = 2;
                     }
                  }

                  tokenizer.next();
                  continue prolog;
               }
               }

               int count = tokenizer.getAttributeCount();
               for(int i = 0; i < count; i++) {
                  String name = tokenizer.getAttributeName(i);
                  String value = tokenizer.getAttributeValue(i);
                  if("encoding".equals(name) && StringUtils.isEmpty(tokenizer.encoding)) {
                     tokenizer.changeEncoding(this.source, value);
                  }
               }

               tokenizer.next();
               docType = 2;
            } catch (OutOfMemoryError e) {
               // An out-of-memory error calls ensureMemory with 1 MB and retries the same event.
               if(this.memoryGuard != null) {
                  this.memoryGuard.ensureMemory(1048576);
               }
            }
         }

         // WML (1) and mode 6 go to parsePage, XHTML (2) goes to loadAll, and an unknown type (0)
         // returns -1 without parsing.
         if(docType != 1 && mode != 6) {
            if(docType == 2) {
               this.pageCore.setMode(2, 3);
               result = this.loadAll(null, tokenizer);
            } else if(docType == 0) {
               result = -1;
            } else {
               result = 1;
            }
         } else {
            this.pageCore.setMode(2, 2);
            result = this.parsePage(tokenizer);
         }

         return mode < 3 || mode > 5?result:1;
      } catch (OutOfMemoryError e) {
         result = 1;
         this.memoryGuard.ensureMemory(1048576);
         return 1;
      } catch (Exception e) {
         // -2 for an unsupported encoding, and for a RuntimeException only in mode 6; everything
         // else reports 1.
         if(!(e instanceof UnsupportedEncodingException) && (mode != 6 || !(e instanceof RuntimeException))) {
            result = 1;
         } else {
            result = -2;
         }

         return mode < 3 || mode > 5?result:1;
      } finally {
         // The tokenizer is closed here only when no parser used it or the encoding failed.
         if(tokenizer != null && (docType == 0 || result == -2)) {
            tokenizer.close();
         }

         this.finish();
         // Fit width is turned off once the page is scrolled past its view.
         if(this.host != null && this.host.pageView != null) {
            this.host.pageView.setFitWidth(!this.pageCore.isScrolledPastView());
         }
      }
   }

   /**
    * Parses the source as HTML into pageCore, then stores each supplied image's bytes in the
    * controller under its URL. Returns 1, or -2 when parsing failed on an unsupported encoding.
    * The refresh URLs the renderer collected go through applyRefresh even after a failure, and the
    * renderer is released afterwards.
    */
   public final int loadAll(ArrayList images, HtmlTokenizer tokenizer) {
      HtmlRenderer parser = new HtmlRenderer(this.memoryGuard, this.pageState, this.pageCore, this.host);
      this.subLoader = parser;
      this.subLoader.tokenizer = tokenizer;
      parser.titleListener = this;
      int result = 1;

      try {
         parser.parse(this.source, this.pageCore.url);
         if(images != null) {
            for(ImageEntry image : (ArrayList<ImageEntry>)images) {
               String url = image.getUrl();
               byte[] data = image.getData();
               int width = image.getWidth();
               int height = image.getHeight();
               try {
                  // Images without a positive width and height are decoded first; any failure
                  // skips that image.
                  if(width <= 0 || height <= 0) {
                     Picture2 picture = StringUtils.decodeImage(data, data.length);
                     picture.getWidth();
                     picture.getHeight();
                  }

                  this.pageCore.controller.putImage(StringUtils.toBytes(url), data);
               } catch (Exception e) {
               }
            }
         }
      } catch (Throwable e) {
         result = e instanceof UnsupportedEncodingException?-2:1;
      } finally {
         try {
            this.pageCore.extraList = parser.refreshUrls;
            this.applyRefresh(null);
         } catch (Throwable e) {
         }

         if(this.subLoader != null) {
            this.subLoader.release();
            this.subLoader = null;
         }
      }

      return result;
   }

   /**
    * Returns "title" until setTitle is called.
    */
   public final String getTitle() {
      return this.title;
   }

   public final void setTitle(String newTitle) {
      this.title = newTitle;
   }

   /**
    * Applies one name/value command from opcode 34. Names are compared lower-cased, values as
    * given; unknown names do nothing and exceptions are swallowed. Download commands fill params:
    * 0 URL, 1 referrer, 2 cookie (with "down:ser" in 4), 3 file name, 5 method, 6 body, 7 headers,
    * 8 file type, 9 size. runLoop sets slot 10 and starts the download.
    */
   public final void handleCommand(String name, String value) {
      try {
         int flags = 0;
         String command = name.toLowerCase();
         if("sleep_and_jump".equals(command)) {
            WebPage page = this.pageCore;
            // sleep_and_jump values queue up in the page's attribute list in arrival order.
            if(page.attrList == null) {
               page.attrList = new Vector<>();
            }

            page.attrList.addElement(value);
         } else if("show_model".equals(command)) {
            WebPage page = this.pageCore;
            if(value != null) {
               String model = value.toLowerCase();
               // Model values are lower-cased. "logo_pic" adds a built-in image between line
               // breaks, "favor_admin" fills the page through Constants, and "ver_info" adds a
               // version line; "search_box", "url_box" and "traffic_stat" add nothing.
               if("logo_pic".equals(model)) {
                  page.addObject(WebPage.LINE_BREAK);
                  page.addImage(StringUtils.toBytes("ext:li:29"), null, new byte[]{1});
                  page.addObject(WebPage.LINE_BREAK);
               } else if(!"search_box".equals(model) && !"url_box".equals(model)) {
                  if("favor_admin".equals(model)) {
                     Constants.populatePage(page);
                  } else if(!"traffic_stat".equals(model) && "ver_info".equals(model)) {
                     page.addObject(WebPage.LINE_BREAK);
                     StringBuffer buffer = new StringBuffer();
                     buffer.append("SampleBrowser V").append(BrowserController.appVersion).append(" ").append("Android").append(" pf").append(BrowserController.platformName).append("(").append(LanguageSettings.getLocale()).append(") ").append(BrowserController.buildNumber).append(" (Build16040814)Mod By ExampleUser");
                     page.addText(buffer.toString().toCharArray());
                     page.addObject(WebPage.LINE_BREAK);
                  }
               }
            }
         } else if("dwurl".equals(command)) {
            if(this.params == null) {
               this.params = new String[11];
            }

            // A URL starting with "ext:" is ignored here; for the referrer it becomes an empty
            // string instead.
            if(!value.startsWith("ext:")) {
               this.params[0] = value;
            }
         } else if(command.equals("dwreferer")) {
            if(this.params == null) {
               this.params = new String[11];
            }

            if(!value.startsWith("ext:")) {
               this.params[1] = value;
            } else {
               this.params[1] = "";
            }
         } else if(command.equals("dwfilename")) {
            if(this.params == null) {
               this.params = new String[11];
            }

            this.params[3] = value;
         } else if(command.equals("dl_method")) {
            if(this.params == null) {
               this.params = new String[11];
            }

            this.params[5] = value;
         } else if(command.equals("dl_bodydata")) {
            if(this.params == null) {
               this.params = new String[11];
            }

            this.params[6] = value;
         } else if(command.equals("dl_headers")) {
            if(this.params == null) {
               this.params = new String[11];
            }

            this.params[7] = value;
         } else if(command.equals("dwcookie")) {
            if(this.params == null) {
               this.params = new String[11];
            }

            this.params[2] = value;
            this.params[4] = "down:ser";
         } else if(command.equals("dwfiletype")) {
            if(this.params == null) {
               this.params = new String[11];
            }

            this.params[8] = value;
         } else if(command.equals("dwfilesize")) {
            if(this.params == null) {
               this.params = new String[11];
            }

            this.params[9] = value;
         } else if(command.equals("download_prompt")) {
            // The value is compared whole, so exactly one of prompt 1, install 2, open 4, save 8
            // or transform 16 is set; any other value passes 0.
            if(value.equals("prompt")) {
               flags = 1;
            }

            if(value.equals("install")) {
               flags |= 2;
            }

            if(value.equals("open")) {
               flags |= 4;
            }

            if(value.equals("save")) {
               flags |= 8;
            }

            int prompt = value.equals("transform")?flags | 0x10:flags;
            Constants.appendMenuItems(this.pageCore, prompt);
         } else if(command.equals("set_para")) {
            if(value.startsWith("upload_href")) {
               HttpClientFactory.uploadHref = value;
            }
         } else if(command.toLowerCase().equals("favorec")) {
            FavorStore.add(value);
         } else if(command.equals("pt")) {
            Constants.appendTagged(this.pageCore, value);
         } else if("download_type".equals(command)) {
            // One value sets 0 and the external-browser value sets 1; anything else keeps the
            // previous setting.
            if("download_by_ucweb".equals(value)) {
               this.downloadType = 0;
            } else if("download_by_external_browser".equals(value)) {
               this.downloadType = 1;
            }
         } else if("foldstart".equals(command)) {
            String foldTitle = value;
            // "Title:open" passes flags 0; any other suffix, or no colon at all, passes flags 1.
            if(value.indexOf(":") != -1) {
               String[] parts = StringUtils.splitOnce(value, ":");
               foldTitle = parts[0];
               if(!"open".equals(parts[1])) {
                  flags = 1;
               }
            } else {
               flags = 1;
            }

            Constants.appendLabel(this.pageCore, foldTitle, flags);
         } else if("foldend".equals(command)) {
            this.pageCore.closeNode();
         } else if("folder_button".equals(command)) {
            Constants.appendFavoInfo(this.pageCore, value);
         } else if("ucfocus".equals(command) && this.pageCore.nodeIndex == -1) {
            Constants.setVerticalAlign(this.pageCore, value);
         } else if(!"show_lp".equals(command) && "ucweb_ext_param".equals(command) && this.pageCore != null) {
            // The extension parameter packet is imported for this page's id and stored in
            // pageState.
            this.pageState.extParams = UcParamManager.getInstance().importParamPacket(value, this.pageCore.getPageId());
         }
      } catch (Exception e) {
      }
   }

   public final void setCompressed(boolean flag) {
      this.compressed = flag;
   }

   /**
    * caches[0] becomes expiryMap and caches[1] becomes resourceIndex; a null array leaves both
    * unchanged.
    */
   public final void setCaches(Object[] caches) {
      if(caches != null) {
         this.expiryMap = (Hashtable)caches[0];
         this.resourceIndex = (Hashtable)caches[1];
      }
   }

   /**
    * Cancels whichever parser is running without releasing it; parsePage and loadAll release their
    * parser when they finish.
    */
   public final void stopLoads() {
      if(this.subLoader != null) {
         this.subLoader.cancel();
      }

      if(this.activeLoader != null) {
         this.activeLoader.cancel();
      }
   }

   public final void setBaseUrl(String url) {
      this.baseUrl = url;
   }

   /**
    * Releases both parsers, drops the references and closes the streams. input and source are
    * cleared, so runLoop and load have nothing to read afterwards.
    */
   public final void reset() {
      if(this.subLoader != null) {
         this.subLoader.release();
         this.subLoader = null;
      }

      if(this.activeLoader != null) {
         this.activeLoader.release();
         this.activeLoader = null;
      }

      this.host = null;
      this.memoryGuard = null;
      this.params = null;
      this.hostKey = null;
      this.closeStreams();
   }

   /**
    * Lays out and focuses the page through commitPage, finishes it unless page flag bit 7 is set,
    * then closes the streams; an error in the first part does not prevent closing.
    */
   public final void finish() {
      try {
         this.commitPage();
         if(this.pageCore != null && !this.pageCore.hasFlagBit(7)) {
            this.pageCore.finishPage();
         }
      } catch (Exception e) {
      }

      this.closeStreams();
   }

   /**
    * Main read loop over typed records, each starting with an int type. Page bodies (20008, 20011,
    * 20012) go to processInstructions and resource chunks (2, 10010 to 10012, 10014) to
    * processChunk. 40001 opens a gzip section, 50001 carries the origin size, and any other type
    * ends the loop. It runs while pageState is absent or active and returns 1 on every path. The
    * streams are closed at the end, and pageState is cancelled if the origin size exceeds 1024.
    */
   public final int runLoop() {
      try {
         BrowserController.getInstance().ensureMemory(131072);
         while(this.pageState == null || this.pageState.isActive()) {
            int type;
            try {
               type = this.input.readInt();
            } catch (EOFException e) {
               // End of stream is treated like a -1 type.
               type = -1;
            }

            if(type == -1) {
               // end of an embedded gzip section: continue with the outer stream
               if(this.savedInput != null) {
                  this.input = this.savedInput;
                  this.savedInput = null;
                  continue;
               }

               return 1;
            }

            if(type != 20012 && type != 20011 && type != 20008) {
               if(type != 2 && type != 10010 && type != 10011 && type != 10012 && type != 10014) {
                  if(type == 40001) {
                     try {
                        int length = this.input.readInt();
                        this.input.readUTF();
                        // The section is exactly length bytes of the source, read through gzip;
                        // its end brings the loop back to the saved outer stream.
                        LimitedInputStream limited = new LimitedInputStream(this.source);
                        limited.setLimit(length);
                        GZIPInputStream stream = new GZIPInputStream(limited, 1024);
                        this.savedInput = this.input;
                        this.input = null;
                        this.input = new DataInputStream(stream);
                     } catch (Exception e) {
                     }
                     continue;
                  }

                  if(type == 50001) {
                     this.readOriginSize(this.input);
                     continue;
                  }

                  return 1;
               }

               this.processChunk(type == 10014);
            } else {
               // 20011 sets page flag 2 and is then handled as 20012.
               if(type == 20011) {
                  this.pageCore.setFlag(2);
                  type = 20012;
               }

               // A 20008 body is gzip-compressed after its header and sets secureFlag to 1.
               boolean gzipped = type == 20008;
               if(gzipped) {
                  this.secureFlag = 1;
               }

               this.contentLength = this.input.readInt();
               String mediaType = this.input.readUTF();
               // The media type string overrides the type: "media:wml" gives content kind 2 and
               // "media:xhtml" gives 3; otherwise 20011 and 20012 give 1 and 20008 gives 0.
               if(mediaType.indexOf("media:wml") != -1) {
                  type = 29913;
               } else if(mediaType.indexOf("media:xhtml") != -1) {
                  type = 29914;
               }

               int contentKind;
               switch(type) {
               case 20011:
               case 20012:
                  contentKind = 1;
                  break;
               case 29913:
                  contentKind = 2;
                  break;
               case 29914:
                  contentKind = 3;
                  break;
               default:
                  contentKind = 0;
                  break;
               }

               this.pageCore.setMode(1, contentKind);
               this.pageCore.redraw();
               try {
                  // One more header int is read and not used; ensureMemory is then called with
                  // four times the content length plus 512 KB.
                  this.input.readInt();
                  BrowserController.getInstance().ensureMemory((this.contentLength << 2) + 524288);
                  if(gzipped) {
                     this.input = null;
                     GZIPInputStream stream = new GZIPInputStream(this.source);
                     this.input = new DataInputStream(stream);
                  }

                  this.processInstructions();
                  // Download commands in the body lead to a download once it is decoded. A missing
                  // file name, or one without a dot, is guessed from the URL and MIME type. A zero
                  // type from the MIME string is retried from the file name.
                  if(this.params != null) {
                     int fileType = FileTypeUtil.getMediaType(this.params[8]);
                     if(this.params[3] == null || this.params[3].indexOf('.') < 0) {
                        this.params[3] = URLUtil.guessFileName(this.params[0], "", this.params[8]);
                     }

                     if(fileType == 0) {
                        fileType = FileTypeUtil.getMediaCategory(this.params[3]);
                     }

                     this.params[10] = this.baseUrl;
                     BrowserController.startDownload(this.params, fileType, (byte)this.downloadType, 1);
                  }
               } catch (Throwable e) {
               }
            }
         }

         return 1;
      } catch (OutOfMemoryError e) {
         this.memoryGuard.ensureMemory(1048576);
         return 1;
      } catch (Throwable e) {
      } finally {
         this.closeStreams();
         // An origin size over 1024 from record 50001 cancels pageState once reading ends.
         if(this.pageState != null && this.pageState.originSize > 1024) {
            this.pageState.cancel();
         }
      }

      return 1;
   }

   /**
    * Prepares the layout unless page flag bit 7 is set, applies the ucfocus selection, and asks
    * the host for a redraw; finish calls this before finishing the page.
    */
   public final void commitPage() {
      if(!this.pageCore.hasFlagBit(7)) {
         this.pageCore.prepareLayout();
      }

      // the item a ucfocus command marked gets the focus, placed as it asked (nodeIndex 0 normal, 1 top, 2 centre, 3 bottom)
      WebPage page = this.pageCore;
      if(page.nodeIndex != -1 && page.anchorNode != null && page.controller != null) {
         page.controller.selectNode(page.anchorNode, page.anchorIndex, page.nodeIndex);
      }

      if(this.host != null) {
         this.host.requestRedraw(30);
      }
   }

   /**
    * Rebuilds the page as one plugin group showing the traffic byte count, then reloads it;
    * nothing happens unless both a page and a host are present.
    */
   public final void finishLoad() {
      if(this.pageCore != null && this.host != null) {
         this.pageCore.restartPage();
         this.pageCore.addPlugin(1, 1);
         // the engine's figures: bytes the page streams brought in
         this.pageCore.addText(String.valueOf(BrowserController.trafficBytes).toCharArray());
         this.pageCore.closeNode();
         this.pageCore.reloadPage();
      }
   }
}

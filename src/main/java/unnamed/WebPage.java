/*
 * Builds, lays out, paints and serializes one browsed page as a tree of LayoutNode objects whose
 * leaves are tagged byte records. Builder calls first queue optional fields with writeField
 * (through addPlain, setStyle and addObjectAt). appendTag then packs those fields into a new
 * record's header and clears them, and addObject hangs the record under openNode, which child
 * nodes push and closeNode pops. Side data such as text runs, option rows, form rows and image
 * sources lives in HashMaps of Vectors keyed by page id; records hold row indexes into them, so
 * setPageId must rekey every map together. beginPage must run before any builder call because it
 * allocates the field buffers and counters and sets internal bit 0x20, which resetPage clears
 * again; writePage and readPage store and restore the tree and all tables in one fixed order.
 */
package unnamed;

import com.uc.platform.TextWidthCache;
import com.uc.plugin.PluginHost;
import com.uc.plugin.PluginRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * A browsing document: owns the layout tree, the per-page text and record tables
 * and the serialized page stream.
 */
public final class WebPage {

	public static int RULE_MARGIN_LEFT_FIT;
	public static int RULE_MARGIN_RIGHT_FIT;
	public static final Hashtable variableStore = new Hashtable();
	/**
	 * Values beginPage queues as fields 34, 35 and 36 for an XHTML page. The A set is used when
	 * pageSubState is 2 and the B set otherwise; flag bits 14 and 11 override both.
	 */
	private static int blockA = 3;
	public static int blockSizeA = 8;
	public static int blockCountA = 2;
	private static int blockB = 3;
	public static int blockSizeB = 8;
	public static int blockCountB = 2;
	/**
	 * Payload width of each tagged record field, indexed by field id: 1, 2, 3 (unsigned) or 4
	 * bytes, 5 for a two-byte length and that many bytes.
	 */
	public static final byte[] TAG_KINDS = { 1, 2, 3, 3, 2, 1, 4, 2, 1, 4, 4, 4, 1, 1, 4, 4, 3, 3, 3, 3, 5, 5, 1, 1, 2, 4, 1, 4,
			1, 1, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 1, 1, 1, 1, 1 };
	/**
	 * Layout sizes used in this file: lineSpacing pads text boxes in hit tests, BUTTON_PADDING_V
	 * and BUTTON_PADDING_H pad named buttons, INPUT_PADDING is added to each input line, and
	 * SELECT_BUTTON_WIDTH widens a select box.
	 */
	public static byte TEXT_PADDING = 3;
	public static byte lineSpacing = 6;
	public static byte RULE_MARGIN_LEFT = 2;
	public static byte CHECKBOX_WIDTH = 22;
	public static byte CHECKBOX_HEIGHT = 22;
	public static byte INPUT_PADDING = 0;
	public static byte RULE_MARGIN_RIGHT = 0;
	public static byte BUTTON_PADDING_V = 0;
	public static byte BUTTON_PADDING_H = 30;
	public static byte SELECT_BUTTON_WIDTH = 25;
	public static byte itemGap = 4;
	// Shared two-byte records: tag 46, and tag 2 (line break), already flagged.
	public static final byte[] SHARED_BUF_A = { 46, 0 };
	/**
	 * addObject and addLinkNode store this very array in the tree, so writing into it would change
	 * every line break that already uses it.
	 */
	public static final byte[] LINE_BREAK = { 2, 1 };
	// Slot layouts after the tagged run (see LayoutNode.findAttrIndex), by record tag.
	/** Tag 0 text: text row, wrapped-lines row, flag. */
	public static final byte[] ATTR_TEXT = { 2, 2, 1 };
	/** Tag 3 image: data index, alternative text, state, stretch, flags. */
	public static final byte[] ATTR_IMAGE = { 2, 5, 1, 1, 1 };
	/** Tag 48 data reference: data index. */
	public static final byte[] ATTR_OPTIONS = { 2 };
	/** Tag 14 link start: address, target, two state bytes, link kind. */
	public static final byte[] SLOT_LINK = { 5, 5, 1, 1, 1 };
	/** Tag 9 select: first option row, option count. */
	public static final byte[] SLOT_RANGE = { 2, 2 };
	/** Tag 10 option: value, text, extra, flags. */
	public static final byte[] SLOT_TEXT = { 5, 5, 5, 1 };
	/** Tag 6 upload: mode, type, source, id, extra. */
	public static final byte[] SLOT_ARGS = { 1, 1, 5, 4, 5 };
	/** Tag 19 block: flag. */
	public static final byte[] ATTR_LIST = { 1 };
	/** Tag 4 check box: label. */
	public static final byte[] SLOT_CHECK_TEXT = { 5 };
	/** Tag 13 button: kind. */
	public static final byte[] SLOT_KIND = { 1 };
	/** Tag 17 image input: data index, alternative text, state. */
	public static final byte[] ATTR_IMAGE2 = { 2, 5, 1 };
	/** Tag 16 form: name, method, address, flags, type, suffix. */
	public static final byte[] SLOT_RESULT = { 5, 5, 5, 1, 1, 5 };
	/** Tag 7 input: length limit, type, mode, saved-value flag. */
	public static final byte[] SLOT_STYLE = { 2, 1, 1, 1 };
	/** Tag 25 plugin node: id, flags. */
	public static final byte[] SLOT_FLAGS = { 2, 1 };
	/** Tag 24 script: id, two kind bytes, body. */
	public static final byte[] SLOT_SCRIPT = { 2, 1, 1, 5 };
	/** Tag 27 note / anchor: name. */
	public static final byte[] idKey = { 5 };
	/** Tag 28 embed: source, plugin index. */
	public static final byte[] ATTR_PLUGIN = { 5, 2 };

	/** Link colour bits while painting: 1 inside a link, 2 focused, 4 visited. */
	int textFlags;
	/** Scratch for StringUtils.layoutChars: [2] passes the line width in and the run width out. */
	final int[] textMetricsCache = new int[3];
	public LayoutNode anchorNode;
	public int anchorIndex;
	/**
	 * Records registered by addLazyData. Byte arrays hash and compare by identity, so containsData
	 * matches only the same array instance, never an equal copy.
	 */
	private HashSet lazyDataSet;
	/**
	 * Compared by contents in isBodyHash through Arrays.equals; init sets it back to null.
	 */
	private byte[] bodyHash;
	/**
	 * Set by saveNode and put back into openNode by restoreNode, so a build can return to an
	 * earlier open node.
	 */
	LayoutNode savedNode;
	/**
	 * Written to and read from the stream as a short; finishPage sets it to -1.
	 */
	private int savedFlags;
	/**
	 * Holds PluginHost objects; releasePlugins detaches their views, unregisters them and empties
	 * the list.
	 */
	List pluginList;
	/**
	 * Set through setUrl, which keeps urlObject and flag bit 12 (the https flag) in step with it.
	 */
	public String url = null;
	public LinkUtil urlObject = null;
	public byte kind = 0;
	/**
	 * Slot 9 holds an int[] whose element 0 is the scroll position read by getScrollY and written
	 * by setScrollY. readPage creates a 12-slot array and puts the address in slot 0.
	 */
	public Object[] pageInfo = null;
	boolean dirty = false;
	public String[] textParts = null;
	public boolean locked = false;
	public String[] otherParts = null;
	/** 0 = top-level, 1 = popup view, 2 = child page */
	public byte pageState = 0;
	public byte pageSubState = 0;
	/**
	 * Bits read by hasFlagBit(n) as 1 << n. Bit 8 follows setMode and gates flushPage and touch,
	 * bit 12 follows setUrl's https check, bit 9 blocks releaseContent, destroy and finishPage,
	 * resetPage sets bit 2, and bits 11 and 14 steer beginPage.
	 */
	private int flagBits = 0;
	/**
	 * Bit 0x20 (bit 5) marks a page being built: beginPage sets it, resetPage clears it, and
	 * addObject, flushPage and shouldFlush do nothing without it. init sets 0x10.
	 */
	int internalFlags = 0;
	int baseFontSize = TextWidthCache.getDefaultValue();
	/**
	 * addObject sets this to the first LayoutNode added while no node is open.
	 */
	public LayoutNode rootPage = null;
	/**
	 * Each Vector below is the current page's entry in the HashMap that follows it, keyed by
	 * pageId. pageList in textTable holds char[] text runs, charVectors in tableCells byte[][]
	 * rows, ptrList in dataLists and itemList in valueLists byte[] items, imageList in imageTables
	 * pictures, and nodeList in objectTable object entries.
	 */
	private Vector pageList = null;
	HashMap textTable = null;
	private Vector charVectors = null;
	HashMap tableCells = null;
	public PageController controller = null;
	private Vector ptrList = null;
	HashMap dataLists = null;
	private Vector itemList = null;
	HashMap valueLists = null;
	private Vector imageList = null;
	HashMap imageTables = null;
	private Vector nodeList = null;
	HashMap objectTable = null;
	public int pageWidth = 0;
	public int pageHeight = 0;
	public short clipX = 0;
	public short clipY = 0;
	public short clipW = 0;
	public short clipH = 0;
	/**
	 * init sets these from BrowserController; prepareLayout sets them again, and setViewSize
	 * shortens the height when the page runs wider than the view.
	 */
	public short viewWidth = 0;
	public short viewHeight = 0;
	/**
	 * Widest line end seen during layout. beginPage and prepareLayout reset it to 0, and a value
	 * above pageWidth widens the page.
	 */
	public int maxLineEnd = 0;
	public int anchorX = 0;
	public int anchorY = 0;
	public int scrollX = 0;
	public int scrollY = 0;
	public float zoomX = 1.0f;
	public float zoomY = 1.0f;
	/**
	 * Zoom factors: applyScaleA enlarges by zoomX, while applyScaleB, applyScaleC and scaleDown
	 * use scaleLimit; each has an effect only above 1.
	 */
	public float scaleLimit = 1.0f;
	public Vector extraList = null;
	private char[] textChars = null;
	public int cellIndex = -1;
	public int nodeIndex = -1;
	/**
	 * Node that addObject appends to; a newly added node becomes the open node and closeNode moves
	 * back to the parent.
	 */
	LayoutNode openNode = null;
	/**
	 * Child index in openNode of the link start last added by addNodeBytes, or -1; closeLastText
	 * pairs it with an end record.
	 */
	private int lastSafeIndex = -1;
	/**
	 * Set by addSelectField to the row position its first option will take; finishPending consumes
	 * it and sets it back to -1.
	 */
	private short pendingIndex = -1;
	/**
	 * lineList in charTables holds the char[][] value slots filled by addLineChars. lineVectors in
	 * elementLists holds rows of records, and row 0 starts with a single null.
	 */
	private Vector lineList = null;
	HashMap charTables = null;
	private Vector lineVectors = null;
	HashMap elementLists = null;
	public Vector resourceList = null;
	/**
	 * Work lists that exist only while building or laying out; beginPage and prepareLayout create
	 * them, and resetPage drops them.
	 */
	Vector lineItems = null;
	Vector tempLines = null;
	/** [0] = write offset of the current record, [1] = start marker, [2] = records since last flush */
	volatile int[] counters = null;
	/**
	 * The focused cell is child currentIndex of currentNode; -1 means no focus.
	 */
	LayoutNode currentNode = null;
	public int currentIndex = -1;
	LayoutNode prevNode = null;
	byte typeA = 1;
	byte typeB = 1;
	public byte stateA = 0;
	public byte stateB = 0;
	public long timestamp = -1L;
	/**
	 * Background colour; -1 means use BrowserController.backgroundColor (see getColor).
	 */
	private int lastId = -1;
	public byte typeC = 0;
	public byte typeD = 0;
	public Picture2 picture = null;
	public byte[] extraBytes = null;
	public LayoutNode pendingNode = null;
	public boolean pendingFlag = false;
	private int pageId = 0;
	public boolean dirtyPage = false;
	public Vector attrList = null;
	public byte lastType = -1;
	public LayoutNode lastNode = null;
	public int lastIndex = -1;
	/**
	 * Used only when stateB bit 2 is set as well (see hasListener).
	 */
	PageListener listener = null;
	/**
	 * When false, the next clearCurrent keeps the focus and turns this back on.
	 */
	private boolean autoFlush = true;
	private int lastPageId = 0;
	/**
	 * Number of new records (counters[2]) above which shouldFlush relays out. It starts at 10, and
	 * shouldFlush moves it to touchLow and later to touchHigh.
	 */
	volatile int touchQuota = 10;
	/**
	 * Stays -1 until addObject sees its first plain record; touch refreshes it. shouldFlush
	 * measures touchDelay from it.
	 */
	private volatile long lastTouchMillis = -1L;
	public int touchLow = 50;
	public int touchHigh = 500;
	/**
	 * Milliseconds after the last touch at which shouldFlush lays out pending records; it is
	 * raised from 300 to 800 the first time it triggers.
	 */
	private volatile int touchDelay = 300;
	/**
	 * Becomes 1 on the first startLoading call with a host, so later calls do nothing.
	 */
	private int refreshGuard = 0;
	/**
	 * Node opened by markLinks; saveMarked walks its children.
	 */
	private LayoutNode markedNode = null;
	private boolean ended = false;
	private boolean verified = false;
	/**
	 * Pending field buffers. itemData[id] holds the payload of field id, bit id of bitFlags marks
	 * it present (6 bytes cover ids 0 to 47), and bitCount is the number of bytes those fields
	 * take in a record header: one id byte plus the payload for each.
	 */
	private byte[][] itemData = null;
	private byte[] bitFlags = null;
	private int bitCount = 0;
	public boolean flagE = false;
	public int maxLevel = 1;
	public String[] headerNames = null;
	public int bufferSize;
	public int bufferCount;
	/**
	 * Callback target: reset calls onClose, startLoading onFlag, touch isBusy and hasHostPlugin
	 * isDirty; init hands it to the controller.
	 */
	public ViewDelegate host;
	/**
	 * Written and read with the page stream; the constructor sets 64.
	 */
	int historyLimit;
	/**
	 * When false, addObject ignores every record and node.
	 */
	public boolean enabledFlag;
	/**
	 * Cached result of checkAuth; authChecked makes the check run once, and authCode keeps the
	 * matching record.
	 */
	private boolean authorized;
	private byte[] authCode;
	private boolean authChecked;


	/**
	 * Private: pages come from create, which runs init so that the tables and the controller exist
	 * before any other call.
	 */
	private WebPage() {
		new Vector();
		bufferSize = 0;
		bufferCount = 0;
		host = null;
		historyLimit = 64;
		enabledFlag = true;
		authorized = false;
		authCode = null;
		authChecked = false;
	}

	/**
	 * Tests bit tag of a fixed 64-bit mask; the shift uses only the low six bits of tag, so larger
	 * or negative tags wrap. writeNode writes a row and a position after each record with such a
	 * tag so that readNode can put the restored array back into its row.
	 */
	private static boolean isFlagTag(int tag) {
		return (1L << tag & 0x26bf0L) != 0L;
	}

	/**
	 * Appends data to row ptrRow of the current page's elementLists entry and returns its position
	 * there. A negative row falls back to row 0, the row init creates holding a single null.
	 */
	private int appendBytes(int ptrRow, byte[] data) {
		int slot = (ptrRow < 0) ? 0 : ptrRow;
		Vector cells = (Vector) ((Vector) elementLists.get(pageId)).elementAt(slot);
		int index = cells.size();
		cells.addElement(data);
		return index;
	}

	/**
	 * flag1 to flag7 map to bits 0 to 6; e.g. packFlags(true, false, true, false, false, false,
	 * false) is 0x05.
	 */
	public static int packFlags(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7) {
		int flags = 0;
		if (flag1)
			flags |= 0x01;
		if (flag2)
			flags |= 0x02;
		if (flag3)
			flags |= 0x04;
		if (flag4)
			flags |= 0x08;
		if (flag5)
			flags |= 0x10;
		if (flag6)
			flags |= 0x20;
		if (flag7)
			flags |= 0x40;
		return flags;
	}

	/**
	 * Big-endian and unsigned: bytes 0xFF, 0xFF give 65535, not -1, so a -1 stored by writeShort
	 * reads back as 65535.
	 */
	public static int readShort(byte[] data, int offset) {
		int result = 0;
		result = (data[offset] & 0xff) << 8;
		result |= (data[offset + 1] & 0xff);
		return result;
	}

	public static final WebPage create(int state) {
		return create(state, 0);
	}

	/**
	 * Every page goes through init, which builds the per-page tables for the current pageId and
	 * the controller.
	 */
	public static final WebPage create(int state, int subState) {
		return new WebPage().init(state, subState);
	}

	/**
	 * Queues field index for the next appendTag. It sets the presence bit and stores value
	 * big-endian in TAG_KINDS[index] bytes, dropping the higher bits; e.g. 0x12345 as a kind 2
	 * field stores 0x23, 0x45. bitCount grows by one for the id byte plus the payload size.
	 */
	private void writeField(int index, int value, byte[] bytes) {
		// mark the field as present
		this.bitFlags[index >> 3] |= (1 << (index & 0x07));
		this.bitCount++;
		switch (TAG_KINDS[index]) {
			case 1:
				// Fixed-size payload arrays are kept and overwritten for later records; appendTag
				// copies their bytes out, so reuse does not change records already built.
				if (this.itemData[index] == null) {
					this.itemData[index] = new byte[1];
				}
				this.itemData[index][0] = (byte) value;
				this.bitCount++;
				break;
			case 2:
				if (this.itemData[index] == null) {
					this.itemData[index] = new byte[2];
				}
				this.itemData[index][0] = (byte) (value >> 8);
				this.itemData[index][1] = (byte) value;
				this.bitCount += 2;
				break;
			case 3:
				if (this.itemData[index] == null) {
					this.itemData[index] = new byte[3];
				}
				this.itemData[index][0] = (byte) (value >> 16);
				this.itemData[index][1] = (byte) (value >> 8);
				this.itemData[index][2] = (byte) value;
				this.bitCount += 3;
				break;
			case 4:
				if (this.itemData[index] == null) {
					this.itemData[index] = new byte[4];
				}
				this.itemData[index][0] = (byte) (value >> 24);
				this.itemData[index][1] = (byte) (value >> 16);
				this.itemData[index][2] = (byte) (value >> 8);
				this.itemData[index][3] = (byte) value;
				this.bitCount += 4;
				break;
			case 5:
				// raw bytes, stored with a two-byte length
				this.itemData[index] = bytes;
				// Two more bytes for the length that appendTag writes before the raw bytes.
				this.bitCount += bytes.length + 2;
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the format writeObjects writes: a count, then a type byte for each entry. -2 gives an
	 * Integer and '+' (43) a UTF string. '>' (62) gives an int and a string rebuilt as {node, int,
	 * string, Byte 62}, with the node left null for readNode to fill. Any other byte, such as the
	 * -1 written for unsupported entries, gives null.
	 */
	private static void readObjectList(java.io.DataInputStream dis, Vector vector) throws IOException {
		int writtenCount = dis.readInt();
		// The vector is emptied only when entries follow, so a count of 0 leaves its old contents.
		if (writtenCount > 0 && (vector.size() > 0)) {
			vector.removeAllElements();
		}
		for (int i = 0; i < writtenCount; i++) {
			Object writtenObject;
			switch (dis.readByte()) {
				case -2:
					writtenObject = new Integer(dis.readInt());
					break;
				case '+':
					writtenObject = dis.readUTF();
					break;
				case '>':
					writtenObject = new Object[] { null, new Integer(dis.readInt()), dis.readUTF(), new Byte((byte) 62) };
					break;
				default:
					writtenObject = null;
					break;
			}
			vector.addElement(writtenObject);
		}
	}

	/**
	 * Mirror of writeNode: child count, pageId and node data, then each child as a type byte
	 * followed by either a byte record or a nested node. readPage loads the tables first, so the
	 * two fix-ups below can point row and object entries at the restored arrays and nodes.
	 */
	private void readNode(DataInputStream dis, LayoutNode currentNode) throws IOException {
		short childCount = dis.readShort();
		// A node with no children still carries its id and data, and no child array is allocated.
		if (childCount <= 0) {
			currentNode.pageId = dis.readInt();
			currentNode.data = readBytes(dis);
			return;
		}
		currentNode.children = new Object[childCount];
		currentNode.childCount = childCount;
		currentNode.pageId = dis.readInt();
		currentNode.data = readBytes(dis);
		for (int i = 0; i < childCount; i++) {
			final byte nodeType = dis.readByte(); // 0: byte[], 1: LayoutNode
			if (nodeType == 0) {
				byte[] datas = readBytes(dis);
				currentNode.children[i] = datas;
				// Reads the row index and position that writeNode wrote after the record. Only a
				// row of 0 or more with a position above 0 is applied; the form record at position
				// 0 stays as readPageMap loaded it.
				if (isFlagTag(datas[0])) {
					int[] pageTagIndex = readInts(dis);
					if (pageTagIndex[0] >= 0 && pageTagIndex[1] > 0) {
						Vector flagRows = (Vector) elementLists.get(currentNode.pageId);
						Vector rowDiv = (Vector) flagRows.elementAt(pageTagIndex[0]);
						rowDiv.setElementAt(datas, pageTagIndex[1]);
					}
				}
				// Tag 0x3e records carry an objectTable index in their PageElement.argTag slot;
				// slot 0 of the matching entry is pointed at the node that now holds the record.
				if (datas[0] == (byte) 0x3e) {
					final int divodjIndex = LayoutNode.findAttrIndex(datas, PageElement.argTag, 0);
					if (divodjIndex >= 0 && divodjIndex < ((Vector) this.objectTable.get(this.pageId)).size()) {
						Object[] objectDatas = (Object[]) ((Vector) this.objectTable.get(this.pageId)).elementAt(divodjIndex);
						objectDatas[0] = currentNode; // re-link the object to its node
					}
				}
			} else if (nodeType == 1) {
				LayoutNode newNode = new LayoutNode();
				currentNode.children[i] = newNode;
				// The parent link is set before recursing, so the subtree is fully linked when
				// readNode returns.
				newNode.parent = currentNode;
				readNode(dis, newNode);
			}
		}
	}

	/**
	 * Writes a count, the marker byte 4 that readCharArrayList checks, then each entry as char
	 * arrays. Entries that are not char[][] are written as an empty list and read back as a
	 * zero-length char[][]. An empty or null vector writes only the count 0, which
	 * readCharArrayList reads back as null.
	 */
	private static void writeObjectList(java.io.DataOutputStream dos, Vector vector) throws IOException {
		final int writeLen = (vector == null) ? 0 : vector.size();
		dos.writeInt(writeLen);
		if (writeLen > 0) {
			dos.writeByte((byte) 4);
		} else {
			return;
		}
		for (int i = 0; i < writeLen; i++) {
			Object item = vector.elementAt(i);
			if (item != null && (item instanceof char[][])) {
				writeCharArrays(dos, (char[][]) item);
			} else {
				writeCharArrays(dos, (char[][])
						null);
			}
		}
	}

	/**
	 * Recursively writes a node: child count, pageId and data, then each child prefixed with 0 for
	 * a byte record or 1 for a nested node.
	 */
	private void writeNode(java.io.DataOutputStream dos, LayoutNode currentNode) throws IOException {
		if (currentNode == null) {
			dos.writeShort(0);
			return;
		}
		dos.writeShort(currentNode.childCount);
		dos.writeInt(currentNode.pageId);
		writeBytes(dos, currentNode.data);
		for (int i = 0; i < currentNode.childCount; i++) {
			boolean isByteArray = (currentNode.children[i] instanceof byte[]);
			if (isByteArray) {
				dos.writeByte(0);
				writeBytes(dos, (byte[]) currentNode.children[i]);
				// For row-stored tags, append {row, position} so that readNode can put the
				// restored array back into elementLists.
				if (isFlagTag(((byte[]) currentNode.children[i])[0])) {
					byte[] nodeBytes = (byte[]) currentNode.children[i];
					int pageId = currentNode.pageId;
					int[] pageTagIndex = new int[] { -1, -1 };
					pageTagIndex[0] = this.controller.findLastIndex(nodeBytes, pageId);
					int index = -1;
					// A tag 0x10 record sits at position 0, the first element addRowWith puts into
					// a new row.
					if (nodeBytes[0] == (byte) 0x10) {
						index = 0;
					} else {
						if (pageTagIndex[0] >= 0) {
							Vector flagRows = (Vector) elementLists.get(pageId);
							Vector rowDiv = (Vector) flagRows.elementAt(pageTagIndex[0]);
							if ((null != rowDiv) && (!rowDiv.isEmpty())) {
								// search from the end for this very record
								for (int l = rowDiv.size() - 1; l >= 0; l--) {
									byte[] datas = (byte[]) rowDiv.elementAt(l);
									// Identity comparison: the row must hold this very array, not
									// an equal copy.
									if (datas == nodeBytes) {
										index = l;
										break;
									}
								}
							}
						}
					}
					pageTagIndex[1] = index;
					writeInts(dos, pageTagIndex);
				}
			} else {
				dos.writeByte(1);
				writeNode(dos, (LayoutNode) currentNode.children[i]);
			}
		}
	}

	/**
	 * Length, then bytes; null and empty both write length 0.
	 */
	private static void writeBytes(java.io.DataOutputStream dos, byte[] datas) throws IOException {
		final int writeLen = (datas == null) ? 0 : datas.length;
		dos.writeInt(writeLen);
		if (writeLen > 0) {
			dos.write(datas);
		} else {
			return;
		}
	}

	/**
	 * Length -1 marks null, so readChars returns null, while an empty array writes 0 and reads
	 * back as a zero-length array.
	 */
	private static void writeChars(java.io.DataOutputStream dos, char[] chars) throws IOException {
		int writeLen = 0;
		if (chars != null) {
			writeLen = chars.length;
		} else {
			writeLen = -1;
		}
		dos.writeInt(writeLen);
		for (int i = 0; (chars != null) && (i < writeLen); i++) {
			dos.writeChar(chars[i]);
		}
	}

	/**
	 * Null writes count 0, which readInts turns into an empty array rather than null.
	 */
	private static void writeInts(java.io.DataOutputStream dos, int[] ints) throws IOException {
		int writeLen = (ints == null) ? 0 : ints.length;
		dos.writeInt(writeLen);
		for (int i = 0; (ints != null) && (i < writeLen); i++) {
			dos.writeInt(ints[i]);
		}
	}

	/**
	 * Null and empty both write count 0, which readByteArrays reads back as null.
	 */
	private static void writeByteArrays(java.io.DataOutputStream dos, byte[][] byteArrays) throws IOException {
		int writeLen = (byteArrays == null) ? 0 : byteArrays.length;
		dos.writeInt(writeLen);
		if (writeLen < 0)
			return;
		for (int i = 0; i < writeLen; i++) {
			writeBytes(dos, byteArrays[i]);
		}
	}

	private static void writeCharArrays(java.io.DataOutputStream dos, char[][] charArrays) throws IOException {
		int writeLen = (charArrays == null) ? 0 : charArrays.length;
		dos.writeInt(writeLen);
		for (int i = 0; i < writeLen; i++) {
			writeChars(dos, charArrays[i]);
		}
	}

	/**
	 * Drops data and children depth first so the tree can be collected; record slots are nulled,
	 * and nested nodes are cleared before the child array itself is dropped.
	 */
	private void clearNode(LayoutNode currentNode) {
		if (currentNode == null)
			return;
		currentNode.data = null;
		for (int i = 0; i < currentNode.childCount; i++) {
			if (currentNode.children[i] instanceof LayoutNode) {
				clearNode((LayoutNode) currentNode.children[i]);
			} else {
				currentNode.children[i] = null;
			}
		}
		currentNode.childCount = 0;
		currentNode.children = null;
	}

	/**
	 * Turns a record's node-relative box position into one relative to rootNode by adding the x
	 * and y of each node from currentNode up to, but not including, rootNode. The walk also stops
	 * at the top of the tree or at a node without data. E.g. a record at (5, 3) in a node at (10,
	 * 20) whose parent is the root gives (15, 23).
	 */
	public static void accumulateOffset(LayoutNode rootNode, LayoutNode currentNode, byte[] nodeData, int[] offset) {
		offset[0] = LayoutNode.getBoxX(nodeData);
		offset[1] = LayoutNode.getBoxY(nodeData);
		LayoutNode parentNode = currentNode.parent;
		LayoutNode childNode = currentNode;
		while (parentNode != null && childNode != rootNode && childNode.data != null) {
			offset[0] += LayoutNode.getBoxX(childNode.data);
			offset[1] += LayoutNode.getBoxY(childNode.data);
			childNode = parentNode;
			parentNode = parentNode.parent;
		}
	}

	public static final void writeInt32(byte[] data, int offset, int value) {
		data[offset] = (byte) (value >> 24);
		data[offset + 1] = (byte) (value >> 16);
		data[offset + 2] = (byte) (value >> 8);
		data[offset + 3] = (byte) value;
	}

	public static void writeShort(byte[] data, int offset, short value) {
		data[offset] = (byte) (value >> 8);
		data[offset + 1] = (byte) value;
	}

	/**
	 * Queues the form-control fields that the next appendTag packs. Field 20 holds the name bytes
	 * and field 21 the head bytes, each skipped when null. Field 22 is the flag byte. Field 24 is
	 * a two-byte index, which callers pass as the current size of the page's charTables list: the
	 * slot that their following addLineChars or setPageCharsAt call fills.
	 */
	private void addObjectAt(byte[] data, byte[] head, int flags, int index) {
		writeFieldBytes(20, data);
		writeFieldBytes(21, head);
		writeField(22, flags, null);
		writeField(24, index, null);
	}

	/**
	 * Mask test like isFlagTag, over a different fixed set of tags.
	 */
	public static boolean isMarkerByte(byte tag) {
		return (1L << tag & 0x22f0L) != 0L;
	}

	/**
	 * True only for a tag 3 image record whose last byte, the flag byte addImage writes, has bit 8
	 * set; hasTextTail and hasImageLink skip such images.
	 */
	public static boolean isCompressedBytes(byte[] bytes) {
		return bytes != null && bytes[0] == 3 ? CellInfo.hasFlag(bytes[bytes.length - 1], 8) : false;
	}

	/**
	 * Returns child cellIndex as a record, using a nested node's own data; returns null for a null
	 * node or an out-of-range index.
	 */
	public static byte[] getCellBytes(LayoutNode node, int cellIndex) {
		if (node == null)
			return null;
		if (cellIndex < 0 || cellIndex >= node.childCount)
			return null;
		if (node.children[cellIndex] instanceof LayoutNode) {
			return ((LayoutNode) node.children[cellIndex]).data;
		}
		return (byte[]) node.children[cellIndex];
	}

	/**
	 * Copies the packed field header of an existing record (length at offset 10, fields from 12
	 * on) into a new record with 5 free bytes after it, the room addLinkNode needs for a text
	 * record; indexs[0] gets the write offset. E.g. a header length of 6 gives offset 18 and a
	 * 23-byte array. A source shorter than its stated length makes the copy fail and yields null.
	 */
	private static byte[] repackBytes(int[] indexs, byte[] bitFlags) {
		byte[] nodeData = null;
		if (bitFlags != null) {
			final int len = readShort(bitFlags, 10);
			int nodeHeader = len + 2 + 10;
			if (indexs != null) {
				indexs[0] = nodeHeader;
			}
			nodeHeader += 5;
			nodeData = new byte[nodeHeader];
			LayoutNode.setFirstField(nodeData, 4095, 1048575);
			LayoutNode.setFlag(nodeData);
			writeShort(nodeData, 10, (short) len);
			try {
				System.arraycopy(bitFlags, 12, nodeData, 12, len);
			} catch (Exception ex) {
				nodeData = null;
			}
		}
		return nodeData;
	}

	/**
	 * Releases everything a page holds: it notifies the host, clears the tree, drops every table
	 * and picture, and restores scroll, zoom and builder state. The tables become null, so only
	 * init (through redraw or readPage) makes the page buildable again.
	 */
	private void reset() {
		if (this.host != null) {
			this.host.onClose();
		}
		clearNode(this.rootPage);
		this.rootPage = null;
		this.baseFontSize = TextWidthCache.getDefaultValue();
		if (textTable != null) {
			textTable = null;
		}
		if (this.pageList != null) {
			this.pageList.removeAllElements();
			this.pageList = null;
		}
		if (tableCells != null) {
			tableCells = null;
		}
		if (this.charVectors != null) {
			this.charVectors.removeAllElements();
			this.charVectors = null;
		}
		if (this.controller != null) {
			this.controller = null;
		}
		if (dataLists != null) {
			dataLists = null;
		}
		if (this.ptrList != null) {
			this.ptrList.removeAllElements();
			this.ptrList = null;
		}
		if (valueLists != null) {
			valueLists.clear();
			valueLists = null;
		}
		if (imageTables != null) {
			imageTables.clear();
			imageTables = null;
		}
		// Must run before imageList is dropped, because it releases the pictures listed there.
		stopLoaders();
		if (this.imageList != null) {
			this.imageList.removeAllElements();
			imageList = null;
		}
		if (itemList != null) {
			itemList.removeAllElements();
			itemList = null;
		}
		if (objectTable != null) {
			objectTable = null;
		}
		if (this.nodeList != null) {
			this.nodeList.removeAllElements();
			nodeList = null;
		}
		this.anchorX = 0;
		this.anchorY = 0;
		this.scrollX = 0;
		this.scrollY = 0;
		this.zoomX = 1.0f;
		this.scaleLimit = 1.0f;
		this.zoomY = 1.0f;
		if (extraList != null) {
			this.extraList.removeAllElements();
			extraList = null;
		}
		this.internalFlags = 0;
		this.textChars = null;
		this.openNode = null;
		this.lastSafeIndex = -1;
		this.pendingIndex = -1;
		if (this.charTables != null) {
			this.charTables = null;
		}
		if (this.lineList != null) {
			lineList.removeAllElements();
			lineList = null;
		}
		if (this.elementLists != null) {
			this.elementLists = null;
		}
		if (this.lineVectors != null) {
			this.lineVectors.removeAllElements();
			lineVectors = null;
		}
		if (this.lineItems != null) {
			this.lineItems.removeAllElements();
			lineItems = null;
		}
		if (this.tempLines != null) {
			this.tempLines.removeAllElements();
			tempLines = null;
		}
		this.counters = null;
		this.currentNode = null;
		this.currentIndex = -1;
		this.prevNode = null;
		this.typeA = 1;
		this.typeB = 1;
		this.stateB = 0;
		this.lastId = -1;
		this.typeD = 0;
		if (resourceList != null) {
			this.resourceList.removeAllElements();
			this.resourceList = null;
		}
		this.dirtyPage = false;
		this.extraBytes = null;
		this.pendingNode = null;
		this.lastIndex = -1;
		this.lastNode = null;
		this.lastType = -1;
	}

	/**
	 * Big-endian signed 32-bit value, the inverse of writeInt32.
	 */
	public static final int readInt(byte[] data, int offset) {
		return ((data[offset] & 0xff) << 24) + ((data[offset + 1] & 0xff) << 16) + ((data[offset + 2] & 0xff) << 8) + (data[offset + 3] & 0xff);
	}

	/**
	 * Reads attribute key and resolves a percent value against base through scaleTag; a missing
	 * attribute (-1) or a negative result gives 0.
	 */
	public static int readScaledAttr(byte[] data, int base, int key) {
		int value = LayoutNode.findAttrValue(data, key);
		if (value != -1) {
			value = scaleTag(value, base);
		}
		return (value < 0) ? 0 : value;
	}

	/**
	 * Opens a new child node whose data is a bare record with the given tag and the pending
	 * fields; addObject makes it the open node, so a closeNode must follow.
	 */
	private void addSingleByte(byte type) {
		byte[] data = appendTag(0, counters);
		data[0] = type;
		LayoutNode node = new LayoutNode(pageId);
		node.data = data;
		addObject(node);
	}

	/**
	 * Null leaves the field absent instead of queuing an empty one.
	 */
	private void writeFieldBytes(int index, byte[] bytes) {
		if (bytes != null) {
			writeField(index, 0, bytes);
		}
	}

	/**
	 * Replaces elementLists with the rows writePage stored; a page written with count 0 maps to
	 * null.
	 */
	private void readPageMap(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		elementLists = new HashMap();
		for (int i = 0; i < count; i++) {
			int pageId = dis.readInt();
			Vector vector = readNestedVectors(dis);
			elementLists.put(pageId, vector);
		}
	}

	/**
	 * Writes a count, then the marker 1 only when entries follow; entries that are not byte[] are
	 * written as length 0. readByteArrayList returns an empty Vector for a count of 0.
	 */
	private static void writeBytesList(DataOutputStream dos, Vector vector) throws IOException {
		int writeLen = (vector == null) ? 0 : vector.size();
		dos.writeInt(writeLen);
		if (writeLen > 0) {
			dos.writeByte(1);
			for (int i = 0; i < writeLen; i++) {
				Object item = vector.elementAt(i);
				if (item != null && item instanceof byte[]) {
					writeBytes(dos, (byte[]) item);
				} else {
					writeBytes(dos, (byte[]) null);
				}
			}
		}
	}

	/**
	 * Records of 10 bytes or fewer count as valid; longer ones need a non-zero byte 9.
	 */
	public static boolean isValid(byte[] data) {
		return data == null || data.length <= 10 || data[9] != 0;
	}

	/**
	 * Builds a tag 16 record laid out as name, head and extra (each a two-byte length plus bytes),
	 * then the flag and type bytes, then tail. Each length-prefixed part takes its length plus 2,
	 * and the final +2 covers the flag and type bytes; e.g. a 4-byte name with the rest null needs
	 * 6 + 2 + 2 + 2 + 2 = 14 free bytes. A null name returns null without calling appendTag, so
	 * the pending fields stay queued.
	 */
	private byte[] buildRowRecord(byte[] name, int type, int flags, byte[] head, byte[] extra, byte[] tail) {
		byte[] record;
		if (name == null) {
			record = null;
		} else {
			int nameLen = name.length + 2;
			int headLen = (head != null ? head.length : 0) + 2;
			int extraLen = (extra != null ? extra.length : 0) + 2;
			int tailLen = (tail != null ? tail.length : 0) + 2;
			record = appendTag(nameLen + headLen + extraLen + tailLen + 2, counters);
			record[0] = 16;
			CellInfo.writeBytes(record, counters[0], name);
			counters[0] += nameLen;
			CellInfo.writeBytes(record, counters[0], head);
			counters[0] += headLen;
			CellInfo.writeBytes(record, counters[0], extra);
			counters[0] += extraLen;
			record[counters[0]++] = (byte) flags;
			record[counters[0]++] = (byte) type;
			CellInfo.writeBytes(record, counters[0], tail);
			counters[0] += tailLen;
		}
		return record;
	}

	/**
	 * Same as readScaledAttr with base 1: a plain value is returned unchanged, while a percent
	 * keeps only whole multiples, e.g. 250% gives 2.
	 */
	public static int readPercentAttr(byte[] data, int key) {
		int value = LayoutNode.findAttrValue(data, key);
		if (value != -1) {
			value = scaleTag(value, 1);
		}
		return value < 0 ? 0 : value;
	}

	/**
	 * Joins the char[] of each tag 0 text record that controller.findFromStart returns with a
	 * fixed mask, starting from index and ending at the first missing or non-text record. holder
	 * and lastIndex are shared across calls, and holder[0] gives the node of each found record, so
	 * its text row is looked up in that node's page.
	 */
	private String readText(LayoutNode node, int index) {
		StringBuffer buffer = new StringBuffer();
		LayoutNode[] holder = { node };
		int[] lastIndex = { index };
		while (true) {
			byte[] data = controller.findFromStart(node, 32769L, holder, lastIndex);
			if (data == null || data[0] != 0) {
				return buffer.toString();
			}
			int row = LayoutNode.findAttrIndex(data, ATTR_TEXT, 0);
			int id = this.pageId;
			if (holder[0] != null) {
				id = holder[0].pageId;
			}
			buffer.append((char[]) ((Vector) textTable.get(Integer.valueOf(id))).elementAt(row));
		}
	}

	public static final WebPage createEmpty() {
		return create(0, 0);
	}

	/**
	 * Writes a count, the marker 5, then each row through writeBytesList; readNestedVectors reads
	 * it back, returning null for a count of 0.
	 */
	private static void writeNestedVectors(DataOutputStream dos, Vector vector) throws IOException {
		int size = vector.size();
		dos.writeInt(size);
		if (size > 0) {
			dos.writeByte(5);
			for (int i = 0; i < size; i++) {
				writeBytesList(dos, (Vector) vector.elementAt(i));
			}
		}
	}

	/**
	 * Appends a two-slot char[][] whose slot 0 is the value and whose slot 1 starts null. Its
	 * position is the index that addObjectAt queued in field 24 just before.
	 */
	private void addLineChars(char[] chars) {
		char[][] line = new char[2][];
		line[0] = chars;
		((Vector) charTables.get(pageId)).addElement(line);
	}

	/**
	 * -1 gives null and 0 an empty array, matching writeChars.
	 */
	private static char[] readChars(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		char[] chars;
		if (count < 0) {
			chars = null;
		} else if (count <= 0) {
			chars = new char[0];
		} else {
			chars = new char[count];
			for (int i = 0; i < count; i++) {
				chars[i] = dis.readChar();
			}
		}
		return chars;
	}

	/**
	 * Writes each entry with a type byte that readObjectList understands. An Integer writes -2 and
	 * an int. An Object[] writes 62 with slots 1 and 2; slot 0, the node, is rebuilt by readNode.
	 * A String writes 43 and UTF. Null or any other type writes -1.
	 */
	private static void writeObjects(DataOutputStream dos, Vector vector) throws IOException {
		int writeLen = (vector == null) ? 0 : vector.size();
		dos.writeInt(writeLen);
		for (int i = 0; i < writeLen; i++) {
			Object item = vector.elementAt(i);
			if (item != null) {
				if (item instanceof Integer) {
					dos.writeByte(-2);
					dos.writeInt((Integer) item);
					continue;
				}
				if (item instanceof Object[]) {
					Object[] values = (Object[]) item;
					dos.writeByte(62);
					dos.writeInt((Integer) values[1]);
					dos.writeUTF((String) values[2]);
					continue;
				}
				if (item instanceof String) {
					dos.writeByte(43);
					dos.writeUTF((String) item);
					continue;
				}
			}
			dos.writeByte(-1);
		}
	}

	private static char[][] readCharArrays(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		char[][] arrays;
		if (count <= 0) {
			arrays = new char[0][];
		} else {
			arrays = new char[count][];
			for (int i = 0; i < count; i++) {
				arrays[i] = readChars(dis);
			}
		}
		return arrays;
	}

	/**
	 * Reads a count and then the marker 2; with any other marker the vector stays empty, and a
	 * count of 0 gives null. An entry that fails to read is stored as null and reading goes on.
	 */
	private static Vector readCharVector(DataInputStream dis) throws IOException {
		Vector vector = null;
		int count = dis.readInt();
		if (count > 0) {
			vector = new Vector(count);
			if (dis.readByte() == 2) {
				for (int i = 0; i < count; i++) {
					char[] chars;
					try {
						chars = readChars(dis);
					} catch (Exception e) {
						PrintStream out = System.out;
						chars = null;
					}
					vector.addElement(chars);
				}
			}
		}
		return vector;
	}

	/**
	 * Count, then the marker 4 written by writeObjectList; a count of 0 gives null.
	 */
	private static Vector readCharArrayList(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		Vector vector;
		if (count <= 0) {
			vector = null;
		} else {
			vector = new Vector(count);
			if (dis.readByte() == 4) {
				for (int i = 0; i < count; i++) {
					vector.addElement(readCharArrays(dis));
				}
			}
		}
		return vector;
	}

	private void addChars(String text) {
		addText(text.toCharArray());
	}

	/**
	 * A count of 0 gives an empty Vector rather than null, and the entries follow the marker 1.
	 */
	private static Vector readByteArrayList(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		Vector vector;
		if (count <= 0) {
			vector = new Vector();
		} else {
			vector = new Vector(count);
			if (dis.readByte() == 1) {
				for (int i = 0; i < count; i++) {
					vector.addElement(readBytes(dis));
				}
			}
		}
		return vector;
	}

	private void setPageCharsAt(byte[] text) {
		addLineChars(CellInfo.toText(text).toCharArray());
	}

	/**
	 * Count, then the marker 5 written by writeNestedVectors; each entry is a row read by
	 * readByteArrayList.
	 */
	private static Vector readNestedVectors(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		Vector vector;
		if (count <= 0) {
			vector = null;
		} else {
			vector = new Vector(count);
			if (dis.readByte() == 5) {
				for (int i = 0; i < count; i++) {
					vector.addElement(readByteArrayList(dis));
				}
			}
		}
		return vector;
	}

	/**
	 * Count, then the marker 3 that writePage writes for tableCells; each entry is a byte[][] or
	 * null.
	 */
	private static Vector readByteArraysList(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		Vector vector;
		if (count <= 0) {
			vector = new Vector();
		} else {
			vector = new Vector(count);
			if (dis.readByte() == 3) {
				for (int i = 0; i < count; i++) {
					vector.addElement(readByteArrays(dis));
				}
			}
		}
		return vector;
	}

	/**
	 * Sets the mode, creates a controller and fresh per-page tables keyed by the current pageId,
	 * sizes the view from BrowserController, and clears plugins, root and lazy data. create,
	 * redraw and readPage call it; it replaces the old tables rather than clearing them.
	 */
	private WebPage init(int state, int subState) {
		setMode(state, subState);
		controller = new PageController(this);
		controller.setListener(host);
		pageList = new Vector();
		textTable = new HashMap();
		textTable.put(pageId, pageList);
		charVectors = new Vector();
		tableCells = new HashMap();
		tableCells.put(pageId, charVectors);
		nodeList = new Vector();
		objectTable = new HashMap();
		objectTable.put(pageId, nodeList);
		ptrList = new Vector();
		dataLists = new HashMap();
		dataLists.put(pageId, ptrList);
		itemList = new Vector();
		valueLists = new HashMap();
		valueLists.put(pageId, itemList);
		imageList = new Vector();
		imageTables = new HashMap();
		imageTables.put(pageId, imageList);
		extraList = new Vector();
		lineList = new Vector();
		charTables = new HashMap();
		charTables.put(pageId, lineList);
		lineVectors = new Vector();
		// Row 0 of elementLists holds a single null, so appendBytes has a row to fall back to for
		// a negative row, and the first row addRowWith adds gets index 1.
		Vector firstRow = new Vector();
		firstRow.addElement(null);
		lineVectors.addElement(firstRow);
		elementLists = new HashMap();
		elementLists.put(pageId, lineVectors);
		new HashMap();
		viewWidth = (short) BrowserController.contentTop;
		viewHeight = (short) BrowserController.contentHeight;
		pageWidth = viewWidth;
		pageHeight = viewHeight;
		baseFontSize = TextWidthCache.getDefaultValue();
		// Bit 0x10 is set here, while bit 0x20 stays clear until beginPage.
		internalFlags |= 0x10;
		stateA = 0;
		releasePlugins();
		headerNames = null;
		rootPage = null;
		currentNode = null;
		prevNode = null;
		if (lazyDataSet != null) {
			lazyDataSet.clear();
			lazyDataSet = null;
		}
		bodyHash = null;
		return this;
	}

	// low nibble 1 means the high bits are a percentage (times 100) of base
	private static int scaleTag(int value, int base) {
		// E.g. addPlain(50, 1, f) stores 5000 << 4 | 1; with base 320 this gives 5000 / 100 * 320
		// / 100 = 160. Any other unit returns the amount unchanged.
		float amount = value >>> 4;
		return (int) ((value & 0xf) == 1 ? amount / 100.0F * base / 100.0F : amount);
	}

	private static byte[] readBytes(DataInputStream dis) throws IOException {
		return CellInfo.readBytes(dis, dis.readInt(), 2048);
	}

	/**
	 * Like the other is*Tag tests below, checks bit tag of a fixed 64-bit mask; shift distances
	 * use only the low six bits of tag.
	 */
	public static boolean isVisibleTag(int tag) {
		return (1L << tag & 0xeff83800307b32fbL) != 0L;
	}

	private static byte[][] readByteArrays(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		byte[][] arrays;
		if (count <= 0) {
			arrays = null;
		} else {
			arrays = new byte[count][];
			for (int i = 0; i < count; i++) {
				arrays[i] = readBytes(dis);
			}
		}
		return arrays;
	}

	public static boolean isContainerTag(int tag) {
		return (1L << tag & 0xeffb38003a3a33ffL) != 0L;
	}

	private static int[] readInts(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		int[] ints;
		if (count <= 0) {
			ints = new int[0];
		} else {
			ints = new int[count];
			for (int i = 0; i < count; i++) {
				ints[i] = dis.readInt();
			}
		}
		return ints;
	}

	public static boolean isBreakTag(int tag) {
		return (1L << tag & 0x4800300000001140L) != 0L;
	}

	public static boolean isAnchorTag(int tag) {
		return (1L << tag & 0x2010000000002080L) != 0L;
	}

	public static boolean isInlineTag(int tag) {
		return (1L << tag & 0xeff00800110262f0L) != 0L;
	}

	public static boolean isFocusTag(int tag) {
		return (1L << tag & 0x41800800000022f0L) != 0L;
	}

	public static boolean isBlockTag(int tag) {
		return (1L << tag & 0x8000022390002L) != 0L;
	}

	public static boolean isFormTag(int tag) {
		return (1L << tag & 0x20008L) != 0L;
	}

	/**
	 * unitOf and amountOf split a value packed by addPlain: the low four bits are the unit (1
	 * means percent) and the rest is the amount.
	 */
	public static int unitOf(int value) {
		return value & 0xf;
	}

	public static int amountOf(int value) {
		return value >>> 4;
	}

	/**
	 * Closes the link opened by addNodeBytes. It adds a tag 15 end record and writes the child
	 * distance between start and end into the end record's last byte and the start record's
	 * second-to-last byte, so each end can find the other; e.g. a start at child 4 and an end at
	 * child 9 store 5. Nothing happens when no start is pending.
	 */
	public final void closeLastText() {
		if (lastSafeIndex != -1) {
			byte[] data = appendTag(1, counters);
			data[0] = 15;
			addObject(data);
			int distance = openNode.childCount - 1 - lastSafeIndex;
			byte[] start = (byte[]) openNode.children[lastSafeIndex];
			data[data.length - 1] = start[start.length - 2] = (byte) distance;
			lastSafeIndex = -1;
		}
	}

	/**
	 * Queues field 37 as a plain amount for the next record.
	 */
	public final void writeTextTag(int value) {
		addPlain(value, 0, 37);
	}

	/**
	 * Opens a tag 19 block node whose single free byte, the ATTR_LIST flag, is 0; flushPage clears
	 * block nodes where that flag is 1.
	 */
	public final void openBlockNode() {
		byte[] data = appendTag(1, counters);
		data[0] = 19;
		data[data.length - 1] = 0;
		LayoutNode node = new LayoutNode(pageId);
		node.data = data;
		addObject(node);
	}

	public final void writeTextTag2(int value) {
		addPlain(value, 0, 35);
	}

	/**
	 * Opens a tag 20 node carrying the pending fields; a closeNode must follow.
	 */
	public final void openRowNode() {
		byte[] data = appendTag(0, counters);
		data[0] = 20;
		LayoutNode node = new LayoutNode(pageId);
		node.data = data;
		addObject(node);
	}

	/**
	 * Opens a tag 21 node carrying the pending fields; a closeNode must follow.
	 */
	public final void openCellNode() {
		byte[] data = appendTag(0, counters);
		data[0] = 21;
		LayoutNode node = new LayoutNode(pageId);
		node.data = data;
		addObject(node);
	}

	/**
	 * Adds a tag 12 record whose second field, the width and height pair in other builders, is set
	 * to 100 and 1.
	 */
	public final void addSeparator() {
		byte[] data = appendTag(0, counters);
		data[0] = 12;
		LayoutNode.setSecondField(data, 100, 1);
		addObject(data);
	}

	/**
	 * Only the presence bits and the size are reset; the itemData payloads stay and are
	 * overwritten on reuse.
	 */
	public final void clearBits() {
		for (int i = 0; i < bitFlags.length; i++) {
			bitFlags[i] = 0;
		}
		bitCount = 0;
	}

	public final String getText() {
		return this.textChars != null && this.textChars.length > 0 ? new String(this.textChars) : null;
	}

	public final void markEnded() {
		ended = true;
	}

	public final boolean isEnded() {
		return ended;
	}

	public final boolean isVerified() {
		return verified;
	}

	/**
	 * Needs stateB bit 2 as well as a listener.
	 */
	public final boolean hasListener() {
		return CellInfo.hasFlag(stateB, 2) && listener != null;
	}

	public final Object currentCell() {
		return currentNode != null && currentIndex >= 0 && currentIndex < currentNode.childCount ? currentNode.children[currentIndex] : null;
	}

	public final LayoutNode getCurrentNode() {
		return currentNode;
	}

	/**
	 * Runs reset once: stateA bit 2 records that it ran, and flag bit 9 blocks it. Returns whether
	 * content was released.
	 */
	public final boolean releaseContent() {
		boolean released;
		if (!CellInfo.hasFlag(stateA, 2) && !hasFlagBit(9)) {
			reset();
			stateA |= 2;
			released = true;
		} else {
			released = false;
		}
		return released;
	}

	/**
	 * Like releaseContent but guarded by stateA bit 4; it also removes the page from the current
	 * window's tab table by address and releases the picture.
	 */
	public final void destroy() {
		if (!CellInfo.hasFlag(stateA, 4) && !hasFlagBit(9)) {
			stateA |= 4;
			reset();
			// drop the page from the current window's table of pages by address
			BrowserController browser = BrowserController.getInstance();
			if (url != null && browser != null && browser.getCurrentWindow() != null) {
				browser.getCurrentWindow().tabTable.remove(url);
			}
			pageInfo = null;
			url = null;
			if (picture != null) {
				picture.release();
				picture = null;
			}
		}
	}

	public final boolean isTopLevel() {
		return pageState == 0;
	}

	public final boolean isPopup() {
		return pageState == 1;
	}

	public final boolean isTypeTwo() {
		return pageState == 2;
	}

	public final boolean isTypeOneSubThree() {
		return pageState == 1 && pageSubState == 3;
	}

	public final boolean isTypeOneSubOne() {
		return pageState == 1 && pageSubState == 1;
	}

	public final boolean isTypeOneSubTwo() {
		return pageState == 1 && pageSubState == 2;
	}

	public final boolean isTypeTwoSubThree() {
		return pageState == 2 && pageSubState == 3;
	}

	public final boolean isTypeTwoSubTwo() {
		return pageState == 2 && pageSubState == 2;
	}

	public final boolean isTypeTwoSubFour() {
		return pageState == 2 && pageSubState == 4;
	}

	/**
	 * Slot 9 of pageInfo is an int[] (see readPage); 0 when there is no pageInfo.
	 */
	public final int getScrollY() {
		return pageInfo != null ? ((int[]) pageInfo[9])[0] : 0;
	}

	/**
	 * Removes each plugin's view from its parent view group before unregistering the plugin, then
	 * empties the list; the list itself is kept.
	 */
	public final void releasePlugins() {
		if (pluginList != null) {
			for (PluginHost plugin : (List<PluginHost>) pluginList) {
				android.view.ViewParent parent = plugin.getLayout() == null ? null : plugin.getLayout().getParent();
				if (parent instanceof android.view.ViewGroup) {
					((android.view.ViewGroup) parent).removeView(plugin.getLayout());
				}
				PluginRegistry.unregister(plugin);
			}
			pluginList.clear();
		}
	}

	/**
	 * Only a zoom above 1 enlarges; a smaller zoom leaves size unchanged.
	 */
	public final float applyScaleA(float size) {
		return zoomX > 1.0F ? size * zoomX : size;
	}

	public final int addRow(byte[] name, int type, int flags, byte[] head) {
		return addRowWith(name, type, flags, head, null, null);
	}

	/**
	 * Starts a new row in elementLists with the tag 16 record at position 0 and returns the row
	 * index, which later field builders pass as row. A null name builds nothing and returns 0.
	 */
	public final int addRowWith(byte[] name, int type, int flags, byte[] head, byte[] extra, byte[] tail) {
		byte[] record = buildRowRecord(name, type, flags, head, extra, tail);
		int index;
		if (name == null) {
			index = 0;
		} else {
			Vector row = new Vector();
			row.addElement(record);
			Vector rows = (Vector) elementLists.get(pageId);
			index = rows.size();
			rows.addElement(row);
		}
		return index;
	}

	public final int addImage(byte[] source, byte[] text, byte[] extra) {
		return addImage(source, text, extra, 0);
	}

	/**
	 * Adds a tag 3 image record in ATTR_IMAGE layout: the source index from
	 * controller.addPageBytes, the alternative text with a two-byte length, a state byte of 0, a
	 * stretch byte left 0, and flag in the last byte. The free size is the text length plus 7: 2
	 * for the index, 2 for the length, and one each for state, stretch and flag. Returns the
	 * source index.
	 */
	public final int addImage(byte[] source, byte[] text, byte[] extra, int flag) {
		int len = (text == null) ? 0 : text.length;
		len += 7;
		byte[] data = appendTag(len, counters);
		data[0] = 3;
		int index = controller.addPageBytes(source, extra);
		writeShort(data, counters[0], (short) index);
		counters[0] += 2;
		CellInfo.writeBytes(data, counters[0], text);
		int textLen = (text == null) ? 0 : text.length;
		textLen += 2;
		counters[0] += textLen;
		data[counters[0]++] = 0;
		data[data.length - 1] = (byte) flag;
		addObject(data);
		return index;
	}

	/**
	 * Collects the visible records of a run starting at child index. If that child is a tag 14
	 * link start, the walk steps past it and goes on until the tag 15 end; otherwise only that one
	 * record is taken. In mode 1, a text record whose second slot names a tableCells row is
	 * replaced by that row's byte arrays. Tags 24 and 25 count as visible too. Returns null for a
	 * null node or an index out of range.
	 */
	public final Vector collectRun(LayoutNode node, int index, int mode) {
		Vector vector = null;
		byte[][] rows = null;
		if (node != null && index >= 0 && index < node.childCount) {
			byte[] data = getCellBytes(node, index);
			boolean grouped;
			if (data[0] == 14) {
				index++;
				grouped = true;
			} else {
				grouped = false;
			}
			vector = new Vector();
			int rowPos = -1;
			int rowIndex = -1;
			// The loop goes on while inside a link run that has not reached its end record, or
			// while a row expansion still has entries.
			do {
				if (rowIndex == -1) {
					int next = index + 1;
					data = getCellBytes(node, index);
					if (data == null) {
						return vector;
					}
					if (data[0] == 0 && mode == 1) {
						rowIndex = LayoutNode.findAttrIndex(data, ATTR_TEXT, 1);
						if (rowIndex != -1) {
							rows = (byte[][]) ((Vector) tableCells.get(node.pageId)).elementAt(rowIndex);
							if (rows != null) {
								rowPos = 0;
								index = next;
								continue;
							}
							rowIndex = -1;
						}
					}
					if (!isVisibleTag(data[0]) && data[0] != 24 && data[0] != 25) {
						index = next;
					} else {
						vector.addElement(data);
						index = next;
					}
				} else {
					vector.addElement(rows[rowPos]);
					rowPos++;
					if (rowPos >= rows.length) {
						rowIndex = -1;
					}
				}
			} while (grouped && data[0] != 15 || rowIndex != -1);
			return vector;
		}
		return vector;
	}

	public final void setTypes(byte first, byte second) {
		typeA = first;
		this.typeB = second;
	}

	/**
	 * Packs value and unit as amount << 4 | unit and queues it as field field. Unit 1 means
	 * percent and multiplies by 100 first, so addPlain(50, 1, 37) queues 80001 (5000 << 4 | 1).
	 */
	public final void addPlain(int value, int unit, int field) {
		writeField(field, (unit == 1 ? value * 100 : value) << 4 | unit, null);
	}

	/**
	 * Values are cut to short.
	 */
	public final void setClip(int x, int y, int width, int height) {
		clipX = (short) x;
		clipY = (short) y;
		clipW = (short) width;
		clipH = (short) height;
	}

	/**
	 * Adds a tag 13 button sized from its text: the height is the font size plus BUTTON_PADDING_V,
	 * and the width is the text width plus BUTTON_PADDING_H, measuring a theme string instead when
	 * the value measures 0.
	 */
	public final void addNamedTag(int row, String name, String value, int font) {
		int textWidth = TextWidthCache.measureText(font, value);
		int height = TextWidthCache.getSize(font) + BUTTON_PADDING_V;
		int width = (textWidth == 0 ? TextWidthCache.measureText(font, ThemeResourceManager.getInstance().getString(771)) : textWidth) + BUTTON_PADDING_H;
		addLabeledField(row, CellInfo.toBytes(name), CellInfo.toBytes((String) null), CellInfo.toBytes(value), width, height, 1,
				packFlags(false, false, false, false, false, false, false));
	}

	/**
	 * Turns a text input's columns and lines into a box. The width is the width of 'a' times
	 * columns + 1, or the full view width (20 less on a 320-wide view) when columns is 0 or less.
	 * The height is lines times the line height plus INPUT_PADDING. E.g. 10 columns with 'a' 7
	 * wide give 77.
	 */
	public final void addInput(int row, String name, String value, int fontSize, int fontStyle, int lines, int type, int columns,
			int maxLength, int mode, boolean disabled) {
		int fullWidth = BrowserController.viewWidth;
		int fieldWidth = BrowserController.viewWidth == 320 ? fullWidth - 20 : fullWidth;
		TextMeasurer font = TextWidthCache.get(fontStyle, fontSize);
		int width = columns > 0 ? font.getCharWidth('a') * (columns + 1) : fieldWidth;
		int height = lines * (font.getLineHeight() + INPUT_PADDING);
		addInputField(row, CellInfo.toBytes(name), CellInfo.toBytes((String) null), CellInfo.toBytes(value), width, height, type, maxLength, mode,
				packFlags(disabled, false, false, false, false, false, false));
	}

	/**
	 * Queues the name and a charTables index, stores the value at that index, then puts an empty
	 * tag 26 record into the row only; the record is not added to the tree.
	 */
	public final void addHiddenField(int row, byte[] name, byte[] value) {
		addObjectAt(name, null, 0, ((Vector) charTables.get(Integer.valueOf(pageId))).size());
		setPageCharsAt(value);
		byte[] data = appendTag(0, counters);
		data[0] = 26;
		appendBytes(row, data);
	}

	/**
	 * Adds a tag 9 select record with its width and height and, in the first SLOT_RANGE slot, the
	 * row position of its first option (see pendingIndex); the option count slot stays 0 until
	 * finishPending. The empty char[] reserves the charTables slot that finishPending fills with
	 * the selected indexes.
	 */
	public final void addSelectField(int row, byte[] name, byte[] head, int width, int height, int flags) {
		addObjectAt(name, head, flags, ((Vector) charTables.get(Integer.valueOf(pageId))).size());
		byte[] data = appendTag(4, counters);
		data[0] = 9;
		LayoutNode.setSecondField(data, width, height);
		// The select record is appended to the row before the index is taken, so the first option
		// that addOption appends lands at this position.
		pendingIndex = (short) (appendBytes(row, data) + 1);
		writeShort(data, counters[0], pendingIndex);
		counters[0] += 2;
		addObject(data);
		addLineChars(new char[0]);
	}

	/**
	 * Adds a tag 13 record whose one free byte is type, and stores the value in the charTables
	 * slot queued as field 24.
	 */
	public final void addLabeledField(int row, byte[] name, byte[] head, byte[] value, int width, int height, int type, int flags) {
		addObjectAt(name, head, flags, ((Vector) charTables.get(Integer.valueOf(pageId))).size());
		setPageCharsAt(value);
		byte[] data = appendTag(1, counters);
		data[0] = 13;
		LayoutNode.setSecondField(data, width, height);
		data[counters[0]++] = (byte) type;
		addObject(data);
		appendBytes(row, data);
	}

	/**
	 * Adds a tag 7 input. The first value is the one FormCache saved under the form's key and the
	 * field name, if any, else the given value; the key is the address without its query plus the
	 * form's suffix slot. The address is the page's, or the form record's first string for popup
	 * substates 1 and 3 and child substate 3. The record's SLOT_STYLE part holds the length limit,
	 * type, mode and whether the saved value differed from the default.
	 */
	public final void addInputField(int row, byte[] name, byte[] head, byte[] value, int width, int height, int maxLength, int type,
			int mode, int flags) {
		addObjectAt(name, head, flags, ((Vector) charTables.get(Integer.valueOf(pageId))).size());
		char[] chars;
		// Any failure, such as a missing row or a null page address, falls back to the given
		// value.
		try {
			byte[] form = (byte[]) ((Vector) ((Vector) elementLists.get(pageId)).elementAt(row)).elementAt(0);
			if (form != null) {
				String suffix = LayoutNode.readStringAt(form, SLOT_RESULT, 5);
				String base = this.url;
				if (isTypeOneSubOne() || isTypeTwoSubThree() || isTypeOneSubThree()) {
					base = LayoutNode.readStringAt(form, SLOT_LINK, 0);
				}
				// drop the query part of the address
				if (base.indexOf('?') != -1) {
					base = base.substring(0, base.indexOf('?'));
				}
				String key = suffix != null ? base + suffix : base;
				String saved = FormCache.getInstance().getFieldValue(key, CellInfo.toText(name));
				if (saved != null) {
					chars = saved.toCharArray();
				} else {
					chars = CellInfo.toText(value).toCharArray();
				}
			} else {
				chars = CellInfo.toText(value).toCharArray();
			}
		} catch (Exception e) {
			chars = CellInfo.toText(value).toCharArray();
		}
		addLineChars(chars);
		byte[] data = appendTag(5, counters);
		data[0] = 7;
		LayoutNode.setSecondField(data, width, height);
		// E.g. maxLength 0 or 10000 gives 8192, while 50 stays 50.
		int limit = maxLength <= 0 || maxLength > 8192 ? 8192 : maxLength;
		writeShort(data, counters[0], (short) limit);
		counters[0] += 2;
		data[counters[0]++] = (byte) type;
		data[counters[0]++] = (byte) mode;
		// remember whether a saved value replaced the default one
		if (chars != null && !String.valueOf(chars).equals(CellInfo.toText(value))) {
			data[counters[0]++] = 1;
		} else {
			data[counters[0]++] = 0;
		}
		addObject(data);
		appendBytes(row, data);
	}

	/**
	 * flag1 to flag3, flag5 and flag7 go to bits 0 to 2, 4 and 6 of the field's flag byte.
	 */
	public final void addTextArea(int row, byte[] name, byte[] head, byte[] value, int width, int height, int maxLength, int type,
			int mode, boolean flag1, boolean flag2, boolean flag3, boolean flag5, boolean flag7) {
		addInputField(row, name, head, value, width, height, maxLength, type, mode, packFlags(flag1, flag2, flag3, false, flag5, false, flag7));
	}

	public final void addInput(int row, byte[] name, byte[] head, byte[] value, int width, int height, int type, boolean flag1,
			boolean flag2, boolean flag3, boolean flag7) {
		addLabeledField(row, name, head, value, width, height, type, packFlags(flag1, flag2, flag3, false, false, false, flag7));
	}

	/**
	 * Adds a tag 4 check box. The checked state goes to charTables as '1' or '0', the label is
	 * stored with a two-byte length, and pageIndex and enableDir fill the second field. A null or
	 * empty label is replaced by the bytes of the empty string.
	 */
	public final void addButtonField(int row, byte[] data, byte[] head, byte[] chars, int pageIndex, int enableDir, boolean isTrue,
			boolean hasRight, boolean hasMiddle, boolean hasForward) {
		final int flags = packFlags(hasRight, hasMiddle, hasForward, false, false, false, false);
		if (chars == null || chars.length == 0) {
			chars = CellInfo.toBytes("");
		}
		this.addObjectAt(data, head, flags, ((Vector) this.charTables.get(Integer.valueOf(pageId))).size());
		addLineChars(new char[] { isTrue ? '1' : '0' }); // the checked state, read as '1' or '0'
		int len = chars == null ? 0 : chars.length;
		len += 2;
		byte[] datas = appendTag(len, counters);
		datas[0] = 0x04;
		LayoutNode.setSecondField(datas, pageIndex, enableDir);
		CellInfo.writeBytes(datas, counters[0], chars);
		counters[0] += len;
		this.addObject(datas);
		this.appendBytes(row, datas);
	}

	/**
	 * Builds a tag 10 option record in SLOT_TEXT layout and appends it only to the row, where
	 * finishPending later counts it. selected sets bits 3 and 5 (0x08 and 0x20) of the flag byte;
	 * finishPending tests 0x20.
	 */
	public final void addOption(int row, byte[] value, byte[] text, byte[] extra, boolean selected) {
		int flags = packFlags(false, false, false, selected, false, selected, false);
		int valueLen = (value == null ? 0 : value.length) + 2;
		int textLen = (text == null ? 0 : text.length) + 2;
		int extraLen = (extra == null ? 0 : extra.length) + 2;
		byte[] data = appendTag(valueLen + textLen + extraLen + 1, counters);
		data[0] = 10;
		CellInfo.writeBytes(data, counters[0], value);
		counters[0] += valueLen;
		CellInfo.writeBytes(data, counters[0], text);
		counters[0] += textLen;
		CellInfo.writeBytes(data, counters[0], extra);
		counters[0] += extraLen;
		data[counters[0]++] = (byte) flags;
		appendBytes(row, data);
	}

	/**
	 * Adds a tag 17 image input: the source index from controller.addPageBytes, the alternative
	 * text with a two-byte length and a state byte 0, with a free size of the text length plus 6.
	 */
	public final void addImage(int row, byte[] name, byte[] head, byte[] source, byte[] alt, int width, int height, boolean disabled) {
		addObjectAt(name, head, packFlags(disabled, false, false, false, false, false, false), ((Vector) charTables.get(Integer.valueOf(pageId))).size());
		setPageCharsAt((byte[]) null);
		int length = (alt != null) ? alt.length : 0;
		length += 4;
		byte[] data = appendTag(length + 1 + 1, counters);
		data[0] = 17;
		LayoutNode.setSecondField(data, width, height);
		writeShort(data, counters[0], (short) controller.addPageBytes(source, null));
		counters[0] += 2;
		CellInfo.writeBytes(data, counters[0], alt);
		int altLen = (alt == null) ? 0 : alt.length;
		altLen += 2;
		counters[0] += altLen;
		data[counters[0]++] = 0;
		addObject(data);
		appendBytes(row, data);
	}

	/**
	 * Adds a tag 6 upload record in SLOT_ARGS layout with a box 4 taller than height. The free
	 * size is the source plus 2, 2 for mode and type, 4 for id, and extra plus 2.
	 */
	public final void addObjectField(int row, byte[] name, byte[] head, byte[] value, byte[] source, int id, byte[] extra, int width,
			int height, int type, int mode) {
		int boxHeight = height + 4;
		addObjectAt(name, head, 0, ((Vector) charTables.get(Integer.valueOf(pageId))).size());
		setPageCharsAt(value);
		int sourceLen = (source != null ? source.length : 0) + 2;
		int extraLen = (extra != null) ? extra.length : 0;
		extraLen += 2;
		byte[] data = appendTag(sourceLen + 2 + 4 + extraLen, counters);
		data[0] = 6;
		LayoutNode.setSecondField(data, width, boxHeight);
		data[counters[0]++] = (byte) mode;
		data[counters[0]++] = (byte) type;
		CellInfo.writeBytes(data, counters[0], source);
		counters[0] += sourceLen;
		CellInfo.writeInt(data, counters[0], id);
		counters[0] += 4;
		CellInfo.writeBytes(data, counters[0], extra);
		counters[0] += extraLen;
		addObject(data);
		appendBytes(row, data);
	}

	/**
	 * Writes the page in the order readPage reads it: header, address, pageInfo slot 9, mode and
	 * flags, font size, pageId and history limit. Then come the text, row, data, value, element,
	 * object and char tables, each as a count of page ids followed by id and contents, then the
	 * tree, and last the size and state values. imageTables is not part of the stream.
	 */
	public final void writePage(final java.io.DataOutputStream dos) throws IOException {
		// The version bytes and the ten -1 bytes after the version string are read and skipped by
		// readPage.
		dos.writeUTF("");
		dos.writeByte((byte) 3); // format version
		dos.writeByte((byte) 1);
		dos.writeUTF(BrowserController.fullVersion);
		for (int i = 0; i < 10; i++) {
			dos.writeByte((byte) -1);
		}
		dos.writeUTF(url);
		// Only an int[] in slot 9 is written; anything else writes an empty list.
		writeInts(dos, pageInfo != null && pageInfo[9] != null && pageInfo[9] instanceof int[] ? (int[]) pageInfo[9] : null);
		dos.writeByte(this.pageState);
		dos.writeByte(this.pageSubState);
		dos.writeInt(this.flagBits);
		dos.writeByte(this.baseFontSize);
		dos.writeInt(this.pageId);
		dos.writeInt(this.historyLimit);

		// text lists, keyed by page id
		dos.writeInt(this.textTable.size());
		// Entries that are not char[] are written as null (-1) and read back as null.
		for (Integer pageId : (Set<Integer>) this.textTable.keySet()) {
			final Vector pageCharVectors = (Vector) this.textTable.get(pageId);
			dos.writeInt(pageId);
			final int writeLen = pageCharVectors == null ? 0 : pageCharVectors.size();
			dos.writeInt(writeLen);
			if (writeLen > 0) {
				dos.writeByte(2);
				for (int i = 0; i < writeLen; i++) {
					final Object item = pageCharVectors.elementAt(i);
					if (item != null && (item instanceof char[])) {
						writeChars(dos, (char[]) item);
					} else {
						writeChars(dos, (char[])
								null);
					}
				}
			}
		}

		// byte-array lists, keyed by page id
		dos.writeInt(this.tableCells.size());
		for (Integer pageId : (Set<Integer>) this.tableCells.keySet()) {
			final Vector pageByteVectors = (Vector) this.tableCells.get(pageId);
			dos.writeInt(pageId);
			final int writeLen = pageByteVectors == null ? 0 : pageByteVectors.size();
			dos.writeInt(writeLen);
			if (writeLen > 0) {
				dos.writeByte((byte) 3);
				for (int i = 0; i < writeLen; i++) {
					final Object item = pageByteVectors.elementAt(i);
					if (item != null && (item instanceof byte[][])) {
						writeByteArrays(dos, (byte[][]) item);
					} else {
						writeByteArrays(dos, (byte[][])
								null);
					}
				}
			}
		}

		dos.writeInt(this.dataLists.size());
		for (Integer pageId : (Set<Integer>) this.dataLists.keySet()) {
			final Vector pageItemVectors = (Vector) this.dataLists.get(pageId);
			dos.writeInt(pageId);
			writeBytesList(dos, pageItemVectors);
		}

		dos.writeInt(this.valueLists.size());
		for (Integer pageId : (Set<Integer>) this.valueLists.keySet()) {
			final Vector pageRefVectors = (Vector) this.valueLists.get(pageId);
			dos.writeInt(pageId);
			writeBytesList(dos, pageRefVectors);
		}

		// record rows; only type 0x10 and 0x0A records are kept
		dos.writeInt(this.elementLists.size());
		for (Integer pageId : (Set<Integer>) this.elementLists.keySet()) {
			final Vector pageVectors = (Vector) this.elementLists.get(pageId);
			dos.writeInt(pageId);
			final int writeLen = pageVectors == null ? 0 : pageVectors.size();
			final Vector pageVectors_ = new Vector(writeLen);
			for (int i = 0; i < writeLen; i++) {
				final Vector tmpRowVector = new Vector();
				final Vector rowVector = (Vector) pageVectors.elementAt(i);
				for (int j = 0; (rowVector != null && j < rowVector.size()); j++) {
					final byte[] datas = (byte[]) rowVector.elementAt(j);
					// Other records are written as null so that positions within a row stay the
					// same; readNode puts row-stored records back at their saved positions.
					if (datas != null && (datas[0] == 0x10 || datas[0] == 0x0A)) {
						tmpRowVector.addElement(datas);
					} else {
						tmpRowVector.addElement(null);
					}
				}
				pageVectors_.addElement(tmpRowVector);
			}
			writeNestedVectors(dos, pageVectors_);
		}

		dos.writeInt(this.objectTable.size());
		for (Integer pageId : (Set<Integer>) this.objectTable.keySet()) {
			final Vector objectVectors = (Vector) this.objectTable.get(pageId);
			dos.writeInt(pageId);
			writeObjects(dos, objectVectors);
		}

		dos.writeInt(this.charTables.size());
		for (Integer pageId : (Set<Integer>) this.charTables.keySet()) {
			final Vector charVectors = (Vector) this.charTables.get(pageId);
			dos.writeInt(pageId);
			writeObjectList(dos, charVectors);
		}
		// The tree follows the tables because readNode looks up elementLists and objectTable while
		// rebuilding it.
		writeNode(dos, this.rootPage);
		dos.writeInt(pageWidth);
		dos.writeInt(pageHeight);
		writeChars(dos, this.textChars);
		dos.writeByte(stateA);
		dos.writeByte(stateB);
		dos.writeInt(lastId);
		dos.writeByte(this.typeD);
		dos.writeBoolean(this.dirtyPage);
		dos.writeShort(savedFlags);
	}

	/**
	 * Appends a record or node to openNode, growing its child array, and lets the node lay out the
	 * new child. A node becomes the new openNode, and the first node added with nothing open
	 * becomes rootPage, sized to the view. Plain records raise counters[2], which shouldFlush uses
	 * to decide when to relayout. Nothing happens unless enabledFlag is set and the page is being
	 * built (internal bit 0x20).
	 */
	public final void addObject(final Object bytes) {
		if (enabledFlag && CellInfo.hasFlag(this.internalFlags, 32)) {
			if (this.openNode != null) {
				LayoutNode openNode = this.openNode;
				// grow the child array when full
				if (openNode.children.length <= openNode.childCount) {
					// The new capacity is the old length plus twice the count; e.g. a full array
					// of 8 grows to 24.
					final Object[] newBytes = new Object[openNode.children.length + (openNode.childCount << 1)];
					System.arraycopy(openNode.children, 0, newBytes, 0, openNode.childCount);
					openNode.children = null;
					openNode.children = newBytes;
				}
				openNode.children[openNode.childCount++] = bytes;
				openNode.propagateLayout(openNode.childCount - 1);
				if (bytes instanceof LayoutNode) {
					((LayoutNode) bytes).parent = openNode;
				}
			}
			if (bytes instanceof LayoutNode) {
				if (this.openNode == null) {
					this.rootPage = (LayoutNode) bytes;
					LayoutNode.setSecondField(this.rootPage.data, viewWidth, viewHeight);
				}
				this.openNode = (LayoutNode) bytes;
			} else {
				counters[2]++;
				// The time-based flush in shouldFlush counts from the first plain record.
				if (lastTouchMillis == -1L) {
					lastTouchMillis = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * Adds a tag 0x30 data reference holding the index of the text stored by
	 * controller.addPageBytes, then three tag 0x2f records. The index is written at counters[0]
	 * before the next appendTag moves that offset.
	 */
	public final void writeText(String text) {
		byte[] data = appendTag(2, counters);
		data[0] = (byte) 0x30;
		int index = this.controller.addPageBytes(CellInfo.toBytes(text), null);
		writeShort(data, this.counters[0], (short) index);
		addObject(data);

		byte[] separator = appendTag(2, counters);
		separator[0] = (byte) 0x2f;
		addObject(separator);

		byte[] separator2 = appendTag(2, counters);
		separator2[0] = (byte) 0x2f;
		addObject(separator2);

		byte[] separator3 = appendTag(2, counters);
		separator3[0] = (byte) 0x2f;
		addObject(separator3);
	}

	/**
	 * When the root box is empty, fills the view with the background colour. Otherwise it clips to
	 * one rectangle made of the scroll position with x and y as its last two values, fills it with
	 * getColor, and draws the tree limited to the view size. status selects draw mode 2 instead of
	 * 0, and the painter and its graphics state are saved and restored around the drawing.
	 */
	public final void drawContent(OffsetPainter painter, int x, int y, boolean status) {
		boolean hasContent;
		if (this.rootPage != null && this.rootPage.data != null) {
			final int w = LayoutNode.getBoxWidth(this.rootPage.data);
			final int h = LayoutNode.getBoxHeight(this.rootPage.data);
			hasContent = w > 0 && h > 0;
		} else {
			hasContent = false;
		}
		if (!hasContent) {
			painter.setFillColor(BrowserController.backgroundColor);
			painter.fillRect(this.scrollX, this.scrollY, BrowserController.viewWidth, BrowserController.viewHeight);
		} else {
			final Vector rects = new Vector(10);
			int mode = 0;
			rects.addElement(new int[] { this.scrollX, this.scrollY, x, y });
			if (status) {
				mode = 2;
			}
			painter.setEffect(this.baseFontSize);
			painter.saveState();
			painter.graphics.save();
			for (int m = 0; m < rects.size(); m++) {
				final int[] rect = (int[]) rects.elementAt(m);
				painter.clipRect(rect[0], rect[1], rect[2], rect[3]);
				painter.setFillColor(this.getColor());
				painter.fillRect(rect[0], rect[1], rect[2], rect[3]);
				final int offsetY = Math.max(rect[1], this.scrollY);
				rootPage.drawTree(painter, this, Math.max(rect[0], this.scrollX), offsetY, Math.min(rect[2], viewWidth), Math.min(rect[3], viewHeight), mode);
			}
			rects.removeAllElements();
			painter.graphics.restore();
			painter.restoreState();
		}
	}

	/**
	 * Same walk as collectRun in mode 1, adding records to list. A null list is replaced by a
	 * local one that the caller does not see. An index equal to childCount adds nothing, since
	 * getCellBytes returns null.
	 */
	public final void collectList(LayoutNode parent, int startIndex, List list) {
		if (parent != null && startIndex >= 0 && startIndex <= parent.childCount) {
			byte[] data = getCellBytes(parent, startIndex);
			byte[][] rows = null;
			boolean grouped;
			if (data != null && data[0] == 0x0e) {
				grouped = true;
				startIndex++; // skip the 0x0e start record
			} else {
				grouped = false;
			}
			int nameRowIndex = -1;
			int count = -1;
			if (list == null) {
				list = new ArrayList();
			}
			do {
				if (nameRowIndex == -1) {
					int next = startIndex + 1;
					data = getCellBytes(parent, startIndex);
					if (data == null) {
						return;
					}
					if (data[0] == 0) {
						nameRowIndex = LayoutNode.findAttrIndex(data, ATTR_TEXT, 1);
						if (nameRowIndex != -1) {
							rows = (byte[][]) ((Vector) this.tableCells.get(parent.pageId)).elementAt(nameRowIndex);
							if (rows != null) {
								count = 0;
								startIndex = next;
								continue;
							}
							nameRowIndex = -1;
						}
					}
					if (!isVisibleTag(data[0]) && data[0] != 24 && data[0] != 25) {
						startIndex = next;
					} else {
						list.add(data);
						startIndex = next;
					}
				} else {
					list.add(rows[count]);
					count++;
					if (count >= rows.length) {
						nameRowIndex = -1;
					}
				}
			} while (grouped && data[0] != 15 || nameRowIndex != -1);
		}
	}

	/**
	 * Positions are made relative to rootPage; a null node or record leaves offset untouched.
	 */
	public final void accumulate(LayoutNode node, byte[] nodeData, int[] offset) {
		if (node != null && nodeData != null) {
			accumulateOffset(this.rootPage, node, nodeData, offset);
		}
	}

	/**
	 * Starts building: allocates the field buffers (47 payload slots, 48 presence bits), the
	 * counters and the work lists, sets internal bit 0x20, and sets counters[1] to 1. For an XHTML
	 * page it queues the spacing fields and field 37 from BrowserController.maxHistory, then opens
	 * two nested tag 1 nodes, which resetPage(true) later closes with two closeNode calls. A call
	 * while already building does nothing.
	 */
	public final void beginPage(boolean isXhtml) {
		if (!CellInfo.hasFlag(this.internalFlags, 32)) {
			this.itemData = new byte[47][];
			this.bitFlags = new byte[6];
			this.bitCount = 0;
			this.counters = new int[3];
			this.tempLines = new Vector();
			this.lineItems = new Vector();
			this.internalFlags |= 0x20;
			counters[1] = 1;
			this.maxLineEnd = 0;
			if (isXhtml) {
				// Flag bit 14 skips the spacing fields; bit 11 queues only field 35 with 1.
				if (!hasFlagBit(14)) {
					if (hasFlagBit(11)) {
						writeTextTag2(1);
					} else if (this.pageSubState == 2) {
						writeNoteTag(blockA);
						writeTextTag2(blockSizeA);
						writeOpenTag(blockCountA);
					} else {
						writeNoteTag(blockB);
						writeTextTag2(blockSizeB);
						writeOpenTag(blockCountB);
					}
				}
				writeTextTag(BrowserController.maxHistory);
				addSingleByte((byte) 0x01);
				addSingleByte((byte) 0x01);
			}
		}
	}

	/**
	 * Rebuilds a row's tag 16 record with old as the name, newlen as the type and newBytes as the
	 * head, and puts it at position 0 of row index.
	 */
	public final void setNodeBytes(byte[] old, int newlen, byte[] newBytes, int index) {
		byte[] data = buildRowRecord(old, newlen, 0, newBytes, (byte[]) null, (byte[]) null);
		if (old != null || index != -1) {
			((Vector) ((Vector) elementLists.get(pageId)).elementAt(index)).setElementAt(data, 0);
		}
	}

	/**
	 * Adds a link start (tag 14) and stores its child position in lastSafeIndex so that
	 * closeLastText can pair it with an end; data of one byte or less is replaced by a fresh
	 * record named capacity. It also goes into row macroIndex when that is above 0. An open node
	 * is required.
	 */
	public final void addNodeBytes(byte[] capacity, byte[] data, int macroIndex) {
		if (data == null || data.length <= 1) {
			data = buildNodeBytes(capacity, null, -2);
		}
		this.addObject(data);
		this.lastSafeIndex = this.openNode.childCount - 1;
		if (macroIndex > 0) {
			this.appendBytes(macroIndex, data);
		}
	}

	/**
	 * Stores data in the page's textTable list and adds a tag 0 record in ATTR_TEXT layout: its
	 * text row, -1 for the wrapped-lines row, and a flag 0. The -1 tells collectRun that there are
	 * no tableCells rows, so it keeps the record itself. Null or empty text adds nothing.
	 */
	public final void addText(final char[] data) {
		if (data != null && data.length != 0) {
			byte[] cellData = appendTag(5, counters);
			int index = this.counters[0];
			cellData[0] = 0;
			final Vector charVector = (Vector) this.textTable.get(this.pageId);
			writeShort(cellData, index, (short) charVector.size());
			charVector.addElement(data);
			index += 2;
			writeShort(cellData, index, (short) -1);
			cellData[index + 2] = 0;
			this.addObject(cellData);
		}
	}

	/**
	 * True when stateB bit 4 is set.
	 */
	public final boolean isCompressed() {
		return CellInfo.hasFlag(this.stateB, 0x04);
	}

	/**
	 * Reads what writePage wrote after init builds fresh tables. Only format byte 3 is understood;
	 * for any other byte the page is rebuilt as a short placeholder with two theme strings. Each
	 * table is read as a count of page ids followed by id and contents, in writePage's order, and
	 * the tree comes after the tables because readNode updates elementLists and objectTable.
	 * Returns true whenever it completes.
	 */
	public final boolean readPage(java.io.DataInputStream dis) throws IOException {
		init(0, 0);
		dis.readUTF();
		final byte header = dis.readByte();
		this.rootPage = new LayoutNode();
		dis.readByte();
		dis.readUTF();
		for (int i = 0; i < 10; i++) {
			dis.readByte();
		}
		this.setUrl(dis.readUTF());
		if (header != (byte) -1 && header == (byte) 3) {
			if (this.pageInfo == null) {
				this.pageInfo = new Object[12];
			}
			this.pageInfo[0] = this.url;
			this.pageInfo[9] = readInts(dis);
			this.pageState = dis.readByte();
			this.pageSubState = dis.readByte();
			this.flagBits = dis.readInt();
			this.baseFontSize = dis.readByte();
			this.pageId = dis.readInt();
			this.historyLimit = dis.readInt();

			final int pageCharRowsLen = dis.readInt();
			textTable = new HashMap();
			for (int k = 0; k < pageCharRowsLen; k++) {
				final int pageId = dis.readInt();
				final Vector charVector = readCharVector(dis);
				textTable.put(pageId, charVector);
			}

			final int pageByteRowsLen = dis.readInt();
			tableCells = new HashMap();
			for (int k = 0; k < pageByteRowsLen; k++) {
				final int pageId = dis.readInt();
				final Vector byteVector = readByteArraysList(dis);
				tableCells.put(pageId, byteVector);
			}

			final int pageItemRowsLen = dis.readInt();
			dataLists = new HashMap();
			for (int k = 0; k < pageItemRowsLen; k++) {
				final int pageId = dis.readInt();
				final Vector itemVector = readByteArrayList(dis);
				dataLists.put(pageId, itemVector);
			}

			final int pageRefRowsLen = dis.readInt();
			valueLists = new HashMap();
			for (int k = 0; k < pageRefRowsLen; k++) {
				final int pageId = dis.readInt();
				final Vector refVector = readByteArrayList(dis);
				valueLists.put(pageId, refVector);
			}

			readPageMap(dis);

			final int objectRowsLen = dis.readInt();
			objectTable = new HashMap();
			for (int k = 0; k < objectRowsLen; k++) {
				final int pageId = dis.readInt();
				Vector objectVector = new Vector();
				readObjectList(dis, objectVector);
				objectTable.put(pageId, objectVector);
			}

			final int charsRowsLen = dis.readInt();
			charTables = new HashMap();
			for (int k = 0; k < charsRowsLen; k++) {
				final int pageId = dis.readInt();
				Vector charVector = readCharArrayList(dis);
				charTables.put(pageId, charVector);
			}

			this.rootPage = new LayoutNode();
			readNode(dis, rootPage);
			this.pageWidth = (short) dis.readInt();
			this.pageHeight = dis.readInt();
			textChars = readChars(dis);
			this.stateA = dis.readByte();
			this.stateB = dis.readByte();
			this.lastId = dis.readInt();
			this.typeD = dis.readByte();
			this.dirtyPage = dis.readBoolean();
			this.savedFlags = dis.readShort();
		} else {
			// unknown format: build a placeholder page instead
			this.beginPage(true);
			// setTitle opens a link start, which closeLastText closes after the first string.
			this.setTitle(this.url);
			this.addChars(ThemeResourceManager.getInstance().getString(0x291));
			this.closeLastText();
			this.addObject(LINE_BREAK);
			this.addChars(ThemeResourceManager.getInstance().getString(0x290));
			this.resetPage(true);
		}
		return true;
	}

	/**
	 * Builds a link run (start, text, end) and writes it, with LINE_BREAK, into four existing
	 * child slots of newNode from offset, replacing what was there. Start and end both get
	 * distance 2, as closeLastText would set for start, text and end. The text record copies the
	 * header of last (see repackBytes), and its text goes into textTable even when the slots do
	 * not fit. Returns false when last is null or the four slots do not fit.
	 */
	public final boolean addLinkNode(String engineCode, String text, byte[] last, LayoutNode newNode, int offset) {
		boolean result = false;
		byte[] start = buildNodeBytes(CellInfo.toBytes(engineCode), null, -2);
		byte[] end = appendTag(1, counters);
		end[0] = 0x0F;
		int textIndex = end.length - 1;
		start[start.length - 2] = 0x02;
		end[textIndex] = 0x02;
		// repackBytes puts its write offset in counters[0], as appendTag does.
		byte[] data = repackBytes(counters, last);
		if (data != null) {
			int index = counters[0];
			data[0] = 0x00;
			Vector charVector = (Vector) (this.textTable.get(this.pageId));
			writeShort(data, index, (short) charVector.size());
			charVector.addElement(text.toCharArray());
			index += 2;
			writeShort(data, index, (short) -1);
			data[index + 2] = 0x00;

			if (newNode != null && newNode.children != null && offset >= 0 && offset + 3 <= newNode.childCount - 1) {
				newNode.children[offset] = start;
				newNode.children[offset + 1] = data;
				newNode.children[offset + 2] = end;
				newNode.children[offset + 3] = LINE_BREAK;
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Hit test with positions made relative to the root (acc 0).
	 */
	public final boolean checkRange(LayoutNode tree, int reverse, int startX, int startY, int w, int h) {
		return checkRangeList(tree, reverse, startX, startY, w, h, 0, false, new ArrayList());
	}

	/**
	 * Collects the run at reverse (see collectList) and returns true when any record's box
	 * intersects the rectangle sx, sy, w, h. acc 0 takes positions relative to the root, 1 the
	 * record's own position, and any other value leaves them 0. With ast, text boxes (tags 0 and
	 * 0x78) are made taller in child pages: by lineSpacing in substate 2 and by 2 in substates 3
	 * and 4. The list is cleared before returning.
	 */
	public final boolean checkRangeList(LayoutNode tree, int reverse, int sx, int sy, int w, int h, int acc, boolean ast, List list) {
		if (tree == null || reverse > tree.childCount - 1 || reverse < 0)
			return false;
		collectList(tree, reverse, list);
		if (list == null || list.size() == 0)
			return false;

		final int[] offset = new int[4];
		byte[] nodeData = null;
		for (int i = 0; i < list.size(); i++) {
			nodeData = (byte[]) list.get(i);
			if (acc == 0) {
				accumulate(tree, nodeData, offset);
			} else if (acc == 1) {
				offset[0] = LayoutNode.getBoxX(nodeData);
				offset[1] = LayoutNode.getBoxY(nodeData);
			}
			offset[2] = LayoutNode.getBoxWidth(nodeData);
			offset[3] = LayoutNode.getBoxHeight(nodeData);

			if (ast && (nodeData[0] == 0x00 || nodeData[0] == 0x78)) {
				if (this.isTypeTwoSubTwo()) {
					offset[3] += lineSpacing;
				} else if (this.isTypeTwoSubThree() || this.isTypeTwoSubFour()) {
					offset[3] += 2;
				}
			}
			if (CellInfo.intersects(offset[0], offset[1], offset[2], offset[3], sx, sy, w, h)) {
				list.clear();
				return true;
			}
			offset[0] = offset[1] = offset[2] = offset[3] = 0;
		}
		list.clear();
		return false;
	}

	/** Builds a record of the pending fields followed by extraLen free bytes; newLen[0] gets the write offset. */
	public final byte[] appendTag(int extraLen, int[] newLen) {
		byte[] rs;
		// Bytes 0 to 9 are filled by LayoutNode.setFirstField and setFlag, and callers then
		// overwrite byte 0 with the record tag. Bytes 10 and 11 hold the size of the packed
		// fields, followed by each present field in id order as its id byte and payload; kind 5
		// adds a two-byte length. E.g. with only field 22 queued, bitCount is 2, the write offset
		// is 14 and the array has 14 + extraLen bytes.
		int dataLen = this.bitCount + 2;
		int offset = dataLen + 10;
		if (newLen != null) {
			newLen[0] = offset;
		}
		rs = new byte[offset + extraLen];
		LayoutNode.setFirstField(rs, 4095, 1048575);
		LayoutNode.setFlag(rs);
		dataLen -= 2;
		writeShort(rs, 10, (short) dataLen);
		offset = 12;

		for (int i = 0; i < this.bitFlags.length; i++) {
			if (this.bitFlags[i] == 0)
				continue;
			for (int k = 0; k < 8; k++) {
				final int flag = ((i << 3) + k);
				if (CellInfo.hasFlag(this.bitFlags[i], 1 << k)) {
					rs[offset++] = (byte) flag;
					switch (TAG_KINDS[flag]) {
						case 5:
							writeShort(rs, offset, (short) itemData[flag].length);
							offset += 2;
							System.arraycopy(itemData[flag], 0, rs, offset, itemData[flag].length);
							offset += itemData[flag].length;
							break;
						default:
							rs[offset++] = itemData[flag][0];
							if (1 != TAG_KINDS[flag]) {
								rs[offset++] = itemData[flag][1];
								if (2 != TAG_KINDS[flag]) {
									rs[offset++] = itemData[flag][2];
									if (3 != TAG_KINDS[flag]) {
										rs[offset++] = itemData[flag][3];
									}
								}
							}
							break;
					}
				}
			}
		}
		// Clearing the bits here means each queued field goes into exactly one record.
		this.clearBits();
		return rs;
	}

	/**
	 * Marks loading as finished once, using stateA bit 1 (blocked by flag bit 9): sets savedFlags
	 * to -1, releases pictures and drops extraList. Returns false if already finished or blocked,
	 * or if extraList was already gone.
	 */
	public final boolean finishPage() {
		boolean finish = true;
		if (CellInfo.hasFlag(this.stateA, 0x01) || hasFlagBit(9)) {
			return false;
		}
		this.savedFlags = -1;
		stopLoaders();
		if (this.extraList != null) {
			this.extraList.removeAllElements();
			this.extraList = null;
		} else {
			finish = false;
		}
		this.stateA |= 1;
		return finish;
	}

	/**
	 * Releases each Picture2 in imageList and nulls its slot, keeping the list size; this is
	 * skipped when the address is the literal "ext:waiting". A failure on one picture is ignored
	 * so that the rest are still released.
	 */
	public final void stopLoaders() {
		boolean fromJs = ("ext:waiting").equals(this.url);
		if (!fromJs && this.imageList != null) {
			for (int i = 0; i < this.imageList.size(); i++) {
				try {
					Picture2 pic = (Picture2) imageList.get(i);
					if (pic != null) {
						pic.release();
					}
				} catch (Throwable th) {
				}
				imageList.set(i, null);
			}
		}
	}

	/**
	 * Relays out the whole tree for the current view: the start page uses the full view width,
	 * other pages BrowserController.contentTop. Missing work lists are created. When the page was
	 * not being built (internal bit 5 clear), the bit is set just for the flush and then cleared
	 * along with the work state, so addObject stays off afterwards. The page then takes its size
	 * from the root box, widened to maxLineEnd, and a child page scrolls back to x 0.
	 */
	public final void prepareLayout() {
		boolean keepWorkState = true;
		final LayoutNode node = this.rootPage;
		if (node == null)
			return;

		if (("ext:startpage").equalsIgnoreCase(this.url)) {
			this.viewWidth = (short) BrowserController.viewWidth;
		} else {
			this.viewWidth = (short) BrowserController.contentTop;
		}
		this.viewHeight = (short) BrowserController.contentHeight;

		if (this.counters == null) {
			this.counters = new int[3];
		}
		if (this.tempLines == null) {
			this.tempLines = new Vector();
		}
		if (this.lineItems == null) {
			this.lineItems = new Vector();
		}

		this.maxLineEnd = 0;
		this.pageWidth = this.viewWidth;
		node.invalidate(node);

		if (!hasInternalFlag(5)) {
			markInternal(5);
			keepWorkState = false;
		}
		try {
			touch();
			flushPage(true);
		} catch (Exception e) {
		}
		if (!keepWorkState)
			internalFlags = CellInfo.clearFlag(internalFlags, 32);

		final byte[] boxData = node.data;
		this.pageWidth = LayoutNode.getBoxWidth(boxData);
		this.pageHeight = LayoutNode.getBoxHeight(boxData);

		if (this.maxLineEnd > this.pageWidth) {
			this.pageWidth = this.maxLineEnd;
			if (this.pageWidth > this.viewWidth) {
				// A page wider than the view shortens the view height by the toolbar height; -1
				// keeps the width.
				this.setViewSize(-1, this.viewHeight - BrowserController.toolbarHeight);
			}
		}

		if (this.isTypeTwo()) {
			this.scrollX = 0;
			this.anchorX = 0;
			this.clipX = 0;
		}
		if (!keepWorkState) {
			counters = null;
			if (tempLines != null) {
				tempLines.removeAllElements();
				tempLines = null;
			}
			if (lineItems != null) {
				lineItems.removeAllElements();
				lineItems = null;
			}
		}
	}

	/**
	 * True when the focused cell exists and its run lies at least partly in the visible area.
	 */
	public final boolean canGoBack() {
		final LayoutNode tioNext = this.currentNode;
		final int nodeIndex = this.currentIndex;
		return tioNext != null && nodeIndex >= 0 && nodeIndex < tioNext.childCount && isRangeVisible(tioNext, nodeIndex);
	}

	/**
	 * True when the focused run holds at least one image (tag 3, not marked by isCompressedBytes)
	 * and no text record; any text record ends the search with false.
	 */
	public final boolean hasTextTail() {
		Vector rs = collectRun(this.currentNode, this.currentIndex, 0);

		int size = rs.size();
		boolean bstate3 = false;
		for (int i = 0; i < size; i++) {
			byte[] bytes = (byte[]) rs.elementAt(i);
			if (bytes[0] == 0) {
				bstate3 = false;
				break;
			}
			bstate3 = bytes[0] == 3 && !isCompressedBytes(bytes) ? true : bstate3;
		}
		return bstate3;
	}

	/**
	 * Drops the focus unless setAutoFlush(false) asked to keep it; that request covers one call
	 * only, after which autoFlush is true again.
	 */
	public final void clearCurrent() {
		if (autoFlush) {
			this.currentNode = null;
			this.currentIndex = -1;
		}
		if (!autoFlush) {
			autoFlush = true;
		}
	}

	public final boolean hasCurrent() {
		return this.currentNode != null && -1 != this.currentIndex;
	}

	public final Object[] currentPair() {
		return new Object[] { this.currentNode, this.currentIndex };
	}

	public final boolean hasHostPlugin() {
		return this.host != null ? this.host.isDirty() : false;
	}

	/**
	 * Runs once per page. If the page's host lies in one of the comma-separated domains from
	 * BrowserController, it tries each comma-separated label in turn, walking records found by
	 * controller.findFrom from the root, and stops at the first whose following text contains the
	 * label. The result is cached in authorized, and the matching record is kept in authCode.
	 */
	public final boolean checkAuth() {
		final String authName = BrowserController.getFacebookDomains();
		final String authKey = BrowserController.getFullSizeLabel();
		if (!authChecked && !com.google.android.gcm.AppUtils.isEmpty(authName) && !com.google.android.gcm.AppUtils.isEmpty(authKey)) {
			final String[] names = authName.split(",");
			final String domain = LinkUtil.hostOf(url);
			boolean domainMatch = false;
			for (int i = 0, n = names.length; i < n; i++) {
				if (com.google.android.gcm.AppUtils.isHostInDomain(domain, names[i])) {
					domainMatch = true;
					break;
				}
			}
			if (domainMatch) {
				for (String label : authKey.split(",")) {
					final LayoutNode[] holder = { rootPage };
					final int[] d2lastIndex = { -1 };
					while (true) {
						byte[] data = controller.findFrom(rootPage, 16384L, null, holder, d2lastIndex);
						if (data == null) {
							break;
						}
						if (readText(holder[0], d2lastIndex[0]).indexOf(label) != -1) {
							authorized = true;
							authCode = data;
							break;
						}
					}
					if (authorized) {
						break;
					}
				}
			}
			authChecked = true;
		}
		return authorized;
	}

	/**
	 * Address slot of the stored record when it is a link start (tag 0x0e), else null.
	 */
	public final String getAuthCode() {
		final byte[] data = authCode;
		return data != null && data[0] == (byte) 0x0e ? LayoutNode.readStringAt(data, SLOT_LINK, 0) : null;
	}

	/**
	 * Scales sizes below normalTextSize by scaleLimit but caps them there; e.g. with
	 * normalTextSize 16, a limit of 1.5 and size 12 give 18, capped to 16.
	 */
	public final float applyScaleB(float size) {
		if (this.scaleLimit > 1.0f && size < TextMeasurer.normalTextSize) {
			final float sval = this.scaleLimit * size;
			int limit = TextMeasurer.normalTextSize;
			size = !(sval < limit) ? limit : sval;
		}
		return size;
	}

	/**
	 * -1 in lastId means the browser background colour.
	 */
	public final int getColor() {
		return this.lastId == -1 ? BrowserController.backgroundColor : this.lastId;
	}

	public final int moveCursor(int direction, int[] lockInt) {
		return this.controller.moveCursor(direction, lockInt);
	}

	/**
	 * Moves each table's current entry from the old id to the new one so that records keep finding
	 * their rows; an entry missing under the old id is put back as null. It also sets lastPageId,
	 * so nextId returns id + 1.
	 */
	public final void setPageId(int id) {
		if (this.textTable != null) {
			final Vector pageRowVectors = (Vector) this.textTable.get(this.pageId);
			this.textTable.remove(Integer.valueOf(this.pageId));
			this.textTable.put(id, pageRowVectors);
		}
		if (this.tableCells != null) {
			final Vector pageRowVectors = (Vector) this.tableCells.get(this.pageId);
			this.tableCells.remove(Integer.valueOf(this.pageId));
			this.tableCells.put(id, pageRowVectors);
		}
		if (this.dataLists != null) {
			final Vector pageRowVectors = (Vector) this.dataLists.get(this.pageId);
			this.dataLists.remove(Integer.valueOf(this.pageId));
			this.dataLists.put(id, pageRowVectors);
		}
		if (this.valueLists != null) {
			final Vector pageRowVectors = (Vector) this.valueLists.get(this.pageId);
			this.valueLists.remove(Integer.valueOf(this.pageId));
			this.valueLists.put(id, pageRowVectors);
		}
		if (this.imageTables != null) {
			final Vector pageRowVectors = (Vector) this.imageTables.get(this.pageId);
			this.imageTables.remove(Integer.valueOf(this.pageId));
			this.imageTables.put(id, pageRowVectors);
		}
		if (this.elementLists != null) {
			final Vector pageRowVectors = (Vector) this.elementLists.get(this.pageId);
			this.elementLists.remove(Integer.valueOf(this.pageId));
			this.elementLists.put(id, pageRowVectors);
		}
		if (this.charTables != null) {
			final Vector lineRowVectors = (Vector) this.charTables.get(this.pageId);
			this.charTables.remove(Integer.valueOf(this.pageId));
			this.charTables.put(id, lineRowVectors);
		}
		if (this.objectTable != null) {
			final Vector pageAttrRowVectors = (Vector) this.objectTable.get(this.pageId);
			this.objectTable.remove(Integer.valueOf(this.pageId));
			this.objectTable.put(id, pageAttrRowVectors);
		}
		this.pageId = id;
		this.lastPageId = id;
	}

	/**
	 * Flag bit 8, which flushPage and touch depend on, is cleared for popup views (state 1) and
	 * set for all others.
	 */
	public final void setMode(int state, int subState) {
		this.pageState = (byte) state;
		if (this.pageState == 0x01) {
			this.clearFlagBit(0x08);
		} else {
			this.setFlag(0x08);
		}
		this.pageSubState = (byte) subState;
	}

	public final void setNodeBox(int x, int y, int width, int height) {
		if (this.openNode != null) {
			LayoutNode.setBox(this.openNode.data, x, y, width, height);
		}
	}

	/**
	 * Same as addButtonField, except that the record tag is 5.
	 */
	public final void addRecordTagged(int row, byte[] data, byte[] head, byte[] chars, int pageIndex, int enableDir, boolean isTrue, boolean hasRight, boolean hasMiddle, boolean hasForward) {
		final int flags = packFlags(hasRight, hasMiddle, hasForward, false, false, false, false);
		if (chars == null || chars.length == 0) {
			chars = CellInfo.toBytes("");
		}
		this.addObjectAt(data, head, flags, ((Vector) this.charTables.get(Integer.valueOf(pageId))).size());
		addLineChars(new char[] { isTrue ? '1' : '0' });
		int len = chars == null ? 0 : chars.length;
		len += 2;
		byte[] datas = appendTag(len, counters);
		datas[0] = 0x05;
		LayoutNode.setSecondField(datas, pageIndex, enableDir);
		CellInfo.writeBytes(datas, counters[0], chars);
		counters[0] += len;
		this.addObject(datas);
		this.appendBytes(row, datas);
	}

	/**
	 * Opens a link start named by title (see addNodeBytes); a closeLastText must follow.
	 */
	public final void setTitle(final String title) {
		this.addNodeBytes(CellInfo.toBytes(title), null, -1);
	}

	/**
	 * Ends building. For isExc it closes the two nodes beginPage opened for XHTML, then lays out
	 * once more through touch, drops the counters, work lists and field buffers, clears internal
	 * bit 0x20 and sets flag bit 2. Does nothing when the page is not being built.
	 */
	public final void resetPage(final boolean isExc) {
		if (!CellInfo.hasFlag(this.internalFlags, 0x20))
			return;

		if (isExc) {
			closeNode();
			closeNode();
		}
		touch();
		this.counters = null;
		if (this.tempLines != null) {
			this.tempLines.removeAllElements();
			this.tempLines = null;
		}
		if (this.lineItems != null) {
			this.lineItems.removeAllElements();
			this.lineItems = null;
		}
		this.internalFlags = CellInfo.clearFlag(this.internalFlags, 0x20);
		setFlag(0x02);
		// release spare capacity
		if (this.lineVectors != null) {
			this.lineVectors.trimToSize();
		}
		if (this.lineList != null) {
			this.lineList.trimToSize();
		}
		if (this.nodeList != null) {
			this.nodeList.trimToSize();
		}
		if (this.charVectors != null) {
			this.charVectors.trimToSize();
		}
		if (this.pageList != null) {
			this.pageList.trimToSize();
		}
		if (this.ptrList != null) {
			this.ptrList.trimToSize();
		}
		if (this.itemList != null) {
			this.itemList.trimToSize();
		}
		if (this.extraList != null) {
			extraList.trimToSize();
		}
		this.openNode = null;
		this.itemData = null;
		this.bitFlags = null;
		this.bitCount = 0;
	}

	/**
	 * Queues name, id and the charTables index of value, stores value there, then adds a tag 0x12
	 * record with a zero box to row addressIndex only.
	 */
	public final void addNodeWith(byte[] name, byte[] id, byte[] value, int addressIndex) {
		final byte[] data;
		this.addObjectAt(name, id, 0, ((Vector) this.charTables.get(Integer.valueOf(this.pageId))).size());
		this.setPageCharsAt(value);
		data = appendTag(0, this.counters);
		data[0] = 0x12;
		LayoutNode.setSecondField(data, 0, 0);
		this.appendBytes(addressIndex, data);
	}

	/**
	 * Writes a new value into the charTables slot named by field 24 of the focused record, in the
	 * page of the focused node.
	 */
	public final void setCharsValue(char[] srcDatas) {
		final byte[] data = (byte[]) this.currentCell();
		final LayoutNode edit = currentNode; // the node of currentCell (prevNode is set by nothing)
		if (data != null && edit != null) {
			final short index = (short) LayoutNode.getAttr(data, 24);
			this.controller.setCharsAt(index, srcDatas, edit.pageId);
		}
	}

	public final boolean isRangeVisible(LayoutNode tree, int reverse) {
		return this.checkRange(tree, reverse, scrollX, scrollY, viewWidth, viewHeight);
	}

	/**
	 * Builds a tag 14 link start in SLOT_LINK layout: address and target, each with a two-byte
	 * length, two state bytes of 0, then the link kind byte unless middleLen is -2. The free size
	 * is the two strings plus 6, plus 1 for the kind. With -2 the state bytes come last, and
	 * closeLastText writes the link distance into the first of them.
	 */
	public final byte[] buildNodeBytes(byte[] oldBytes, byte[] newBytes, int middleLen) {
		final int oldDataLen = oldBytes == null ? 0 : oldBytes.length;
		byte[] lastData = appendTag((middleLen == -2 ? 0 : 1) + ((newBytes == null ? 0 : newBytes.length) + oldDataLen + 6), counters);
		lastData[0] = 0x0E;
		CellInfo.writeBytes(lastData, counters[0], oldBytes);
		counters[0] += (oldBytes == null ? 0 : oldBytes.length) + 2;
		CellInfo.writeBytes(lastData, counters[0], newBytes);
		counters[0] += (newBytes == null ? 0 : newBytes.length) + 2;
		lastData[counters[0]++] = 0x00;
		lastData[counters[0]++] = 0x00;
		if (middleLen != -2) {
			lastData[counters[0]++] = (byte) middleLen;
		}
		return lastData;
	}

	public final float applyScaleC(float constraint) {
		return this.scaleLimit > 1.0f ? constraint * this.scaleLimit : constraint;
	}

	/**
	 * flag is a bit index, not a mask: setFlag(12) sets 0x1000.
	 */
	public final void setFlag(int flag) {
		flagBits |= (1 << flag);
	}

	/**
	 * A zero or negative value leaves that dimension unchanged.
	 */
	public final void setViewSize(int width, int height) {
		if (width > 0)
			this.viewWidth = (short) width;
		if (height > 0)
			this.viewHeight = (short) height;
	}

	/**
	 * The last child must be a byte record, not a node.
	 */
	public final void setNodeBox2(int x, int y, int width, int height) {
		if (this.openNode != null && this.openNode.childCount != 0) {
			LayoutNode.setBox((byte[]) (this.openNode.children[this.openNode.childCount - 1]), x, y, width, height);
		}
	}

	/**
	 * Empty text is ignored, leaving the previous text in place.
	 */
	public final void setText(String pText) {
		if (CellInfo.notEmpty(pText)) {
			textChars = pText.toCharArray();
		}
	}

	/**
	 * Relays out the tree while it is being built, and needs internal bit 0x20, a root and flag
	 * bit 8. With forceRelayout it first walks records the controller finds with a fixed mask,
	 * read in the tag 19 ATTR_LIST layout: a node whose flag is 1 is cleared and the search moves
	 * on, while any other is descended into. It then lays out from the root, takes pageHeight from
	 * the root box and widens the page to maxLineEnd.
	 */
	public final void flushPage(boolean forceRelayout) {
		if (!CellInfo.hasFlag(this.internalFlags, 32))
			return;
		if (this.rootPage == null)
			return;
		if (!hasFlagBit(8))
			return;
		LayoutNode.setFirstField(this.rootPage.data, 0, 0);
		if (forceRelayout) {
			LayoutNode[] lastParent = new LayoutNode[] { this.rootPage };
			int[] lastIndex = new int[] { -1 };
			while (true) {
				byte[] bytes = this.controller.findFrom(this.rootPage, 524288L, null, lastParent, lastIndex);
				if (bytes == null) {
					break;
				}
				if (LayoutNode.findAttrIndex(bytes, ATTR_LIST, 0) == 1) {
					((LayoutNode) lastParent[0].children[lastIndex[0]]).clear();
					continue;
				}
				lastParent[0] = (LayoutNode) lastParent[0].children[lastIndex[0]];
				lastIndex[0] = -1;
			}
			this.rootPage.layout(-1, 1, this);
		} else {
			this.rootPage.layout(-1, 0, this);
		}
		this.pageHeight = LayoutNode.getBoxHeight(this.rootPage.data);
		if (this.maxLineEnd > this.pageWidth) {
			this.pageWidth = this.maxLineEnd;
			if (this.pageWidth > this.viewWidth) {
				this.setViewSize(-1, this.viewHeight - BrowserController.toolbarHeight);
			}
		}
	}

	public final void addLazyData(byte[] data) {
		if (this.lazyDataSet == null) {
			this.lazyDataSet = new HashSet(2);
		}
		this.lazyDataSet.add(data);
	}

	/**
	 * Scales by scaleLimit above 1 and caps the result by size class: normal and small at normal,
	 * large at large, caption at small, tiny at caption, title and heading at themselves, and any
	 * other size at normal.
	 */
	public final float scaleDown(float constraint) {
		float sval;
		if (this.scaleLimit > 1.0f) {
			sval = this.scaleLimit * constraint;
			int drawSize = TextMeasurer.normalTextSize;
			// each text size has its own upper bound
			if (constraint == TextMeasurer.normalTextSize) {
				drawSize = TextMeasurer.normalTextSize;
			} else if (constraint == TextMeasurer.smallTextSize) {
				drawSize = TextMeasurer.normalTextSize;
			} else if (constraint == TextMeasurer.largeTextSize) {
				drawSize = TextMeasurer.largeTextSize;
			} else if (constraint == TextMeasurer.captionTextSize) {
				drawSize = TextMeasurer.smallTextSize;
			} else if (constraint == TextMeasurer.tinyTextSize) {
				drawSize = TextMeasurer.captionTextSize;
			} else if (constraint == TextMeasurer.titleTextSize) {
				drawSize = TextMeasurer.titleTextSize;
			} else if (constraint == TextMeasurer.headingTextSize) {
				drawSize = TextMeasurer.headingTextSize;
			}
			if (!(sval < drawSize)) {
				sval = drawSize;
			}
		} else {
			sval = constraint;
		}
		return sval;
	}

	/**
	 * Runs init again, which replaces the content with empty tables while keeping the mode.
	 */
	public final void redraw() {
		init(this.pageState, this.pageSubState);
	}

	public final void clearFlagBit(int n) {
		flagBits = CellInfo.clearFlag(flagBits, (1 << n));
	}

	/**
	 * Queues reservedIndex as a raw field holding flags for the next record.
	 */
	public final void setStyle(int reservedIndex, int flags) {
		writeField(reservedIndex, flags, null);
	}

	/**
	 * The https prefix test is case-sensitive and sets or clears flag bit 12; urlObject is rebuilt
	 * for every call.
	 */
	public final void setUrl(String url) {
		this.url = url;
		this.urlObject = new LinkUtil(url);
		if (url != null && url.startsWith("https://")) {
			setFlag(0x0c);
		} else {
			clearFlagBit(0x0c);
		}
	}

	/**
	 * Only the first call with a host reaches it; refreshGuard then stays 1.
	 */
	public final void startLoading(boolean queued) {
		if (refreshGuard == 0 && host != null) {
			refreshGuard = 1;
			host.onFlag(queued);
		}
	}

	public final boolean containsData(byte[] datas) {
		return this.lazyDataSet != null && this.lazyDataSet.contains(datas);
	}

	public final int nextId() {
		return this.lastPageId + 1;
	}

	public final int runCurrent(boolean select) {
		return this.controller.executeCurrent(select);
	}

	/**
	 * Adds a tag 0x1B note holding the text with a two-byte length; empty text and text starting
	 * with the checked prefix add nothing.
	 */
	public final void writeNote(String pNote) {
		if (CellInfo.notEmpty(pNote) && !pNote.startsWith("ucfocus|")) {
			byte[] noteData = CellInfo.toBytes(pNote);
			byte[] data = appendTag(noteData.length + 2, counters);
			data[0] = 0x1B;
			CellInfo.writeBytes(data, counters[0], noteData);
			this.addObject(data);
		}
	}

	public final void setBodyHash(byte[] sBodyHash) {
		this.bodyHash = sBodyHash;
	}

	public final boolean hasFlagBit(int n) {
		return CellInfo.hasFlag(flagBits, (1 << n));
	}

	public final boolean scrollBy(int deltaX, int deltaY) {
		return this.controller.scrollByPage(deltaX, deltaY);
	}

	public final int getPageId() {
		return this.pageId;
	}

	public final void markInternal(int bit) {
		internalFlags |= 1 << bit;
	}

	public final void setVerified(boolean verified) {
		this.verified = verified;
	}

	public final boolean scrollRelative(int dx, int dy) {
		return this.controller.scrollRelative(dx, dy);
	}

	public final boolean isBodyHash(byte[] srcHash) {
		return bodyHash != null && Arrays.equals(bodyHash, srcHash);
	}

	public final void setAutoFlush(boolean autoFlush) {
		this.autoFlush = autoFlush;
	}

	public final boolean isScrolledPastView() {
		return this.pageWidth > this.viewWidth;
	}

	public final boolean hasInternalFlag(int bit) {
		return CellInfo.hasFlag(internalFlags, 1 << bit);
	}

	public final boolean scrollInternal(int offsetX, int offsetY) {
		return this.controller.scrollInternal(offsetX, offsetY);
	}

	/**
	 * XHTML setup for every state except popup (1); it pairs with reloadPage, which closes the
	 * same two nodes.
	 */
	public final void restartPage() {
		beginPage(pageState != 0x01);
	}

	/**
	 * Opens a tag 0x19 plugin node that holds id as two bytes and param as one (SLOT_FLAGS); in
	 * popup views closeNode leaves page height alone for such nodes when bit 0 of that byte is
	 * set.
	 */
	public final void addPlugin(int id, int param) {
		final byte[] data = appendTag(3, counters);
		data[0] = 0x19;
		int index = counters[0];
		writeShort(data, index, (short) id);
		data[index + 2] = (byte) param;
		final LayoutNode node = new LayoutNode(pageId);
		node.data = data;
		addObject(node);
	}

	/**
	 * For a visible focused link start, takes the image record that controller.findFromStart
	 * returns from the focus and gives its data index's entry from dataLists (type 0) or
	 * valueLists (any other type), in the image's own page. Returns null otherwise.
	 */
	public final byte[] getSelectedBytes(int type) {
		if (this.currentNode == null || currentIndex == -1) {
			return null;
		}
		if (!this.isRangeVisible(this.currentNode, currentIndex)) {
			return null;
		}
		if (((byte[]) this.currentCell())[0] == 0x0e) {
			final LayoutNode[] lastCell = new LayoutNode[] { this.currentNode };
			final int[] lastCellIndex = new int[] { this.currentIndex };
			final byte[] lastBytes = controller.findFromStart(this.rootPage, 32776L, lastCell, lastCellIndex);
			if (lastBytes != null && lastBytes[0] == 0x03) {
				final int rowCount = LayoutNode.findAttrIndex(lastBytes, ATTR_IMAGE, 0);
				return type == 0 ? (byte[]) ((Vector) this.dataLists.get(Integer.valueOf(lastCell[0].pageId))).elementAt(rowCount)
						: (byte[]) ((Vector) this.valueLists.get(Integer.valueOf(lastCell[0].pageId))).elementAt(rowCount);
			}
		}
		return null;
	}

	public final void reloadPage() {
		resetPage(pageState != 0x01);
	}

	/**
	 * Completes the select opened by addSelectField once its options are in the row: the option
	 * count is the row size minus pendingIndex, written into the count slot. Selected options
	 * (flag 0x20) go to the select's charTables slot as char indexes: all of them, last first,
	 * when field 22 has bit 8, else only the last one selected. E.g. a select at position 3 with
	 * options at 4 to 7 gives a count of 4.
	 */
	public final void finishPending(int offset) {
		if (pendingIndex == -1) {
			return;
		}
		final Vector internalVector = controller.getItemsAt(offset, -1);
		final int cols = internalVector.size() - pendingIndex;
		byte[] result = (byte[]) openNode.children[openNode.childCount - 1];
		if (result == null || result[0] != 9) {
			// look back for the select record; the earliest match wins
			boolean flag = false;
			for (int k = openNode.childCount - 2; k >= 0; k--) {
				if (openNode.children[k] != null && openNode.children[k] instanceof byte[] && ((byte[]) openNode.children[k])[0] == 9) {
					flag = true;
					result = (byte[]) openNode.children[k];
				}
			}
			if (!flag) {
				pendingIndex = -1;
				return;
			}
		}
		writeShort(result, result.length - 2, (short) cols);
		boolean middle = CellInfo.hasFlag((byte) LayoutNode.getAttr(result, 22), 8);
		char[] rows = new char[middle ? cols : 1];
		int selected = 0;
		for (int index = internalVector.size() - 1; index >= pendingIndex; index--) {
			byte[] rowData = (byte[]) internalVector.elementAt(index);
			// findAttrIndex reads slot 3 of SLOT_TEXT, the option's flag byte.
			if (rowData[0] == 0x0A && CellInfo.hasFlag((byte) LayoutNode.findAttrIndex(rowData, SLOT_TEXT, 3), 0x20)) {
				if (!middle) {
					rows[0] = (char) (index - pendingIndex);
					break;
				}
				rows[selected++] = (char) (index - pendingIndex);
			}
		}
		char[] temp;
		if (middle) {
			temp = new char[selected];
			System.arraycopy(rows, 0, temp, 0, selected);
		} else {
			temp = rows;
		}
		final short index2 = (short) LayoutNode.getAttr(result, 24);
		controller.setCharsIn(index2, temp, 0, -1);
		if (LayoutNode.getBoxWidth(result) <= 0) {
			// size the select box to its widest option
			try {
				final short start = pendingIndex;
				StringBuffer buff = new StringBuffer();
				int content = 0;
				for (int contentIndex = start; contentIndex < start + cols; contentIndex++) {
					if (contentIndex != -1) {
						byte[] rowData = (byte[]) internalVector.elementAt(contentIndex);
						if (rowData[0] == 0x0A) {
							if (rowData[0] == 0x0A) {
								LayoutNode.readStringInto(rowData, SLOT_TEXT, 0, buff);
								content = Math.max(content, TextWidthCache.measureText(baseFontSize, buff.toString()));
							}
							buff.setLength(0);
						}
					}
				}
				// E.g. options up to 80 wide, font size 16 and a page 300 wide give min(25 + 16 +
				// 80, 200) = 121.
				int data = Math.min(SELECT_BUTTON_WIDTH + baseFontSize + content, (pageWidth << 1) / 3);
				if (this.pendingIndex - 1 > 0 && this.pendingIndex - 1 < internalVector.size()) {
					byte[] previous = (byte[]) internalVector.elementAt(this.pendingIndex - 1);
					if (previous[0] == 9) {
						LayoutNode.setSecondField((byte[]) internalVector.elementAt(this.pendingIndex - 1), data, LayoutNode.getBoxHeight(previous));
					}
				}
			} catch (Exception e) {
			}
		}
		pendingIndex = -1;
	}

	/**
	 * Records the time, relays out without forcing, and calls the host when flag bit 8 is set;
	 * synchronized, so touch calls do not overlap.
	 */
	public final synchronized void touch() {
		lastTouchMillis = System.currentTimeMillis();
		this.flushPage(false);
		if (hasFlagBit(8) && this.host != null) {
			this.host.isBusy(); // repaint
		}
	}

	/**
	 * Keeps the root's box width and sets the other value of its second field to width; closeNode
	 * passes pageHeight here.
	 */
	public final void setWidth(int width) {
		if (rootPage != null) {
			LayoutNode.setSecondField(rootPage.data, LayoutNode.getBoxWidth(rootPage.data), width);
		}
	}

	/**
	 * Decides during building when to relay out: after more than touchQuota new records, or after
	 * touchDelay milliseconds with at least one new record. Either way the count is reset, touch
	 * runs, and the result is true. A quota of 10 or 15 switches to touchLow; later flushes raise
	 * it to touchHigh once the page is taller than the view.
	 */
	public final boolean shouldFlush() {
		if (CellInfo.hasFlag(this.internalFlags, 32) && this.counters != null) {
			if (this.counters[2] > this.touchQuota) {
				this.counters[2] = 0;
				touch();
				if (this.touchQuota != 10 && this.touchQuota != 15) {
					if (this.touchQuota < this.touchHigh && this.pageHeight > BrowserController.viewHeight) {
						this.touchQuota = this.touchHigh;
					}
					return true;
				}
				this.touchQuota = this.touchLow;
				return true;
			}
			// time based flush
			if (this.lastTouchMillis > -1L && System.currentTimeMillis() - this.lastTouchMillis >= this.touchDelay && this.counters[2] > 0) {
				if (touchDelay == 300) {
					touchDelay = 800;
				}
				this.counters[2] = 0;
				touch();
				if (this.touchQuota != 10 && this.touchQuota != 15) {
					if (this.touchQuota < this.touchHigh && this.pageHeight > BrowserController.viewHeight) {
						this.touchQuota = this.touchHigh;
					}
					return true;
				}
				this.touchQuota = this.touchLow;
				return true;
			}
		}
		return false;
	}

	public final void reloadNow() {
		startLoading(false);
	}

	/**
	 * For a visible focused link start, finds its image record and asks BrowserController for the
	 * picture. The lookup is keyed by the image's valueLists entry and a size: the record's box,
	 * or in popup views attributes 14 and 15 when both are positive. Returns null when there is no
	 * such image or the lookup fails.
	 */
	public final Picture2 loadImage() {
		Picture2 pic = null;
		int height = 0;
		byte[] lastBytes;
		if (this.currentNode != null && currentIndex != -1) {
			if (this.isRangeVisible(currentNode, currentIndex) && ((byte[]) this.currentCell())[0] == 0x0e) {
				final LayoutNode[] lastCell = new LayoutNode[] { this.currentNode };
				final int[] lastCellIndex = new int[] { this.currentIndex };
				lastBytes = controller.findFromStart(this.rootPage, 32776L, lastCell, lastCellIndex);
				if (lastBytes == null || lastBytes[0] != 0x03) {
					lastBytes = null;
				}
			} else {
				lastBytes = null;
			}
		} else {
			lastBytes = null;
		}
		if (lastBytes != null) {
			final int boxWidth = LayoutNode.getBoxWidth(lastBytes);
			final int boxHeight = LayoutNode.getBoxHeight(lastBytes);
			final int index;
			if (lastBytes[0] == 0x03) {
				index = LayoutNode.findAttrIndex(lastBytes, ATTR_IMAGE, 0);
			} else if (lastBytes[0] == 0x11) {
				index = LayoutNode.findAttrIndex(lastBytes, ATTR_IMAGE2, 0);
			} else {
				index = 0;
			}
			int width;
			final boolean copyImage;
			if (this.pageState == 0x01) {
				width = LayoutNode.findAttrValue(lastBytes, 14);
				height = LayoutNode.findAttrValue(lastBytes, 15);
				copyImage = width > 0 && height > 0;
			} else {
				width = 0;
				copyImage = false;
			}
			if (currentNode != null) {
				final int currentPageId = currentNode.pageId;
				if (this.valueLists != null) {
					final Vector imageRowVector = (Vector) this.valueLists.get(currentPageId);
					if (index >= 0 && imageRowVector != null && index < imageRowVector.size()) {
						try {
							final int[] pageSize = new int[] { !copyImage ? boxWidth : width, !copyImage ? boxHeight : height };
							final Long imageData = imageRowVector.elementAt(index) != null
									? CellInfo.toImageKey((byte[]) imageRowVector.elementAt(index), pageSize[0], pageSize[1])
									: null;
							return BrowserController.getInstance().getImageFor(this, null, index, imageData, currentPageId);
						} catch (final Exception e) {
						}
					}
					pic = null;
				}
			}
		}
		return pic;
	}

	public final String getTitle() {
		return CellInfo.toText(getSelectedBytes(0));
	}

	public final Vector getLinkList() {
		return collectRun(this.currentNode, this.currentIndex, 0);
	}

	/**
	 * Returns an empty string when the focus is off screen and null when it is not a link start.
	 */
	public final String getLinkUrl() {
		if (!this.isRangeVisible(this.currentNode, currentIndex)) {
			return "";
		}
		byte[] cellBytes = (byte[]) this.currentCell();
		return cellBytes != null && cellBytes[0] == 0x0e ? LayoutNode.readStringAt(cellBytes, SLOT_LINK, 0) : null;
	}

	public final String getLinkText() {
		if (!this.isRangeVisible(currentNode, currentIndex)) {
			return "";
		}
		return ((byte[]) this.currentCell())[0] == 0x0e ? readText(currentNode, currentIndex) : null;
	}

	/**
	 * Requires an open node with at least one child.
	 */
	public final byte[] getLastCell() {
		return getCellBytes(openNode, openNode.childCount - 1);
	}

	public final void setScrollY(int v) {
		if (this.pageInfo != null) {
			((int[]) this.pageInfo[9])[0] = v;
		}
	}

	public final boolean hasImageLink() {
		Vector found = collectRun(currentNode, currentIndex, 0);
		int count = found.size();
		for (int i = 0; i < count; i++) {
			byte[] span = (byte[]) found.elementAt(i);
			if (span[0] == 0x03 && !isCompressedBytes(span)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clamps to 0 below, and to pageWidth above only when the page is wider than the view; e.g.
	 * pageWidth 500, view 320, scrollX 450 and delta 100 give 500.
	 */
	public final int clampX(int delta) {
		int target;
		if (hasFlagBit(2)) {
			target = scrollX + delta;
		} else {
			target = scrollX + delta;
		}
		if (target < 0) {
			target = 0;
		}
		return target > pageWidth && pageWidth > viewWidth ? pageWidth : target;
	}

	public final void moveNext() {
		addSingleByte((byte) 1);
	}

	/**
	 * Same clamping as clampX, using pageHeight and viewHeight.
	 */
	public final int clampY(int delta) {
		int target;
		if (hasFlagBit(2)) {
			target = this.scrollY + delta;
		} else {
			target = this.scrollY + delta;
		}
		if (target < 0) {
			target = 0;
		}
		return target > this.pageHeight && pageHeight > viewHeight ? this.pageHeight : target;
	}

	/**
	 * Opens a tag 0x1D node and remembers it so that saveMarked can later reset its tag 0x2b
	 * records.
	 */
	public final void markLinks() {
		this.addSingleByte((byte) 0x1D);
		this.markedNode = openNode;
	}

	public final PluginHost getPlugin(final int index) {
		return this.pluginList == null ? null : (PluginHost) this.pluginList.get(index);
	}

	/**
	 * Sets slot 2 of the PageElement.listTag layout to 0 in each tag 0x2b record directly under
	 * the marked node.
	 */
	public final void saveMarked() {
		if (this.markedNode == null)
			return;
		for (int i = 0; i < this.markedNode.childCount; i++) {
			final Object data = this.markedNode.children[i];
			if (data != null && (data instanceof byte[])) {
				final byte[] dataBytes = (byte[]) data;
				if (dataBytes[0] == (byte) 0x2b) {
					LayoutNode.setAttrValue(dataBytes, PageElement.listTag, 2, 0);
				}
			}
		}
	}

	public final void saveNode() {
		savedNode = openNode;
	}

	public final void restoreNode() {
		openNode = savedNode;
	}

	/**
	 * Closes openNode and moves to its parent. In popup views an empty node is removed from its
	 * parent's last slot, where addObject put it. Otherwise the page height in popup views grows
	 * to cover the node's bottom plus 2 and is stored into the root, except for plugin nodes with
	 * bit 0 set, and the child array is trimmed to its used size. An empty child-page node with
	 * attribute 14 or 15 set gets layoutPos Short.MIN_VALUE.
	 */
	public final void closeNode() {
		if (openNode != null) {
			if (openNode.childCount == 0 && isTypeTwo()
					&& (LayoutNode.getAttr(openNode.data, 14) != 0 || LayoutNode.getAttr(openNode.data, 15) != 0)) {
				openNode.layoutPos = Short.MIN_VALUE;
			}
			if (pageState == 0x01 && openNode.childCount == 0) {
				// drop the empty node from its parent
				if (openNode.parent != null) {
					openNode.parent.children[openNode.parent.childCount - 1] = null;
					openNode.parent.childCount--;
				}
			} else {
				if (pageState == 0x01 && openNode != rootPage
						&& (openNode.data[0] != 0x19 || (LayoutNode.findAttrIndex(openNode.data, SLOT_FLAGS, 1) & 0x01) == 0)) {
					final int boxY = LayoutNode.getBoxY(openNode.data);
					final int boxH = LayoutNode.getBoxHeight(openNode.data);
					final int max = Math.max(LayoutNode.getBoxHeight(rootPage.data), boxY + boxH + 2);
					this.pageHeight = Math.max(this.pageHeight, max);
					this.setWidth(this.pageHeight);
				}
				// trim the child array to its used size
				if (openNode.children.length != openNode.childCount) {
					final Object[] newNodes = new Object[openNode.childCount];
					System.arraycopy(openNode.children, 0, newNodes, 0, openNode.childCount);
					openNode.children = null;
					openNode.children = newNodes;
				}
			}
			openNode = openNode.parent;
		}
	}

	/**
	 * Queues field 34 as a plain amount.
	 */
	public final void writeNoteTag(int length) {
		this.addPlain(length, 0, 34);
	}

	public final void openPlainNode() {
		addSingleByte((byte) 1);
	}

	/**
	 * Queues field 36 as a plain amount.
	 */
	public final void writeOpenTag(int width) {
		this.addPlain(width, 0, 36);
	}

	// ---- engine-host callers (window, loading and view state the page keeps for them) ----

	/** Set by MainScreen from the display (nothing reads it yet). */
	public static int minGapY;
	/** The scroll position saved before a reload; a negative savedScrollY means none. */
	public int savedScrollX;
	public int savedScrollY = -1;
	/** The index in savedNode of the item that was current when the page was last drawn. */
	public int savedIndex = -1;
	/** The last touch, in page coordinates. */
	public int tapPageX;
	public int tapPageY;
	/** The orientation the page is laid out for (ItemModes). */
	public int viewRef;
	/** A long press is scrolling the page. */
	private boolean scrolling;
	/** Read ahead: loaded into the window's table and waiting to be shown. */
	public boolean pendingLoad;
	/** Read ahead whatever the setting says. */
	public boolean forceLoad;
	/** A link or form node to submit once the page can be left (read-ahead). */
	public byte[] pendingRequest;
	/** {log text, log name} a read-ahead page carries for the cache log. */
	public String[] extraFields;
	/** While the error page is loaded into this page. */
	public boolean inErrorPage;
	/** The favourites store a favourites page was built from. */
	public FavorStore favorStore;

	/**
	 * isAnimating reports this same flag.
	 */
	public final void setScrolling(boolean on) {
		scrolling = on;
	}

	public final boolean isAnimating() {
		return scrolling;
	}
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lenient pull tokenizer for WML, XHTML and HTML pages. getEventType gives the current event
 * and next moves to the following one. Unclosed elements are closed at their parent's end tag
 * or at the end of the document, stray end tags are dropped, and void HTML elements such as br
 * and img are empty elements.
 */
public final class HtmlTokenizer {
	public static final int START_DOCUMENT = 0, END_DOCUMENT = 1, START_TAG = 2, END_TAG = 3, TEXT = 4, CDSECT = 5,
			PROCESSING_INSTRUCTION = 8, COMMENT = 9, DOCDECL = 10, XML_DECLARATION = 998;
	private static final String VOID_TAGS = ",br,img,input,hr,meta,link,area,base,col,param,embed,wbr,source,frame,basefont,";
	private static final String RAW_TAGS = ",script,style,textarea,title,";
	/** Tags an open element of the same kind closes, as in HTML's optional end tags. */
	private static final String SELF_CLOSING = ",p,li,option,tr,td,th,dt,dd,";

	/** The stream being read, and the encoding given for it (null when none was). */
	public InputStream input;
	public String encoding;
	private byte[] raw;
	/** Offset in raw of the first byte decoded into buf. */
	private int rawStart;
	private String charsetUsed;
	private char[] buf = new char[0];
	private int pos;
	private int type = START_DOCUMENT;
	private String name;
	private String text;
	private boolean empty;
	private final ArrayList attrNames = new ArrayList();
	private final ArrayList attrValues = new ArrayList();
	/** Open elements, innermost last. */
	private final ArrayList stack = new ArrayList();
	/** End tags still to report before reading on. */
	private final ArrayList pendingEnds = new ArrayList();

	/** Reads the whole stream; a second call with the same stream re-decodes the rest. */
	public final void setInput(InputStream in, String charset) {
		if (in != null && in == input && raw != null) {
			changeEncoding(in, charset);
			return;
		}
		input = in;
		encoding = charset;
		raw = readAll(in);
		rawStart = 0;
		charsetUsed = supported(charset) ? charset : "UTF-8";
		buf = decode(raw, 0, charsetUsed);
		pos = 0;
		if (buf.length > 0 && buf[0] == '\uFEFF') {
			pos = 1;
		}
		type = START_DOCUMENT;
		stack.clear();
		pendingEnds.clear();
	}

	/** Decodes the text not read yet with another charset. */
	public final void changeEncoding(InputStream in, String charset) {
		if (raw == null || !supported(charset)) {
			return;
		}
		int byteOffset = Math.min(byteLength(raw, rawStart, pos, charsetUsed), raw.length);
		buf = decode(raw, byteOffset, charset);
		rawStart = byteOffset;
		pos = 0;
		charsetUsed = charset;
		encoding = charset;
	}

	/** Sets the current event, so that next goes on from it (0 before the first event). */
	public final void setMode(int event) {
		type = event;
	}

	public final void close() {
		raw = null;
		buf = new char[0];
		pos = 0;
		input = null;
		stack.clear();
		pendingEnds.clear();
		type = END_DOCUMENT;
	}

	public final int getEventType() {
		return type;
	}

	/** The element's name for tags, else null. */
	public final String getName() {
		return name;
	}

	/** The text of text, comment and declaration events, else null. */
	public final String getText() {
		return text;
	}

	public final boolean isEmptyElement() {
		return type == START_TAG && empty;
	}

	public final int getAttributeCount() {
		return type == START_TAG || type == XML_DECLARATION ? attrNames.size() : -1;
	}

	public final String getAttributeName(int index) {
		return (String) attrNames.get(index);
	}

	public final String getAttributeValue(int index) {
		return (String) attrValues.get(index);
	}

	public final String getAttributeValue(String attr) {
		int index = attrNames.indexOf(attr.toLowerCase());
		return index < 0 ? null : (String) attrValues.get(index);
	}

	/** From a start tag, moves to the matching end tag. */
	public final void skip() {
		if (type != START_TAG) {
			return;
		}
		int depth = stack.size();
		do {
			next();
		} while (type != END_DOCUMENT && !(type == END_TAG && stack.size() == depth));
	}

	public final int next() {
		if (type == END_TAG) {
			stack.remove(stack.size() - 1);
		}
		boolean wasEmpty = empty;
		name = null;
		text = null;
		empty = false;
		attrNames.clear();
		attrValues.clear();
		if (type == START_TAG && !wasEmpty && stack.size() > 0 && isRaw((String) stack.get(stack.size() - 1))) {
			String tag = (String) stack.get(stack.size() - 1);
			int end = indexOfIgnoreCase("</" + tag, pos);
			if (end < 0) {
				end = buf.length;
			}
			if (end > pos) {
				text = decodeEntities(new String(buf, pos, end - pos), !"script".equals(tag) && !"style".equals(tag));
				pos = end;
				return type = TEXT;
			}
		}
		if (!pendingEnds.isEmpty()) {
			name = (String) pendingEnds.remove(0);
			return type = END_TAG;
		}
		while (true) {
			if (pos >= buf.length) {
				if (!stack.isEmpty()) {
					name = (String) stack.get(stack.size() - 1);
					return type = END_TAG;
				}
				return type = END_DOCUMENT;
			}
			if (buf[pos] != '<' || pos + 1 >= buf.length) {
				int end = pos + 1;
				while (end < buf.length && buf[end] != '<') {
					end++;
				}
				text = decodeEntities(new String(buf, pos, end - pos), true);
				pos = end;
				return type = TEXT;
			}
			char c = buf[pos + 1];
			if (startsWith("<!--")) {
				return readUntil(4, "-->", COMMENT);
			} else if (startsWith("<![CDATA[")) {
				return readUntil(9, "]]>", CDSECT);
			} else if (c == '!') {
				return readUntil(2, ">", DOCDECL);
			} else if (c == '?') {
				if (startsWith("<?xml ")) {
					pos += 5;
					readAttributes();
					skipPast("?>");
					return type = XML_DECLARATION;
				}
				return readUntil(2, "?>", PROCESSING_INSTRUCTION);
			} else if (c == '/') {
				pos += 2;
				String tag = readName().toLowerCase();
				skipPast(">");
				int open = stack.lastIndexOf(tag);
				if (open < 0) {
					continue; // an end tag without its start tag
				}
				for (int i = stack.size() - 1; i > open; i--) {
					pendingEnds.add(stack.get(i));
				}
				pendingEnds.add(tag);
				name = (String) pendingEnds.remove(0);
				return type = END_TAG;
			} else if (Character.isLetter(c)) {
				int start = pos;
				pos++;
				String tag = readName();
				String lower = tag.toLowerCase();
				if (SELF_CLOSING.indexOf("," + lower + ",") >= 0 && closeOpen(lower)) {
					pos = start; // report the implied end tags first, then read this tag again
					name = (String) pendingEnds.remove(0);
					return type = END_TAG;
				}
				readAttributes();
				empty = startsWith("/>") || VOID_TAGS.indexOf("," + lower + ",") >= 0;
				skipPast(">");
				name = tag;
				stack.add(lower);
				if (empty) {
					pendingEnds.add(lower);
				}
				return type = START_TAG;
			} else {
				text = "<";
				pos++;
				return type = TEXT;
			}
		}
	}

	/** Queues the end tags that an opening tag closes; true when there are some. */
	private boolean closeOpen(String tag) {
		int stop = stack.size();
		for (int i = stack.size() - 1; i >= 0; i--) {
			String open = (String) stack.get(i);
			if (open.equals(tag) || tag.equals("tr") && (open.equals("td") || open.equals("th"))
					|| (tag.equals("td") || tag.equals("th")) && (open.equals("td") || open.equals("th"))) {
				stop = i;
				break;
			}
			if (",table,tr,ul,ol,select,dl,div,body,".indexOf("," + open + ",") >= 0) {
				break;
			}
		}
		for (int i = stack.size() - 1; i >= stop; i--) {
			pendingEnds.add(stack.get(i));
		}
		return stop < stack.size();
	}

	private int readUntil(int skip, String end, int event) {
		int start = pos + skip;
		int stop = indexOfIgnoreCase(end, start);
		if (stop < 0) {
			stop = buf.length;
		}
		text = new String(buf, start, stop - start);
		pos = Math.min(buf.length, stop + end.length());
		return type = event;
	}

	private void readAttributes() {
		while (true) {
			while (pos < buf.length && Character.isWhitespace(buf[pos])) {
				pos++;
			}
			if (pos >= buf.length || buf[pos] == '>' || startsWith("/>") || startsWith("?>")) {
				return;
			}
			String attr = readName();
			if (attr.length() == 0) {
				pos++;
				continue;
			}
			String value = attr;
			while (pos < buf.length && Character.isWhitespace(buf[pos])) {
				pos++;
			}
			if (pos < buf.length && buf[pos] == '=') {
				pos++;
				while (pos < buf.length && Character.isWhitespace(buf[pos])) {
					pos++;
				}
				int start = pos;
				if (pos < buf.length && (buf[pos] == '"' || buf[pos] == '\'')) {
					char quote = buf[pos++];
					start = pos;
					while (pos < buf.length && buf[pos] != quote) {
						pos++;
					}
					value = new String(buf, start, pos - start);
					pos = Math.min(buf.length, pos + 1);
				} else {
					while (pos < buf.length && !Character.isWhitespace(buf[pos]) && buf[pos] != '>') {
						pos++;
					}
					value = new String(buf, start, pos - start);
				}
			}
			attrNames.add(attr.toLowerCase());
			attrValues.add(decodeEntities(value, true));
		}
	}

	private String readName() {
		int start = pos;
		while (pos < buf.length && !Character.isWhitespace(buf[pos]) && buf[pos] != '>' && buf[pos] != '='
				&& !(buf[pos] == '/' && pos > start) && !(buf[pos] == '?' && pos > start)) {
			pos++;
		}
		return new String(buf, start, pos - start);
	}

	private void skipPast(String end) {
		int stop = indexOfIgnoreCase(end, pos);
		pos = stop < 0 ? buf.length : stop + end.length();
	}

	private boolean startsWith(String s) {
		return indexOfIgnoreCase(s, pos) == pos;
	}

	private int indexOfIgnoreCase(String s, int from) {
		int n = s.length();
		for (int i = from; i + n <= buf.length; i++) {
			int k = 0;
			while (k < n && Character.toLowerCase(buf[i + k]) == Character.toLowerCase(s.charAt(k))) {
				k++;
			}
			if (k == n) {
				return i;
			}
		}
		return -1;
	}

	private static boolean isRaw(String tag) {
		return RAW_TAGS.indexOf("," + tag + ",") >= 0;
	}

	/** Replaces character references and the common named entities. */
	static String decodeEntities(String s, boolean decode) {
		if (!decode || s.indexOf('&') < 0) {
			return s;
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			if (semi > i + 1 && semi - i <= 10) {
				String ref = s.substring(i + 1, semi);
				int value = -1;
				try {
					if (ref.startsWith("#x") || ref.startsWith("#X")) {
						value = Integer.parseInt(ref.substring(2), 16);
					} else if (ref.startsWith("#")) {
						value = Integer.parseInt(ref.substring(1));
					}
				} catch (NumberFormatException e) {
				}
				String named = ",amp&,lt<,gt>,quot\",apos',nbsp\u00a0,copy\u00a9,reg\u00ae,";
				int at = named.indexOf("," + ref);
				if (value < 0 && at >= 0 && named.charAt(at + ref.length() + 2) == ',') {
					value = named.charAt(at + ref.length() + 1);
				}
				if (value >= 0) {
					if (value > 0xFFFF && value <= 0x10FFFF) {
						out.appendCodePoint(value);
					} else {
						out.append((char) value);
					}
					i = semi;
					continue;
				}
			}
			out.append(c);
		}
		return out.toString();
	}

	private static boolean supported(String charset) {
		try {
			return charset != null && charset.length() > 0 && java.nio.charset.Charset.isSupported(charset);
		} catch (Exception e) {
			return false;
		}
	}

	private static char[] decode(byte[] data, int offset, String charset) {
		try {
			return new String(data, offset, data.length - offset, charset).toCharArray();
		} catch (IOException e) {
			return new String(data, offset, data.length - offset).toCharArray();
		}
	}

	private static int byteLength(byte[] data, int offset, int chars, String charset) {
		java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(data, offset, data.length - offset);
		java.nio.charset.Charset.forName(charset).newDecoder()
				.onMalformedInput(java.nio.charset.CodingErrorAction.REPLACE)
				.onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPLACE)
				.decode(in, java.nio.CharBuffer.allocate(chars), true);
		return in.position();
	}

	private static byte[] readAll(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] chunk = new byte[4096];
			try {
				for (int n; (n = in.read(chunk)) > 0;) {
					out.write(chunk, 0, n);
				}
			} catch (IOException e) {
				// keep what was read
			}
		}
		return out.toByteArray();
	}
}

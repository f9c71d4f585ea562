/*
 * Turns a tokenized HTML stream into layout and style commands on a WebPage, resolving CSS rules
 * per element and building text runs, form controls, images, lists, tables and embedded plugins.
 * It also starts sub-loads for images, style sheets and ad content. parse sets up the tokenizer
 * and runs parseBody, a loop over tokenizer events whose start-tag branch hands elements to
 * openBlock, openInline or openList. openBlock and openInline save the current text state, push
 * selector entries, parse the element's content by recursing through closeNode, then restore the
 * state and pop. openTag rebuilds the shared attrs array before each element, so any reader of
 * attrs must run after openTag and before the next element opens. writeMultipart is a separate
 * static helper that serialises form fields into a multipart body.
 */
package unnamed;

import com.uc.platform.TextWidthCache;
import com.uc.plugin.PluginHost;
import com.uc.plugin.PluginManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public final class HtmlRenderer {
	/**
	 * Page URLs starting with this prefix set gdnPage in the constructor; on such pages openInline
	 * drops a pure white (16777215) anchor colour back to unset.
	 */
	private static String GDN_PREFIX = "http://3g.portal.example/ct_gdn/";
	private String baseUrl;
	/**
	 * Created in parse only when it is still null, so a caller may assign a tokenizer before parse
	 * runs.
	 */
	public HtmlTokenizer tokenizer = null;
	private BrowserController context = null;
	private PageElement window = null;
	public HttpClientFactory loader = null;
	public HttpClientFactory subLoader = null;
	/**
	 * Lowest StringUtils.measure score seen among link texts so far. Starting at 999, the first
	 * scored anchor at or below 999 wins, and a later anchor with an equal or lower score replaces
	 * it because the test is <=.
	 */
	private int bestScore = 999;
	/**
	 * Set from renderer.getLastCell when an anchor with a non-empty href opens, and cleared when
	 * that anchor closes. While it is non-null, emitted text is copied into textBuffer and img
	 * tags are not wrapped in their own link.
	 */
	private byte[] pendingBytes = null;
	private boolean finished = false;
	/**
	 * Reset to true at every select tag; the select close branch calls finishPending only while it
	 * is still true, and then clears it.
	 */
	private boolean firstSelect = true;
	private boolean multipleSelect = false;
	/**
	 * Collects {label, value bytes, Boolean selected} entries as options close; it is set to null
	 * when the select closes.
	 */
	private Vector options = null;
	private boolean inOption = false;
	private String optionLabel = null;
	private String optionValue = null;
	private boolean optionSelected = false;
	/**
	 * Text of the anchor that is currently open, used to score that link when it closes.
	 */
	private StringBuffer textBuffer = new StringBuffer();
	/**
	 * Id returned by addRowWith for the enclosing form. It is 0 outside a form and is passed to
	 * every control that is added.
	 */
	private int formId = 0;
	private boolean inTextarea = false;
	private String textareaValue = null;
	private String textareaName = null;
	private boolean inTitle = false;
	private boolean inStyle = false;
	private boolean inScript = false;
	private boolean inList = false;
	private boolean inOrderedList = false;
	/**
	 * Number placed before the next ordered-list item. It starts at 1 or at the start attribute
	 * and is incremented as each li closes inside an ordered list.
	 */
	private int listCounter = 1;
	/**
	 * Set by an li tag; the next ordinary text run receives the bullet or number and clears the
	 * flag, so only the item's first run is prefixed.
	 */
	private boolean pendingBullet = false;
	/**
	 * False when the list's list-style attribute resolves to a value other than -1; items then get
	 * no prefix.
	 */
	private boolean listNumbering = true;
	/**
	 * parseBody sets this for every table tag. openBlock clears it after the table's content and
	 * writes attribute value 1 on the open node.
	 */
	private boolean inCenteredTable = false;
	/**
	 * href of the last base tag; only img src resolution uses it.
	 */
	private String imageBaseUrl = "";
	/**
	 * Entries of the form "httpEquiv|delay;url", one per meta refresh tag, built by readMeta.
	 */
	public Vector refreshUrls = null;
	public PageLoader titleListener = null;
	/**
	 * Selector-to-property Hashtables filled by addStyleSheet; it stays null until the first sheet
	 * is added.
	 */
	private Hashtable styleRules = null;
	/**
	 * Inherited text state fields. -1 means unset for alignment, borderSize, fgColor, decoration
	 * and bgColor, and openBlock and openInline restore their values after each element, so a
	 * style only covers that element's content.
	 */
	private int alignment = -1;
	private int borderSize = -1;
	private int savedVAlign = -1;
	private int fgColor = -1;
	private int textSize = 0;
	private int fontStyle = 0;
	/**
	 * Three parallel stacks that get one entry per block or inline element; the entry is null when
	 * the element has no tag, id or classes. CssParser.matchRules reads them as the ancestor
	 * chain, so each pushSelectors call must be matched by one popTags call.
	 */
	private Stack elementStack = new Stack();
	private Stack idStack = new Stack();
	private Stack classStack = new Stack();
	private int decoration = -1;
	private int bgColor = -1;
	/**
	 * Counts ad markers seen by handleSpecial, including rejected ones; it is compared against
	 * Constants.csiMaxAd.
	 */
	private byte ucadCount = 0;
	private WebPage renderer = null;
	private boolean bodySeen = false;
	private boolean gdnPage = false;
	private TaskThread prefetchThread = null;
	/**
	 * True when the page URL is "ext:dws", compared ignoring case. It suppresses MobileOptimized
	 * zoom and small-body scaling, and resetDwsTextSize forces the text size to 0.
	 */
	private boolean dwsMode = false;
	/**
	 * Renderer flag bit 7 as read at the start of parse. When it is false, the current content is
	 * cleared before parsing and reloadPage runs afterwards.
	 */
	private boolean flagOk = false;
	private boolean closed = false;
	/**
	 * Shared accumulator for text tokens. Every parseBody level clears it on entry; this does not
	 * lose text because the start-tag branch flushes it through emitText before it recurses.
	 */
	private StringBuffer textAccum = new StringBuffer();
	private String folderTitle1 = null;
	private String folderTitle2 = null;
	/**
	 * Counts folder_button tags; after the second one handleFolderButton reports both titles and
	 * resets the count to 0.
	 */
	private int folderCount = 0;
	/**
	 * Display texts of folder buttons already added; a show_lp tag whose value is in this list is
	 * skipped.
	 */
	private Vector shownLinks = new Vector();
	/**
	 * Computed CSS values for the element being opened, one slot per property. Slots used here
	 * include 0 background image, 1 background colour, 26 font size, 27 weight, 31 colour, 32
	 * width and 33 height; openTag clears and refills all 40.
	 */
	private CssValue[] attrs = new CssValue[40];

	/**
	 * Only stores its collaborators; parsing starts later in parse. The renderer may be null here,
	 * but nearly every other method dereferences it.
	 */
	public HtmlRenderer(BrowserController parentContext, HttpClientFactory loader, WebPage page, PageElement window) {
		context = parentContext;
		this.loader = loader;
		this.window = window;
		// Default text size used until a body or CSS rule changes it.
		textSize = 13;
		renderer = page;
		if (renderer != null) renderer.touchQuota = 15;

		if (renderer != null) {
			String url = renderer.url;
			if (url != null && url.startsWith(GDN_PREFIX)) {
				gdnPage = true;
			}
		}
	}

	/**
	 * Returns a percentage of base, a px value or a bare integer, and 0 for anything else. With
	 * base 320, "50%" gives 160, while "12px" and "12" both give 12; a lone "%" matches the first
	 * pattern, so parseInt("") throws and the result is 0.
	 */
	private static int parseLength(String value, int base) {
		int result = 0;
		try {
			if (value.matches("\\d*%")) {
				result = Integer.parseInt(value.replace("%", "")) * base / 100;
			}
			else if (value.matches("\\d*px")) {
				result = Integer.parseInt(value.replace("px", ""));
			}
			else if (value.matches("\\d*")) {
				result = Integer.parseInt(value);
			}
		}
		catch (Exception e2) {
		}
		return result;
	}

	private static int toPixels(CssValue value) {
		float px = CssParser.getPixels(value);
		// Float.MIN_VALUE is CssParser's sentinel for a value that is not a pixel length; it
		// becomes 0, and other values are truncated, so 12.7 becomes 12.
		if (px == Float.MIN_VALUE) return 0;
		return (int) px;
	}

	/**
	 * Writes background colour, image, repeat and position styles from attrs for the element
	 * opened last. The colour is applied even when images are switched off.
	 */
	private void applyBackground(int baseSize) {
		try {
			DataInputStream dataInputStream = null;

			if (this.attrs[1] != null) {
				int bgColorValue = getAttrColor(1);
				if (bgColorValue != -1) {
					renderer.setStyle(3, bgColorValue);
				}
			}

			boolean savedPage = renderer.isVerified();
			// On a page that is not verified, image quality 0 ends the method here, so image,
			// repeat and position styles are all skipped.
			if (!savedPage && AppConfig.getSettings().getImageQuality() == 0) return;

			if (this.attrs[0] != null) {
				String href = this.getBackgroundImage();
				if (StringUtils.isNotEmpty(href)) {
					String absoluteUrl = LinkUtil.resolve(this.baseUrl, href);
					// The absolute URL is registered as page bytes, and style 4 refers to the
					// returned index rather than to the URL.
					int imageIndex = this.renderer.controller.addPageBytes(StringUtils.toBytes(absoluteUrl), null);
					this.renderer.setStyle(4, imageIndex);

					// Normal pages start a network load. The branch below serves only the local
					// traffic-stat page, copying the image bytes from pageView into the page's
					// value list at the same index when the context has no cached image.
					if (!savedPage && !"ext:lp:lp_help".equals(this.renderer.url)) {
						this.loadResource(absoluteUrl, 1);
					} else if (-1 != imageIndex && "ext:trafficstatpage".equals(this.renderer.url) && this.window != null) {
						InputStream inputStream = null;
						try {
							if (this.context.getImage(href) == null) {
								inputStream = this.window.pageView.openStream(href);
								dataInputStream = new DataInputStream(inputStream);
								// The buffer is sized by available() and filled with a single
								// read.
								byte[] data = new byte[dataInputStream.available()];
								dataInputStream.read(data);
								Vector retainedList = (Vector) this.renderer.valueLists.get(this.renderer.getPageId());
								retainedList.setElementAt(data, imageIndex);
							}
						} catch (OutOfMemoryError e) {
							// Running out of memory only frees memory and leaves that slot
							// unfilled; the rest of the background is still processed.
							StringUtils.freeMemory();
						} catch (Exception e) {
						}
						finally {
							if (dataInputStream != null) {
								try {
									dataInputStream.close();
								} catch (IOException e) {
								}
							}
							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (IOException e) {
								}
							}
						}
					}
				}
			}

			if (this.attrs[2] != null) {
				int repeat = CssParser.getRepeat(this.attrs[2]);
				if (repeat != -1) {
					this.renderer.setStyle(5, repeat);
				}
			}

			this.setPositionLength(this.attrs[4], 6, baseSize);
			// When only the horizontal position is given, the vertical one is written as 50 with
			// unit code 1, the code setPositionLength uses for keyword and percentage values.
			if (this.attrs[4] != null && this.attrs[5] == null) {
				this.renderer.addPlain(50, 1, 27);
			} else {
				this.setPositionLength(this.attrs[5], 27, baseSize);
			}
		}
		catch (Throwable th) {
			// Rethrows any Throwable unchanged; sneakyThrow lets checked exceptions pass without a
			// throws clause.
			throw sneakyThrow(th);
		}
	}

	/**
	 * Uses the same fields, 14 and 15, that openBlock fills from CSS width and height.
	 */
	private void setImageSize(int width, int height) {
		this.renderer.setStyle(14, width);
		this.renderer.setStyle(15, height);
	}

	/**
	 * Sends a text run to the right place. Style text is parsed as CSS, title text sets the page
	 * title, script text is dropped, and option or textarea text is stored, with the last run
	 * overwriting earlier ones. Only the remaining text becomes a styled run on the page.
	 */
	private void emitText(String text) {
		if (StringUtils.isEmpty(text)) return;

		if (this.inStyle) {
			this.addStyleSheet(text, this.baseUrl);
		} else if (this.inTitle) {
			this.renderer.setText(text);
			if (this.window != null && this.window.pageView != null && text != null) {
				WebPage page = this.renderer;
				WebPage activePage = this.window.currentTab();
				// The view's title is updated only when this page is the active tab and the page's
				// flag bit 0 is clear.
				if (page == activePage && !this.renderer.hasFlagBit(0)) {
					this.window.pageView.onTitle(text);
				}
			}
		} else if (!this.inScript) {
			if (this.inOption) {
				this.optionLabel = text;
			} else if (this.inTextarea) {
				this.textareaValue = text;
			} else {
				if (this.inList && this.pendingBullet) {
					if (this.listNumbering) {
						if (this.inOrderedList) {
							// With listCounter 3 and text "Apple" this gives "3.Apple"; an
							// unordered list gives " · Apple" instead.
							text = this.listCounter + "." + text;
						} else {
							text = " \u00b7 " + text;
						}
					}
					this.pendingBullet = false;
				}

				// Copies link text for the scoring done when the anchor closes in openInline.
				if (this.pendingBytes != null) {
					this.textBuffer.append(text);
				}

				// Size and font style are written before every run because the fields may have
				// been restored since the last run.
				this.renderer.setStyle(1, this.textSize);
				this.renderer.setStyle(29, this.fontStyle);
				if (this.decoration != -1) {
					// Any decoration other than -1 writes the same value 3 to style 0.
					this.renderer.setStyle(0, 3);
				}
				if (this.fgColor != -1) {
					this.renderer.setStyle(2, this.fgColor);
				}
				if (this.bgColor != -1) {
					this.renderer.setStyle(3, this.bgColor);
				}

				this.renderer.addText(text.toCharArray());
				this.notifyRepaint();
			}
		}
	}

	/**
	 * For tag "div", id "main" and classes ["a","b"] this pushes ["div"], ["#main"] and [".a",
	 * ".b"]. Exactly one entry, possibly null, goes on each stack, which keeps the three depths
	 * equal for popTags.
	 */
	private void pushSelectors(String tagName, String elemId, String[] classNames) {
		StringBuffer tmpBuf = new StringBuffer();

		if (StringUtils.isEmpty(tagName)) {
			this.elementStack.push(null);
		} else {
			tmpBuf.append(tagName);
			String[] elementSelector = new String[] { tmpBuf.toString() };
			tmpBuf.setLength(0);
			this.elementStack.push(elementSelector);
		}

		if (StringUtils.isEmpty(elemId)) {
			this.idStack.push(null);
		} else {
			tmpBuf.append('#').append(elemId);
			String[] idSelector = new String[] { tmpBuf.toString() };
			tmpBuf.setLength(0);
			this.idStack.push(idSelector);
		}

		if (classNames == null) {
			this.classStack.push(null);
		} else {
			String[] classSelectors = new String[classNames.length];
			for (int i = 0; i < classNames.length; i++) {
				tmpBuf.append('.').append(classNames[i]);
				classSelectors[i] = tmpBuf.toString();
				tmpBuf.setLength(0);
			}
			this.classStack.push(classSelectors);
		}

		// tmpBuf is already empty at this point; the reset only repeats the earlier ones.
		tmpBuf.setLength(0);
	}

	/**
	 * Rebuilds attrs for one element as a cascade in which later steps overwrite earlier slots:
	 * the universal rule, the tag, a:link for anchors, ancestor-aware matches for the tag, each
	 * class and the id, a special compound rule, then plain .class, tag.class, #id and tag#id
	 * rules, and the inline style last so it wins. Callers run it before pushSelectors, so the
	 * stacks hold only the element's ancestors.
	 */
	private void openTag(String tagName, String[] classNames, String inlineStyle, String elemId) {
		try {
			this.clearAttrs();

			this.applySelector("*");
			this.applySelector(tagName);

			if ("a".equals(tagName)) this.applySelector("a:link");

			Vector matchedRules = CssParser.matchRules(tagName, this.idStack, this.classStack, this.elementStack, this.styleRules);
			this.applyStyleVector(matchedRules);

			if (classNames != null && classNames.length > 0) {
				for (int i = 0; i < classNames.length; i++) {
					matchedRules = CssParser.matchRules("." + classNames[i], this.idStack, this.classStack, this.elementStack, this.styleRules);
					this.applyStyleVector(matchedRules);
				}
			}

			if (StringUtils.isNotEmpty(elemId)) {
				matchedRules = CssParser.matchRules("#" + elemId, this.idStack, this.classStack, this.elementStack, this.styleRules);
				this.applyStyleVector(matchedRules);
			}

			// With exactly three stack levels and classes on the middle one, a key is built from
			// that entry's first class, the top entry's tag and this tag. For example, [".menu"]
			// and ["li"] give ".menu-li-a"; classes carry their leading dot from pushSelectors.
			if (tagName.equals("a") && this.elementStack.size() == 3 &&
					this.classStack.elementAt(1) != null) {
				String[] classArr = (String[]) this.classStack.elementAt(1);
				String lastClass = classArr[0];
				String[] grandparentElemArr = (String[]) this.elementStack.elementAt(2);
				String grandparentElem = grandparentElemArr[0];
				String compoundKey = lastClass + '-' + grandparentElem + '-' + tagName;
				Object specificStyle = this.styleRules.get(compoundKey);
				if (specificStyle != null) {
					if (matchedRules == null) {
						matchedRules = new Vector();
					} else {
						// The vector is reused and holds only the compound rule, so the earlier
						// matches are not applied twice.
						matchedRules.removeAllElements();
					}
					matchedRules.addElement(specificStyle);
					this.applyStyleVector(matchedRules);
				}
			}

			if (classNames != null) {
				for (int i = 0; i < classNames.length; i++) {
					this.applySelector("." + classNames[i]);
				}
			}

			if (classNames != null) {
				for (int i = 0; i < classNames.length; i++) {
					this.applySelector(tagName + '.' + classNames[i]);
				}
			}

			if (elemId != null) this.applySelector("#" + elemId);
			if (elemId != null) this.applySelector(tagName + '#' + elemId);

			if (inlineStyle != null) {
				CssParser styleParser = new CssParser();
				try {
					Vector inlineRules = styleParser.parseInline(inlineStyle);
					this.applyStyleVector(inlineRules);
				}
				catch (Exception e) {
				}
			}
		}
		catch (Exception e2) {
		}
	}

	private void applyStyleTable(Hashtable prop) {
		CssParser.applyProperties(prop, this.attrs);
	}

	/**
	 * Each element is a property Hashtable, applied in order so that later entries override
	 * earlier ones slot by slot.
	 */
	private void applyStyleVector(Vector rules) {
		if (rules != null && rules.size() > 0) {
			int size = rules.size();
			for (int i = 0; i < size; i++) {
				Hashtable ruleProps = (Hashtable) rules.elementAt(i);
				this.applyStyleTable(ruleProps);
			}
		}
	}

	private void setAttrInt(CssValue attr, int xkField) {
		int value = CssParser.getIntValue(attr);
		// A value of 0 is treated as absent and nothing is written.
		if (value != 0) {
			this.renderer.setStyle(xkField, value);
		}
	}

	/**
	 * Converts a CSS length to a value plus a unit code. A percentage gets unit 1; for field 25, a
	 * line-height fallback gets unit 0; an em value gets unit 2; a pixel value is scaled with
	 * applyScaleA and gets unit 0. Nothing is written when none of these parse, and the value is
	 * truncated to an int.
	 */
	private void setAttrLength(CssValue attr, int npdField, int baseSize) {
		int unit = 0;
		if (attr != null) {
			float computedValue = CssParser.getPercent(attr);
			int candidateUnit = 1;
			if (computedValue == Float.MIN_VALUE && npdField == 25) {
				computedValue = CssParser.getLineHeight(attr, baseSize);
				candidateUnit = 0;
			}
			if (computedValue == Float.MIN_VALUE) {
				candidateUnit = 2;
				computedValue = CssParser.getEmValue(attr, baseSize);
				if (computedValue == Float.MIN_VALUE) {
					computedValue = CssParser.getPixels(attr);
					if (computedValue != Float.MIN_VALUE) {
						computedValue = this.renderer.applyScaleA(computedValue);
						// On an unzoomed page with scaleLimit above 1, pixel lengths are
						// multiplied by it as well; if applyScaleA returned 12 and scaleLimit is
						// 1.5, the result is 18.
						if (this.renderer.zoomX == 1.0f && this.renderer.scaleLimit > 1.0f) {
							computedValue *= this.renderer.scaleLimit;
						}
					}
				} else {
					unit = candidateUnit;
				}
			} else {
				unit = candidateUnit;
			}
			if (computedValue != Float.MIN_VALUE) {
				this.renderer.addPlain((int) computedValue, unit, npdField);
			}
		}
	}

	/**
	 * Writes names and values as multipart/form-data parts to out and returns an empty array; the
	 * body only goes to the stream. Both loops stop early once the loader is no longer active.
	 */
	public static final byte[] writeMultipart(String[] names, String[] values, String charset, OutputStream out, WebPage page, HttpClientFactory loader) {
		try {
			int fileFieldCount = 0;
			// First pass: counts file fields, meaning values that start with "/" but do not end
			// with it, or photo references. writeFile receives each file's index and this total.
			for (int i = 0; i < names.length && loader.isActive(); i++) {
				String name = names[i];
				String value = values[i];
				if (StringUtils.isEmpty(name) || value == null) continue;
				if ((!value.startsWith("/") || value.endsWith("/")) && !value.startsWith("photo://UC_Photo_")) continue;
				fileFieldCount++;
			}

			int fileFieldIndex = 0;
			for (int i = 0; i < names.length && loader.isActive(); i++) {
				String name = names[i];
				String value = values[i];
				if (StringUtils.isEmpty(name)) continue;

				// In this pass a null value becomes an empty text part, while the counting pass
				// skipped null values.
				if (value == null) value = "";

				// Fields named clientAction are never sent.
				if ("clientAction".equals(name)) continue;

				if (value != null && ((value.startsWith("/") && !value.endsWith("/")) || value.startsWith("photo://UC_Photo_"))) {
					int nextFileFieldIndex = fileFieldIndex + 1;
					if (!StringUtils.isEmpty(value)) {
						boolean isPhotoPlugin = value.startsWith("photo://UC_Photo_");
						StringBuffer header = new StringBuffer();

						header.append("------------izQ290kHh6g3Yn2IeyJCoc\r\n");
						header.append("Content-Disposition: form-data; name=\"").append(name).append("\";");

						String filename;
						if (!isPhotoPlugin) {
							// 47 is '/'; the filename is the part after the last slash, so
							// "/sdcard/a.jpg" gives "a.jpg".
							int lastSlash = value.lastIndexOf(47);
							filename = value.substring(lastSlash + 1, value.length());
						} else {
							filename = value.substring(8);
						}

						header.append(" filename=\"").append(filename).append("\"\r\n");

						// The content type is chosen by extension, ignoring case, and defaults to
						// application/octet-stream.
						if (value.toLowerCase().endsWith(".jpg") || value.toLowerCase().endsWith(".jpeg")) {
							header.append("Content-Type: image/jpeg\r\n");
						} else if (value.toLowerCase().endsWith(".png")) {
							header.append("Content-Type: image/png\r\n");
						} else if (value.toLowerCase().endsWith(".gif")) {
							header.append("Content-Type: image/gif\r\n");
						} else if (value.toLowerCase().endsWith(".bmp")) {
							header.append("Content-Type: image/bmp\r\n");
						} else {
							header.append("Content-Type: application/octet-stream\r\n");
						}

						header.append("\r\n");

						// The file part header is encoded with the form charset, so non-ASCII
						// field and file names follow the page encoding.
						out.write(StringUtils.encode(header.toString(), charset));
						MultipartWriter.writeFile(value, out, loader, page, fileFieldIndex, fileFieldCount, isPhotoPlugin);
						out.write("\r\n".getBytes());
					}
					fileFieldIndex = nextFileFieldIndex;
				} else {
					// Each text part is assembled in a buffer and written to out in a single call;
					// its value is encoded with the form charset.
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					StringBuffer header = new StringBuffer();

					header.append("------------izQ290kHh6g3Yn2IeyJCoc\r\n");
					header.append("Content-Disposition: form-data; name=\"").append(name).append("\"");
					header.append("\r\n\r\n");

					buffer.write(header.toString().getBytes());
					buffer.write(StringUtils.encode(value, charset));
					buffer.write("\r\n".getBytes());
					out.write(buffer.toByteArray());
				}
			}

			// Closing delimiter: two dashes, the boundary, and "--".
			out.write("--".getBytes());
			out.write("----------izQ290kHh6g3Yn2IeyJCoc".getBytes());
			out.write("--\r\n".getBytes());
		}
		catch (IOException e) {
		}
		// Any IOException ends the body early without being reported, and the caller still gets an
		// empty array.
		return new byte[0];
	}

	/**
	 * Returns -1 when the slot holds no usable colour.
	 */
	private int getAttrColor(int index) {
		return CssParser.getColor(this.attrs[index]);
	}

	/**
	 * Calls commitPage once per non-null title; the title text itself is not passed on.
	 */
	private void notifyFolder(String folderTitle) {
		if (folderTitle != null && this.titleListener != null) {
			this.titleListener.commitPage();
		}
	}

	private void setColorStyle(CssValue attr, int xkField) {
		int value = CssParser.getColor(attr);
		// -1 means no colour, and the style is left untouched.
		if (value != -1) {
			this.renderer.setStyle(xkField, value);
		}
	}

	/**
	 * Keyword (type 20) and percentage (type 42) values keep unit 1. Em values and pixel values
	 * use unit 0, and pixel values are first scaled with applyScaleA. Nothing is written when the
	 * value cannot be parsed.
	 */
	private void setPositionLength(CssValue attr, int xkField, int baseSize) {
		int unit = 1;
		if (attr != null) {
			float positionValue;
			if (attr.type == 20) {
				positionValue = CssParser.getKeywordValue(attr);
			} else if (attr.type == 42) {
				positionValue = CssParser.getPercent(attr);
			} else {
				positionValue = CssParser.getEmValue(attr, baseSize);
				if (positionValue == Float.MIN_VALUE) {
					positionValue = CssParser.getPixels(attr);
					if (positionValue != Float.MIN_VALUE) {
						positionValue = this.renderer.applyScaleA(positionValue);
						unit = 0;
					} else {
						unit = 0;
					}
				} else {
					unit = 0;
				}
			}
			if (positionValue != Float.MIN_VALUE) {
				this.renderer.addPlain((int) positionValue, unit, xkField);
			}
		}
	}

	/**
	 * Requests a sub-resource on the shared sub-loader and returns true once load has been called.
	 * Type 1 is an image and is skipped when image quality is 0, type 2 is a style sheet, and type
	 * 3 is an ad. An empty URL returns false.
	 */
	private boolean loadResource(String url, int type) {
		boolean result = false;
		if (!StringUtils.isEmpty(url) && (type != 1 || AppConfig.getSettings().getImageQuality() != 0)) {
			// One sub-loader is created and started lazily, then shared by every later request.
			if (this.subLoader == null) {
				this.subLoader = new HttpClientFactory(this.renderer);
				this.subLoader.start();
			}

			boolean needsListener = (type == 3) | (type == 2);
			// Style sheets and ads register this renderer as the loader's owner the first time, so
			// the loader can call back into it when the resource arrives.
			if (needsListener && this.subLoader.owner == null) {
				this.subLoader.owner = this;
			}

			switch (type) {
				case 1:
					// Image loads chain the sub-loader onto the main loader as its child.
					this.loader.childLoader = this.subLoader;
					break;
				case 2:
					url = "ext:css:" + url;
					break;
				case 3:
					url = "ucad://" + url;
					break;
				default:
					break;
			}

			HttpClientFactory subLoad = this.subLoader;
			// Only style sheets and ads ask for a completion notification; readLink depends on
			// this to resume after its wait.
			boolean notifyWhenDone = type == 2 || type == 3;
			subLoad.load(url, notifyWhenDone);
			result = true;
		}
		return result;
	}

	private static boolean isEmFont(CssValue attr) {
		// True for type-34 values whose text contains "em", such as "1.2em".
		if (attr.type == 34 && StringUtils.isNotEmpty(attr.text)) {
			int emIndex = attr.text.indexOf("em");
			if (emIndex != -1) return true;
		}
		return false;
	}

	/**
	 * Starts a ul or ol: it adds a line break, sets the list flags and resolves the list's CSS. It
	 * neither pushes selectors nor saves state; the items are parsed later through the generic
	 * closeNode path, and the ul or ol close branch clears inList.
	 */
	private void openList(String tagName) {
		String[] classNames = null;
		String elemId = null;
		String inlineStyle = null;
		this.renderer.addObject(WebPage.LINE_BREAK);
		this.inList = true;

		if (tagName != null && "ol".equals(tagName)) {
			this.inOrderedList = true;
			this.listCounter = 1;
		} else {
			this.inOrderedList = false;
		}

		int attrCount = this.tokenizer.getAttributeCount();
		for (int i = 0; i < attrCount; i++) {
			String attrName = this.tokenizer.getAttributeName(i);
			String attrValue = this.tokenizer.getAttributeValue(i);

			if ("style".equals(attrName)) {
				inlineStyle = attrValue;
			}
			else if ("class".equals(attrName)) {
				if (StringUtils.isNotEmpty(attrValue)) {
					// 32 is a space; a class list with spaces is split into separate names.
					classNames = (attrValue.indexOf(32) == -1) ?
							new String[] { attrValue } :
							StringUtils.split(attrValue, " ");
				}
			}
			else if ("id".equals(attrName)) {
				elemId = attrValue;
			}
			else if ("start".equals(attrName) && this.inOrderedList) {
				try {
					// A start value that is not numeric falls back to 1.
					this.listCounter = Integer.parseInt(attrValue);
				}
				catch (Exception e) {
					this.listCounter = 1;
				}
			}
		}

		this.openTag(tagName, classNames, inlineStyle, elemId);

		if (this.attrs[38] != null) {
			int listStyle = CssParser.getListStyle(this.attrs[38]);
			// Numbering stays on only when the list-style slot does not resolve, that is when
			// getListStyle returns -1.
			this.listNumbering = (listStyle != -1) ? false : true;
		} else {
			this.listNumbering = true;
		}
	}

	/**
	 * True for keyword-type values (types 19 and 20) that carry text; such font sizes go through
	 * scaleDown instead of applyScaleB.
	 */
	private static boolean isKeywordSize(CssValue attr) {
		return attr != null && StringUtils.isNotEmpty(attr.text) &&
				(attr.type == 19 || attr.type == 20);
	}

	/**
	 * Advances past the current start tag and, unless the element is empty, parses its content.
	 * The nested parseBody returns while the element's end tag is still the current token, and the
	 * caller consumes it with next.
	 */
	private void closeNode() {
		if (this.tokenizer.isEmptyElement()) {
			this.tokenizer.next();
			return;
		}

		this.tokenizer.next();
		this.parseBody();
	}

	/**
	 * Handles block elements: it reads the attributes, saves the text state, applies heading and
	 * centring defaults, resolves CSS, writes box, colour, size, alignment and position styles,
	 * opens a layout node, parses the content, then closes the node and restores the state.
	 * bgColor is not saved here because this method does not change it.
	 */
	private void openBlock(String tagName) {
		String[] classNames = null;
		String elemId = null;
		String inlineStyle = null;
		boolean alignCenter = false;

		int attrCount = this.tokenizer.getAttributeCount();
		for (int i = 0; i < attrCount; i++) {
			String attrName = this.tokenizer.getAttributeName(i);
			String attrValue = this.tokenizer.getAttributeValue(i);

			if ("style".equals(attrName)) {
				inlineStyle = attrValue;
			}
			else if ("class".equals(attrName)) {
				if (StringUtils.isNotEmpty(attrValue)) {
					classNames = (attrValue.indexOf(32) == -1) ?
							new String[] { attrValue } :
							StringUtils.split(attrValue, " ");
				}
			}
			else if ("id".equals(attrName)) {
				elemId = attrValue;
			}
			else if ("align".equals(attrName)) {
				// Only the exact value "center" counts; any other align value leaves alignment
				// unchanged.
				alignCenter = "center".equals(attrValue);
			}
		}

		int savedAlign = this.alignment;
		int savedBorder = this.borderSize;
		int savedFg = this.fgColor;
		int savedSize = this.textSize;
		int savedFont = this.fontStyle;
		int savedVAlign = this.savedVAlign;
		int savedDecor = this.decoration;

		if (alignCenter || "center".equals(tagName)) {
			// 4 is the alignment value used for centring, and CSS text-align can still replace it
			// further down.
			this.alignment = 4;
		}

		// Heading sizes are set before openTag and applyTextStyle, so a CSS font size overrides
		// them; the bold bit is ORed into the inherited style.
		if ("h1".equals(tagName) || "h2".equals(tagName)) {
			this.textSize = TextMeasurer.largeTextSize;
			this.fontStyle |= 1;
		} else if ("h3".equals(tagName) || "h4".equals(tagName)) {
			this.textSize = TextMeasurer.normalTextSize;
			this.fontStyle |= 1;
		} else if ("h5".equals(tagName) || "h6".equals(tagName)) {
			this.textSize = TextMeasurer.smallTextSize;
			this.fontStyle |= 1;
		}

		this.openTag(tagName, classNames, inlineStyle, elemId);
		this.pushSelectors(tagName, elemId, classNames);
		this.applyTextStyle();

		// body always runs startBody. A p that appears before any body also does, when its
		// font-size slot is empty or has text.
		if ("body".equals(tagName)) {
			this.startBody();
			this.bodySeen = true;
		} else if ("p".equals(tagName) && !this.bodySeen) {
			CssValue styleAttr = this.attrs[26];
			if (styleAttr == null || StringUtils.isNotEmpty(styleAttr.text)) {
				this.startBody();
			}
		}

		this.resetDwsTextSize();

		int currentTextSize = this.textSize;
		boolean paddingSet = false;

		// When the display slot resolves, a fixed preset of values for fields 30 to 45 replaces
		// the CSS-derived ones, and the per-side copying below is skipped.
		if (this.attrs[35] != null) {
			int boxValue = CssParser.getDisplayMode(this.attrs[35]);
			if (boxValue != -1) {
				this.renderer.setStyle(26, boxValue);
				this.renderer.addPlain(6, 0, 30);
				this.renderer.addPlain(4, 0, 31);
				this.renderer.addPlain(8, 0, 33);
				this.renderer.addPlain(4, 0, 32);
				this.renderer.writeNoteTag(11);
				this.renderer.writeOpenTag(5);
				this.renderer.writeTextTag(5);
				this.renderer.writeTextTag2(5);
				this.renderer.addPlain(1, 0, 38);
				this.renderer.addPlain(1, 0, 39);
				this.renderer.addPlain(1, 0, 41);
				this.renderer.addPlain(1, 0, 40);
				this.renderer.setStyle(42, 0);
				this.renderer.setStyle(43, 0);
				this.renderer.setStyle(45, 0);
				this.renderer.setStyle(44, 0);
				paddingSet = true;
			}
		}

		if (!paddingSet) {
			// Copies each side's length from its attrs slot to its layout field, using the current
			// text size as the em base.
			this.setAttrLength(this.attrs[18], 30, currentTextSize);
			this.setAttrLength(this.attrs[21], 32, currentTextSize);
			this.setAttrLength(this.attrs[20], 33, currentTextSize);
			this.setAttrLength(this.attrs[19], 31, currentTextSize);
			this.setAttrLength(this.attrs[22], 34, currentTextSize);
			this.setAttrLength(this.attrs[25], 36, currentTextSize);
			this.setAttrLength(this.attrs[24], 37, currentTextSize);
			this.setAttrLength(this.attrs[23], 35, currentTextSize);
			this.setAttrLength(this.attrs[6], 38, currentTextSize);
			this.setAttrLength(this.attrs[9], 40, currentTextSize);
			this.setAttrLength(this.attrs[8], 41, currentTextSize);
			this.setAttrLength(this.attrs[7], 39, currentTextSize);
			this.setAttrInt(this.attrs[10], 42);
			this.setAttrInt(this.attrs[13], 44);
			this.setAttrInt(this.attrs[12], 45);
			this.setAttrInt(this.attrs[11], 43);
		}

		this.setColorStyle(this.attrs[14], 16);
		this.setColorStyle(this.attrs[17], 19);
		this.setColorStyle(this.attrs[16], 18);
		this.setColorStyle(this.attrs[15], 17);
		this.setAttrLength(this.attrs[32], 14, currentTextSize);
		this.setAttrLength(this.attrs[33], 15, currentTextSize);

		// When slots 19 and 21 are both the keyword "auto", style 28 gets 4, the same value used
		// for centring.
		if (this.attrs[19] != null && this.attrs[21] != null) {
			CssValue leftAttr = this.attrs[19];
			CssValue rightAttr = this.attrs[21];
			if (leftAttr.type == 20 && rightAttr.type == 20 &&
					"auto".equals(leftAttr.text) && "auto".equals(rightAttr.text)) {
				this.renderer.setStyle(28, 4);
			}
		}

		// Field 25 enables setAttrLength's line-height fallback for values that are not
		// percentages.
		this.setAttrLength(this.attrs[34], 25, this.textSize);

		this.applyBackground(this.textSize);

		// A CSS text-align replaces the inherited alignment; an inherited alignment other than -1
		// is written even when the element has no CSS for it.
		if (this.attrs[30] != null || this.alignment != -1) {
			int alignValue = CssParser.getTextAlign(this.attrs[30]);
			if (alignValue != -1) {
				this.alignment = alignValue;
			}
			if (this.alignment != -1) {
				this.renderer.setStyle(8, this.alignment);
			}
		}

		if (this.attrs[29] != null) {
			int borderValue = CssParser.getVerticalAlign(this.attrs[29]);
			if (borderValue != -1) {
				this.borderSize = borderValue;
				this.renderer.setStyle(7, this.borderSize);
			}
		}

		if (this.attrs[37] != null) {
			int positionValue = CssParser.getPosition(this.attrs[37]);
			if (positionValue != -1) {
				this.renderer.setStyle(46, positionValue);
			}
		}

		// table and td/th open their own node kinds, tr opens a row, and every other block opens a
		// plain block node.
		if ("table".equals(tagName)) {
			this.renderer.openBlockNode();
		} else if ("tr".endsWith(tagName)) {
			this.renderer.openRowNode();
		} else if (!"td".equals(tagName) && !"th".equals(tagName)) {
			this.renderer.openBlockNode();
		} else {
			this.renderer.openCellNode();
		}

		// The whole element content is parsed here, between the node opening above and closeNode
		// below.
		this.closeNode();

		// Because parseBody sets inCenteredTable before each table, this marks the open node of
		// every table once its content has been parsed.
		if ("table".equals(tagName) && this.inCenteredTable) {
			this.inCenteredTable = false;
			LayoutNode.setAttrValue(this.renderer.openNode.data, WebPage.ATTR_LIST, 0, 1);
		}

		this.renderer.closeNode();
		// Restores the saved text state so that styles set inside this element do not reach its
		// following siblings.
		this.fgColor = savedFg;
		this.textSize = savedSize;
		this.fontStyle = savedFont;
		this.alignment = savedAlign;
		this.savedVAlign = savedVAlign;
		this.borderSize = savedBorder;
		this.decoration = savedDecor;

		this.popTags();
	}

	/**
	 * Event loop over tokenizer events. 1 ends the document, 2 is a start tag, 3 is an end tag
	 * that returns to the caller, 998 is skipped, and the rest are text-like tokens. Each nesting
	 * level of elements runs its own call through closeNode.
	 */
	private void parseBody() {
		try {
			boolean blockEnded = false;
			StringBuffer textBuf = this.textAccum;
			textBuf.setLength(0);

			do {
				try {
					// Stops at once, with no flush, when the loader has been stopped.
					if (this.loader != null && !this.loader.isActive()) {
						return;
					}

					int eventType = this.tokenizer.getEventType();

					switch (eventType) {
						case 1:
							blockEnded = true;
							this.finished = true;
							blockEnded = true;
							break;
						case 2: {
							if (textBuf != null && textBuf.length() > 0) {
								this.emitText(textBuf.toString());
								textBuf.setLength(0);
							}

							String tag = this.tokenizer.getName().toLowerCase();
							// true when the opening handler has already consumed the element's content
							boolean subtreeParsed;

							// A disabled renderer makes every tag generic: its content is still
							// parsed, but no element is built.
							if (this.renderer != null && !this.renderer.enabledFlag) {
								subtreeParsed = false;
							}
							else if (this.inScript && !"script".equals(tag)) {
								subtreeParsed = false;
							}
							else if ("form".equals(tag)) {
								String actionUrl = "";
								String charset = "";
								String formName = "";
								int method = 0;
								int enctype = 0;

								int attrCount = this.tokenizer.getAttributeCount();
								for (int i = 0; i < attrCount; i++) {
									String attrName = this.tokenizer.getAttributeName(i);
									String attrValue;

									// Both "act" and "action" are accepted and resolved against
									// the base URL.
									if ("act".equalsIgnoreCase(attrName) || "action".equalsIgnoreCase(attrName)) {
										actionUrl = LinkUtil.resolve(this.baseUrl, this.tokenizer.getAttributeValue(i));
									} else if ("method".equalsIgnoreCase(attrName)) {
										attrValue = this.tokenizer.getAttributeValue(i);
										// Any method other than "get", compared ignoring case,
										// becomes 1.
										method = attrValue.equalsIgnoreCase("get") ? 0 : 1;
									} else if ("accept-charset".equalsIgnoreCase(attrName)) {
										charset = this.tokenizer.getAttributeValue(i);
									} else if ("enctype".equalsIgnoreCase(attrName)) {
										attrValue = this.tokenizer.getAttributeValue(i);
										// urlencoded gives 0, multipart gives 1, any other value
										// gives -1, and a missing attribute leaves 0.
										enctype = "application/x-www-form-urlencoded".equals(attrValue) ? 0 :
												("multipart/form-data".equals(attrValue) ? 1 : -1);
									} else if ("confirm".equalsIgnoreCase(attrName)) {
										attrValue = this.tokenizer.getAttributeValue(i);
									} else if ("name".equalsIgnoreCase(attrName)) {
										formName = this.tokenizer.getAttributeValue(i);
									}
								}

								if (StringUtils.isEmpty(charset)) {
									// Without accept-charset the form uses the document's
									// encoding.
									charset = this.tokenizer.encoding;
								}

								// The form opens a block node that stays open until the form's
								// close branch below resets formId and closes it.
								this.renderer.openBlockNode();
								this.formId = this.renderer.addRowWith(StringUtils.toBytes(actionUrl), method,
										enctype, StringUtils.toBytes(charset), StringUtils.toBytes((String) null), StringUtils.toBytes(formName));
								subtreeParsed = false;
							}
							else if ("input".equals(tag)) {
								String inputId = "";
								String inputName = "";
								String inputValue = null;
								String type = "text";
								int size = -1;
								// The default length limit is 8192; file inputs turn a missing
								// maxlength into -1 instead.
								int maxLength = 8192;
								boolean hasMaxLength = false;
								String fileType = "";
								boolean checked = false;
								boolean cameraMode = false;
								String src = "";
								int srcWidth = 0;
								int srcHeight = 0;
								String altText = "";
								String[] inputClasses = null;
								boolean disabled = false;

								int attrCount = this.tokenizer.getAttributeCount();
								for (int i = 0; i < attrCount; i++) {
									String attrName = this.tokenizer.getAttributeName(i);
									if ("name".equals(attrName)) {
										inputName = this.tokenizer.getAttributeValue(i);
									} else if ("value".equals(attrName)) {
										inputValue = this.tokenizer.getAttributeValue(i);
									} else if ("type".equals(attrName)) {
										type = this.tokenizer.getAttributeValue(i);
									} else if ("size".equals(attrName.toLowerCase())) {
										size = StringUtils.parseInt(this.tokenizer.getAttributeValue(i));
									} else if ("maxlength".equals(attrName)) {
										maxLength = StringUtils.parseInt(this.tokenizer.getAttributeValue(i));
										hasMaxLength = true;
									} else if ("file_type".equals(attrName)) {
										fileType = this.tokenizer.getAttributeValue(i);
									} else if ("disabled".equals(attrName)) {
										String attrVal = this.tokenizer.getAttributeValue(i);
										if (attrVal.equals("true") || attrVal.equals("disabled")) {
											disabled = true;
										}
									} else if ("checked".equals(attrName)) {
										checked = true;
									} else if ("id".equals(attrName)) {
										inputId = this.tokenizer.getAttributeValue(i);
									} else if ("src".equals(attrName)) {
										src = this.tokenizer.getAttributeValue(i);
									} else if ("width".equals(attrName)) {
										srcWidth = StringUtils.parseInt(this.tokenizer.getAttributeValue(i));
									} else if ("height".equals(attrName)) {
										srcHeight = StringUtils.parseInt(this.tokenizer.getAttributeValue(i));
									} else if ("alt".equals(attrName)) {
										altText = this.tokenizer.getAttributeValue(i);
									} else if ("extend".equals(attrName)) {
										String attrVal = this.tokenizer.getAttributeValue(i);
										if (StringUtils.isNotEmpty(attrVal)) {
											cameraMode = attrVal.equals("cameraModel");
										}
									} else if ("class".equals(attrName)) {
										String attrVal = this.tokenizer.getAttributeValue(i);
										if (StringUtils.isNotEmpty(attrVal)) {
											inputClasses = (attrVal.indexOf(32) == -1) ?
													new String[] { attrVal } :
													StringUtils.split(attrVal, " ");
										}
									}
								}

								byte[] nameBytes = StringUtils.toBytes(inputName);
								byte[] idBytes = (inputId == null) ? nameBytes : StringUtils.toBytes(inputId);
								byte[] valueBytes = StringUtils.toBytes(inputValue);

								int savedSize = this.textSize;
								int savedFont = this.fontStyle;
								int savedColor = this.fgColor;
								int savedDecor = this.decoration;

								// Resolves the input's class and id CSS without pushing selectors,
								// because inputs have no child elements to match.
								this.openTag("input", inputClasses, null, inputId);
								this.applyTextStyle();

								int currentSize = this.textSize;
								int scaledSize;
								// Small text on an unzoomed page is enlarged by pageWidth/240 and
								// capped at the normal size. With pageWidth 480, size 10 and
								// normal size 14, 20 is capped to 14, giving a factor of 1.4 and a
								// text size of 14.
								if (currentSize < TextMeasurer.normalTextSize && this.renderer.zoomX == 1.0f
										&& this.renderer.scaleLimit == 1.0f) {
									scaledSize = (int) (BrowserController.pageWidth / 240.0f * currentSize);
									if (scaledSize > TextMeasurer.normalTextSize) {
										scaledSize = TextMeasurer.normalTextSize;
									}
								} else {
									scaledSize = currentSize;
								}
								float scaleFactor = (float) scaledSize / currentSize;
								if (scaleFactor > 1.0) {
									this.textSize = (int) (this.textSize * scaleFactor);
								}

								this.renderer.setStyle(1, this.textSize);
								this.renderer.setStyle(29, this.fontStyle);

								int inputWidth = this.getWidthAttr();
								int inputHeight = toPixels(this.attrs[33]);

								int inputAlign;
								// Zoomed pages scale the box with applyScaleA and use alignment 4,
								// pages with a scale limit use applyScaleC and alignment 2, and
								// all others use 0. This value is applied only to buttons.
								if (this.renderer.zoomX != 1.0f) {
									inputWidth = (int) this.renderer.applyScaleA((float) inputWidth);
									inputHeight = (int) this.renderer.applyScaleA((float) inputHeight);
									inputAlign = 4;
								} else if (this.renderer.scaleLimit != 1.0f) {
									inputWidth = (int) this.renderer.applyScaleC((float) inputWidth);
									inputHeight = (int) this.renderer.applyScaleC((float) inputHeight);
									inputAlign = 2;
								} else {
									inputAlign = 0;
								}

								// The box is enlarged by the same factor as the text so that the
								// text still fits.
								if (scaleFactor > 1.0) {
									inputWidth = (int) (inputWidth * scaleFactor);
									inputHeight = (int) (inputHeight * scaleFactor);
								}

								TextMeasurer textMeasurer = TextWidthCache.get(this.fontStyle, this.textSize);

								if ("text".equals(type) || "password".equals(type) ||
										"textfield".equals(type) || "input".equals(type) ||
										"email".equals(type)) {
									int inputType = 0;
									// Password fields use input type 3, and every other text-like
									// type uses 0.
									if ("password".equals(type)) inputType = 3;

									int resolvedWidth;
									// Without a CSS width, the width is the width of 'a' times
									// (size + 1). With 'a' 7 pixels wide and size 10 that is 77;
									// without a size it is 20 characters, capped at the smaller
									// screen dimension.
									if (inputWidth <= 0) {
										int screenBasedWidth = Math.min(BrowserController.viewHeight, BrowserController.viewWidth);
										resolvedWidth = size > 0 ?
												textMeasurer.getCharWidth('a') * (size + 1) :
												Math.min(textMeasurer.getCharWidth('a') * 20, screenBasedWidth);
									} else {
										resolvedWidth = Math.max(inputWidth, textMeasurer.getCharWidth('a'));
									}

									// A missing height uses the line height plus padding; a given
									// height is raised to at least one line.
									int resolvedHeight = (inputHeight <= 0) ?
											textMeasurer.getLineHeight() + WebPage.INPUT_PADDING :
											Math.max(inputHeight, textMeasurer.getLineHeight());

									this.renderer.addInputField(this.formId, StringUtils.toBytes(inputName), StringUtils.toBytes(inputId),
											StringUtils.toBytes(inputValue), resolvedWidth, resolvedHeight, 0, 1, inputType,
											WebPage.packFlags(disabled, false, false, false, false, false, false));
								}
								else if ("checkbox".equals(type) || "radio".equals(type)) {
									// Checkboxes and radios share the fixed box size and differ
									// only in the record written.
									if ("checkbox".equals(type)) {
										this.renderer.addButtonField(this.formId, nameBytes, idBytes, valueBytes,
												WebPage.CHECKBOX_WIDTH, WebPage.CHECKBOX_HEIGHT, checked, disabled, false, false);
									} else {
										this.renderer.addRecordTagged(this.formId, nameBytes, idBytes, valueBytes,
												WebPage.CHECKBOX_WIDTH, WebPage.CHECKBOX_HEIGHT, checked, disabled, false, false);
									}
								}
								else if ("reset".equals(type) || "submit".equals(type) || "button".equals(type)) {
									int buttonType = 0;
									(new byte[1])[0] = (byte) (disabled ? 2 : 0);

									if ("reset".equals(type)) {
										buttonType = 2;
									} else if ("submit".equals(type) || "button".equals(type)) {
										buttonType = 1;
									}

									if (this.attrs[1] != null) {
										int bgColorValue = this.getAttrColor(1);
										if (bgColorValue != -1) {
											this.renderer.setStyle(3, bgColorValue);
										}
									}

									if (this.fgColor != -1) {
										this.renderer.setStyle(2, this.fgColor);
									}

									int labelWidth;
									// An empty label is measured using the theme's default submit
									// or reset text; a plain button with no value measures 0.
									if (StringUtils.isEmpty(inputValue)) {
										if (buttonType == 1) {
											labelWidth = textMeasurer.measureString(ThemeResourceManager.getInstance().getString(771));
										} else if (buttonType == 2) {
											labelWidth = textMeasurer.measureString(ThemeResourceManager.getInstance().getString(766));
										} else {
											labelWidth = 0;
										}
									} else {
										labelWidth = textMeasurer.measureString(inputValue);
									}

									int labelHeight = textMeasurer.getLineHeight();
									// The CSS box is kept, with background and alignment, only
									// when it can hold the label. Otherwise it is sized to the
									// label plus padding, so a box with no CSS size always fits
									// the label.
									if (inputWidth >= labelWidth && inputHeight >= labelHeight) {
										this.applyBackground(this.textSize);
										this.renderer.setStyle(8, inputAlign);
									} else {
										inputWidth = WebPage.BUTTON_PADDING_H + labelWidth;
										inputHeight = WebPage.BUTTON_PADDING_V + labelHeight;
									}

									// A missing value is replaced with the theme's default label;
									// an empty string is kept as it is.
									if (inputValue == null) {
										if (buttonType == 1) {
											inputValue = ThemeResourceManager.getInstance().getString(771);
										} else if (buttonType == 2) {
											inputValue = ThemeResourceManager.getInstance().getString(766);
										}
									}

									this.renderer.addLabeledField(this.formId, StringUtils.toBytes(inputName), StringUtils.toBytes(inputId),
											StringUtils.toBytes(inputValue), inputWidth, inputHeight, buttonType,
											WebPage.packFlags(disabled, false, false, false, false, false, false));
								}
								else if ("file".equals(type)) {
									// Camera-mode file inputs use width type 1 and others use 2;
									// the field width is fixed at 100.
									int widthType = cameraMode ? 1 : 2;

									if (!hasMaxLength) {
										maxLength = -1;
									}

									WebPage page = this.renderer;
									int formIdVal = this.formId;
									int fontSize = this.textSize;
									int fieldHeight = TextWidthCache.get(this.fontStyle, fontSize).getLineHeight() + WebPage.INPUT_PADDING;

									page.addObjectField(formIdVal, StringUtils.toBytes(inputName), StringUtils.toBytes(inputId),
											StringUtils.toBytes(inputValue), null, maxLength, StringUtils.toBytes(fileType), 100,
											fieldHeight, widthType,
											WebPage.packFlags(disabled, false, false, false, false, false, false));
								}
								else if ("hidden".equals(type)) {
									this.renderer.addNodeWith(nameBytes, idBytes, valueBytes, this.formId);
								}
								else if ("image".equals(type)) {
									// Image inputs resolve src against the base URL and also start
									// the image download.
									String absoluteSrcUrl = LinkUtil.resolve(this.baseUrl, src);
									this.renderer.addImage(this.formId, nameBytes, idBytes,
											StringUtils.toBytes(absoluteSrcUrl), StringUtils.toBytes(altText),
											srcWidth, srcHeight, disabled);

									if (absoluteSrcUrl != null && absoluteSrcUrl.length() != 0) {
										this.loadResource(absoluteSrcUrl, 1);
									}
								}

								// Restores the state changed by openTag and applyTextStyle for
								// this input.
								this.textSize = savedSize;
								this.fontStyle = savedFont;
								this.fgColor = savedColor;
								this.decoration = savedDecor;
								subtreeParsed = false;
							}
							else if ("br".equals(tag)) {
								// The line break token is skipped here, and subtreeParsed is set
								// to true so that the generic closeNode path is not used.
								this.renderer.addObject(WebPage.LINE_BREAK);
								this.tokenizer.skip();
								subtreeParsed = true;
							}
							else if ("a".equals(tag)) {
								int attrCount = this.tokenizer.getAttributeCount();
								String linkId = null;
								String linkName = null;
								String linkHref = "";

								for (int i = 0; i < attrCount; i++) {
									String attrName = this.tokenizer.getAttributeName(i);
									if ("href".equals(attrName)) {
										linkHref = this.tokenizer.getAttributeValue(i);
										// App-store links keep their href unchanged; all other
										// hrefs are resolved against the base URL.
										if (!com.google.android.gcm.AppUtils.isAppStoreUrl(linkHref)) {
											linkHref = LinkUtil.resolve(this.baseUrl, linkHref);
										}
									} else if ("name".equals(attrName)) {
										linkName = this.tokenizer.getAttributeValue(i);
									} else if ("id".equals(attrName)) {
										linkId = this.tokenizer.getAttributeValue(i);
									} else if ("confirm".equals(attrName)) {
										this.tokenizer.getAttributeValue(i);
									}
								}

								// Id and name are written as notes before the link starts.
								this.renderer.writeNote(linkId);
								this.renderer.writeNote(linkName);

								// An empty href creates no link target, so pendingBytes stays null
								// and the text is not scored.
								if (StringUtils.isNotEmpty(linkHref)) {
									this.renderer.setTitle(linkHref);
									this.pendingBytes = this.renderer.getLastCell();
								}

								// Parses the anchor's content and does the scoring and closing in
								// openInline.
								this.openInline("a");
								subtreeParsed = true;
							}
							else if ("img".equals(tag)) {
								int attrCount = this.tokenizer.getAttributeCount();
								if (attrCount > 0) {
									String src = null;
									String imgId = null;
									boolean noSelect = false;
									String altText = "";
									int imgHeight = 0;
									int imgWidth = 0;
									String srcValue = "";

									for (int i = 0; i < attrCount; i++) {
										String attrName = this.tokenizer.getAttributeName(i);

										if ("src".equals(attrName)) {
											if (this.imageBaseUrl != null && this.imageBaseUrl.length() > 0) {
												String imageBase = this.baseUrl;
												if (!this.imageBaseUrl.startsWith("http://")) {
													int slashIndex = imageBase.lastIndexOf(47);
													if (slashIndex > 0) {
														imageBase = imageBase.substring(0, slashIndex + 1) +
																this.imageBaseUrl +
																imageBase.substring(slashIndex + 1, imageBase.length());
													}
												} else {
													imageBase = this.imageBaseUrl;
												}
												src = this.tokenizer.getAttributeValue(i);
												srcValue = LinkUtil.resolve(imageBase, src);
											} else {
												src = this.tokenizer.getAttributeValue(i);
												srcValue = LinkUtil.resolve(this.baseUrl, src);
											}
										}
										else if ("width".equals(attrName)) {
											imgWidth = StringUtils.parseInt(this.tokenizer.getAttributeValue(i));
										}
										else if ("height".equals(attrName)) {
											imgHeight = StringUtils.parseInt(this.tokenizer.getAttributeValue(i));
										}
										else if ("alt".equals(attrName)) {
											altText = this.tokenizer.getAttributeValue(i);
										}
										else if ("noselect".equals(attrName)) {
											noSelect = "true".equals(this.tokenizer.getAttributeValue(i));
										}
										else if ("id".equals(attrName)) {
											imgId = this.tokenizer.getAttributeValue(i);
										}
										else if (!"uc-margin".equals(attrName) && "class".equals(attrName)) {
											String classValue = this.tokenizer.getAttributeValue(i);
											if (StringUtils.isNotEmpty(classValue)) {
												if (classValue.indexOf(32) == -1) {
													(new String[1])[0] = classValue;
												} else {
													StringUtils.split(classValue, " ");
												}
											}
										}
									}

									// An img with no usable src adds nothing to the page.
									if (srcValue == null || srcValue.length() == 0) {
										subtreeParsed = false;
									} else {
										this.renderer.writeNote(imgId);

										int imageId;
										// Images marked noselect, or inside an open link, are
										// added plainly. Any other image is wrapped in its own
										// link titled "img", which closeLastText ends.
										if (noSelect) {
											if (imgWidth > 0 && imgHeight > 0) {
												this.setImageSize(imgWidth, imgHeight);
											}
											imageId = this.renderer.addImage(StringUtils.toBytes(srcValue), StringUtils.toBytes(altText), null);
										}
										else if (this.pendingBytes != null) {
											if (imgWidth > 0 && imgHeight > 0) {
												this.setImageSize(imgWidth, imgHeight);
											}
											imageId = this.renderer.addImage(StringUtils.toBytes(srcValue), StringUtils.toBytes(altText), null);
										}
										else {
											this.renderer.setTitle("img");
											if (imgWidth > 0 && imgHeight > 0) {
												this.setImageSize(imgWidth, imgHeight);
											}
											imageId = this.renderer.addImage(StringUtils.toBytes(srcValue), StringUtils.toBytes(altText), null);
											this.renderer.closeLastText();
										}

										// Downloads only for pages that are not verified, with
										// images enabled, when the URL is not an ext: URL and
										// there is a loader.
										boolean savedPage = this.renderer.isVerified();
										if (!savedPage && AppConfig.getSettings().getImageQuality() != 0 && srcValue != null &&
												srcValue.length() != 0 && !srcValue.toLowerCase().startsWith("ext:") &&
												this.loader != null) {
											this.loadResource(srcValue, 1);
										}

										// The two ext: pages named here read the image bytes from
										// pageView into the value-list slot for this image id,
										// instead of downloading them.
										if (-1 != imageId && ("ext:lp:lp_help".equals(this.renderer.url) ||
												"ext:trafficstatpage".equals(this.renderer.url)) && this.window != null) {
											InputStream inputStream = null;
											DataInputStream dataInputStream = null;
											try {
												if (this.context.getImage(srcValue) == null) {
													inputStream = this.window.pageView.openStream(srcValue);
													dataInputStream = new DataInputStream(inputStream);
													byte[] data = new byte[dataInputStream.available()];
													dataInputStream.read(data);
													Vector retainedList = (Vector) this.renderer.valueLists.get(this.renderer.getPageId());
													retainedList.setElementAt(data, imageId);
												}
											} catch (OutOfMemoryError e) {
												System.gc();
											} catch (Exception e) {
											}
											finally {
												com.google.android.gcm.AppUtils.closeQuietly(dataInputStream);
												com.google.android.gcm.AppUtils.closeQuietly(inputStream);
											}
										} else if (savedPage && this.renderer.locked) {
											InputStream inputStream = null;
											DataInputStream dataInputStream = null;
											try {
												if (this.context.getImage(src) == null) {
													inputStream = this.window.pageView.openStream(src);
													if (inputStream != null) {
														dataInputStream = new DataInputStream(inputStream);
														byte[] data = new byte[dataInputStream.available()];
														dataInputStream.read(data);
														int frameIndex = this.renderer.getPageId();
														Vector retainedList = (Vector) this.renderer.valueLists.get(frameIndex);
														retainedList.setElementAt(data, imageId);
													}
												}
											} catch (OutOfMemoryError e) {
												System.gc();
											} catch (Exception e) {
											}
											finally {
												com.google.android.gcm.AppUtils.closeQuietly(dataInputStream);
												com.google.android.gcm.AppUtils.closeQuietly(inputStream);
											}
										}

										this.notifyRepaint();
										subtreeParsed = false;
									}
								} else {
									subtreeParsed = false;
								}
							}
							else if ("font".equals(tag)) {
								// font is handled by openInline, which maps its size attribute
								// onto the text-size scale.
								this.openInline("font");
								subtreeParsed = true;
							}
							else if ("select".equals(tag)) {
								int attrCount = this.tokenizer.getAttributeCount();
								this.firstSelect = true;
								String[] selectClasses = null;
								boolean multiple = false;
								String selectName = "";

								for (int i = 0; i < attrCount; i++) {
									String attrName = this.tokenizer.getAttributeName(i);
									if ("name".equals(attrName)) {
										selectName = this.tokenizer.getAttributeValue(i);
									} else if ("multiple".equals(attrName)) {
										// A multiple attribute with a null value counts as present
										// and true; otherwise only "true" or "multiple", in any
										// case, enable it.
										String multi = this.tokenizer.getAttributeValue(i);
										if (multi != null) {
											String multiLower = multi.toLowerCase();
											multiple = "true".equals(multiLower) || "multiple".equals(multiLower);
										} else {
											multiple = true;
										}
									} else if ("class".equals(attrName)) {
										String classValue = this.tokenizer.getAttributeValue(i);
										if (StringUtils.isNotEmpty(classValue)) {
											selectClasses = (classValue.indexOf(32) == -1) ?
													new String[] { classValue } :
													StringUtils.split(classValue, " ");
										}
									}
								}

								if (selectName == null) selectName = "";

								this.multipleSelect = multiple;
								int savedSize = this.textSize;
								int savedFont = this.fontStyle;

								// Applies the select's CSS for its box size; options are added one
								// by one as each option element closes.
								this.openTag("select", selectClasses, null, null);
								this.applyTextStyle();

								this.renderer.setStyle(1, this.textSize);
								this.renderer.setStyle(29, this.fontStyle);

								int boxHeight = TextWidthCache.get(this.fontStyle, this.textSize).getLineHeight() + WebPage.INPUT_PADDING;
								int boxWidth = this.getWidthAttr();

								WebPage page = this.renderer;
								int formIdVal = this.formId;
								boolean isMultiple = this.multipleSelect;
								page.addSelectField(formIdVal, StringUtils.toBytes(selectName), StringUtils.toBytes((String) null),
										boxWidth, boxHeight,
										WebPage.packFlags(false, false, false, isMultiple, false, false, false));
								this.textSize = savedSize;
								this.fontStyle = savedFont;
								subtreeParsed = false;
							}
							else if ("option".equals(tag)) {
								String valueAttr = null;
								// Sets the option state so that the option's text becomes
								// optionLabel; the entry is added to the page when the option
								// closes.
								this.inOption = true;
								int attrCount = this.tokenizer.getAttributeCount();
								boolean selected = false;

								for (int i = 0; i < attrCount; i++) {
									String attrName = this.tokenizer.getAttributeName(i);
									String attrValue = this.tokenizer.getAttributeValue(i);
									if ("value".equals(attrName)) {
										valueAttr = attrValue;
									} else if ("selected".equals(attrName)) {
										selected = true;
									}
								}
								this.optionValue = valueAttr;
								this.optionSelected = selected;
								subtreeParsed = false;
							}
							else if ("title".equals(tag)) {
								// The title, style and script flags redirect or drop text in
								// emitText until the matching close branch clears them.
								this.inTitle = true;
								subtreeParsed = false;
							}
							else if ("style".equals(tag)) {
								this.inStyle = true;
								subtreeParsed = false;
							}
							else if ("script".equals(tag)) {
								this.inScript = true;
								subtreeParsed = false;
							}
							else if ("hr".equals(tag)) {
								String elemId = null;
								String className = null;

								int attrCount = this.tokenizer.getAttributeCount();
								for (int i = 0; i < attrCount; i++) {
									String attrName = this.tokenizer.getAttributeName(i);
									String attrValue = this.tokenizer.getAttributeValue(i);
									if ("id".equals(attrName)) {
										elemId = attrValue;
									} else if ("class".equals(attrName)) {
										className = attrValue;
									}
								}

								if (elemId != null) {
									CssParser.lookupIdRule("#" + elemId, this.styleRules);
								}
								if (className != null) {
									CssParser.lookupClassRule(className, this.styleRules);
								}

								this.renderer.addSeparator();
								subtreeParsed = false;
							}
							else if ("big".equals(tag)) {
								this.openInline("big");
								subtreeParsed = true;
							}
							else if ("small".equals(tag)) {
								this.openInline("small");
								subtreeParsed = true;
							}
							else if ("em".equals(tag)) {
								this.openInline("em");
								subtreeParsed = true;
							}
							else if ("b".equals(tag) || "strong".equals(tag)) {
								this.openInline("b");
								subtreeParsed = true;
							}
							else if ("i".equals(tag) || "italic".equals(tag) || "em".equals(tag)) {
								this.openInline(tag);
								subtreeParsed = true;
							}
							else if ("u".equals(tag)) {
								this.openInline(tag);
								subtreeParsed = true;
							}
							else if ("p".equals(tag)) {
								this.openBlock("p");
								subtreeParsed = true;
							}
							else if ("div".equals(tag)) {
								this.openBlock("div");
								subtreeParsed = true;
							}
							else if ("span".equals(tag)) {
								this.openInline("span");
								subtreeParsed = true;
							}
							else if ("base".equals(tag)) {
								this.readBase();
								subtreeParsed = false;
							}
							else if ("meta".equals(tag)) {
								this.readMeta();
								subtreeParsed = false;
							}
							else if ("textarea".equals(tag)) {
								this.readTextareaName();
								subtreeParsed = false;
							}
							else if ("ucf".equals(tag)) {
								this.handleFolderButton();
								subtreeParsed = false;
							}
							else if ("h1".equals(tag) || "h2".equals(tag) || "h3".equals(tag) ||
									"h4".equals(tag) || "h5".equals(tag) || "h6".equals(tag)) {
								this.openBlock(tag);
								subtreeParsed = true;
							}
							else if ("link".equals(tag)) {
								this.readLink();
								subtreeParsed = false;
							}
							else if ("li".equals(tag)) {
								// The li content is parsed through the generic path; its close
								// adds a line break and advances the counter.
								this.pendingBullet = true;
								subtreeParsed = false;
							}
							else if ("ul".equals(tag) || "ol".equals(tag)) {
								this.openList(tag);
								subtreeParsed = false;
							}
							else if ("table".equals(tag) || "tr".equals(tag) || "td".equals(tag) ||
									"th".equals(tag)) {
								// Sets the flag that openBlock reads once the table's content has
								// been parsed.
								if ("table".equals(tag)) {
									this.inCenteredTable = true;
								}
								this.openBlock(tag);
								subtreeParsed = true;
							}
							else if ("body".equals(tag)) {
								this.openBlock("body");
								subtreeParsed = true;
							}
							else if ("embed".equals(tag)) {
								this.embedPlugin();
								subtreeParsed = false;
							}
							else if ("del".equals(tag)) {
								this.openInline("del");
								subtreeParsed = true;
							}
							else if ("center".equals(tag)) {
								this.openBlock(tag);
								subtreeParsed = true;
							}
							else {
								subtreeParsed = false;
							}

							// Generic close: closeNode parses the element's content, or steps over
							// it if the element is empty, and then the tag-specific cleanup below
							// runs.
							if (!subtreeParsed) {
								this.closeNode();
								// Inside a script only the script's own close is processed, so the
								// flags of other tags are left unchanged.
								if (!this.inScript || "script".equals(tag)) {
									if ("form".equals(tag)) {
										this.formId = 0;
										this.renderer.closeNode();
									} else if (!"a".equals(tag) && !"font".equals(tag)) {
										if ("select".equals(tag)) {
											// finishPending runs only at the first select close
											// after a select tag reset firstSelect.
											if (this.firstSelect) {
												this.firstSelect = false;
												this.options = null;
												this.renderer.finishPending(this.formId);
											}
										} else if ("option".equals(tag)) {
											if (this.options == null) {
												this.options = new Vector();
											}
											// A missing value falls back to the label text, and
											// then to an empty string.
											if (this.optionValue == null) {
												this.optionValue = this.optionLabel;
												if (this.optionValue == null) {
													this.optionValue = "";
												}
											}
											Object[] entry = { this.optionLabel, StringUtils.toBytes(this.optionValue), new Boolean(this.optionSelected) };
											this.options.addElement(entry);
											this.renderer.addOption(this.formId, StringUtils.toBytes(this.optionLabel),
													StringUtils.toBytes(this.optionValue), null, this.optionSelected);
											this.inOption = false;
											this.optionValue = null;
											this.optionLabel = null;
										} else if ("title".equals(tag)) {
											this.inTitle = false;
										} else if ("style".equals(tag)) {
											this.inStyle = false;
										} else if ("script".equals(tag)) {
											this.inScript = false;
										} else if (!"big".equals(tag) && !"small".equals(tag) && !"b".equals(tag)
												&& !"strong".equals(tag) && !"i".equals(tag) && !"em".equals(tag)
												&& !"u".equals(tag) && !"p".equals(tag) && !"div".equals(tag)
												&& !"span".equals(tag)) {
											if ("textarea".equals(tag)) {
												// The textarea becomes an input field using the name
												// and last text run captured while inTextarea was
												// set.
												this.renderer.addInput(this.formId, this.textareaName, this.textareaValue,
														this.textSize, this.fontStyle, 3, 1024, -1, 2, 1, false);
												this.inTextarea = false;
												this.textareaValue = null;
												this.textareaName = null;
											} else if (!"h1".equals(tag) && !"h2".equals(tag) && !"h3".equals(tag)
													&& !"h4".equals(tag) && !"h5".equals(tag) && !"h6".equals(tag)) {
												if ("li".equals(tag)) {
													// Ordered lists count each finished item; both kinds
													// of list end the item with a line break.
													if (this.inOrderedList) {
														this.listCounter++;
													}
													this.renderer.addObject(WebPage.LINE_BREAK);
												} else if ("ul".equals(tag) || "ol".equals(tag)) {
													this.inList = false;
												}
											}
										}
									}
								}
							}

							// Mode 3 then next steps past this element's end tag, or past the br,
							// which nested calls left as the current token.
							if (!this.finished) {
								this.tokenizer.setMode(3);
								this.tokenizer.next();
							}
							break;
						}
						// End tag of the enclosing element: pending text is flushed and control
						// returns to closeNode's caller, which consumes the tag.
						case 3:
							if (textBuf != null && textBuf.length() > 0) {
								this.emitText(textBuf.toString());
								textBuf.setLength(0);
							}
							blockEnded = true;
							break;
						case 998:
							this.tokenizer.next();
							break;
						default: {
							// Types 4 and 6 without a name are collected as text, type 9 goes to
							// handleSpecial, and type 5 is collected only inside a style element.
							String text = this.tokenizer.getText();
							if (text != null && text.length() > 0 && text != null && text.length() > 0) {
								if (eventType != 4 && (eventType != 6 || this.tokenizer.getName() == null)) {
									if (eventType == 9) {
										this.handleSpecial(text);
									} else if (this.inStyle && eventType == 5) {
										if (textBuf == null) textBuf = new StringBuffer();
										textBuf.append(text);
									}
								} else {
									if (textBuf == null) textBuf = new StringBuffer();
									textBuf.append(text);
								}
							}
							this.tokenizer.next();
							break;
						}
					}
				}
				catch (OutOfMemoryError e2) {
					// After asking the context to free 1 MB (1048576 bytes), the loop continues
					// with the current token.
					if (this.context != null) {
						this.context.ensureMemory(1048576);
					}
				}
			} while (!blockEnded && !this.finished);
		}
		catch (Throwable th) {
			// Rethrows without wrapping so that callers see the original Throwable.
			throw sneakyThrow(th);
		}
	}

	/**
	 * Handles inline elements: presentational attributes and tag defaults apply first, then CSS.
	 * After that it adds a background image, pushes selectors, parses the content, scores anchor
	 * text and restores all six state fields, including bgColor.
	 */
	private void openInline(String tagName) {
		String elemId = null;
		String[] classNames = null;
		String inlineStyle = null;
		boolean isAnchor = "a".equals(tagName);

		int attrCount = this.tokenizer.getAttributeCount();
		int colorAttr = -1;
		int fontSizeAttr = -1;

		for (int i = 0; i < attrCount; i++) {
			String attrName = this.tokenizer.getAttributeName(i);
			String attrValue = this.tokenizer.getAttributeValue(i);

			if ("style".equals(attrName)) {
				inlineStyle = attrValue;
			}
			else if ("class".equals(attrName)) {
				if (StringUtils.isNotEmpty(attrValue)) {
					classNames = (attrValue.indexOf(32) == -1) ?
							new String[] { attrValue } :
							StringUtils.split(attrValue, " ");
				}
			}
			else if ("id".equals(attrName)) {
				elemId = attrValue;
			}
			else if ("color".equals(attrName)) {
				int value = CssParser.parseColor(attrValue);
				if (value != -1) colorAttr = value;
			}
			else if ("size".equals(attrName)) {
				int value = -1;
				try {
					value = Integer.parseInt(attrValue);
				} catch (NumberFormatException e) {
				}
				if (value != -1) {
					// Font sizes 1 to 7 map linearly between the small and large text sizes,
					// values at or below 0 count as 1, and values above 7 are kept as sizes. With
					// small 10 and large 20, size 3 gives 3/7×10+10 = 14.
					if ("font".equals(tagName)) {
						if (value <= 0) value = 1;
						if (value <= 7) {
							value = (int) ((value / 7.0f) * (TextMeasurer.largeTextSize - TextMeasurer.smallTextSize) + TextMeasurer.smallTextSize);
						}
					}
					fontSizeAttr = value;
				}
			}
		}

		int savedAlignment = this.alignment;
		int savedFgColor = this.fgColor;
		int savedTextSize = this.textSize;
		int savedFontStyle = this.fontStyle;
		int savedDecoration = this.decoration;
		int savedBgColor = this.bgColor;

		if ("del".equals(tagName)) {
			this.decoration = 3;
		} else if ("big".equals(tagName)) {
			this.textSize = TextMeasurer.largeTextSize;
		} else if ("small".equals(tagName)) {
			this.textSize = TextMeasurer.smallTextSize;
		} else if ("b".equals(tagName) || "strong".equals(tagName)) {
			this.fontStyle |= 1;
		} else if ("i".equals(tagName)) {
			this.fontStyle |= 2;
		} else if ("em".equals(tagName)) {
			this.fontStyle |= 2;
		}

		if (colorAttr != -1) this.fgColor = colorAttr;
		if (fontSizeAttr != -1) this.textSize = fontSizeAttr;
		// Anchors drop the inherited colour so that only a CSS colour, if any, colours the link.
		if (isAnchor) this.fgColor = -1;

		this.openTag(tagName, classNames, inlineStyle, elemId);

		// A CSS background image becomes an inline image placed before the element's content.
		if (this.attrs[0] != null) {
			String backgroundUrl = this.getBackgroundImage();
			if (StringUtils.isNotEmpty(backgroundUrl)) {
				String absoluteUrl = LinkUtil.resolve(this.baseUrl, backgroundUrl);
				this.renderer.addImage(StringUtils.toBytes(absoluteUrl), null, null);
				if (this.loader != null && AppConfig.getSettings().getImageQuality() != 0 && !this.renderer.isVerified()
						&& !absoluteUrl.toLowerCase().startsWith("ext:")) {
					this.loadResource(absoluteUrl, 1);
				}
			}
		}

		// CSS colour, size, style and decoration override the tag defaults and attributes set
		// above.
		this.applyTextStyle();
		this.resetDwsTextSize();

		if (this.gdnPage && isAnchor && this.fgColor == 16777215) {
			this.fgColor = -1;
		}

		if (this.attrs[1] != null) {
			int bgAttr = this.getAttrColor(1);
			if (bgAttr != -1) {
				this.bgColor = bgAttr;
			}
		}

		// Pushed only after this element's own CSS is resolved, so that its descendants see it as
		// an ancestor.
		this.pushSelectors(tagName, elemId, classNames);
		this.closeNode();

		if (isAnchor) {
			// The link's measured text score competes with earlier links; the current best is
			// handed to the loader and renderer along with the anchor's layout node.
			if (this.pendingBytes != null && this.textBuffer.length() > 0) {
				int score = StringUtils.measure(this.textBuffer.toString());
				if (score <= this.bestScore) {
					this.bestScore = score;
					if (this.loader != null) {
						this.loader.linkTarget = this.pendingBytes;
						this.loader.openNode = this.renderer.currentNode;
						this.renderer.extraBytes = this.pendingBytes;
						this.renderer.anchorNode = this.renderer.currentNode;
					}
				}
				this.textBuffer.setLength(0);
			}

			if (this.pendingBytes != null && "a".equals(tagName)) {
				this.pendingBytes = null;
			}

			// Ends the link run that setTitle started.
			this.renderer.closeLastText();
		}

		this.alignment = savedAlignment;
		this.fgColor = savedFgColor;
		this.textSize = savedTextSize;
		this.fontStyle = savedFontStyle;
		this.decoration = savedDecoration;
		this.bgColor = savedBgColor;

		this.popTags();
	}

	private void notifyRepaint() {
		// No repaint is requested while the loader reports busy; window must be non-null here.
		if ((this.loader == null || !this.loader.isBusy()) && this.window.pageView != null) {
			this.window.pageView.isBusy(); // repaint
		}
	}

	/**
	 * Handles special tokens of three kinds: an ad marker that emits an ad link and starts its
	 * load, an error marker that prints the page's stored error text in at most two lines, and any
	 * content containing "ptitle:" that passes the rest on as a title.
	 */
	private void handleSpecial(String content) {
		String versionValue = null;
		boolean isVersionOne = false;

		// The counter grows with every marker tested here, accepted or not, and markers stop being
		// handled once it reaches Constants.csiMaxAd.
		if (content.startsWith("UCAD[") && StringUtils.isNotEmpty(Constants.csiPrefix) && this.ucadCount++ < Constants.csiMaxAd) {
			if (content.length() >= 7) {
				// Flushes text collected earlier so that the ad appears after it, in document
				// order.
				if (this.textAccum != null && this.textAccum.length() > 0) {
					this.emitText(this.textAccum.toString());
					this.textAccum.setLength(0);
				}

				// For a marker whose bracket content is "v=1;ad=xyz", this yields "v=1;ad=xyz";
				// the parts below give version "1" and ad "xyz", and adSpec becomes "1;xyz".
				String subContent = content.substring(5, content.length() - 1).trim();
				String adValue = null;

				try {
					String[] parts = StringUtils.split(subContent, ";");
					adValue = null;
					for (int j = 0; j < parts.length; j++) {
						// 61 is '='. A part without '=' throws, which stops parsing the remaining
						// parts without error.
						int eqIndex = parts[j].indexOf(61);
						if ("v".equals(parts[j].substring(0, eqIndex).toLowerCase())) {
							versionValue = parts[j].substring(eqIndex + 1, parts[j].length());
						}
						if ("ad".equals(parts[j].substring(0, eqIndex).toLowerCase())) {
							adValue = parts[j].substring(eqIndex + 1, parts[j].length());
						}
					}
					// Only version 1 produces an ad; other versions are dropped quietly.
					if ("1".equals(versionValue)) {
						isVersionOne = true;
					}
				} catch (Exception e) {
				}

				if (isVersionOne) {
					String adSpec = versionValue + ";" + adValue;
					try {
						this.applyAdLinkStyle();
						this.renderer.writeText("ucad://" + adSpec);
						if (this.loader != null) {
							this.loadResource(adSpec, 3);
						}
					} catch (Exception e3) {
					}
				}
			}
		} else if (content.startsWith("UCERRINFO:") && this.renderer != null && this.renderer.pageInfo != null) {
			Object[] errorInfo = this.renderer.pageInfo;
			if (errorInfo[0] != null) {
				String errString = (String) errorInfo[0];
				int truncLength = 18;
				String remaining = null;

				// The line length depends on the page width: 27 for 240, 23 for 320, 22 for 480
				// and 18 otherwise.
				switch (BrowserController.pageWidth) {
					case 240:
						truncLength = 27;
						break;
					case 320:
						truncLength = 23;
						break;
					case 480:
						truncLength = 22;
						break;
					default:
						break;
				}

				int errLen = errString.length();
				if (errLen > truncLength) {
					try {
						this.emitText(errString.substring(0, truncLength));
						this.renderer.addObject(WebPage.LINE_BREAK);
						// With length 27, a 40-character message prints 27 characters, a line
						// break and the remaining 13. A 60-character message prints characters 27
						// to 47 followed by "...", because only 27-6 = 21 characters fit on the
						// second line.
						if (errLen - truncLength <= truncLength - 6) {
							if (errLen - truncLength > 0) {
								remaining = errString.substring(truncLength, errLen);
							}
						} else {
							remaining = errString.substring(truncLength, truncLength + truncLength - 6) + "...";
						}
						this.emitText(remaining);
					} catch (Exception e) {
					}
				} else {
					this.emitText(errString);
				}
			}
		} else if (content != null) {
			// The search ignores case; "x PTitle:News" passes "News" on, and nothing happens when
			// the text ends right after the colon.
			int colonIdx = content.toLowerCase().indexOf("ptitle:");
			if (colonIdx >= 0) {
				colonIdx += 7;
				if (colonIdx < content.length()) {
					String ptitle = content.substring(colonIdx);
					if (this.titleListener != null) {
						this.titleListener.setTitle(ptitle);
					}
				}
			}
		}
	}

	/**
	 * Handles a custom tag that issues a command to titleListener with its type and value.
	 * folder_button values are reduced to their bracketed text and counted, and every second
	 * folder button closes the group.
	 */
	private void handleFolderButton() {
		String folderValue = null;
		String folderType = null;
		int attrCount = this.tokenizer.getAttributeCount();

		for (int i = 0; i < attrCount; i++) {
			String attrName = this.tokenizer.getAttributeName(i);
			String attrValue = this.tokenizer.getAttributeValue(i);
			if ("type".equals(attrName)) {
				folderType = attrValue;
			}
			else if ("value".equals(attrName)) {
				folderValue = attrValue;
			}
		}

		// A show_lp tag is skipped when its value was already recorded as a folder display text.
		boolean alreadyShown = "show_lp".equals(folderType) && this.shownLinks.contains(folderValue);

		if (folderType != null && !alreadyShown) {
			if ("folder_button".equals(folderType)) {
				this.folderCount++;

				// The display text lies between the first "(" and "):". For "Top(Sports):x", the
				// indices are 4 and 9, giving "Sports"; when either mark is missing the text is
				// null.
				int openParenIdx = folderValue.indexOf("(") + 1;
				int closeParenIdx = folderValue.indexOf("):") - 1;
				String displayText;

				if (openParenIdx >= 0 && closeParenIdx < folderValue.length() && openParenIdx < closeParenIdx) {
					displayText = folderValue.substring(openParenIdx, closeParenIdx + 1);
				} else {
					displayText = null;
				}

				this.shownLinks.add(displayText);
				// The first folder of a pair marks the links on the renderer, and each title is
				// kept for notifyFolder.
				if (this.folderCount == 1) {
					this.renderer.markLinks();
					this.folderTitle1 = displayText;
				} else if (this.folderCount == 2) {
					this.folderTitle2 = displayText;
				}
				// The handler receives "recommend" instead of the original folder value.
				folderValue = "recommend";
			}

			this.renderer.setStyle(1, this.textSize);

			if (this.fgColor != -1) {
				this.renderer.setStyle(2, this.fgColor);
			}

			// titleListener must be set, since it is dereferenced without a check.
			this.titleListener.handleCommand(folderType, folderValue);
			this.renderer.saveMarked();
		}

		// After the second folder, both titles are committed, the counters reset and the current
		// node is closed.
		if (this.folderCount == 2) {
			this.notifyFolder(this.folderTitle1);
			this.notifyFolder(this.folderTitle2);
			this.folderCount = 0;
			this.folderTitle1 = null;
			this.folderTitle2 = null;
			this.renderer.closeNode();
		}
	}

	/**
	 * Merges the rule stored under exactly this selector into attrs.
	 */
	private void applySelector(String selector) {
		CssParser.applySelector(selector, this.styleRules, this.attrs);
	}

	private final void readTextareaName() {
		String textareaName = null;
		int attrCount = this.tokenizer.getAttributeCount();

		for (int i = 0; i < attrCount; i++) {
			String attrName = this.tokenizer.getAttributeName(i);
			String attrValue = this.tokenizer.getAttributeValue(i);
			if ("name".equals(attrName)) {
				textareaName = attrValue;
			}
		}

		// From here on, text runs are stored as the textarea value; the field itself is added when
		// the element closes.
		this.inTextarea = true;
		this.textareaName = textareaName;
	}

	private void readMeta() {
		String name = null;
		String httpEquiv = null;
		String content = null;
		int attrCount = this.tokenizer.getAttributeCount();

		for (int i = 0; i < attrCount; i++) {
			String attrName = this.tokenizer.getAttributeName(i);
			if ("http-equiv".equals(attrName)) {
				httpEquiv = this.tokenizer.getAttributeValue(i);
			} else if ("content".equals(attrName)) {
				content = this.tokenizer.getAttributeValue(i);
			} else if ("name".equals(attrName)) {
				name = this.tokenizer.getAttributeValue(i);
			}
		}

		// MobileOptimized sets zoomX = pageWidth / declared width when the page is wider, clamped
		// to [1, max(pageWidth/240, 1)]. With pageWidth 480, "240" gives 2.0 and "160" gives 3.0,
		// clamped to 2.0. Dws pages skip this step.
		if (!this.dwsMode && name != null && content != null) {
			try {
				if ("MobileOptimized".equalsIgnoreCase(name.trim())) {
					// Content that is not numeric throws, and the meta tag is ignored.
					float optimizedWidth = Float.valueOf(content).floatValue();
					int contentWidth = BrowserController.pageWidth;

					if (contentWidth > (int) optimizedWidth && (int) optimizedWidth != 0) {
						this.renderer.zoomX = contentWidth / optimizedWidth;
					}

					this.renderer.zoomX = Math.max(this.renderer.zoomX, 1.0f);
					float maxScale = Math.max(BrowserController.pageWidth / 240.0f, 1.0f);
					this.renderer.zoomX = Math.min(this.renderer.zoomX, maxScale);
				}
			} catch (Exception e) {
			}
		}

		if (StringUtils.isNotEmpty(httpEquiv) && "refresh".equals(httpEquiv.toLowerCase())) {
			if (this.refreshUrls == null) {
				this.refreshUrls = new Vector();
			}

			try {
				String delayStr;
				String targetUrl;

				if (StringUtils.isNotEmpty(content)) {
					int len = content.length();
					int idx1;

					// Skips leading spaces, then reads the delay up to the first ',', ';' or
					// space.
					for (idx1 = 0; idx1 != len && content.charAt(idx1) == ' '; idx1++) {
					}
					for (; idx1 != len && content.charAt(idx1) != ',' &&
							content.charAt(idx1) != ';' && content.charAt(idx1) != ' '; idx1++) {
					}

					if (idx1 == len) {
						delayStr = content.trim();
						targetUrl = null;
					} else {
						delayStr = content.substring(0, idx1).trim();
						idx1++;
						for (; idx1 != len && content.charAt(idx1) == ' '; idx1++) {
						}

						// An optional "url" or "URL" prefix and its '=' are skipped, together with
						// any spaces around them.
						if (content.startsWith("url", idx1) || content.startsWith("URL", idx1)) {
							int eqIdx;
							for (eqIdx = idx1 + 3; eqIdx != len && content.charAt(eqIdx) == ' '; eqIdx++) {
							}
							if (content.charAt(eqIdx) == '=') {
								for (idx1 = eqIdx + 1; idx1 != len && content.charAt(idx1) == ' '; idx1++) {
								}
							}
						}

						int endIdx;
						// A quoted URL ends at the last matching quote. For "5; url='a.html'", the
						// delay is "5" and the URL is "a.html".
						if (idx1 < len && (content.charAt(idx1) == '\"' || content.charAt(idx1) == '\'')) {
							char quoteChar = content.charAt(idx1);
							idx1++;
							endIdx = len;
							// search backwards for the closing quote
							while (endIdx > idx1) {
								endIdx--;
								if (content.charAt(endIdx) == quoteChar) {
									break;
								}
							}
						} else {
							endIdx = len;
						}

						// An empty quoted value, or a quote that is never closed, makes the URL
						// run to the end of the content.
						if (endIdx == idx1) {
							endIdx = len;
						}

						if (idx1 < len) {
							String urlStr = content.substring(idx1, endIdx).trim();
							targetUrl = LinkUtil.resolve(this.loader.url, urlStr);
						} else {
							targetUrl = null;
						}
					}
				} else {
					targetUrl = null;
					delayStr = null;
				}

				// A missing delay becomes "0" and a missing URL becomes the loader's URL, so "0"
				// alone gives "refresh|0;<loader url>"; httpEquiv keeps its original case. A null
				// loader throws, and then no entry is added.
				String entry = StringUtils.join(httpEquiv, "|",
						StringUtils.join(StringUtils.isEmpty(delayStr) ? "0" : delayStr, ";",
								StringUtils.isEmpty(targetUrl) ? this.loader.url : targetUrl));
				this.refreshUrls.addElement(entry);
			} catch (Exception e2) {
			}
		} else if (StringUtils.isNotEmpty(httpEquiv) && "content-type".equals(httpEquiv.toLowerCase()) &&
				content != null && StringUtils.isEmpty(this.tokenizer.encoding)) {
			String[] contentTypeParts = StringUtils.parseContentType(content);
			if (!StringUtils.isEmpty(contentTypeParts[1]) &&
					("gb2312".equals(contentTypeParts[1].toLowerCase()) ||
							"gbk".equals(contentTypeParts[1].toLowerCase()))) {
				this.tokenizer.changeEncoding(this.tokenizer.input, contentTypeParts[1]);
			}
		}
	}

	private void readBase() {
		int attrCount = this.tokenizer.getAttributeCount();
		for (int i = 0; i < attrCount; i++) {
			String attrName = this.tokenizer.getAttributeName(i);
			String attrValue = this.tokenizer.getAttributeValue(i);
			if ("href".equals(attrName)) {
				if (attrValue == null || attrValue.length() == 0) {
					attrValue = "";
				}
				// The last href wins, and an empty href clears any earlier base.
				this.imageBaseUrl = attrValue;
			}
		}
	}

	/**
	 * Loads only links with rel "stylesheet" and either type text/css or media screen, comparing
	 * both values ignoring case. Parsing then blocks until the sheet arrives, so its rules apply
	 * to the elements that follow.
	 */
	private void readLink() {
		String type = null;
		int attrCount = this.tokenizer.getAttributeCount();
		String rel = null;
		String href = null;
		String media = null;

		for (int i = 0; i < attrCount; i++) {
			String attrName = this.tokenizer.getAttributeName(i);
			if ("href".equals(attrName)) {
				href = LinkUtil.resolve(this.baseUrl, this.tokenizer.getAttributeValue(i));
			} else if ("rel".equals(attrName)) {
				rel = this.tokenizer.getAttributeValue(i);
			} else if ("type".equals(attrName)) {
				type = this.tokenizer.getAttributeValue(i);
			} else if ("media".equals(attrName)) {
				media = this.tokenizer.getAttributeValue(i);
			}
		}

		if (StringUtils.isNotEmpty(rel) && StringUtils.isNotEmpty(href)) {
			String relLower = rel.toLowerCase();
			if ("stylesheet".equals(relLower) &&
					((StringUtils.isNotEmpty(type) && "text/css".equals(type.toLowerCase())) ||
							(StringUtils.isNotEmpty(media) && "screen".equals(media.toLowerCase())))) {
				try {
					// the style sheet loader notifies this object once the sheet is parsed
					synchronized (this) {
						if (this.loadResource(href, 2)) {
							// wait() releases this object's monitor, so the synchronized
							// addStyleSheet can run on another thread while parsing is paused.
							wait();
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * In dws mode with a host view, every element's text size is forced to 0 and written to the
	 * renderer.
	 */
	private void resetDwsTextSize() {
		if (this.dwsMode && this.renderer.host != null) {
			ViewDelegate viewDelegate = this.renderer.host;
			int mode = PlaybackMode.DEFAULT;
			this.textSize = 0;
			this.renderer.setStyle(1, this.textSize);
		}
	}

	/**
	 * Updates the inherited fields from attrs: colour, font size, style bits, bold and decoration.
	 * Callers are expected to have run openTag just before.
	 */
	private void applyTextStyle() {
		if (this.attrs[31] != null) {
			int colorValue = this.getAttrColor(31);
			if (colorValue != -1) {
				this.fgColor = colorValue;
			}
		}

		int[] valueType = new int[] { -1 };
		// The font size is computed relative to the current size. Em values, unchanged sizes and
		// percentages (type 42) are used as they are; keyword sizes go through scaleDown and other
		// absolute sizes through applyScaleB.
		float computedSize = CssParser.getFontSize(this.attrs[26], this.textSize, valueType);

		if (computedSize != Float.MIN_VALUE) {
			if (!isEmFont(this.attrs[26]) && (int) computedSize != this.textSize && valueType[0] != 42) {
				if (isKeywordSize(this.attrs[26])) {
					computedSize = this.renderer.scaleDown(computedSize);
				} else {
					computedSize = this.renderer.applyScaleB(computedSize);
				}
			}
			this.textSize = (int) computedSize;
			this.renderer.setStyle(1, this.textSize);
		}

		if (this.attrs[39] != null) {
			int styleValue = CssParser.getFontStyle(this.attrs[39]);
			if (styleValue != -1) {
				// Style 0 clears every bit, including bold from the tags; other values are ORed
				// into the inherited bits.
				if (styleValue == 0) {
					this.fontStyle = 0;
				} else {
					this.fontStyle = styleValue | this.fontStyle;
				}
			}
		}

		// Any weight that getFontWeight recognises sets only the bold bit.
		if (this.attrs[27] != null && this.getFontWeight() != -1) {
			this.fontStyle |= 1;
		}

		if (this.attrs[28] != null) {
			int decorationValue = CssParser.getTextDecoration(this.attrs[28]);
			if (decorationValue != -1) {
				this.decoration = decorationValue;
			}
		}
	}

	/**
	 * Writes anchor styling for an ad link straight to the renderer without changing the inherited
	 * fields. Unlike applyTextStyle, it rescales a changed size without checking the value type.
	 */
	private void applyAdLinkStyle() {
		this.openTag("a", null, null, null);

		if (this.attrs[31] != null) {
			int fgColorValue = this.getAttrColor(31);
			if (fgColorValue != -1) {
				this.renderer.setStyle(2, fgColorValue);
			}
		}

		int[] valueType = new int[] { -1 };
		float computedSize = CssParser.getFontSize(this.attrs[26], this.textSize, valueType);

		if (computedSize != Float.MIN_VALUE) {
			if (!isEmFont(this.attrs[26]) && (int) computedSize != this.textSize) {
				if (isKeywordSize(this.attrs[26])) {
					computedSize = this.renderer.scaleDown(computedSize);
				} else {
					computedSize = this.renderer.applyScaleB(computedSize);
				}
			}
		} else {
			computedSize = this.textSize;
		}

		this.renderer.setStyle(1, (int) computedSize);

		int fontStyleVal = this.fontStyle;
		int adFontStyle = this.attrs[27] != null && this.getFontWeight() != -1 ? fontStyleVal | 1 : fontStyleVal;

		this.renderer.setStyle(29, adFontStyle);
	}

	/**
	 * Pops one level from each stack, guarding against an empty stack, to pair with pushSelectors.
	 */
	private void popTags() {
		if (!this.elementStack.empty()) {
			this.elementStack.pop();
		}
		if (!this.classStack.empty()) {
			this.classStack.pop();
		}
		if (!this.idStack.empty()) {
			this.idStack.pop();
		}
	}

	/**
	 * Builds an embedded plugin. It collects the element's attributes, replaces width and height
	 * with page-based values, writes a layout record holding the source and plugin index, and
	 * hands the plugin and the page's cookie to the plugin layer.
	 */
	private void embedPlugin() {
		Vector names = new Vector();
		Vector values = new Vector();
		String src = "";
		int attrCount = this.tokenizer.getAttributeCount();
		String type = "";

		for (int i = 0; i < attrCount; i++) {
			String attrName = this.tokenizer.getAttributeName(i);
			String attrValue = this.tokenizer.getAttributeValue(i);

			if ("src".equals(attrName)) {
				attrValue = LinkUtil.resolve(this.baseUrl, attrValue);
				src = attrValue;
			} else {
				// Width and height attributes are not forwarded; fixed values based on the view
				// size are appended after the loop.
				if ("width".equals(attrName)) {
					int width = parseLength(attrValue, this.renderer.viewWidth);
					new StringBuilder().append(width);
					continue;
				}
				if ("height".equals(attrName)) {
					int height = parseLength(attrValue, this.renderer.viewHeight);
					new StringBuilder().append(height);
					continue;
				}
				if ("type".equals(attrName)) {
					type = attrValue;
				}
			}

			names.add(attrName);
			values.add(attrValue);
		}

		short pageWidth = this.renderer.viewWidth;
		short pageHeight = this.renderer.viewHeight;
		// The view width is rounded down to an even number, so 321 gives 320; the height is the
		// full view height.
		int width = pageWidth / 2 << 1;
		names.add("width");
		values.add(String.valueOf(width));
		names.add("height");
		values.add(String.valueOf(pageHeight));

		if (StringUtils.isNotEmpty(src)) {
			this.renderer.setStyle(8, 4);
			this.renderer.openBlockNode();

			WebPage page = this.renderer;
			byte[] srcBytes = StringUtils.toBytes(src);
			// Reserves room for the source bytes plus two 2-byte slots; the plugin index goes at
			// counters[0] + source length + 2.
			byte[] embedData = page.appendTag(srcBytes == null ? 0 : srcBytes.length + 2 + 2, page.counters);
			embedData[0] = 28;
			LayoutNode.setSecondField(embedData, width, pageHeight);
			CellInfo.writeBytes(embedData, page.counters[0], srcBytes);

			int autodlIndex = names.indexOf("autodl");
			boolean autoDl;
			// Only autodl="true" registers the plugin with the loader; in that case the plugin is
			// created with the last argument set to false.
			if (autodlIndex != -1 && "true".equals(values.get(autodlIndex))) {
				autoDl = true;
			} else {
				autoDl = false;
			}

			PluginHost plugin = PluginManager.createFlashPlugin(type, names, values, !autoDl);
			int pluginId;
			// When the plugin cannot be created, the record stores index -1.
			if (plugin == null) {
				pluginId = -1;
			} else {
				if (page.pluginList == null) {
					page.pluginList = new ArrayList();
				}

				page.pluginList.add(plugin);
				LinkUtil pageUrl = new LinkUtil(page.url);
				// The page's cookies for its host and path are passed to the plugin as a "COOKIE"
				// event, using an empty string when there are none.
				String cookie = HttpEngine.getInstance().cookieJar().getCookieHeader(pageUrl.host, pageUrl.path);
				plugin.postEvent("COOKIE", cookie == null ? "" : cookie);
				pluginId = page.pluginList.size() - 1;
			}

			short pluginIndex = (short) pluginId;
			if (autoDl) {
				PluginManager.getLoader().addListener(plugin);
			}

			WebPage.writeShort(embedData, page.counters[0] + srcBytes.length + 2, pluginIndex);
			page.addObject(embedData);
			this.renderer.closeNode();
			this.window.pageView.onPlugin(plugin);
		}
	}

	private void clearAttrs() {
		for (int i = 0; i < this.attrs.length; i++) {
			this.attrs[i] = null;
		}
	}

	private String getBackgroundImage() {
		return CssParser.getUrl(this.attrs[0]);
	}

	private int getFontWeight() {
		return CssParser.getFontWeight(this.attrs[27]);
	}

	/**
	 * Prepares body text scaling. When the text is smaller than the normal size, zoomY is chosen
	 * so that text reaches the normal size; zoomY then becomes the scale limit, and the text size
	 * is rescaled and written.
	 */
	private void startBody() {
		// A size of 0 or less, for example from dws mode, is replaced by the normal size.
		if (this.textSize <= 0) {
			this.textSize = TextMeasurer.normalTextSize;
		}

		if (!this.dwsMode && this.textSize < TextMeasurer.normalTextSize) {
			int scaledBodySize = (int) (this.textSize * this.renderer.zoomX);
			this.renderer.zoomY = this.renderer.zoomX;

			// With normal size 14 and size 10, zoomX 1 gives zoomY = 14/10 × 1 = 1.4; zoomX 2
			// scales to 20 and also gives 14/10 = 1.4.
			if (scaledBodySize < TextMeasurer.normalTextSize) {
				this.renderer.zoomY = (float) TextMeasurer.normalTextSize / scaledBodySize * this.renderer.zoomX;
			} else {
				this.renderer.zoomY = (float) TextMeasurer.normalTextSize / this.textSize;
			}
		}

		this.renderer.scaleLimit = this.renderer.zoomY;
		this.textSize = (int) this.renderer.applyScaleB((float) this.textSize);
		this.renderer.setStyle(1, this.textSize);
	}

	private int getWidthAttr() {
		return toPixels(this.attrs[32]);
	}

	/**
	 * Stops the sub-loads and makes every parseBody loop exit after its current event.
	 */
	public final void cancel() {
		if (this.subLoader != null) this.subLoader.cancel();
		this.finished = true;
	}

	/**
	 * Runs the whole parse. It starts the prefetch thread, sets the base URL and dws mode, shows
	 * loading unless a refresh is pending, prepares the page, creates the tokenizer if needed,
	 * parses, and reloads the page when flag bit 7 was clear. titleListener must be set whenever a
	 * loader is present.
	 */
	public final void parse(InputStream inputStream, String baseUrl) {
		try {
			boolean dws = false;
			try {
				this.prefetchThread = new TaskThread(2, this);
				this.prefetchThread.start();

				this.baseUrl = baseUrl;
				WebPage page = this.renderer;
				this.dwsMode = page.url != null ? "ext:dws".equalsIgnoreCase(page.url) : dws;

				if (this.loader != null && !this.titleListener.refreshPending) {
					this.loader.showLoading();
				}

				this.renderer.restartPage();
				this.flagOk = this.renderer.hasFlagBit(7);

				if (!this.flagOk) {
					this.renderer.clearCurrent();
				}

				try {
					if (this.tokenizer == null) {
						this.tokenizer = new HtmlTokenizer();
						String encoding = (this.loader == null) ? null : this.loader.charset;
						this.tokenizer.setInput(inputStream, encoding);
						this.tokenizer.setMode(0);
						// The tokenizer is positioned on its first event before parseBody reads
						// it.
						this.tokenizer.next();
					}
					this.parseBody();

					if (!this.flagOk && this.renderer != null) {
						this.renderer.reloadPage();
					}
				}
				catch (Throwable th) {
					// Only an encoding failure is passed on, as a new exception without a message;
					// every other failure during parsing is dropped.
					if (th instanceof UnsupportedEncodingException) {
						throw new UnsupportedEncodingException();
					}
				}
			}
			finally {
				// closed is set even after a failure, so isFinished reports true once parse
				// returns.
				this.closed = true;
				this.prefetchThread = null;
			}
		}
		catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * All sheets, inline and external, are merged into one shared rule table; the method is
	 * synchronized because external sheets arrive while the parser waits in readLink. Parse
	 * failures are ignored.
	 */
	public final synchronized void addStyleSheet(String cssText, String baseUrl) {
		if (this.styleRules == null) {
			this.styleRules = new Hashtable(60);
		}
		CssParser styleParser = new CssParser();
		styleParser.setRules(this.styleRules);
		styleParser.setBaseUrl(baseUrl);
		try {
			styleParser.parse(cssText);
		} catch (Exception e) {
		}
	}

	/**
	 * Drops references to collaborators, buffers, stacks and rules; renderer and loaders are kept.
	 * The stacks and buffers become null, so this instance must not parse again.
	 */
	public final void release() {
		if (this.tokenizer != null) {
			this.tokenizer.close();
		}
		this.imageBaseUrl = null;
		this.window = null;
		this.context = null;
		this.textareaName = null;
		this.textareaValue = null;
		this.tokenizer = null;
		this.titleListener = null;
		this.options = null;
		this.optionValue = null;
		this.optionLabel = null;
		this.refreshUrls = null;
		this.subLoader = null;
		this.baseUrl = null;

		if (this.textAccum != null) {
			this.textAccum.setLength(0);
		}
		this.textAccum = null;

		if (this.textBuffer != null) {
			this.textBuffer.setLength(0);
		}
		this.textBuffer = null;

		if (this.styleRules != null) {
			this.styleRules.clear();
			this.styleRules = null;
		}

		if (this.idStack != null) {
			this.idStack.removeAllElements();
			this.idStack = null;
		}
		if (this.classStack != null) {
			this.classStack.removeAllElements();
			this.classStack = null;
		}
		if (this.elementStack != null) {
			this.elementStack.removeAllElements();
			this.elementStack = null;
		}
		if (this.attrs != null) {
			this.clearAttrs();
		}
		this.pendingBytes = null;
	}

	/**
	 * Stops the renderer's loaders on every call, ignoring any failure, and then reports whether
	 * parse has completed.
	 */
	public final boolean isFinished() {
		try {
			this.renderer.stopLoaders();
		}
		catch (Throwable th) {
		}
		return this.closed;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any Throwable passes through unwrapped; the
		// return type lets callers write throw sneakyThrow(th).
		throw (T) thrown;
	}
}

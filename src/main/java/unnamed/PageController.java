/*
 * Connects a rendered page's layout tree and form data to user actions. It reads and writes field
 * values held in per-page char tables, where each entry pairs a default value with an optional
 * current value. It also builds request arrays from forms and links, runs the action of the
 * current node, searches the layout tree for nodes, and scrolls the view. Everything works on the
 * WebPage held in window: its charTables, elementLists, dataLists, valueLists, cursor fields and
 * scroll fields. A click flows from executeCurrent through handleLink, buildEntryFor,
 * buildPageEntry and collectFiltered to the host's dispatchRequest. Variable expansion needs
 * buildVariables to fill WebPage.variableStore before expandVariables looks names up.
 */
package unnamed;

import android.text.TextUtils;

import com.uc.plugin.PluginHost;
import com.uc.plugin.PluginLayout;
import com.uc.platform.TextWidthCache;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Every instance method reads page state through window, so a controller is tied to the one page
 * passed to its constructor.
 */
public final class PageController {

	/**
	 * Window (rendering view) that contains this controller.
	 */
	WebPage window = null;

	/**
	 * Listener for callbacks.
	 */
	private ViewDelegate listener = null;

	/**
	 * Creates a controller for the given page.
	 */
	public PageController(WebPage window) {
		this.window = window;
	}

	//
	// --- Frame operations ---
	//

	/**
	 * Toggles the state of ITEM and the flag of the box two places after it in
	 * NODE, then lays NODE out again from that box. With CHECK set the item is
	 * forced into the checked state.
	 */
	private static byte toggleCheck(LayoutNode node, byte[] item, boolean check) {
		// Stays 0 when NODE or ITEM is null or ITEM is not found, and in that case nothing is
		// changed.
		byte result = (byte) 0;
		if ((node != null) && (item != null)) {
			// indexOf compares children of NODE, so ITEM must be a direct child; on -1 nothing is
			// touched.
			int i = node.indexOf(item);
			if (i != -1) {
				// The flag box sits two children after the item; for an item at index 3 the box is
				// child 5, which must be below childCount.
				int j = i + 2;
				if ((j >= 0) && (j < node.childCount)) {
					LayoutNode box = ((LayoutNode) node.children[j]);
					byte[] data = box.data;
					int w = LayoutNode.getBoxWidth(data);
					int h = LayoutNode.getBoxHeight(data);
					// A box with zero width or zero height is cleared before its flag is written.
					if ((w == 0) || (h == 0)) {
						box.clear();
					}
					// With CHECK the item's list value becomes 0 and the box flag becomes 1,
					// whatever they were before.
					if (check) {
						result = (byte) 0;
					} else {
						// Without CHECK the stored value flips: 0 becomes 1, 1 becomes 0, and any
						// other value becomes 0. The new value is returned, and executeCurrent
						// treats 1 as "turned on".
						byte s = (byte) LayoutNode.findAttrIndex(item,
								PageElement.listTag, 0);
						if (s == 0) {
							result = 1;
						} else if (s == 1) {
							result = 0;
						} else {
							result = 0;
						}
					}
					LayoutNode.setAttrValue(item, PageElement.listTag, 0,
							result);
					int old = LayoutNode.findAttrIndex(data,
							WebPage.SLOT_FLAGS, 1);
					// For example an old flag of 0 gives 1 and an old flag of 1 gives 0; with
					// CHECK the result is 1.
					int state = check ? 1 : (1 - old);
					LayoutNode.setAttrValue(data, WebPage.SLOT_FLAGS, 1,
							state);
					// Layout is propagated from the box index so the changed box and what follows
					// it are placed again.
					node.propagateLayout(j);
				}
			}
		}
		return result;
	}

	//
	// --- Static text operations ---
	//

	/**
	 * Joins the texts of all selected options of the given list with ";".
	 */
	public static String joinValues(Vector pool, Vector cache, byte[] tr) {
		// Here POOL serves as the char table and CACHE as the option list; option texts are read
		// with text index 0.
		Vector buf = collectValuesAt(pool, cache, tr, 0, 2);
		int n = buf.size();

		// No selection gives null, not an empty string.
		if (n <= 0) {
			return null;
		} else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < n; i++) {
				sb.append(buf.elementAt(i));
				// The separator goes only between entries, so "a", "b", "c" become "a;b;c" and a
				// single entry gets none.
				if ((n > 1) && (i < (n - 1))) {
					sb.append(";");
				}
			}
			return sb.toString();
		}
	}

	/**
	 * Extracts text/value of the form field TREE in the specified MODE. Lists
	 * are not handled here.
	 */
	public static String getFieldText(Vector cache, byte[] tree, int mode) {
		String result = null;

		getCharsFor(cache, tree, 1);

		// The first byte of an item is its type, which picks how the value is turned into text.
		switch (tree[0]) {
		case 4:
		// For types 4 and 5 the first char of the current value is '1' when the item is on; mode 0
		// yields "check" or "uncheck".
		case 5: {
			char[] d = getCharsFor(cache, tree, 1);
			if (mode == 0) {
				/* Return parameter. */
				result = (d[0] == '1') ? "check" : "uncheck";
				break;
			}
			/* Return text. */
			if (d[0] == '1') {
				result = LayoutNode.readStringAt(tree, WebPage.SLOT_CHECK_TEXT, 0);
			}
			// Mode 6 on a type 4 item runs the result, possibly null, through formatLabel.
			if ((mode == 6) && (tree[0] == 4)) {
				result = StringUtils.formatLabel(result);
			}
			break;
		}
		case 6:
		case 13:
		case 17:
		case 18:
			// Modes 0 and 1 read the default value; other modes read the current value, falling
			// back to the default when none is set.
			if ((mode == 0) || (mode == 1)) {
				char[] s = getCharsFor(cache, tree, 0);
				if (s != null) {
					result = new String(s);
				}
			} else {
				char[] s = getCharsFor(cache, tree, 1);
				result = new String(s);
			}
			break;
		// Types 7 and 26 read the current value in every mode.
		case 7:
		case 26: {
			char[] d = getCharsFor(cache, tree, 1);
			result = new String(d);
			break;
		}
		// Other types, including lists (type 9), give null; lists go through collectValues
		// instead.
		default:
			break;
		}

		return result;
	}

	/**
	 * Searches the names array for the key and returns the associated value.
	 */
	public static String lookupPair(String[] names, String[] values, String key) {
		String result = null;
		// Both arrays must be present and equal in length, otherwise null is returned without
		// searching.
		if ((names != null) && (values != null)
				&& (names.length == values.length)) {
			for (int i = 0, n = names.length; i < n; i++) {
				// KEY must not be null. With duplicate names the first match wins.
				if (key.equals(names[i])) {
					/* Found. */
					result = values[i];
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Collects the texts of the selected options of a list, read in the given
	 * text mode.
	 */
	private static Vector collectValues(Vector pool, Vector cache, byte[] tree,
			int mode) {
		// Option texts are read with text index 1.
		return collectValuesAt(pool, cache, tree, 1, mode);
	}

	/**
	 * Collects the selected options of a list. In mode 0 the option indexes
	 * are returned, otherwise the option texts read with text index INDEX.
	 */
	private static Vector collectValuesAt(Vector pool, Vector cache,
			byte[] tree, int index, int mode) {

		// A list's value holds the selected option numbers as char codes; for example chars 2 and
		// 5 mean the third and sixth options are selected.
		char[] where = getCharsFor(pool, tree, 1);

		int count = where.length;
		Vector works = new Vector();

		// Range slot 0 is the position of the first option in CACHE, and range slot 1 is the
		// number of options.
		int firstIndex = LayoutNode.findAttrIndex(tree, WebPage.SLOT_RANGE, 0);
		int amount = LayoutNode.findAttrIndex(tree, WebPage.SLOT_RANGE, 1);
		// Bit 8 of the control flags (attribute 22) marks a list that allows several selections.
		boolean multiple = StringUtils.testBit((byte) LayoutNode
				.getAttr(tree, 22), 8);

		// Any exception, for example a selection index outside CACHE or an empty value in single
		// mode, ends collection and returns what was gathered so far.
		try {
			// Mode 0 yields option numbers as strings. A multiple list is padded with empty
			// strings up to the option count, so 2 selections out of 5 options give two numbers
			// followed by three "". A single list yields only the first number.
			if (mode == 0) {
				/* Option indexes. */
				if (multiple) {
					for (int i = 0; i < count; i++) {
						works.addElement(Integer.toString((int) where[i]));
					}
					for (int i = 0; i < (amount - count); i++) {
						works.addElement("");
					}
				} else {
					/* Single selection. */
					works.addElement(Integer.toString((int) where[0]));
				}
			} else {
				/* Option texts. */
				StringBuffer b = new StringBuffer();
				for (int i = 0; i < count; i++) {
					/* Add start index to get node number. */
					int j = ((int) where[i]) + firstIndex;
					// The option number is shifted by the first-option position; with options
					// starting at element 12, selection 2 reads element 14.
					if (j != -1) {
						byte[] option = (byte[]) cache.elementAt(j);
						// Only type 10 items count as options; any other item found at the
						// computed position is passed over.
						if (option[0] == 10) {
							LayoutNode.readStringInto(option,
									WebPage.SLOT_TEXT, index, b);
							works.addElement(b.toString());
							b.setLength(0);
						}
					}
				}
			}
		} catch (Exception e) {
			// ignore
		}

		return works;
	}

	//
	// --- Event handlers ---
	//

	/**
	 * Returns the page instance to be used for the given request type.
	 */
	public static WebPage skinForMode(int mode) {
		// Mode 0 maps to page id 1, mode 3 to id 2, and every other mode to id 0.
		int id = (mode == 0) ? 1 : ((mode != 0 && mode != 3) ? 0 : 2);
		return WebPage.create(id);
	}

	/**
	 * Copies name/value pairs of the lists and scripts in TR into the given
	 * vectors; PACKET receives the source item of each pair.
	 */
	private void collectEntries(Vector tr, Vector keys, Vector values,
			Vector packet, int depth) {
		// A null or empty TR adds nothing to any of the vectors.
		if ((tr != null) && (!tr.isEmpty())) {
			// A depth of -1 selects the current page's char table.
			if (depth == -1)
				depth = window.getPageId();

			int n = tr.size();
			for (int i = 0; i < n; i++) {
				byte[] obj = (byte[]) tr.elementAt(i);
				if (obj == null)
					continue;

				LayoutNode.getAttr(obj, 22);
				String name = getStringAt(obj, 0);
				// Only named items count, and only lists (type 9) and type 7 fields.
				if (!StringUtils.isBlank(name)
						&& ((obj[0] == 9) || (obj[0] == 7))) {
					if (obj[0] == 9) {
						/* Add selected options. */
						Vector buf = collectValues(
								(Vector) window.charTables.get(Integer.valueOf(depth)), tr,
								obj, 4);
						int size = buf.size();
						// Several selections are merged into one value, such as "a;b", so each
						// list contributes at most one pair.
						if (size > 1) {
							/* Dump in one parameter. */
							StringBuffer sb = new StringBuffer();
							for (int j = 0; j < size; j++) {
								sb.append(buf.elementAt(j));
								if (j < (size - 1)) {
									sb.append(";");
								}
							}
							buf.removeAllElements();
							buf.addElement(sb.toString());
							size = buf.size();
						}
						// Each added pair also appends the source item to PACKET, keeping PACKET
						// index-aligned with KEYS and VALUES.
						for (int j = 0; j < size; j++) {
							keys.addElement(name);
							values.addElement(buf.elementAt(j));
							packet.addElement(obj);
						}
					} else {
						// Type 7 fields are read with text mode 4, which reads the current value.
						String val = getFieldText((Vector) window.charTables
								.get(Integer.valueOf(depth)), obj, 4);
						if (val != null) {
							keys.addElement(name);
							values.addElement(val);
							packet.addElement(obj);
						}
					}
				}
			}
		}
	}

	/**
	 * Copies the form items of POOL into the given key and value vectors.
	 */
	private void collectByType(Vector pool, byte[] tr, int mode, Vector keys, Vector values, int depth) {
		// Same as collectFiltered with no pairs or caption output.
		collectFiltered(pool, tr, mode, keys, values, null, null, depth);
	}

	/**
	 * Dumps the form items of POOL, filtered by MODE, into the key and value
	 * vectors. If PAIRS and CAPTION are given, the names and values of all
	 * type 7 items are returned in PAIRS and the name of a style-3 item in
	 * CAPTION.
	 */
	private void collectFiltered(Vector pool, byte[] skip, int mode, Vector keys, Vector values,
			String[][] pairs, String[] caption, int depth) {
		if ((pool != null) && (!pool.isEmpty())) {
			if (depth == -1)
				depth = window.getPageId();

			// MODE picks both the filters and the text mode used by getFieldText and
			// collectValues.
			int count = pool.size();
			// Mode 0 keeps only changed fields and names them from slot 21, mode 3 keeps only type
			// 18 items, mode 4 only lists and type 7 fields, and mode 5 only type 26 items.
			boolean keysOnly = (mode == 0);
			boolean keyValues = (mode == 1);
			boolean encoded = (mode == 2);
			boolean save = (mode == 3);
			boolean submitForm = (mode == 4);
			boolean encodeActions = (mode == 5);

			Vector tmp = null;
			Vector pairValues = null;
			// Pairs are gathered only when PAIRS has at least two slots and CAPTION is given.
			boolean keepPairs = (pairs != null) && (pairs.length >= 2) && (caption != null);
			if (keepPairs) {
				tmp = new Vector();
				pairValues = new Vector();
			}

			for (int i = 0; i < count; i++) {
				byte[] padding = (byte[]) pool.elementAt(i);
				if (padding == null)
					continue;

				/* Obtain field control flags. */
				int attr = LayoutNode.getAttr(padding, 22);

				// Every type 7 item is added to the pairs before any of the mode filters below
				// apply.
				if (keepPairs && (padding[0] == 7)) {
					String k = getStringAt(padding, 0);
					// Text mode 1 reads the current value, or the default when no current value is
					// set.
					char[] s = getCharsFor(
							(Vector) window.charTables.get(Integer.valueOf(depth)), padding,
							1);
					if ((k != null) && (s != null)) {
						tmp.add(k);
						pairValues.add(String.valueOf(s));
					}
					// When several style-3 items exist, the last one processed sets the caption.
					int fstyle = LayoutNode.findAttrIndex(padding,
							WebPage.SLOT_STYLE, 2);
					/* Add as caption. */
					if (fstyle == 3) {
						caption[0] = k;
					}
				}

				// In modes 1 and 2, items with bit 1 of their control flags set are skipped, and
				// type 13 and 17 items are skipped unless they are SKIP, the item that was
				// clicked. Other modes apply neither filter.
				if ((!(keyValues || encoded)
						|| !StringUtils.testBit(attr, 1))
						&& (!(keyValues || encoded)
								|| ((padding[0] != 13) && (padding[0] != 17))
								|| (skip == padding))) {
					// Mode 0 reads the name from slot 21; every other mode reads slot 20.
					String name = getStringAt(padding, keysOnly ? 1 : 0);
					if (!StringUtils.isBlank(name)) {
						if (keysOnly) {
							/* Skip values that were not changed. */
							boolean unchanged;
							// In mode 0, fields still equal to their default are skipped. Type 7
							// fields whose style slot 3 is 1 always count as changed, and type 6
							// items are never skipped by this test.
							if (!((padding.length != 0) && (padding[0] == 7)
									&& (LayoutNode.findAttrIndex(padding,
											WebPage.SLOT_STYLE, 3) == 1))) {
								short charsetIndex = (short) LayoutNode
										.getAttr(padding, 24);
								char[][] s = getCharPair(
										(Vector) window.charTables.get(Integer.valueOf(depth)),
										charsetIndex);
								// A field counts as unchanged when it has no current value or its
								// current chars equal the default chars.
								unchanged = (s[1] == null)
										|| StringUtils.sameChars(s[0], s[1]);
							} else {
								unchanged = false;
							}
							if (unchanged && (padding[0] != 6)) {
								continue;
							}
						}
						// Modes 3, 4 and 5 each admit only their own item types; all other modes
						// pass every type through.
						if ((!save || (padding[0] == 18))
								&& (!submitForm || (padding[0] == 9) || (padding[0] == 7))
								&& (!encodeActions || (padding[0] == 26))) {
							/* Append values of lists. */
							if (padding[0] == 9) {
								// A list's entries are read with the same MODE, so mode 0 gives
								// option numbers and other modes give option texts.
								Vector buf = collectValues(
										(Vector) window.charTables.get(Integer.valueOf(depth)),
										pool, padding, mode);
								int size = buf.size();
								// Only mode 4 merges several selections into one ";"-joined value;
								// other modes add one pair per selection.
								if (submitForm && (size > 1)) {
									/* Dump in one string. */
									StringBuffer sb = new StringBuffer();
									for (int j = 0; j < size; j++) {
										sb.append(buf.elementAt(j));
										if (j < (size - 1)) {
											sb.append(";");
										}
									}
									buf.removeAllElements();
									buf.addElement(sb.toString());
									size = buf.size();
								}
								for (int j = 0; j < size; j++) {
									keys.addElement(name);
									values.addElement(buf.elementAt(j));
								}
							} else {
								/* Append form text, value or parameter. */
								String val = getFieldText((Vector) window.charTables
										.get(Integer.valueOf(depth)), padding, mode);
								// A field whose text is null adds no pair.
								if (val != null) {
									keys.addElement(name);
									values.addElement(val);
								}
							}
						}
					}
				}
			}
			// pairs[0] holds the names and pairs[1] the values, in the same order.
			if (keepPairs) {
				/* Return PAIRS parameter. */
				pairs[0] = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++)
					pairs[0][i] = (String) tmp.get(i);
				pairs[1] = new String[pairValues.size()];
				for (int i = 0; i < pairValues.size(); i++)
					pairs[1][i] = (String) pairValues.get(i);
			}
		}
	}

	/**
	 * Walks the children of NODE recursively and forces every type 43 item,
	 * except BOX inside GROUP, into its checked state.
	 */
	private void walkAndToggle(LayoutNode node, LayoutNode group, byte[] box) {
		if (node == null)
			return;

		// Nested nodes are searched recursively, so type 43 items at any depth below NODE are
		// reached.
		for (int i = 0; i < node.childCount; i++) {
			Object obj = node.children[i];
			if (obj == null)
				continue;

			if (obj instanceof LayoutNode) {
				walkAndToggle((LayoutNode) obj, group, box);
			} else {
				byte[] target = (byte[]) obj;
				// An item is exempt only when both the node is GROUP and the item is BOX; a type
				// 43 item in any other node is forced checked.
				if (((node != group) || (target != box))
						&& (target[0] == 43)) {
					toggleCheck(node, target, true);
				}
			}
		}
	}

	/**
	 * Builds the variable table and resolves the variable references in all
	 * KEYS.
	 */
	private void translateAll(String[] keys, Vector pool, byte[] tr, int depth) {
		int size;

		// The table must be built first so that expandVariables with escape 1 finds the values.
		buildVariables(pool, tr, depth);
		size = keys.length;
		for (int i = 0; i < size; i++) {
			// Entries are replaced in place, so the caller's array receives the expanded strings.
			keys[i] = expandVariables(keys[i], 1, 0);
		}
	}

	/**
	 * Finds the next node whose type matches FLAGS, starting at POS in SEED
	 * and moving in direction DIR, descending into child nodes and climbing
	 * up to the parents when a node is exhausted. If BOUNDS isn't null only
	 * nodes inside that rectangle are considered. SKIP is ignored.
	 */
	private byte[] findNode(LayoutNode seed, int pos, long flags, int[] bounds,
			LayoutNode start, LayoutNode skip, LayoutNode[] parent, int[] index,
			int dir, List out) {
		LayoutNode node = seed;

		// Bit 18 of FLAGS is passed to checkRangeList as its crop argument.
		boolean crop = (flags & 0x40000L) != 0L;
		boolean forward = (dir == 1);

		while (true) {
			// Move bounds into the node's coordinate space.
			int[] offset = new int[2];
			// While a node is scanned, BOUNDS is moved into that node's coordinates. From the root
			// the accumulated offset is used, otherwise the cell's box position; with bounds x of
			// 100 and a cell at x 30, the scan uses 70.
			if ((bounds != null) && (node != window.rootPage)) {
				byte[] b = WebPage.getCellBytes(node.parent, node.parent
						.indexOf(node));
				if (start == window.rootPage) {
					WebPage.accumulateOffset(start, node.parent, b, offset);
				} else {
					offset[0] = LayoutNode.getBoxX(b);
					offset[1] = LayoutNode.getBoxY(b);
				}
				bounds[0] -= offset[0];
				bounds[1] -= offset[1];
			}

			byte[] result = null;
			// The scan runs until POS leaves the range 0 to childCount-1, moving forward when DIR
			// is 1 and backward otherwise.
			while ((pos <= (node.childCount - 1)) && (pos >= 0)) {
				// Children identical to SKIP are passed over. With SKIP null, as findFrom passes
				// it, null children are passed over.
				if ((node.children[pos] != skip)
						&& ((bounds == null) || window.checkRangeList(
								node, pos, bounds[0], bounds[1],
								bounds[2], bounds[3], 1, crop, out))) {
					// Check if control matches criteria.
					byte[] data = WebPage.getCellBytes(node, pos);
					// An item matches when the bit whose number equals its type byte is set in
					// FLAGS; a mask with only bit 25 set matches type 25 items only.
					if (((1L << data[0]) & flags) != 0L) {
						parent[0] = node;
						index[0] = pos;
						result = data;
						break;
					}
					// Descend into the child, unless it is a collapsed section.
					if ((node.children[pos] instanceof LayoutNode)
							&& ((data[0] != 25) || ((LayoutNode.findAttrIndex(data,
									WebPage.SLOT_FLAGS, 1) & 1) == 0))) {
						// Children are entered unless they are type 25 with flag bit 0 set. The
						// recursion starts at the near end of the child and passes the child as
						// START, so it does not climb out on its own.
						LayoutNode child = (LayoutNode) node.children[pos];
						result = findNode(child, forward ? 0
								: (child.childCount - 1), flags, bounds,
								child, skip, parent, index, dir, out);
						if (result != null) {
							break;
						}
					}
				}

				if (forward) {
					pos++;
				} else {
					pos--;
				}
			}

			// Restore bounds.
			if ((bounds != null) && (node != window.rootPage)) {
				// The shift is undone so the caller's BOUNDS array is left as it was.
				bounds[0] += offset[0];
				bounds[1] += offset[1];
			}

			if (result == null) {
				/* Continue with the next sibling of the node. */
				if ((node != start) && (node.parent != null)) {
					// When nothing is found, the search climbs to the parent and continues with
					// the next sibling in DIR. START becomes the root, so climbing goes on until
					// the root or a parentless node is reached.
					pos = node.parent.indexOf(node) + (forward ? 1 : -1);
					node = node.parent;
					start = window.rootPage;
					continue;
				}
			}
			return result;
		}
	}

	private static char[] resolveChars(Vector cache, int index) {
		char[][] result = getCharPair(cache, index);
		char[] value;

		// Without a current value a fresh copy of the default is returned, so callers can change
		// it without touching the default.
		if (result[1] == null) {
			value = new char[result[0].length];
			System.arraycopy(result[0], 0, value, 0, result[0].length);
		} else {
			value = result[1];
		}
		return value;
	}

	/**
	 * Builds a page entry holding only the address, target tag and origin.
	 */
	public static Object[] newPageEntry(String absoluteUrl, int type, int origin) {
		return makeEntry(absoluteUrl, null, type, origin, null, null,
				null, null, null);
	}

	/**
	 * Populates a PAGE parameter.
	 */
	private static Object[] makeEntryFull(String absoluteUrl, int httpMethod,
			String contentData, int blocked, String contentType, String referer,
			int targetTag, int origin, String[] keys, String[] values,
			String[] params, String[] files, String hint,
			SegmentUploader segments) {
		// Layout: 0 address, 1 content data, 2 content type, 3 referer, 4 null, 5 keys, 6 values,
		// 7 params, 8 files, 9 ints {target tag, origin, method, blocked}, 10 hint, 11 segments.
		// handleLink reads element 9's first int.
		return new Object[] { absoluteUrl,
		contentData,
		contentType,
		referer,
		null,
		keys,
		values,
		params,
		files,
		new int[] { targetTag, origin, httpMethod, blocked },
		hint,
		segments
		};
	}

	/**
	 * Creates a PAGE parameter with default method and content.
	 */
	private static Object[] makeEntry(String absoluteUrl,
			String referer, int targetTag, int origin, String[] keys,
			String[] values, String[] params, String[] files, String hint) {
		// Uses method 0, blocked -1, and no content data, content type or segments.
		return makeEntryFull(absoluteUrl, 0, null, -1, null, referer,
				targetTag, origin, keys, values, params, files, hint, null);
	}

	/**
	 * Uses the page of the element's current tab as the request's skin.
	 */
	public static Object[] makeRequest(PageElement window, int targetTag, WebPage skin) {
		return makeRequestWith(window, PageElement.tabOf(window.currentTab()),
				targetTag, skin);
	}

	public static Object[] makeRequestFull(PageElement window, WebPage skin,
			int targetTag, int origin, WebPage view, ReportListener listener) {
		// Request layout: 0 page element, 1 skin, 2 ints {target tag, origin}, 3 view, 4 listener.
		return new Object[] { window, skin, new int[] { targetTag, origin },
				view, listener };
	}

	public static Object[] makeRequestWith(PageElement window, WebPage skin,
			int tag, WebPage view) {
		return makeRequestWithExtra(window, skin, tag, view, null);
	}

	public static Object[] makeRequestWithExtra(PageElement window, WebPage skin,
			int targetTag, WebPage view, ReportListener listener) {
		return makeRequestFull(window, skin, targetTag, 0, view, listener);
	}

	public static Object[] makePairArray(String[] keys, String[] values) {
		// Builds an entry that carries only keys and values; the address is null and the tag and
		// origin are 0.
		return makeEntry(null, null, 0, 0, keys, values, null, null,
				null);
	}

	/**
	 * Collects the names and values of the given lists, returned as
	 * { names, values }.
	 */
	private String[][] collectTexts(Vector lists, byte[] tr) {
		String[][] result;
		int n = lists.size();
		Vector keys = new Vector();
		Vector values = new Vector();
		// Mode 0 collects only changed fields, named from slot 21, across every list given.
		for (int i = 0; i < n; i++) {
			collectByType((Vector) lists.elementAt(i), tr, 0, keys, values,
					window.getPageId());
		}
		String[] keyArray = new String[keys.size()];
		String[] valueArray = new String[values.size()];
		keys.copyInto(keyArray);
		values.copyInto(valueArray);
		// Returned as { names, values }; the two arrays have equal length because each pair is
		// added to both vectors together.
		result = new String[][] { keyArray, valueArray };
		return result;
	}

	/**
	 * Executes the script operations of a script node: 101 shows a section,
	 * 102 focuses a node, 104 hides a section.
	 */
	private int runScript(byte[] sequence) {
		// The script block starts with a 2-byte length at script slot 3, followed by records of an
		// id byte, a length byte and a payload.
		int offset = LayoutNode.findAttrIndex(sequence, WebPage.SLOT_SCRIPT, 3);
		int length = StringUtils.readLength(sequence, offset);
		int pos = offset + 2;
		int end = pos + length;
		// Unknown ids are skipped by their length byte, so later records still run.
		while (pos < end) {
			int id = sequence[pos++];
			int len = sequence[pos++];

			switch (id) {
			case 101: {
				int targetId = StringUtils.readLength(sequence, pos);
				// Cursor arrays start at the root and -1, so findFrom begins at the first child
				// and each call resumes after the previous match.
				LayoutNode[] parent = new LayoutNode[] { window.rootPage };
				int[] index = new int[] { -1 };

				int height = -1;
				boolean modified = false;
				byte[] data;
				do {
					// The mask has only bit 25 set, so only type 25 sections are visited, in tree
					// order.
					data = findFrom(window.rootPage, 33554432L, null, parent, index);
					if (data != null) {
						if (LayoutNode.findAttrIndex(data, WebPage.SLOT_FLAGS, 0) == targetId) {
							/* Show the section. */
							LayoutNode.setAttrValue(data, WebPage.SLOT_FLAGS, 1,
									0);
							// Sections after the one shown move down by its height. Sections
							// before it keep their positions.
							height = LayoutNode.getBoxHeight(data);
							modified = true;
						} else if (modified) {
							/* Slide everything after it down. */
							LayoutNode.setFirstField(data,
									LayoutNode.getBoxX(data),
									LayoutNode.getBoxY(data) + height);
						}
					}
				} while (data != null);

				if (modified) {
					// The page height grows by the height of the section just shown.
					window.pageHeight = height + window.pageHeight;
					window.setWidth(window.pageHeight);
				}
				break;
			}

			case 102: {
				int targetId = StringUtils.readLength(sequence, pos);
				LayoutNode[] parent = new LayoutNode[] { window.rootPage };
				int[] index = new int[] { -1 };

				byte[] data;
				do {
					// The mask has only bit 24 set; the first type 24 item whose script slot 0
					// equals the target becomes the current node.
					data = findFrom(window.rootPage, 16777216L, null, parent, index);
					if ((data != null)
							&& (LayoutNode.findAttrIndex(data, WebPage.SLOT_SCRIPT, 0) == targetId)) {
						window.currentNode = parent[0];
						window.currentIndex = index[0];
						break;
					}
				} while (data != null);
				break;
			}

			case 104: {
				int targetId = StringUtils.readLength(sequence, pos);
				LayoutNode[] parent = new LayoutNode[] { window.rootPage };
				int[] index = new int[] { -1 };

				int height = -1;
				boolean modified = false;
				byte[] data;
				do {
					data = findFrom(window.rootPage, 33554432L, null, parent, index);
					if (data != null) {
						if (LayoutNode.findAttrIndex(data, WebPage.SLOT_FLAGS, 0) == targetId) {
							/* Hide the section. */
							LayoutNode.setAttrValue(data, WebPage.SLOT_FLAGS, 1,
									1);
							height = LayoutNode.getBoxHeight(data);
							modified = true;
						} else if (modified) {
							/* Slide everything after it up. */
							LayoutNode.setFirstField(data,
									LayoutNode.getBoxX(data),
									LayoutNode.getBoxY(data) - height);
						}
					}
				} while (data != null);

				if (modified) {
					/* Reduce page height. */
					window.pageHeight -= height;
					window.setWidth(window.pageHeight);
				}
				break;
			}

			default:
				break;
			}

			// The read position always advances by the record's length byte, whatever the id was.
			pos += len;
		}

		/* Bring the current node into view. */
		int[] dimensions = new int[2];
		// window.currentNode must be set and currentIndex must be valid here, since the child at
		// that index is read without a check.
		window.accumulate(window.currentNode, (byte[]) window.currentNode.children[window.currentIndex],
				dimensions);
		// Scrolls to the node's absolute position, placed 4 pixels below the top of the view.
		scrollRelative(dimensions[0], dimensions[1] - 4);

		if (window.host != null) {
			window.clearCurrent();
			window.host.isBusy();
		}
		window.setFlag(1);

		// Returns 2 for every script, whether or not any record matched.
		return 2;
	}

	/**
	 * Resolves variable references like $(name) or $name. With ESC set to 1
	 * the values are looked up in the resource table (unknown names become
	 * empty), otherwise the references are rewritten as $(name).
	 */
	public static String expandVariables(String s,
			int esc, int start) {
		while (!StringUtils.isBlank(s)) {
			// The loop ends when the string is blank or no '$' remains at or after START.
			int dp = s.indexOf('$', start); // dollar pos.
			if (dp == -1) {
				break;
			}
			int[] parpos = new int[1];
			Hashtable src = WebPage.variableStore;
			int length = s.length();
			// Scanning after '$': '(' moves the name start, ')' ends the name and is consumed, and
			// another '$' or a non-name char ends it without being consumed. For "a$(x)b" the name
			// is "x" and the text from "$" through ")" is replaced.
			int nameStart = dp + 1;
			int j = nameStart;
			int end = nameStart;
			int next;
			while (true) {
				if (j >= length) {
					next = length;
					break;
				}
				char c = s.charAt(j);
				if (c == ')') {
					next = end + 1;
					break;
				}
				if (c == '(') {
					nameStart++;
				} else if (c == '$') {
					// An empty name followed by '$' shifts the next search one char further. So
					// "$$" with escape 1 becomes "$", and that remaining '$' is not scanned again.
					if (nameStart == end) {
						parpos[0]++;
					}
					next = end;
					break;
				} else if (!StringUtils.isNameChar(c)) {
					next = end;
					break;
				}
				end++;
				j++;
			}
			String name = s.substring(nameStart, end);
			String value;
			if (esc == 1) {
				// Everything from the first colon on is dropped before the lookup.
				int colon = name.indexOf(':');
				if (colon != -1) {
					name = name.substring(0, colon);
				}
				if (src.get(name) != null) {
					value = (String) src.get(name);
				} else {
					value = "";
				}
			} else {
				// With any other escape, "$x" is rewritten as "$(x)".
				value = StringUtils.concatParts("$(", name, ")");
			}
			// The next search starts right after the inserted value, so a '$' inside a value is
			// not expanded in this pass; expandLine runs more passes for that.
			parpos[0] += value.length() + dp;
			// When the reference spans the whole string, the value replaces it directly.
			if ((dp == 0) && (next == length)) {
				/* Complete replacement, special case. */
				s = value;
			} else {
				s = StringUtils.concatParts(s.substring(0, dp), value,
						s.substring(next)).toString();
			}
			start = parpos[0];
		}
		return s;
	}

	/**
	 * Like findNode(), but only navigable nodes are matched or descended into.
	 */
	private byte[] findNodeChecked(LayoutNode seed, int pos, long flags,
			int[] bounds, LayoutNode start, LayoutNode skip,
			LayoutNode[] parent, int[] index, int dir, List out) {
		LayoutNode node = seed;

		boolean crop = (flags & 0x40000L) != 0L;
		boolean forward = (dir == 1);

		while (true) {
			// Move bounds into the node's coordinate space.
			int[] offset = new int[2];
			if ((bounds != null) && (node != window.rootPage)) {
				byte[] b = WebPage.getCellBytes(node.parent, node.parent
						.indexOf(node));
				if (start == window.rootPage) {
					WebPage.accumulateOffset(start, node.parent, b, offset);
				} else {
					offset[0] = LayoutNode.getBoxX(b);
					offset[1] = LayoutNode.getBoxY(b);
				}
				bounds[0] -= offset[0];
				bounds[1] -= offset[1];
			}

			byte[] result = null;
			while ((pos <= (node.childCount - 1)) && (pos >= 0)) {
				if ((node.children[pos] != skip)
						&& ((bounds == null) || window.checkRangeList(
								node, pos, bounds[0], bounds[1],
								bounds[2], bounds[3], 1, crop, out))) {
					// Check if control matches criteria.
					byte[] data = WebPage.getCellBytes(node, pos);
					// Unlike findNode, a match must also pass WebPage.isValid.
					if ((((1L << data[0]) & flags) != 0L)
							&& (WebPage.isValid(data))) {
						parent[0] = node;
						index[0] = pos;
						result = data;
						break;
					}
					// Descend into the child, unless it is a collapsed section.
					if ((node.children[pos] instanceof LayoutNode)
							&& ((data[0] != 25) || ((LayoutNode.findAttrIndex(data,
									WebPage.SLOT_FLAGS, 1) & 1) == 0))
							&& (WebPage.isValid(data))) {
						// Only valid child nodes are entered.
						LayoutNode child = (LayoutNode) node.children[pos];
						result = findNodeChecked(child,
								forward ? 0 : (child.childCount - 1),
								flags, bounds, child, skip, parent,
								index, dir, out);
						if ((result != null)
								&& (WebPage.isValid(result))) {
							break;
						}
					}
				}

				if (forward) {
					pos++;
				} else {
					pos--;
				}
			}

			// Restore bounds.
			if ((bounds != null) && (node != window.rootPage)) {
				bounds[0] += offset[0];
				bounds[1] += offset[1];
			}

			// An invalid result is treated like no result, so the search keeps climbing to later
			// siblings.
			if ((result == null) || !WebPage.isValid(result)) {
				/* Continue with the next sibling of the node. */
				if ((node != start) && (node.parent != null)) {
					pos = node.parent.indexOf(node) + (forward ? 1 : -1);
					node = node.parent;
					start = window.rootPage;
					continue;
				}
				// At the top of the search a null is returned rather than an invalid node.
				result = null;
			}
			return result;
		}
	}

	public static char[] getCharsFor(Vector cache,
			byte[] tree, int mode) {
		char[] chars;
		// Attribute 24 holds the item's index in the char table.
		char[][] pair = getCharPair(cache, (short) LayoutNode.getAttr(tree,
				24));
		// Mode 1 returns the current value, or the default when no current value is set; any other
		// mode returns the default.
		chars = (mode == 1) ? ((pair[1] == null) ? pair[0] : pair[1])
				: pair[0];
		return chars;
	}

	private static char[][] getCharPair(Vector cache, int charsIndex) {
		// Each entry is a pair: [0] the default value, and [1] the current value, or null when it
		// equals the default (see setCharsIn).
		return (char[][]) cache.elementAt(charsIndex);
	}

	private int clickPlugin(byte[] widget) {
		int ran = 0;
		try {
			// The plugin id comes from plugin slot 1.
			int id = LayoutNode.findAttrIndex(widget, WebPage.ATTR_PLUGIN, 1);
			/* Trigger press on layout. */
			PluginHost loadedPlugin = window.getPlugin(id);
			if (loadedPlugin != null) {
				PluginLayout layout = loadedPlugin.getLayout();
				if (layout != null) {
					layout.requestFocus();
					// Returns 2 only when the plugin and its layout both exist; otherwise, or on
					// any exception, it returns 0.
					window.getPlugin(id).postEvent("PRESS",
							null);
					ran = 2;
				}
			}
		} catch (Exception e) {
		}
		return ran;
	}

	/**
	 * Fills the resource table with the values of the given list and of all
	 * other lists of the page.
	 */
	private void buildVariables(Vector addList, byte[] appendTr, int index) {
		// INDEX is the page id used as the key into elementLists and charTables.
		Vector total = (Vector) window.elementLists.get(index);
		Vector keys = new Vector();
		Vector values = new Vector();
		Vector packet = new Vector();
		int size = total.size();

		/* Extract variables of the given list first. */
		collectByType(addList, appendTr, 5, keys, values, index);
		// Type 26 items of ADDLIST are collected first; a null ADDLIST adds none. PACKET is padded
		// with nulls for those pairs so that later entries line up with their keys.
		packet.setSize(keys.size());
		for (int i = 0; i < size; i++) {
			Vector pool = (Vector) total.elementAt(i);
			// The other lists contribute their lists and type 7 fields through collectEntries.
			if (addList != pool) {
				collectEntries(pool, keys, values, packet, index);
			}
		}

		/* Store key-value pairs in translation map. */
		int count = keys.size();
		for (int k = 0; k < count; k++) {
			byte[] tr;
			if (k < packet.size()) {
				tr = (byte[]) packet.elementAt(k);
			} else {
				tr = null;
			}
			String key = (String) keys.elementAt(k);
			String txt = (String) values.elementAt(k);
			// Values from type 7 fields are stored literally; all other values are expanded once
			// before storing.
			if ((tr == null) || (tr[0] != 7)) {
				txt = expandVariables(txt, 1, 0);
			}
			// A repeated name overwrites the earlier value. The table is never cleared here, so
			// entries from earlier calls remain.
			WebPage.variableStore.put(key, txt);
		}
		keys.removeAllElements();
		values.removeAllElements();
	}

	public static String getStringAt(byte[] tree, int seedFlag) {
		String arg = null;
		// seedFlag 0 reads the string slot held in attribute 20, and any other value reads
		// attribute 21; a slot of -1 gives null.
		short s = (short) LayoutNode.getAttr(tree, (seedFlag == 0 ? 20
				: 21));
		arg = (s == -1) ? null : LayoutNode.readString(tree, s);
		return arg;
	}

	/**
	 * Turns on the targeted radio item and turns off all other items of the
	 * same group.
	 */
	private int toggleChild(byte[] item, int index) {
		int ran;
		/* INVISIBLE switched? No response. */
		if (StringUtils.testBit(LayoutNode.getAttr(item, 22), 1)) {
			// Bit 1 of the control flags disables the item, and 0 is returned without any change.
			ran = 0;
		} else {
			short charsIndex = (short) LayoutNode.getAttr(item, 24);
			char[] body = resolveChars((Vector) window.charTables.get(Integer.valueOf(index)),
					charsIndex);
			// An item that is already on returns 0, so pressing a selected radio item does
			// nothing.
			if (body[0] == '1') {
				/* Already selected. No response. */
				ran = 0;
			} else {
				// The first char is not '1' at this point, so it always becomes '1'.
				body[0] = (body[0] == '1') ? '0' : '1';

				// setCharsAt stores this as the current value, or clears the current value when it
				// equals the default.
				setCharsAt(charsIndex, body, index);

				String link = getStringAt(item, 0);
				Vector buf = getItems(item, index);
				int size = buf.size();
				// The group is the form list that holds the item; element 0 is the rule block, so
				// the loop starts at 1.
				for (int j = 1; j < size; j++) {
					byte[] tr = (byte[]) buf.elementAt(j);
					/* Turn off the other items with the same name. */
					if ((tr[0] == 5)
							&& (tr != item)
							&& (link.equals(getStringAt(tr, 0)))) {
						// Other type 5 items in the same list with the same name get '0' as their
						// current value.
						setCharsAt(
								(short) LayoutNode.getAttr(tr, 24),
								new char[] { '0' }, index);
					}
				}
				// The link is followed only when the item's link flag is set; the result is
				// ignored and 2 is returned.
				tryHandle(item);
				ran = 2;
			}
		}
		return ran;
	}

	/**
	 * Passes the options of a list, with their selection state, to the
	 * listener.
	 */
	private int buildRadioItems(byte[] item, int index) {
		int ran;
		/* INVISIBLE switched? No response. */
		if (StringUtils.testBit(LayoutNode.getAttr(item, 22), 1)) {
			ran = 0;
		} else {
			byte sub, f;
			int sz, s1;
			StringBuffer b;
			Vector buf = getItems(item, index);

			// The current value holds the selected option numbers as char codes.
			char[] body = getCharsFor((Vector) window.charTables.get(Integer.valueOf(index)),
					item, 1);

			f = (byte) LayoutNode.getAttr(item, 22);
			// Options are taken from the form list, starting at range slot 0, for the count in
			// range slot 1.
			s1 = LayoutNode.findAttrIndex(item, WebPage.SLOT_RANGE, 0);
			sz = LayoutNode.findAttrIndex(item, WebPage.SLOT_RANGE, 1);

			// Bit 8 of the control flags marks a list that allows several selections.
			boolean select = StringUtils.testBit(f, 8);

			b = new StringBuffer();
			Vector data = new Vector((sz));
			// Each option of type 10 becomes {label from text 0, value from text 2, int[]{1 when
			// selected, else 0}}.
			for (int i = 0; i < sz; i++) {
				byte[] crop = (byte[]) buf.elementAt(s1 + i);
				if (crop[0] == 10) {
					if (select) {
						/* Compare with selected items. */
						sub = (byte) 0;
						for (int j = 0; j < body.length; j++) {
							// With several selections allowed, option i is selected when any char
							// code equals i, so chars 1 and 3 mark the second and fourth options.
							// A single list compares i only with the first char.
							if (body[j] == i) {
								sub = (byte) 1;
								break;
							}
						}
					} else {
						/* Single selection, compare with first item. */
						sub = (i == body[0]) ? ((byte) 1) : ((byte) 0);
					}

					LayoutNode.readStringInto(crop, WebPage.SLOT_TEXT, 0, b);
					String key = b.toString();
					b.setLength(0);
					LayoutNode.readStringInto(crop, WebPage.SLOT_TEXT, 2, b);
					String value = b.toString();
					b.setLength(0);
					int[] selected = { (int) sub };

					data.addElement(new Object[] { key, value, selected });
				}
			}
			if (this.listener != null) {
				this.listener.handleList(data, select);
			}

			// Returns 3 even when no listener is set.
			ran = 3;
		}
		return ran;
	}

	/**
	 * Executes action associated with current form element.
	 */
	public final int executeCurrent(boolean local) {
		LayoutNode parent = window.currentNode;
		int index = window.currentIndex;
		int ran = 0;

		// Returns 0 when there is no current node, the index is out of range, or the node is not
		// visible.
		if ((parent == null) || (index < 0) || (index >= parent.childCount)
				|| (!window.isRangeVisible(parent, index))) {
			return 0;
		}

		if ((parent != null) && (index != -1)) {
			byte[] node = null;
			// A child may be raw item bytes or a nested node; for a nested node its own data is
			// used.
			if (parent.children[index] instanceof byte[]) {
				node = (byte[]) parent.children[index];
			} else {
				node = ((LayoutNode) parent.children[index]).data;
			}

			// The type byte of the current item selects the action.
			switch (node[0]) {
			case 4: {
				// Type 4: returns 1 even when disabled; otherwise flips the first char, stores it,
				// and follows the link when flagged.
				int pageId = parent.pageId;
				/* INVISIBLE switched? No response. */
				if (StringUtils.testBit(LayoutNode.getAttr(node, 22), 1)) {
					ran = 1;
					break;
				}
				short charsIndex = (short) LayoutNode
						.getAttr(node, 24);
				char[] body = resolveChars((Vector) window.charTables.get(Integer.valueOf(pageId)),
						charsIndex);
				/* Toggle value. */
				body[0] = (body[0] == '1') ? '0' : '1';
				setCharsAt(charsIndex, body, pageId);
				tryHandle(node);
				ran = 1;
			}
				break;

			case 5:
				ran = toggleChild(node, parent.pageId);
				break;

			case 6:
				if (!StringUtils.testBit(
						LayoutNode.getAttr(node, 22), 1) && !tryHandle(node)) {
					// Type 6: when the item is enabled and not handled as a link, {count, field
					// index, extension string, bit 8 of args slot 0} goes to handleObject and 3 is
					// returned; otherwise 0 is returned.
					int selectCount = LayoutNode
							.findAttrIndex(node, WebPage.SLOT_ARGS, 1);
					int fieldIndex = LayoutNode
							.findAttrIndex(node, WebPage.SLOT_ARGS, 3);
					String ext = LayoutNode.readStringAt(node,
							WebPage.SLOT_ARGS, 4);
					// url contains facebook.com
					if (window != null) {
						String url = window.url;
						// When the page address contains a particular domain, the extension string
						// is replaced with a fixed list of image types.
						if (!TextUtils.isEmpty(url)
								&& url.contains("facebook.com")) {
							ext = "jpg,png,gif,tiff,jpeg";
						}
					}
					boolean upload = StringUtils.testBit(
							LayoutNode.findAttrIndex(
									node, WebPage.SLOT_ARGS, 0),
							8);
					if (this.listener != null) {
						Object[] data = { selectCount, fieldIndex, ext,
								upload };
						this.listener.handleObject(data);
					}
					ran = 3;
					break;
				}
				ran = 0;
				break;

			case 7: {
				int pageId = parent.pageId;
				if (!StringUtils.testBit(
						LayoutNode.getAttr(node, 22), 1) && !tryHandle(node)) {
					BrowserController host = BrowserController.getInstance();
					int fstyle = LayoutNode.findAttrIndex(node,
							WebPage.SLOT_STYLE, 2);
					int style = LayoutNode.findAttrIndex(node,
							WebPage.SLOT_STYLE, 0);
					String label = getStringFor(node, pageId);
					int maxc = style;
					// Type 7: the maximum length comes from style slot 0, and a value of 0 or less
					// means 100. The label is cut to that length.
					if (maxc <= 0) {
						maxc = 100;
					}

					/* Crop text. */
					if (label.length() > maxc) {
						label = label.substring(0, maxc);
					}

					int style2 = 0;
					// fstyle 2 gives 2, 3 gives 65536 and 4 gives 3; other values give 0. Bit 16
					// of the control flags then adds 0x20000.
					switch (fstyle) {
					case 2:
						style2 = 2;
						break;
					case 3:
						style2 = 65536;
						break;
					case 4:
						style2 = 3;
						break;
					default:
						break;
					}

					if (StringUtils
							.testBit(LayoutNode.getAttr(node, 22), 16)) {
						style2 |= 0x20000;
					}

					// The length passed on is also capped by the host's windowId value.
					int maxc2 = Math.min(maxc, host.windowId);

					ThemeResourceManager.getInstance();
					// Theme colors get a full alpha byte so they are opaque.
					int colorNormalText = 0xff000000
							| ThemeResourceManager.getColor(295);
					ThemeResourceManager.getInstance();
					int colorPosition = 0xff000000
							| ThemeResourceManager.getColor(294);
					if (this.listener != null) {
						int fp = LayoutNode.findAttrIndex(
								node, WebPage.SLOT_STYLE, 1);
						int[] xywh = new int[4];
						LayoutNode current = window.currentNode;
						window.accumulate(current, node, xywh);
						int x = xywh[0];
						int y = xywh[1];
						int w = LayoutNode.getBoxWidth(node);
						int h = LayoutNode.getBoxHeight(node);

						/* Scroll the field into view. */
						if (y + h + 4 > window.scrollY + BrowserController.viewHeight) {
							// The field is scrolled into view with a 4-pixel margin. With a view
							// height of 400, scrollY 0, y 390 and h 20, scrollY becomes 14. The
							// top check below then wins when the field is taller than the view.
							window.scrollY = y + h + 4
									- BrowserController.viewHeight;
							window.scrollY = window.scrollY;
						}
						if (y - 4 < window.scrollY) {
							window.scrollY = y - 4;
							window.scrollY = window.scrollY;
						}
						if (window.host != null) {
							window.host.isBusy();
						}
						// the view draws the page at its clip's corner (PageElement.drawContent)
						int left = x - window.scrollX + window.clipX;
						// Page coordinates are turned into view coordinates by removing the scroll
						// offset and adding the clip origin.
						int top = y - window.scrollY + window.clipY;
						// Style slot 1 equal to 1 means a single-line field, so newlines are
						// replaced with spaces.
						String text = (fp == 1) ? label.replaceAll("\n", " ") : label;

						// Attribute 1 gives the font size; -1 falls back to the page's base font
						// size.
						int fontTag = LayoutNode.findAttrValue(node, 1);
						fontTag = fontTag == -1 ? window.baseFontSize : fontTag;
						// The boolean element is true only when style2 has 0x10000 set, which
						// happens only for fstyle 3.
						Object[] data = {
								left,
								top,
								w,
								h,
								(fp == 1) ? 1 : 0, text, String.valueOf(fontTag),
								(style2 != 0) && ((0x10000 & style2) == 65536),
								maxc2, colorNormalText,
								colorPosition };
						this.listener.handleObjects(data);
					}
					// Type 7 returns 0 in every case.
					ran = 0;
					break;
				}
				ran = 0;
			}
				break;

			case 9:
				ran = buildRadioItems(node, parent.pageId);
				break;

			case 13:
			case 14:
			case 17: {
				PageElement w = BrowserController.getInstance().getCurrentWindow();
				int pageId = parent.pageId;
				if (node != null) {
					switch (node[0]) {
					case 13:
					case 17:
						/* INVISIBLE switched? No response. */
						if (!StringUtils.testBit(LayoutNode
								.getAttr(node, 22), 1)) {
							boolean ok = false;
							/* Filter button type. */
							switch (node[0]) {
							case 13: {
								int i = LayoutNode.findAttrIndex(
										node, WebPage.SLOT_KIND, 0);
								// Type 13 submits only when its kind slot is 1 or 3; type 17
								// always submits.
								ok = ((i == 1) || (i == 3));
							}
								break;
							case 17:
								ok = true;
								break;
							default:
								break;
							}
							if (ok) {
								handleLink(node, BrowserController.getInstance(), w,
										pageId);

								if (node != null) {
									Vector items = getItems(node,
											pageId);
									if (items != null && items.size() > 0) {
										Object o = items.elementAt(0);
										if (o != null && (o instanceof byte[]))
											LayoutNode.readStringAt(
													(byte[]) o, WebPage.SLOT_RESULT, 0);
									}
								}
								break;
							}
							// A type 13 item with kind 2 resets the form: applyFlags with seed 0
							// clears every current value in its list.
							boolean reset = (node[0] == 13) ? (LayoutNode
									.findAttrIndex(node, WebPage.SLOT_KIND, 0) == 2)
									: false;
							if (reset) {
								applyFlags(node, 0, pageId);
							}
						}
						break;
					case 14: {
						String var = window.getLinkUrl();
						// When the page's link address, after trimming, starts with
						// "ext:startpage", nothing happens.
						if (var != null && var.contains("ext:startpage")) {
							var = var.trim();
							if (var.startsWith("ext:startpage")) {
								break;
							}
						}

						/* Request as method=GET. */
						performOp(node, (byte) 2);

						// The node is first queued as lazy data (method 2), and the rest runs only
						// when LinkUtil.isNotImgTag accepts the address.
						if (LinkUtil.isNotImgTag(var)) {
							if (var != null && var.contains("ext:back")) {
								window.clearCurrent();
							}

							// For actions not started locally, some command addresses record a
							// usage statistic.
							if (!local && var != null) {
								if (var
										.startsWith("http://command/command=download_by_ucweb?")) {
									StatLogger.recordStat("dl_1");
								} else if (var
										.startsWith("http://command/command=saveto?")) {
									StatLogger.recordStat("dl_2");
								} else if (var.equals(Constants.getInstance().mydiskUrl)) {
									StatLogger.recordStat("SkyDrive_1");
								}
							}

							// For actions not started locally with a page view present, the
							// address goes to the view's or the listener's isAllowed, and
							// handleLink is not called.
							if (!local && w != null
									&& w.pageView != null) {
								if (!window.hasFlagBit(14)
										&& !"ext:lp:lp_help".equals(window.url)) {
									String e = (var != null) ? var.trim()
											.toLowerCase() : var;
									if ((e != null)
											&& e.startsWith("ext:scan_addr_book:")) {
										/* Only trusted hosts may scan the address book. */
										String address = e.substring(19, e.length());
										// 19 is the length of "ext:scan_addr_book:", so the
										// address is the text after that prefix.
										String[] urlinfo = LinkUtil
												.splitUrl(address);
										// A blank address, or one whose host matches none of three
										// listed domains or their subdomains, ends the action with
										// nothing done.
										if (StringUtils.isBlank(address)
												|| (!hostMatches(urlinfo[0], "vendor-home.example")
														&& !hostMatches(urlinfo[0], "vendor-site.example")
														&& !hostMatches(urlinfo[0], "vendor-start.example"))) {
											break;
										}
									}
									// On type-two-sub-two pages an address that is not a web
									// address gets a "wap:" prefix.
									String target = (window.isTypeTwoSubTwo()
											&& !StringUtils.isWebUrl(var)
											&& window.url != null) ? "wap:" + var : var;
									w.pageView.isAllowed(target + "press_link:");
									break;
								}
								// Pages with flag bit 14, or the help page, pass the bare address
								// to the listener instead.
								if (var != null) {
									this.listener.isAllowed(var);
								}
								break;
							}

							/* Retrieve associated content and respond. */
							int targetId;
							// Local actions, and actions with no page view, follow the link
							// directly; page -1 maps to the current page.
							if (pageId == -1) {
								targetId = window.getPageId();
							} else {
								targetId = pageId;
							}

							handleLink(node, BrowserController.getInstance(), w, targetId);
						}
						break;
					}
					default:
						break;
					}
				}
				ran = 1;
			}
				break;

			case 24:
				ran = runScript(node);
				break;

			case 28:
				ran = clickPlugin(node);
				break;

			case 43: {
				/* Change slider value. */
				boolean found = toggleCheck(parent, node, false) == 1;

				// On the first window the view is resized to the full width and to the content
				// height less the clip top.
				if (BrowserController.getInstance().getCurrentWindow() == BrowserController.getInstance().windows
						.get(0)) {
					window.setViewSize(BrowserController.viewWidth,
							(BrowserController.contentHeight - window.clipY));
				}

				// Turning the item on forces every other type 43 item on the page into the checked
				// state.
				if (found) {
					walkAndToggle(window.rootPage, parent, node);
				}
				// The page is laid out again, touched, flushed, and auto flush is turned off.
				window.beginPage(false);

				window.touch();
				window.flushPage(true);
				window.setAutoFlush(false);

				// When the item was turned on the current node is selected again, aligned to the
				// top; otherwise the view scrolls back to the origin.
				if (found) {
					window.controller
							.selectNode(window.currentNode, window.currentIndex, 1);
				} else {
					window.scrollX = 0;
					window.scrollY = 0;
				}

				window.clearCurrent();
				if (window.host != null) {
					window.host.isBusy();
				}
				ran = 2;
			}
				break;

			// Any other type is passed to PageElement.runOpcode, whose result is returned.
			default:
				/* Check for common input. */
				ran = PageElement.runOpcode(node, window);
				break;
			}
		}

		return ran;
	}

	/**
	 * Returns whether the host part of ADDRESS is DOMAIN or one of its
	 * subdomains.
	 */
	private static boolean hostMatches(String address, String domain) {
		String host = address;
		int p = host.indexOf("://");
		if (p != -1) {
			host = host.substring(p + 3);
		}
		// The host ends at the first '/', '?' or '#', whichever comes first.
		int end = host.length();
		String stops = "/?#";
		for (int i = 0; i < stops.length(); i++) {
			int q = host.indexOf(stops.charAt(i));
			if ((q != -1) && (q < end)) {
				end = q;
			}
		}
		host = host.substring(0, end);
		// User info is dropped up to the last '@'.
		p = host.lastIndexOf('@');
		if (p != -1) {
			host = host.substring(p + 1);
		}
		p = host.indexOf(':');
		if (p != -1) {
			host = host.substring(0, p);
		}
		// The dot in the suffix test means "xb.example" does not match "b.example", while
		// "a.b.example" does.
		return host.equals(domain) || host.endsWith("." + domain);
	}

	public final int findIndex(byte[] item, byte[] values) {
		// The data list and value list of the current page are index-aligned.
		int index = window.getPageId();
		Vector total = (Vector) window.dataLists.get(Integer
				.valueOf(index));

		int size = total.size();
		Vector list = (Vector) window.valueLists.get(Integer
				.valueOf(index));

		for (int i = 0; i < size; i++) {
			byte[] data = (byte[]) total.elementAt(i);

			// Entries are compared by content, and the first equal entry wins.
			if (StringUtils.sameBytes(item, data)) {
				// VALUES is stored only when the slot is still null, so existing data is kept.
				if (list.elementAt(i) == null) {
					list.setElementAt(values, i);
				}
				return i;
			}
		}

		// Returns -1 without adding anything; addPageBytes does the adding.
		return -1;
	}

	/**
	 * Resolves all variable references in LINE.
	 */
	public final String expandLine(String line, byte[] tr, int index) {
		if (!StringUtils.isBlank(line)) {
			int dp = line.indexOf('$');
			if (dp != -1) {
				// With a null ADDLIST only collectEntries feeds the table, covering lists and type
				// 7 fields.
				buildVariables(null, tr, index);
				// Expansion repeats until no "$" is left, at most once more than the number of
				// variables, so references inside substituted values are expanded as well.
				int passes = WebPage.variableStore.size();
				while ((dp != -1) && (passes-- >= 0)) {
					line = expandVariables(line, 1, 0);
					dp = line.indexOf('$');
				}
			}
		}

		return line;
	}

	/**
	 * Returns the list of form items that contains MARK.
	 */
	public final Vector getItems(byte[] mark, int index) {
		if (index == -1) {
			index = window.getPageId();
		}
		// The list is found by identity; an item in no list gives -1, and getItemsAt then returns
		// null.
		int i = findLastIndex(mark, index);
		return getItemsAt(i, index);
	}

	public final void setBytesAt(int index, byte[] params) {

		if (window.valueLists != null) {
			int t = window.getPageId();
			Vector list = (Vector) window.valueLists.get(t);
			// An index outside the current page's value list is ignored.
			if (list != null && index >= 0 && index < list.size()) {
				list.setElementAt(params, index);
			}
		}
	}

	public final void setCharsAt(int charsIndex, char[] spotValue,
			int index) {

		// Stores SPOTVALUE as the current value (mode 1).
		setCharsIn(charsIndex, spotValue, 1, index);
	}

	public final void setCharsIn(int charsIndex, char[] spotValue,
			int mode, int index) {

		// A negative index is ignored; -1 for INDEX means the current page.
		if (charsIndex >= 0) {
			int id = (index == -1) ? window.getPageId() : index;
			char[][] chars = (char[][]) ((Vector) window.charTables
					.get(id))
					.elementAt(charsIndex);
			char[] oldValue = chars[0];
			// In mode 1 a value equal to the default is stored as null, so getCharsFor falls back
			// to the default and collectFiltered sees the field as unchanged. Any other mode
			// replaces the default and leaves the current value as it is.
			if (mode == 1) {
				/* Current value. */
				if (StringUtils.sameChars(spotValue, oldValue)) {
					/* Same as the default. */
					chars[1] = null;
				} else {
					chars[1] = spotValue;
				}
			} else {
				/* Default value. */
				chars[0] = spotValue;
			}
		}
	}

	public final void refreshValues(SegmentUploader segments, int index) {
		Vector total = (Vector) window.elementLists.get(index);
		for (int j = 0; j < total.size(); j++) {
			Vector pool = (Vector) total.elementAt(j);
			for (int i = 0; i < pool.size(); i++) {
				byte[] tree = (byte[]) pool.elementAt(i);
				// Only type 6 items are refreshed, in every list of the page.
				if ((tree != null) && (tree[0] == 6)) {
					String entry = getStringFor(tree, index);
					short charsIndex = (short) LayoutNode.getAttr(
							tree, 24);
					if (StringUtils.hasText(entry)) {
						// Text that already starts with the splitter preamble is stored as the
						// default unchanged; other text is handed to SEGMENTS, and the string it
						// returns becomes the default.
						if (entry
								.startsWith(Constants.MIMESPLITTER_PREAMBLE_LABEL)) {
							setCharsIn(charsIndex, entry
									.toCharArray(), 0, index);
						} else {
							setCharsIn(charsIndex, segments.enqueueFile(entry)
									.toCharArray(), 0, index);
						}
					} else {
						// Without text the default becomes empty.
						setCharsIn(charsIndex,
								new char[0], 0, index);
					}
				}
			}
		}
	}

	public final void setListener(ViewDelegate l) {
		this.listener = l;
	}

	public final void performOp(byte[] node, byte methodOverride) {
		if (node != null) {
			// Methods 2 and 4 both queue the node as lazy data; any other method does nothing.
			if (2 == methodOverride) {
				this.window.addLazyData(node);
			} else if (4 == methodOverride) {
				this.window.addLazyData(node);
			}
		}
	}

	/**
	 * Scrolls by whole view pages, less one line.
	 */
	public final boolean scrollByPage(int columns, int rows) {
		int lineHeight = TextWidthCache.getSize(window.baseFontSize);
		// A page step is the view size less one text line; with a view height of 480, a line of 20
		// and one row, dy is 460.
		int dy = (window.viewHeight - lineHeight) * rows;
		// The listener may change only the vertical distance.
		int adjusted = this.listener != null ? this.listener.adjustScroll(dy) : dy;
		return scrollInternal((window.viewWidth - lineHeight) * columns, adjusted);
	}

	/**
	 * Makes the node at INDEX of NODE current, scrolling it into view when
	 * needed: 0 and 1 align it with the top, 2 centers it, 3 aligns it with
	 * the bottom.
	 */
	public final boolean selectNode(LayoutNode node, int index, int align) {
		boolean selected;
		if ((node != null) && (index >= 0) && (index < node.childCount)) {
			// Only cells whose type is a marker can be selected; anything else returns false with
			// nothing changed.
			if (!WebPage.isMarkerByte(WebPage.getCellBytes(node, index)[0])) {
				selected = false;
			} else {
				// Scrolling happens when the node is not visible, or for any alignment other than
				// 0; a hidden node with alignment 0 is aligned to the top.
				if (!window.isRangeVisible(node, index) || (align != 0)) {
					Vector cells = window.collectRun(node, index, 1);
					if (cells == null) {
						return false;
					}
					byte[] data = (byte[]) cells.elementAt(0);
					int[] xywh = new int[4];
					window.accumulate(node, data, xywh);
					xywh[3] = LayoutNode.getBoxHeight(data);
					if ((align != 0) && (align != 1)) {
						if (align == 2) {
							// Centering: with y 1000, h 20, a view of 400 and scrollY 0, dy is
							// 1000 + (-380 >> 1) = 810, so the node sits at 190 to 210 in the
							// view.
							scrollInternal(0, xywh[1] + ((xywh[3] - window.viewHeight) >> 1) - window.scrollY);
						} else if (align == 3) {
							// Bottom: the node's lower edge lines up with the bottom of the view.
							scrollInternal(0, xywh[1] + xywh[3] - window.viewHeight - window.scrollY);
						}
					} else {
						scrollInternal(0, xywh[1] - window.scrollY);
					}
				}
				// Both the last and the current cursor are set to the node.
				window.lastNode = node;
				window.currentNode = node;
				window.lastIndex = index;
				window.currentIndex = index;
				selected = true;
			}
		} else {
			selected = false;
		}
		return selected;
	}

	/**
	 * Selects the items of the group of REFITEM: SEED 0 restores all items to
	 * their defaults, SEED 1 restores only the style-3 type 7 items.
	 */
	public final boolean applyFlags(byte[] refItem, int seed, int index) {
		if (index == -1)
			index = window.getPageId();
		Vector items = getItems(refItem, index);
		int n = items.size();
		// The table size bounds the char indices that are used.
		int ncs = ((Vector) window.charTables.get(index))
				.size();
		boolean releaseOther = (seed == 0);
		boolean restoreOthers = (seed == 1);

		/* Skip the 1st element, the rule block. */
		for (int i = 1; i < n; i++) {
			byte[] tr = (byte[]) items.elementAt(i);

			if ((tr != null) && (tr.length > 0)) {
				short charsIndex = (short) LayoutNode.getAttr(
						tr, 24);
				// Items whose char index is outside the table are skipped.
				if ((charsIndex >= 0) && (charsIndex < ncs)) {
					char[][] values = getCharPair((Vector) window.charTables
							.get(Integer.valueOf(index)),
							charsIndex);
					// Seed 0 clears the current value of every item, and seed 1 only of style-3
					// type 7 fields; any other seed changes nothing. Clearing makes the default
					// show again.
					if (releaseOther) {
						values[1] = null;
					} else if (restoreOthers && (tr[0] == 7)
							&& (LayoutNode.findAttrIndex(tr,
									WebPage.SLOT_STYLE, 2) == 3)) {
						values[1] = null;
					}
				}
			}
		}

		return true;
	}

	public final boolean handleLink(byte[] tree, BrowserController host,
			PageElement proc, int index) {
		boolean result = false;

		String[][] captions = new String[2][];
		String[] params = new String[2];
		// The entry is built in mode 0. CAPTIONS receives the type 7 names and values, and
		// PARAMS[1] receives the style-3 caption name.
		Object[] view = buildEntryFor(tree, 0, captions, params, index);

		if (view != null) {
			// The skin comes from the target tag in the entry's int block.
			WebPage proto = skinForMode(((int[]) view[9])[0]);
			// The request carries tag 0 and origin 1.
			Object[] request = makeRequestFull(proc, this.window, 0, 1, proto,
					null);
			// Every "ext:webkit:" in the address is removed before normalizing.
			if (view[0] != null && ((String) view[0]).contains("ext:webkit:")) {
				view[0] = ((String) view[0]).replaceAll("ext:webkit:", "");
			}
			if (view[0] != null) {
				view[0] = StringUtils.normalize((String) view[0]);
			}

			// When LinkUtil.isNotImgTag rejects the address, the host gets byte 102 instead of the
			// request.
			if (!LinkUtil.isNotImgTag((String) view[0])) {
				host.handleByte((byte) 102);
			} else {
				host.dispatchRequest(view, request, captions, params);
			}
			// True whenever an entry was built, even when only byte 102 was sent.
			result = true;
		}

		return result;
	}

	/**
	 * Follows the link of TREE if it has the link flag set.
	 */
	public final boolean tryHandle(byte[] tree) {
		byte[] spec = tree;
		// Bit 2 of the control flags is the link flag; -1 selects the current page.
		if (StringUtils.testBit(LayoutNode.getAttr(spec, 22),
				2)) {
			return handleLink(spec, BrowserController.getInstance(), BrowserController
					.getInstance().getCurrentWindow(), -1);
		} else {
			return false;
		}
	}

	// --- Operations on frames -------------------------------------------------

	public final byte[] findFrom(LayoutNode start, long flags,
			int[] bounds, LayoutNode[] indices, int[] base) {
		// Returns null when the cursor arrays are missing; otherwise it searches forward from the
		// position after base[0].
		return ((indices == null) || (indices[0] == null) || (base == null)) ? null
				: findNode(indices[0], base[0] + 1, flags, bounds, start,
						null, indices, base, 1, new ArrayList());
	}

	public final byte[] findFromOffset(LayoutNode start, long flags,
			int[] bounds, LayoutNode[] indices, int[] base, int dir) {
		if (indices[0] == null)
			return null;

		boolean backwards = (dir == -1);
		// Moving backward from -1 starts at the last child; otherwise the search starts one step
		// from base[0] in DIR, so base -1 moving forward starts at 0.
		int pos = ((base[0] == -1) && backwards) ? (indices[0].childCount - 1)
				: (base[0] + dir);

		return findNodeChecked(indices[0], pos, flags, bounds, start, null,
				indices, base, dir, new ArrayList());
	}

	public final byte[] findFromStart(LayoutNode start, long flags,
			LayoutNode[] indices, int[] base) {
		return findFrom(start, flags, null, indices, base);
	}

	/**
	 * Builds the request for the form ITEMS, whose first element is the rule
	 * block.
	 */
	public final Object[] buildPageEntry(Vector items, byte[] tr, int mode,
			String[][] transforms, String[] translation, int index) {
		Object[] request;

		if (items == null) {
			request = null;
		} else {
			SegmentUploader segments = null;
			// Element 0 of ITEMS is the rule block, whose result slots 0 to 5 hold the address,
			// target, type, blocked flag, method and agent.
			byte[] ruleBlock = (byte[]) items.elementAt(0);
			String agent = null;
			int httpMethod;
			int blocked;
			String type;
			String target;
			String baseUrl;

			// Without a rule block the request has method 0, blocked 0 and no address.
			if (ruleBlock != null) {
				baseUrl = LayoutNode.readStringAt(ruleBlock, WebPage.SLOT_RESULT, 0);
				target = LayoutNode.readStringAt(ruleBlock, WebPage.SLOT_RESULT, 1);
				type = LayoutNode.readStringAt(ruleBlock, WebPage.SLOT_RESULT, 2);
				blocked = LayoutNode.findAttrIndex(ruleBlock,
						WebPage.SLOT_RESULT, 3);
				httpMethod = LayoutNode.findAttrIndex(ruleBlock,
						WebPage.SLOT_RESULT, 4);
				agent = LayoutNode.readStringAt(ruleBlock, WebPage.SLOT_RESULT, 5);
			} else {
				httpMethod = 0;
				blocked = 0;
				type = null;
				target = null;
				baseUrl = null;
			}

			/* Update translation. */
			if ((translation != null) && (translation.length >= 2)) {
				// translation[1] receives the agent; collectFiltered may then set translation[0]
				// to the caption name.
				translation[1] = agent;
			}

			String[] keys = null;
			String[] params = null;
			String[] files = null;

			Vector key = new Vector();
			Vector value = new Vector();

			boolean frame = window.isTypeTwoSubTwo(); // a WML deck: its go sends only its postfields (type 18), $(vars) expanded
			boolean frameInrevalid = window.isTypeTwo();
			boolean doAlert = window.isTopLevel();

			String[] values;
			// Pages that are not of the three special kinds build values only when they are
			// popups; other pages get null keys and values.
			if (!frame && !frameInrevalid && !doAlert) {
				if (window.isPopup()) {
					// A popup form with an address, other than the file-list command, gets a
					// segment uploader.
					if (StringUtils.hasText(baseUrl)
							&& !baseUrl.startsWith("http://command/command=lookfileList")) {
						BrowserController.getInstance();
						segments = new SegmentUploader(window, index);
					}
					Vector alerts = (Vector) window.elementLists
							.get(index);
					/* Put CLIENTACTION for the clicked item. */
					if ((tr != null) && !window.isTypeOneSubTwo()) {
						// The clicked item adds "clientAction" set to its name plus ".click",
						// taking slot 21 first and slot 20 when slot 21 is empty.
						String actionText = getStringAt(tr, 1);
						if (!StringUtils.hasText(actionText)) {
							actionText = getStringAt(tr, 0);
							if (StringUtils.hasText(actionText)) {
								key.addElement("clientAction");
								value.addElement(StringUtils.append(actionText,
										".click"));
							}
						} else {
							key.addElement("clientAction");
							value.addElement(StringUtils.append(actionText,
									".click"));
						}
					}
					// params and files receive the names and changed values from every list on the
					// page.
					String[][] rawTexts = collectTexts(alerts, tr);
					params = rawTexts[0];
					files = rawTexts[1];

					// Form fields are collected in mode 1 only when a rule block exists.
					if (ruleBlock != null) {
						collectFiltered(items, tr, 1, key, value, transforms,
								translation, index);
					}

					keys = new String[key.size()];
					key.copyInto(keys);
					values = new String[value.size()];
					value.copyInto(values);
					key.removeAllElements();
					value.removeAllElements();
				} else {
					segments = null;
					values = null;
				}
			} else {
				// Type-two-sub-two pages send only their type 18 items (mode 3); the other special
				// kinds use mode 2.
				collectFiltered(items, tr, frame ? 3 : 2, key, value, transforms,
						translation, index);

				keys = new String[key.size()];
				key.copyInto(keys);
				values = new String[value.size()];
				value.copyInto(values);
				// a multipart form (enctype 1) sends its files apart, as a popup page's form does
				segments = blocked == 1 ? new SegmentUploader(window, index) : null;
			}
			key.removeAllElements();
			value.removeAllElements();

			// Values are expanded in place against the variable table.
			if (frame || window.isTypeOneSubTwo()) {
				/* Translate variables. */
				translateAll(values, items, tr, index);
			}

			// The target tag is 1 except on top-level and type-two-sub-three pages; MODE becomes
			// the origin and the page address the hint.
			request = makeEntryFull(baseUrl, httpMethod, type, blocked, target,
					null, (!window.isTopLevel() && !window.isTypeTwoSubThree()) ? 1 : 0,
					mode, keys, values, params, files, window.url, segments);
		}

		return request;
	}

	/**
	 * Builds the request for the form or link CONTROLNODE.
	 */
	public final Object[] buildEntryFor(byte[] controlNode, int mode,
			String[][] transforms, String[] translation, int index) {
		Object[] request = null;

		// -1 selects the current page.
		if (index == -1) {
			index = window.getPageId();
		}
		Vector items = getItems(controlNode, index);

		// An item inside a form list builds a form request, a standalone type 14 item builds a
		// link request, and anything else yields null.
		if (items != null) {
			request = buildPageEntry(items, controlNode, mode, transforms,
					translation, index);
		} else if (controlNode[0] == 14) {
			/* A link. */
			String link = LayoutNode.readStringAt(controlNode,
					WebPage.SLOT_LINK, 0);
			String target = LayoutNode.readStringAt(controlNode,
					WebPage.SLOT_LINK, 1);
			String[][] captions = new String[2][];
			int token;
			// Top-level pages use token 0; popups also attach the page's names and changed values;
			// all other pages use token 1.
			if (window.isTopLevel()) {
				token = 0;
			} else if (window.isPopup()) {
				captions = collectTexts((Vector) window.elementLists
						.get(Integer.valueOf(window.getPageId())),
						controlNode);
				token = 0;
			} else {
				token = 1;
			}

			// The link is expanded only on type-two-sub-two and type-one-sub-two pages.
			request = makeEntry((!window.isTypeTwoSubTwo() && !window.isTypeOneSubTwo()) ? link
					: expandLine(link, controlNode, index), target, token, mode,
					null, null, captions[0], captions[1], window.url);
		}

		return request;
	}

	public final int findLastIndex(byte[] item, int index) {

		Vector total = (Vector) window.elementLists.get(index);

		// Lists are searched from the last one back, by identity, and the index of the list is
		// returned, not the item's position.
		for (int i = total.size() - 1; i >= 0; i--) {
			Vector pool = (Vector) total.elementAt(i);
			for (int j = pool.size() - 1; j >= 0; j--) {
				byte[] node = (byte[]) pool.elementAt(j);
				if (node == item) {
					return i;
				}
			}
		}

		return -1;
	}

	public final int addPageBytes(byte[] obj, byte[] values) {
		int i, index;
		index = window.getPageId();

		Vector total = (Vector) window.dataLists.get(index);

		// An entry equal by content is reused; otherwise the bytes and values are appended to both
		// lists, keeping their indexes aligned.
		i = findIndex(obj, values);

		if (i == -1) {
			total.addElement(obj);
			((Vector) window.valueLists.get(index)).addElement(values);
			i = total.size() - 1;
		}

		return i;
	}

	public final void setQueueAt(int index, byte[] byte2) {
		if (window.dataLists != null) {
			Vector total = (Vector) window.dataLists.get(window.getPageId());
			// An index outside the list is ignored.
			if (total != null && index >= 0 && index < total.size()) {
				total.setElementAt(byte2, index);
			}
		}

	}

	public final boolean scrollRelative(int left, int top) {
		// The absolute target position is turned into a distance from the current scroll position.
		return this.scrollInternal(left - window.scrollX, top - window.scrollY);
	}

	/**
	 * Returns the current text of the field TREE.
	 */
	public final String getStringFor(byte[] tree, int index) {
		int id = (index == -1) ? window.getPageId() : index;
		// Text mode 2 reads the current value, or the default when none is set.
		return getFieldText((Vector) window.charTables
				.get(Integer.valueOf(id)), tree, 2);
	}

	/**
	 * Scrolls the view by DX/DY, clamped to the page, and reports whether the
	 * position changed.
	 */
	final boolean scrollInternal(int dx, int dy) {
		int oldX = window.scrollX;
		int oldY = window.scrollY;

		if (dx != 0) {
			window.scrollX += dx;
			// Horizontal scroll is kept within 0 to pageWidth - viewWidth. The lower bound is
			// applied last, so a page of 300 in a view of 400 gives 0.
			int w = (window.pageWidth - (window.viewWidth));
			if (window.scrollX > w) {
				window.scrollX = w;
			}
			if (window.scrollX < 0)
				window.scrollX = 0;
		}

		if (dy != 0) {
			window.scrollY += dy;
			int h = (window.pageHeight - (window.viewHeight));
			if (window.scrollY > h) {
				window.scrollY = h;
			}
			if (window.scrollY < 0)
				window.scrollY = 0;
		}

		// Reports a change when either axis moved.
		boolean flag = (oldX != window.scrollX)
				|| (oldY != window.scrollY);

		// The listener is told the scroll position even when nothing changed.
		if (listener != null) {
			listener.onResize(window.scrollX, window
					.scrollY);
		}
		return flag;
	}

	/**
	 * Returns the list of form items at INDEX of the page TAG.
	 */
	public final Vector getItemsAt(int index, int tag) {

		if (window.elementLists == null) {
			return null;
		}

		int i = (tag == -1) ? window.getPageId() : tag;
		Vector total = (Vector) window.elementLists.get(i);
		// An index outside the page's lists gives null.
		Vector items = (index >= 0 && index < total.size()) ? (Vector) total
				.elementAt(index)
				: null;
		return items;
	}

	/**
	 * Moves the cursor to the next navigable node in direction DIR (1 down,
	 * -1 up), scrolling the page when needed.
	 */
	public final int moveCursor(int dir, int[] layoutFlags) {
		LayoutNode[] cell = new LayoutNode[1];
		int[] pos = new int[1];
		int[] pg = new int[4];
		int start;
		int ran;
		byte[] node;

		// The previous cursor is saved before it moves.
		window.lastNode = window.currentNode;
		window.lastIndex = window.currentIndex;

		// Find a navigable starting point...
		if ((window.currentNode != null) && (window.currentIndex != -1)) {
			cell[0] = window.currentNode;
			pos[0] = window.currentIndex;
			// The current child must be raw bytes here, since it is cast directly.
			node = (byte[]) cell[0].children[pos[0]];
			start = 0;
		} else {
			cell[0] = window.rootPage;
			pos[0] = -1;
			node = findFromOffset(window.rootPage,
					-1157416307855826192L, null, cell, pos, dir);
			start = 1;
		}

		int extraHeight = 0;
		// The margin is the smaller of the item's height and a text line, less 1.
		if (node != null) {
			// Extra space for highlighting the cursor.
			extraHeight = Math.min(LayoutNode.getBoxHeight((byte[]) window.collectRun(cell[0], pos[0], 1)
					.elementAt(0)), TextWidthCache.getSize(window.baseFontSize)) - 1;
		}

		boolean restarted = false;
		// When there is no start item, or it is not inside the view trimmed by the margin, a new
		// start inside the view is searched for.
		if ((node == null)
				|| !window.checkRange(cell[0], pos[0], window.scrollX,
						window.scrollY + ((dir == 1) ? extraHeight : 0),
						window.viewWidth, window.viewHeight - extraHeight)) {
			boolean normalized;
			if (node != null) {
				byte[] data = (byte[]) window.collectRun(cell[0], pos[0], 1)
						.elementAt(0);
				window.accumulate(cell[0], data, pg);
				// An item above the top while moving down, or below the bottom while moving up, is
				// kept as the search start; otherwise the search restarts from the root.
				normalized = ((pg[1] <= window.scrollY) && (dir == 1))
						|| ((dir == -1)
								&& ((pg[1] + pg[3]) >= (window.scrollY + window.viewHeight)));
			} else {
				normalized = false;
			}

			if (!normalized) {
				cell[0] = window.rootPage;
				pos[0] = -1;
			}

			int chrHeight;
			// Matches are skipped until one lies inside the view with a margin of one text line,
			// or none are left.
			do {
				node = findFromOffset(window.rootPage,
						-1157416307855826192L, new int[] {
								window.scrollX, window.scrollY,
								window.viewWidth, window.viewHeight }, cell,
						pos, dir);
				if (node == null) {
					break;
				}
				chrHeight = Math.min(LayoutNode.getBoxHeight((byte[]) window.collectRun(
						cell[0], pos[0], 1).elementAt(0)),
						TextWidthCache.getSize(window.baseFontSize));
			} while (!window.checkRange(cell[0], pos[0],
					window.scrollX,
					window.scrollY + ((dir == 1) ? chrHeight : 0),
					window.viewWidth, window.viewHeight - chrHeight));

			start = 2;
		} else {
			start++;
		}

		// The loop steps at least once off the starting item (start 1 or below), and also skips
		// items that are not markers or have an empty run.
		while ((node != null)
				&& ((start <= 1) || !WebPage.isMarkerByte(node[0])
						|| (window.collectRun(cell[0], pos[0], 1).size() <= 0))) {
			// A nested node is entered, and the search goes on from before its first child.
			if (cell[0].children[pos[0]] instanceof LayoutNode) {
				cell[0] = (LayoutNode) cell[0].children[pos[0]];
				pos[0] = -1;
			}
			node = findFromOffset(window.rootPage,
					-1157416307855826192L, null, cell, pos, dir);
			start++;

			// At the top moving up, or the bottom moving down, with nothing found and flag bit 3
			// set, the view wraps to the other end and the search restarts from the root.
			if ((((window.scrollY == 0) && (dir == -1))
					|| ((window.scrollY + window.viewHeight >= window.pageHeight) && (dir == 1)))
					&& (node == null)
					&& window.hasFlagBit(3)) {
				// Wrap around: scroll to the other end and start again.
				this.scrollInternal(0, (dir == -1)
						? (window.pageHeight - window.viewHeight - window.scrollY)
						: -window.scrollY);
				cell[0] = window.rootPage;
				pos[0] = -1;
				node = findFromOffset(window.rootPage,
						-1157416307855826192L, null, cell, pos, dir);
				restarted = true;
			}
		}

		// After a wrap the found position becomes current and 2 is returned.
		if (restarted) {
			window.currentNode = cell[0];
			window.currentIndex = pos[0];
			ran = 2;
		} else {
			if (node != null) {
				byte[] data = (byte[]) window.collectRun(cell[0],
						pos[0], 1).elementAt(0);
				extraHeight = Math.min(LayoutNode.getBoxHeight(data),
						TextWidthCache.getSize(window.baseFontSize)) - 1;

				// A found item inside the view with a margin simply becomes current.
				if (window.checkRange(cell[0], pos[0],
						window.scrollX,
						window.scrollY + ((dir == -1) ? extraHeight : 0),
						window.viewWidth, window.viewHeight - extraHeight)) {
					// Already in view.
					window.currentNode = cell[0];
					window.currentIndex = pos[0];
				} else {
					window.accumulate(cell[0], data, pg);
					pg[3] = LayoutNode.getBoxHeight(data);
					// An item on the far side is selected, centered when moving up and aligned to
					// the top when moving down; otherwise the page scrolls by a quarter view, 100
					// pixels for a view height of 400.
					if (((dir == -1) && ((pg[1] + pg[3]) >= (window.scrollY + window.viewHeight)))
							|| ((dir == 1) && (pg[1] < window.scrollY))) {
						// Focus item.
						this.selectNode(cell[0], pos[0],
								(dir == -1) ? 2 : 1);
					} else {
						// Scroll page.
						this.scrollInternal(0, (window.viewHeight >> 2) * dir);
					}
				}
				layoutFlags[0] = 0;
			} else if (!this.scrollInternal(0, (window.viewHeight >> 2) * dir)
					&& StringUtils.testBit(layoutFlags[0], 1)
					&& (dir == -1)) {
				/* Leave the page at its top. */
				window.currentNode = null;
				window.currentIndex = -1;

				// When nothing is found, no scroll is possible, flag bit 1 is set and the move is
				// upward, the cursor is cleared and the layout flags are shifted by 6 and have bit
				// 1 set.
				layoutFlags[0] = StringUtils.shiftBits(layoutFlags[0], 6);
				layoutFlags[0] = StringUtils.setBits(layoutFlags[0], 1);

				if (listener != null) {
				}
			} else {
				layoutFlags[0] = 0;
			}
			// Every path that did not wrap returns 1.
			ran = 1;
		}
		return ran;
	}


	/**
	 * Puts the bytes of image INDEX (fetched or from the cache) into the page's image table and
	 * drops its decoded picture, so the next paint decodes the new bytes.
	 */
	public final void setImageData(int index, byte[] data) {
		Vector images = window.valueLists == null ? null : (Vector) window.valueLists.get(window.getPageId());
		// The value list of the current page holds the image bytes; an index outside it is
		// ignored.
		if (images != null && index >= 0 && index < images.size()) {
			images.setElementAt(data, index);
			Vector pictures = window.imageTables == null ? null : (Vector) window.imageTables.get(window.getPageId());
			// Clearing the decoded entry at the same index makes the next paint decode the new
			// bytes.
			if (pictures != null && index < pictures.size()) {
				pictures.setElementAt(null, index);
			}
		}
	}

	/** Puts the bytes of the image whose source address is SOURCE. */
	public final void putImage(byte[] source, byte[] data) {
		Vector sources = window.dataLists == null ? null : (Vector) window.dataLists.get(window.getPageId());
		// Every source entry equal to SOURCE is updated, not only the first.
		for (int i = 0; sources != null && i < sources.size(); i++) {
			if (sources.elementAt(i) instanceof byte[] && java.util.Arrays.equals((byte[]) sources.elementAt(i), source)) {
				setImageData(i, data);
			}
		}
	}
}

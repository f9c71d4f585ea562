package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Parses style sheets and style attributes into property tables for HtmlRenderer. A table maps a
 * property slot (Integer, see SLOTS) to a CssValue. A style sheet's rules are kept by selector
 * ("p", ".c", "#i", "p.c", "a:link"); a descendant selector "A B C" is kept under "A-B-C" and, for
 * matchRules, in a list under DESCENDANTS.
 */
public final class CssParser {
	/** Value types. */
	public static final int STRING = 19, IDENT = 20, HASH = 21, URL = 22, FUNCTION = 23, LENGTH = 34, PERCENT = 42;
	private static final String DESCENDANTS = "\u0000descendants";
	/** Property name -> slot in HtmlRenderer's attribute array. */
	private static final String[] SLOTS = { "background-image", "background-color", "background-repeat",
			"background-attachment", "background-position", "background-position-y", "border-top-width",
			"border-left-width", "border-bottom-width", "border-right-width", "border-top-style", "border-left-style",
			"border-bottom-style", "border-right-style", "border-top-color", "border-left-color", "border-bottom-color",
			"border-right-color", "margin-top", "margin-left", "margin-bottom", "margin-right", "padding-top",
			"padding-left", "padding-bottom", "padding-right", "font-size", "font-weight", "text-decoration",
			"vertical-align", "text-align", "color", "width", "height", "line-height", "border-radius", "visibility",
			"display", "list-style-type", "font-style" };
	private static final String[] SIDES = { "top", "right", "bottom", "left" };
	private static final String[] COLOR_NAMES = { "black", "white", "red", "green", "blue", "yellow", "gray", "grey",
			"silver", "maroon", "purple", "fuchsia", "lime", "olive", "navy", "teal", "aqua", "orange" };
	private static final int[] COLOR_VALUES = { 0x000000, 0xffffff, 0xff0000, 0x008000, 0x0000ff, 0xffff00, 0x808080,
			0x808080, 0xc0c0c0, 0x800000, 0x800080, 0xff00ff, 0x00ff00, 0x808000, 0x000080, 0x008080, 0x00ffff, 0xffa500 };

	private Hashtable rules = new Hashtable();
	private String baseUrl;

	public final void setRules(Hashtable rules) {
		this.rules = rules;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/** Adds the rules of a style sheet; later declarations override earlier ones. */
	public final void parse(String css) {
		css = stripComments(css);
		int pos = 0;
		while (pos < css.length()) {
			int open = css.indexOf('{', pos);
			if (open < 0) {
				return;
			}
			String selectors = css.substring(pos, open).trim();
			if (selectors.startsWith("@")) {
				if (selectors.indexOf(';') >= 0) {
					pos = css.indexOf(';', pos) + 1;
				} else if (selectors.startsWith("@media")) {
					pos = open + 1; // the rules inside apply as they are
				} else {
					pos = skipBlock(css, open);
				}
				continue;
			}
			int close = css.indexOf('}', open);
			if (close < 0) {
				close = css.length();
			}
			Hashtable props = parseDeclarations(css.substring(open + 1, close));
			String[] list = StringUtils.split(selectors.replace('}', ' '), ",");
			for (int i = 0; i < list.length; i++) {
				addRule(list[i], props);
			}
			pos = close + 1;
		}
	}

	/** The properties of a style attribute, as a one-table list. */
	public final Vector parseInline(String style) {
		Vector list = new Vector();
		list.addElement(parseDeclarations(stripComments(style)));
		return list;
	}

	private void addRule(String selector, Hashtable props) {
		String[] parts = StringUtils.split(selector.replace('>', ' ').replace('+', ' ').replace('~', ' ').trim(), " ");
		Vector kept = new Vector();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				kept.addElement(lowerTag(parts[i]));
			}
		}
		if (kept.isEmpty()) {
			return;
		}
		String[] names = new String[kept.size()];
		kept.copyInto(names);
		StringBuffer key = new StringBuffer(names[0]);
		for (int i = 1; i < names.length; i++) {
			key.append('-').append(names[i]);
		}
		Hashtable table = (Hashtable) rules.get(key.toString());
		if (table == null) {
			table = new Hashtable();
			rules.put(key.toString(), table);
			if (names.length > 1) {
				Vector descendants = (Vector) rules.get(DESCENDANTS);
				if (descendants == null) {
					descendants = new Vector();
					rules.put(DESCENDANTS, descendants);
				}
				descendants.addElement(new Object[] { names, table });
			}
		}
		table.putAll(props);
	}

	private Hashtable parseDeclarations(String block) {
		Hashtable props = new Hashtable();
		String[] decls = StringUtils.split(block, ";");
		for (int i = 0; i < decls.length; i++) {
			int colon = decls[i].indexOf(':');
			if (colon > 0) {
				String value = decls[i].substring(colon + 1).trim();
				int important = value.toLowerCase().indexOf("!important");
				if (important >= 0) {
					value = value.substring(0, important).trim();
				}
				setProperty(props, decls[i].substring(0, colon).trim().toLowerCase(), values(value));
			}
		}
		return props;
	}

	/** Puts a property, spreading the shorthands over their slots. */
	private void setProperty(Hashtable props, String name, CssValue[] v) {
		if (v.length == 0) {
			return;
		}
		if (name.equals("margin") || name.equals("padding")) {
			for (int side = 0; side < 4; side++) {
				put(props, name + "-" + SIDES[side], boxValue(v, side));
			}
		} else if (name.equals("border-width") || name.equals("border-style") || name.equals("border-color")) {
			for (int side = 0; side < 4; side++) {
				put(props, "border-" + SIDES[side] + name.substring(6), boxValue(v, side));
			}
		} else if (name.equals("border") || name.startsWith("border-") && name.indexOf('-', 7) < 0 && !name.equals("border-radius")) {
			for (int side = 0; side < 4; side++) {
				if (name.equals("border") || name.equals("border-" + SIDES[side])) {
					for (int i = 0; i < v.length; i++) {
						String part = v[i].type == LENGTH ? "-width" : getColor(v[i]) != -1 ? "-color" : "-style";
						put(props, "border-" + SIDES[side] + part, v[i]);
					}
				}
			}
		} else if (name.equals("background")) {
			for (int i = 0; i < v.length; i++) {
				if (v[i].type == URL) {
					put(props, "background-image", v[i]);
				} else if (getRepeat(v[i]) != -1) {
					put(props, "background-repeat", v[i]);
				} else if (getColor(v[i]) != -1) {
					put(props, "background-color", v[i]);
				} else if (v[i].type != IDENT || !v[i].text.equals("none")) {
					put(props, props.containsKey(Integer.valueOf(4)) ? "background-position-y" : "background-position", v[i]);
				}
			}
		} else if (name.equals("background-position")) {
			put(props, name, v[0]);
			put(props, "background-position-y", v.length > 1 ? v[1] : null);
		} else if (name.equals("font")) {
			for (int i = 0; i < v.length; i++) {
				if (getFontStyle(v[i]) != -1 && v[i].type == IDENT) {
					put(props, "font-style", v[i]);
				} else if (v[i].text.equals("bold") || v[i].text.equals("bolder")) {
					put(props, "font-weight", v[i]);
				} else if (v[i].type == LENGTH || v[i].type == PERCENT || getFontSize(v[i], 0, new int[1]) != Float.MIN_VALUE) {
					int slash = v[i].text.indexOf('/');
					put(props, "font-size", slash < 0 ? v[i] : value(v[i].text.substring(0, slash)));
					if (slash >= 0) {
						put(props, "line-height", value(v[i].text.substring(slash + 1)));
					}
				}
			}
		} else if (name.equals("list-style")) {
			put(props, "list-style-type", v[0]);
		} else {
			put(props, name, v[0]);
		}
	}

	private static CssValue boxValue(CssValue[] v, int side) {
		// top, right, bottom, left with the usual one to three value forms
		int[][] index = { { 0, 0, 0, 0 }, { 0, 1, 0, 1 }, { 0, 1, 2, 1 }, { 0, 1, 2, 3 } };
		return v[index[Math.min(v.length, 4) - 1][side]];
	}

	private static void put(Hashtable props, String name, CssValue v) {
		for (int slot = 0; slot < SLOTS.length; slot++) {
			if (SLOTS[slot].equals(name)) {
				if (v == null) {
					props.remove(Integer.valueOf(slot));
				} else {
					props.put(Integer.valueOf(slot), v);
				}
				return;
			}
		}
	}

	private CssValue[] values(String text) {
		Vector list = new Vector();
		int depth = 0;
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : ' ';
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (depth == 0 && (Character.isWhitespace(c) || c == ',')) {
				if (i > start) {
					list.addElement(value(text.substring(start, i)));
				}
				start = i + 1;
			}
		}
		CssValue[] v = new CssValue[list.size()];
		list.copyInto(v);
		for (int i = 0; i < v.length; i++) {
			if (v[i].type == URL && baseUrl != null) {
				v[i].text = LinkUtil.resolve(baseUrl, v[i].text);
			}
		}
		return v;
	}

	private static CssValue value(String token) {
		String lower = token.toLowerCase();
		if (lower.startsWith("url(")) {
			String url = token.substring(4, token.endsWith(")") ? token.length() - 1 : token.length()).trim();
			return new CssValue(URL, unquote(url));
		} else if (token.startsWith("\"") || token.startsWith("'")) {
			return new CssValue(STRING, unquote(token));
		} else if (token.startsWith("#")) {
			return new CssValue(HASH, lower);
		} else if (lower.indexOf('(') > 0) {
			return new CssValue(FUNCTION, lower);
		} else if (lower.length() > 0 && (Character.isDigit(lower.charAt(0)) || ".-+".indexOf(lower.charAt(0)) >= 0)) {
			return new CssValue(lower.endsWith("%") ? PERCENT : LENGTH, lower);
		}
		return new CssValue(IDENT, lower);
	}

	private static String unquote(String s) {
		return s.length() >= 2 && (s.charAt(0) == '"' || s.charAt(0) == '\'') ? s.substring(1, s.length() - 1) : s;
	}

	private static String lowerTag(String part) {
		int i = 0;
		while (i < part.length() && ".#:[".indexOf(part.charAt(i)) < 0) {
			i++;
		}
		return part.substring(0, i).toLowerCase() + part.substring(i);
	}

	private static String stripComments(String css) {
		StringBuffer out = new StringBuffer(css.length());
		int pos = 0;
		while (true) {
			int start = css.indexOf("/*", pos);
			if (start < 0) {
				return out.append(css.substring(pos)).toString();
			}
			out.append(css.substring(pos, start));
			int end = css.indexOf("*/", start + 2);
			if (end < 0) {
				return out.toString();
			}
			pos = end + 2;
		}
	}

	private static int skipBlock(String css, int open) {
		int depth = 0;
		for (int i = open; i < css.length(); i++) {
			if (css.charAt(i) == '{') {
				depth++;
			} else if (css.charAt(i) == '}' && --depth == 0) {
				return i + 1;
			}
		}
		return css.length();
	}

	// ---- rules ----

	/** Copies a property table into the attribute slots. */
	public static void applyProperties(Hashtable props, CssValue[] attrs) {
		if (props == null) {
			return;
		}
		for (Enumeration e = props.keys(); e.hasMoreElements();) {
			Integer slot = (Integer) e.nextElement();
			if (slot.intValue() < attrs.length) {
				attrs[slot.intValue()] = (CssValue) props.get(slot);
			}
		}
	}

	public static void applySelector(String selector, Hashtable rules, CssValue[] attrs) {
		if (rules != null && selector != null) {
			applyProperties((Hashtable) rules.get(selector), attrs);
		}
	}

	public static Hashtable lookupIdRule(String id, Hashtable rules) {
		return rules == null ? null : (Hashtable) rules.get(id);
	}

	public static Hashtable lookupClassRule(String className, Hashtable rules) {
		return rules == null ? null : (Hashtable) rules.get(className.startsWith(".") ? className : "." + className);
	}

	/**
	 * The property tables of the descendant rules that end in key and whose other parts match the
	 * open elements (each stack holds one String[] of selectors, or null, per open element) in
	 * order outwards. Null when none matches.
	 */
	public static Vector matchRules(String key, Stack ids, Stack classes, Stack elements, Hashtable rules) {
		Vector descendants = rules == null ? null : (Vector) rules.get(DESCENDANTS);
		Vector found = null;
		for (int i = 0; descendants != null && i < descendants.size(); i++) {
			Object[] rule = (Object[]) descendants.elementAt(i);
			String[] parts = (String[]) rule[0];
			if (!parts[parts.length - 1].equals(key)) {
				continue;
			}
			int part = parts.length - 2;
			for (int level = elements.size() - 1; level >= 0 && part >= 0; level--) {
				if (matches(parts[part], (String[]) at(ids, level), (String[]) at(classes, level), (String[]) at(elements, level))) {
					part--;
				}
			}
			if (part < 0) {
				if (found == null) {
					found = new Vector();
				}
				found.addElement(rule[1]);
			}
		}
		return found;
	}

	private static Object at(Stack stack, int level) {
		return level < stack.size() ? stack.elementAt(level) : null;
	}

	private static boolean matches(String part, String[] ids, String[] classes, String[] elements) {
		int dot = part.indexOf('.', 1);
		int hash = part.indexOf('#', 1);
		int cut = dot > 0 ? dot : hash;
		if (cut > 0 && !part.startsWith(".") && !part.startsWith("#")) {
			// tag.class or tag#id: both halves must match
			return contains(elements, part.substring(0, cut)) && matches(part.substring(cut), ids, classes, elements);
		}
		return contains(ids, part) || contains(classes, part) || contains(elements, part);
	}

	private static boolean contains(String[] list, String s) {
		for (int i = 0; list != null && i < list.length; i++) {
			if (s.equals(list[i])) {
				return true;
			}
		}
		return false;
	}

	// ---- values ----

	private static float number(CssValue v) {
		String t = v.text;
		int end = 0;
		while (end < t.length() && ("0123456789.-+".indexOf(t.charAt(end)) >= 0)) {
			end++;
		}
		try {
			return Float.parseFloat(t.substring(0, end));
		} catch (NumberFormatException e) {
			return Float.MIN_VALUE;
		}
	}

	private static String unit(CssValue v) {
		int end = 0;
		while (end < v.text.length() && ("0123456789.-+".indexOf(v.text.charAt(end)) >= 0)) {
			end++;
		}
		return v.text.substring(end);
	}

	/** Pixels of an absolute length (px, pt, in, cm, mm or a bare number), else Float.MIN_VALUE. */
	public static float getPixels(CssValue v) {
		if (v == null || v.type != LENGTH || number(v) == Float.MIN_VALUE) {
			return Float.MIN_VALUE;
		}
		String unit = unit(v);
		float n = number(v);
		if (unit.length() == 0 || unit.equals("px")) {
			return n;
		} else if (unit.equals("pt")) {
			return n * 4 / 3;
		} else if (unit.equals("in")) {
			return n * 96;
		} else if (unit.equals("cm")) {
			return n * 96 / 2.54F;
		} else if (unit.equals("mm")) {
			return n * 96 / 25.4F;
		}
		return Float.MIN_VALUE;
	}

	/** The number of a percentage (50 for 50%), else Float.MIN_VALUE. */
	public static float getPercent(CssValue v) {
		return v != null && v.type == PERCENT ? number(v) : Float.MIN_VALUE;
	}

	/** em and ex lengths in pixels for the font size base, else Float.MIN_VALUE. */
	public static float getEmValue(CssValue v, int base) {
		if (v == null || v.type != LENGTH || number(v) == Float.MIN_VALUE) {
			return Float.MIN_VALUE;
		}
		String unit = unit(v);
		return unit.equals("em") ? number(v) * base : unit.equals("ex") ? number(v) * base / 2 : Float.MIN_VALUE;
	}

	/** A bare line-height factor times base, else Float.MIN_VALUE. */
	public static float getLineHeight(CssValue v, int base) {
		return v != null && v.type == LENGTH && unit(v).length() == 0 && number(v) != Float.MIN_VALUE ? number(v) * base
				: Float.MIN_VALUE;
	}

	/** 0, 50 or 100 (percent) for the position keywords. */
	public static float getKeywordValue(CssValue v) {
		String t = v == null ? "" : v.text;
		return t.equals("center") ? 50 : t.equals("right") || t.equals("bottom") ? 100 : 0;
	}

	/** Font size in pixels; type[0] gets the value's type. Keywords give TextMeasurer's sizes. */
	public static float getFontSize(CssValue v, int base, int[] type) {
		if (v == null) {
			return Float.MIN_VALUE;
		}
		type[0] = v.type;
		if (v.type == PERCENT) {
			return number(v) * base / 100;
		} else if (v.type == LENGTH) {
			float em = getEmValue(v, base);
			return em != Float.MIN_VALUE ? em : getPixels(v);
		} else if (v.type == IDENT) {
			String[] names = { "xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large" };
			int[] sizes = { TextMeasurer.tinyTextSize, TextMeasurer.captionTextSize, TextMeasurer.smallTextSize,
					TextMeasurer.normalTextSize, TextMeasurer.largeTextSize, TextMeasurer.titleTextSize,
					TextMeasurer.headingTextSize };
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(v.text)) {
					return sizes[i];
				}
			}
			if (v.text.equals("larger")) {
				return base * 1.2F;
			} else if (v.text.equals("smaller")) {
				return base / 1.2F;
			}
		}
		return Float.MIN_VALUE;
	}

	/** A color as 0xRRGGBB from a CssValue or a String, -1 when it is none. */
	public static int getColor(Object o) {
		if (o instanceof CssValue) {
			CssValue v = (CssValue) o;
			if (v.type == FUNCTION && v.text.startsWith("rgb")) {
				String[] parts = StringUtils.split(v.text.substring(v.text.indexOf('(') + 1, v.text.lastIndexOf(')')), ",");
				if (parts.length < 3) {
					return -1;
				}
				int color = 0;
				for (int i = 0; i < 3; i++) {
					CssValue part = value(parts[i].trim());
					float n = number(part);
					if (n == Float.MIN_VALUE) {
						return -1;
					}
					int c = (int) (part.type == PERCENT ? n * 255 / 100 : n);
					color = color << 8 | Math.max(0, Math.min(255, c));
				}
				return color;
			}
			return v.type == HASH || v.type == IDENT ? parseColor(v.text) : -1;
		}
		return o instanceof String ? parseColor((String) o) : -1;
	}

	/** "#rgb", "#rrggbb", "rrggbb" or a basic color name as 0xRRGGBB, -1 when it is none of these. */
	public static int parseColor(String s) {
		if (s == null) {
			return -1;
		}
		s = s.trim().toLowerCase();
		if (s.startsWith("#")) {
			s = s.substring(1);
			if (s.length() == 3) {
				s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
			}
		} else {
			for (int i = 0; i < COLOR_NAMES.length; i++) {
				if (COLOR_NAMES[i].equals(s)) {
					return COLOR_VALUES[i];
				}
			}
		}
		if (s.length() != 6) {
			return -1;
		}
		try {
			return Integer.parseInt(s, 16);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Border style: 0 none, 1 solid, 2 dotted, 3 dashed. */
	public static int getIntValue(Object o) {
		if (!(o instanceof CssValue)) {
			return 0;
		}
		String t = ((CssValue) o).text;
		if (t.equals("dotted")) {
			return 2;
		} else if (t.equals("dashed")) {
			return 3;
		}
		return ",solid,double,groove,ridge,inset,outset,".indexOf("," + t + ",") >= 0 ? 1 : 0;
	}

	/** 0 repeat, 1 repeat-x, 2 repeat-y, 3 no-repeat, -1 other. */
	public static int getRepeat(CssValue v) {
		String t = v == null ? "" : v.text;
		return t.equals("repeat") ? 0 : t.equals("repeat-x") ? 1 : t.equals("repeat-y") ? 2 : t.equals("no-repeat") ? 3 : -1;
	}

	/** -1 for numbered list styles, 0 for the others. */
	public static int getListStyle(CssValue v) {
		return v == null || v.text.startsWith("decimal") || v.text.startsWith("lower-") || v.text.startsWith("upper-") ? -1 : 0;
	}

	/** 1 (a rounded box) for a positive border-radius, else -1. */
	public static int getDisplayMode(CssValue v) {
		float px = getPixels(v);
		float pct = getPercent(v);
		return px != Float.MIN_VALUE && px > 0 || pct != Float.MIN_VALUE && pct > 0 ? 1 : -1;
	}

	/** Layout alignment bits: 1 left, 2 right, 4 center; -1 when none is given. */
	public static int getTextAlign(CssValue v) {
		String t = v == null ? "" : v.text;
		return t.equals("left") || t.equals("justify") ? 1 : t.equals("right") ? 2 : t.equals("center") ? 4 : -1;
	}

	/** Layout bits: 8 top, 16 middle, 32 bottom; -1 otherwise. */
	public static int getVerticalAlign(CssValue v) {
		String t = v == null ? "" : v.text;
		return t.equals("top") || t.equals("text-top") ? 8 : t.equals("middle") ? 16
				: t.equals("bottom") || t.equals("text-bottom") ? 32 : -1;
	}

	/** 1 (hidden) for display none, 0 for other display values. */
	public static int getPosition(Object o) {
		return o instanceof CssValue ? ("none".equals(((CssValue) o).text) ? 1 : 0) : -1;
	}

	/** 2 italic, 0 normal, -1 otherwise. */
	public static int getFontStyle(CssValue v) {
		String t = v == null ? "" : v.text;
		return t.equals("italic") || t.equals("oblique") ? 2 : t.equals("normal") ? 0 : -1;
	}

	/** 1 for bold weights, -1 otherwise. */
	public static int getFontWeight(CssValue v) {
		if (v == null) {
			return -1;
		}
		if (v.text.equals("bold") || v.text.equals("bolder")) {
			return 1;
		}
		float n = v.type == LENGTH ? number(v) : Float.MIN_VALUE;
		return n != Float.MIN_VALUE && n >= 600 ? 1 : -1;
	}

	/** 1 underline, 2 overline, 3 line-through, -1 none or other. */
	public static int getTextDecoration(CssValue v) {
		String t = v == null ? "" : v.text;
		return t.equals("underline") ? 1 : t.equals("overline") ? 2 : t.equals("line-through") ? 3 : -1;
	}

	/** The address of a url() value (or a quoted string), else null. */
	public static String getUrl(CssValue v) {
		return v != null && (v.type == URL || v.type == STRING) ? v.text : null;
	}
}

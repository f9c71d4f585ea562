/*
 * Lays out and paints a tree of page content nodes whose geometry and style live in packed byte
 * arrays: each record holds a tag byte, a packed position and size, a tagged attribute list and
 * schema-ordered slots, which the static helpers read and write. layout flows a node's children
 * into lines. It queues pending items in the page-wide lineItems vector and lets layoutLineWrap
 * position them and remove them, recursing into nested nodes and balancing table columns.
 * propagateLayout, invalidate and clear mark nodes dirty by lowering layoutPos. drawTree paints a
 * node's background, image and borders, translates into the node's coordinates and hands its
 * children to paintItems, which switches on each tag to draw text, images, controls, rules and
 * plugins and recurses back into drawTree. Both passes share the static attrValues table under its
 * lock and read per-page tables in WebPage keyed by pageId.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.uc.browser.ActivityBrowser;
import com.uc.platform.TextWidthCache;
import com.uc.plugin.PluginHost;

import java.util.Vector;

/**
 * Page layout node. Manages positioning, bounds, drawing, and tree navigation
 * of items within the page layout engine.
 */
public final class LayoutNode
{
	/**
	 * Packed record for this node: byte 0 is the tag, bytes 1 to 4 and 5 to 8 are the position and
	 * size ints written by setPackedField, bytes 10 and 11 give the length of the tagged attribute
	 * list that starts at byte 12, and the schema slots read by findAttrIndex follow that list.
	 */
	byte[]		data		= null;
	/**
	 * Holds byte[] leaf items and nested LayoutNode subtrees side by side; every walk tests
	 * instanceof to tell them apart and reads only the first childCount slots.
	 */
	Object[]	children	= null;
	short		childCount	= 0;
	/**
	 * Null only at the root; layout then takes the page view width, and propagateLayout stops
	 * climbing there.
	 */
	LayoutNode	parent		= null;

	/** Lowest child index requiring re-layout, 0x7FFF when valid. */
	short		layoutPos	= Short.MAX_VALUE;

	/** Owning WebPage id. */
	int			pageId		= 0;

	/**
	 * Scratch table filled by loadAttrValues, one slot per tag id below 48; it is static and
	 * shared by every node, so paintItems and drawTree read it only inside synchronized
	 * (attrValues) blocks.
	 */
	private static int[] attrValues = new int[48];

	public LayoutNode()
	{
		int smallSize = TextMeasurer.smallTextSize;
		int mediumSize = TextMeasurer.normalTextSize;
		this.children = new Object[16];
	}

	/**
	 * pageId picks this node's entries out of the page tables keyed by it, such as textTable,
	 * tableCells, valueLists and charTables.
	 */
	public LayoutNode(int pageId)
	{
		int smallSize = TextMeasurer.smallTextSize;
		int mediumSize = TextMeasurer.normalTextSize;
		this.children = new Object[16];
		this.pageId = pageId;
	}

	/**
	 * Lower 20 bits of the int at byte 1, so y runs from 0 to 1048575; a negative y written by
	 * setPackedField reads back as a large positive value, for example -1 becomes 1048575.
	 */
	public static int getBoxY(byte[] data)
	{
		return WebPage.readInt(data, 1) & (0xFFFFF);
	}

	/**
	 * Unlike findAttrValue, which returns -1 for any missing tag, this maps absence of ids 9, 10,
	 * 11, 14 and 15 to 0; drawItem and the image sizing in layout call findAttrValue for 14 and 15
	 * and so still see -1.
	 */
	public static int getAttr(byte[] data, int id)
	{
		int result = findAttrValue(data, id);

		// spacing and size attributes default to 0 when absent
		if (result == -1)
			switch (id)
			{
			case 11:
			case 10:
			case 9:
			case 14:
			case 15:
				result = 0;
				break;
			}

		return result;
	}

	/**
	 * Upper 12 bits of the int at byte 1; the mask undoes the sign extension of >> when x is 2048
	 * or more, giving the range 0 to 4095.
	 */
	public static int getBoxX(byte[] data)
	{
		return (WebPage.readInt(data, 1) >> 20) & (0xFFF);
	}

	/**
	 * Reads slot seq of a fixed schema: attrs[i] is the byte size of slot i, with 1, 2 and 4 for
	 * signed numbers and 5 for a length-prefixed block, stored back to back. For attrs {2, 1, 5}
	 * and seq 2 it skips 2 and then 1 byte and returns the offset of the block's length prefix
	 * rather than a value.
	 */
	public static int findAttrIndex(byte[] data, byte[] attrs, int seq)
	{
		// The schema area begins where the tagged list ends: 12 header bytes plus the list length
		// stored at byte 10.
		int pos = WebPage.readShort(data, 10) + 12;

		for (int tag = 0; tag < attrs.length; tag++)
			switch (attrs[tag])
			{
			// Number slots come back sign-extended, so a byte slot holding 200 reads as -56, and a
			// stored -1 cannot be told apart from a missing slot.
			case 1:
				if (tag == seq)
					return data[pos];
				pos += 1;
				break;
			case 2:
				if (tag == seq)
					return (short) WebPage.readShort(data, pos);
				pos += 2;
				break;
			case 4:
				if (tag == seq)
					return WebPage.readInt(data, pos);
				pos += 4;
				break;
			case 5:
				if (tag == seq)
					return pos;
				// A block occupies its 2-byte length prefix plus that many bytes.
				pos += WebPage.readShort(data, pos) + 2;
				break;
			// Codes other than 1, 2, 4 and 5 take no space, so such a slot is never matched and
			// its lookup ends at -1.
			default:
				break;
			}

		// Reached when seq is at or past the end of attrs.
		return -1;
	}

	/**
	 * Sets byte 9 when the array is long enough to have one; the two shared short buffers in
	 * WebPage get byte 1 set instead, and any other short array is left alone.
	 */
	public static void setFlag(byte[] data)
	{
		if (9 < data.length) data[9] = (byte) 1;
		else if (data == WebPage.LINE_BREAK || data == WebPage.SHARED_BUF_A) data[1] = (byte) 1;
	}

	/**
	 * Scans the tagged attribute list, where each entry is a tag byte followed by a payload whose
	 * shape WebPage.TAG_KINDS gives for that tag, and returns the payload of the first entry with
	 * the given tag, or -1. For payload kind 5 the result is the offset of the entry's 2-byte
	 * length prefix, which readString and similar helpers then read.
	 */
	public static int findAttrValue(byte[] data, int tag)
	{
		// last is the end of the list: byte 12 plus the length stored at byte 10.
		int last = WebPage.readShort(data, 10) + 12, result = -1;

		int pos = 12;
		while (pos < last)
		{
			byte current = data[pos];
			// A negative tag or one without a TAG_KINDS entry ends the scan early with whatever
			// was found so far.
			if (current < 0 || current >= WebPage.TAG_KINDS.length) break;
			switch (WebPage.TAG_KINDS[current])
			{
			// Kind 1 is one signed byte, kind 2 a short, kind 4 an int; every entry also spends
			// one byte on its tag, hence the steps of 2, 3 and 5.
			case 1:
				if (data[pos] == tag)
					result = data[pos + 1];
				pos += 2;
				break;
			case 2:
				if (data[pos] == tag)
					result = WebPage.readShort(data, pos + 1);
				pos += 3;
				break;
			case 3:
				// Kind 3 is three unsigned big-endian bytes, so bytes 1, 2, 3 give 65536 + 512 + 3
				// = 66051, and the result is never negative.
				if (data[pos] == tag)
					result = ((data[pos + 1] & 0xFF) << 16)
							+ ((data[pos + 2] & 0xFF) << 8) + (data[pos + 3] & 0xFF);
				pos += 4;
				break;
			case 4:
				if (data[pos] == tag)
					result = WebPage.readInt(data, pos + 1);
				pos += 5;
				break;
			case 5:
				if (data[pos] == tag)
					result = pos + 1;
				// The length-prefixed entry takes its tag, 2 length bytes and the payload, hence
				// length + 3.
				pos += WebPage.readShort(data, pos + 1) + 3;
				break;
			default:
				break;
			}
			// Stopping at the first match means a repeated tag yields its first value here,
			// whereas loadAttrValues keeps the last one.
			if (current == tag) break;
		}

		return result;
	}

	/**
	 * Writes both packed ints in one call; x and width keep only their low 12 bits, y and height
	 * their low 20 bits.
	 */
	public static void setBox(byte[] data, int x, int y, int w, int h)
	{
		setPackedField(data, 1, x, y);
		setPackedField(data, 5, w, h);
	}

	/**
	 * Width is the upper 12 bits of the int at byte 5 (0 to 4095); height is the lower 20 bits of
	 * the same int.
	 */
	public static int getBoxWidth(byte[] data)
	{
		return (WebPage.readInt(data, 5) >> 20) & (0xFFF);
	}

	/** Resets the bounds of the embedded plugins of this subtree. */
	private void drawPlugins(OffsetPainter painter, WebPage pageData,
			int level)
	{
		// Walks the whole subtree; drawTree calls this for a node outside the visible band, so
		// each plugin item under it gets -1 bounds from the host, while paintItems' tag 28 case
		// reports real bounds when it is on screen.
		for (int i = 0; i < this.childCount; i++)
		{
			if ((this.children[i] instanceof byte[]))
			{
				byte[] part = (byte[]) this.children[i];
				if (part[0] == 28)
				{
					// Slot 1 of the ATTR_PLUGIN schema is the plugin id, the same lookup
					// paintItems uses for tag 28.
					PluginHost plugin = pageData.getPlugin(findAttrIndex(part,
							WebPage.ATTR_PLUGIN, 1));
					if (plugin != null)
					{
						pageData.host.onPluginBounds(plugin, -1, -1, -1, -1);
					}
				}
			} else
				((LayoutNode) this.children[i]).drawPlugins(painter, pageData,
						level);
		}
	}

	/**
	 * Draws an image item (tag 3 or 17): it fetches the bitmap for the item's source at the wanted
	 * size and paints it scaled, at natural size or not at all, or falls back to a load or error
	 * icon with the alternative text when no usable bitmap exists.
	 */
	private void drawItem(OffsetPainter painter, byte[] data, WebPage pageData)
	{
		// Balanced by restoreState at the end; every branch falls through to it, and the
		// placeholder clip uses its own graphics save and restore.
		painter.saveState();

		int xPos = getLeft(data);
		int yPos = getTop(data);
		int boxWidth = getBoxWidth(data);
		int boxHeight = getBoxHeight(data);
		boolean[] pendingFixed = new boolean[1];

		// Slot 0 of the tag's image schema indexes the page's valueLists vector of image sources;
		// it stays 0 for other tags and is -1 when the slot is missing, which skips the lookup.
		int imageIdx = 0;
		if (data[0] == 3)
		{
			imageIdx = findAttrIndex(data, WebPage.ATTR_IMAGE, 0);
		} else if (data[0] == 17)
		{
			imageIdx = findAttrIndex(data, WebPage.ATTR_IMAGE2, 0);
		}

		int fixedWidth = 0, fixedHeight = 0;
		boolean hasFixedSize = false;
		// Fixed size attributes 14 and 15 count only when pageState is 1 and both are positive;
		// otherwise they stay 0, or -1 when pageState is 1 and the tags are absent.
		if (pageData.pageState == 1)
		{
			fixedWidth = findAttrValue(data, 14);
			fixedHeight = findAttrValue(data, 15);
			hasFixedSize = fixedWidth > 0 && fixedHeight > 0;
		}

		boolean scaled = false;
		boolean exactSize = false;
		Picture2 baseImage = null;

		if (pageData.valueLists != null)
		{
			Vector imageVector = (Vector) pageData.valueLists.get(this.pageId);
			if (imageIdx >= 0 && imageVector != null
					&& imageIdx < imageVector.size())
			{
				try
				{
					// The bitmap is requested at the fixed size when both dimensions are set, else
					// at the laid-out box size; packKey builds the key from the source bytes and
					// that size.
					int[] size = {hasFixedSize ? fixedWidth : boxWidth,
							hasFixedSize ? fixedHeight : boxHeight};
					Long key = imageVector.elementAt(imageIdx) != null ? StringUtils
							.packKey((byte[]) imageVector.elementAt(imageIdx),
									size[0], size[1])
							: null;
					// getImageFor receives this node, the index and the key; null and
					// StringUtils.NO_IMAGE are both treated as no usable bitmap by the drawing
					// branches.
					baseImage = BrowserController.getInstance().getImageFor(
							pageData, this, imageIdx, key, this.pageId);

					int currentWidth = 0;
					int currentHeight = 0;
					if (baseImage != null)
					{
						currentWidth = baseImage.getWidth();
						currentHeight = baseImage.getHeight();
					}

					// exactSize means the bitmap already has the box's dimensions, so the second
					// branch below can draw it without stretching.
					exactSize = baseImage != null && currentHeight == boxHeight
							&& currentWidth == boxWidth;

					if (baseImage != null)
					{
						// Slot 3 of ATTR_IMAGE is set to 1 by layout when it resized the item for
						// zoom or a fixed size; such items are drawn stretched into the box.
						byte stretch = (byte) findAttrIndex(data,
								WebPage.ATTR_IMAGE, 3);
						BrowserController controller = BrowserController
								.getInstance();

						if (stretch == 1)
						{
							scaled = true;
							// The bitmap is marked mutable only when a controller exists and the
							// page has no host plugin, in both the stretched and the fixed-size
							// case.
							if (controller != null && !pageData.hasHostPlugin())
								baseImage.setMutable(true);
							else baseImage.setMutable(false);

							boxWidth = getBoxWidth(data);
							boxHeight = getBoxHeight(data);
						} else if (hasFixedSize)
						{
							if (controller != null && !pageData.hasHostPlugin())
								baseImage.setMutable(true);
							else baseImage.setMutable(false);
						}
					}
				} catch (Exception e)
				{
				}
			}
		}

		// Read once; in night mode each painted bitmap gets an overlay of palette color 6 over its
		// box.
		boolean nightMode = ThemeResourceManager.isNightFilterOn();

		// With pageState 1 any real bitmap is drawn, stretched to the box when needed; otherwise
		// only a bitmap already of box size or flagged as stretched is drawn, and anything else
		// gets the placeholder.
		if (baseImage != null && boxWidth > 0 && boxHeight > 0
				&& baseImage != StringUtils.NO_IMAGE && pageData.pageState == 1)
		{
			// In night mode an item whose fixed height equals its box height and whose box is more
			// than 16 times its fixed width is not painted; a 400 by 20 box with fixed size 20 by
			// 20 is skipped, since 400 >> 4 = 25 > 20.
			if (!nightMode || !hasFixedSize || fixedHeight != boxHeight
					|| (boxWidth >> 4) <= fixedWidth)
			{
				// Taken only when both fixed dimensions are at least the box size, since absent
				// ones read -1 here; the bitmap is then fitted to the fixed rectangle.
				if (boxWidth <= fixedWidth && boxHeight <= fixedHeight)
				{
					if (hasFixedSize)
						painter.drawBitmapInRect(baseImage, xPos, yPos,
								fixedWidth, fixedHeight);
					else painter.drawBitmap(baseImage, xPos, yPos);
				} else
				{
					Painter graphics = painter.graphics;
					// Drawing straight onto the Canvas does not apply the painter offsets, so they
					// are added by hand; the whole bitmap is scaled into the box.
					int left = painter.offsetX + xPos;
					int top = painter.offsetY + yPos;
					if (graphics.canvas != null && baseImage != null
							&& baseImage.bitmap != null)
					{
						graphics.canvas.drawBitmap(baseImage.bitmap, new Rect(0,
								0, baseImage.bitmap.getWidth(), baseImage.bitmap
										.getHeight()), new Rect(left, top, left
								+ boxWidth, top + boxHeight), graphics.paint);
					}
				}

				if (nightMode)
				{
					painter.setFillColor(ThemeColors.palette[6]);
					painter.fillRect(xPos, yPos, boxWidth, boxHeight);
				}
			}
		} else if (baseImage != null && boxWidth > 0 && boxHeight > 0
				&& baseImage != StringUtils.NO_IMAGE && (exactSize || scaled))
		{
			if (scaled) painter.drawBitmapInRect(baseImage, xPos, yPos,
					boxWidth, boxHeight);
			else painter.drawBitmap(baseImage, xPos, yPos);

			if (nightMode)
			{
				painter.setFillColor(ThemeColors.palette[6]);
				painter.fillRect(xPos, yPos, boxWidth, boxHeight);
			}
		} else if (boxWidth > 0 && boxHeight > 0)
		{
			// Placeholder colors for the frame and for the alternative text, switched for night
			// mode.
			int loadImgBgColor = nightMode ? 2566191 : 12369084;
			int noImgColor = nightMode ? 3033970 : 0;
			if (pendingFixed[0])
			{
				painter.setColor(14474460);
				painter.fillRect(xPos, yPos, boxWidth, boxHeight);
			} else if (((Vector) pageData.dataLists.get(this.pageId))
					.elementAt(imageIdx) != null)
			{
				Picture2 defaultImage;
				// The placeholder is drawn only when the page's dataLists entry for this index is
				// non-null; the load icon shows while internalFlags lacks bit 32 and the load mode
				// setting is non-zero, the error icon otherwise.
				if (!StringUtils.hasFlag(pageData.internalFlags, 32)
						&& AppConfig.getSettings().getLoadMode() != 0)
					defaultImage = MainScreen.screen
							.getImage((Object) "ext:li:img_load.png");
				else defaultImage = MainScreen.screen
						.getImage((Object) "ext:li:img_error.png");

				// The clip keeps icon and text inside the box; the matching graphics restore after
				// the text removes it.
				painter.graphics.save();
				painter.clipRect(xPos, yPos, boxWidth, boxHeight);
				// The icon sits one pixel inside the top-left corner.
				painter.drawBitmap(defaultImage, xPos + 1, yPos + 1);

				if (nightMode)
				{
					painter.setFillColor(ThemeColors.palette[6]);
					painter.fillRect(xPos, yPos, boxWidth, boxHeight);
				}

				// Slot 1 of the image schema holds the alternative text as a length-prefixed
				// block; a missing slot or unreadable block leaves alt null and no text is drawn.
				String alt = null;
				try
				{
					if (data[0] == 3)
					{
						alt = readString(data, findAttrIndex(data,
								WebPage.ATTR_IMAGE, 1));
					} else if (data[0] == 17)
					{
						alt = readString(data, findAttrIndex(data,
								WebPage.ATTR_IMAGE2, 1));
					}
				} catch (Exception e)
				{
				}
				if (StringUtils.hasText(alt))
				{
					painter.setColor(loadImgBgColor);
					// The four lines form a one-pixel frame without its corner pixels, since each
					// line stops one pixel short of both ends.
					painter.drawLine(xPos + 1, yPos, xPos + boxWidth - 1 - 1,
							yPos);
					painter.drawLine(xPos + 1, yPos + boxHeight - 1, xPos
							+ boxWidth - 1 - 1, yPos + boxHeight - 1);
					painter.drawLine(xPos, yPos + 1, xPos, yPos + boxHeight
							- 1 - 1);
					painter.drawLine(xPos + boxWidth - 1, yPos + 1, xPos
							+ boxWidth - 1, yPos + boxHeight - 1 - 1);

					painter.setColor(noImgColor);

					painter.setEffect(TextMeasurer.smallTextSize);
					// The text starts 2 pixels right of the icon and is aligned into the box less
					// 3 pixels of width and 2 of height, in the small text size.
					painter.drawAlignedText(alt, xPos + 2
							+ defaultImage.getWidth(), yPos + 1,
							boxWidth - 3, boxHeight - 2, 1, 1);
				}
				painter.graphics.restore();
			}
		}

		painter.restoreState();
	}

	/**
	 * Paints the background image given by attribute 4 (an index into valueLists) into the box at
	 * xPos, yPos, positioned by attributes 6 and 27 and repeated by attribute 5. Returns true only
	 * when a bitmap was tiled; a missing attribute or bitmap, a non-positive size or any exception
	 * returns false, which button drawing takes as a cue to paint its own fallback.
	 */
	private boolean drawImage(OffsetPainter painter, byte[] data,
			WebPage pageData, int xPos, int yPos, int boxWidth, int boxHeight,
			int magnification)
	{
		int index = getAttr(data, 4);
		try
		{
			if (index != -1)
			{
				// The natural width and height come from the source bytes; they replace the
				// bitmap's own size whenever clip is set.
				int[] w_h = StringUtils.parseImageSize((byte[]) ((Vector) pageData.valueLists
						.get(Integer.valueOf(this.pageId))).elementAt(index));

				// Any zoom above 1 switches to drawing each tile scaled to the computed size.
				boolean clip = pageData.zoomX > 1F || pageData.zoomY > 1F;

				// magnification 4 and 2 pick one of the page's two scale functions; any other
				// value, such as the -1 drawTree passes, uses the zoom factor, preferring zoomX
				// when it is above 1.
				if (magnification == 4)
				{
					w_h[0] = (int) (pageData.applyScaleC((float) w_h[0]));
					w_h[1] = (int) (pageData.applyScaleC((float) w_h[1]));
					clip = true;
				} else if (magnification == 2)
				{
					w_h[0] = (int) (pageData.applyScaleA((float) w_h[0]));
					w_h[1] = (int) (pageData.applyScaleA((float) w_h[1]));
					clip = true;
				} else if (clip)
				{
					float ratio = pageData.zoomX > 1F ? pageData.zoomX
							: pageData.zoomY;
					w_h[0] = (int) (w_h[0] * ratio);
					w_h[1] = (int) (ratio * w_h[1]);
				}

				// The key is built from the source and the scaled size, matching the size the
				// tiles are drawn at.
				Long key = ((Vector) pageData.valueLists.get(Integer
						.valueOf(this.pageId))).elementAt(index) != null ? StringUtils
						.packKey((byte[]) ((Vector) pageData.valueLists.get(Integer
								.valueOf(this.pageId))).elementAt(index), w_h[0], w_h[1])
						: null;
				// The lookup passes the parent node, whereas drawItem passes this node.
				Picture2 image = BrowserController.getInstance().getImageFor(
						pageData, this.parent, index, key, this.pageId);
				// NO_IMAGE is folded into null so the method returns false for it.
				if (image == StringUtils.NO_IMAGE) image = null;

				// Repeat mode: 1 repeats along x only, 2 along y only, 3 draws a single tile, and
				// any other value, including -1 when absent, repeats both ways.
				int repeat = getAttr(data, 5);
				if (image != null)
				{
					painter.graphics.save();

					// The clip keeps tiles that start outside the box from painting past its
					// edges.
					painter.clipRect(xPos, yPos, boxWidth, boxHeight);

					int width = image.getWidth();
					int height = image.getHeight();
					if (clip)
					{
						width = w_h[0];
						height = w_h[1];
					}
					// A zero-size tile would never advance the loops, so the method restores the
					// clip and returns false.
					if (width <= 0 || height <= 0)
					{
						painter.graphics.restore();
						return false;
					}

					int posX = getAttr(data, 6);
					int posY = getAttr(data, 27);
					int xInc, yInc;
					// positions are either absolute or in 1/10000 of the free space
					if (posX != -1)
					{
						int unit = WebPage.unitOf(posX);
						int value = WebPage.amountOf(posX);
						// With unit 1 the value 5000 in a 200-pixel box with a 50-pixel tile gives
						// 5000 / 10000 * 150 = 75, which centers the tile; other units add the
						// value as pixels.
						xInc = xPos
								+ (1 == unit ? (int) (value / 10000.0F * (boxWidth - width))
										: value);
					} else xInc = xPos;

					if (posY != -1)
					{
						int unit = WebPage.unitOf(posY);
						int value = WebPage.amountOf(posY);
						yInc = yPos
								+ (1 == unit ? (int) (value / 10000.0F * (boxHeight - height))
										: value);
					} else yInc = yPos;

					// Mutable marking follows the same controller and host plugin rule as in
					// drawItem.
					if (clip && pageData != null && image != null)
					{
						if (BrowserController.getInstance() != null
								&& !pageData.hasHostPlugin()) image
								.setMutable(true);
						else image.setMutable(false);
					}

					// tiles towards the right and bottom
					tiling:
					for (int x = xInc; x < xPos + boxWidth; x += width)
					{
						// The first pass starts at the positioned tile and steps right and down
						// until the box edge.
						for (int y = yInc; y < yPos + boxHeight; y += height)
						{
							if (clip) painter.drawBitmapInRect(image, x, y,
									width, height);
							else painter.drawBitmap(image, x, y);
							// Mode 3 leaves both loops after one tile; mode 1 leaves each column
							// after its first tile, so one row is drawn; mode 2 leaves the outer
							// loop after one column.
							if (repeat == 3) break tiling;
							if (repeat == 1) break;
						}
						if (repeat == 2) break;
					}

					// tiles towards the left and top
					if (repeat != 3)
					{
						// The second pass steps back from the start tile: mode 1 walks leftward
						// along the same row, mode 2 upward along the same column, and the
						// both-ways mode starts one tile up and to the left.
						if (repeat != 2) xInc -= width;
						// The bounds allow one tile that starts left of or above the box, so a
						// partly visible tile is drawn and clipped.
						for (int x = xInc; x >= xPos - width; x -= width)
						{
							for (int y = (repeat == 1 ? yInc : yInc - height); y >= yPos
									- height; y -= height)
							{
								if (clip) painter.drawBitmapInRect(image, x, y,
										width, height);
								else painter.drawBitmap(image, x, y);
								if (repeat == 1) break;
							}
							if (repeat == 2) break;
						}
					}

					painter.graphics.restore();
					return true;
				}
			}
		} catch (Exception e)
		{
		}

		return false;
	}

	/**
	 * Returns true whenever data and painter are non-null; owner must be an Object[] of a
	 * LayoutNode and an Integer child index, any failure reading it is swallowed, and the finally
	 * block restores the painter state.
	 */
	private static boolean drawTagItem(OffsetPainter painter, byte[] data,
			WebPage pageData, Object owner)
	{
		boolean success = false;

		if (data != null && painter != null)
		{
			painter.saveState();
			try
			{
				getBoxX(data);
				getBoxY(data);
				getBoxWidth(data);
				getBoxHeight(data);

				LayoutNode item = (LayoutNode) ((Object[]) owner)[0];
				int thisIndex = (Integer) ((Object[]) owner)[1];
				byte[] itemData = WebPage.getCellBytes(item, thisIndex);
				if (itemData != null && itemData[0] == 25)
				{
					findAttrIndex(((LayoutNode) item.children[thisIndex]).data,
							WebPage.SLOT_FLAGS, 1);
				}

				if (pageData.host != null)
				{
					isSelected(pageData, data);
					ViewDelegate host = pageData.host;
				}
			} catch (Exception e)
			{
			} finally
			{
				painter.restoreState();
			}
			success = true;
		}

		return success;
	}

	/** 检测是否为选中的热点 */
	private static boolean isSelected(WebPage pageData, byte data[])
	{
		boolean hovered = false;
		if (pageData != null && data != null)
		{
			// Vector.contains uses equals, which for arrays is identity, so only the exact record
			// held in the page's link list counts as selected.
			Vector hotList = pageData.getLinkList();
			if (hotList != null && hotList.contains(data)) hovered = true;
		}

		return hovered;
	}

	/**
	 * Slot 0 of the ATTR_TEXT schema indexes the page's textTable vector for pageId; the result is
	 * null when the slot is absent, the vector is missing or the index is out of range.
	 */
	public static char[] getTextChars(byte[] part, WebPage pageData, int pageId)
	{
		char[] text;
		int seq = findAttrIndex(part, WebPage.ATTR_TEXT, 0);
		if (seq == -1) text = null;
		else
		{
			Vector chars = (Vector) pageData.textTable.get(pageId);
			text = chars != null && seq < chars.size() ? (char[]) chars
					.elementAt(seq) : null;
		}
		return text;
	}

	/**
	 * Slot 1 of ATTR_TEXT indexes the line records layout stores in tableCells when a text item
	 * wraps; null when an argument is null or the slot is -1, and an entry layout cleared for
	 * single-line text also reads as null.
	 */
	public static byte[][] getSubItems(WebPage pageData, byte[] part, int pageId)
	{
		byte[][] subItems = null;
		if (pageData != null && part != null)
		{
			int seq = findAttrIndex(part, WebPage.ATTR_TEXT, 1);
			if (seq != -1)
				subItems = (byte[][]) ((Vector) pageData.tableCells.get(pageId))
						.elementAt(seq);
		}
		return subItems;
	}

	/**
	 * Draws the leaf items of this node and recurses into child nodes through drawTree.
	 * Coordinates are relative to this node, because drawTree translates the painter first; yMin
	 * is the top of the visible band in these coordinates and yMax its height, so an item is drawn
	 * when it overlaps yMin to yMin + yMax.
	 */
	private void paintItems(OffsetPainter painter, WebPage pageData, int xMin,
			int yMin, int xMax, int yMax, int level)
	{
		for (int i = 0; i < this.childCount; i++)
		{
			// Leaf records are drawn here; child nodes go back through drawTree, which culls and
			// translates them.
			if ((this.children[i] instanceof byte[]))
			{
				byte[] part = (byte[]) this.children[i];

				// Tag 14 opens a link run and tag 15 closes it; textFlags stays set across the
				// following siblings, so text in between takes link colors, with bit 2 for the
				// page's current cell and bit 4 when containsData reports the record. This runs
				// before the visibility test, so a run opened off screen still colors visible
				// text.
				if (part[0] == 14)
				{
					pageData.textFlags |= 1;
					if (pageData.currentCell() == part) pageData.textFlags |= 2;
					else if (pageData.containsData(part))
						pageData.textFlags |= 4;
				} else if (part[0] == 15)
					pageData.textFlags = 0;

				if (WebPage.isVisibleTag(part[0]) && WebPage.isValid(part))
				{
					int x = 0, y = 0;
					// Tag 0 text keeps x and y at 0 and skips the band test here, because a
					// wrapped item's own box need not cover its lines; it culls itself in its
					// case.
					if (part[0] != 0)
					{
						x = getBoxX(part);
						y = getBoxY(part);
					}

					// vertical axis culling
					if ((x != 0xFFF || y != 0xFFFFF)
							&& (part[0] == 0 || y < yMin + yMax
									&& y + getBoxHeight(part) > yMin))
					{
						// An item whose packed x and y are both all ones (4095 and 1048575) is
						// skipped; others must overlap the band, so with yMin 500 and yMax 800 an
						// item from 1250 to 1320 is drawn and one ending at 500 is not.
						switch (part[0])
						{
						case 0:
						{
							int textY = 0;
							// The positional area starts at byte 12 plus the tagged list length;
							// its first short is the text index and the next the line-record
							// index, read here without the ATTR_TEXT schema.
							int attrStart = WebPage.readShort(part, 10) + 12;
							short linesSeq = (short) WebPage.readShort(part,
									attrStart + 2);
							byte[][] subItems;
							// -1 means the text sits on one line and uses the item's own box;
							// otherwise subItems holds one 12-byte record per line.
							if (linesSeq == -1) subItems = null;
							else subItems = (byte[][]) ((Vector) pageData.tableCells
									.get(this.pageId)).elementAt(linesSeq);

							int textHeight;
							if (subItems == null)
							{
								textY = getBoxY(part);
								// break leaves the switch, skipping this item.
								if (textY >= yMin + yMax) break;
								textHeight = getBoxHeight(part);
								if (textY + textHeight <= yMin) break;
							} else
							{
								// Wrapped text is culled as a whole by the top of its first line
								// and the bottom of its last.
								if (subItems.length > 0
										&& (getTop(subItems[0]) > yMin + yMax || getTop(subItems[subItems.length - 1])
												+ getBoxHeight(subItems[subItems.length - 1]) < yMin))
									break;
								textHeight = 0;
							}

							// Paired with restoreState in the finally block, so a failure inside,
							// such as null text, still restores the graphics state.
							painter.graphics.saveState();
							try
							{
								int textColor;
								int backColor;
								int fontSize;
								int fontFace;
								int decoration;
								// Style values are copied out while holding the lock, because
								// drawTree and later loadAttrValues calls refill the shared table.
								synchronized (attrValues)
								{
									loadAttrValues(part);
									textColor = attrValues[2];
									backColor = attrValues[3];
									fontSize = attrValues[1];
									fontFace = attrValues[29];
									decoration = attrValues[0];
								}

								// The text index is the first short of the positional area; text
								// stays null when it is -1 or outside the page's textTable.
								short textSeq = (short) WebPage.readShort(part,
										attrStart);
								char[] text;
								if (textSeq == -1) text = null;
								else
								{
									Vector chars = (Vector) pageData.textTable
											.get(this.pageId);
									if (chars != null && textSeq < chars.size())
										text = (char[]) chars.elementAt(textSeq);
									else text = null;
								}

								// Inside a link run the current cell and reported records take
								// palette colors 3 and 5, other link text palette 2 when it has no
								// color or the night filter is on; plain text falls back to
								// palette 1 under the same condition.
								if ((pageData.textFlags & 1) == 1)
								{
									if ((pageData.textFlags & 2) == 2)
										textColor = ThemeColors.palette[3];
									else if ((pageData.textFlags & 4) == 4)
										textColor = ThemeColors.palette[5];
									else if (textColor == -1
											|| ThemeResourceManager.isNightFilterOn())
										textColor = ThemeColors.palette[2];
								} else if (textColor == -1
										|| ThemeResourceManager.isNightFilterOn())
									textColor = ThemeColors.palette[1];

								// Missing size and face fall back to the page's base size and face
								// 0; the font is set on the graphics so ascent and widths match.
								if (fontSize == -1) fontSize = pageData.baseFontSize;
								TextMeasurer font = TextWidthCache.get(
										fontFace == -1 ? 0 : fontFace, fontSize);
								painter.graphics.setTextMetrics(font);

								if (subItems == null)
								{
									int xx = getBoxX(part);
									int backWidth = 0;
									// The background is filled only when the item has its own
									// color and the night filter is off; backWidth stays 0
									// otherwise, and the line below then uses the box width.
									if (backColor != -1
											&& !ThemeResourceManager.isNightFilterOn())
									{
										backWidth = getBoxWidth(part);
										painter.setBackColor(backColor);
										painter.fillBackRect(xx, textY,
												backWidth, textHeight);
									}
									// Popup pages draw at textY minus the font ascent, raising the
									// text by that amount; drawInlineImages raises its focus
									// frames the same way.
									int yy = pageData.isPopup() ? textY
											- painter.graphics.getTextMetrics()
													.getAscentHeight() : textY;
									painter.setOpaqueColor(textColor);
									painter.drawChars(text, 0, text.length, xx,
											yy);
									// Decoration 3 draws a line through the vertical middle of the
									// text box across its width.
									if (decoration == 3)
									{
										painter.drawLine(xx, (textHeight >> 1)
												+ textY, (backWidth == 0 ? getBoxWidth(part)
												: backWidth)
												+ xx - 1, (textHeight >> 1) + textY);
									}
								} else
								{
									// index is where the current line's characters begin; each
									// record's short at byte 10 is the end index written by
									// layout, so lines ending at 12 and 20 draw characters 0 to 11
									// and 12 to 19.
									int index = 0;
									for (int j = 0; j < subItems.length; j++)
									{
										int len = WebPage.readShort(
												subItems[j], 10);
										int lineY = getTop(subItems[j]);
										int yy = pageData.isPopup() ? lineY
												- painter.graphics
														.getTextMetrics()
														.getAscentHeight()
												: lineY;
										// Each line is culled against the band on its own.
										if (lineY < yMin + yMax)
										{
											int lineHeight = getBoxHeight(subItems[j]);
											if (lineY + lineHeight > yMin)
											{
												int tx = getLeft(subItems[j]);
												int backWidth = 0;
												if (backColor != -1
														&& !ThemeResourceManager
																.isNightFilterOn())
												{
													backWidth = getBoxWidth(subItems[j]);
													painter.setBackColor(backColor);
													painter.fillBackRect(tx,
															lineY, backWidth,
															lineHeight);
												}
												painter.setOpaqueColor(textColor);
												painter.drawChars(text, index,
														len - index, tx, yy);
												if (decoration == 3)
												{
													painter.drawLine(
															tx,
															(lineHeight >> 1)
																	+ lineY,
															(backWidth == 0 ? getBoxWidth(subItems[j])
																	: backWidth)
																	+ tx - 1,
															(lineHeight >> 1)
																	+ lineY);
												}
											}
										}
										// The start advances even for skipped lines, so later
										// visible lines begin at the right character.
										index = len;
									}
								}
							} catch (Exception e)
							{
							} finally
							{
								painter.graphics.restoreState();
							}
							break;
						}

						case 3:
							drawItem(painter, part, pageData);
							break;

						case 4:
						{
							// Tag 4 reads its state from the page's charTables: checked when the
							// first character of slot 1 is '1'. The host draws the control; only
							// when it returns false is a bitmap chosen by night mode, state and
							// screen density (240, 480 or any other) and drawn from the
							// controller.
							boolean checked = PageController.getCharsFor(
									(Vector) pageData.charTables.get(Integer
											.valueOf(this.pageId)), part, 1)[0] == '1';
							int left = getLeft(part);
							int top = getTop(part);
							if (!pageData.host.drawLine(painter.offsetX
									+ left, painter.offsetY + top, checked,
									isSelected(pageData, part),
									painter.graphics.canvas))
							{
								int density = android.content.res.Resources.getSystem().getDisplayMetrics().densityDpi;
								int iconId = ActivityBrowser.isNightMode()
										? checked ? 240 == density ? 123
												: 480 == density ? 125 : 124
												: 240 == density ? 120
														: 480 == density ? 122 : 121
										: checked ? 240 == density ? 113
												: 480 == density ? 115 : 114
												: 240 == density ? 110
														: 480 == density ? 112 : 111;
								Picture2 icon = BrowserController.getInstance()
										.getImage(Integer.valueOf(iconId));
								if (icon != null)
								{
									painter.drawBitmap(icon, left, top);
									// Selection adds two nested outlines in theme color 301, one
									// pixel outside the icon and one on its edge.
									if (isSelected(pageData, part))
									{
										painter.saveState();
										painter.setColor(ThemeResourceManager
												.getInstance().getColor(301));
										painter.strokeRect(left - 1, top - 1,
												icon.getWidth() + 1,
												icon.getHeight() + 1);
										painter.strokeRect(left, top,
												icon.getWidth() - 1,
												icon.getHeight() - 1);
										painter.restoreState();
									}
								}
							}
							break;
						}

						case 5:
						{
							boolean checked = PageController.getCharsFor(
									(Vector) pageData.charTables.get(Integer
											.valueOf(this.pageId)), part, 1)[0] == '1';
							int left = getLeft(part);
							int top = getTop(part);
							// Tag 5 has no local fallback; whatever the host draws is all that
							// appears.
							pageData.host.drawLineAlt(left + painter.offsetX, top
									+ painter.offsetY, checked, isSelected(
									pageData, part), painter.graphics.canvas);
							break;
						}

						case 6:
						{
							int left = getLeft(part);
							int top = getTop(part);
							int chbw = getBoxWidth(part);
							int chbh = getBoxHeight(part);
							String labelText = ThemeResourceManager.getInstance()
									.getString(740);
							int fontSize = pageData.baseFontSize;
							// The button label is theme string 740 and its width the measured
							// label plus 4 pixels; with slot 1 of SLOT_ARGS equal to 1 the width
							// becomes that of the host's bottom view bitmap instead.
							int fileLableWidth = TextWidthCache.measureText(
									fontSize, labelText) + 4;

							int tag = findAttrIndex(part, WebPage.SLOT_ARGS, 1);
							ViewDelegate host = pageData.host;
							Picture2 cameraIcon;
							if (host != null) cameraIcon = host.getBottomView();
							else cameraIcon = null;

							if (tag == 1 && cameraIcon != null)
								fileLableWidth = cameraIcon.getWidth();

							// painted1 is true when the host drew the frame; the local fill,
							// stroke, separator and gradient below run only when it did not.
							boolean painted1 = pageData.host.drawFrameAlt(
									painter.offsetX + left, painter.offsetY
											+ top, chbw, chbh, fileLableWidth,
									isSelected(pageData, part),
									painter.graphics.canvas);
							// The field's current value comes from slot 1 of the page's charTables
							// entry.
							char[] buttonChars = PageController.getCharsFor(
									(Vector) pageData.charTables.get(Integer
											.valueOf(this.pageId)), part, 1);
							String buttonText = new String(buttonChars);

							painter.saveState();
							// buttonLeft is where the label area begins, fileLableWidth from the
							// right edge; textRight keeps one pixel before it.
							int right = left + chbw;
							int buttonLeft = right - fileLableWidth;
							try
							{
								int textRight = buttonLeft - 1;
								if (!painted1)
								{
									painter.setColor(ThemeResourceManager
											.getInstance().getColor(302));
									painter.fillRect(left, top, chbw, chbh);
									painter.setColor(ThemeResourceManager
											.getInstance().getColor(303));
									painter.strokeRect(left, top, chbw, chbh);

									if (tag != 1)
									{
										painter.drawLine(buttonLeft - 1, top,
												buttonLeft - 1, top + chbh);
									}
								}

								if (!"".equals(buttonText))
								{
									painter.setColor(ThemeResourceManager
											.getInstance().getColor(305));

									if (buttonText
											.startsWith("photo://UC_Photo_"))
									{
										int fileIndex = Integer
												.parseInt(buttonText.substring(
														17, buttonText
																.indexOf(".jpeg")));
										if (pageData.resourceList != null
												&& pageData.resourceList
														.elementAt(fileIndex) != null)
										{
											buttonText = buttonText
													.substring(8);
										} else
										{
											short photoSeq = (short) getAttr(
													part, 24);
											pageData.controller
													.setCharsAt(photoSeq, null,
															this.pageId);
											buttonText = null;
										}
									} else if (buttonText
											.startsWith(Constants.mdiskScheme))
									{
										// 上传到微盘
										buttonText = readStringAt(part,
												WebPage.SLOT_ARGS, 2);
									} else if (buttonText
											.startsWith("local://UC_Local_"))
									{
										// The local prefix is also 17 characters, so the text
										// after it is shown.
										buttonText = buttonText.substring(17);
									}

									// Displayed text is cut to the width left of the button.
									if (buttonText != null)
										painter.drawAlignedText(StringUtils
												.truncateText(buttonText,
														textRight - left - 1,
														fontSize), left + 1,
												top, textRight - left - 1,
												chbh, 1, 2);
								} else if (tag == 1)
								{
									painter.setColor(ThemeResourceManager
											.getInstance().getColor(306));
									// With no value and the camera variant a fixed hint is shown;
									// otherwise the label string itself, 5 pixels in from the
									// left.
									painter.drawEllipsizedText(" 拍照上传文件", left + 1,
											top, textRight - left - 1, chbh);
								} else
								{
									painter.setColor(ThemeResourceManager
											.getInstance().getColor(303));
									painter.drawEllipsizedText(labelText, left + 5, top,
											textRight - left - 1, chbh);
								}

								// upload button bg
								if (tag != 1 && !painted1)
								{
									int[] bgColor = new int[4];
									bgColor[0] = ThemeResourceManager.getInstance()
											.getColor(307);
									bgColor[1] = ThemeResourceManager.getInstance()
											.getColor(308);
									bgColor[2] = ThemeResourceManager.getInstance()
											.getColor(309);
									bgColor[3] = ThemeResourceManager.getInstance()
											.getColor(310);
									// The gradient takes four theme colors and fills the button
									// inside a one-pixel inset.
									painter.drawGradient(bgColor, buttonLeft,
											top + 1, fileLableWidth - 2,
											chbh - 2);
									painter.setColor(ThemeResourceManager
											.getInstance().getColor(304));
									painter.strokeRect(buttonLeft, top + 1,
											fileLableWidth - 2, chbh - 2);
								}
								if (tag == 1)
								{
									// The camera icon is vertically centered and set back from the
									// right edge by the same margin it has above and below.
									if (cameraIcon != null)
										painter.drawBitmap(cameraIcon, right
												- cameraIcon.getWidth()
												- (chbh - cameraIcon.getHeight())
												/ 2, (chbh - cameraIcon
												.getHeight())
												/ 2 + top + 1);
								} else
								{
									painter.setColor(ThemeResourceManager
											.getInstance().getColor(305));
									painter.drawAlignedText(labelText,
											buttonLeft, top, fileLableWidth,
											chbh, 2, 2);
								}
							} catch (Exception e)
							{
							} finally
							{
								painter.restoreState();
							}
							break;
						}

						case 7:
						{
							int left = getLeft(part);
							int top = getTop(part);
							int frameBoxW = getBoxWidth(part);
							int frameBoxH = getBoxHeight(part);
							boolean focused = isSelected(pageData, part);
							// Bit 64 of attribute 22 marks a multi-line field; the value goes only
							// to the host's drawItem.
							boolean multiLine = StringUtils.hasFlag(getAttr(
									part, 22), 64);

							int fontSize = findAttrValue(part, 1);
							if (fontSize == -1) fontSize = pageData.baseFontSize;
							int fontFace = findAttrValue(part, 29);
							if (fontFace == -1) fontFace = 0;
							TextMeasurer font = TextWidthCache.get(fontFace,
									fontSize);

							// Slot 1 of SLOT_STYLE selects single-line (1) or wrapped (2) drawing
							// and slot 2 the input type, where 3 masks the text.
							int boundary = findAttrIndex(part,
									WebPage.SLOT_STYLE, 1);
							int inputType = findAttrIndex(part,
									WebPage.SLOT_STYLE, 2);
							int lineHeight = font.getLineHeight();
							byte paddingX = WebPage.TEXT_PADDING;
							// The vertical padding centers one line in the box but is capped at
							// half of BUTTON_PADDING_H and never negative; a 30-pixel box with an
							// 18-pixel line gives min(6, cap).
							int paddingY = Math.min(
									(frameBoxH - lineHeight) / 2,
									WebPage.BUTTON_PADDING_H / 2);
							if (paddingY < 0) paddingY = 0;
							String text = PageController.getFieldText(
									(Vector) pageData.charTables.get(Integer
											.valueOf(this.pageId)), part, 2);

							boolean painted;
							// painted records whether the host drew the field frame; the plain
							// fill and outline are drawn only when it did not.
							if (pageData.host != null
									&& pageData.host.drawItem(painter.offsetX
											+ left, painter.offsetY + top,
											frameBoxW, frameBoxH, focused,
											multiLine, painter.graphics.canvas))
								painted = true;
							else painted = false;

							painter.saveState();

							if (!painted)
							{
								painter.setColor(ThemeResourceManager.getInstance()
										.getColor(295));
								painter.fillRect(left, top, frameBoxW,
										frameBoxH);
							}

							// The clip limits the text to the box minus the paddings;
							// graphics.restore below removes it before the outline is drawn.
							painter.graphics.save();
							painter.clipRect(left + paddingX, top + paddingY,
									frameBoxW - (paddingX << 1), frameBoxH
											- (paddingY << 1));

							if (text != null && text.length() > 0)
							{
								painter.setFont(font);

								if (focused)
								{
									painter.setOpaqueColor(ThemeResourceManager
											.getInstance().getColor(226));
								} else
								{
									painter.setOpaqueColor(ThemeResourceManager
											.getInstance().getColor(225));
								}

								// A password field shows one bullet per character, so its length
								// stays visible but not its content.
								if (inputType == 3)
								{
									// password field
									StringBuffer masked = new StringBuffer();
									for (int i1 = 0; i1 < text.length(); i1++)
										masked.append("\u2022");
									painter.drawAlignedText(masked.toString(),
											left + paddingX, top, frameBoxW
													- (paddingX << 1),
											frameBoxH, 1, 2);
								} else if (boundary == 1)
								{
									// fitCount gives how many characters fit in the padded width;
									// when not all fit, that many are kept and ellipsize appends
									// "..".
									int wantLength = font.fitCount(text,
											frameBoxW - (paddingX << 1));
									painter.drawAlignedText(
											wantLength != text.length() ? StringUtils
													.ellipsize(text.substring(
															0, wantLength),
															"..") : text,
											left + paddingX, top, frameBoxW
													- (paddingX << 1),
											frameBoxH, 1, 2);
								} else if (boundary == 2)
								{
									int ddy = top + paddingY;
									int lineH = font.getLineHeight();
									// Text with line breaks is drawn one segment at a time, each
									// call returning the y for the next, until y passes the box
									// bottom.
									String[] scanStrs = text.split("\n");
									if (scanStrs != null && scanStrs.length > 1)
									{
										for (int i1 = 0; i1 < scanStrs.length; i1++)
										{
											ddy = painter.drawWrappedText(
													scanStrs[i1], left, top,
													frameBoxW, frameBoxH, ddy,
													paddingX, font, lineH);
											if (ddy > top + frameBoxH) break;
										}
									} else
									{
										painter.drawWrappedText(text, left,
												top, frameBoxW, frameBoxH, ddy,
												paddingX, font, lineH);
									}
								}
							}

							painter.graphics.restore();
							if (!painted)
							{
								painter.setFont(TextWidthCache
										.get(pageData.baseFontSize));
								painter.setColor(ThemeResourceManager.getInstance()
										.getColor(296));
								painter.strokeRect(left, top, frameBoxW - 1,
										frameBoxH - 1);
							}

							painter.restoreState();
							break;
						}

						case 9:
						{
							int left = getBoxX(part);
							int top = getBoxY(part);
							int width = getBoxWidth(part);
							int height = getBoxHeight(part);
							boolean focused = isSelected(pageData, part);
							// Tag 9 is a drop-down: the host draws the frame with a
							// SELECT_BUTTON_WIDTH button on the right, and the local drawing below
							// runs only when it returns false.
							boolean painted = pageData.host.drawFrame(
									painter.offsetX + left, painter.offsetY
											+ top, width, height,
									WebPage.SELECT_BUTTON_WIDTH, focused,
									painter.graphics.canvas);
							painter.saveState();
							int[] colors;
							// Fallback palette: index 0 fills the box, 1 strokes it, 2 to 5 are
							// the button bands and 7 the arrow; the night and day arrays are
							// indexed alike.
							if (ActivityBrowser.isNightMode())
							{
								colors = new int[]{2171691, 3487552, 5001050,
										4935257, 4803929, 4738136, 3487809,
										6185321, 5066844, 5399395};
							} else
							{
								colors = new int[]{16777215, 9869722, 15592941,
										15198183, 14408667, 14606046, 16777215,
										4473924, 5855577, 16119285};
							}
							int right = left + width;
							int buttonLeft = right - WebPage.SELECT_BUTTON_WIDTH;
							if (!painted)
							{
								painter.setColor(colors[0]);
								painter.fillRect(left + 1, top + 1, width - 2,
										height - 2);
								painter.fillBands(new int[]{colors[2],
										colors[3], colors[4], colors[5]},
										buttonLeft + 1, top + 1,
										WebPage.SELECT_BUTTON_WIDTH - 2,
										height - 2);
								painter.setColor(colors[1]);
								// The width shrinks by one so the outline's right edge stays
								// inside the box.
								width--;
								painter.strokeRect(left, top, width, height - 1);
								painter.drawLine(buttonLeft, top, buttonLeft,
										top + height - 1);
							}
							if (!painted)
							{
								// drop-down arrow
								painter.setColor(colors[7]);
								// The arrow points down, centered in the button: 12 pixels wide
								// and 6 high around arrowX, arrowY.
								int arrowX = (right - buttonLeft - 3) / 2
										+ buttonLeft + 2;
								int arrowY = (height - 6) / 2 + top + 4;
								painter.fillTriangle(arrowX, arrowY + 3,
										arrowX - 6, arrowY - 3, arrowX + 6,
										arrowY - 3);
							}
							// The displayed text is the selected option values that joinValues
							// builds from the controller's item list and charTables.
							Vector options = pageData.controller.getItems(
									part, this.pageId);
							String text = PageController.joinValues(
									(Vector) pageData.charTables.get(Integer
											.valueOf(this.pageId)), options,
									part);
							int fontSize = findAttrValue(part, 1);
							if (fontSize == -1) fontSize = pageData.baseFontSize;
							int fontFace = findAttrValue(part, 29);
							if (fontFace == -1) fontFace = 0;
							TextMeasurer font = TextWidthCache.get(fontFace,
									fontSize);
							if (text != null && text.length() > 0)
							{
								// Ten pixels are reserved: 5 on the left where the text starts and
								// 5 before the button.
								int wantLength = font.fitCount(text,
										buttonLeft - left - 10);
								if (wantLength != text.length())
								{
									// One more character is dropped when possible to leave room
									// for ".."; if 8 characters fit, 7 are kept and the result is
									// 9 characters long.
									if (wantLength - 1 > 0) wantLength--;
									text = StringUtils.ellipsize(
											text.substring(0, wantLength), "..");
								}
								painter.setFont(font);
								if (focused)
								{
									painter.setOpaqueColor(ThemeResourceManager
											.getInstance().getColor(246));
								} else
								{
									painter.setOpaqueColor(ThemeResourceManager
											.getInstance().getColor(245));
								}
								painter.drawAlignedText(text, left + 5, top,
										buttonLeft - left - 10, height, 1, 2);
							}
							painter.restoreState();
							break;
						}

						case 12:
						{
							// Tag 12 draws one horizontal line across the top of its box; the two
							// save and restore pairs are balanced.
							painter.saveState();
							painter.saveState();
							int left = getBoxX(part);
							int top = getBoxY(part);
							int width = getBoxWidth(part);
							getBoxHeight(part);
							painter.setColor(ThemeResourceManager.getInstance()
									.getColor(313));
							painter.setPathEffectStyle(0);
							painter.drawLine(left, top, width + left, top);
							painter.restoreState();
							painter.restoreState();
							break;
						}

						case 13:
						{
							int left = getLeft(part);
							int top = getTop(part);
							int chbw = getBoxWidth(part);
							int chbh = getBoxHeight(part);
							boolean focused = isSelected(pageData, part);
							boolean multiLine2 = StringUtils.hasFlag(getAttr(
									part, 22), 64);
							String text = PageController.getFieldText(
									(Vector) pageData.charTables.get(Integer
											.valueOf(this.pageId)), part, 2);
							// Slot 0 of SLOT_KIND is the button kind; kind 3 hides the text in
							// popup pages.
							int buttonType = findAttrIndex(part,
									WebPage.SLOT_KIND, 0);
							boolean nightMode = ActivityBrowser.isNightMode();

							int textColor;
							if (focused)
							{
								textColor = ThemeResourceManager.getInstance()
										.getColor(240);
							} else
							{
								textColor = ThemeResourceManager.getInstance()
										.getColor(239);
							}
							int backColor = 0;
							// Outside night mode the item's own colors apply: attribute 2 for text
							// and attribute 3 for the background, which gets full alpha ORed in;
							// in night mode backColor stays 0 and the text keeps the theme color.
							if (!nightMode)
							{
								int color = findAttrValue(part, 2);
								if (color == -1) color = textColor;
								int background = findAttrValue(part, 3);
								if (background != -1)
								{
									backColor = background | 0xff000000;
									textColor = color;
								} else
								{
									backColor = 0;
									textColor = color;
								}
							}

							// A background image is tried first with attribute 8 as the
							// magnification code; only if it fails does the host draw the cell,
							// and only if that also fails are the local bands and outline painted.
							boolean hasCelled = drawImage(painter, part,
									pageData, left, top, chbw, chbh,
									findAttrValue(part, 8));

							if (!hasCelled) hasCelled = pageData.host.drawCell(
									left + painter.offsetX, top
											+ painter.offsetY, chbw, chbh,
									focused, backColor, multiLine2,
									painter.graphics.canvas);

							painter.saveState();
							if (!hasCelled)
							{
								int background = findAttrValue(part, 3);
								// The fallback bands use PageElement colors 7 to 10 at night,
								// colors 0 to 3 without an item background, or the background
								// alone; the outline uses color 12, color 5 or the background in
								// the same cases.
								painter.fillBands(nightMode ? new int[]{
										PageElement.colors[7],
										PageElement.colors[8],
										PageElement.colors[9],
										PageElement.colors[10]}
										: background == -1 ? new int[]{
												PageElement.colors[0],
												PageElement.colors[1],
												PageElement.colors[2],
												PageElement.colors[3]}
												: new int[]{background},
										left + 1, top + 1, chbw - 2, chbh - 2);

								if (nightMode)
								{
									background = PageElement.colors[12];
								} else if (background == -1)
								{
									background = PageElement.colors[5];
								}
								painter.setColor(background);
								painter.strokeRect(left, top, chbw - 1,
										chbh - 1);
							}
							if (text != null
									&& (!pageData.isPopup() || buttonType != 3))
							{
								int fontSize = findAttrValue(part, 1);
								int fontFace = findAttrValue(part, 29);
								int face = fontFace == -1 ? 0 : fontFace;
								int size;
								if (fontSize == -1) size = pageData.baseFontSize;
								else size = fontSize;
								TextMeasurer font = TextWidthCache.get(face,
										size);

								int textWidth = (int) font.getPaint()
										.measureText(text);
								// In popup pages text without its own font size is drawn only if
								// the size fits the box height and the measured width fits the box
								// width; an explicit size or a non-popup page always draws.
								if (fontSize != -1 || size <= chbh
										&& textWidth <= chbw
										|| !pageData.isPopup())
								{
									painter.setFont(font);
									painter.setOpaqueColor(textColor);
									painter.drawAlignedText(new String(text),
											left, top, chbw, chbh, 2, 2);
								}
							}
							painter.restoreState();
							break;
						}

						case 17:
							drawItem(painter, part, pageData);
							break;

						case 22:
						{
							painter.saveState();
							int left = getLeft(part);
							int top = getTop(part);
							int width = getBoxWidth(part);
							int height = getBoxHeight(part);
							// Tag 22 fills its box with attribute 3, inverted at night.
							int color = getAttr(part, 3);
							if (ActivityBrowser.isNightMode())
							{
								color = StringUtils.invertColor(color);
							}
							painter.setColor(color);
							painter.fillRect(left, top, width, height);
							painter.restoreState();
							break;
						}

						case 28:
						{
							painter.saveState();
							int left = getBoxX(part);
							int top = getBoxY(part);
							int width = getBoxWidth(part);
							int height = getBoxHeight(part);
							int pluginId = findAttrIndex(part,
									WebPage.ATTR_PLUGIN, 1);
							// Tag 28 is an embedded plugin: a placeholder is filled and outlined,
							// and the host receives the plugin's absolute bounds with the painter
							// offsets added; drawPlugins sends -1 bounds when the node leaves the
							// band.
							painter.setColor(14606046);
							painter.fillRect(left + 1, top + 1, width - 2,
									height - 2);
							PluginHost plugin = pageData.getPlugin(pluginId);
							if (plugin != null)
							{
								pageData.host.onPluginBounds(plugin,
										painter.offsetX + left, painter.offsetY
												+ top, width, height);
							}
							painter.setColor(13027014);
							painter.strokeRect(left, top, width - 1, height - 1);
							painter.restoreState();
							break;
						}

						case 43:
							if (part != null && painter != null)
							{
								int seq = findAttrIndex(part,
										PageElement.listTag, 1);
								((Vector) pageData.objectTable.get(pageData
										.getPageId())).elementAt(seq);
								try
								{
									getBoxX(part);
									getBoxY(part);
									getBoxWidth(part);
									getBoxHeight(part);
									findAttrIndex(part, PageElement.listTag, 0);
									if (pageData.host != null)
									{
										isSelected(pageData, part);
										ViewDelegate host = pageData.host;
									}
								} catch (Throwable e)
								{
								}
							}
							break;

						case 44:
							break;

						case 45:
							if (part != null)
							{
								int left = getBoxX(part);
								int top = getBoxY(part);
								int lineWidth = getBoxWidth(part);
								int height = getBoxHeight(part);

								int ddw;
								int ruleLeft;
								// The rule extends past the item's box on both sides by the
								// WebPage margins, using the _FIT pair when pageSubState is 2; a
								// 100-pixel line with margins of 8 and 8 spans 116 pixels starting
								// 8 to the left.
								if (pageData.pageSubState == 2)
								{
									ruleLeft = left
											- WebPage.RULE_MARGIN_LEFT_FIT;
									ddw = lineWidth
											+ WebPage.RULE_MARGIN_LEFT_FIT
											+ WebPage.RULE_MARGIN_RIGHT_FIT;
								} else
								{
									ruleLeft = left - WebPage.RULE_MARGIN_LEFT;
									ddw = lineWidth + WebPage.RULE_MARGIN_LEFT
											+ WebPage.RULE_MARGIN_RIGHT;
								}

								// When the host does not draw it, the rectangle is drawn directly
								// on the Canvas with the painter offsets added by hand.
								if (!pageData.host.drawRect(painter.offsetX
										+ ruleLeft, painter.offsetY + top, ddw,
										height, painter.graphics.canvas))
								{
									Canvas canvas = painter.graphics.canvas;
									Paint paint = painter.graphics.paint;
									paint.setColor(-16777216);
									int rectLeft = painter.offsetX + ruleLeft;
									int rectTop = painter.offsetY + top;
									canvas.drawRect(new Rect(rectLeft, rectTop,
											ddw + rectLeft, height + rectTop),
											paint);
								}
							}
							break;

						case 62:
						{
							// Slot 0 of PageElement.argTag indexes the page's objectTable vector,
							// whose entry is handed to drawTagItem as the owner.
							int seq = findAttrIndex(part,
									PageElement.argTag, 0);
							drawTagItem(painter, part, pageData,
									((Vector) pageData.objectTable.get(Integer
											.valueOf(pageData
													.getPageId())))
											.elementAt(seq));
							break;
						}

						default:
							// Other visible tags are passed to PageElement.checkEntry instead of
							// being drawn here.
							PageElement.checkEntry(part, pageData, this.pageId);
							break;
						}
					}
				}
			} else
				((LayoutNode) this.children[i]).drawTree(painter, pageData,
						xMin, yMin, xMax, yMax, level);
		}
	}

	/**
	 * Stores width and height into the int at byte 5, the same field setBox writes second.
	 */
	public static void setSecondField(byte data[], int x, int y)
	{
		setPackedField(data, 5, x, y);
	}

	/** Fills attrValues with the attributes of the node, -1 where absent. */
	private static void loadAttrValues(byte[] data)
	{
		// Same walk as findAttrValue but without stopping at a match, so for a repeated tag the
		// last entry wins; tags of 48 or more are stepped over but not stored. Callers must hold
		// the attrValues lock from this call until they have copied what they need.
		int valueEnd = WebPage.readShort(data, 10) + 12;

		// Every slot is reset first, so tags absent from this record read -1 rather than values
		// left by the previous record.
		for (int i = 0; i < attrValues.length; i++)
			attrValues[i] = -1;

		for (int pos = 12; pos < valueEnd;)
		{
			int tag = data[pos];
			if (tag < 0 || tag >= WebPage.TAG_KINDS.length) break;
			boolean stored = tag < attrValues.length;
			switch (WebPage.TAG_KINDS[tag])
			{
			case 1:
				if (stored) attrValues[tag] = data[pos + 1];
				pos += 2;
				break;
			case 2:
				if (stored) attrValues[tag] = WebPage.readShort(data, pos + 1);
				pos += 3;
				break;
			case 3:
				if (stored)
					attrValues[tag] = ((data[pos + 1] & 0xFF) << 16)
							+ ((data[pos + 2] & 0xFF) << 8) + (data[pos + 3] & 0xFF);
				pos += 4;
				break;
			case 4:
				if (stored) attrValues[tag] = WebPage.readInt(data, pos + 1);
				pos += 5;
				break;
			case 5:
				// Length-prefixed entries store the offset of their length prefix, as
				// findAttrValue does.
				if (stored) attrValues[tag] = pos + 1;
				pos += WebPage.readShort(data, pos + 1) + 3;
				break;
			default:
				break;
			}
		}
	}

	public static int getBoxHeight(byte[] data)
	{
		return WebPage.readInt(data, 5) & (0xFFFFF);
	}

	/**
	 * Returns the page identifier associated with this layout node.
	 */
	public final int getPageId()
	{
		return pageId;
	}

	/**
	 * Marks this node dirty from the given child index and each ancestor from the index of the
	 * child on the path, lowering layoutPos on the way up. It stops at the root or at the first
	 * node already marked at or below that index. Example: index 3 on a clean node sets 3; if the
	 * parent sees this node at index 5 but already holds 2, the walk ends.
	 */
	public final void propagateLayout(int index)
	{
		LayoutNode node = this;
		LayoutNode pointer;

		while (index < node.layoutPos)
		{
			// 修改 layoutPos
			node.layoutPos = (short) index;
			if (node.parent == null) break;
			pointer = node.parent;
			// indexOf finds the node by identity among the parent's live children.
			index = pointer.indexOf(node);
			node = pointer;
		}
	}

	/**
	 * seq is the offset of a 2-byte length prefix, as returned for a kind-5 slot; the characters
	 * start right after it.
	 */
	public static final String readString(byte[] data, int seq)
	{
		int length = StringUtils.readLength(data, seq);
		StringBuffer buffer = new StringBuffer(length >> 1);
		StringUtils.appendChars(data, seq + 2, StringUtils
				.readLength(data, seq), buffer);
		return buffer.toString();
	}

	/**
	 * Reads schema slot idx of attrs as a string through readStringInto.
	 */
	public static final String readStringAt(byte[] data, byte[] attrs,
			int idx)
	{
		StringBuffer buf = new StringBuffer();
		readStringInto(data, attrs, idx, buf);
		return buf.toString();
	}

	public static final void readStringInto(byte[] data, byte[] attrs,
			int attr, StringBuffer buf)
	{
		int seq = findAttrIndex(data, attrs, attr);
		StringUtils.appendChars(data, seq + 2, StringUtils
				.readLength(data, seq), buf);
	}

	/**
	 * Same bits as getBoxX.
	 */
	private static int getLeft(byte data[])
	{
		return WebPage.readInt(data, 1) >> 20 & 0xFFF;
	}

	/**
	 * Same bits as getBoxY.
	 */
	private static int getTop(byte data[])
	{
		return WebPage.readInt(data, 1) & 0xFFFFF;
	}

	/** Draws the focus frames around the items of the current link. */
	public static void drawInlineImages(OffsetPainter painter, WebPage pageData)
	{
		// Draws nothing unless the page has a current item and isRangeVisible accepts it; focus
		// tags are left to other drawing.
		if (pageData.currentNode != null && pageData.currentIndex != -1
				&& pageData.isRangeVisible(pageData.currentNode,
						pageData.currentIndex))
		{
			byte[] node = (byte[]) pageData.currentNode.children[pageData.currentIndex];
			if (!WebPage.isFocusTag(node[0]))
			{
				painter.saveState();
				int[] bounds = new int[4];
				TextWidthCache.getSize(pageData.baseFontSize);

				// collectRun gathers the records of the current run from its index; each gets one
				// frame, stored as left, top, right, bottom in rects at four ints per item.
				Vector imgNodes = pageData.collectRun(
						pageData.currentNode, pageData.currentIndex, 1);
				int count = imgNodes.size();

				if (count > 0)
				{
					int[] rects = new int[count << 2];

					// start is the vertical canvas offset; in popup pages a run beginning with tag
					// 14 followed directly by a text record is raised by the base font's ascent,
					// matching how paintItems raises popup text.
					int start = painter.offsetY;
					if (pageData.isPopup()
							&& node != null
							&& node[0] == 14
							&& pageData.currentNode.childCount > pageData.currentIndex + 1
							&& pageData.currentNode.children[pageData.currentIndex + 1] instanceof byte[]
							&& ((byte[]) pageData.currentNode.children[pageData.currentIndex + 1])[0] == 0)
						start -= TextWidthCache.get(pageData.baseFontSize)
								.getAscentHeight();

					int space = 0;
					boolean alignItemsByRects = true;
					for (int i = 0; i < count; i++)
					{
						byte[] t = (byte[]) imgNodes.elementAt(i);

						// Text records (tags 0 and 120, or compressed) widen the frames by 10
						// percent of the base font size on each side, 1 pixel at size 15 since the
						// product is truncated, and turn off alignItemsByRects; both stay set for
						// the rest of the run.
						if (t[0] == 0 || t[0] == 120
								|| WebPage.isCompressedBytes(t))
						{
							space = (int) (pageData.baseFontSize * 0.1);
							alignItemsByRects = false;
						}
						// accumulate supplies the item's position in bounds[0] and bounds[1]; the
						// size is then read from the record itself.
						pageData.accumulate(pageData.currentNode, t, bounds);

						bounds[2] = getBoxWidth(t);
						bounds[3] = getBoxHeight(t);

						// Position plus painter offsets gives canvas coordinates, which the host
						// uses to draw the frames straight onto the canvas.
						rects[i << 2] = bounds[0] + painter.offsetX - space;
						rects[(i << 2) + 1] = bounds[1] + start - space;
						rects[(i << 2) + 2] = bounds[2] + bounds[0]
								+ painter.offsetX + space;
						rects[(i << 2) + 3] = bounds[3] + bounds[1] + start
								+ space;

						LayoutNode[] owner = {pageData.rootPage};
						int[] indices = {-1};
						// findFrom searches from the root page for a record matching these bounds;
						// when it is single-line text taller than the frame, the frame grows to
						// that text's height.
						byte[] found = pageData.controller.findFrom(
								owner[0], 1L, bounds, owner, indices);
						// extends the frame to the height of a single-line text
						// it belongs to
						int weight;
						if (found != null && found.length > 0 && found[0] == 0)
						{
							int foundHeight = getBoxHeight(found);
							int seq = findAttrIndex(found, WebPage.ATTR_TEXT, 1);
							if (owner[0] != null)
							{
								int ownerPage = owner[0].pageId;
								// A text record counts as single-line when its ATTR_TEXT slot 1 is
								// -1 or its tableCells entry is null. A 16-pixel frame in 20-pixel
								// text gives weight 4, so the top moves up 1 and the bottom down
								// 5.
								if ((-1 == seq || ((Vector) pageData.tableCells
										.get(ownerPage)).elementAt(seq) == null)
										&& bounds[3] < foundHeight)
								{
									weight = foundHeight - bounds[3];
								} else
								{
									weight = 0;
								}
							} else
							{
								weight = 0;
							}
						} else
						{
							weight = 0;
						}
						if (weight > 0)
						{
							rects[(i << 2) + 1]--;
							rects[(i << 2) + 3] += (weight + 1);
						}
					}

					pageData.host.drawArray(rects, alignItemsByRects,
							painter.graphics.canvas);
				}
			}
		}
	}

	/**
	 * Marks this node and every descendant node for layout; a negative layoutPos on this node is
	 * kept, while each descendant is set to 0 outright.
	 */
	public final void invalidate(Object source)
	{
		if (layoutPos > 0) layoutPos = 0;

		for (int i = 0; i < childCount; i++)
			if (children[i] instanceof LayoutNode)
			{
				((LayoutNode) children[i]).layoutPos = 0;
				((LayoutNode) children[i]).invalidate(source);
			}
	}

	/**
	 * Lays out the children of a dirty node and writes its final width and height. maxWidth forces
	 * the node width when not -1; mode bit 1 enables table column balancing, bit 2 tracks content
	 * width for shrink-to-fit, bit 4 makes block children flow inline. Children are queued in
	 * pageData.lineItems above oldPos and positioned line by line through layoutLine and
	 * layoutLineWrap; nested nodes are laid out recursively before they are placed.
	 */
	public final void layout(int maxWidth, int mode, WebPage pageData)
	{
		// A clean node keeps its previous size and child positions.
		if (this.layoutPos == Short.MAX_VALUE) return;

		short originalLayoutPos = this.layoutPos;
		// The node is marked clean before its children are processed; propagateLayout calls made
		// while sizing images in this pass can mark it dirty again, and clearing afterwards would
		// erase that.
		this.layoutPos = Short.MAX_VALUE;
		getBoxWidth(this.data);

		int fixedWidth = 0;
		int nodeWidth;
		// A forced width is used as is, without the attribute 14 cap below.
		if (maxWidth != -1)
		{
			nodeWidth = maxWidth;
		} else
		{
			if (this.parent == null)
			{
				nodeWidth = pageData.viewWidth;
			} else
			{
				int parentBase;
				// The parent's insets are read against the grandparent's width, or the view width
				// directly under the root, while this node's own margins 31 and 32 are read
				// against the parent's width.
				if (this.parent.parent == null)
				{
					parentBase = pageData.viewWidth;
				} else
				{
					parentBase = getBoxWidth(this.parent.parent.data);
				}
				byte[] parentData = this.parent.data;
				int parentWidth = getBoxWidth(this.parent.data);
				// the parent's content width minus this node's margins
				nodeWidth = parentWidth
						- WebPage.readScaledAttr(parentData, parentBase, 35)
						- WebPage.readScaledAttr(parentData, parentBase, 36)
						- WebPage.readPercentAttr(parentData, 39)
						- WebPage.readPercentAttr(parentData, 40)
						- WebPage.readScaledAttr(this.data, parentWidth, 31)
						- WebPage.readScaledAttr(this.data, parentWidth, 32);
				// When insets and margins use up the parent width, the full parent width is taken
				// instead.
				if (nodeWidth <= 0) nodeWidth = parentWidth;
			}
			// Attribute 14 caps the width only when positive and smaller; fixedWidth == nodeWidth
			// afterwards also turns off content-width tracking.
			fixedWidth = WebPage.readScaledAttr(this.data, nodeWidth, 14);
			if (fixedWidth > 0 && fixedWidth < nodeWidth) nodeWidth = fixedWidth;
		}
		// The width is stored before the children are laid out, because a child without a forced
		// width computes its own width from this node's box.
		setPackedField(this.data, 5, nodeWidth, getBoxHeight(this.data));

		// Layout restarts from the first child whatever index layoutPos held, except that
		// Short.MIN_VALUE skips the children and only recomputes this node's size from the last
		// line.
		int entry = originalLayoutPos == Short.MIN_VALUE ? Short.MAX_VALUE : 0;
		// how much vertical space the current line requires
		int lineHeight = 0;
		// end of the text laid out so far in the current text node
		int lastCharacter = -1;
		// vertical position of the line box currently being laid out
		int y = WebPage.readScaledAttr(this.data, 0, 34)
				+ WebPage.readPercentAttr(this.data, 38);
		// Attributes 34 to 37 are the top, left, right and bottom insets inside the border widths
		// 38 to 41 that drawTree paints; y, x and w give the top, left and width of the content
		// area.
		int leftSpace = WebPage.readScaledAttr(this.data, nodeWidth, 35);
		// horizontal position of region after margins/borders/paddings
		int x = WebPage.readPercentAttr(this.data, 39) + leftSpace;
		// width available for the content
		int w = nodeWidth - x - WebPage.readScaledAttr(this.data, nodeWidth, 36)
				- WebPage.readPercentAttr(this.data, 40);

		// Horizontal alignment defaults to 1 and vertical to 16; their bits are ORed into config,
		// which layoutLineWrap reads as 2 right, 4 center, 8 top, 32 bottom, otherwise middle.
		int align = findAttrValue(this.data, 8);
		int hAlign = align == -1 ? 1 : align;
		int vAlign = findAttrValue(this.data, 7);
		int config = hAlign | (vAlign == -1 ? 16 : vAlign);
		// Attribute 25 is the least height given to a line that has content.
		int lineBreak = WebPage.readScaledAttr(this.data, 1, 25);
		// A table whose ATTR_LIST slot 0 is 1, laid out without bit 1, passes bit 2 down so the
		// cells below it track their content width.
		if (this.data[0] == 19
				&& findAttrIndex(this.data, WebPage.ATTR_LIST, 0) == 1
				&& !StringUtils.hasFlag(mode, 1))
			mode = StringUtils.withFlag(mode, 2);
		// width taken by the content, -1 when it is not tracked
		int width0 = this.data[0] != 21 && !StringUtils.hasFlag(mode, 4)
				|| !StringUtils.hasFlag(mode, 2) || maxWidth != -1
				|| fixedWidth == nodeWidth ? -1 : 0;
		// text and font belong to the text item being wrapped and persist across iterations until
		// it is finished.
		char[] text = null;
		TextMeasurer font = null;
		// lineItems is shared by the whole page; this node's pending items are those from oldPos
		// on, above anything an enclosing node still has queued.
		int oldPos = pageData.lineItems.size();
		// lowerRight is the width still free on the current line.
		int lowerRight = w;
		while (entry < this.childCount)
		{
			// getCellBytes yields the record of a leaf or the data of a child node; only valid
			// container tags are laid out, and anything else is stepped over at the bottom of the
			// loop.
			byte[] currChild = WebPage.getCellBytes(this, entry);
			if (WebPage.isContainerTag(currChild[0])
					&& WebPage.isValid(currChild))
			{
				switch (currChild[0])
				{
				case 0:
				{
					int start;
					// The first visit to a text item loads its characters and font; later visits
					// continue from the character where the previous line ended.
					if (text == null)
					{
						text = getTextChars(currChild, pageData, this.pageId);
						int sz = getAttr(currChild, 1);
						int face = getAttr(currChild, 29);
						if (face == -1) face = 0;
						if (sz == -1) sz = pageData.baseFontSize;
						font = TextWidthCache.get(face, sz);
						start = 0;
					} else
					{
						start = lastCharacter;
					}

					// If even the next character does not fit, the current line is closed first;
					// at the end of the text the width counts as 0.
					if ((start == text.length ? 0 : font
							.getCharWidth(text[start])) > lowerRight)
					{
						int height = lineHeight > 0 ? Math.max(lineHeight,
								lineBreak) : lineHeight;
						if (width0 >= 0) width0 = Math.max(width0, w);
						y = layoutLine(pageData, y, x, w, height, lowerRight,
								oldPos, config);
						lineHeight = 0;
						lowerRight = w;
					}
					// A text line is 1.5 times the font's line height, and a line takes the
					// tallest of its items.
					lineHeight = (int) Math.max(lineHeight,
							font.getLineHeight() * 1.5);
					// textMetricsCache[2] goes in as the full content width and comes back as the
					// width of the characters layoutChars placed.
					pageData.textMetricsCache[2] = w;
					lastCharacter = StringUtils.layoutChars(text, start,
							lowerRight, font, pageData.textMetricsCache);

					if (lastCharacter > start)
					{
						Vector tempLines = pageData.tempLines;
						int lineWidth = pageData.textMetricsCache[2];
						int fontHeight = font.getLineHeight();
						// Each placed run becomes a 12-byte line record with tag 120: its size in
						// the int at byte 5 and its end index in the short at byte 10, which
						// paintItems reads as the character range.
						byte[] lineData = new byte[12];
						lineData[0] = 120;
						WebPage.writeShort(lineData, 10, (short) lastCharacter);
						setPackedField(lineData, 5, lineWidth, fontHeight);
						tempLines.addElement(lineData);

						// The text continues: the record is queued and the line closed at once,
						// and entry stays the same so the next iteration resumes on a new line.
						// The records are the arrays kept in tempLines, so positions
						// layoutLineWrap writes end up in the stored records.
						if (lastCharacter < text.length)
						{
							// the text continues on the next line
							pageData.lineItems.addElement(pageData.tempLines
									.lastElement());
							y = layoutLine(pageData, y, x, w, lineHeight,
									lowerRight - pageData.textMetricsCache[2],
									oldPos, config);
							lowerRight = w;
							continue;
						}

						// Slot 1 of ATTR_TEXT points at this item's line records in tableCells, or
						// is -1 when it has none yet.
						int tableIndex = findAttrIndex(currChild,
								WebPage.ATTR_TEXT, 1);
						Vector contextList = (Vector) pageData.tableCells
								.get(this.pageId);
						int linesCount = pageData.tempLines.size();

						// A single line needs no records: its packed position and size are copied
						// into the item's own header and any old record array is released, so
						// paintItems draws it from its own box.
						if (linesCount == 1)
						{
							System.arraycopy((byte[]) pageData.tempLines
									.elementAt(0), 1, currChild, 1, 8);
							if (tableIndex != -1)
								contextList.setElementAt(null, tableIndex);
						} else
						{
							byte[][] tempLines4SetPart = new byte[pageData.tempLines
									.size()][];
							for (int j = 0; j < linesCount; j++)
								tempLines4SetPart[j] = (byte[]) pageData.tempLines
										.elementAt(j);
							// Multi-line text keeps its record array in tableCells, appending a
							// new entry and writing its index into the slot when there was none.
							if (tableIndex == -1)
							{
								setAttrValue(currChild, WebPage.ATTR_TEXT, 1,
										contextList.size());
								contextList.addElement(tempLines4SetPart);
							} else
							{
								contextList.setElementAt(null, tableIndex);
								contextList.setElementAt(tempLines4SetPart,
										tableIndex);
							}
						}

						// The last record shares the line with whatever follows; for single-line
						// text the item itself is queued instead.
						if (linesCount > 1)
						{
							pageData.lineItems.addElement(pageData.tempLines
									.lastElement());
							if (width0 >= 0) width0 = Math.max(width0, w);
						} else
						{
							pageData.lineItems.addElement(currChild);
							if (width0 >= 0)
								width0 = Math.max(width0, w - lowerRight);
						}

						// The item is finished: the next child starts fresh and the run's width is
						// taken off the line.
						text = null;
						entry++;
						pageData.tempLines.removeAllElements();
						lowerRight -= pageData.textMetricsCache[2];
						continue;
					}

					// layoutChars returned -1, so the item is skipped without adding anything to
					// the line.
					if (lastCharacter == -1)
					{
						text = null;
						pageData.tempLines.removeAllElements();
						entry++;
						lastCharacter = start;
						continue;
					}

					// nothing fits: forces a new line
					lowerRight = 0;
					// With lowerRight at 0 the width test at the top of this case closes the line
					// on the next pass and retries from the same character.
					lastCharacter = start;
					continue;
				}

				// Tag 2 ends the current line; an empty line has height 0 and gets no spacing, so
				// consecutive breaks add no height.
				case 2:
				{
					int height = lineHeight > 0 ? Math.max(lineHeight,
							lineBreak) : lineHeight;
					if (width0 >= 0) width0 = Math.max(width0, w - lowerRight);
					y = layoutLine(pageData, y, x, w, height, lowerRight,
							oldPos, config);
					lineHeight = 0;
					entry++;
					lowerRight = w;
					continue;
				}

				default:
				{
					// Tag 25 records with slot 1 of SLOT_FLAGS equal to 1 are left out of layout.
					if (currChild[0] == 25
							&& findAttrIndex(currChild, WebPage.SLOT_FLAGS, 1) == 1)
					{
						entry++;
						continue;
					}

					// Leaving this label abandons column balancing and keeps the table as it is;
					// placement below still runs.
					tableLayout:
					{
						if (WebPage.isBlockTag(currChild[0]))
						{
							// Balancing runs for a table whose ATTR_LIST slot 0 is 1 when the
							// caller passes mode bit 1; columns holds per column its width and the
							// content area of its cells.
							if ((mode & 1) == 1 && currChild[0] == 19
									&& findAttrIndex(currChild,
											WebPage.ATTR_LIST, 0) == 1)
							{
								// balances the column widths of the table
								LayoutNode table = (LayoutNode) this.children[entry];
								try
								{
									LayoutNode[] row = new LayoutNode[1];
									LayoutNode[] cell = new LayoutNode[1];
									int[] relative = new int[1];
									Vector columns = new Vector<>(2);
									// tableWidth becomes the first row's width less one itemGap
									// between each pair of columns, 300 less 2 * 4 = 292 for three
									// columns with gap 4; cellIndex ends up as the child count of
									// the last row scanned.
									int tableWidth = -1;
									int cellIndex = 0;
									boolean firstRow = true;

									for (int r = 0; r < table.childCount; r++)
									{
										if (table.children[r] instanceof LayoutNode
												&& ((LayoutNode) table.children[r]).data[0] == 20)
										{
											row[0] = (LayoutNode) table.children[r];
											int column = 0;
											for (cellIndex = 0; cellIndex < row[0].childCount; cellIndex++)
											{
												if (row[0].children[cellIndex] instanceof LayoutNode
														&& ((LayoutNode) row[0].children[cellIndex]).data[0] == 21)
												{
													cell[0] = (LayoutNode) row[0].children[cellIndex];
													int cellWidth = getBoxWidth(cell[0].data);
													if (firstRow)
													{
														columns.addElement(new int[]{
																cellWidth, 0});
													} else
													{
														// the rows have different column counts
														if (column >= columns
																.size())
															break tableLayout;
														int[] w0 = (int[]) columns
																.elementAt(column);
														((int[]) columns
																.elementAt(column))[0] = Math
																.max(w0[0],
																		cellWidth);
													}
													column++;
												}
											}
											tableWidth = tableWidth == -1 ? getBoxWidth(row[0].data)
													- pageData.itemGap
													* (columns.size() - 1)
													: tableWidth;
											firstRow = false;
										}
									}

									if (columns.size() > 0)
									{
										int averageWidth;
										// averageWidth is tableWidth shared evenly over that child
										// count; through evenColumns it decides whether spare
										// width is shared evenly.
										if (cellIndex > 0)
										{
											averageWidth = tableWidth
													/ cellIndex;
										} else
										{
											averageWidth = 0;
										}
										boolean evenColumns = true;
										int sumsOfWidths = 0;
										for (int c = 0; c < columns.size(); c++)
											sumsOfWidths += ((int[]) columns
													.elementAt(c))[0];

										// Content is measured only when the current cell widths
										// overflow the table; otherwise the cells are laid out
										// again with their current widths.
										if (sumsOfWidths > tableWidth)
											firstRow = true;
										if (firstRow)
										{
											// measures the content of every
											// cell
											for (int r = 0; r < table.childCount; r++)
											{
												if (table.children[r] instanceof LayoutNode
														&& ((LayoutNode) table.children[r]).data[0] == 20)
												{
													row[0] = (LayoutNode) table.children[r];
													int column = 0;
													for (int c = 0; c < row[0].childCount; c++)
													{
														if (row[0].children[c] instanceof LayoutNode
																&& ((LayoutNode) row[0].children[c]).data[0] == 21)
														{
															cell[0] = (LayoutNode) row[0].children[c];
															// relative[0] = -1 makes findFrom start at the
															// beginning of the cell; each call returns the next
															// matching record and updates cell and relative.
															relative[0] = -1;
															int sumsOfTxtArea = 0;
															int preferredWidth = 0;
															while (true)
															{
																byte[] itl = pageData.controller
																		.findFrom(
																				cell[0],
																				268579833L,
																				null,
																				cell,
																				relative);
																if (itl == null)
																	break;
																int itemHeight = getBoxHeight(itl);
																// Images add nothing to the content area, since
																// their height counts as 0.
																if (itl[0] == 3)
																	itemHeight = 0;
																if (itl[0] == 0)
																{
																	// Text asks for two times the width of U+4E00 or its
																	// widest line if narrower; its area is the sum of
																	// its line areas, and single-line text adds none.
																	int fontSize = getAttr(
																			itl,
																			1);
																	TextMeasurer itemFont = TextWidthCache
																			.get(getAttr(
																					itl,
																					29),
																					fontSize);
																	byte[][] arrLines = getSubItems(
																			pageData,
																			itl,
																			table.pageId);
																	int itemWidth;
																	if (arrLines == null)
																	{
																		itemWidth = getBoxWidth(itl);
																		if (evenColumns
																				&& itemWidth > averageWidth)
																			evenColumns = false;
																	} else
																	{
																		itemWidth = 0;
																		for (int h = 0; h < arrLines.length; h++)
																		{
																			int lineWidth = getBoxWidth(arrLines[h]);
																			if (evenColumns
																					&& lineWidth > averageWidth)
																				evenColumns = false;
																			sumsOfTxtArea += getBoxHeight(arrLines[h])
																					* lineWidth;
																			itemWidth = Math
																					.max(itemWidth,
																							lineWidth);
																		}
																	}
																	// at least two CJK characters wide
																	preferredWidth = Math
																			.max(preferredWidth,
																					Math.min(
																							itemFont.getCharWidth('\u4e00') << 1,
																							itemWidth));
																	continue;
																}
																// Other records ask for their full width and add
																// width times height to the area.
																int itemWidth = getBoxWidth(itl);
																if (evenColumns
																		&& itemWidth > averageWidth)
																	evenColumns = false;
																sumsOfTxtArea = itemHeight
																		* itemWidth
																		+ sumsOfTxtArea;
																preferredWidth = Math
																		.max(preferredWidth,
																				itemWidth);
															}
															// As in the first pass, the first row sets a
															// column's width and later rows can only widen it.
															if (!firstRow)
															{
																((int[]) columns
																		.elementAt(column))[0] = Math
																		.max(((int[]) columns
																				.elementAt(column))[0],
																				preferredWidth);
															} else
															{
																((int[]) columns
																		.elementAt(column))[0] = preferredWidth;
															}
															((int[]) columns
																	.elementAt(column))[1] += sumsOfTxtArea;
															column++;
														}
													}
													firstRow = false;
												}
											}

											int sumsOfTInspections = 0;
											for (int c = 0; c < columns.size(); c++)
												sumsOfTInspections += ((int[]) columns
														.elementAt(c))[0];
											// If the preferred widths still do not fit, balancing
											// is abandoned.
											if (sumsOfTInspections > tableWidth)
												break tableLayout;

											int areas = 0;
											for (int c = 0; c < columns.size(); c++)
												areas += ((int[]) columns
														.elementAt(c))[1];
											// The divisor is at least 1, so an all-zero total area
											// cannot divide by zero.
											int divisor = Math.max(1, areas);
											int spare = tableWidth
													- sumsOfTInspections;
											// shares the spare width by content
											// area, or evenly
											for (int c = 0; c < columns.size() - 1; c++)
											{
												int extra;
												// Spare width is split by content area, or each
												// column is raised to averageWidth when every item
												// fit that width; the last column gets what is left.
												// With tableWidth 300, widths 60 and 80 and areas
												// 100 and 300, the first column gains 100 * 160 /
												// 400 = 40 to reach 100, and the last gains 260 -
												// 140 = 120 to reach 200.
												if (!evenColumns)
												{
													extra = ((int[]) columns
															.elementAt(c))[1]
															* spare / divisor;
												} else
												{
													extra = averageWidth
															- ((int[]) columns
																	.elementAt(c))[0];
												}
												((int[]) columns.elementAt(c))[0] += extra;
												tableWidth -= extra;
											}
											((int[]) columns.elementAt(columns
													.size() - 1))[0] += tableWidth
													- sumsOfTInspections;
										}

										// lays out the cells again with the
										// new widths
										for (int r = 0; r < table.childCount; r++)
										{
											// Rows are then redone: cells of a new width are laid
											// out at it with mode 3, the others marked clean, and
											// every cell is stretched to the row's top and tallest
											// height.
											int rowHeight = 0;
											int rowTop = Integer.MAX_VALUE;
											if (table.children[r] instanceof LayoutNode
													&& ((LayoutNode) table.children[r]).data[0] == 20)
											{
												row[0] = (LayoutNode) table.children[r];
												int column = 0;
												int c;
												for (c = 0; c < row[0].childCount; c++)
												{
													if (row[0].children[c] instanceof LayoutNode
															&& ((LayoutNode) row[0].children[c]).data[0] == 21)
													{
														cell[0] = (LayoutNode) row[0].children[c];
														if (getBoxWidth(cell[0].data) != ((int[]) columns
																.elementAt(column))[0])
														{
															cell[0].layoutPos = 0;
															cell[0].layout(
																	((int[]) columns
																			.elementAt(column))[0],
																	3, pageData);
														} else
														{
															// Cells already at their column width are marked
															// clean so no later call redoes them.
															cell[0].layoutPos = Short.MAX_VALUE;
														}
														column++;
														rowHeight = Math.max(
																rowHeight,
																getBoxHeight(cell[0].data));
														rowTop = Math.min(rowTop,
																getBoxY(cell[0].data));
													}
												}
												// Only cells whose top or height differ are
												// rewritten, keeping their x and width.
												for (int k = c - 1; k >= 0; k--)
												{
													if (row[0].children[k] instanceof LayoutNode
															&& ((LayoutNode) row[0].children[k]).data[0] == 21)
													{
														cell[0] = (LayoutNode) row[0].children[k];
														if (rowHeight != getBoxHeight(cell[0].data)
																|| rowTop != getBoxY(cell[0].data))
														{
															setBox(cell[0].data,
																	getBoxX(cell[0].data),
																	rowTop,
																	getBoxWidth(cell[0].data),
																	rowHeight);
														}
													}
												}
												// The row and table calls recompute their sizes only
												// if those nodes are still marked dirty, as layout
												// returns at once for a clean node.
												row[0].layout(-1, 0, pageData);
											}
										}
										table.layout(-1, 0, pageData);
									}
								} catch (Exception e)
								{
								}
							} else
							{
								// Inside a cell that tracks its width, children get bit 4, so
								// their block children flow inline instead of taking lines of
								// their own.
								if (this.data[0] == 21
										&& StringUtils.hasFlag(mode, 2))
									mode |= 4;
								((LayoutNode) this.children[entry]).layout(
										maxWidth, mode, pageData);
							}
						}
					}

					// Layouts block node on a line of its own.
					if (currChild[0] != 21 && (mode & 4) == 0
							&& WebPage.isBlockTag(currChild[0]))
					{
						// A block child closes the current line and takes its own; its top margin
						// (30) is added only when the previous sibling is not a node, because
						// otherwise that margin merged into the sibling's bottom margin.
						int height = lineHeight > 0 ? Math.max(lineHeight,
								lineBreak) : lineHeight;
						if (width0 >= 0)
							width0 = Math.max(width0, getBoxWidth(currChild));
						int top = layoutLine(pageData, y, x, w, height,
								lowerRight, oldPos, config);
						if (entry == 0
								|| !(this.children[entry - 1] instanceof LayoutNode))
							top += WebPage.readScaledAttr(currChild, 0, 30);

						int rightMargin = WebPage.readScaledAttr(currChild,
								nodeWidth, 32);
						int left = WebPage.readScaledAttr(currChild, nodeWidth,
								31) + x;
						int childWidth = getBoxWidth(currChild);
						// Attribute 28 equal to 4 centers the block in the space left after its
						// margins when it is narrower than the node.
						if (findAttrValue(currChild, 28) == 4
								&& left + childWidth + rightMargin < nodeWidth)
							left += (nodeWidth - left - childWidth - rightMargin) >> 1;
						setPackedField(currChild, 1, left, top);

						// The next y uses the larger of this bottom margin and the next node's top
						// margin, so 10 and 16 give a 16-pixel gap, not 26.
						int bottom = top + getBoxHeight(currChild);
						int bottomMargin = WebPage.readScaledAttr(currChild, 0,
								33);
						// adjoining vertical margins collapse
						y = bottom
								+ (entry != this.childCount - 1
										&& this.children[entry + 1] instanceof LayoutNode ? Math
										.max(bottomMargin,
												WebPage.readScaledAttr(
														((LayoutNode) this.children[entry + 1]).data,
														0, 30))
										: bottomMargin);
						lineHeight = 0;
						entry++;
						lowerRight = w;
						continue;
					}

					// Image records get their size here; a valueLists entry that is the single
					// byte 1 is left untouched.
					if (WebPage.isFormTag(currChild[0]))
					{
						try
						{
							boolean isImage2;
							int index;
							if (currChild[0] == 3)
							{
								index = findAttrIndex(currChild,
										WebPage.ATTR_IMAGE, 0);
								isImage2 = false;
							} else if (currChild[0] == 17)
							{
								index = findAttrIndex(currChild,
										WebPage.ATTR_IMAGE2, 0);
								isImage2 = true;
							} else
							{
								isImage2 = false;
								index = 0;
							}

							byte[] imageToById = (byte[]) ((Vector) pageData.valueLists
									.get(this.pageId)).elementAt(index);

							if (imageToById == null || imageToById.length != 1
									|| imageToById[0] != 1)
							{
								int[] size;
								if (imageToById != null)
								{
									size = StringUtils
											.parseImageSize(imageToById);
								} else
								{
									// For a missing source with internalFlags bit 32 set, this
									// node is marked dirty again at this child, so a later layout
									// call reruns it. The box reserves 32 by 32, or the
									// alternative text width plus 32 capped at w, with height at
									// least 32.
									if (StringUtils.hasFlag(pageData.internalFlags, 32))
										propagateLayout(entry);
									size = new int[2];

									String resString = null;
									if (currChild[0] == 3)
										resString = readString(
												currChild, findAttrIndex(
														currChild,
														WebPage.ATTR_IMAGE, 1));
									else if (currChild[0] == 17)
										resString = readString(
												currChild, findAttrIndex(
														currChild,
														WebPage.ATTR_IMAGE2, 1));

									// room for the placeholder icon and the
									// alternative text
									if (StringUtils.isEmpty(resString))
									{
										size[0] = 32;
										size[1] = 32;
									} else
									{
										size[0] = Math.min(TextWidthCache
												.measureText(
														pageData.baseFontSize,
														resString) + 32, w);
										size[1] = Math.max(32, TextWidthCache
												.getSize(pageData.baseFontSize));
									}
								}

								byte stretch = (byte) findAttrIndex(currChild,
										WebPage.ATTR_IMAGE, 3);
								boolean scaled;
								// Known images not marked stretched take attributes 14 and 15 (tag
								// 3 only) or their natural size, then are zoomed when narrower
								// than the line, zoomX taking precedence over zoomY.
								if (imageToById != null && stretch != 1)
								{
									boolean fixed = false;
									if (!isImage2)
									{
										int fixedW = findAttrValue(currChild,
												14);
										int fixedH = findAttrValue(currChild,
												15);
										if (fixedW > 0 && fixedH > 0)
										{
											size[0] = fixedW;
											size[1] = fixedH;
											fixed = true;
										}
									}
									if (size[0] < w)
									{
										if (pageData.zoomX > 1.0F)
										{
											size[0] = (int) (size[0] * pageData.zoomX);
											size[1] = (int) (size[1] * pageData.zoomX);
											// An image zoomed past the line width is scaled down
											// to it keeping the ratio: 200 by 100 at zoom 2
											// becomes 400 by 200, and with w 300 ends at 300 by
											// 150.
											if (size[0] > w)
											{
												size[1] = (int) (size[1] * ((float) w / size[0]));
												size[0] = w;
											}
											scaled = true;
										} else if (pageData.zoomY > 1.0F)
										{
											size[0] = (int) (size[0] * pageData.zoomY);
											size[1] = (int) (size[1] * pageData.zoomY);
											if (size[0] > w)
											{
												size[1] = (int) (size[1] * ((float) w / size[0]));
												size[0] = w;
											}
											scaled = true;
										} else
										{
											scaled = fixed;
										}
									} else
									{
										scaled = fixed;
									}
								} else
								{
									scaled = false;
								}

								// Items already marked stretched keep their stored size; others
								// get the computed size, and a zoomed or fixed-size one is marked
								// in slot 3 so drawItem draws it stretched into the box.
								if (stretch != 1)
								{
									setPackedField(currChild, 5, size[0],
											size[1]);
									if (scaled)
										setAttrValue(currChild,
												WebPage.ATTR_IMAGE, 3, 1);
								}
							}
						} catch (Exception ignored)
						{
						}
					} else if (currChild[0] == 48)
					{
						// Tag 48: when the valueLists entry splits into two strings and
						// addLinkNode accepts them, the loop continues without advancing entry, so
						// the child at this index is examined again.
						int index = findAttrIndex(currChild,
								WebPage.ATTR_OPTIONS, 0);
						byte[] imageToById = (byte[]) ((Vector) pageData.valueLists
								.get(this.pageId)).elementAt(index);
						if (imageToById == null || imageToById.length != 1)
						{
							if (imageToById != null && imageToById.length > 1)
							{
								String[] size = StringUtils
										.splitStrings(imageToById);
								if (size != null
										&& size[0] != null
										&& size[1] != null
										&& pageData.addLinkNode(size[0],
												size[1], currChild, this, entry))
									continue;
							} else if (StringUtils.hasFlag(pageData.internalFlags, 32))
								propagateLayout(entry);
						}
					} else if (currChild[0] == 43)
						setPackedField(currChild, 5, w / 2,
								pageData.viewHeight);

					// Tag 43 was given half the content width and the view height above; break
					// tags span the full content width.
					if (WebPage.isBreakTag(currChild[0]))
						setPackedField(currChild, 5, w, getBoxHeight(currChild));

					// Fixes the case that the item has larger width than the
					// available one.
					if (WebPage.isAnchorTag(currChild[0])
							&& getBoxWidth(currChild) > w)
					{
						// Anchor items wider than the content area are narrowed to it, except tags
						// 61 and 52, which take only what remains of the current line.
						if (currChild[0] != 61 && currChild[0] != 52)
							setPackedField(currChild, 5, w,
									getBoxHeight(currChild));
						else setPackedField(currChild, 5, lowerRight,
								getBoxHeight(currChild));
					}

					int j = getBoxWidth(currChild);
					// An item that does not fit closes the current line first; for tags 62 and 43
					// it is closed without line spacing.
					if (j > lowerRight)
					{
						int height = lineHeight > 0 ? Math.max(lineHeight,
								lineBreak) : lineHeight;
						if (width0 >= 0) width0 = Math.max(width0, w);
						y = layoutLineWrap(pageData, y, x, w, height,
								lowerRight, oldPos, currChild[0] != 62
										&& currChild[0] != 43, config);
						lineHeight = 0;
						lowerRight = w;
					}
					lineHeight = Math.max(lineHeight, getBoxHeight(currChild));
					pageData.lineItems.addElement(currChild);
					if (width0 >= 0) width0 += j;
					// The advance mirrors layoutLineWrap: the width, itemGap except for tag 43,
					// and half the base font size for inline tags, so the space reserved here
					// matches the positions assigned there.
					if (j > 0)
					{
						lowerRight -= j;
						if (currChild[0] != 43) lowerRight -= pageData.itemGap;
						if (WebPage.isInlineTag(currChild[0]))
							lowerRight = (int) (lowerRight - pageData.baseFontSize * 0.5);
					}
					entry++;
					continue;
				}
				}
			}
			entry++;
		}

		// Positions the last line.
		int height = Math.max(
				layoutLineWrap(pageData, y, x, w, lineHeight > 0 ? Math.max(
						lineHeight, lineBreak) : lineHeight, lowerRight,
						oldPos, false, config)
						+ WebPage.readScaledAttr(this.data, 0, 37)
						+ WebPage.readPercentAttr(this.data, 41),
				WebPage.readScaledAttr(this.data, 0, 15));
		// The node ends at the last line's bottom plus the bottom inset and border, but never
		// shorter than attribute 15. When width was tracked and alignment bit 1 is set or config
		// is 0 it shrinks to fit: a 300-pixel node with 20 pixels of insets and 150 of content
		// becomes min(300, 170) = 170 wide.
		int finalWidth = width0 > 0
				&& (StringUtils.hasFlag(config, 1) || config == 0) ? Math.min(
				nodeWidth, width0 + nodeWidth - w) : nodeWidth;
		setPackedField(this.data, 5, finalWidth, height);
	}

	/**
	 * Closes a line with line spacing added after it.
	 */
	private int layoutLine(WebPage pageData, int top, int left, int maxWidth,
			int lineHeight, int remainingWidth, int startIdx, int align)
	{
		return layoutLineWrap(pageData, top, left, maxWidth, lineHeight,
				remainingWidth, startIdx, true, align);
	}

	/**
	 * Positions the pending line items from startIdx on, removes them from the
	 * line and returns the top of the next line.
	 */
	private int layoutLineWrap(WebPage pageData, int top, int left,
			int maxWidth, int lineHeight, int remainingWidth, int startIdx,
			boolean wrap, int align)
	{
		// N counts every queued item page-wide; this node's line is items startIdx to N - 1.
		int N = pageData.lineItems.size();
		// Horizontal alignment shifts the line only when some but not all of the width is free:
		// with 100 free pixels right alignment moves it 100 and centering 50.
		if (remainingWidth > 0 && remainingWidth < maxWidth)
		{
			if (StringUtils.hasFlag(align, 2)) left += remainingWidth;
			else if (StringUtils.hasFlag(align, 4)) left += remainingWidth >> 1;
		}
		for (int i = startIdx; i < N; i++)
		{
			byte[] nodeData = (byte[]) pageData.lineItems.elementAt(i);
			int nodeY;
			// Within the line, bit 32 aligns to the bottom and bit 8 to the top, otherwise items
			// are centered; a 19-pixel item in a 30-pixel line lands at top + 6.
			if (StringUtils.hasFlag(align, 32))
			{
				nodeY = lineHeight - getBoxHeight(nodeData) + top;
			} else if (!StringUtils.hasFlag(align, 8))
			{
				nodeY = ((lineHeight - getBoxHeight(nodeData) + 1) >> 1) + top;
			} else nodeY = top;

			setPackedField(nodeData, 1, left, nodeY);
			// Image items also push maxLineEnd, which drawTree compares with the view width.
			if (nodeData != null && nodeData[0] == 3)
				pageData.maxLineEnd = Math.max(getBoxWidth(nodeData) + left,
						pageData.maxLineEnd);

			// Each item advances left by its width, itemGap when it has width and is not tag 43,
			// and half the base font size for inline tags.
			left = getBoxWidth(nodeData) + left;
			if (getBoxWidth(nodeData) != 0 && nodeData[0] != 43)
				left += pageData.itemGap;
			if (WebPage.isInlineTag(nodeData[0]))
				left = (int) (left + pageData.baseFontSize * 0.5);
		}

		// Removing from the end leaves the items before startIdx, which belong to enclosing nodes,
		// in place.
		for (int i = N - 1; i >= startIdx; i--)
			pageData.lineItems.removeElementAt(i);

		// While any items were queued, the current top is stored as this node's height; layout
		// overwrites it with the final size at the end.
		if (N > 0) setPackedField(this.data, 5, getBoxWidth(this.data), top);
		// Line spacing follows only a non-empty line closed with wrap set, so the last line of a
		// node gets none.
		return top + lineHeight
				+ ((lineHeight > 0 && wrap) ? pageData.lineSpacing : 0);
	}

	/**
	 * Writes value into schema slot seq, walking the slots as findAttrIndex does; only byte and
	 * short slots are written, and a seq naming any other kind returns without a write.
	 */
	public static void setAttrValue(byte[] part, byte[] attrs, int seq,
			int value)
	{
		int offset = WebPage.readShort(part, 10) + 12;
		for (int j = 0; j < attrs.length; j++)
			switch (attrs[j])
			{
			case 1:
				if (j == seq)
				{
					part[offset] = (byte) value;
					return;
				}
				offset++;
				break;
			case 2:
				if (j == seq)
				{
					WebPage.writeShort(part, offset, (short) value);
					return;
				}
				offset += 2;
				break;
			case 5:
				// A length-prefixed block is skipped by its 2-byte prefix plus its length.
				offset += StringUtils.readLength(part, offset) + 2;
				break;
			default:
				break;
			}
	}

	/**
	 * Stores x and y into the int at byte 1.
	 */
	public static void setFirstField(byte data[], int x, int y)
	{
		setPackedField(data, 1, x, y);
	}

	/** Stores x in the upper 12 bits and y in the lower 20 bits. */
	private static void setPackedField(byte data[], int first, int x, int y)
	{
		// x = 100 and y = 300 store 100 * 2^20 + 300 = 104857900, which getBoxX and getBoxY split
		// back into 100 and 300; x from 2048 up sets the sign bit, which their masks discard.
		WebPage.writeInt32(data, first, x << 20 | 0xFFFFF & y);
	}

	public final void clear()
	{
		// Marks the path from this node to the root dirty from index 0, then every descendant.
		propagateLayout(0);
		invalidate(null);
	}

	/**
	 * Identity search from the last live child back; -1 when the object is not a child.
	 */
	public final int indexOf(Object source)
	{
		for (int i = childCount - 1; i >= 0; i--)
			if (children[i] == source) return i;
		return -1;
	}

	/**
	 * Paints this node's background, background image and borders, then its contents through
	 * paintItems, skipping nodes outside the band from yMin with height yMax. yMin is in the
	 * parent's coordinates and is shifted into this node's before the children are drawn, while
	 * xMax and yMax pass through unchanged.
	 */
	public final void drawTree(OffsetPainter painter, WebPage pageData,
			int xMin, int yMin, int xMax, int yMax, int level)
	{
		// Hidden nodes are skipped: invalid records, tag 25 nodes with bit 1 of SLOT_FLAGS slot 1
		// set, and nodes whose attribute 46 is 1.
		if (WebPage.isValid(this.data)
				&& (this.data[0] != 25 || (findAttrIndex(this.data,
						WebPage.SLOT_FLAGS, 1) & 1) == 0)
				&& getAttr(this.data, 46) != 1)
		{
			int nodeY = getBoxY(this.data);
			int nodeHeight = getBoxHeight(this.data);
			int nodeWidth = getBoxWidth(this.data);
			// skipping empty nodes
			if (nodeWidth != 0 || nodeHeight != 0)
			{
				if (pageData.maxLineEnd > pageData.viewWidth
						&& pageData.maxLineEnd > nodeWidth)
				{
					nodeWidth = pageData.maxLineEnd;
				}
				// A node overlapping the band is painted; one outside it only has its plugins'
				// bounds reset.
				if (StringUtils.intersects(nodeY, nodeHeight, yMin, yMax))
				{
					int nodeX = getBoxX(this.data);
					byte[] data = this.data;

					boolean nImmer;
					int div;
					int borderPathEffect[] = new int[4];
					int borderColor[] = new int[4];

					// Attribute 26 equal to 1 selects the rounded style below; 3 is the background
					// color, 42 to 45 the border styles and 16 to 19 the border colors, reordered
					// into top, left, bottom, right.
					synchronized (attrValues)
					{
						loadAttrValues(data);
						nImmer = attrValues[26] == 1;
						div = attrValues[3];
						borderPathEffect[0] = attrValues[42];
						borderPathEffect[1] = attrValues[43];
						borderPathEffect[2] = attrValues[45];
						borderPathEffect[3] = attrValues[44];
						borderColor[0] = attrValues[16];
						borderColor[1] = attrValues[17];
						borderColor[2] = attrValues[18];
						borderColor[3] = attrValues[19];
					}

					painter.saveState();
					painter.saveState();
					// The save count lets restoreToCount undo any Canvas saves left by the
					// background drawing, even after an exception inside it.
					int saveCount = painter.graphics.canvas.getSaveCount();

					int left = getBoxX(data);
					int top = getBoxY(data);
					int width = getBoxWidth(data);
					int height = getBoxHeight(data);

					if (nImmer)
					{
						// rounded box with a small arrow on its top
						if (ActivityBrowser.isNightMode())
						{
							borderColor[0] = ThemeResourceManager.getInstance()
									.getColor(298);
							div = ThemeResourceManager.getInstance().getColor(299);
						}
						try
						{
							// The stroke width is restored after both rounded rectangles; the box
							// starts 9 pixels down, leaving the top rows to the arrow.
							int strokeWidth = (int) painter.graphics.paint
									.getStrokeWidth();
							painter.setLineWidth(2);
							painter.setColor(div);
							int fillHeight = height - 9;
							Painter graphics = painter.graphics;
							int fillLeft = painter.offsetX + left;
							int fillTop = top + 9 + painter.offsetY;
							if (graphics.canvas != null && graphics.paint != null)
							{
								Paint.Style style = graphics.paint.getStyle();
								graphics.paint.setStyle(Paint.Style.FILL);
								graphics.canvas.drawRoundRect(new RectF(
										fillLeft, fillTop, fillLeft + width,
										fillTop + fillHeight), 6.0F, 6.0F,
										graphics.paint);
								graphics.paint.setStyle(style);
							}

							painter.setColor(borderColor[0]);
							height -= 9;
							Painter strokeGraphics = painter.graphics;
							int strokeLeft = painter.offsetX + left;
							int strokeTop = top + 9 + painter.offsetY;
							if (strokeGraphics.canvas != null
									&& strokeGraphics.paint != null)
							{
								Paint.Style style = strokeGraphics.paint
										.getStyle();
								strokeGraphics.paint
										.setStyle(Paint.Style.STROKE);
								strokeGraphics.canvas.drawRoundRect(new RectF(
										strokeLeft, strokeTop, width
												+ strokeLeft, strokeTop
												+ height), 6.0F, 6.0F,
										strokeGraphics.paint);
								strokeGraphics.paint.setStyle(style);
							}
							painter.setLineWidth(strokeWidth);

							// The arrow is centered 50 pixels from the left: row j spans 2j + 1
							// pixels in the border color, and from row 3 on its inside, 3 pixels
							// in from each end, is refilled with the background so only the
							// outline remains.
							int arrowX = left + 50;
							for (int j = 0; j < 10; j++)
							{
								painter.setColor(borderColor[0]);
								painter.drawLine(arrowX - j, top + j, arrowX
										+ j, top + j);
								if (j > 2)
								{
									painter.setColor(div);
									painter.drawLine(arrowX - j + 3, top + j,
											arrowX + j - 3, top + j);
								}
							}
						} catch (Exception e)
						{
						}
					} else
					{
						// Tag 29 fills with the page color; otherwise an item background is
						// filled, inverted at night unless it equals the page color.
						if (data != null && data[0] == 29)
						{
							painter.setColor(pageData.getColor());
							painter.fillRect(left, top, width, height);
						} else if (div != -1)
						{
							painter.setColor(ActivityBrowser.isNightMode()
									&& div != pageData.getColor() ? StringUtils
									.invertColor(div) : div);
							painter.fillRect(left, top, width, height);
						}
						if (!ThemeResourceManager.isNightFilterOn())
						{
							// Background images are skipped while the night filter is on; -1
							// selects drawImage's zoom-based sizing.
							drawImage(painter, data, pageData, left, top,
									width, height, -1);
						}

						// rows: path effect, color and width of the
						// top/left/bottom/right borders
						int[][] border = new int[3][4];
						border[0][0] = borderPathEffect[0] == -1 ? 0
								: borderPathEffect[0];
						border[0][1] = borderPathEffect[1] == -1 ? 0
								: borderPathEffect[1];
						border[0][2] = borderPathEffect[2] == -1 ? 0
								: borderPathEffect[2];
						border[0][3] = borderPathEffect[3] == -1 ? 0
								: borderPathEffect[3];
						border[2][0] = WebPage.readPercentAttr(data, 38);
						border[2][1] = WebPage.readPercentAttr(data, 39);
						border[2][2] = WebPage.readPercentAttr(data, 41);
						border[2][3] = WebPage.readPercentAttr(data, 40);
						border[1][0] = borderColor[0];
						border[1][1] = borderColor[1];
						border[1][2] = borderColor[2];
						border[1][3] = borderColor[3];

						for (int j = 0; j < 4; j++)
						{
							// A side is drawn only with a color and a style above 0; absent styles
							// read as 0, so a border color alone draws nothing.
							if (border[1][j] != -1 && border[0][j] > 0)
							{
								painter.setPathEffectStyle(border[0][j]);
								painter.setLineWidth(border[2][j]);

								int bc = border[1][j];
								if (ActivityBrowser.isNightMode())
									bc = StringUtils.invertColor(bc);
								painter.setColor(bc);
								// Lines are centered inside the border width: a 4-pixel top border
								// at top 100 is stroked at y 102, and the bottom and right ones
								// are moved in by the same half width.
								float off = border[2][j] / 2.0F;
								switch (j)
								{
								case 0:
								{
									int ypos = (int) (off + top);
									painter.drawLine(left, ypos, left + width,
											ypos);
									break;
								}
								case 1:
								{
									int xpos = (int) (off + left);
									painter.drawLine(xpos, top, xpos, top
											+ height);
									break;
								}
								case 2:
								{
									int ypos = (int) (top + height - off);
									painter.drawLine(left, ypos, left + width,
											ypos);
									break;
								}
								case 3:
								{
									int xpos = (int) (left + width - off);
									painter.drawLine(xpos, top, xpos, top
											+ height);
									break;
								}
								default:
									break;
								}
							}
						}
					}

					// Canvas saves are unwound first, then the two painter states pushed above.
					painter.graphics.canvas.restoreToCount(saveCount);
					painter.restoreState();
					painter.restoreState();
					// The painter moves to the node's origin for its children, except at the root,
					// and moves back afterwards; yMin is shifted by the same amount so the band
					// stays in place.
					if (this != pageData.rootPage) painter.translate(nodeX,
							nodeY);

					paintItems(painter, pageData, xMin - nodeX, yMin - nodeY,
							xMax, yMax, level);

					if (this != pageData.rootPage) painter.translate(-nodeX,
							-nodeY);
				} else
				{
					// Off-screen subtrees report -1 bounds for their plugins.
					drawPlugins(painter, pageData, level);
				}
			}
		}
	}
}

/*
 * Draws one row of a selectable list: an icon on the left, a title with an optional subtitle, and
 * a square arrow button on the right edge. draw2 lays out the text, draws the arrow, records
 * arrowX, and then paints either a rotating loading bitmap or the thumbnail. hitTest uses arrowX
 * to split touches into the arrow zone, the body zone and the margins. Touching the arrow
 * highlights it and clicking it removes the row from its parent, while clicking the body asks the
 * parent to select the row; the parent must be a SelectableList.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.uc.browser.R;

import com.uc.widget.BaseWidget;

public final class ListItemView extends BaseWidget
{
    private int iconSize;
    private int iconWidth;
    private int iconHeight;
    private String title;
    private String subtitle;
    private int rowHeight;
    private int titleTextSize;
    private int subtitleTextSize;
    private int subtitleOffset;
    private int padding;
    private int textStartX;
    private int touchSlop2;
    private int arrowInset;
    private boolean checked;
    private boolean loading;
    private int rotationAngle;
    private boolean pressed;
    private Bitmap loadingIcon;
    private Drawable thumbnail;
    private int arrowX;
    private Drawable arrow;
    private Drawable highlightArrow;
    private Paint paint3;

    private ThemeResourceManager resources = ThemeResourceManager.getInstance();

    public ListItemView()
    {
        highlightArrow = null;
        // Flags 3 combine anti-aliasing and bitmap filtering; this single paint is reused for both
        // text sizes and for the bitmaps.
        paint3 = new Paint(3); 
        rowHeight = resources.getDimensionPixelSize2(R.dimen.list_item_view_row_height);
        titleTextSize = resources.getDimensionPixelSize2(R.dimen.list_item_view_title_text_size);
        subtitleTextSize = resources.getDimensionPixelSize2(R.dimen.list_item_view_subtitle_text_size);
        subtitleOffset = 5;
        padding = resources.getDimensionPixelSize2(R.dimen.list_item_view_padding);
        // Integer division and then doubling, so a bar offset of 50 gives 12 and then an icon size
        // of 24; any remainder is lost.
        iconSize = resources.getDimensionPixelSize2(R.dimen.browser_menu_dialog_bar_offset) / 4;
        iconSize *= 2;
        // Text begins after a padding, the icon and another padding, for example 10 + 24 + 10 =
        // 44.
        textStartX = padding + iconSize + padding;
        touchSlop2 = resources.getDimensionPixelSize2(R.dimen.list_item_view_touch_slop2);
        // How far left of the arrow square arrowX sits; for a row height of 60 it is 20.
        arrowInset = rowHeight / 3;
        resources.getDimensionPixelSize2(R.dimen.list_item_view_dimen);
        arrow = resources.getDrawable2(0x282d);
        thumbnail = resources.getDrawable2(0x2764);
        loadingIcon = resources.getBitmap(0x287b);
        checked = false;
        loading = false;
        rotationAngle = 0;
        pressed = false;
        iconWidth = iconSize;
        iconHeight = iconSize;
        setFocused(true);
        // Must come after the arrow is loaded, since the highlight is the arrow with a faint dark
        // overlay.
        highlightArrow = NotificationHelper.overlayColor(arrow, 0x14000000);
    }

    /**
     * Cuts the text to the characters that fit between textStartX and the arrow square, less one
     * padding, then appends "...". The dots are not measured, so the result can run slightly past
     * that width. With width 480, height 60, textStartX 44 and padding 10, the space is 366
     * pixels. It measures with paint3's current text size, so callers set the size first.
     */
    private String ellipsize(String s)
    {
        int fitCount = paint3.breakText(s, true, (width - height - textStartX) - padding, null);
        if(s.length() > fitCount)
        {
            char chars[] = new char[fitCount];
            s.getChars(0, fitCount, chars, 0);
            s = new String(String.valueOf(chars)+"...");
        }
        return s;
    }

    /**
     * Null bitmaps are ignored. With the night filter on, a half-transparent black overlay darkens
     * the thumbnail, and unlike setThumbnailNoRefresh this method requests a redraw.
     */
    public final void setThumbnail(Bitmap bitmap)
    {
        if(bitmap != null)
        {
            if(ThemeResourceManager.isNightFilterOn())
                thumbnail = NotificationHelper.overlayColor(new BitmapDrawable(bitmap), 0x80000000);
            else
                thumbnail = new BitmapDrawable(bitmap);
            requestRootRedraw();
        }
    }

    /**
     * State 2 selects the alternate title and subtitle colors.
     */
    @Override
    public final void draw2(Canvas canvas)
    {
        if(getState() != 2)
        {
            paint3.setColor(ThemeResourceManager.getInstance().getColor(137));
        } else
        {
            paint3.setColor(ThemeResourceManager.getInstance().getColor(138));
        }
        paint3.setTextSize(titleTextSize);
        // With a subtitle, the title baseline sits a third of the way down: for ascent 20 and
        // height 60 it is at 26.7, and the subtitle sits at 20 + 26.7 + 5 = 51.7. Without a
        // subtitle, the title is centered at 40.
        float titleAscent = -paint3.ascent();
        // A subtitle that is null, empty or equal to the fixed literal tested here is treated as
        // absent.
        if(subtitle != null && !subtitle.equals("") && !subtitle.equals("UCBrowser"))
        {
            canvas.drawText(ellipsize(title), textStartX, (titleAscent + (float)height) / 3F, paint3);
            if(getState() != 2)
            {
                paint3.setColor(ThemeResourceManager.getInstance().getColor(139));
            } else
            {
                paint3.setColor(ThemeResourceManager.getInstance().getColor(140));
            }
            paint3.setTextSize(subtitleTextSize);
            // titleAscent is still the title's ascent, measured before the text size changed.
            canvas.drawText(ellipsize(subtitle), textStartX, (titleAscent + (titleAscent + (float)height) / 3F) + (float)subtitleOffset, paint3);
        } else
        {
            canvas.drawText(ellipsize(title), textStartX, (titleAscent + (float)height) / 2.0F, paint3);
        }
        Drawable drawable;
        if(pressed)
            drawable = highlightArrow;
        else
            drawable = arrow;
        canvas.save();
        // The arrow fills a height-by-height square at the right edge, and clipping keeps it
        // inside that square.
        Rect rect = new Rect(0, 0, height, height);
        rect.offset(width - height, 0);
        canvas.clipRect(rect);
        drawable.setBounds(rect);
        drawable.draw(canvas);
        canvas.restore();
        // hitTest reads this value, so touch zones follow the size used in the latest draw; before
        // the first draw arrowX is 0.
        arrowX = (width - height) - arrowInset;
        Rect iconBounds = new Rect(0, 0, iconSize, iconSize);
        // The icon is centered vertically, for example (60 - 24) / 2 = 12 pixels from the top.
        iconBounds.offset(padding, (getHeight() - iconSize) / 2);
        if(loading)
        {
            canvas.save();
            canvas.rotate(rotationAngle, iconBounds.centerX(), iconBounds.centerY());
            // The angle moves 30 degrees counterclockwise per draw, so the spinner only advances
            // when something triggers a redraw.
            rotationAngle = rotationAngle - 30;
            canvas.drawBitmap(loadingIcon, null, iconBounds, paint3);
            canvas.restore();
        } else
        if(thumbnail != null)
        {
            Rect thumbnailBounds;
            try
            {
                // The thumbnail uses the icon size fields and is clipped to its box, and any
                // drawing error is swallowed.
                thumbnailBounds = new Rect(0, 0, iconWidth, iconHeight);
                thumbnailBounds.offset(padding, (getHeight() - iconHeight) / 2);
                canvas.clipRect(thumbnailBounds);
                thumbnail.setBounds(thumbnailBounds);
                thumbnail.draw(canvas);
                return;
            }
            catch(Exception exception) { }
            return;
        }
    }

    public final void setChecked(Boolean value)
    {
        checked = value;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final boolean isChecked()
    {
        return checked;
    }

    /**
     * Event 0 presses the arrow when it lands on it, 1 releases without a redraw, and 2 releases
     * when the pointer leaves the arrow zone. If the base widget does not handle the event, any
     * press is cleared and redrawn.
     */
    @Override
    public final boolean dispatchTouch(byte event, int x, int y)
    {
        switch(event)
        {
        case 0:
            if(hitTest(x, y) == 2)
            {
                pressed = true;
                requestRootRedraw();
            }
            break;
        case 1:
            pressed = false;
            break;
        case 2:
            if(pressed && hitTest(x, y) != 2)
            {
                pressed = false;
                requestRootRedraw();
            }
            break;
        default:
            break;
        }
        boolean flag = super.dispatchTouch(event, x, y);
        if(!flag && pressed)
        {
            pressed = false;
            requestRootRedraw();
        }
        return flag;
    }

    /**
     * A click on the arrow removes this row from the parent list, and a click on the body requests
     * its selection. A click in a margin returns false, so it is not consumed.
     */
    @Override
    protected final boolean onClick(int x, int y)
    {
        if(hitTest(x, y) == 2)
        {
            ((SelectableList)parent).removeItem(this);
            requestRootRedraw();
            return true;
        }
        if(hitTest(x, y) == 1)
        {
            ((SelectableList)parent).requestSelection(this);
            return true;
        } else
        {
            return false;
        }
    }

    public final void stopLoading()
    {
        loading = false;
    }

    /**
     * Same as setThumbnail but without requesting a redraw.
     */
    public final void setThumbnailNoRefresh(Bitmap bitmap)
    {
        if(bitmap != null)
            if(ThemeResourceManager.isNightFilterOn())
                thumbnail = NotificationHelper.overlayColor(new BitmapDrawable(bitmap), 0x80000000);
            else
                thumbnail = new BitmapDrawable(bitmap);
    }

    public final void setSubtitle(String s)
    {
        subtitle = s;
    }

    /**
     * Only sets the flag; the spinner appears on the next draw.
     */
    public final void startLoading()
    {
        loading = true;
    }

    @Override
    public final void setSize(int i, int j)
    {
        super.setSize(i, j);
        // Both arrow drawables get a square as tall as the row; draw2 sets their bounds again
        // before drawing.
        highlightArrow.setBounds(0, 0, height, height);
        arrow.setBounds(0, 0, height, height);
    }

    public final boolean isLoading()
    {
        return loading;
    }

    // 2: arrow area on the right, 1: item body, -1: margins
    @Override
    protected final int hitTest(int x, int y)
    {
        // For example, with arrowX 400 and touchSlop2 10, x = 410 is the arrow, x = 200 is the
        // body, and x = 5 or x = 395 falls in a margin.
        return x > arrowX ? 2 : x > touchSlop2 && x < arrowX - touchSlop2 ? 1 : -1;
    }

}

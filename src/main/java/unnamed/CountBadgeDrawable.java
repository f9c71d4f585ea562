/*
 * Draws a tab item's icon with a number badge over it, and can play an Android Animation on the
 * icon. drawItem builds the text paint lazily from textSize2 and color, then places the icon and
 * the number inside the area passed as x and y. It draws plainly, or takes an animated path while
 * an animation from startAnimation runs and a RedrawListener is set. The animated path calls
 * onRedraw after every frame to get the next one. setNumber reports whether the value changed, so
 * callers can skip a redraw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.uc.widget.RedrawListener;
import com.uc.widget.TabItem;

public final class CountBadgeDrawable extends TabItem {
    
    /**
     * Built on the first drawItem call; size and alpha are reset on every draw, and color also
     * follows setColor.
     */
    private Paint paint2;
    /**
     * Set by startAnimation and cleared by drawItem once the animation reports that it has ended.
     */
    private Animation animation;
    private Transformation transformation;
    
    /** 角标的数字 */
    private int number = 1;
    
    /** 文字颜色 */
    private int color = -1;
    /** 第2种文字大小 */
    private int textSize2;
    /** 文字的横向位移 */
    private int textX;
    /** 文字的纵向位移 */
    private int textY;
    /** 文字更新重绘监听者 */
    private RedrawListener listener;

    public CountBadgeDrawable(int iconWidth, int iconHeight) {
        super(10078, iconWidth, iconHeight);
    }

    /**
     * x and y act as the available width and height: with x = 60 and iconWidth = 40 the icon
     * starts at (60 - 40) / 2 = 10, and textX is added to that start.
     */
    @Override
    public final void drawItem(Canvas canvas, int x, int y) {
        if (paint2 == null) {
            paint2 = new Paint();
            paint2.setTypeface(Typeface.DEFAULT);
            paint2.setAntiAlias(true);
            paint2.setTextSize(textSize2);
            paint2.setColor(color);
        }

        if (enabled) {
            paint2.setAlpha(enabledAlpha);
        } else {
            paint2.setAlpha(disabledAlpha);
        }
        
        // 文字的横向位置
        int textX2;
        // 图标的横向位置
        int iconX2 = (x - iconWidth) / 2;
        // 角标数字少于10时用字号1
        if (number < 10) {
            paint2.setTextSize(textSize2);
            // 文字的横向位置
            textX2 = (int) (CountBadgeDrawable.this.textX);
            textX2 += iconX2;
        } else { // 否则字号2
            // Numbers of 10 or more use one size smaller and move left by a quarter of the width
            // of "10", e.g. 4 px when "10" measures 16 px.
            paint2.setTextSize(textSize2 - 1);
            // 文字的横向位置
            textX2 = (int) (CountBadgeDrawable.this.textX - paint2
                    .measureText("10") / 4);
            textX2 += iconX2;
        }
        // 文字的纵向位置
        int textY2;
        // 没有文字或居中对齐时，按图标纵向居中
        if ((text == null) || (text.length() == 0) || 
                (alignMode == 2)) {
            // With y = 50, iconHeight = 30, textY = 2 and inherited textSize = 12, the baseline
            // lands at 10 + 2 + 12 = 24.
            textY2 = (y - this.iconHeight) / 2
                    + textY + (textSize);
        } else { // 图标顶对齐
            textY2 = offsetY + textY + (textSize);
        }

        // 图标的纵向位置
        int iconY2 = (y - this.iconHeight) / 2;
        
        // Without a listener the plain path is taken, since each animated frame depends on
        // onRedraw to schedule the next one.
        if (animation != null && listener != null) {
            //画出动画
            if(transformation == null) {
                transformation = new Transformation();
            }
            boolean hasMore = animation.getTransformation(
                    System.currentTimeMillis(), transformation);
            if (hasMore) {
                canvas.save();
                // First pass: the icon under the animation matrix, faded by the animation alpha;
                // the text paint is set back to opaque before the number is drawn.
                canvas.concat(transformation.getMatrix());
                int len = (int) (255 * transformation.getAlpha());
                // 更新图标或者文字的Alpha值
                paint2.setAlpha(len);
                canvas.translate(iconX2, iconY2);
                if (icon != null) {
                    icon.setAlpha(len);
                    icon.draw(canvas);
                }
                canvas.translate(-iconX2, -iconY2);
                paint2.setAlpha(0xff);
                canvas.restore();
                // Second pass draws the untransformed icon and the number on top of the animated
                // copy.
                canvas.save();
                canvas.translate(iconX2, iconY2);
                if (icon != null) {
                    icon.setAlpha(0xff);
                    icon.draw(canvas);
                }
                canvas.translate(-iconX2, -iconY2);
                canvas.translate(textX2, textY2);
                canvas.drawText(number + "", 0, 0, paint2);
                
                canvas.restore();
                listener.onRedraw();
            } else {
                if (icon != null) {
                    icon.setAlpha(0xff);
                }
                // Dropping the animation sends later draws down the plain path.
                animation = null;
                
                canvas.translate(iconX2, iconY2);
                if (icon != null) {
                    icon.draw(canvas);
                }
                canvas.translate(-iconX2, -iconY2);
                canvas.translate(textX2, textY2);
                canvas.drawText(number + "", 0, 0, paint2);
            }
        } else { // 没有动画就简单地画
            canvas.translate(iconX2, iconY2);
            if (icon != null) {
                icon.draw(canvas);
            }
            canvas.translate(-iconX2, -iconY2);
            canvas.translate(textX2, textY2);
            canvas.drawText(number + "", 0, 0, paint2);
        }
    }

    /**
     * anim must be non-null; it is sized with the inherited item width and height as both object
     * and parent, and a first redraw is requested so drawItem starts stepping it.
     */
    public final void startAnimation(Animation anim) {
        this.animation = anim;
        animation.initialize(this.itemWidth, this.itemHeight,
                this.itemWidth, this.itemHeight);
        animation.start();
        if(listener != null) {
            listener.onRedraw();
        }
    }

    public final void setListener(RedrawListener listener) {
        this.listener = listener;
    }

    /** 返回角标的数字 */
    public final int getNumber() {
        return number;
    }

    /**
     * @param number
     *            角标应显示的数字
     * @return 数字是否有变化
     */
    public final boolean setNumber(int number) {
        if (this.number != number) {
            this.number = number;
            return true;
        }
        return false;
    }

    public final void setTextSize2(int textSize2) {
        this.textSize2 = textSize2;
    }

    public final void setTextX(int textX) {
        this.textX = textX;
    }

    public final void setTextY(int textY) {
        this.textY = textY;
    }

    /**
     * The paint reads color only when it is created, so an existing paint is updated here.
     */
    public final void setColor(int color) {
        this.color = color;
        if (paint2 != null) {
            this.paint2.setColor(color);
        }
    }
}

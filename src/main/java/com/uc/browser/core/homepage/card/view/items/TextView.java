/*
 * A TextView that lays out its own text and draws up to four TagLabel tags around it. On layout,
 * text, label or spacing changes, splitText breaks the text into at most maxLines strings in
 * lines. It reserves room for the tag widths and adds "..." when text is cut. draw then paints the
 * background, left compound drawable, tags and those strings, centred in the height saved by
 * onLayout. setTextColor also colours getPaint, because the custom draw path paints with it. The
 * checks against SDK_INT 200 choose between platform drawing and this path.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * 可自定义标签的TextView
 */
public class TextView extends android.widget.TextView{
	/**
	 * labels 标签按照顺序为：左,右,前,头
	 */
    private SparseArray<TagLabel> labels;
    /**
     * Height from the last onLayout, used to centre the lines; it is 0 before the first layout.
     */
    private float viewHeight;
    /**
     * Extra gap as a fraction of line height, so the line pitch is lineHeight * (1 + lineSpacing).
     */
    private float lineSpacing = 0.8f;
    private int maxLines = 1;//默认一行
    /**
     * Result of splitText with maxLines slots, filled from the start and with unused slots null;
     * null when the text is empty.
     */
    private String[] lines;
    /**
     * Width of the whole unbroken text, used by draw to centre the block horizontally.
     */
    private float textWidth;
    
    public TextView(Context context) {
        super(context);
    }
    
    /**
     * 分割文本进行折行，计算折行、省略等，并考虑标签的宽度。
     */
    private void splitText() {
        // The text is handled one newline-separated segment at a time. Each segment is wrapped or
        // truncated into the next slot of lines until the slots or the text run out.
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            lines = null ;
            return;
        }
        // Before the first layout the width is 0, so the method returns and keeps the old lines;
        // onLayout calls it again once the size is known.
        float availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (availWidth <= 0) return;
        // With a left compound drawable, getCompoundPaddingLeft also excludes the drawable and its
        // padding.
        if (getCompoundDrawables() != null && getCompoundDrawables()[0] != null) {
            availWidth = getWidth() - getCompoundPaddingLeft() - getPaddingRight();
        }
		// Absent tags count as 0. A tag with empty text also counts as 0, because
		// TagLabel.getWidth returns 0 for it.
		int labelLeftWidth = 0;
        int labelRightWidth = 0;
        int labelFrontWidth = 0;
        if(labels != null) {
            if(labels.get(0) != null) {
                labelLeftWidth = labels.get(0).getWidth();
            }
            if(labels.get(1) != null) {
                labelRightWidth = labels.get(1).getWidth();
            }
            if(labels.get(2) != null) {
                labelFrontWidth = labels.get(2).getWidth();
            }
            // 有头部标签时，用它的宽度代替左侧标签的宽度
            if(labels.get(3) != null) {
                labelLeftWidth = labels.get(3).getWidth();
            }
        }
        
        String wholeText = String.valueOf(text);
        // A fresh array is made on each call so lines from earlier, longer text do not remain.
        lines = new String[maxLines];
        
        // lineEnd 当前行中折行的位置
        int lineEnd = 0;
        // remainLength is the total character count. checkLength counts characters of finished
        // segments plus the newlines that ended them, so substring(checkLength) starts the next
        // segment.
        int remainLength = wholeText.length();
        textWidth = getPaint().measureText(wholeText);

        String lineText;
        // lineLength 每行文本的长度
        int lineLength;
        float lineWidth;
        int lineCount = 0;
        
        // checkLength 检查的文本的长度
        int checkLength = 0;

        // A leading newline gives a one-space segment whose length 1 later skips that newline.
        // Otherwise the segment ends before the newline and the extra 1 in checkLength accounts
        // for it.
        if (wholeText.contains("\n")) {
            if (wholeText.indexOf("\n", lineEnd) == 0) { // 第一行为空行
                lineText = " ";
            } else {
                lineText = wholeText.substring(0, wholeText.indexOf("\n", lineEnd));
                checkLength += 1;
            }
            lineWidth = getPaint().measureText(lineText);
            lineLength = lineText.length();
        } else {
            lineWidth = textWidth;
            lineText = wholeText;
            lineEnd = 0;
            lineLength = remainLength;
        }

        do {
            lineCount++;
            // A segment is stored unchanged only if it fits together with every tag width.
            float displayWidth = lineWidth + labelLeftWidth + labelRightWidth + labelFrontWidth;
            if (displayWidth <= availWidth) {
                lines[lineCount - 1] = lineText;
                lineEnd = lineLength;
                
            }  else if (maxLines == 1 && availWidth < lineWidth + labelRightWidth + labelLeftWidth + labelFrontWidth) {
            	float spliteWidth = availWidth - getPaint().measureText("...") - labelLeftWidth - labelRightWidth - labelFrontWidth;
                int tempIndex = lineEnd + getPaint().breakText(lineText, lineEnd, lineLength, true, spliteWidth, null);
                int splitEnd = Math.min(lineLength, tempIndex);
                lines[lineCount - 1] = lineText.substring(lineEnd, splitEnd) + "...";
                lineEnd +=lineLength;
            } else if (maxLines > 1 && lineCount == 1 && lineWidth + labelLeftWidth <= availWidth && lineWidth + labelLeftWidth + labelRightWidth + labelFrontWidth > availWidth){
            	float spliteWidth = availWidth - getPaint().measureText("...") - labelLeftWidth - labelRightWidth - labelFrontWidth;
                int tempIndex = lineEnd + getPaint().breakText(lineText, lineEnd, lineLength, true, spliteWidth, null);
                int splitEnd = Math.min(lineLength, tempIndex);
                lines[lineCount - 1] = lineText.substring(lineEnd, splitEnd) + "...";
                lineEnd +=lineLength;
            } else if (lineCount == maxLines) {
                float spliteWidth = availWidth - getPaint().measureText("...")  - labelRightWidth - labelFrontWidth;
                int tempIndex = lineEnd + getPaint().breakText(lineText, lineEnd, lineLength, true, spliteWidth, null);
                int splitEnd = Math.min(lineLength, tempIndex);
                lines[lineCount - 1] = lineText.substring(lineEnd, splitEnd);
                if (splitEnd < lineLength) {
                    lines[lineCount - 1] += "...";
                }
                lineEnd = lineLength;
            } else {
                float actualWidth = availWidth;
                if (lineCount == 1) {
                    // Only the first line shares its row with the left tag.
                    actualWidth = availWidth - labelLeftWidth;
                }
                if (lineCount == maxLines) {
                    actualWidth -= labelRightWidth;
                }

                int countSize = getPaint().breakText(lineText, lineEnd, lineLength, true, actualWidth, null);
                int splitEnd = Math.min(lineLength, lineEnd + countSize);
                // If the rest of this segment fits and the segment reaches the end of the text, it
                // is refit with room for "..." and the trailing tags, so those tags stay on this
                // line.
                if (lineEnd + countSize >= lineLength && checkLength + lineLength >= remainLength ) {
                    float spliteWidth = availWidth - getPaint().measureText("...") - labelRightWidth  -labelFrontWidth;
                    int tempIndex = lineEnd + getPaint().breakText(lineText, lineEnd, lineLength, true, spliteWidth, null);
                    int lastEnd = Math.min(lineLength, tempIndex);
                    lines[lineCount - 1] = lineText.substring(lineEnd, lastEnd);
                    if (lastEnd < lineLength) {
                        lines[lineCount - 1] += "...";
                    }
                    lineEnd = lineLength;
                    
                } else {
                    // Otherwise the line takes as many characters as fit, and the next pass
                    // continues inside the same segment from lineEnd.
                    lines[lineCount - 1] = lineText.substring(lineEnd, splitEnd);
                    lineEnd += countSize;
                }
            }
            // Once a segment is used up and slots remain, the next segment is loaded and lineEnd
            // resets to 0.
            if (lineEnd >= lineLength && maxLines > lineCount) {
                checkLength += lineLength ;
                if (checkLength < remainLength) {
                    lineText = wholeText.substring(checkLength, remainLength);
                    if (lineText.contains("\n")) {
                        if (lineText.indexOf("\n", 0) == 0) { // 第一行为空行
                            lineText = " ";
                        } else {
                            lineText = lineText.substring(0, lineText.indexOf("\n", 0));
                            checkLength += 1;
                        }
                    }

                    lineWidth = getPaint().measureText(lineText);
                    lineLength = lineText.length();
                    lineEnd = 0;
                }
            }
        } while (lineEnd < lineLength && maxLines > lineCount);

    }
    
    /**
     * Get top label
     */
    public final TagLabel getTopLabel(){
    	return labels != null ? labels.get(3) : null;
    }
    
    /**
     * 刷新标签的文本颜色等相关属性
     */
    public final void refreshLabels(){
    	// Only theme-dependent style is refreshed; line breaking is not redone.
    	if(labels != null){
    		if(labels.get(0) != null){
    			labels.get(0).refreshStyle();
    		}
    		if(labels.get(1) != null){
    			labels.get(1).refreshStyle();
    		}
    		if(labels.get(2) != null){
    			labels.get(2).refreshStyle();
    		}
    		if(labels.get(3) != null){
    			labels.get(3).refreshStyle();
    		}
    	}
    }
    
    /**
     * 重写绘制方法，对折行中的标签进行重新绘制
     */
    @Override
    public void draw(Canvas c) {
        // This path paints the background, left drawable, tags and the lines from splitText
        // directly, instead of using the platform text layout.
        if (Build.VERSION.SDK_INT >= 200) {
        	// 用默认绘制方法
            super.draw(c);
            
        } else {
            c.save();
            // Adding the scroll offsets back makes the drawing relative to the visible area rather
            // than the scrolled content.
            c.translate(getScrollX(), getScrollY());
            Drawable drawable = getBackground();
            if (drawable != null) {
                // If the background was never given bounds, it is sized to the whole view.
                if(drawable.getBounds().width() == 0)
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(c);
            }
            
            // 需要自己绘制文本和标签
            if (lines == null) { c.restore(); return ; }
            
            int numLines = maxLines;
            float textWidth = this.textWidth;
            final int gravity = getGravity();
            final boolean gravityLeft = (gravity & Gravity.LEFT) == Gravity.LEFT;
            final boolean gravityRight = (gravity & Gravity.RIGHT) == Gravity.RIGHT;
            // Centre gravity places the block using the full text width, but never left of
            // paddingLeft. Example: width 300, text 100 gives 100. Right gravity starts at 0, and
            // each line is repositioned below.
            int offsetX = gravityLeft ? getPaddingLeft() :
                    (gravityRight ? 0 : Math.max((int) ((getWidth() - textWidth) / 2), getPaddingLeft()));
            
            // 绘制前置图标
            if (getCompoundDrawables() != null && getCompoundDrawables()[0] != null) {
                // onLayout has already positioned the drawable, and text starts after the
                // drawable's padded area.
                getCompoundDrawables()[0].draw(c);
                offsetX = getCompoundPaddingLeft();
            }

            // Count lines
            int lineSize = 0;
            // Lines are filled from the start, so this count is also the index just past the last
            // stored line.
            for (int index = 0; index < numLines; index++) {
                if ((lines[index] != null) && (lines[index].length() > 0)) {
                    lineSize++;
                }
            }

            // Calculate the offsetY here
            final Float lineHeight = -getPaint().ascent() - getPaint().descent();         
            // Centres a block of lineSize lines. Example: viewHeight 100, lineHeight 20, spacing
            // 0.8 and 2 lines give (100 - 36 - 20) / 2 = 22, so the baselines are at 42 and 78.
            float offsetY = (viewHeight - lineHeight * (lineSize-1) * (lineSpacing + 1) - lineHeight) / 2;
            // Compensate offsetY
            if((gravity & Gravity.TOP) == Gravity.TOP && maxLines > 1) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    offsetY = getPaddingTop() + ((ViewGroup.MarginLayoutParams) lp).topMargin;
                } else {
                    offsetY = getPaddingTop();
                }
            }
            // If the block is taller than the view, the negative offset is flipped, so the
            // overflow pushes it down instead of up.
            offsetY = Math.max(-offsetY, offsetY);

            // Draw left icon first
            if(labels != null) {
                if(labels.get(0) != null){
                    TagLabel label = labels.get(0);
                    c.translate(offsetX, offsetY - lineHeight * lineSpacing / 2);
                    label.draw(c);
                    c.translate(-offsetX, lineHeight * lineSpacing / 2 - offsetY);
                }
                if(labels.get(1) != null){
                    // Draw right icon, after the end of the last line
                    TagLabel label = labels.get(1);
                    // The right tag follows the measured end of the last line. On a single line it
                    // also moves past the left tag, unless the text is right-aligned.
                    float offsetX_end = getPaint().measureText(lines[lineSize - 1]) + offsetX;
                    if (lineSize == 1 && !gravityRight && labels.get(0) != null) offsetX_end += labels.get(0).getWidth();
                    // This reduces to offsetY + pitch * (lineSize - 1) - lineHeight * spacing / 2,
                    // which is the left tag's alignment moved to the last line.
                    float offsetY_end = lineHeight + offsetY + lineHeight * (lineSpacing + 1) * (lineSize-1) - lineHeight
                            * (lineSpacing / 2.0f + 1);
                    c.translate(offsetX_end, offsetY_end);
                    label.draw(c);
                    c.translate(-offsetX_end, -offsetY_end);
                }
                if(labels.get(2) != null){
                    // Draw front icon, at the right edge of the last line
                    TagLabel label = labels.get(2);
                    // The front tag sits flush against the right padding on the last line's row.
                    float offsetX_end = getWidth() - getPaddingRight() - label.getWidth();
                    float offsetY_end = lineHeight + offsetY + lineHeight * (lineSpacing + 1) * (lineSize-1) - lineHeight 
                            * (lineSpacing / 2.0f + 1);
                    c.translate(offsetX_end, offsetY_end);
                    label.draw(c);
                    c.translate(-offsetX_end, -offsetY_end);
                }
                if(labels.get(3) != null){
                    // Draw top icon in line with left icon, above line 0
                    TagLabel label = labels.get(3);
                    int offsetX_begin = Math.max(getPaddingLeft(), offsetX - label.getWidth());
                    c.translate(offsetX_begin, offsetY - lineHeight * lineSpacing / 2 - lineHeight);
                    label.draw(c);
                    c.translate(-offsetX_begin, -(offsetY - lineHeight * lineSpacing / 2 - lineHeight));
                }
            }

            for (int index = 0; index < lineSize; index++) {
                float offset = offsetX;
                if (gravityRight) {
                    // Offset for right align
                    offset = (int) (getWidth() - getPaddingRight() - getPaint().measureText(lines[index]));

                } else if (index == 0 && labels != null && labels.get(0) != null) {
                    // Offset caused by left image
                    offset = labels.get(0).getWidth() + offsetX;
                }
                c.drawText(lines[index], offset, lineHeight + offsetY + 
                	lineHeight * (lineSpacing + 1) * index, getPaint());
            }
            c.restore();
        }
    }
    
    /**
     * 重写该方法，计算折行文本
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only here is the final size known. A colour background is resized to the view, and the
        // left drawable keeps its size but is placed at paddingLeft and centred vertically (height
        // 60 and drawable 20 give top 20). The height is then recorded and the text re-split.
        super.onLayout(changed, left, top, right, bottom);
        if (Build.VERSION.SDK_INT < 200) {
            Drawable drawable = getBackground();
            if(drawable != null && drawable instanceof ColorDrawable)
                drawable.setBounds(0, 0, right - left, bottom - top);
            Drawable d = getCompoundDrawables()[0];
            if (d != null) {
                Rect bound = d.getBounds();
                final int halfHeight = (bottom - top - (bound.bottom - bound.top)) / 2;
                d.setBounds(getPaddingLeft(), halfHeight, bound.width() + getPaddingLeft(), bound.height() + halfHeight);
            }
            
            viewHeight = bottom - top;
            splitText();
        }
    }
    
    /**
     * 设置标签
     * @param label 标签
     * @param position 标签位置：左：0，右：1，前：2，头：3
     */
    public void setLabel(TagLabel label, int position) {
        // Passing null stores null at that position, and splitText and draw treat that the same as
        // no tag.
        if(labels == null)
            labels = new SparseArray<TagLabel>();
        if(label != null)
            label.setHeight((int) (Float.valueOf(
                    -getPaint().ascent() - getPaint().descent()) * (1.0f + lineSpacing)));
        labels.put(position, label);
        splitText();
    }
    
    /**
     * 设置行间距
     */
    public void setLineSpace(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        splitText();
    }
    
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // The count is kept here because splitText sizes lines from it. No re-split happens, so
        // the new count applies at the next layout or text change.
        this.maxLines = maxLines;
    }
    
    
    @Override
    public void setText(CharSequence text, android.widget.TextView.BufferType type) {
        // Turns each <br> variant into a newline and null into empty text; for example "a<br/>b"
        // followed by two newlines becomes "a\nb".
        String content = text == null ? "" : String.valueOf(text).
                replace("<br>", "\n").replace("<br/>", "\n").replace("<br />", "\n");
        while(content.endsWith("\n")) 
            content = content.substring(0, content.length() - 1);
        super.setText(content, type);
        if (Build.VERSION.SDK_INT < 200) {
            splitText();
        }
    }
    

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (Build.VERSION.SDK_INT < 200) {
            this.getPaint().setColor(color);
        }
    }
}

/*
 * Keeps one text selection for the current tab's WebPage as two slots, start and end, each naming
 * a LayoutNode, an item index in it and a character offset, and moves them in response to touches.
 * beginDrag and continueDrag run updateSelection, a state machine that places the start, lets
 * fitsSlot grab a handle and moves it through dragStep or extendSelection, which only accept
 * positions that keep the start before the end. loadSelection sets both slots directly,
 * buildSegments walks the layout between them, and getSelectedText turns that walk into a string.
 * autoScroll works with dragStep and cancel through volatile flags and this object's monitor.
 */
package unnamed;

import com.uc.platform.TextWidthCache;
import java.util.Vector;

/***
 * Manages text selection in the browser by keeping whether it has been enabled or not,
 * Also keeps data if it is currently selected and it's bounds in the page
 */
public final class TextSelection {
    /**
     * Created when the class loads, so the constructor reads BrowserController and TextMeasurer sizes at
     * that point.
     */
    private static final TextSelection instance=new TextSelection();

    /***
     * last touch coordinates, set from outside; used to detect the top and bottom scroll edges
     */
    public static int touchX=0,touchY=0;
    /**
     * Pause passed to CellInfo.sleepFor after each auto-scroll step in autoScroll.
     */
    private static int retryDelay=200;

    /***
     * a slot is an Object[]{LayoutNode, int[]{index of the item in the node, character offset}}
     */
    private WebPage layoutRef; //renderer of the current tab
    /**
     * startSlot and endSlot are the live handles; resetSelection creates them together with the
     * copies startAnchor and endAnchor, and buildSegments skips its work while both slots still
     * equal those anchors. After reset all four are null until resetSelection runs again.
     */
    private Object[] startSlot=null,endSlot=null,startAnchor=null,endAnchor=null;
    /**
     * Elements are Object[]{byte[] item, Integer pageId}; text and other items are added by
     * buildSegments, break items by recordSegment. The list is null after reset.
     */
    private Vector segments=null;
    /**
     * Each recorded break also adds one, matching the newline that getSelectedText emits for it.
     */
    private int charCount=0; //number of characters in segments
    /**
     * Volatile because autoScroll reads it in its loop to decide when to stop; enable and disable
     * write it directly.
     */
    private volatile byte state=0;  //0=off, 1=selecting, 2=end handle active, 3=start handle active
    /**
     * While true, starting a selection in updateSelection skips the automatic placement of the
     * start slot; loadSelection sets it, and updateSelection and reset clear it.
     */
    private boolean busy=false; //set while a selection is loaded from outside
    /***
     * values that are scaled to text size
     */
    private int handleSize=TextMeasurer.largeTextSize<<1;
    /**
     * Extra height below a slot that still counts as grabbing its handle in fitsSlot.
     */
    private int grabRange=(int) (TextMeasurer.normalTextSize*2.5); //in pixels 
    private BrowserController screenRef=null;
    /**
     * endSet marks the start handle as held and hasPending the end handle; scrolling tells
     * autoScroll to keep stepping, and waiting shows it has entered its wait, so dragStep and
     * cancel know to notify.
     */
    private volatile boolean endSet=false,hasPending=false,scrolling=false,waiting=false; 
    /**
     * Kept so dragStep starts a new thread only when there is none or the previous one has ended.
     */
    private TaskThread scrollThread=null;
    /**
     * Raw finger position from the last touch event, set in updateSelection and moved by
     * autoScroll as it steps.
     */
    private volatile int dragX=0,dragY=0;
    /**
     * Slot that autoScroll extends; dragStep sets it to whichever handle is being dragged.
     */
    private Object[] pendingSlot=null;
    /**
     * Pixels per auto-scroll probe; autoScroll tries multiples of it (18, 36, 54...) until an item
     * is found.
     */
    private int scrollStep=18;
    /**
     * Height of the screen bands at top and bottom that start auto-scroll, and the margin
     * adjustScroll keeps around a slot; the constructor replaces this initial value with three
     * times normalTextSize.
     */
    private int edgeMargin=BrowserController.viewHeight/5;
    /**
     * autoScroll stops probing downward once dragY plus the probe distance reaches this.
     */
    private int viewHeight=0;  //page height at the last drag
    /**
     * lastX and lastY hold the previous event's touch point; curX and curY hold the handle
     * position that computeCursor moves by the finger's delta, seeded by fitsSlot.
     */
    private int lastX=0,lastY=0,curX=0,curY=0;
   

    /**
     * scales the sizes to the text size
     */
    private TextSelection() {
        screenRef=BrowserController.getInstance();
        // Example: normalTextSize 16 gives edgeMargin 48 and grabRange 40; largeTextSize 20 gives
        // handleSize 40.
        edgeMargin=TextMeasurer.normalTextSize*3;  
        handleSize=TextMeasurer.largeTextSize<<1;
        grabRange=(int) (TextMeasurer.normalTextSize*2.5);
    }

    /**
     * Returns the single instance made at class load; the private constructor allows no other.
     */
    public static TextSelection getInstance() {
        return instance;
    }

    /**
     * scrolls the view so that the slot stays inside the edge margins
     */
    private void adjustScroll(WebPage view,Object[] slot) {
        // bounds is {x, y, height} in page coordinates, compared with the viewport from scrollY,
        // inset by edgeMargin.
        int[] bounds=measureSlot(slot,view);
        int delta=0;
        //slot above the top margin: scroll up
        if((delta=bounds[1]-((view.scrollY)+edgeMargin))<0) {
            view.scrollBy(0,delta);
        }else if((delta=(bounds[1]+bounds[2])-(view.scrollY+view.viewHeight-edgeMargin))>0) { //slot below the bottom margin: scroll down
            view.scrollBy(0,delta);
        }
    }


    /**
     * Appends ptr with its pageId frameNum as a break segment, but only for the listed break
     * types; any other type leaves segments unchanged. A break is added to an empty list;
     * otherwise it is added only when it is not the same array as the last segment and the last
     * segment is not itself a break, so consecutive breaks collapse into one.
     */
    private void recordSegment(byte[]ptr, int frameNum) {
        int type=ptr[0];
        boolean shouldSkip=false;
        if(type==2||type==1||type==12||type==20||type==19||type==21) {  //items that break the text
            if(segments.size()==0) {
                shouldSkip= true;
            }else { //not first size
                // The most recent segment; its first element is the item bytes.
                Object[]low=(Object[] )segments.lastElement();
                byte[] nonSentinalEndObject=null;
                if(low!=null) {
                    nonSentinalEndObject=(byte[] )low[0];
                }  
                //add only if it is a new item and the last saved one is not a break as well
                shouldSkip=( ptr!=nonSentinalEndObject && nonSentinalEndObject[0]!=2&&nonSentinalEndObject[0]!=1&&nonSentinalEndObject[0]!=12&& nonSentinalEndObject[0]!=20&&nonSentinalEndObject[0]!=19&&nonSentinalEndObject[0]!=21)  ;
           }        
        // When shouldSkip is true the break is appended and counted as one character.
        if(shouldSkip) {
            Object[] nSlot={ptr,Integer.valueOf(frameNum)};
            this.charCount++;
            segments.addElement(nSlot);
        }
        }
    }

    /**
     * Nulls both the node and the positions array, so setSlotX and setSlotY then do nothing and
     * slotX and slotY return -1; clearNode instead keeps the array for reuse.
     */
    private static void clearSlot(Object[] slot) { if(slot!=null) {slot[0]=null;slot[1]=null;} }
    
    private static void setSlotX(Object[] slot, int value) { if(slot!=null&&slot[1]!=null) ((int[])slot[1])[0]=value;  }

    /**
     * Moves a handle toward the cursor x,y. The first test uses dragY against the page height, not
     * the screen: within edgeMargin of the page's top or bottom the selection is extended directly
     * and auto-scroll is off.
     */
    private void  dragStep(Object[] slot, WebPage tab,int x,int y,int touchY) {
        viewHeight=tab.pageHeight;
        if(  dragY>(tab.pageHeight-this.edgeMargin)||dragY<this.edgeMargin)  { //near the top or bottom of the page
            scrolling=false;
            extendSelection(tab, slot, x,y, touchY);
        } else if (  this.inBottomEdge()|| this.inTopEdge()) {
            scrolling=true;
            pendingSlot=slot;
            if(scrollThread==null||!scrollThread.isAlive()) {
                // waiting is set false before the new thread starts; autoScroll sets it true when
                // it begins to wait.
                scrollThread=new TaskThread(19,null);
                waiting=false;
                scrollThread.start();
            }else if (waiting){
                // notify needs the monitor that autoScroll waits on.
                synchronized(this) {
                    notify();
                }		
            } //else it's already scrolling so just update values
        } else {        	
            scrolling=false;
            // Otherwise the handle jumps to the nearest slot in the 10-pixel band at y, if that
            // keeps the order.
            Object[] future=findNearestSlot(tab,x,y); //future==nearest slot position
            if(!isEmptySlot(future)) {
                int[] futureBox=measureSlot(future,tab);
                //compare values to opposite of dragging
                Object[]our=null;
                boolean startIsSlot=(startSlot==slot);
                if(startIsSlot) {
                    our=endSlot;
                }else {
                    our=startSlot;
                }
                int[] ourBox=measureSlot(our,tab);

                // Example, dragging the start with the end at (200,500): a slot at (150,500) is
                // accepted, (250,500) is refused, and (300,480) is accepted because it lies on an
                // earlier line. The end handle uses the mirror test.
                if((startIsSlot&& ((futureBox[0]<ourBox[0] &&futureBox[1]==ourBox[1]) || futureBox[1]<ourBox[1]))||(!startIsSlot && ((futureBox[0]>ourBox[0] &&futureBox[1]==ourBox[1]) || futureBox[1]>ourBox[1]))) { //keep the start before the end
                    copySlot(slot, future);
                }
            }
        }
    }

    private static void setSlotNode(Object[] slot, LayoutNode value) { if(slot!=null) { slot[0]=value; }}
    
    private static void setSlotNodeX(Object[] slot, LayoutNode ptr, int val) {
        setSlotNode(slot, ptr); setSlotX(slot, val);
    }

    /**
     * These setters write into the slot's existing positions array, so they need a slot made by
     * newSlot; a slot cleared by clearSlot keeps only the node.
     */
    private static void setSlotNodeXY(Object[] slot, LayoutNode ptr, int val,int val2) {  setSlotNode(slot, ptr); setSlotX(slot, val); setSlotY(slot, val2); }

    /**
     * Copies node, index and offset into dest's own array rather than sharing source's, so later
     * edits to source do not move dest.
     */
    private static void copySlot(Object[] dest,Object[] source) {  setSlotNodeXY(dest,slotNode(source), slotX(source), slotY(source)); }

    /**
     * beginDrag and continueDrag both come through here with overrideState -1, so only the touch
     * branches of updateSelection run.
     */
    private boolean inRange(int eventType, int x, int y, int touchY2) {
        return updateSelection(eventType,x,y,touchY2,-1);

    }

    /**
     * Handles a selection event. eventType 2 is a press and 3 a drag (2 to 4 count as touch events);
     * overrideState 0 starts a selection and 1 cancels it.
     */
    private boolean updateSelection(int eventType, int x, int y, int touchY,int overrideState) {
        // Kept to detect the selection being switched on or off at the end, which triggers
        // view.setFlag(1).
        int originalState=this.state;
        boolean rval=true;
        // Event 4 counts as a touch and records dragX/dragY, but no case below acts on it.
        boolean drag=(eventType==2||eventType==3||eventType==4);
        PageElement topwindow=null;
        topwindow= this.screenRef.getCurrentWindow();
        // With no window or tab the call returns false without touching any state.
        WebPage view= (topwindow!=null)?PageElement.tabOf(topwindow.currentTab()):null;
        if(view==null) {
        	return false;
        }
        try {
            if(drag) {
                dragX=x;
                dragY=y;
            }
            // cancel passes 1 here; reset drops the slots and returns to state 0.
            if(overrideState==1) { //regardless of if dragging
                reset();
		}else
            switch (this.state){
                case 0:
                	if(overrideState==0) {
	                    // Creates empty slots and records the current tab in layoutRef before the
	                    // start is placed.
	                    resetSelection();
	                    this.state=1;
		                if(!busy) {	
		                	// Viewport as {x, y, width, height} in page coordinates.
		                	int[] visibleRect={view.scrollX,view.scrollY,view.viewWidth,view.viewHeight};
		                	int found=0;
		                	// Only the page position of the first element of this run, found by
		                	// accumulate, is checked against the viewport.
		                	Vector testPath=view.collectRun(view.currentNode,view.currentIndex,1); //first item of the current node
		                	if(testPath!=null&&testPath.size()>0){
		                		byte[] testBuff=(byte[])testPath.elementAt(0);
		                		int[] testBox=new int[2];
		                		view.accumulate(view.currentNode,testBuff, testBox);
		                		if(CellInfo.inRect(testBox[0], testBox[1], visibleRect[0], visibleRect[1], visibleRect[2], visibleRect[3])) { //current node is in view: start there
		                			byte[] testByte=WebPage.getCellBytes(view.currentNode,view.currentIndex);
		                			int currentIndex=view.currentIndex;
		                			found=1;
		                			// From a type-14 item the index walks forward until an item
		                			// whose type bit is set in the mask; meeting a type-15 item
		                			// first abandons this start and falls back to the search
		                			// below.
		                			if(testByte[0]==14) { //block start: move to its first selectable item
		                				long bit;
		                				do {
		                					currentIndex++;
		                					testByte=WebPage.getCellBytes(view.currentNode,currentIndex);
		                					if(testByte[0]==15) {
		                						found=0;
		                						break;
		                					}
		                					// 1L<<type is a one-bit mask; the loop repeats while
		                					// that bit is clear in the constant.
		                					bit=1L<<testByte[0];
		                				}while(  (0xeff00800100222f9L&bit)!=bit );
		                			}
		                			if(found!=0) {
		                				setSlotNodeXY(startSlot, view.currentNode, currentIndex, -1);
		                			}
		                		}
		                	}
		                	// The top moves down by viewHeight/8 and the height shrinks by the
		                	// same amount, so the bottom stays at the viewport's bottom: scrollY 0
		                	// and viewHeight 800 give y 100 and height 700.
		                	if(found==0) { //search the visible area without its outer eighths
		                		visibleRect[1]+=(view.viewHeight>>3);
		                		visibleRect[3]-=(view.viewHeight>>3);
		                		Object[] visibleSlot=null;
		                		search: {
		                			LayoutNode[] nodePtr={view.rootPage};
		                			int[] nodeIndex={-1};
		                			int[] box=new int[2];
		                			// findFromOffset advances nodePtr and nodeIndex through
		                			// matching items in the rectangle; the loop ends when it
		                			// returns null, and break search leaves at the first usable
		                			// child.
		                			while(view.controller.findFromOffset(view.rootPage,-1157416307872619783L,visibleRect,nodePtr,nodeIndex,1)!=null) {
		                				Vector children=view.collectRun(nodePtr[0],nodeIndex[0],1);
		                				if(children!=null) {
		                					int count=children.size();
		                					for(int i=0;i<count;i++) {
		                						byte[] child=(byte[])children.elementAt(i);
		                						view.accumulate(nodePtr[0],child,box);
		                						int height=LayoutNode.getBoxHeight(child);
		                						// A child counts when its corner lies in the
		                						// rectangle or its bottom reaches the rectangle's
		                						// bottom.
		                						if(CellInfo.inRect(box[0],box[1],visibleRect[0],visibleRect[1],visibleRect[2],visibleRect[3])||height+box[1]>=visibleRect[1]+visibleRect[3]) {
		                							int offset=-1;
		                							// For consecutive type-120 items the offset is the
		                							// previous item's short at byte 10, the field
		                							// measureSlot reads as a run's end.
		                							if(child[0]==120&&i!=0) {
		                								byte[] previous=(byte[])children.elementAt(i-1);
		                								if(previous[0]==120) {
		                									offset=WebPage.readShort(previous,10);
		                								}
		                							}
		                							visibleSlot=newSlot();
		                							setSlotNodeXY(visibleSlot,nodePtr[0],nodeIndex[0],offset);
		                							break search;
		                						}
		                					}
		                				}
		                			}
		                		}
		                		if(!isEmptySlot(visibleSlot)) {
		                			copySlot(startSlot, visibleSlot);
		                			found=1;
		                		}
		                	}
		                	// Scrolls so the new start stays at least edgeMargin inside the
		                	// viewport.
		                	if(found!=0) {
		                		adjustScroll(view,startSlot);
		                	}
		                }	
                	}
                    break;
                case 1:
                    if(drag) {
                        switch(eventType) {
                            case 2:
                                // A press inside the start handle's grab area keeps it; a press
                                // elsewhere empties the node so the next drag picks a new start.
                                if(!isEmptySlot(startSlot)) {
                                    //if click occurs inside of previous slot, keep it
                                    if(fitsSlot(startSlot,view, x, y)) {
                                        endSet=true;
                                    }else { //else let us switch to new slot
                                    	clearNode(startSlot); 
                                        endSet=false;
                                    }
                                }else { //hasn't been created yet
                                    // endSet becomes true even when no slot was found.
                                    trySelect(view,x, y);
                                    endSet=true;
                                }
                                break;
                            case 3:
                                if(isEmptySlot(startSlot)) {
                                    trySelect(view,x, y);
                                }
                                // The first drag that finds a slot collapses the end onto the
                                // start and moves to state 2, holding the end handle.
                                if(!isEmptySlot(startSlot)){//we have moved over an object
                                    copySlot(endSlot, startSlot);
                                    hasPending=true;
                                    this.state=2;
                                }

                                break;

                        }
                    }
                    break;
                case 2:
                	
                    if(drag) {   
                        switch(eventType) {
                            case 2:
                                // fitsSlot also seeds curX/curY from the handle it tests, so
                                // computeCursor starts from that handle. The start is tested
                                // first, so a press in both grab areas picks the start, which
                                // switches to state 3.
                                if((endSet=fitsSlot(startSlot,view, x, y))) {
                                    this.state=3;
                                    hasPending=false;
                                }else if((hasPending=fitsSlot(endSlot,view, x, y))) { //click inside the end handle
                                    endSet=false;
                                }else {
                                    // false tells the caller the press missed both handles.
                                    rval=false;
                                }
                                break;
                            case 3:               	
                                if(hasPending) {
                                    // The handle moves by the finger's delta from its seeded
                                    // position, not to the finger itself.
                                    int[] coords=computeCursor(x, y);
                                    dragStep(endSlot, view, coords[0], coords[1],touchY);
                                }else
                                    rval=false;
                                break;
                        }
                    }
                    break;
                case 3:	//endset && !hasPending
                    if(drag) {
                        switch(eventType) { 
                            case 2:
                            // In state 3 the end is tested first, so overlapping grab areas favour
                            // the end; grabbing it returns to state 2.
                            if((hasPending=fitsSlot(endSlot,view, x, y))) { //click inside the end handle
                                this.state=2;
                                endSet=false;
                            }else if((endSet=fitsSlot(startSlot,view, x, y))) { //click inside the start handle
                                hasPending=false;
                            }else {
                                rval=false;
                            }
                            break;
                            case 3:
                                if(endSet) {
                                    int[] coords=computeCursor(x, y);
                                    dragStep(startSlot, view, coords[0], coords[1],touchY);
                                }else
                                    rval=false;
                                break;
                            default:
                                break;

                        }

                    }
                    break;
            }
        }catch(Exception e) {
            // Any exception drops the whole selection rather than leaving partly updated slots.
            reset();
        }	

        // Clears the busy flag set by loadSelection, after any event.
        busy= false;

        if((originalState==0&& this.state==1)||(originalState!=0&& this.state==0)) {
            view.setFlag(1);
        }
        // Saved for computeCursor's next delta.
        lastX=x;
        lastY=y;
        return rval;   	
    }

    /**
     * Places the start at the nearest slot on the touched line; returns false and leaves the start
     * as it was when the band at touchY holds no item.
     */
    private boolean trySelect(WebPage view,int touchX,int touchY) {
        boolean rval=false;
        Object[] newSlot=findNearestSlot(view, touchX, touchY); 

        if(!isEmptySlot(newSlot)) {
            copySlot(startSlot, newSlot);
            rval=true;
        } 

        return rval;
    }

    /**
     * Moves slot to the nearest slot at touchX,touchY if that keeps the order. Returns true
     * whenever a slot with a valid index was found and measured, even if it was refused, which is
     * what autoScroll's probing loops test. Each failure also clears scrolling, so autoScroll goes
     * back to waiting.
     */
    private boolean extendSelection(WebPage clip,Object[] slot, int touchX,int touchY,int topPosition){
        boolean rval=false;
        Object[] newSlot=findNearestSlot(clip, touchX, touchY); 

        if((isEmptySlot(newSlot)||slotNode(newSlot)==null)||(slotX(newSlot)<0)) {
            scrolling=false;
            return rval;
        }

        if(slotsEqual(slot,newSlot)){
            //item taller than the view: scroll in the drag direction
            if(getBoxHeight(slot)>=clip.viewHeight ) {
                // When the handle stays on an item at least as tall as the view, the view moves an
                // eighth of viewHeight in the drag direction, upward when touchY is above
                // topPosition; viewHeight 800 gives 100 pixels.
                int delta=((touchY-topPosition)<0)?(-(clip.viewHeight>>>3)):(clip.viewHeight>>>3);
                clip.scrollBy(0, delta);
            }
        }else {
            boolean thisIsStartProgress=(startSlot==slot);
            int[] bounds=measureSlot(newSlot,clip);
            if (bounds==null) {
                scrolling=false;
                return rval;
            }
            int[] cpBounds=measureSlot((thisIsStartProgress)?endSlot:startSlot,clip);
            if (cpBounds==null) {
                scrolling=false;
                return rval;
            }
            // Same ordering rule as dragStep. The view follows the accepted slot.
            if((thisIsStartProgress&&((bounds[0]<cpBounds[0]&&bounds[1]==cpBounds[1])||bounds[1]<cpBounds[1]))||(!thisIsStartProgress&&((bounds[0]>cpBounds[0]&&bounds[1]==cpBounds[1])||bounds[1]>cpBounds[1]))) {
                //the start must stay before the end
                adjustScroll(clip,newSlot);
                copySlot(slot, newSlot);
            }
        }
        rval=true;
        return rval;		
    }

    /**
     * Height of the item the slot names, ignoring its offset.
     */
    private static int getBoxHeight(Object[] slot) {
        return LayoutNode.getBoxHeight(WebPage.getCellBytes(slotNode(slot),slotX(slot)));
    }

    /***
     * moves the handle position by the finger's movement since the last event
     */
    private int[] computeCursor(int touchX,int touchY) {
        // Example: curY 420 after fitsSlot, last touch at y 430, new touch at y 450: dy 20 gives a
        // cursor y of 440.
        int[] rval=new int[2];	
        int dx=touchX-this.lastX;
        int dy=touchY-this.lastY;
        curX+=dx;
        curY+=dy;
        rval[0]=curX;
        rval[1]=curY;

        return rval;
    }

    /***
     * Find the slot in the line at y that is nearest to x and y
     */
    private Object[] findNearestSlot(WebPage view,int x, int y) {
        if((view==null||view.controller==null)) {
        	return null;
        }
        LayoutNode[] iter={view.rootPage};
        int[] index={-1};
        // Only a 10-pixel band from y across the page width is searched, so a y between lines can
        // find nothing and the method returns null.
        int[] range={0,y,view.pageWidth,10};
        Object[] rval=null,runner=null;
        byte[] byteance=null;
        int nearestD=Integer.MAX_VALUE;

        do {
            byteance=view.controller.findFromOffset(view.rootPage,-1157416307872619783L, range,iter, index,1);
            if(byteance!=null) {
                //if the first one, create 
                if(runner==null) {
                    // The result starts as the first item found with offset -1 and is replaced by
                    // any closer position.
                    rval=newSlot();
                    setSlotNodeXY(rval, iter[0],index[0], -1);
                    runner=newSlot();
                }

                setSlotNodeX(runner, iter[0], index[0]);//copy position to slot

                //now compare all offsets for this item
                int endOffset=0;
                // Text items try every offset from -1, before the first character, to the last;
                // other items try -1 and 0, their left and right edges.
                if(byteance[0]==0) {
                    endOffset=LayoutNode.getTextChars(byteance, view, iter[0].pageId).length-1;
                }
                for(int offset=-1;offset<=endOffset;offset++) {
                    setSlotY(runner, offset);
                    int[] runnerCoords=measureSlot(runner,view);
                    if(runnerCoords!=null) {
	                    // Squared distance is enough for comparing; ties keep the earlier
	                    // position.
	                    int distance=Math.abs((runnerCoords[0]-x)*(runnerCoords[0]-x)+(runnerCoords[1]-y)*(runnerCoords[1]-y));
	                    if(distance<nearestD) {
	                        copySlot(rval, runner);
	                        nearestD=distance;
	                    }
                    }
                }
            }
        }while(byteance!=null);
        return rval;
    } 

    
    /**
     * returns a new slot holding the same position
     */
    private static Object[] copyOfSlot(Object[] slot) {
        Object[] rval=newSlot(); //create loaded slot with space for position values    	
        copySlot(rval,slot);
        return rval;
    }

    /***
     * Builds the segments list (items between startSlot and endSlot) and counts the selected characters
     */
    private void buildSegments(WebPage view) {
        // Does nothing without a view or when no selection is active.
        if(view==null||view.controller==null||!isSelecting()) {
        	return;
        }

        //fail fast if either slot is empty or both still match their anchors
        if(isEmptySlot(startSlot)||isEmptySlot(endSlot)||(slotsEqual(startSlot, startAnchor)&&slotsEqual(endSlot, endAnchor))) {
            return ;
        }

        segments.removeAllElements();
        charCount=0;
        // With both slots on one item there is a single segment; for text, charCount is the
        // distance between the offsets, so offsets 2 and 6 give 4.
        if(sameSlot(startSlot,endSlot)) {	//same slot
            LayoutNode now=slotNode(startSlot);
            byte[] currentObj=WebPage.getCellBytes(now,slotX(startSlot));
            if(currentObj[0]==0) {	//text: count the characters between the offsets
                charCount+=Math.abs(slotY(startSlot)-slotY(endSlot));
            }
            Object[] nSlot={currentObj,Integer.valueOf((now!=null)? now.pageId:0)};
            segments.addElement(nSlot);	
            return ;
        }
        LayoutNode lastNonSentinalEndObject=null;

        LayoutNode[] iter={view.rootPage};
        int[] index={-1};
        // The type mask starts with bit 0 and the bits of both endpoint item types, so the walk
        // first returns only items that could be an endpoint.
        long terminalTypes=0L|1L<<slotType(startSlot)|1L<<slotType(endSlot)|1L;
        boolean finished=false,startFirst=false,inside=false;

        byte[] byteance=null;

        do {
            // With a null rectangle findFromOffset walks the whole tree in order, advancing iter
            // and index; startFirst records whether the start slot was met before the end slot.
            byteance=view.controller.findFromOffset(view.rootPage,terminalTypes,null,iter, index,1);
            if(byteance!=null){
                boolean atEndpoint;
                if(inside) {
                    //reached the second end point
                    atEndpoint=slotIs(startFirst?endSlot:startSlot,iter[0],index[0]);
                    if(atEndpoint) {
                        finished=true;
                    }
                }else {
                    atEndpoint=slotIs(startSlot,iter[0],index[0]);
                    if(atEndpoint) {
                        inside=true;
                        startFirst=true;
                    }else {
                        atEndpoint=slotIs(endSlot,iter[0],index[0]);
                        if(atEndpoint) {
                            inside=true;
                        }
                    }
                    if(inside) {
                        // Remembers the node the walk entered at, used to decide when to record a
                        // break before text from a new node.
                        lastNonSentinalEndObject=(lastNonSentinalEndObject==null)?iter[0]:lastNonSentinalEndObject;
                        // Once inside, more type bits are added so items between the endpoints are
                        // returned too.
                        terminalTypes|=0x381006L;
                    }
                }

                if(inside) {
                    switch (byteance[0]){
                        case 0:{//text: add it with its selected length
                            // Before text from a different node, the previous node is recorded as
                            // a break, unless it is type 21 and not the last child of its parent.
                            if(lastNonSentinalEndObject!=iter[0]&&(lastNonSentinalEndObject.data[0]!=21||(lastNonSentinalEndObject.data[0]==21&&lastNonSentinalEndObject.parent!=null&& lastNonSentinalEndObject.parent.indexOf(lastNonSentinalEndObject)== lastNonSentinalEndObject.parent.childCount-1))) {
                                int frame=iter[0]!=null?iter[0].pageId:0;
                                recordSegment(lastNonSentinalEndObject.data,frame);
                            }       		
                            lastNonSentinalEndObject=iter[0];
                            int len=LayoutNode.getTextChars(byteance,view,iter[0].pageId).length;
                            // Offsets mean after this character: the first endpoint keeps the
                            // characters after its offset, the last keeps those up to and
                            // including it. Example: "Hello world" with offset 4 gives 11-1-4=6, "
                            // world"; "abc" ending at offset 1 gives 2, "ab".
                            if(atEndpoint) {
                                if(finished) {
                                    len=slotY(startFirst?endSlot:startSlot)+1;
                                }else {
                                    len=len-1-slotY(startFirst?startSlot:endSlot);
                                }
                            }

                            charCount+=len;
                            Object[] nSlot={byteance,Integer.valueOf(iter[0]!=null?iter[0].pageId:0)};
                            segments.addElement(nSlot);
                        }
                        break;
                        case 1:
                        case 19:
                        case 20:
                        case 21:{
                            //descend into the child node
                            iter[0]=(LayoutNode)iter[0].children[index[0]];
                            index[0]=-1;
                            int frame=iter[0]!=null?iter[0].pageId:0;
                            if(byteance[0]!=21) {
                                recordSegment(byteance,frame);
                            }
                        }
                        break;
                        case 2:
                        case 12: {
                            recordSegment(byteance,iter[0]!=null?iter[0].pageId:0);
                        }
                        break;
                        // Other types are kept as segments but add no characters.
                        default:{
                            Object[] nSlot={byteance,Integer.valueOf(iter[0]!=null?iter[0].pageId:0)};
                            segments.addElement(nSlot);	
                        }
                        break;
                    }
                }
                // Leaves the walk as soon as the second endpoint has been handled.
                if(finished) {
                    return;
                }
            }

        }while(byteance!=null);
    }

    /**
     * True for a null slot as well as for one whose node was cleared.
     */
    private static boolean isEmptySlot(Object[] slot) {	return (slotNode(slot)==null); }    

    /**
     * util Methods
     */
    private static boolean slotIs(Object[] slot,LayoutNode node, int value) {
    	// Compares the node by reference and the item index, ignoring the offset; sameSlot does
    	// the same for two slots, while slotsEqual adds the offset and returns false if either
    	// slot is null.
    	return (slotNode(slot)==node&&slotX(slot)==value);
    }
 
    
    private static boolean sameSlot(Object[] slot, Object[] bslot) {
    	return (slotNode(slot)==slotNode(bslot)&&slotX(slot)==slotX(bslot)); 
    }
 

    private static boolean slotsEqual(Object[] slot,Object[] other) { return (( (slot==null||other==null)?false:(slotNode(slot)==slotNode(other)&&slotX(slot)==slotX(other)&&slotY(slot)==slotY(other)))); }

    
    private static void setSlotY(Object[] slot, int value) { if(slot!=null&&slot[1]!=null) ((int[])slot[1])[1]=value;}

    private static void clearNode(Object[] slot) { if(slot!=null) { slot[0]=null; } }

    /**
     * Reads the type byte of the slot's item, so the slot must name an existing item.
     */
    private static int slotType(Object[] slot) { return WebPage.getCellBytes(slotNode(slot),slotX(slot))[0]; }

    private static int slotY(Object[] slot) { return (slot!=null&&slot[1]!=null)?((int[])slot[1])[1]:-1; }

    private static int slotX(Object[] slot) { return (slot!=null&&slot[1]!=null)?((int[])slot[1])[0]:-1; }

    private static LayoutNode slotNode(Object[] slot) { return (slot==null)?null:(LayoutNode)slot[0]; }

    /**
     * returns {x, y, height} of the slot in the page, or null if it has no item
     */
    private int[] measureSlot(Object[] selection,WebPage ctx) {
        // For text, x is the right edge of the character at the offset, so -1 means before the
        // first character; other items give their left edge for -1 and their right edge otherwise.
        LayoutNode now=slotNode(selection);
        int nodeIndex=slotX(selection);
        int offset=slotY(selection);
        byte[] pointer=WebPage.getCellBytes(now,nodeIndex);
        
        int[] operatorsMacroSize=new int[2];
        int[] rval=null;
        if(pointer!=null) { 
            rval=new int[3];
            int x=0;
            if(pointer[0]==0) {
                byte[][] cnodes=LayoutNode.getSubItems(ctx, pointer,now.pageId);
                char[]chars=LayoutNode.getTextChars(pointer,ctx,now.pageId);
                int lineHeight=LayoutNode.getAttr(pointer,1);
                boolean useAll=true;
                int accum=0;
                if(lineHeight== -1) {
                    lineHeight=ctx.baseFontSize;
                }

                // Each sub-item is a run whose short at byte 10 is its end offset, and accum holds
                // the previous run's end. Example: runs ending at 10 and 25 with offset 12 skip
                // the first run and choose the second with accum 10.
                if(cnodes!=null) { //find the run that holds the offset
                    for(int i=0;i<cnodes.length;i++) {
                        int nodeRunLength=WebPage.readShort(cnodes[i],10);
                        if(offset!=-1&&(offset<accum||offset>=nodeRunLength)) {
                            accum=nodeRunLength;
                            continue;
                        }
                        // While endSet is true, an offset on a run's last character is placed at
                        // the start of the following run, which may be on another line, and no
                        // width is added.
                        if(endSet&&offset==(nodeRunLength-1)&&i<(cnodes.length-1)) {
                            //end of a run: use the start of the next one
                            pointer=cnodes[i+1];
                            useAll=false;
                        }else {
                            pointer=cnodes[i];
                        }
                        break;
                    }
                }

                //measure the characters before the offset
                TextMeasurer tracker=TextWidthCache.get(lineHeight);

                // Measures characters accum through offset, (offset-accum)+1 of them: offset 12
                // with accum 10 measures three.
                int measuredWidth=(useAll)?tracker.measureChars(chars,accum,(offset-accum)+1):0;		
                // Writes the chosen run's page x and y into operatorsMacroSize.
                ctx.accumulate(now,pointer, operatorsMacroSize);
                x=measuredWidth+operatorsMacroSize[0];
            }else {
                ctx.accumulate(now,pointer, operatorsMacroSize);
                x=(offset==-1)?operatorsMacroSize[0] :(operatorsMacroSize[0]+LayoutNode.getBoxWidth( pointer))  ;
            }
            int y=operatorsMacroSize[1];	        	  
            rval[2]=LayoutNode.getBoxHeight(pointer);
            rval[0]=x;
            rval[1]=y;
            //clamp items taller than the view
            if((rval[2]>=ctx.viewHeight)) {
                // Example: an item at y 100 with height 900 in an 800-pixel view reports y 980 and
                // height 20, so handles and scrolling target its bottom.
                rval[1]+=rval[2]-20;
                rval[2]=20;
            }
        }

        return rval;
    }
    

    /**
     * returns the slot inside visibleRect that is nearest to x and y
     */
    private Object[] findSlot(WebPage view,int x, int y,int[] visibleRect) {
        Object[] rtn=null;
    	byte[] block=null;
        Object[] resolver=null;
        long lihkingBits=1L;
        LayoutNode[] nodePtr={view.rootPage};
        int[] startIndex={-1};
        int distance=Integer.MAX_VALUE;
        
        do {
        	// Type mask 1L with visibleRect as the area; findFromOffset advances nodePtr and
        	// startIndex until it returns null, which also ends the do loop.
        	block=view.controller.findFromOffset(view.rootPage,lihkingBits, visibleRect,nodePtr, startIndex,1);
            if(block==null) 
            	continue;

            if(rtn==null) {
                 rtn=newSlot();
                 setSlotNodeXY( rtn, nodePtr[0], startIndex[0],-1);
                 resolver=newSlot();
            }
            setSlotNodeX(resolver,nodePtr[0], startIndex[0]);
            
            //get text end offset 
            int endPoint=0;
            if(block[0]==0) {
                char[]text=LayoutNode.getTextChars(block, view, nodePtr[0].pageId);
                endPoint=text.length-1;
            }
            for(int offset=-1;offset<=endPoint;offset++) {
                setSlotY(resolver,offset); //try every position

                int[] box=measureSlot(resolver,  view);
                
                // Same squared-distance choice as findNearestSlot, here over the given rectangle
                // rather than a 10-pixel band.
                int runnerD=Math.abs((box[0]-x) *(box[0]-x) +(box[1]-y)*(box[1]-y));
                
                if(runnerD<distance) {
                    copySlot(rtn,resolver);
                    distance=runnerD;
                }
                
            }
            
        }while(block!=null);

        return rtn;
   }

    /**
     * create new slot with space for position values
     */
    private static Object[] newSlot() {	return new Object[]{null,new int[]{-1,-1}};	 }
        

    /**
     * Tests whether x,y lies in the grab area of a handle: from handleSize/2 left of the slot's x,
     * handleSize wide, and from the slot's top down grabRange plus its height. Example: slot
     * (100,300,20), handleSize 40 and grabRange 40 give x 80 to 120 and y 300 to 360. It also
     * seeds curX and curY, using the top for the start and the bottom for the end.
     */
    private boolean fitsSlot(Object[] selection,WebPage clip, int x, int y) {
        int[] slotBorderBox=measureSlot(selection,  clip);
        
        curX=slotBorderBox[0];
        curY=(selection==startSlot)?slotBorderBox[1]:(slotBorderBox[1]+slotBorderBox[2]);
        int modX=(int)((slotBorderBox[0]-handleSize*0.5));
        return CellInfo.inRect(x, y,modX,slotBorderBox[1],handleSize,grabRange+slotBorderBox[2]);
    }

    /**
     * Compares item arrays by reference, so it tells which slot a segment came from.
     */
    private static boolean slotMatches(Object[] slot, byte[] item) {
        LayoutNode  ptr=slotNode(slot);
        int index=slotX(slot);
        byte[] rval=WebPage.getCellBytes(ptr,index);

        return (rval==item);}

    
    

    /**
     * resets text selection data
     */
    private final void resetSelection() {
        // First use creates the slots and their anchors; later calls clear only the nodes and keep
        // the arrays.
        if(startSlot==null) {
            startSlot=newSlot();
            startAnchor=copyOfSlot(startSlot);
        }else {
        	clearNode(startSlot);
            clearNode(startAnchor);
        }
        if(endSlot==null) {
            endSlot=newSlot();
            endAnchor=copyOfSlot(endSlot);
        }else {
        	clearNode(endSlot);
            clearNode(endAnchor);
        }
        if(segments==null) {
            segments=new Vector();
        }
        segments.removeAllElements();
        charCount=0;
        // layoutRef is refreshed here from the current window's tab and is what containsPoint
        // measures against.
        PageElement toplevel= this.screenRef.getCurrentWindow();
        layoutRef=null;
        if(toplevel!=null)
            layoutRef=PageElement.tabOf(toplevel.currentTab());
    }

    /**
     * clears the whole selection state
     */
    private void reset() {
        state=0;
        clearSlot(startSlot);
        clearSlot(endSlot);
        clearSlot(startAnchor);
        clearSlot(endAnchor);
        // Nulling the slots means the next selection starts with resetSelection creating new ones.
        startSlot=null;
        endSlot=null;
        startAnchor=null;
        endAnchor=null;
        if(this.segments!=null) {
            this.segments.removeAllElements();
            segments=null;
        }

        charCount=0;
        layoutRef=null;
        this.endSet=false;
        this.hasPending=false;
        busy=false;
    }
    
    /**
     * Band edgeMargin tall at the bottom of the screen, tested with the static touch point rather
     * than dragX/dragY.
     */
    private boolean inBottomEdge() {  return CellInfo.inRect(touchX, touchY, 0,(BrowserController.viewHeight-edgeMargin),BrowserController.viewWidth,edgeMargin); }

    private boolean inTopEdge() { return CellInfo.inRect(touchX, touchY, 0,0,BrowserController.viewWidth,edgeMargin);  }

    /**
     * true while a selection handle is active
     */
    public final boolean hasSelection() {
        // A selection in state 1 with no handle held reports false.
        return state!=0&&(endSet||hasPending);
    }

    /**
     * true if the point, in view coordinates, lies within the selection
     */
    public final boolean containsPoint(float x, float y) {
        boolean rvalue=false;
        if(layoutRef!=null&&startSlot!=null&&endSlot!=null) {
            // Slot bounds are in page coordinates, so the scroll offset converts them to view
            // coordinates.
            int ourViewLeft=layoutRef.scrollX,ourViewTop=layoutRef.scrollY;
            int[] start=measureSlot(startSlot,layoutRef),end=measureSlot(endSlot,layoutRef);
            if(start==null||end==null) {
                return rvalue;
            }
            start[0]-=ourViewLeft;
            start[1]-=ourViewTop;
            end[0]-=ourViewLeft;
            // The tests against the start apply only when the start lies at or after the view's
            // left or top edge; the end tests refuse points right of the end on or below its top
            // and points below its bottom.
            end[1]-=ourViewTop;
            //not left of the start, above it, right of the end or below it
            if(!(x<start[0]&&start[0]>=0&&y<=start[1]+start[2]) && !(y<start[1]&&start[1]>=0) && !(x>end[0]&&y>=end[1]) && !(y>end[1]+end[2]))
            {
                rvalue=true;
            }  
        } 
        return rvalue;
    }

    public final boolean beginDrag(int x, int y) {
        // A press is sent as event 2, with its y also used as topPosition.
        return inRange(2, x, y,y);
    }

    public final boolean continueDrag(int x, int y,int topPosition) {
        // topPosition reaches extendSelection, where the sign of touchY minus it picks the scroll
        // direction for tall items.
        return inRange(3, x, y,topPosition);

    }



    /**
     * Selects the text of the block that slotCandidate ({node, index}) points at or,
     * when slotCandidate is null, part of the text nearest to hint ({x, y}).
     */
    public final boolean loadSelection(WebPage clip, Object[] slotCandidate,int[]hint) {
        
    	// busy stays set until the next updateSelection or reset, so a selection started then does
    	// not place its own start.
    	busy=true;
        boolean rval=false;

    	// Built apart from the live slots; they replace startSlot and endSlot only on success.
    	Object[] newStart=newSlot(),newEnd=newSlot();
         
        if(slotCandidate!=null) { //slot selection
            if(clip==null||slotCandidate==null||slotCandidate[0]==null||slotCandidate[1]==null) {
            	rval=false;
            }else {
	        	LayoutNode node=(LayoutNode) slotCandidate[0];
	            int nodeIndex=( (Integer)slotCandidate[1]).intValue();
	            byte[] byteance=WebPage.getCellBytes(node,nodeIndex);
	            boolean hasStart=false,hasEnd=false;
	            // From a type-14 item findFrom advances nloc and cloc; the first text item puts
	            // the start before its first character, and each text item moves the end to its
	            // last character, until a type-15 item or the end of the search.
	            if(byteance!=null&&14==byteance[0]) { //block start: select its text up to the block end
	                LayoutNode[] nloc={node};
	                int[] cloc={nodeIndex};
	
	                while(true) {
	                    byteance=clip.controller.findFrom(node,32769L, null,nloc, cloc);
	                    if(byteance==null) {
	                    	break;
	                    }
	                    byte type=byteance[0];
	
	                	if(type==0) {
	                        if(!hasStart) {
	                        	setSlotNodeXY(newStart,nloc[0], cloc[0], -1);
	                        	hasStart=true;
	                        }
	                        char[] chars=LayoutNode.getTextChars(byteance,clip,nloc[0].pageId);
	                        if(chars!=null){
	                            setSlotNodeXY(newEnd,
	                             nloc[0], //node 
	                              cloc[0], //index in node 
	                              chars.length-1);//pos in str 
	                            hasEnd=true;
	                        }
	                	}else if(type==15) {
	                		break;
	            		}
	                }
            	}
	            // Without at least one text item the candidate selects nothing.
	            rval=hasStart&&hasEnd;
            }
        } else{
        	int newX=hint[0],newY=hint[1];
        	// The first area is 15 pixels tall at the hint, cut at the page bottom; the later ones
        	// are the visible part, then below it, then above it.
        	int selectionH=(newY+15<=clip.pageHeight)?15:(clip.pageHeight-newY);
            Object[] tempSlot=findSlot( clip, newX,newY, new int[]{0,newY,clip.pageWidth,selectionH}); //the touched line first
            if(tempSlot==null) { //then the visible part
                int rangeH=((clip.scrollY+clip.viewHeight)<=clip.pageHeight)?(int)clip.viewHeight:(clip.pageHeight-clip.scrollY);
                tempSlot=findSlot( clip, newX,newY, new int[]{0,clip.scrollY,clip.pageWidth,rangeH});
            }
            if(tempSlot==null&&(clip.scrollY+clip.viewHeight)<clip.pageHeight) { //then below the view
                int rangeH=clip.pageHeight-(clip.scrollY+clip.viewHeight);
                tempSlot=findSlot( clip, newX,newY, new int[]{0,clip.scrollY+clip.viewHeight,clip.pageWidth,rangeH});
            }
            if(tempSlot==null&&clip.scrollY>0) { //then above the view
                tempSlot=findSlot( clip, newX,newY, new int[]{0,0,clip.pageWidth,clip.scrollY});
            }
            if(tempSlot!=null) {
                LayoutNode now=slotNode(tempSlot); 
   				int nodeIndex=slotX(tempSlot);
            	int offset=slotY(tempSlot);
            	byte[] item=WebPage.getCellBytes(now, nodeIndex);
            	if(item!=null&&item[0]==0) {
                    byte[][] itemSet=LayoutNode.getSubItems(clip, item,now.pageId);
                    char[]textChars=LayoutNode.getTextChars(item,clip,now.pageId);
                    int rangeBegin=-1,rangeEnd=-1;

                    if(itemSet!=null) {
                        // rangeBegin starts at -1 and then holds the previous run's end, so the
                        // first run spans -1 to its end minus one.
                        for(int i=0;i< itemSet.length;i++) { //find the run that holds the offset
                            int runEnd=WebPage.readShort(itemSet[i], 10);
                            if(offset==-1|| (offset>=rangeBegin && offset<runEnd)) { 
                                rangeEnd=runEnd-1;//indexes offset not len
                                break;
                            }
                            rangeBegin=runEnd;
                        }
                    }else if(textChars!=null) {
                        rangeBegin=0;
                        rangeEnd=textChars.length-1;
                    }
                    int len=rangeEnd-rangeBegin;
                    // A single character past the start also qualifies.
                    if (len>0||(rangeBegin==rangeEnd&&rangeBegin>0)){  
                        // Short runs are taken whole: decrementing rangeBegin puts the start
                        // before the first character. Example: "abc" without runs gives 0 to 2, so
                        // start -1 and end 2 select all three.
                        if(len<5) {//short run: take all of it
                            rangeBegin--;
                        }else {//longer run: take its middle part
                            // Example: a run from 20 to 49 has 29 characters; the start moves to
                            // 20+5.8, cut to 25, and the end to 25+17.4, cut to 42.
                            int numChars=rangeEnd-rangeBegin;
                            rangeBegin=(int) (rangeBegin+numChars*0.2F);
                            int cut=(int) (numChars*0.6F+rangeBegin);
                            if(cut<=rangeEnd){
                                rangeEnd=cut;
                            }
                        }
                        copySlot(newStart,tempSlot);
                        setSlotY(newStart,rangeBegin); //set startslot offset for text start point 
                        copySlot(newEnd,tempSlot);
                        setSlotY(newEnd,rangeEnd); //set endslot offset for text end point	
                        rval=true;
                    }else if(rangeBegin==0&&rangeEnd==0) {
                        copySlot(newStart,tempSlot);
                        setSlotY(newStart,-1); //set startslot offset for text start point 
                        copySlot(newEnd,tempSlot);
                        setSlotY(newEnd,rangeEnd); //set endslot offset for text end point	
                        rval=true;
                    }
              	}
            }
       }
        if(rval) {
            // resetSelection clears the old slots and refreshes layoutRef first; the new slots
            // then take over in state 2 with endSet, and segments are rebuilt.
            this.resetSelection();
            startSlot=newStart;
            endSlot=newEnd;   
            this.state=2;
            endSet=true;
            buildSegments(clip);
        }
        return rval;
    }


    /**
     * Page-coordinate {x, y, height} of the start handle, or null without a view or item.
     */
    public final int[] getStartBounds(WebPage clip) {
     return (clip==null)?null:measureSlot(startSlot, clip);
    }
    public final int[] getEndBounds(WebPage clip) {
     return (clip==null)?null:measureSlot(endSlot, clip);
    }

    /**
     * ends the selection and wakes the auto-scroll thread
     */
    public final void cancel() {
        if(isSelecting()) {
            // Only an active selection is reset, through event -1 with override 1.
            updateSelection(-1,0,0,0,1);
        }
        scrolling=false;
        // Waking the scroll thread lets it see state 0 and leave autoScroll's loop.
        if(waiting) {
            synchronized(this) {
                notify();
            }		
        } 
    }

    public final boolean isSelecting() { return state!=0; }

    public final void stopScrolling() {   scrolling=false;  }

    /**
     * return selected text as string, built from the segments list
     */
    public final String getSelectedText() {
        int start=0,len=0,end=-1;
        WebPage view=null;
        String rval =null;
        if(this.screenRef.getCurrentWindow()==null|| PageElement.tabOf(this.screenRef.getCurrentWindow().currentTab())==null) {
            rval="";
            return rval;
        }else
            view= PageElement.tabOf(this.screenRef.getCurrentWindow().currentTab());

        this.buildSegments(view); 
        StringBuffer sb=new StringBuffer();
        char[] nodeText=null;
        // Both handles at the same position give null.
        if(slotsEqual(startSlot,endSlot)) {
        	return rval;
        }
        
    	byte[] pointer=null;

        if(sameSlot(startSlot,endSlot)) {

            pointer=WebPage.getCellBytes( slotNode(startSlot), slotX(startSlot)) ;
            // Example: offsets 2 and 6 in "abcdefghij" take characters 3 through 6, "defg"; the
            // length is cut at the text's end.
            int _start=(Math.min(slotY(startSlot), slotY(endSlot))+1);
            int _end=(Math.max(slotY(startSlot), slotY(endSlot)));
            if(pointer!=null&&pointer.length>0&&pointer[0]==0) {
            	nodeText=LayoutNode.getTextChars(pointer, view,slotNode(startSlot).pageId);
            	if(nodeText!=null) {
            	 int count=Math.max(0,(_end+1)-_start );
                 start=_start;
                 end=_end;
                 if(start<nodeText.length)
                     len=start+count>nodeText.length?nodeText.length-start:count;
                 if(nodeText!=null&&nodeText.length>0&&len>0) {
                	 sb.append(nodeText,start,len);
                 }
            	}
                rval=sb.toString();
            }
        }else if(this.segments!=null&&segments.size()>0) {
            String signatureBuf=null;
            for(int i=0;i<segments.size();i++) {
            	Object[] slot=(Object[]) segments.elementAt(i); 
            	pointer=null;
            	int segmentNode=0;
            	if(slot!=null) {
            		pointer= (byte[]) slot[0];
            		if(slot[1]!=null) 
            			segmentNode=((Integer) slot[1]).intValue();
            	}
            	
            	// Break segments add a newline and text segments add their selected part; other
            	// items add nothing.
            	if(!(pointer[0]==2||pointer[0]==1||pointer[0]==12||pointer[0]==20||pointer[0]==19||pointer[0]==21)) {

	        	if(pointer[0]==0) { //text: take the selected part
	                nodeText=LayoutNode.getTextChars(pointer, view,segmentNode);
                    // The first segment takes the text after its endpoint's offset, the last takes
                    // it up to and including its endpoint, and middle segments take all of it;
                    // slotMatches decides which slot the endpoint belongs to.
                    if(i==0) {
	                	start=slotY((slotMatches(startSlot, pointer))?startSlot:endSlot)+1; 
	                    end=nodeText.length-1;
	                }else if(i==segments.size()-1){
	                   end=slotY((slotMatches(startSlot, pointer))?startSlot:endSlot);
	                   start=0; 
	                }else { 
	                   start=0;
	                   end= nodeText.length-1;
	                }
	                end++;
	                len=Math.max(end, start)-start;
	                
	                // start and len are clipped to the text so append never reads past it.
	                if(start>=nodeText.length)
	                    len=0;
	                else if(start+len>nodeText.length)
	                    len=nodeText.length-start;

	                if(nodeText!=null&&nodeText.length>0&&len>0) {
	                sb.append(nodeText,start,len);
	                }
	            }
        	}else  
            	sb.append('\n');

        }
        // trim drops leading and trailing whitespace, including newlines from break segments at
        // either end.
        signatureBuf=sb.toString().trim();
        rval  =signatureBuf;
        }

        return rval;
    }


    /**
     * runs on the scroll thread: extends the selection while the finger stays at the top or bottom edge
     */
    public final void autoScroll() {

        // Extends pendingSlot while the static touch point stays in a screen edge band, and
        // otherwise waits on this object's monitor until dragStep or cancel notifies it. The view
        // is taken once, when the method starts.
        PageElement topwindow= null;
        if(this.screenRef.getCurrentWindow()!=null&& PageElement.tabOf(this.screenRef.getCurrentWindow().currentTab())!=null) 
            topwindow= this.screenRef.getCurrentWindow();
        else {return;}

        WebPage view=null;
        if(topwindow!=null) {
            view= PageElement.tabOf(topwindow.currentTab());
        }

        while(this.state!=0) {
            if(!this.scrolling) { //wait until dragging reaches an edge again
                try {
                    waiting=true; 
                    synchronized(this) {
                       // The condition is checked again while holding the monitor, so a change
                       // made before the lock was taken is seen instead of waiting for a notify
                       // that already happened.
                       if(!this.scrolling&&this.state!=0) wait();
                    }
                }catch(Exception e) {
                }
            }else { //still scrolling

                if(this.inTopEdge())  {
                        // Probes scrollStep above dragY, then 2, 3... times it, until
                        // extendSelection finds a slot or the probe reaches the top; dragY then
                        // moves up by the last distance tried.
                        boolean found=this.extendSelection(view, this.pendingSlot, dragX,dragY-this.scrollStep,dragY);
                        int scroll=scrollStep;
                        int index=1; //multiplier 
                        while(!found ) {    //step further up until an item is found or the top is passed
                            index++;
                           scroll=scrollStep*(index);
                            if(dragY-scroll<=0) break;
                            found=this.extendSelection(view, this.pendingSlot, dragX,dragY-scroll,dragY);
                        } 
                    dragY-=scroll;
                    // enableFlags and the pause run after every step, whether a slot was found or
                    // not.
                    screenRef.enableFlags();
                    CellInfo.sleepFor(retryDelay);
                }else if (this.inBottomEdge()) {
                        // Downward probing also scrolls the view by each failed distance and stops
                        // once dragY plus the distance reaches viewHeight, the page height saved
                        // by dragStep.
                        boolean found=this.extendSelection(view, this.pendingSlot, dragX,dragY+this.scrollStep,dragY);
                        int scroll=this.scrollStep;
                        int index=1; //multiplier 
                        while(!found  ) {//scroll and step further down until an item is found or the page ends
                            if(view.controller!=null)
                                view.scrollBy(0,scroll);
                            index++;
                           scroll=scrollStep*(index);
                            if(dragY+scroll>= this.viewHeight) break;
                            found=this.extendSelection(view, this.pendingSlot, dragX,dragY+scroll,dragY);
                        }
                    dragY+=scroll;
                    screenRef.enableFlags();
                    CellInfo.sleepFor(retryDelay);
                }
            }

        }
    }


    public final void enable() {
        // Sets state 1 directly, without creating slots or a layoutRef.
        state=1;
    }

    public final boolean isEnabled() {
        // True only in state 1; states 2 and 3, where a handle is held, report false.
        return (state==1);
    }

    public final void disable() {
        // Only clears state; slots, segments and flags remain until reset or resetSelection.
        state=0;
    }
}

/*
 * Plain holder for a guide button: buttonType picks which button UserGuideLayout shows, and
 * actionId is passed to onAction.
 */
package com.uc.userguide;

public final class ButtonInfo {
	
    public int buttonType;
    public int actionId;
    
}

/*
 * Issues focus and capture requests on the owner's camera and tracks two flags. focusRequested
 * marks a focus whose callback should trigger a capture, and pictureRequested blocks new focus
 * requests until the picture callback clears it.
 */
package com.uc.browser;

final class AutoFocusHelper {
    private CameraController owner;
    
    boolean pictureRequested;
    boolean focusRequested;
    

    private AutoFocusHelper(CameraController pOwner) {
        super();
		owner = pOwner;
        focusRequested = false;
        pictureRequested = false;
    }

    final boolean takePicture() {
    	boolean result = true;
        focusRequested = false;
        try {
            // The owner's callbacks object serves as both shutter and JPEG callback, with no raw
            // callback.
            owner.camera.takePicture(owner.callbacks,null,owner.callbacks);
        }
        catch( Exception e ) {
        	return false;
        }
        pictureRequested = true;
        return result;
    }
    
    public final boolean autoFocus() {
    	boolean result = true;
        // Refuses while a capture is still pending.
        if( pictureRequested ) {
        	result = false;
        }
        else {
            try {
                owner.camera.autoFocus(owner.callbacks);
            }
            catch (Exception _ex) {
            	return false;
            }
            focusRequested = true;
        }
        return result;
    }

    AutoFocusHelper(CameraController pOwner, byte pMarker) {
        this(pOwner);
    }
}

/*
 * Tracks whether the camera is open and gates preview and focus requests on that state. open
 * acquires the camera and applies settings. startPreview and requestAutoFocus act only once the
 * camera is open. close stops the preview before releasing the camera.
 */
package com.uc.browser;

import android.hardware.Camera;

import unnamed.StringUtils;

final class CameraSession {
    private CameraController owner;
    private boolean opened;

    private CameraSession(CameraController pOwner) {
        super();
    	owner = pOwner;
        opened = false;
    }

    CameraSession(CameraController pOwner, byte pMarker) {
        this(pOwner);
    }
    
    public final boolean isPreviewing() {
        // True while a preview runs or waits for its surface, but only when the camera is open and
        // a preview surface exists.
        return opened && (owner.preview!= null && (owner.preview.previewing || owner.preview.waitingForSurface));
    }
    
    public final boolean requestAutoFocus() {
        return (opened)? owner.focus.autoFocus() : false;
    }

    public final boolean startPreview() {
        return (opened && owner.preview != null)? owner.preview.startPreview() : false;
    }
    
    public final boolean stopPreview() {
        return (owner.preview == null)? true : owner.preview.stopPreview();
    }

    public final boolean open() {
    	boolean result;
    	
    	// Calling open again while already open changes nothing and reports success.
    	if( opened ) {
            result = true;
        }
        else {
            try {
				owner.camera = Camera.open();
            }
            catch( Exception e ) {
				owner.camera = null;
        	}
            if(owner.camera == null) {
            	result = false;
            }
        	else if( !owner.settings.applyParameters() ) {
                // If parameters cannot be applied, the camera is released again and the session
                // stays closed.
                owner.camera.release();
                owner.camera = null;
                opened = false;
                result = false;
            }
            else {
            	opened = true;
            	result = true;
            }
        }
        return result;
    }
	
	public final boolean close() {
		// The preview is stopped while the camera reference still exists, before the camera is
		// released and cleared.
		stopPreview();
		if( owner.camera != null ) {
			owner.camera.release();
        }
        owner.camera = null;
        opened = false;
        
		StringUtils.freeMemory();
        
        return true;
	}
}

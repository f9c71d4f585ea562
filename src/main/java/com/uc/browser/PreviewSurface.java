/*
 * Binds the camera preview to a SurfaceView and handles a surface that appears late. startPreview
 * either attaches and starts the preview or, when the surface is not usable yet, sets
 * waitingForSurface. It then retries two ways: a task posted after 500 ms, and the surfaceCreated
 * callback. Loss of the surface stops the preview through the session.
 */
package com.uc.browser;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

final class PreviewSurface implements SurfaceHolder.Callback {
    private SurfaceView view;
    private boolean surfaceReady;
    
    boolean previewing;
    boolean waitingForSurface;
    final CameraController owner;

    private PreviewSurface(CameraController pOwner, SurfaceView pView) {
        super();
		owner = pOwner;
		surfaceReady = false;
        view = pView;
		previewing = false;
		waitingForSurface = false;
	}

	public final boolean startPreview() {        
    	boolean result = true;
        
        if( !previewing ) {
        	SurfaceHolder sh = view.getHolder();
			// Registered on each attempt so that surfaceCreated and surfaceDestroyed reach this
			// object.
			sh.addCallback(this);

            Surface preview = sh.getSurface();
        	
            // A call made before the surface exists sets the waiting flag and schedules itself
            // again through the session.
            if( !surfaceReady && !preview.isValid() ) {
            	waitingForSurface = true;
                view.postDelayed(new PreviewStartTask(this), 500L);
            }
        	else {		
        		try {        			
        			owner.camera.setPreviewDisplay(sh);
        		} catch( IOException e ) {
					// When the display cannot be attached, the callback is removed again and the
					// preview is not started.
					sh.removeCallback(this);
					return false;
					}
					waitingForSurface = false;
				try {
                	owner.camera.startPreview();
				} catch( Exception e ) {
					// previewing stays false, so a later call tries again.
					return false;
				}	    		
					previewing = true;
        		}
        	}
        
        return result;
    }
    
    public final boolean stopPreview() {
        boolean result = true;
        
		// After unregistering, later surface destruction no longer calls back here. Exceptions
		// from the camera, including when none is open, are ignored so both flags are still reset.
		view.getHolder().removeCallback(this);
		waitingForSurface = false;
        
		try {
			owner.camera.stopPreview();
		}
        catch( Exception e ) {
        	
		}

		previewing = false;
		surfaceReady = false;
        return result;
    }
    
    @Override
    public final void surfaceChanged(SurfaceHolder pHolder, int pFormat, int pWidth, int pHeight) {
    	
    }

    @Override
    public final void surfaceCreated(SurfaceHolder pHolder) {
        // A start that was deferred for want of a surface resumes now, through the session.
        if(waitingForSurface) {
        	owner.session.startPreview();
        }
        surfaceReady = true;
    }
    
    @Override
    public final void surfaceDestroyed(SurfaceHolder pHolder) {
		surfaceReady = false;
        owner.session.stopPreview();
    }

    PreviewSurface(CameraController pOwner, SurfaceView pView, byte pMarker) {
        this(pOwner, pView);
    }
}

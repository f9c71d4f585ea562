/*
 * Creates and links the camera components through package-visible fields: callbacks, focus helper,
 * optional preview surface, settings and session, each holding a back reference to this object.
 * The camera field stays null until CameraSession.open succeeds, and close resets it.
 */
package com.uc.browser;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class CameraController {
	CameraSettings settings;
	CameraSession session;
	CameraCallbacks callbacks;
	Camera camera;
	PreviewSurface preview;
	AutoFocusHelper focus;
	
	private CameraController(SurfaceView pView, CameraListener pListener) {
		super();
		callbacks = new CameraCallbacks(this, pListener, (byte) 0);
		focus = new AutoFocusHelper(this, (byte) 0);
		// Without a view there is no preview surface, so the session's startPreview returns false
		// and its stopPreview returns true.
		if( pView != null ) {
			pView.getHolder().setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
			preview = new PreviewSurface(this, pView, (byte) 0);
		}
		else {
			preview = null;
		}
		settings = new CameraSettings(this, (byte) 0);
		session = new CameraSession(this, (byte) 0);
	}
      
    public static CameraController create(SurfaceView pView, CameraListener pListener) {
    	return new CameraController(pView, pListener);
    }
	
	final CameraSession getSession() {
		return session;
	}    
	
	public final CameraSettings getSettings() {
		return settings;
	} 
	
    /**
     * On collection, stops any preview and releases the camera through the session.
     */
    @Override
    public final void finalize() {
		session.stopPreview();
		session.close();
	}
}

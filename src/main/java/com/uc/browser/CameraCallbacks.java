/*
 * Receives the camera's focus, shutter and picture events for one controller and forwards the
 * results to a CameraListener. A finished focus started through AutoFocusHelper triggers the
 * capture. The JPEG bytes are then decoded at reduced size, rotated and scaled to at most
 * MAX_IMAGE_WIDTH, and passed to the listener. Last, the pending-picture flag is cleared so focus
 * can be requested again.
 */
package com.uc.browser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

final class CameraCallbacks implements Camera.AutoFocusCallback, Camera.PictureCallback, Camera.ShutterCallback {
    private CameraController owner;
    private CameraListener listener;
    
    private CameraCallbacks(CameraController pOwner, CameraListener pListener) {
        super();
		owner = pOwner;
		listener = pListener;
    }

    CameraCallbacks(CameraController pOwner, CameraListener pListener, byte pMarker) {
        this(pOwner, pListener);
    }
    
    /**
     * Rotates by 90 degrees when the settings state is 0, and scales down when wider than
     * MAX_IMAGE_WIDTH; width 1600 gives a scale of 800 / 1600 = 0.5. The width is measured before
     * rotation. Returns null for null input or when bitmap creation throws, including errors such
     * as running out of memory.
     */
    private Bitmap rotateAndScale(Bitmap pBitmap) {
        Bitmap output = null;
        if( pBitmap != null ) {
            Matrix postMatrix = new Matrix();
            if(owner.settings.getState() == 0) {
                postMatrix.postRotate(90);
            }
            
            int width = pBitmap.getWidth();
    
            if(width > CameraSettings.MAX_IMAGE_WIDTH) {
                float scale = (float) CameraSettings.MAX_IMAGE_WIDTH/ (float) width;
                postMatrix.postScale(scale,scale);
            }
            try {
                    output = Bitmap.createBitmap(pBitmap,0,0, pBitmap.getWidth(),
                            pBitmap.getHeight(), postMatrix, true);
            }
            catch (Exception _ex) { }
            catch(Error e) {}
        }
        return output;
    }

    @Override
    public final void onAutoFocus(boolean pSuccess, Camera pCamera) {
        // Ignores callbacks from any camera other than the owner's current one. It captures only
        // for focus requests made through AutoFocusHelper, whatever pSuccess says.
        if( owner.camera == pCamera ) {
            if(owner.focus.focusRequested) {
                owner.focus.focusRequested = false;
                owner.focus.takePicture();
            }
        }
    }
    
    @Override
    public final void onPictureTaken(byte[] pData, Camera pCamera) {
        owner.session.stopPreview();
        
        Bitmap bitmap = null;
        Bitmap output = null;
        if(pData != null && pCamera != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions, which set the sample size for the
                // real decode; width 2048 gives an inSampleSize of 2048 / 800 = 2.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(pData, 0, pData.length, options);
                final int dataWidth = options.outWidth;
               BitmapFactory.Options _options = new BitmapFactory.Options();
                
                if(dataWidth > CameraSettings.MAX_IMAGE_WIDTH) {
                	_options.inSampleSize = dataWidth / CameraSettings.MAX_IMAGE_WIDTH;
                }
                bitmap = BitmapFactory.decodeByteArray(pData, 0, pData.length, _options);
                if( bitmap != null ) {
                	output = rotateAndScale(bitmap);
                    // The decoded bitmap is recycled only when rotateAndScale produced a separate
                    // object. If both are the same bitmap, it is the one handed to the listener
                    // and must stay usable.
                    if(!bitmap.equals(output))
                        bitmap.recycle();
                    System.gc();
            	}
            } catch( Exception _ex ) {
            }
            catch( Error _err ) {
            }
        }
		
		// The listener receives null when data was missing or decoding failed.
		if( listener != null ) {
			listener.onPictureTaken(output);
        }
		// Cleared last, so autoFocus keeps refusing until the listener has been called.
		owner.focus.pictureRequested = false;
    }
    
    @Override
    public final void onShutter() {
        if( listener != null ) {
            listener.onShutter();
        }
    }
}

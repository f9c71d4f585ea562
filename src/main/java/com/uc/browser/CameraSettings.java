/*
 * Chooses picture and preview sizes for the owner's camera and holds a state value that
 * CameraCallbacks reads to decide rotation. applyParameters needs an open camera, as in
 * CameraSession.open, because it reads and writes that camera's parameters.
 */
package com.uc.browser;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.Vector;

final class CameraSettings {
    private CameraController owner;
    
    /**
     * A value of 0 makes captured bitmaps rotate 90 degrees; setBusy sets 1 and setIdle sets 0.
     */
    private int state;
    
    /**
     * Limit, in pixels, on decoded and delivered picture width.
     */
    static final int MAX_IMAGE_WIDTH = 800;

    private CameraSettings(CameraController pOwner ) {
        super();
    	owner = pOwner;
        state = 0;
    }

    CameraSettings(CameraController pOwner, byte pMarker) {
        this(pOwner);
    }

    /**
     * Picks the smallest picture size that is at least MAX_IMAGE_WIDTH wide.
     */
    private static Point parsePictureSize(String pValue) {
        Point result = null;
        try {
            // Input is a comma-separated list of WIDTHxHEIGHT entries. For example,
            // "640x480,1024x768,2048x1536" gives 1024x768, the narrowest entry at least 800 wide.
            // When widths are equal, the first entry wins.
            String[] values = pValue.split(",");
            Vector size = new Vector();
            
            if(values.length > 0) {
                String sizeValue = null;
                for(int i=0;i<values.length;i++) {
                    sizeValue  = values[i];
                    String[] _sizeValue = sizeValue.split("x");
                    // A malformed entry throws here and skips selection, so the fallback below is
                    // used.
                    Point temp = new Point(new Integer(_sizeValue[0]).intValue(),new Integer(_sizeValue[1]).intValue());
                    
                    size.add(temp);
                }
                
                final int vecsize = size.size();
                for(int i=0;i<vecsize;i++) {
                    Point temp = (Point) size.get(i);
                    if(temp.x >= MAX_IMAGE_WIDTH) {
                        if(result == null || result.x > temp.x) {
                            result = temp;
                        }
                    }
                }
            }
        } catch(Throwable t) {}
        
        // Falls back to 320x240 when no size is wide enough or parsing failed.
        if(result == null) {
            result = new Point(320,240);
        }
        return result;
    }
    
    final boolean applyParameters() {
        boolean result = true;
        Camera.Parameters parameter = owner.camera.getParameters();
        
        // Without this parameter the picture size is left as it was; the preview size is fixed at
        // 320x240 either way.
        String size = parameter.get("picture-size-values");
        if(size != null) {
            Point max = parsePictureSize(size);
            parameter.setPictureSize(max.x,max.y);
        }
        
        parameter.setPreviewSize(320,240);
        try {
            owner.camera.setParameters(parameter);
        } catch(Exception e) {

        }
        
        return result;
    }
    
    
    public final int getState() {
        return state;
    }
    
    public final void setBusy() {
        this.state = 1;
    }
    
    public final void setIdle() {
        this.state = 0;
    }
}

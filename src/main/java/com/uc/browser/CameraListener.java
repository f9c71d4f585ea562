/*
 * Receives shutter and finished-picture events; the bitmap may be null.
 */
package com.uc.browser;

import android.graphics.Bitmap;

/**
 * 拍照功能侦听器
 * 
 * */

public interface CameraListener {
    public void onShutter();
    public void onPictureTaken(Bitmap pBitmap);
}

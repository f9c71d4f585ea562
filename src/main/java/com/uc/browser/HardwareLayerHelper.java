/*
 * Decides when to put a view on a software rendering layer: either when the public
 * softwareLayerEnabled switch is on, or when a one-time check finds the view hardware accelerated.
 * It also probes canvases for hardware acceleration. All state is static and shared: the first
 * canvas probe is stored in sHardwareAccelerated. A reflection failure in setSoftwareLayer clears
 * that flag, after which isCanvasHardwareAccelerated returns false without probing.
 */
package com.uc.browser;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 硬件加速层工具类
 */
public final class HardwareLayerHelper {
    
    // 首次检测画布前为 true，检测后记录结果并置为 false
    private static boolean sCanvasCheckPending = true;
    // 画布是否硬件加速；设置软件层失败时也会被置为 false
    private static boolean sHardwareAccelerated = true;
    
    /**
     * Cache for applyLayerIfViewAccelerated, set only once a non-null view has been checked on API
     * above 10.
     */
    private static boolean sViewCheckingDone = false;
    private static boolean sViewHardwareAccelerated = false;

    public static boolean softwareLayerEnabled = false;
    
    public static void applyLayerIfEnabled(View view) {
        if (softwareLayerEnabled) {
            setSoftwareLayer(view);
        }
    }
    
    public static boolean isCanvasHardwareAccelerated(Canvas canvas) {
        boolean accelerated = false;
        // Once the first result is stored, probing continues only while it is true. A false first
        // result makes every later call return false, and later results never update the cache.
        if (sCanvasCheckPending || sHardwareAccelerated) {
            if (Build.VERSION.SDK_INT > 10) {
                try {
                    // Any reflection failure, including a null canvas, counts as not accelerated.
                    accelerated = (Boolean) Canvas.class.getMethod("isHardwareAccelerated").invoke(canvas);
                } catch (Exception ex) {
                    accelerated = false;
                }
            } else {
                accelerated = false;
            }
            if (sCanvasCheckPending) {
                sHardwareAccelerated = accelerated;
                sCanvasCheckPending = false;
            }
        }
        return accelerated;
    }
    
    public static void applyLayerIfViewAccelerated(View view) {
        // With a null view or API 10 or lower nothing is cached, so the check repeats on the next
        // call and no layer is set.
        if (!sViewCheckingDone) {
            sViewHardwareAccelerated = false;
            if (view != null && Build.VERSION.SDK_INT > 10) {
                sViewHardwareAccelerated = view.isHardwareAccelerated();
                sViewCheckingDone = true;
            }
        }
        if (sViewHardwareAccelerated) {
            setSoftwareLayer(view);
        }
    }
    
    public static void setSoftwareLayer(View view) {
        if (view != null && Build.VERSION.SDK_INT > 10) {
            if (Build.VERSION.SDK_INT >= 11) {
                // 1 即 android.view.View.LAYER_TYPE_SOFTWARE
                view.setLayerType(1, null);
            } else {
                try {
                    // On the reflection path, a missing field or method or any thrown exception
                    // clears sHardwareAccelerated, which stops later canvas probing.
                    Field layerTypeField = View.class.getDeclaredField("LAYER_TYPE_SOFTWARE");
                    if (layerTypeField != null) {
                        int software_layer = layerTypeField.getInt(null);
                        
                        if (view != null) {
                            Method setLayerTypeMethod = View.class.getDeclaredMethod("setLayerType", int.class, Paint.class);
                            if (setLayerTypeMethod != null) {
                                setLayerTypeMethod.invoke(view, 
                                        new Integer(software_layer), null);
                            } else {
                                sHardwareAccelerated = false;
                            }
                        }
                    } else {
                        sHardwareAccelerated = false;
                    }
                } catch (Exception ex) {
                    sHardwareAccelerated = false;
                }
            }
        }
    }
}

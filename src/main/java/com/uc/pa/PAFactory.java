package com.uc.pa;

import com.uc.pa.impl.PAImpl;

/**
 * You can use {@link #getInstance()} to get the default instance, use
 * it to  analysis performance.
 * 
 *
 */
public class PAFactory {

    /**
     * analysis every handler/msg
     */
    public static final int TYPE_BASE_ANALYZER = 0;
    private static PA mBaseAnalyzer;
    /**
     * you can use defaut base type
     * @return perfomance analyze instance
     */
    public static PA getInstance(){
        return getInstance(TYPE_BASE_ANALYZER);
    }

    /**
     * single instance
     * 
     * @param type
     * @return
     */
    public synchronized static PA getInstance(int type){
        // Any type other than TYPE_BASE_ANALYZER returns null.
        PA ret=null;
        switch (type) {
        case TYPE_BASE_ANALYZER:
            if(mBaseAnalyzer==null){
                // Created once under the class lock, so all callers share it. PAImpl binds to the
                // looper of whichever thread asks first.
                mBaseAnalyzer=new PAImpl();
            }
            ret=mBaseAnalyzer;
            break;
        default:
            break;
        }
        return ret;
    }
}

/*
 * Singleton wrapper over two native routines in the Pagediff library: one diffs data against a
 * base, the other rebuilds data from a diff.
 */
package com.uc.util;

public class Pagediff {

	private static Pagediff instance = null;
	

	static{
        try{
            // A failed load is ignored; the native methods then throw UnsatisfiedLinkError, which
            // the wrappers catch and turn into null.
            System.loadLibrary("Pagediff");
        }catch(Throwable e){
        }
    }
    
    public static Pagediff getInstance(){
        if(instance == null){
            instance = new Pagediff();
        }
        return instance;
    }
    
    
    public native byte[] diffData(byte data[], byte base[]);
    public byte[] getDiffData(byte data[], byte base[]){
        byte[] diffData = null;
        try{
        // Null or empty arrays skip the native call and return null, as does any throwable raised
        // by it.
        if(data != null && data.length > 0 && base != null && base.length > 0){
                diffData = diffData(data, base);
        }
        }catch(Throwable e){
        }
        return diffData;
    }
    
    public native byte[] revertData(byte data[], byte diff[]);
    public byte[] getRevertData(byte data[], byte diff[]){
        byte[] revertData = null;
        try{
        if(data != null && data.length>0 && diff != null && diff.length > 0){
            revertData = revertData(data, diff);
            }
        }catch(Throwable e){
        }
        return revertData;
    }
}

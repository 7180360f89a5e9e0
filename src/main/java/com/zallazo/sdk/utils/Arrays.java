package com.zallazo.sdk.utils;

public class Arrays {
    /**
     * Returns false for a null or empty array. Elements must be non-null, because equals is called
     * on each element, not on obj.
     */
    public static boolean contain(Object[] arrays,Object obj){
        if(arrays == null || arrays.length == 0){
            return false;
        }

        for(Object value : arrays){
            if(value.equals(obj)){
                return true;
            }
        }

        return false;
    }
}

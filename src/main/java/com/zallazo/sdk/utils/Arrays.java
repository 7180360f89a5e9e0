/*
 * Reports whether an array holds an element equal to the given object, false for null or empty
 * arrays.
 */
package com.zallazo.sdk.utils;

public class Arrays {
    public static boolean contain(Object[] array,Object obj){
        if(array == null || array.length == 0){
            return false;
        }

        for(Object value : array){
            if(value.equals(obj)){
                return true;
            }
        }

        return false;
    }
}

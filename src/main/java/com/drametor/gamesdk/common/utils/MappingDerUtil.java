package com.drametor.gamesdk.common.utils;

import android.content.Context;

/**
 * 按名称查找资源id（SDK不引用生成的R类）
 */
public class MappingDerUtil {
    /**
     * @param type 资源类型：layout、id、style、color、drawable、mipmap...
     * @param name 资源名
     * @return 资源id，找不到时为 0
     */
    public static int getResource(Context context, String type, String name) {
        // Returns 0 when the name is not found. Callers here use the id without checking it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

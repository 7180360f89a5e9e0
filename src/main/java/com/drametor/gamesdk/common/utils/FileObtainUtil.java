/*
 * Loads a text file from the root of the app's assets as one string. getAssetConfigs first
 * confirms the name is listed at the assets root through isFileExists, then reads it line by line;
 * every failure path returns null rather than throwing.
 */
package com.drametor.gamesdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileObtainUtil {


    /**
     * 获取assets目录下的游戏配置
     *
     * @param context  context
     * @param filename filename
     * @return assets configs
     */
    public static String getAssetConfigs(Context context, String filename) {
        // Only root-level asset names are checked, so a path such as "cfg/game.json" is never
        // found and yields null.
        if (!isFileExists(context, filename)) {
            return null;
        }
        InputStreamReader in = null;
        try {
            in = new InputStreamReader(context.getAssets().open(filename));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try (BufferedReader bufferedReader = new BufferedReader(in)) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Line breaks are dropped: a file holding "{" and "}" on two lines returns "{}",
                // which suits JSON but merges plain-text lines.
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    private static boolean isFileExists(Context context, String filename) {
        try {
            // 获取Assets
            AssetManager assetManager = context.getAssets();
            // The empty path lists the top level of assets; entries match by exact, case-sensitive
            // name.
            String[] names = assetManager.list("");
            for (String name : names) {
                if (name.equals(filename)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}

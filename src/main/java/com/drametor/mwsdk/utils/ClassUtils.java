/*
 * Lists fully qualified class names under a package, subpackages included, by asking the context's
 * class loader for every resource that matches the package path. Directory resources are walked
 * recursively through addFromDirectory(), and jar resources are scanned entry by entry. Both add
 * to one set, so a name found in several places appears only once.
 */
package com.drametor.mwsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 查找应用代码中某个包下的类名
 */
public class ClassUtils {

    /**
     * 读取类加载器中该包的资源 (目录与 jar), 返回包下 (含子包) 的类名
     */
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        Set<String> classNames = new HashSet<>();
        // e.g. com.example.plugins becomes com/example/plugins, the resource name the class loader
        // expects.
        String path = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = context.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // Only file and jar URLs are read; resources with any other protocol are skipped.
                if ("file".equals(url.getProtocol())) {
                    // File URLs can hold percent-encoded characters such as %20 for a space;
                    // decoding gives the real path.
                    addFromDirectory(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packageName, classNames);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // The trailing slash keeps a sibling such as com/example/pluginsx from
                        // matching, while entries in subfolders still match.
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            // Drops the 6-character ".class" suffix and turns slashes into dots,
                            // e.g. com/example/plugins/A.class becomes com.example.plugins.A;
                            // nested classes appear as Outer$Inner.
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Any read failure is rethrown as NameNotFoundException with the same message, so
            // callers deal with a single checked type.
            throw new PackageManager.NameNotFoundException(e.getMessage());
        }
        return classNames;
    }

    private static void addFromDirectory(File dir, String packageName, Set<String> classNames) {
        File[] files = dir.listFiles();
        // listFiles() returns null when the path is not a readable directory; that case adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Each subdirectory name extends the package name, so classes in subpackages get
                // their full names.
                addFromDirectory(file, packageName + "." + name, classNames);
            } else if (name.endsWith(".class")) {
                classNames.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}

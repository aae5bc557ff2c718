/*
 * Deletes files and directory trees recursively, with a filtered variant that clears selected
 * entries of one directory.
 */
package com.ralsadex.ff.component.utils.common;

import java.io.File;
import java.io.FileFilter;

/**
 * <pre>
 *     desc   : 文件相关工具类
 * </pre>
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除文件或目录（连同其内容）。
     *
     * @return true when the file no longer exists
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        // Children go first, because a directory must be empty before File.delete can remove it.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // The first failure stops the walk and leaves the remaining children in place.
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        // A file that is already gone counts as deleted.
        return !file.exists() || file.delete();
    }

    /**
     * 删除目录下被过滤器接受的文件和子目录。
     *
     * @return true when every accepted entry was deleted
     */
    public static boolean deleteFilesInDirWithFilter(File dir, FileFilter filter) {
        if (dir == null || filter == null) {
            return false;
        }
        // A missing directory counts as nothing to delete.
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // An accepted subdirectory is removed whole, including entries the filter would
                // reject; a rejected subdirectory is not entered.
                if (filter.accept(file) && !delete(file)) {
                    return false;
                }
            }
        }
        return true;
    }
}

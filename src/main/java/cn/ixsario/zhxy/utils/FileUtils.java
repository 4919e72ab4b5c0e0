/*
 * Recursively deletes a directory's contents and optionally the directory or file itself.
 */
package cn.ixsario.zhxy.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除目录下的全部内容；deleteSelf 为 true 时连目录（或文件）本身一起删
     */
    public static void deleteFolderFile(String path, boolean deleteSelf) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Depth first: each child is removed together with its own contents, so a
                // directory is empty when its delete runs. For a plain file listFiles returns
                // null.
                deleteFolderFile(child.getPath(), true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}

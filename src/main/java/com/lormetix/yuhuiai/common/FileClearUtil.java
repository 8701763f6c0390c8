/*
 * Keeps a cache directory bounded by size. When the regular files directly inside it total more
 * than 150 MB, removeSpaceCache deletes the oldest share of the entries, ordered by
 * FileLastModifiedSort.
 */
package com.lormetix.yuhuiai.common;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 程序缓存文件清理策略工具类
 * 目录中文件的总大小超过某个值时，按最后修改时间从旧到新清理一定比例的文件
 */

public class FileClearUtil {


    /**
     最高限度的大小*/
    private static final float CACHE_SIZE = 150 * 1024 * 1024f;

    /**
     清理的比率*/
    private static final float RATIO = 0.3f;//%30

    public static void removeSpaceCache(File dir){
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read.
        if(files == null){ return;}

        float filesSize = filesSize(files);
        if(filesSize > CACHE_SIZE){
            // 将要删除的文件数量
            int ratio = (int)Math.ceil(files.length * RATIO);
            // 老到新排序
            Arrays.sort(files , new FileLastModifiedSort());
            // Example: 10 entries give ceil(3.0) = 3 deletions, and 7 give ceil(2.1) = 3.
            // Subdirectories count toward this number, and their slots are skipped rather than
            // replaced by the next file.
            for (int i = 0; i < ratio ; i++) {
                if(files[i].isFile()){
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Sums only the regular files in the array, not the contents of subdirectories.
     */
    public static int filesSize(File[] files){
        int filesSize = 0;
        for (int i = 0; i < files.length ; i++) {
            File file = files[i];
            if(file.isFile()){
                filesSize += file.length();
            }

        }
        return filesSize;
    }

    /**
     * Sorts in ascending last-modified time, so the oldest file comes first.
     */
    static class FileLastModifiedSort implements Comparator<File> {  // 将文件按照最后一次修改时间排序
        @Override
        public int compare(File o1, File o2) {
            if(o1.lastModified() > o2.lastModified()){
                return 1;
            }else if(o1.lastModified() == o2.lastModified()){
                return 0;
            }else{
                return -1;
            }
        }
    }

}

/*
 * Maps a cache directory and video id to a finished cache file or a sibling ".temp" file, and
 * makes sure the directory exists on each lookup; it reports the cached size and writes bytes at a
 * file position through a RandomAccessFile.
 */
package com.bykv.vk.openvk.component.video.cache.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import textutil.EntityInsertAdapter;

public class FileCacheUtils {
   /**
    * 获取文件大小
    */
   public static long getFileSize(String cacheDir, String videoId) {
      // The finished file wins over the temp file: if only the temp file exists with 400 bytes the
      // result is 400, and with neither file the result is 0.
      File cacheFile = getCacheFile(cacheDir, videoId);
      //完整文件,没有执行重命名操作的临时文件
      if (cacheFile.exists()) {
         long fileSize = cacheFile.length();
         return fileSize;
      } else {
         File tempFile = getTempFile(cacheDir, videoId);
         if (tempFile.exists()) {//存在临时文件
            long fileSize = tempFile.length();
            return fileSize;
         } else {
            return 0;
         }
      }
   }

   /**
    * 写入缓存文件
    */
   public static void writeBytes(RandomAccessFile rf, byte[] bytes, int offset, int length, String url) throws IOException {
      // offset is the position in the file, not in the array; bytes are always taken from index 0
      // up to length, and any non-IOException throwable is wrapped so callers deal with one
      // exception type.
      long seek = offset;
      try {
         rf.seek(seek);
         rf.write(bytes, 0, length);
      } catch (Throwable e) {
         throw e instanceof IOException ? (IOException) e : new IOException(e);
      }
   }

   /**
    * 文件夹存在与否，不存在则创建
    */
   public static File getCacheFile(String cacheDir, String videoId) {
      File videoCacheDir = new File(cacheDir);
      // A plain file at the directory path is deleted first so mkdirs can create the directory;
      // neither step checks for failure.
      if (videoCacheDir.isFile()) {
         //noinspection ResultOfMethodCallIgnored
         videoCacheDir.delete();
      }
      if (!videoCacheDir.exists()) {
         //noinspection ResultOfMethodCallIgnored
         videoCacheDir.mkdirs();
      }
      return new File(videoCacheDir, videoId);
   }

   public static File getTempFile(String cacheDir, String videoId) {
      File videoCacheDir = new File(cacheDir);
      if (videoCacheDir.isFile()) {
         //noinspection ResultOfMethodCallIgnored
         videoCacheDir.delete();
      }
      if (!videoCacheDir.exists()) {
         //noinspection ResultOfMethodCallIgnored
         videoCacheDir.mkdirs();
      }
      return new File(videoCacheDir, EntityInsertAdapter.concat(videoId, ".temp"));
   }
}

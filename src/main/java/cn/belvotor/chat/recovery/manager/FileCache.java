package cn.belvotor.chat.recovery.manager;

import android.net.Uri;

import androidx.annotation.UiThread;

import java.io.File;

/**
 * 文件缓存。
 */
public interface FileCache {
  /**
   * 发起下载请求。
   *
   * @param request 请求。
   * @param callback 回调。
   */
  void load(int bizCode, Uri request, FileCache.LoadCallback callback);

  /**
   * 取消下载请求。
   *
   * @param bizCode {@link #load(int, Uri, LoadCallback)} 提供的业务代码。
   */
  void cancel(int bizCode);

  /**
   * 清除缓存。
   *
   * @param request 请求。
   */
  void evict(Uri request);

  /**
   * 清除全部缓存。
   */
  void clearAll();

  /**
   * 接口用于回调缓存的加载行为事件。
   */
  @UiThread
  interface LoadCallback {
    void onStart();
    /**
     * 缓存命中时回调。
     *
     * @param bizCode 业务代码。
     * @param localCache 本地缓存文件。
     */
    void onCacheHit(int bizCode, File localCache);
    /**
     * 缓存没有命中时回调。
     *
     * @param bizCode 业务代码。
     * @param localCache 本地缓存文件。
     */
    void onCacheMiss(int bizCode, File localCache);
    /**
     * Cancelling needs the same bizCode that was passed to load.
     */
    void onSuccess(File localCache);
    void onProgress(int progress);
    void onFail(Exception e);
    void onFinish();
  }

  /**
   * Writes an entry's data to the cache file.
   */
  interface Writer {
    boolean encodeToFile(File file);
  }
}

/*
 * Callback that receives progress as a float value.
 */
package cn.belvotor.chat.recovery.manager;

public interface ProgressListener3 {
   void onProgress(float progress);
}

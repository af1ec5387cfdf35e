/*
 * Single-method callback handed a ResultData that is annotated as never null.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;

public interface ResultCallback {
    void onResult(@NonNull final ResultData result);
}

/*
 * Deprecated hook that receives a Context and a GlideBuilder so implementers can set Glide
 * options.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public interface GlideConfigurer {
    void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder);
}

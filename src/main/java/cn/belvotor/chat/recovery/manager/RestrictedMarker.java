/*
 * Marker interface limited to library scope by RestrictTo.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface RestrictedMarker {
}

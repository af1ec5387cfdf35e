/*
 * Marker interface with no members, restricted to library-internal use.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface InternalMarker2 {
}

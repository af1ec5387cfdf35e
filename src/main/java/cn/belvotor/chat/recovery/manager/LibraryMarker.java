/*
 * Empty marker interface whose use is restricted to its own library.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryMarker {}

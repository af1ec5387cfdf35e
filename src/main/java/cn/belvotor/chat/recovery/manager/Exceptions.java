/*
 * Static helpers for Throwable: one rethrows fatal JVM errors, the other always throws through
 * RxJava's ExceptionHelper.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.util.ExceptionHelper;

/**
 * Utility operations on Throwable.
 */
public final class Exceptions {

  public Exceptions() {
    throw new IllegalStateException("No instances!");
  }

  /**
   * Other throwables return normally so the caller can handle them.
   */
  public static void throwIfFatal(@NonNull Throwable t) {
    if (t instanceof VirtualMachineError) {
      throw (VirtualMachineError) t;
    }
    if (t instanceof ThreadDeath) {
      throw (ThreadDeath) t;
    }
    if (t instanceof LinkageError) {
      throw (LinkageError) t;
    }
  }

    @NonNull
    public static RuntimeException propagate(@NonNull Throwable e) {
        // wrapOrThrow throws an Error itself, otherwise returns a RuntimeException thrown here, so
        // this never returns.
        throw ExceptionHelper.wrapOrThrow(e);
    }

}

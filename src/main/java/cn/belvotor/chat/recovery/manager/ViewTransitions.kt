/*
 * Offers small view helpers: an API-level gate for Lollipop and later, an animated layout change,
 * and a visibility toggle.
 */
package cn.belvotor.chat.recovery.manager

import android.os.Build
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

inline fun invokeOnLollipop(crossinline scope: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        scope.invoke()
    }
}

/**
 * A negative duration, the default, leaves each animator its own duration. The transition animates
 * the layout changes made after this call.
 */
fun ViewGroup.delayTransition(duration: Long = -1L) {
    val transition = AutoTransition()
    transition.setDuration(duration)
    TransitionManager.beginDelayedTransition(this, transition)
}

fun View.setVisible(visible: Boolean = false) {
    // With false the view becomes GONE, so it also stops taking up layout space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

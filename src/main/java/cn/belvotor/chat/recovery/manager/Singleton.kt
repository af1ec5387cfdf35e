package cn.belvotor.chat.recovery.manager

/**
 * Kotlin中的单例
 */
@SinceKotlin("1.3")
object Singleton

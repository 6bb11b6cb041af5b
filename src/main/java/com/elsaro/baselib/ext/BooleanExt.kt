/*
 * Lets a Boolean choose between two lazily run blocks as a single expression.
 */
package com.elsaro.baselib.ext

/** `cond.yes { a }.otherwise { b }`: the value of the branch that ran. */
sealed class BooleanExt<out T>

/**
 * Typed with Nothing so that this single object fits every BooleanExt<T>, thanks to out T.
 */
object Otherwise : BooleanExt<Nothing>()

class WithData<T>(val data: T) : BooleanExt<T>()

inline fun <T> Boolean.yes(block: () -> T): BooleanExt<T> =
    if (this) WithData(block()) else Otherwise

inline fun <T> BooleanExt<T>.otherwise(block: () -> T): T = when (this) {
    is Otherwise -> block()
    is WithData -> data
}

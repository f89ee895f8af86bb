/*
 * Declares a holder of a value and its string form, plus a check that turns a null into a
 * NullPointerException.
 */
package app.common

interface ValueHolder {
    fun get(): Any
    fun getStringValue(): String
}

object Checks {
    fun <T> notNull(value: T?): T = value ?: throw NullPointerException()
}

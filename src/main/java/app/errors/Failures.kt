package app.errors

object Failures {
    /**
     * Consumes the iterator's next item to name it in the message. The call throws if no item
     * remains.
     */
    fun fromIterator(iterator: Iterator<*>) = IllegalStateException("Unexpected item: ${iterator.next()}")
}

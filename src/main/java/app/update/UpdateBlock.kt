package app.update

/**
 * Wraps a suspending transform so it can be invoked like a function.
 */
class UpdateBlock(private val block: suspend (Any?) -> Any?, completion: Any?) {
    suspend operator fun invoke(value: Any?) = block(value)
}

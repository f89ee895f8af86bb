/*
 * Remembers the last reported scroll state and resets it to 0 when the view is detached.
 */
package app.scroll

class ScrollController {
    var scrollState = 0
        private set

    fun onScrollStateChanged(state: Int) {
        scrollState = state
    }

    fun onViewDetached() {
        scrollState = 0
    }
}

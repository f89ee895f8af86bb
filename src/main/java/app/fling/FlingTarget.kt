/*
 * Declares hooks to stop or start a vertical fling, read a scroll factor and report scroll-state
 * changes.
 */
package app.fling

interface FlingTarget {
    fun abortFling()
    fun flingScroll(velocityY: Float): Boolean
    fun getVerticalScrollFactor(): Float
    fun onScrollStateChanged(state: Int)
}

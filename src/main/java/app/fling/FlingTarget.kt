package app.fling

interface FlingTarget {
    fun abortFling()
    fun flingScroll(deltaY: Float): Boolean
    fun getVerticalScrollFactor(): Float
    fun onScrollStateChanged(arg: Int)
}

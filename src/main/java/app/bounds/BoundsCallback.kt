/*
 * Lets layout code read a view's decorated left and right edges and the container's start and end,
 * and find a child view by its index.
 */
package app.bounds

import android.view.View

interface BoundsCallback {
    fun getDecoratedLeft(view: View): Int
    fun getDecoratedRight(view: View): Int
    fun getViewStart(): Int
    fun getViewEnd(): Int
    fun findViewAtIndex(index: Int): View?
}

/*
 * Support types for list display. ItemHolder pairs a view with recycle and removal flags.
 * ListItemAnimator queues removals, moves and additions, then starts every queued animation at
 * once and empties its queues. ListLayout exposes the children and padding of a ViewGroup that
 * lays nothing out, and ListLayoutParams adds a decor inset rectangle.
 */
package app.list

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.records.Record

interface HolderProcessCallback {
    fun tryAcquireRecord(record: Record?)
}

class ItemHolder(val view: View, private val removed: Boolean = false) {
    var isRecyclable = true
        private set

    fun setRecyclable(recyclable: Boolean) {
        isRecyclable = recyclable
    }

    fun isRemoved() = removed
}

class ListItemAnimator {
    val pendingAdditions = ArrayList<ItemHolder>()
    val pendingRemovals = ArrayList<ItemHolder>()
    val pendingMoves = ArrayList<ItemHolder>()

    fun resetHolder(holder: ItemHolder) {
        val view = holder.view
        view.animate().cancel()
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
    }

    /**
     * A move first offsets the view back to its old spot, and runPendingAnimations later animates
     * the offset to zero. For example, moving from (0, 100) to (0, 40) sets translationY to 60.
     * Equal points queue nothing and return false.
     */
    fun queueMove(holder: ItemHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        resetHolder(holder)
        if (fromX == toX && fromY == toY) return false
        holder.view.translationX = (fromX - toX).toFloat()
        holder.view.translationY = (fromY - toY).toFloat()
        pendingMoves.add(holder)
        return true
    }

    fun runPendingAnimations() {
        pendingRemovals.forEach { it.view.animate().alpha(0f) }
        pendingMoves.forEach { it.view.animate().translationX(0f).translationY(0f) }
        pendingAdditions.forEach { it.view.animate().alpha(1f) }
        // Cleared only after all three loops have started their animations. The queues are lists,
        // so a holder queued twice is animated twice.
        pendingRemovals.clear()
        pendingMoves.clear()
        pendingAdditions.clear()
    }
}

class ListLayout(context: Context) : ViewGroup(context) {
    fun childAt(index: Int): View? = getChildAt(index)
    fun leftPadding() = paddingLeft
    fun rightPadding() = paddingRight
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}

class ListLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    val decorInsets = Rect()
}

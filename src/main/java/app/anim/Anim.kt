/*
 * Declares a marker callback type and a holder for a fixed left and top position.
 */
package app.anim

interface AnimationCallback

class HolderBounds(val left: Int, val top: Int)

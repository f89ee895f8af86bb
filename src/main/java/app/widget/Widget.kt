/*
 * Declares a callback that receives a source of a remote interface handle, which may be null.
 */
package app.widget

import android.os.IInterface

interface ToolbarCallback {
    fun sendResult(result: HandleSource)
}

fun interface HandleSource {
    fun remoteHandle(): IInterface?
}

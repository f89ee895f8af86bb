/*
 * Sends ad-related error messages and their throwables to the Android log under the Ads tag.
 */
package app.adlog

import android.util.Log

object AdLog {
    fun error(message: String, t: Throwable?) {
        Log.e("Ads", message, t)
    }
}

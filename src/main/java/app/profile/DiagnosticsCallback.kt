/*
 * Declares callbacks for a result code with optional serializable data, and for logging a
 * compressed profile.
 */
package app.profile

import java.io.Serializable

interface DiagnosticsCallback {
    fun onResultCode(code: Int, data: Serializable?)
    fun logCompressedProfile()
}

/*
 * Wraps a context's PackageManager, giving null when the context has none. Reads a package's info
 * with the flags passed before the name; PackageManager throws NameNotFoundException for an
 * unknown name.
 */
package app.pm

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object Wrappers {
    fun packageManager(context: Context): PackageWrapper? = context.packageManager?.let(::PackageWrapper)
}

class PackageWrapper(private val packageManager: PackageManager) {
    fun packageInfo(flags: Int, packageName: String): PackageInfo = packageManager.getPackageInfo(packageName, flags)
}

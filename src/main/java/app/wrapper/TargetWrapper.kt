/*
 * Wraps a single object held in target and implements many unrelated callback, store and layout
 * interfaces over it: each method casts target to the type it needs and forwards to it or reads
 * its fields. The secondary constructors pick that object, such as an application context, a
 * metadata Bundle, an empty map or a list of native ad images. Because the cast happens at call
 * time, only the methods that match the wrapped object's real type can run, and any other call
 * fails with a ClassCastException. No state is shared apart from target, and no call order is
 * required except within the database transaction in nextJobSchedulerId.
 */
package app.wrapper

import app.ads.BinderProxy
import app.ads.CallbackProxy
import app.ads.NativeAdProxy
import app.ads.NativeImage
import app.ads.NativeImageProxy
import app.ads.NativeImageWrapper
import app.ads.ParcelHelper
import app.adlog.AdLog
import app.anim.AnimationCallback
import app.anim.HolderBounds
import app.bounds.BoundsCallback
import app.child.ChildCallback
import app.collect.CheckedCollector
import app.common.Checks
import app.common.ValueHolder
import app.core.tasks.AppHost
import app.core.tasks.AppMeasurementBase
import app.core.tasks.DefaultConfigProvider
import app.core.tasks.EventInterceptor
import app.core.tasks.EventSink
import app.core.tasks.TimeProvider
import app.errors.Failures
import app.fling.FlingTarget
import app.flow.Collector
import app.flow.DataFlow
import app.list.HolderProcessCallback
import app.list.ItemHolder
import app.list.ListLayout
import app.list.ListLayoutParams
import app.menu.MenuCallback
import app.menu.MenuModel
import app.pending.PendingTask
import app.pm.Wrappers
import app.profile.DiagnosticsCallback
import app.records.Record
import app.scroll.ScrollController
import app.store.DataReader
import app.store.PreferenceStore
import app.store.Store
import app.sync.SyncTarget
import app.tasks.SuccessListener
import app.tasks.TaskSource
import app.update.UpdateBlock
import app.widget.HandleSource
import app.widget.ToolbarCallback
import app.workdb.IdPreference
import crashsettings.CrashSettings
import parsers.SettingsParser

import android.app.Service
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase

import java.io.Serializable

import kotlin.coroutines.coroutineContext

import org.json.JSONException
import org.json.JSONObject

class TargetWrapper(val target: Any) : ValueHolder, AnimationCallback, BoundsCallback, Store, EventInterceptor,
    SuccessListener, ChildCallback, ActivityResultCallback<Any?>, HolderProcessCallback, DiagnosticsCallback,
    ToolbarCallback, FlingTarget, MenuCallback, DataFlow {

    /**
     * The application context, not the service itself, becomes target, so the wrapper does not
     * keep the service's own Context alive; both the service and its context must be non-null.
     */
    constructor(service: Service) : this(kotlin.run<Any> {
        Checks.notNull(service)
        val applicationContext = service.applicationContext
        Checks.notNull(applicationContext)
        applicationContext
    })

    constructor(measurement: AppMeasurementBase) : this(measurement.delegate)

    /**
     * Without GET_META_DATA, metaData is not filled in. A missing metaData becomes Bundle.EMPTY, so
     * lookups see no keys instead of null.
     */
    constructor(context: Context) : this(
        context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData ?: Bundle.EMPTY
    )

    /**
     * Only the value 22 selects a LinkedHashMap with accessOrder true, where each get moves an
     * entry to the end; every other value gives a plain HashMap.
     */
    constructor(mapEnum: Int) : this(
        when (mapEnum) {
            // access-ordered map
            22 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            else -> HashMap<Any?, Any?>()
        }
    )

    /**
     * Builds target as a list of image wrappers taken from the remote ad object in two
     * transactions. Each transaction has its own try, so a RemoteException in the first is logged
     * and the second still runs.
     */
    constructor(proxy: NativeAdProxy) : this(ArrayList<Any?>()) {
        try {
            // Transaction 2 returns a string that is read and thrown away; the parcel is recycled
            // once read.
            val parcel = proxy.transactForResult(proxy.obtainData(), 2)
            parcel.readString()
            parcel.recycle()
        } catch (e: RemoteException) {
            AdLog.error("", e)
        }

        try {
            val parcel2 = proxy.transactForResult(proxy.obtainData(), 3)
            val readArrayList = parcel2.readArrayList(ParcelHelper.classLoader)
            parcel2.recycle()
            // Each element that is an IBinder becomes a NativeImage: the local interface when the
            // binder lives in this process, otherwise a proxy over it. Elements that are not
            // binders are skipped, and images added before a failure stay in the list.
            readArrayList!!.forEach {
                val image: NativeImage? =
                    if (it is IBinder) {
                        val queryLocalInterface =
                            it.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage")
                        if (queryLocalInterface is NativeImage) {
                            queryLocalInterface
                        } else {
                            NativeImageProxy(it)
                        }
                    } else {
                        null
                    }

                if (image != null) {
                    (target as ArrayList<Any?>).add(
                        NativeImageWrapper(
                            image
                        )
                    )
                }
            }
        } catch (e: RemoteException) {
            AdLog.error("", e)
        }
    }

    override fun get(): Any = target

    /**
     * The holder is kept from recycling while it animates. With no pre-layout bounds, or unchanged
     * bounds, it is treated as an addition and faded in from alpha 0. Otherwise a move is queued.
     * postAnimationRunner() is called only when something was queued.
     */
    fun animateChange(holder: ItemHolder, preInfo: HolderBounds?, postInfo: HolderBounds) {
        val recyclerView = target as RecyclerView
        var started: Boolean

        holder.setRecyclable(false)

        val itemAnimator = recyclerView.mItemAnimator
        if (preInfo != null) {
            if (preInfo.left == postInfo.left && preInfo.top == postInfo.top) {
                itemAnimator.resetHolder(holder)
                holder.view.alpha = 0.0f
                itemAnimator.pendingAdditions.add(holder)
                started = true
            } else {
                started = itemAnimator.queueMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)
            }
        } else {
            itemAnimator.resetHolder(holder)
            holder.view.alpha = 0.0f
            itemAnimator.pendingAdditions.add(holder)
            started = true
        }

        if (started) {
            recyclerView.postAnimationRunner()
        }
    }

    /**
     * Keeps the holder alive while it disappears or moves. It is released from the recycler and
     * added as an animating view first, so it is neither reused nor dropped while its animation is
     * pending.
     */
    fun animatePersistence(holder: ItemHolder, preInfo: HolderBounds, postInfo: HolderBounds?) {
        val recyclerView = target as RecyclerView
        var started: Boolean

        recyclerView.mRecycler.releaseHolder(holder)

        recyclerView.addAnimatingView(holder)
        holder.setRecyclable(false)

        val itemAnimator = recyclerView.mItemAnimator
        val left = preInfo.left
        val top = preInfo.top
        val view = holder.view
        val newTop: Int
        // With no post-layout bounds, the view's current left and top are the end position.
        val newLeft = postInfo?.left ?: view.left
        if (postInfo == null) {
            newTop = view.top
        } else {
            newTop = postInfo.top
        }
        // A removed holder, or one whose position is unchanged, is queued as a removal; for
        // example pre (10, 20) and post (10, 20) gives a removal, while post (10, 50) gives a
        // move.
        if (holder.isRemoved() || left == newLeft && top == newTop) {
            itemAnimator.resetHolder(holder)
            itemAnimator.pendingRemovals.add(holder)
            started = true
        } else {
            // The view is laid out at its new position with its size kept, and queueMove gets the
            // old coordinates so it can animate from there to the new place.
            view.layout(newLeft, newTop, view.width + newLeft, view.height + newTop)
            started = itemAnimator.queueMove(holder, left, top, newLeft, newTop)
        }

        if (started) {
            recyclerView.postAnimationRunner()
        }
    }

    /**
     * Only calls with a null or empty origin are accepted. The params are logged as an "_err"
     * event with origin "auto" and the current wall-clock time.
     */
    override fun onEvent(origin: String?, eventName: String?, params: Bundle?) {
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }

        with(target as EventSink) {
            logEvent(
                "auto",
                "_err",
                params,
                true,
                true,
                System.currentTimeMillis()
            )
        }
    }

    override fun onResultCode(code: Int, data: Serializable?) {
        // Codes with no name in this table, such as 9, log an empty message.
        val result = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // codes 6, 7 and 8 carry the failure cause
        if (code == 7 ||
            code == 8 ||
            code == 6
        ) {
            // data must be a Throwable or null here, or the cast fails before anything is logged.
            Log.e("ProfileInstaller", result, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", result)
        }

        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun logCompressedProfile() {
        Log.d(
            "ProfileInstaller",
            "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
        )
    }

    override fun onActivityResult(result: Any?) {
        // Keys are permission names and values are Booleans. Index i of the keys is paired with
        // index i of the values, which relies on both views walking the map in the same order.
        val permissions = (result as Map<*, *>).keys.toTypedArray()
        val permissionValues = ArrayList<Any?>(result.values)
        val grantResults = IntArray(permissionValues.size)

        for (i in permissionValues.indices) {
            grantResults[i] = if (permissionValues[i] as Boolean) PERMISSION_GRANTED else PERMISSION_DENIED
        }

        val fragmentManager = target as FragmentManager
        // The oldest launched request is removed even when its fragment can no longer be found, so
        // one result is used up for each request.
        val requestedFragment = fragmentManager.mLaunchedFragments.pollFirst()
        if (requestedFragment == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
        } else {
            val who = requestedFragment.mWho
            val fragment = fragmentManager.mFragmentStore.findByWho(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
            } else {
                fragment.onRequestPermissionsResult(requestedFragment.mRequestCode, permissions.map { it as String }.toTypedArray(), grantResults)
            }
        }
    }

    /**
     * Returns what the toolbar's click listener answers, or false when it has none.
     */
    override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem?): Boolean {
        val menuItemClickListener = (
                target as Toolbar
                ).mMenuBuilderCallback
        return menuItemClickListener?.onMenuItemClick(item) ?: false
    }

    /**
     * The Toolbar's menu providers are checked only while no overflow menu is showing. The
     * mode-change listener is told about the new menu whenever it is set.
     */
    override fun onMenuChanged(menu: MenuModel?) {
        val toolbar = target as Toolbar

        val menuPresenter = toolbar.mMenuView.mPresenter
        if (menuPresenter == null || !menuPresenter.isOverflowShowing()) {
            val menuHostHelper = toolbar.mMenuHostHelper
            val iterator = menuHostHelper.mMenuProviders.iterator()
            if (iterator.hasNext()) {
                throw Failures.fromIterator(
                    iterator
                )
            }
        }
        val menuModeListener = toolbar.mMenuBuilderCallback
        if (menuModeListener != null) {
            menuModeListener.onModeChange(menu)
        }
    }

    override suspend fun collect(collector: Collector) {
        // The collector is wrapped together with the caller's coroutine context, and the finally
        // block releases it even when emitting throws or the coroutine is cancelled.
        val checkedCollector = CheckedCollector(collector, coroutineContext)
        try {
            (target as DataReader).emitTo(checkedCollector)
        } finally {
            checkedCollector.release()
        }
    }

    override suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        // The suspend transform is passed to the store inside an UpdateBlock, and the store's
        // answer is returned unchanged.
        return (target as PreferenceStore).updateData(UpdateBlock(transform, null))
    }

    override fun onViewDetached() {
        (target as ScrollController).onViewDetached()
    }

    override fun onScrollStateChanged(state: Int) {
        (target as ScrollController).onScrollStateChanged(state)
    }

    override fun tryAcquireRecord(record: Record?) = Unit

    /**
     * Writes the result's remote handle into a parcel and sends it one-way as transaction 3. A
     * RemoteException is logged and not rethrown, so the caller cannot tell the send failed.
     */
    override fun sendResult(result: HandleSource) {
        try {
            val proxy: BinderProxy = target as CallbackProxy
            val handle = result.remoteHandle()
            val parcel = proxy.obtainData()
            ParcelHelper.writeInterface(parcel, handle)
            proxy.transactVoid(parcel, 3)
        } catch (e: RemoteException) {
            AdLog.error("", e)
        }
    }

    /**
     * Copies entries into the target map. Boxed primitives, Strings and their boxed arrays are
     * stored as they are, and primitive arrays are boxed, e.g. IntArray [1, 2] becomes Array<Int>
     * [1, 2].
     */
    fun copyBoxedArrays(map: HashMap<String, Any?>) {
        val result = target as HashMap<String, Any?>
        val entrySet: Set<MutableMap.MutableEntry<String, Any?>> =
            map.entries

        for (entry in entrySet) {
            val key: String =
                entry.key

            val value = entry.value

            if (value == null) {
                result[key] = null
                continue
            }

            val runtimeClass = value::class.java
            // The test compares exact runtime classes, so a type not listed here, such as Short or
            // Char, falls through to the exception.
            if ((runtimeClass == Boolean::class.javaObjectType)
                || runtimeClass == Byte::class.javaObjectType
                || runtimeClass == Int::class.javaObjectType
                || runtimeClass == Long::class.javaObjectType
                || runtimeClass == Float::class.javaObjectType
                || runtimeClass == Double::class.javaObjectType
                || runtimeClass == String::class.java
                || runtimeClass == Array<Boolean?>::class.java
                || runtimeClass == Array<Byte?>::class.java
                || runtimeClass == Array<Int?>::class.java
                || runtimeClass == Array<Long?>::class.java
                || runtimeClass == Array<Float?>::class.java
                || runtimeClass == Array<Double?>::class.java
                || runtimeClass == Array<String?>::class.java
            ) {
                result[key] = value
            } else if (runtimeClass == BooleanArray::class.java) {
                result[key] = (value as BooleanArray).toTypedArray()
            } else if (runtimeClass == ByteArray::class.java) {
                result[key] = (value as ByteArray).toTypedArray()
            } else if (runtimeClass == IntArray::class.java) {
                result[key] = (value as IntArray).toTypedArray()
            } else if (runtimeClass == LongArray::class.java) {
                result[key] = (value as LongArray).toTypedArray()
            } else if (runtimeClass == FloatArray::class.java) {
                result[key] = (value as FloatArray).toTypedArray()
            } else if (runtimeClass == DoubleArray::class.java) {
                result[key] = (value as DoubleArray).toTypedArray()
            } else {
                // Entries copied before the bad key stay in the target map.
                throw IllegalArgumentException("Key $key has invalid type $runtimeClass")
            }
        }
    }

    override fun getData(): DataFlow = (target as PreferenceStore).data

    /**
     * Takes and at once releases the target's monitor, which only blocks until whichever thread
     * holds it lets go; it gives no exclusion after it returns.
     */
    fun awaitMonitor() {
        synchronized(target as SyncTarget) {
        }
    }

    override fun getStringValue() = target as String

    override fun getDecoratedLeft(view: View): Int {
        val layoutParams = view.layoutParams as ListLayoutParams
        // Left edge including decoration and margin; for example left 100, decor inset 8 and
        // margin 4 give 88.
        return view.left - layoutParams.decorInsets.left - layoutParams.leftMargin
    }

    override fun getDecoratedRight(view: View): Int {
        val layoutParams = view.layoutParams as ListLayoutParams
        // Mirrors getDecoratedLeft; for example right 200, decor inset 8 and margin 4 give 212.
        return view.right + layoutParams.decorInsets.right + layoutParams.rightMargin
    }

    override fun findViewAtIndex(index: Int) = (target as ListLayout).childAt(index)

    override fun abortFling() {
        (target as NestedScrollView).mScroller.abortAnimation()
    }

    /**
     * A zero velocity returns false and leaves the scroller alone. Otherwise any running fling is
     * stopped first, and the velocity is cut toward zero to an Int, so 0.7 starts a fling of 0.
     */
    override fun flingScroll(velocityY: Float): Boolean {
        if (velocityY == 0.0f) {
            return false
        }
        abortFling()
        (target as NestedScrollView).fling(velocityY.toInt())
        return true
    }

    override fun getViewEnd(): Int {
        val layout = target as ListLayout
        // Content end in pixels; for example width 1080 and right padding 16 give 1064.
        return layout.width - layout.rightPadding()
    }

    override fun getViewStart(): Int = (target as ListLayout).leftPadding()

    /**
     * The factor is returned negated.
     */
    override fun getVerticalScrollFactor() =
        -(target as NestedScrollView).getVerticalScrollFactorCompat()

    override fun onSuccess(result: Any?) {
        ((target as PendingTask).source as TaskSource).task.finish()
    }

    /**
     * Hands out job ids from a counter stored under "next_job_scheduler_id". The lock on the class
     * covers every wrapper in the process, and the transaction makes the read and increment happen
     * together.
     */
    fun nextJobSchedulerId(maxIdNumber: Int): Int {
        var jobSchedulerId = 0
        var result = 0
        synchronized(TargetWrapper::class.java) {
            val nextId = 1
            (target as WorkDatabase).beginTransaction()
            try {
                val value = (target as WorkDatabase).preferenceDao().findLong("next_job_scheduler_id")
                // A missing counter counts as 0, so the first call returns 0 and stores 1.
                jobSchedulerId = value?.toInt() ?: 0

                // wraps back to 0 after Int.MAX_VALUE
                val nextValue: Int =
                    if (jobSchedulerId == Int.MAX_VALUE) 0 else jobSchedulerId + 1

                (target as WorkDatabase).preferenceDao().insert(
                    IdPreference("next_job_scheduler_id", nextValue)
                )
                (target as WorkDatabase).setTransactionSuccessful()
            } finally {
                (target as WorkDatabase).endTransaction()
            }

            // The value read, not the incremented one, is returned when it lies in 0..maxIdNumber.
            // For example with maxIdNumber 100 and a stored 101, 102 is written, then 0 is
            // returned and the counter is set to 1, so the next call returns 1.
            result = if (jobSchedulerId in 0..maxIdNumber) {
                jobSchedulerId
            } else {
                0.also {
                    (target as WorkDatabase).preferenceDao().insert(
                        IdPreference("next_job_scheduler_id", nextId)
                    )
                }
            }
        }
        return result
    }

    /**
     * Returns null when the key is absent, so "not configured" differs from false. A present key
     * is read with getBoolean, which yields false when the value is not a Boolean.
     */
    fun getSessionsEnabled(): Boolean? {
        val bundle = target as Bundle
        return if (bundle.containsKey("firebase_sessions_enabled")) {
            java.lang.Boolean.valueOf(
                bundle.getBoolean("firebase_sessions_enabled")
            )
        } else {
            null
        }
    }

    /**
     * Any failure, whether a missing PackageManager or an exception from the lookup, is logged and
     * answers false. Otherwise the installed store package's versionCode must be at least the
     * fixed threshold.
     */
    fun isPlayStoreCompatible(): Boolean {
        val host = target as AppHost
        val versionCode: Int
        try {
            val packageManager = Wrappers.packageManager(host.context)
            if (packageManager == null) {
                val logger = host.logger
                AppHost.checkInitialized(logger)
                logger.error.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            versionCode = packageManager.packageInfo(PackageManager.GET_META_DATA, "com.android.vending").versionCode
        } catch (e: Exception) {
            val logger = host.logger
            AppHost.checkInitialized(logger)
            logger.error.logWith(e, "Failed to retrieve Play Store version for Install Referrer")
            return false
        }
        return versionCode >= 80837300
    }

    /**
     * A missing or non-integer "settings_version" throws JSONException. Version 3 selects the
     * parser built with 16; any other version is logged and falls back to the one built with 15.
     * The target serves as the time source for parsing.
     */
    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): CrashSettings {
        val settingsVersion = json.getInt("settings_version")
        val settings: SettingsParser = when (settingsVersion) {
            3 -> DefaultConfigProvider(16)
            else -> {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values.",
                    null
                )
                DefaultConfigProvider(15)
            }
        }
        return settings.parseSettings(
            (target as TimeProvider),
            json
        )
    }
}

/*
 * Robolectric tests of TargetWrapper, which wraps one target object and offers operations that
 * apply to particular target types. Each test wraps one kind of target and calls one wrapper
 * method. It then checks the effect on the target's fields, its log output or the returned value.
 * Suspend calls are run synchronously through await.
 */
package app.wrapper

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.*
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.*
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase
import app.ads.*
import app.ads.remote.AdService
import app.anim.HolderBounds
import app.list.*
import app.menu.MenuModel
import app.pending.PendingTask
import app.scroll.ScrollController
import app.store.PreferenceStore
import app.sync.SyncTarget
import app.tasks.TaskSource
import app.workdb.IdPreference
import java.io.IOException
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import kotlin.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog

class TestService : Service() {
    override fun onBind(intent: Intent?) = null
}

@RunWith(RobolectricTestRunner::class)
class TargetWrapperTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Starts the block with an empty context and captures its Result. Nothing resumes it later, so
     * result is set only if the block completes without suspending; otherwise the !! throws.
     */
    private fun <T> await(block: suspend () -> T): T {
        var result: Result<T>? = null
        block.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        return result!!.getOrThrow()
    }

    private fun lastLog(tag: String) = ShadowLog.getLogsForTag(tag).last()

    @Test
    fun constructors() {
        // A Service yields its application; the application yields its meta-data Bundle, which is
        // empty until the package info is given one.
        val service = Robolectric.buildService(TestService::class.java).create().get()
        assertSame(app, TargetWrapper(service).get())
        assertTrue((TargetWrapper(app).get() as Bundle).isEmpty)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putBoolean("k", true) }
        assertTrue((TargetWrapper(app).get() as Bundle).getBoolean("k"))
        // Int 22 yields an access-ordered map: reading key 1 after inserting 1 then 2 moves 1 to
        // the end.
        @Suppress("UNCHECKED_CAST") val map = TargetWrapper(22).get() as MutableMap<Any?, Any?>
        map[1] = 1; map[2] = 2; map[1]
        assertEquals(listOf(2, 1), map.keys.toList())
        // The ad proxy yields one image, whose proxy returns the binder passed in the service's
        // arguments.
        val remote = Binder()
        val images = TargetWrapper(NativeAdProxy(AdService("app.ads.INativeAd", "title", listOf(remote, "x")))).get()
        assertSame(remote, (((images as List<*>).single() as NativeImageWrapper).image as NativeImageProxy).asBinder())
    }

    @Test
    fun animateChangeAndPersistence() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).also { activity.setContentView(it) }
        val w = TargetWrapper(list)
        val animator = list.mItemAnimator
        fun holder(removed: Boolean = false) = ItemHolder(View(activity), removed)
        fun child() = holder().also { list.addView(it.view) }
        // animateChange queues an addition when there are no previous bounds or the bounds are
        // equal, and a move when they differ.
        val added = child().also { w.animateChange(it, null, HolderBounds(0, 0)) }
        val unchanged = child().also { w.animateChange(it, HolderBounds(5, 5), HolderBounds(5, 5)) }
        val moved = child().also { w.animateChange(it, HolderBounds(0, 0), HolderBounds(10, 20)) }
        // animatePersistence queues a removal for a removed holder or one with no new bounds,
        // otherwise a move; a scrapped holder is first taken out of scrap and attached to the
        // list.
        val removed = holder(true).also { w.animatePersistence(it, HolderBounds(0, 0), HolderBounds(30, 30)) }
        val kept = holder().also { w.animatePersistence(it, HolderBounds(0, 0), null) }
        val slid = holder().also { list.mRecycler.scrap.add(it); w.animatePersistence(it, HolderBounds(0, 0), HolderBounds(0, 40)) }
        assertEquals(listOf(added, unchanged), animator.pendingAdditions)
        assertEquals(listOf(removed, kept), animator.pendingRemovals)
        assertEquals(listOf(moved, slid), animator.pendingMoves)
        assertTrue(list.mRecycler.scrap.isEmpty())
        assertEquals(list, slid.view.parent)
        // After two seconds of main-looper time the animations have ended, leaving the final alpha
        // and translation values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(1f, 0f, 0f, 0f), listOf(added.view.alpha, removed.view.alpha, moved.view.translationX, slid.view.translationY))
    }

    @Test
    fun onResultCodeAndLogCompressedProfile() {
        val receiver = ProfileInstallReceiver()
        val w = TargetWrapper(receiver)
        val cause = IOException()
        // onResultCode stores the code on the receiver and logs the cause under ProfileInstaller;
        // logCompressedProfile logs a fixed diagnostic message under the same tag.
        w.onResultCode(7, cause)
        assertEquals(7, receiver.resultCode)
        assertSame(cause, lastLog("ProfileInstaller").throwable)
        w.logCompressedProfile()
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", lastLog("ProfileInstaller").msg)
    }

    @Test
    fun onActivityResult() {
        val manager = FragmentManager()
        val fragment = Fragment().also { manager.mFragmentStore.active["f1"] = it }
        manager.mLaunchedFragments.add(FragmentManager.LaunchedFragmentInfo("f1", 42))
        val w = TargetWrapper(manager)
        // Granted permissions map to 0 and denied ones to -1, in map order, and are delivered to
        // f1 with code 42; an empty map only logs that nothing was requested.
        w.onActivityResult(linkedMapOf("a" to true, "b" to false))
        assertEquals(42, fragment.requestCode)
        assertArrayEquals(arrayOf("a", "b"), fragment.permissions)
        assertArrayEquals(intArrayOf(0, -1), fragment.grantResults)
        w.onActivityResult(emptyMap<String, Boolean>())
        assertTrue(lastLog("FragmentManager").msg.startsWith("No permissions were requested"))
    }

    @Test
    fun onMenuItemSelectedAndOnMenuChanged() {
        val toolbar = Toolbar()
        val w = TargetWrapper(toolbar)
        // Without a callback, onMenuItemSelected returns false. Once one is set, item clicks and
        // menu changes reach it in call order, and a registered menu provider makes onMenuChanged
        // throw.
        assertFalse(w.onMenuItemSelected(null, null))
        val told = mutableListOf<Any?>()
        toolbar.mMenuBuilderCallback = object : Toolbar.Listener {
            override fun onMenuItemClick(item: android.view.MenuItem?) = told.add(item)
            override fun onModeChange(menu: MenuModel?) { told.add(menu) }
        }
        val item = RoboMenuItem()
        val menu = MenuModel()
        assertTrue(w.onMenuItemSelected(null, item))
        w.onMenuChanged(menu)
        assertEquals(listOf(item, menu), told)
        toolbar.mMenuHostHelper.mMenuProviders.add("provider")
        assertThrows(IllegalStateException::class.java) { w.onMenuChanged(menu) }
    }

    @Test
    fun collectUpdateDataAndGetData() {
        val w = TargetWrapper(PreferenceStore(1))
        // updateData turns the stored 1 into 3 and returns it; getData then emits just that value.
        assertEquals(3, await { w.updateData { (it as Int) + 2 } })
        val got = mutableListOf<Any?>()
        await { w.getData().collect { got.add(it) } }
        assertEquals(listOf<Any?>(3), got)
    }

    @Test
    fun onViewDetachedAndOnScrollStateChanged() {
        val controller = ScrollController()
        // onScrollStateChanged stores the state, and onViewDetached resets it to 0.
        TargetWrapper(controller).onScrollStateChanged(2)
        assertEquals(2, controller.scrollState)
        TargetWrapper(controller).onViewDetached()
        assertEquals(0, controller.scrollState)
    }

    @Test
    fun sendResult() {
        val service = AdService("app.ads.ICallback", null, emptyList<Any>())
        val handle = Binder()
        // sendResult gets an interface from the given factory and hands its binder to the service.
        TargetWrapper(CallbackProxy(service)).sendResult { IInterface { handle } }
        assertSame(handle, service.handle)
    }

    @Test
    fun copyBoxedArrays() {
        val out = HashMap<String, Any?>()
        val w = TargetWrapper(out)
        val strings = arrayOf("s")
        // Int arrays become new boxed arrays, object arrays are kept as the same instance, null
        // values keep their key, and a Short throws IllegalArgumentException.
        w.copyBoxedArrays(hashMapOf("i" to intArrayOf(1, 2), "s" to strings, "n" to null))
        assertArrayEquals(arrayOf(1, 2), out["i"] as Array<*>)
        assertSame(strings, out["s"])
        assertTrue(out.containsKey("n"))
        assertThrows(IllegalArgumentException::class.java) { w.copyBoxedArrays(hashMapOf("x" to 1.toShort())) }
    }

    @Test
    fun awaitMonitor() {
        val lock = SyncTarget()
        val held = CountDownLatch(1)
        var done = false
        // The thread holds the monitor for 200 ms; awaitMonitor returns only after it is released,
        // so done is already true.
        thread { synchronized(lock) { held.countDown(); Thread.sleep(200); done = true } }
        held.await()
        TargetWrapper(lock).awaitMonitor()
        assertTrue(done)
    }

    @Test
    fun getAndGetStringValue() {
        assertEquals("v", TargetWrapper("v").getStringValue())
        assertEquals("v", TargetWrapper("v").get())
    }

    @Test
    fun boundsAndFindViewAtIndex() {
        val layout = ListLayout(app)
        val child = View(app)
        layout.addView(child, ListLayoutParams(10, 10).apply { decorInsets.set(8, 0, 8, 0); leftMargin = 4; rightMargin = 4 })
        child.layout(100, 0, 200, 10)
        layout.setPadding(10, 0, 20, 0)
        layout.layout(0, 0, 300, 50)
        val w = TargetWrapper(layout)
        // The child spans 100 to 200 with insets of 8 and margins of 4 per side, so decorated left
        // is 100-8-4=88 and right is 200+8+4=212. With padding 10 and 20 in width 300, view start
        // is 10 and view end is 280.
        assertEquals(listOf(88, 212, 10, 280), listOf(w.getDecoratedLeft(child), w.getDecoratedRight(child), w.getViewStart(), w.getViewEnd()))
        // Index 0 finds the only child; an index past the end gives null.
        assertSame(child, w.findViewAtIndex(0))
        assertNull(w.findViewAtIndex(1))
    }

    @Test
    fun abortFlingFlingScrollAndGetVerticalScrollFactor() {
        val view = NestedScrollView(app)
        val w = TargetWrapper(view)
        // Velocity 0 starts no fling and returns false; 2000 starts one, which abortFling then
        // stops.
        assertTrue(!w.flingScroll(0f) && view.mScroller.isFinished)
        assertTrue(w.flingScroll(2000f) && !view.mScroller.isFinished)
        w.abortFling()
        assertTrue(view.mScroller.isFinished)
        assertEquals(-ViewConfiguration.get(app).scaledVerticalScrollFactor, w.getVerticalScrollFactor(), 0f)
    }

    @Test
    fun onSuccess() {
        val source = TaskSource()
        // onSuccess completes the source's task, even with a null result.
        TargetWrapper(PendingTask(source)).onSuccess(null)
        assertTrue(source.task.isComplete)
    }

    @Test
    fun nextJobSchedulerId() {
        val db = WorkDatabase()
        fun next(stored: Int, max: Int): Pair<Int, Long?> {
            db.preferenceDao().insert(IdPreference("next_job_scheduler_id", stored))
            return TargetWrapper(db).nextJobSchedulerId(max) to db.preferenceDao().findLong("next_job_scheduler_id")
        }
        // Stored 5 below max 10 returns 5 and stores 6; stored 11 exceeds max, so it returns 0 and
        // stores 1. At Int.MAX_VALUE it returns that value and stores 0.
        assertEquals(5 to 6L, next(5, 10))
        assertEquals(0 to 1L, next(11, 10))
        assertEquals(Int.MAX_VALUE to 0L, next(Int.MAX_VALUE, Int.MAX_VALUE))
    }

    @Test
    fun getSessionsEnabled() {
        // A bundle without the sessions key gives null rather than a default; an explicit false
        // comes back as false.
        assertNull(TargetWrapper(Bundle()).getSessionsEnabled())
        assertEquals(false, TargetWrapper(Bundle().apply { putBoolean("firebase_sessions_enabled", false) }).getSessionsEnabled())
    }
}

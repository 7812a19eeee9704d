/*
 * Covers small pieces of glue code, one per test. They are the RecyclerView bind and update
 * extensions with a multitype type pool, a file-based image fetcher and its cache key, and a
 * self-closing pay dialog. The rest are a permission callback, task runnables picked by a case
 * number, and a cancellation signal. Each test builds its objects directly on the Activity set up
 * for the test instance and checks the visible outcome, advancing the main looper's clock where a
 * delay is involved.
 */
package glue

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.fetch.FileBitmapFetcher
import app.image.fetch.SourceResult
import app.permission.PermissionCallbackWithTag
import loader.ImageLoader
import coil.decode.DataSource
import coil.decode.Options
import coil.size.OriginalSize
import com.byazt.al.PermissionResults
import com.bytedance.msdk.api.activity.TTDelegateActivity
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.Linker
import com.drakeet.multitype.Type
import com.taptap.sdk.components.androidx.recyclerview.RecyclerViewExtension.bind
import com.taptap.sdk.components.androidx.recyclerview.RecyclerViewExtension.update
import compat.CancelSignal
import exceptions.NotRegisteredException
import fetching.FetchCallback
import miretro.DialogHolder
import miretro.DialogRunnable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GlueTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun popupListShowsRegisteredItemsAndRejectsOthers() {
        val list = RecyclerView(activity)
        // bind gives the adapter whose typePool decides which delegate draws each item.
        val adapter = list.bind()
        val delegate = object : ItemViewDelegate<String, RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(context: android.content.Context, parent: ViewGroup) =
                object : RecyclerView.ViewHolder(TextView(context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: String) {
                (holder.itemView as TextView).text = item
            }
        }
        // The linker always answers 0, the index of the only delegate registered for String.
        adapter.typePool.register(Type(String::class.java, delegate, object : Linker<String> {
            override fun index(position: Int, item: String) = 0
        }))
        activity.setContentView(FrameLayout(activity).apply { addView(list, 400, 400) })
        list.update(listOf("Alipay", "WeChat"))
        // A manual measure and layout at 400×400 make the RecyclerView create its child views, so
        // child 1 holds the second item.
        list.measure(400, 400); list.layout(0, 0, 400, 400)
        assertEquals("WeChat", (list.getChildAt(1) as TextView).text)
        // An Int has no registered type, so asking for its view type throws
        // NotRegisteredException.
        adapter.items = listOf(7)
        assertThrows(NotRegisteredException::class.java) { adapter.getItemViewType(0) }
    }

    @Test
    fun fileFetcherReadsTheFileUnderAPathAndTimeKey() {
        val file = File(activity.cacheDir, "a.png").apply { writeText("png bytes") }
        val fetcher = FileBitmapFetcher(1)
        val options = Options(activity, Bitmap.Config.ARGB_8888)
        // The loader and callback are empty objects. The result's source carries the file's bytes.
        val result = fetcher.fetch(object : ImageLoader {}, file, OriginalSize, options, object : FetchCallback {}) as SourceResult
        assertEquals("png bytes", result.source.readUtf8())
        assertEquals(DataSource.DISK, result.dataSource)
        // The key joins the path and the modification time with a colon, so rewriting the file
        // changes the key.
        assertEquals(file.path + ":" + file.lastModified(), fetcher.getKey(file))
    }

    @Test
    fun payDialogShowsAndClosesItselfAfterTenSeconds() {
        val holder = DialogHolder(activity, "Paying")
        // Run with 0 as its second argument, the runnable shows the holder's dialog at once.
        DialogRunnable(holder, 0).run()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Moving the main looper's clock ahead ten seconds runs the delayed close.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertFalse(holder.dialog.isShowing)
    }

    @Test
    fun permissionAnswerIsReportedUnderItsTagAndClosesTheDelegate() {
        val delegate = Robolectric.buildActivity(TTDelegateActivity::class.java).setup().get()
        // A denial records the permission name under the tag camera and finishes the delegate
        // activity.
        PermissionCallbackWithTag(delegate, "camera").onDenied("android.permission.CAMERA")
        assertEquals("android.permission.CAMERA", PermissionResults.results["camera"])
        assertTrue(delegate.isFinishing)
    }

    @Test
    fun taskCasesHandOnAfterAFailureAndReachTheirTargets() {
        // Case 3: the serial executor schedules the next task even when the running one throws
        val scheduled = mutableListOf<Runnable>()
        // The constructor takes the scheduler that receives each runnable, and the test keeps them
        // in a list to run by hand.
        val serial = androidx.appcompat.app.q_2 { scheduled += it }
        var ran = false
        serial.execute { throw IllegalStateException("task failed") }
        serial.execute { ran = true }
        assertThrows(IllegalStateException::class.java) { scheduled[0].run() }
        // scheduled[1] exists only because the first task handed on to the next even though it
        // threw.
        scheduled[1].run()
        assertTrue(ran)
        // Case 1 rethrows the strict-mode violation; cases 7 and 8 hand the bitmap and typeface to their targets
        assertThrows(strictmode.PolicyViolation::class.java) {
            // The first argument selects the case, and case 1 throws the PolicyViolation it was
            // given.
            app.background.task.TaskRunnable(1, "Fragment", strictmode.PolicyViolation()).run()
        }
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        var recycled: Bitmap? = null
        app.background.task.TaskRunnable(7, imaging.BitmapRecycler { recycled = it }, bitmap).run()
        var delivered: android.graphics.Typeface? = null
        app.background.task.TaskRunnable(8, typeface.TypefaceCallback { delivered = it }, android.graphics.Typeface.DEFAULT).run()
        // assertSame checks that the very objects passed in reached their targets.
        assertSame(bitmap, recycled)
        assertSame(android.graphics.Typeface.DEFAULT, delivered)
    }

    @Test
    fun cancelledSignalCallsANewListenerAndTakesNoneToClearIt() {
        val signal = CancelSignal().apply { cancelled = true }
        var calls = 0
        // Setting a listener on a signal that is already cancelled calls it at once, exactly one
        // time.
        signal.setOnCancelListener { calls++ }
        assertEquals(1, calls)
        // Passing null clears the listener without calling anything.
        signal.setOnCancelListener(null)
        assertNull(signal.listener)
    }
}

/*
 * Runs TapTapCloudSave's create, list, read, update and delete calls, plus the not-logged-in path.
 * Every request callback puts its payload into one blocking queue, with errors stored as "<code>
 * <message>" strings. next() takes the oldest entry and waits up to ten seconds, so each call must
 * be followed by exactly one next(), in call order.
 */
package com.taptap.sdk.cloudsave

import android.app.Activity
import com.game.myapplication.startGame
import com.game.myapplication.signOut
import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TapCloudSaveTest {
    private val results = LinkedBlockingQueue<Any>()
    private val callback = object : TapCloudSaveRequestCallback {
        // A null payload makes the !! throw inside the callback. Nothing is queued in that case,
        // and next() returns null after its timeout.
        override fun onArchiveCreated(archive: ArchiveData?) = results.put(archive!!)
        override fun onArchiveUpdated(archive: ArchiveData?) = results.put(archive!!)
        override fun onArchiveDeleted(archive: ArchiveData?) = results.put(archive!!)
        override fun onArchiveListResult(archiveList: MutableList<*>?) = results.put(archiveList!!)
        override fun onArchiveDataResult(archiveData: ByteArray?) = results.put(archiveData!!)
        override fun onArchiveCoverResult(coverData: ByteArray?) = results.put(coverData!!)
        override fun onRequestError(errorCode: Int, errorMessage: String?) = results.put("$errorCode $errorMessage")
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> next(): T = results.poll(10, TimeUnit.SECONDS) as T

    private fun start(): Activity = startGame().get()

    @Test
    fun savesAreCreatedListedReadUpdatedAndDeleted() {
        val activity = start()
        // The API takes file paths, so the bytes are written into filesDir first and the path is
        // returned.
        fun file(name: String, bytes: ByteArray) = File(activity.filesDir, name).apply { writeBytes(bytes) }.path
        fun meta(name: String) = ArchiveMetadata.Builder().setName(name).setSummary("s \"q\"").setPlaytime(7).build()
        val data1 = ByteArray(300) { it.toByte() }
        val cover1 = byteArrayOf(-119, 80, 78, 71, 0)
        TapTapCloudSave.createArchive(meta("one"), file("d1", data1), file("c1", cover1), callback)
        val one = next<ArchiveData>()
        TapTapCloudSave.createArchive(meta("two"), file("d2", byteArrayOf(1)), file("c2", byteArrayOf(2)), callback)
        val two = next<ArchiveData>()
        // The sizes follow the uploaded files: 300 data bytes give saveSize 300 and the 5-byte
        // cover gives coverSize 5.
        assertEquals(listOf("one", 300L, 5L, 7), listOf(one.name, one.saveSize, one.coverSize, one.playtime))

        TapTapCloudSave.getArchiveList(callback)
        assertEquals(setOf(one, two), next<List<*>>().toSet())
        TapTapCloudSave.getArchiveData(one.uuid, one.fileId, callback)
        assertArrayEquals(data1, next())
        TapTapCloudSave.getArchiveCover(one.uuid, one.fileId, callback)
        assertArrayEquals(cover1, next())

        // Updating with a null cover keeps the uuid and createdTime, gives coverSize 0 and issues
        // a new fileId.
        TapTapCloudSave.updateArchive(two.uuid, meta("two b"), file("d3", byteArrayOf(3, 3)), null, callback)
        val twoB = next<ArchiveData>()
        assertEquals(listOf(two.uuid, "two b", 2L, 0L, two.createdTime), listOf(twoB.uuid, twoB.name, twoB.saveSize, twoB.coverSize, twoB.createdTime))
        assertNotEquals(two.fileId, twoB.fileId)
        // Reading with the replaced fileId now returns a 404.
        TapTapCloudSave.getArchiveData(two.uuid, two.fileId, callback)
        assertEquals("404 获取存档失败: file not found", next())

        TapTapCloudSave.deleteArchive(one.uuid, callback)
        assertEquals(one.uuid, next<ArchiveData>().uuid)
        TapTapCloudSave.getArchiveList(callback)
        assertEquals(listOf(twoB), next())
        // Updating a uuid that was already deleted fails with a 404 and does not recreate the
        // save.
        TapTapCloudSave.updateArchive(one.uuid, meta("gone"), file("d4", byteArrayOf()), null, callback)
        assertEquals("404 更新存档失败: save not found", next())
    }

    @Test
    fun notLoggedInReachesStatusAndRequestCallbacks() {
        start()
        // With the user signed out, one getArchiveList call reaches both callbacks: the status
        // callback gets 300001 and the request callback gets the same code with its message.
        signOut()
        val codes = LinkedBlockingQueue<Int>()
        TapTapCloudSave.registerCloudSaveCallback(object : TapCloudSaveCallback {
            override fun onResult(resultCode: Int) = codes.put(resultCode)
        })
        TapTapCloudSave.getArchiveList(callback)
        assertEquals(300001, codes.poll(10, TimeUnit.SECONDS))
        assertEquals("300001 not login", next())
    }
}

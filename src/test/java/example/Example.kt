/*
 * Runs the library end to end under Robolectric as a caller would and prints what comes back. An
 * Observable source is mapped and delivered both on the io pool and on the main thread. A config
 * update request is encoded and decoded, and a response is decoded from bytes. Balance counters
 * are written for three upload types at two event times, then queried, partly removed and cleaned
 * of overdue rows.
 */
package example

import android.os.Looper
import app.balance.store.BalanceStoreImpl
import config.update.CheckUpdateConfigItem
import config.update.CheckUpdateConfigRequest
import config.update.CheckUpdateConfigResponse
import config.update.SystemCondition
import config.update.UpdateConfigItem
import observable.Observable
import observable.OnSubscribe
import observable.Scheduler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.DatabaseHelper
import upload.UploadType
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The README's example: uses each part of the library as a caller would and prints what comes
 * back. Robolectric stands in for Android and gives it its Context; it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        // observable: one source, mapped, delivered on the io pool and on the main thread
        val source = Observable.create(object : OnSubscribe<String> {
            override fun subscribe(subscriber: Function1<String, Unit>) = subscriber("first")
        }, null)
        // Two values reach the io subscriber: "first" from the OnSubscribe when it subscribes,
        // then "second" from emit, hence the count of two.
        val onIo = CountDownLatch(2)
        source.map { it.uppercase() }.observeOn(Scheduler.getIoScheduler())
            .subscribe({ println("observable: $it on ${Thread.currentThread().name}"); onIo.countDown() }, null)
        source.map { it.length }.observeOn(Scheduler.getMainScheduler())
            .subscribe({ println("observable: length $it on ${Thread.currentThread().name}") }, null)
        val emitted = CountDownLatch(1)
        // Emitting from the io pool turns the main-scheduler delivery of "second" into a post to
        // the main looper rather than an inline call.
        Scheduler.execute { source.emit("second"); emitted.countDown() }
        emitted.await(5, TimeUnit.SECONDS)
        onIo.await(5, TimeUnit.SECONDS)
        // Runs the posted main-thread delivery, since Robolectric's main looper runs queued work
        // only when it is idled.
        shadowOf(Looper.getMainLooper()).idle()

        // config/update: a request to bytes and back, and a response from bytes
        val request = CheckUpdateConfigRequest(
            itemList = listOf(CheckUpdateConfigItem("ads", 3), CheckUpdateConfigItem("theme", 7)),
            productId = "demo-product",
            systemCondition = SystemCondition(),
            customParams = mapOf("region" to "EU", "channel" to "beta")
        )
        val requestBytes = CheckUpdateConfigRequest.ADAPTER.encode(request)
        val decodedRequest = CheckUpdateConfigRequest.ADAPTER.decode(requestBytes)
        println("request: ${requestBytes.size} bytes, decoded equal: ${decodedRequest == request}, $decodedRequest")
        val responseBytes = CheckUpdateConfigResponse.ADAPTER.encode(
            CheckUpdateConfigResponse(0, listOf(UpdateConfigItem("ads", 1, 4)), "demo-product", 9)
        )
        println("response: ${CheckUpdateConfigResponse.ADAPTER.decode(responseBytes)}")

        // app/balance/store: counters for two event times and each upload type
        val database = DatabaseHelper(RuntimeEnvironment.getApplication())
        val store = BalanceStoreImpl(1L, database)
        val now = System.currentTimeMillis()
        // Eight days back, so cleanOverdue has older rows to act on next to the current ones.
        val eightDaysAgo = now - 8 * 24 * 60 * 60 * 1000L
        listOf(UploadType.REALTIME.value, UploadType.HASH.value, 0).forEach { type ->
            listOf(eightDaysAgo, now).forEach { time ->
                store.insertOrUpdateCreate(time, 5, type)
                // Each type and time ends with one row holding create 5 and upload 5 + 3 = 8.
                store.insertOrUpdateUpload(time, 5, type)
                store.insertOrUpdateUpload(time, 3, type)
            }
        }
        // Going by the store tests, this query also stamps the open rows with sequence ids, so any
        // later count would open new rows.
        val plain = store.queryCompleteness()
        println("balance_completeness: $plain")
        println("balance_realtime_completeness: ${store.queryRealtimeCompleteness()}")
        println("balance_hash_completeness: ${store.queryHashCompleteness()}")
        // take(1) removes one plain row and leaves the realtime and hash tables untouched.
        store.removeEvents(plain?.take(1))
        println("balance_completeness after removing one row: ${store.queryCompleteness()}")
        store.cleanOverdue()
        println("after cleanOverdue: ${store.queryCompleteness()} ${store.queryRealtimeCompleteness()} ${store.queryHashCompleteness()}")
        database.close()
    }
}

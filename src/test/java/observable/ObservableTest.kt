/*
 * Tests the behaviour of Observable, Scheduler and their subscribers. OnSubscribe runs for each
 * new subscriber, while emit reaches all current ones; map transforms values and drops null
 * results. subscribeOn and observeOn move delivery to the io pool or the main thread, and errors
 * reach the error callbacks through every operator. Disposing the last subscriber runs the
 * source's onDispose hook. The main-thread cases drive Robolectric's main looper by hand with
 * idle().
 */
package observable

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ObservableTest {

    /**
     * Builds a source from a lambda; by default subscribing delivers nothing and there is no
     * dispose hook.
     */
    private fun <T> source(onSubscribe: (Function1<T, Unit>) -> Unit = {}, onDispose: (() -> Unit)? = null) =
        Observable.create(object : OnSubscribe<T> {
            override fun subscribe(subscriber: Function1<T, Unit>) = onSubscribe(subscriber)
        }, onDispose)

    @Test
    fun onSubscribeAndEmitReachEverySubscriber() {
        val source = source<String>({ it("hello") })
        val got = mutableListOf<String>()
        source.subscribe({ got += "a:$it" }, null)
        source.subscribe({ got += "b:$it" }, null)

        assertTrue(source.emit("world"))
        // Each subscriber gets "hello" when it subscribes, and "world" then reaches both in
        // subscription order.
        assertEquals(listOf("a:hello", "b:hello", "a:world", "b:world"), got)
    }

    @Test
    fun mapTransformsAndDropsNulls() {
        val source = source<String>()
        val got = mutableListOf<Int?>()
        source.map { if (it.isEmpty()) null else it.length }.subscribe({ got += it }, null)

        source.emit("abc")
        // The empty string maps to null, which is dropped instead of delivered.
        source.emit("")
        assertEquals(listOf<Int?>(3), got)
    }

    @Test
    fun subscribeOnAndObserveOnTheIoSchedulerDeliverOnThePool() {
        val threads = CopyOnWriteArrayList<Thread>()
        val latch = CountDownLatch(2)
        val subscribed = source<Int>()
        val observed = source<Int>()
        subscribed.subscribeOn(Scheduler.getIoScheduler()).subscribe({ threads += Thread.currentThread(); latch.countDown() }, null)
        observed.observeOn(Scheduler.getIoScheduler()).subscribe({ threads += Thread.currentThread(); latch.countDown() }, null)

        subscribed.emit(1)
        observed.emit(2)
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        // Only asserts that the callbacks ran off the test thread, not which pool thread ran them.
        threads.forEach { assertNotEquals(Thread.currentThread(), it) }
    }

    @Test
    fun mainSchedulerRunsInlineOnTheMainThreadAndPostsFromOthers() {
        val main = Looper.getMainLooper().thread
        val source = source<Int>()
        val got = mutableListOf<Pair<Int, Thread>>()
        source.observeOn(Scheduler.getMainScheduler()).subscribe({ got += it to Thread.currentThread() }, null)

        source.emit(1)
        // Emitting on the main thread through the main scheduler delivers inline, before emit
        // returns.
        assertEquals(listOf(1 to main), got)

        val other = Thread { source.emit(2) }
        other.start()
        other.join()
        // From another thread the value is posted, so nothing arrives until the main looper is
        // idled.
        assertEquals(1, got.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1 to main, 2 to main), got)
    }

    @Test
    fun anOnSubscribeFailureAndNotifyErrorReachEveryCurrentSubscriber() {
        var fail = false
        val source = source<Int>({ if (fail) throw IllegalStateException("boom") })
        val errors = mutableListOf<String>()
        source.subscribe({}, { errors += "first:${it.message}" })
        fail = true
        // The second subscribe throws inside OnSubscribe, and the expected errors show that
        // failure reaching the first subscriber as well as the new one.
        source.subscribe({}, { errors += "second:${it.message}" })
        assertEquals(listOf("first:boom", "second:boom"), errors)

        errors.clear()
        // notifyError likewise goes to every current subscriber.
        source.notifyError(RuntimeException("late"))
        assertEquals(listOf("first:late", "second:late"), errors)
    }

    @Test
    fun errorsPassThroughMapObserveOnAndSubscribeOn() {
        val errors = mutableListOf<String>()
        fun failing() = source<Int>({ throw IllegalStateException("boom") })
        failing().map { it + 1 }.subscribe({}, { errors += "map:${it.message}" })
        failing().observeOn(Scheduler.getIoScheduler()).subscribe({}, { errors += "observeOn:${it.message}" })
        failing().subscribeOn(Scheduler.getIoScheduler()).subscribe({}, { errors += "subscribeOn:${it.message}" })

        assertEquals(listOf("map:boom", "observeOn:boom", "subscribeOn:boom"), errors)
    }

    @Test
    fun disposeDetachesAndRunsOnDisposeOnceTheListIsEmpty() {
        var disposed = 0
        val source = source<Int>(onDispose = { disposed++ })
        val got = mutableListOf<String>()
        val a = source.subscribe({ got += "a$it" }, null)
        val b = source.subscribe({ got += "b$it" }, null)

        a.dispose()
        // The hook waits until the subscriber list is empty.
        assertEquals(0, disposed)
        source.emit(1)
        b.dispose()
        assertEquals(1, disposed)
        // emit returns false once no subscriber is left.
        assertFalse(source.emit(2))
        assertEquals(listOf("b1"), got)
    }

    @Test
    fun autoDisposeEndsACallbackSubscriberAfterItsFirstResult() {
        val source = source<Int>()
        val got = mutableListOf<Int>()
        // With autoDispose the subscriber is removed after its first value, so the second emit
        // finds nobody.
        source.addSubscriber(CallbackSubscriber({ got += it }, null), autoDispose = true)

        source.emit(1)
        assertFalse(source.emit(2))
        assertEquals(listOf(1), got)
    }

    @Test
    fun disposingTheLastMappedSubscriberClearsTheSource() {
        var cleared = 0
        val source = source<Int>(onDispose = { cleared++ })
        val got = mutableListOf<Int>()
        val mapped = source.map { it * 2 }.subscribe({ got += it }, null)

        source.emit(1)
        // Disposing the only mapped subscriber is expected to leave the source without
        // subscribers, so its hook runs and the next emit returns false.
        mapped.dispose()
        assertEquals(1, cleared)
        assertFalse(source.emit(2))
        assertEquals(listOf(2), got)
    }

    @Test
    fun aDisposedSubscriberOfMapObserveOnOrSubscribeOnGetsNoMoreValues() {
        val main = Scheduler.getMainScheduler()
        val sources = List(3) { source<Int>() }
        val got = mutableListOf<String>()
        // For each operator, one subscriber is disposed before any emit and one is kept; only the
        // kept one should receive a value.
        listOf(sources[0].map { it }, sources[1].observeOn(main), sources[2].subscribeOn(main)).forEach {
            val gone = it.subscribe({ got += "gone$it" }, null)
            it.subscribe({ got += "kept$it" }, null)
            gone.dispose()
        }

        sources.forEachIndexed { index, source -> source.emit(index) }
        assertEquals(listOf("kept0", "kept1", "kept2"), got)
    }

    @Test
    fun executeRunsOnTheIoPool() {
        var thread: Thread? = null
        val latch = CountDownLatch(1)
        Scheduler.execute { thread = Thread.currentThread(); latch.countDown() }

        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertNotEquals(Thread.currentThread(), thread)
    }
}

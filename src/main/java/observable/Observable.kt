/*
 * Hot push stream: emit hands a value to every current subscriber, and each new subscriber runs
 * the source's OnSubscribe hook. map, observeOn and subscribeOn each build a downstream Observable
 * whose hook subscribes to this one, and record the upstream Disposable per downstream subscriber
 * in upstreams. Disposing a subscriber either releases its upstream link or, when the last one
 * leaves, runs onDispose. For derived observables, onDispose clears the upstream's subscribers and
 * so walks up the chain.
 */
package observable

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Observable<T> private constructor(
        private val onSubscribe: OnSubscribe<T>,
        private val onDispose: Function0<Unit>?) {

    companion object {

        /**
         * Skips null results, for example when a map transformer returns null.
         */
        private fun <T> invokeIfNotNull(subscriber: Function1<T, Unit>?, result: T) {
            if (subscriber != null && result != null) {
                subscriber(result)
            }
        }

        fun <T> create(onSubscribe: OnSubscribe<T>, onDispose: Function0<Unit>?): Observable<T> {
            return Observable(onSubscribe, onDispose)
        }
    }

    /**
     * Set only by subscribeOn; once set, another subscribeOn throws, and map and observeOn mark
     * their results with it.
     */
    private var scheduler: Scheduler? = null

    private val subscribers: MutableList<Observer<T>> = CopyOnWriteArrayList()

    /**
     * The upstream subscription that map, observeOn and subscribeOn made for each subscriber;
     * disposed with it.
     */
    private val upstreams: MutableMap<Function1<T, Unit>, Disposable> = ConcurrentHashMap()

    /**
     * Drops every subscriber without disposing upstream links, then runs onDispose; each derived
     * observable uses this as its own onDispose, so it runs when that downstream empties.
     */
    fun clearSubscribers() {
        subscribers.clear()
        onDispose?.invoke()
    }

    /**
     * Returns false when nobody is subscribed, so the caller can tell the value was dropped; the
     * CopyOnWriteArrayList iterates a snapshot, so subscribers added or removed mid-emit do not
     * change this pass.
     */
    fun emit(result: T & Any): Boolean {
        subscribers.forEach {
            invokeIfNotNull(it, result)
        }
        return subscribers.isNotEmpty()
    }

    fun <R> map(transformer: Function1<T, R>): Observable<R> {
        // lateinit lets the hook refer to the downstream before create returns; the hook reads it
        // only at subscribe time, after assignment.
        lateinit var observable: Observable<R>
        observable = create(object : OnSubscribe<R> {
            override fun subscribe(subscriber: Function1<R, Unit>) {
                // Each downstream subscriber gets its own upstream subscription keyed by that
                // subscriber, so its Disposable can release just that link.
                observable.upstreams[subscriber] = this@Observable.subscribe(
                        { invokeIfNotNull(subscriber, transformer(it)) },
                        MapErrorForwarder(subscriber)
                )
            }
        }, { clearSubscribers() })
        // Marks the new observable with the same scheduler, so later operators carry it forward
        // and a subscribeOn on it throws.
        this.scheduler?.apply { observable.subscribeOn(this) }
        return observable
    }

    fun observeOn(scheduler: Scheduler): Observable<T> {
        lateinit var observable: Observable<T>
        observable = create(object : OnSubscribe<T> {
            override fun subscribe(subscriber: Function1<T, Unit>) {
                // Each value gets a fresh worker from the scheduler, but errors skip the scheduler
                // and reach the subscriber on the thread that raised them.
                observable.upstreams[subscriber] = this@Observable.subscribe(
                        { c -> scheduler.createWorker().schedule(Runnable { invokeIfNotNull(subscriber, c) }) },
                        ObserveOnErrorForwarder(subscriber)
                )
            }
        }, { clearSubscribers() })
        this.scheduler?.apply { observable.subscribeOn(this) }
        return observable
    }

    /**
     * All three forwarders pass an error on only when the downstream subscriber also implements
     * ErrorHandler, as CallbackSubscriber does; a bare function receives nothing.
     */
    private class SubscribeOnErrorForwarder<out T>(private val subscriber: Function1<T, Unit>?) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            (subscriber as? ErrorHandler)?.onError(p1)
        }
    }

    private class ObserveOnErrorForwarder<out T>(private val subscriber: Function1<T, Unit>?) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            (subscriber as? ErrorHandler)?.onError(p1)
        }
    }

    private class MapErrorForwarder<out R>(private val subscriber: Function1<R, Unit>?) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            (subscriber as? ErrorHandler)?.onError(p1)
        }
    }

    /**
     * Reaches every subscriber, not just the one whose subscription failed.
     */
    fun notifyError(e: Throwable) = subscribers.forEach { it.onError(e) }

    fun addSubscriber(subscriber: Observer<T>, autoDispose: Boolean = false): Disposable {
        // Adding the same observer twice keeps one entry but still reruns the source hook.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber)
        }
        try {
            // Runs the source synchronously on the caller's thread, so values emitted inside it
            // reach this subscriber before its Disposable exists.
            onSubscribe.subscribe(subscriber)
        } catch (ex: Exception) {
            notifyError(ex)
        }

        val disposable = object : Disposable {
            override fun dispose() {
                synchronized(subscribers) {
                    if(subscribers.indexOf(subscriber) >= 0){
                        subscribers.remove(subscriber)
                    }
                }
                // Runs whenever the list ends up empty, including on a repeated dispose; onDispose
                // then clears the upstream source.
                if (subscribers.isEmpty()) {
                    onDispose?.invoke()
                } else {
                    // Example: with subscribers A and B, disposing A leaves B, so only A's
                    // upstream link is removed and disposed; disposing B then empties the list and
                    // onDispose runs instead.
                    upstreams.remove(subscriber)?.dispose()
                }
            }
        }
        // dispose after the first result or error
        if (autoDispose) {
            // A CallbackSubscriber keeps the Disposable and fires it after its first value or
            // error; any other observer is removed at once, after the synchronous source run
            // above.
            if (subscriber is CallbackSubscriber<*>) {
                subscriber.setDisposable(disposable)
            } else {
                disposable.dispose()
            }
        }
        return disposable
    }

    fun subscribe(subscriber: Function1<T, Unit>, onError: Function1<Throwable, Unit>?): Disposable {
        return addSubscriber(CallbackSubscriber(subscriber, onError))
    }

    fun subscribeOn(scheduler: Scheduler): Observable<T> {
        // Also throws on a map or observeOn result built from an observable that already had a
        // scheduler.
        if (this.scheduler != null) {
            throw IllegalArgumentException("you already had set target scheduler for subscriber!!")
        }

        // Mutates this observable, not only the returned one, so later map and observeOn calls on
        // it copy the scheduler.
        this.scheduler = scheduler

        lateinit var observable: Observable<T>
        observable = create(object : OnSubscribe<T> {
            override fun subscribe(subscriber: Function1<T, Unit>) {
                // Reads the scheduler as each value arrives and hands delivery to a new worker; as
                // with observeOn, errors are forwarded without the scheduler.
                observable.upstreams[subscriber] = this@Observable.subscribe(
                        { c -> this@Observable.scheduler!!.createWorker().schedule(Runnable { invokeIfNotNull(subscriber, c) }) },
                        SubscribeOnErrorForwarder(subscriber)
                )
            }
        }, { clearSubscribers() })
        return observable
    }
}

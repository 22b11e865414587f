/*
 * Adapts a value callback and an optional error callback into an Observer, and disposes its
 * subscription after the first value or error once addSubscriber has handed it a Disposable.
 */
package observable

class CallbackSubscriber<T>(private val subscriber: Function1<T, Unit>,
                            private val error: Function1<Throwable, Unit>?) : Observer<T> {

    private var disposable: Disposable? = null

    fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

    fun onNext(result: T) {
        subscriber.invoke(result)
        disposable?.dispose()
    }

    override fun invoke(p1: T) {
        onNext(p1)
    }

    override fun onError(ex: Throwable) {
        error?.invoke(ex)
        disposable?.dispose()
    }
}

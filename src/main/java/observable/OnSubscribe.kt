/*
 * Source hook that Observable runs once for each addSubscriber call.
 */
package observable

interface OnSubscribe<T> {
    fun subscribe(subscriber: Function1<T, Unit>)
}

/*
 * Cancels one subscription; addSubscriber returns one for each observer it registers.
 */
package observable

interface Disposable {
    fun dispose()
}

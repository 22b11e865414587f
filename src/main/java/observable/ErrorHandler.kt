/*
 * Receives a Throwable raised while subscribing or forwarded along an operator chain.
 */
package observable

interface ErrorHandler {
    fun onError(ex: Throwable)
}

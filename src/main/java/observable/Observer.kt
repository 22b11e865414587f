/*
 * Combines a value callback and an error callback in one type, as CallbackSubscriber does.
 */
package observable

interface Observer<T> : Function1<T, Unit>, ErrorHandler

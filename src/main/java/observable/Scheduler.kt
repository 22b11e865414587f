/*
 * Provides two shared schedulers: an IO one backed by a fixed thread pool and a main one that runs
 * work on the Android main looper. Operators ask createWorker for a Worker for each value and call
 * schedule on it to run the delivery.
 */
package observable

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class Scheduler private constructor(private val onMain: Boolean = false) {

    companion object {
        /**
         * Shared by execute and every IO worker, so at most five tasks run at once.
         */
        private var ioExecutor = Executors.newFixedThreadPool(5)
        private val ioScheduler = Scheduler()
        private val mainScheduler = Scheduler(true)

        fun execute(task: Runnable) = ioExecutor.execute(task)

        fun getIoScheduler(): Scheduler {
            return ioScheduler
        }

        fun getMainScheduler(): Scheduler {
            return mainScheduler
        }
    }

    /**
     * Built on first use of the main scheduler; lazy's default synchronized mode yields one worker
     * per Scheduler instance, and the IO instance never builds it.
     */
    private val mainWorker: MainThreadWorker by lazy(MainThreadWorkerFactory)

    fun createWorker() = if (onMain) mainWorker else ExecutorWorker(ioExecutor)

    private object MainThreadWorkerFactory : Function0<MainThreadWorker> {
        override fun invoke() = MainThreadWorker()
    }

    interface Worker {
        fun schedule(action: Runnable)
    }

    class MainThreadWorker : Worker {

        private val handler = Handler(Looper.getMainLooper())

        override fun schedule(action: Runnable) {
            // Already on the main thread, the action runs inline at once, possibly ahead of
            // actions still queued on the handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run()
            } else {
                handler.post(MainThreadRunnable(action))
            }
        }

        private class MainThreadRunnable(private val runnable: Runnable) : Runnable {
            override fun run() {
                runnable.run()
            }
        }
    }

    class ExecutorWorker(private val executor: Executor) : Worker {
        override fun schedule(action: Runnable) {
            executor.execute(action)
        }
    }
}

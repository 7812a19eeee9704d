/*
 * Wraps a view of Dispatchers.IO capped at parallelism concurrent tasks, running on the shared IO
 * threads.
 */
package dispatch

import kotlinx.coroutines.Dispatchers

/** Runs image work on the IO pool, at most parallelism tasks at a time. */
class Dispatcher(parallelism: Int) {
    val coroutineDispatcher = Dispatchers.IO.limitedParallelism(parallelism)
}

// Stand-in for kotlinx-coroutines' ConflatedBufferedChannel (internal in the jar): overflow 2 = DROP_OLDEST, 3 = DROP_LATEST, backed by the real Channel().
package t1

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/**
 * Every value but 3 gives DROP_OLDEST, and a capacity of 0 becomes 1 through Channel() instead of
 * failing.
 */
class o_2(capacity: Int, onBufferOverflow: Int, onUndeliveredElement: ((Any?) -> Unit)?) :
    d(Channel(capacity, if (onBufferOverflow == 3) BufferOverflow.DROP_LATEST else BufferOverflow.DROP_OLDEST, onUndeliveredElement))

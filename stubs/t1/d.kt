// Stand-in for kotlinx-coroutines' BufferedChannel (internal in the jar): a channel of the given capacity with SUSPEND overflow, backed by the real Channel().
package t1

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

open class d protected constructor(channel: Channel<Any?>) : Channel<Any?> by channel {
    /**
     * A negative capacity goes to Channel(), where -1 and -2 mean CONFLATED and BUFFERED, unlike
     * BufferedChannel, which throws.
     */
    constructor(capacity: Int, onUndeliveredElement: ((Any?) -> Unit)?) :
        this(Channel(capacity, BufferOverflow.SUSPEND, onUndeliveredElement))
}

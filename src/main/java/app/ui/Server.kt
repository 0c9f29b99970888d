package app.ui

import java.util.Locale

/** A server the app can be used on. */
internal data class Server(
    @JvmField
    val id: String,
    @JvmField
    val origin: String,
    @JvmField
    val method: SignInMode,
    @JvmField
    val person: String?,
    @JvmField
    val store: String,
) {
    /** The host part of the origin. */
    val host: String
        get() = origin.substringAfter("://")

    /**
     * Key for this entry: [origin] alone when [store] is empty, else
     * [origin] followed by "#" and [id].
     */
    val storeKey: String
        get() = if (store.isEmpty()) origin else "$origin#$id"

    /**
     * Who signs in on this server, with the first letter capitalised when the
     * name is all lowercase. Null when missing or blank.
     */
    val displayName: String?
        get() = person?.takeUnless { it.isBlank() }?.let { name ->
            if (name == name.lowercase(Locale.ROOT)) name.replaceFirstChar { ch -> ch.uppercase(Locale.ROOT) } else name
        }

    companion object {
        /**
         * Copy of [server] for Java callers: each bit of [keep] set (1 id, 2 origin, 4 method,
         * 8 person, 16 store) keeps that value from [server], the others come from the arguments.
         */
        @JvmStatic
        fun copy(server: Server, method: SignInMode?, person: String?, store: String?, keep: Int): Server =
            Server(
                server.id,
                server.origin,
                if (keep and 4 != 0) server.method else method!!,
                if (keep and 8 != 0) server.person else person,
                if (keep and 16 != 0) server.store else store!!,
            )

        @JvmStatic
        @JvmName("copy\$default")
        fun copyDefault(server: Server, method: SignInMode?, person: String?, store: String?, keep: Int): Server =
            copy(server, method, person, store, keep)
    }
}

package app.ui

import java.util.Locale

/** A server the app can be used on. */
internal data class Server(
    val id: String,
    val origin: String,
    val method: SignInMode,
    val person: String?,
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
}

/*
 * Builds the app's views in code and does the account and push work its screens call. Sizes go
 * through dpToPx, every card, tile, chip and button gets its shape from roundedDrawable, and
 * makeTextView and icon supply their contents. Most builders set LinearLayout params themselves,
 * so callers can add the result straight to a vertical column such as the one createSheet hands to
 * its content. loadServers reads accounts from the portal app, and extractHost is the one address
 * check that it, filterSimilarServers and isNumericHost callers all rely on. Push calls pass
 * through to PushRegistrar; only registerPush starts a thread, and the others block their caller.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.approval.Choice
import app.portal.PortalAppClient
import model.ServerItem
import org.json.JSONObject
import kotlin.concurrent.thread
import java.util.Locale

/**
 * The app's shared view helpers (cards, rows, buttons, texts, icons in its dark style), the
 * manager app's account list, and the app's own push registration for each saved server.
 * Java calls these statically (PushUi.x(...)) or through INSTANCE.
 */
internal object PushUi {
    /**
     * Colours are signed ARGB ints. logoTile reuses ACCENT's low 24 bits with an alpha byte of its
     * own, so changing ACCENT changes the logo tile too.
     */
    private const val TEXT = -1643017
    private const val MUTED = -6641472
    private const val ACCENT = -16722689

    // ---- sizes and shapes ----

    /** [dp] density-independent pixels in pixels, rounded. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        Math.round(dp * context.resources.displayMetrics.density)

    /** The same as [dpToPx]. */
    @JvmStatic
    fun dpToPxInt(context: Context, dp: Int): Int = dpToPx(context, dp)

    /** A rectangle with [radiusDp] corners, filled with [fill] and a 1 dp [stroke] border. */
    @JvmStatic
    fun roundedDrawable(radiusDp: Float, fill: Int, stroke: Int, context: Context): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Only the radius is multiplied by density here, as an unrounded float, while the
            // stroke width is rounded through dpToPx: at density 3, a radius of 20 becomes 60 px
            // and the 1 dp stroke becomes 3 px.
            cornerRadius = radiusDp * context.resources.displayMetrics.density
            setColor(fill)
            setStroke(dpToPx(context, 1), stroke)
        }

    /** An empty view [dp] high, to space the items of a column. */
    @JvmStatic
    fun spacer(context: Context, dp: Int): View = View(context).apply {
        // Only the height does the spacing. The params are LinearLayout's, for columns such as
        // createSheet's.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, dp))
    }

    // ---- texts and icons ----

    @JvmStatic
    fun makeTextView(context: Context, text: String?, sizeSp: Float, color: Int, bold: Boolean): TextView =
        TextView(context).apply {
            this.text = text ?: ""
            // The float is taken as sp, so text follows the user's font scale, unlike the dp sizes
            // of tiles and icons.
            textSize = sizeSp
            setTextColor(color)
            if (bold) typeface = Typeface.DEFAULT_BOLD
            setLineSpacing(0f, 1.15f)
        }

    /** The same as [makeTextView]. */
    @JvmStatic
    fun text(context: Context, text: String?, sizeSp: Float, color: Int, bold: Boolean): TextView =
        makeTextView(context, text, sizeSp, color, bold)

    /** The drawable [res] tinted with [color], [sizeDp] square. */
    @JvmStatic
    fun icon(context: Context, res: Int, color: Int, sizeDp: Int): ImageView = ImageView(context).apply {
        setImageResource(res)
        // A plain colour filter paints all of the drawable's visible pixels in that one colour, so
        // a drawable with several colours turns single-coloured.
        setColorFilter(color)
        scaleType = ImageView.ScaleType.FIT_CENTER
        val size = dpToPx(context, sizeDp)
        // This is a fixed pixel square, and FIT_CENTER keeps the drawable's aspect inside it.
        // iconBadge replaces these params with FrameLayout ones when it adds the icon.
        layoutParams = LinearLayout.LayoutParams(size, size)
    }

    /** An icon on a rounded tile of its own colour, [sizeDp] square. */
    @JvmStatic
    fun iconBadge(context: Context, res: Int, color: Int, sizeDp: Int): View = FrameLayout(context).apply {
        // Only the RGB is kept so the tile can set its own alpha: 0x1F for the fill and 0x40 for
        // the border. For example, 0xFF112233 gives a fill of 0x1F112233 and a border of
        // 0x40112233.
        val rgb = color and 0xFFFFFF
        background = roundedDrawable(sizeDp * 0.3f, (0x1F shl 24) or rgb, (0x40 shl 24) or rgb, context)
        // The icon is half the tile, using integer halving: sizeDp 36 gives an 18 dp icon, and 35
        // gives 17. The tile's corner radius is 0.3 of its side, so 36 gives 10.8 dp.
        val inner = dpToPx(context, sizeDp / 2)
        addView(icon(context, res, color, sizeDp / 2), FrameLayout.LayoutParams(inner, inner, Gravity.CENTER))
        val size = dpToPx(context, sizeDp)
        layoutParams = LinearLayout.LayoutParams(size, size)
    }

    /** The app's logo tile: its initial on an accent tile, [sizeDp] square. */
    @JvmStatic
    fun logoTile(context: Context, sizeDp: Int): View =
        letterTile(context, sizeDp, (0x26 shl 24) or (ACCENT and 0xFFFFFF), ACCENT, "L", 0.45f, ACCENT)

    /** The manager app's tile on an account card, [sizeDp] square. */
    @JvmStatic
    fun warningTile(context: Context, sizeDp: Int): View =
        letterTile(context, sizeDp, -14408391, 620756991, "Z", 0.42f, TEXT)

    /** A rounded tile, [sizeDp] square, with one letter in its middle. */
    private fun letterTile(context: Context, sizeDp: Int, fill: Int, border: Int, text: String, scale: Float, color: Int): View =
        FrameLayout(context).apply {
            // The corners are 28% of the side. The letter's size is sizeDp times scale in sp, so
            // logoTile at 40 dp gets an 18 sp letter.
            background = roundedDrawable(sizeDp * 0.28f, fill, border, context)
            val letter = makeTextView(context, text, sizeDp * scale, color, true)
            // The letter's view fills the whole tile and gravity centres the glyph, so the letter
            // stays in the middle whatever its measured width.
            letter.gravity = Gravity.CENTER
            addView(letter, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val size = dpToPx(context, sizeDp)
            layoutParams = LinearLayout.LayoutParams(size, size)
        }

    // ---- cards, rows, chips ----

    /** A vertical card; a [highlighted] one has an accent border. */
    @JvmStatic
    fun card(context: Context, highlighted: Boolean): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Both looks share a 20 dp radius and differ only in their fill and border colours.
        background = if (highlighted) roundedDrawable(20f, 352321535, ACCENT, context)
        else roundedDrawable(20f, 234881023, 620756991, context)
        // Children sit 16 dp inside the border on every side.
        val pad = dpToPx(context, 16)
        setPadding(pad, pad, pad, pad)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * A row with an icon badge in [color] and [title]; with [onClick] it is clickable and ends
     * in a chevron.
     */
    @JvmStatic
    fun settingRow(context: Context, iconRes: Int, title: String, color: Int = ACCENT, onClick: Function0<*>? = null): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // The row is at least 44 dp high. A title that wraps to its second line can make it
            // taller.
            minimumHeight = dpToPx(context, 44)
            addView(iconBadge(context, iconRes, color, 36))
            addView(makeTextView(context, title, 15f, TEXT, true).apply {
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                leftMargin = dpToPx(context, 12)
            })
            // Without onClick, the row is neither clickable nor focusable and has no chevron, so
            // it reads as a plain label or header.
            if (onClick != null) {
                addView(icon(context, 2131230819, MUTED, 18))
                isClickable = true
                isFocusable = true
                // The lambda's result is ignored. Function0<*> lets Java callers pass any
                // Function0.
                setOnClickListener { onClick.invoke() }
            }
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    /** [settingRow] for Java callers: bit 8 of [mask] leaves [color] at its default, bit 16 [onClick]. */
    @JvmStatic
    fun settingRow(context: Context, iconRes: Int, title: String, color: Int, onClick: Function0<*>?, mask: Int): View =
        settingRow(context, iconRes, title, if (mask and 8 != 0) ACCENT else color, if (mask and 16 != 0) null else onClick)

    /** A card's header row: the same as [settingRow]. */
    @JvmStatic
    fun header(context: Context, iconRes: Int, title: String, color: Int, onClick: Function0<*>?, mask: Int): View =
        settingRow(context, iconRes, title, color, onClick, mask)

    /** A small rounded label with a lock, centred. */
    @JvmStatic
    fun chip(context: Context, text: String): View = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        // The outer row fills the width and centres the pill inside it, so the chip sits in the
        // middle of its column however short its text is.
        gravity = Gravity.CENTER
        val inner = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            background = roundedDrawable(14f, 234881023, 620756991, context)
            // The pill has 12 dp of padding at the sides and 6 dp at the top and bottom. The lock
            // icon is 14 dp, and the text starts 6 dp after it.
            setPadding(dpToPx(context, 12), dpToPx(context, 6), dpToPx(context, 12), dpToPx(context, 6))
            addView(icon(context, 2131230833, MUTED, 14))
            addView(makeTextView(context, text, 12f, MUTED, false), LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = dpToPx(context, 6)
            })
        }
        addView(inner)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** The footer under the first screens and the About card. */
    @JvmStatic
    fun createFamilyFooter(context: Context): View =
        makeTextView(context, "LibreMoney \u00b7 free software \u00b7 your server, your data", 12f, -9733999, false).apply {
            // The text is centred across the full width, with 16 dp of space above and 8 dp below.
            gravity = Gravity.CENTER
            setPadding(0, dpToPx(context, 16), 0, dpToPx(context, 8))
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    // ---- buttons ----

    /**
     * A button in [style] (FILLED when null) with [text] and an optional [icon]. A [primary]
     * one is taller and bold; a button that is not [enabled] is dimmed and does nothing. Its
     * layout params are LinearLayout's, matching the parent's width.
     */
    @JvmStatic
    fun createButton(
        context: Context,
        text: String,
        icon: Int?,
        style: ButtonStyle?,
        primary: Boolean = false,
        enabled: Boolean = true,
        onClick: Function0<*>? = null,
    ): LinearLayout = makeButton(context, text, icon, style, primary, enabled,
        if (onClick == null) null else View.OnClickListener { onClick.invoke() })

    /** [createButton] for Java callers: bits 8, 16 and 32 of [mask] leave style, primary and enabled at their defaults. */
    @JvmStatic
    fun createButton(context: Context, text: String, icon: Int?, style: ButtonStyle?, primary: Boolean, enabled: Boolean, onClick: Function0<*>?, mask: Int): LinearLayout =
        createButton(context, text, icon, if (mask and 8 != 0) null else style,
            mask and 16 == 0 && primary, mask and 32 != 0 || enabled, onClick)

    /** [createButton] with a click listener, as the welcome screen builds its buttons. */
    @JvmStatic
    fun button(context: Context, text: String, icon: Int?, style: ButtonStyle?, primary: Boolean, enabled: Boolean, onClick: View.OnClickListener?, mask: Int): LinearLayout =
        makeButton(context, text, icon, if (mask and 8 != 0) null else style,
            mask and 16 == 0 && primary, mask and 32 != 0 || enabled, onClick)

    /**
     * Both createButton overloads and button end here. The colours are chosen from the style, then
     * a horizontal row is built with an optional icon and a one-line label.
     */
    private fun makeButton(context: Context, text: String, icon: Int?, style: ButtonStyle?, primary: Boolean, enabled: Boolean, onClick: View.OnClickListener?): LinearLayout {
        // A null style falls back to FILLED. The when has no else branch, so a new ButtonStyle
        // value stops this from compiling until it is given colours.
        val kind = style ?: ButtonStyle.FILLED
        val (fill, stroke, fg) = when (kind) {
            ButtonStyle.FILLED -> Triple(ACCENT, ACCENT, -16379361)
            ButtonStyle.TONAL -> Triple(436261119, 436261119, ACCENT)
            // OUTLINED has a zero fill, which is fully transparent, so only its border shows.
            ButtonStyle.OUTLINED -> Triple(0, 620756991, TEXT)
            ButtonStyle.DANGER -> Triple(-495247, -495247, -1)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            background = roundedDrawable(16f, fill, stroke, context)
            val pad = dpToPx(context, 16)
            setPadding(pad, 0, pad, 0)
            // Primary buttons are at least 54 dp tall and others 48 dp. The padding is only at the
            // sides, so the height comes from this minimum.
            minimumHeight = dpToPx(context, if (primary) 54 else 48)
            // The label doubles as the content description, so screen readers read the full text
            // even when the label is ellipsized.
            contentDescription = text
            if (icon != null) {
                addView(icon(context, icon, fg, 20))
            }
            addView(makeTextView(context, text, 15f, fg, true).apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // The 8 dp gap exists only when there is an icon, so a label without an icon stays
                // centred.
                if (icon != null) leftMargin = dpToPx(context, 8)
            })
            isClickable = true
            isFocusable = true
            isEnabled = enabled
            // Changing isEnabled shows nothing on this plain background, so the alpha of 0.45 is
            // what marks a disabled button.
            alpha = if (enabled) 1f else 0.45f
            if (onClick != null) {
                // Enabled is checked again at click time. If isEnabled is later set to false, the
                // action stops, but the alpha stays at its old value.
                setOnClickListener { v -> if (v.isEnabled) onClick.onClick(v) }
            }
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    // ---- whole screens ----

    /**
     * A full screen on the app's background: [title], [message], then what [content] adds to
     * the column it is given.
     */
    @JvmStatic
    fun createSheet(context: Context, title: String, message: String, content: Function1<LinearLayout, *>): View {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = dpToPx(context, 20)
            // The column has 20 dp at the sides, 48 dp at the top and 24 dp at the bottom.
            setPadding(pad, dpToPx(context, 48), pad, dpToPx(context, 24))
        }
        column.addView(makeTextView(context, title, 24f, TEXT, true))
        column.addView(spacer(context, 8))
        column.addView(makeTextView(context, message, 14f, MUTED, false))
        column.addView(spacer(context, 20))
        // content runs after the title and message are added, so whatever it adds comes below
        // them. Its return value is ignored.
        content.invoke(column)
        return GradientBackgroundView(context).apply {
            // The ScrollView fills the background view, so the column scrolls when its content is
            // taller than the screen.
            addView(ScrollView(context).apply { addView(column) },
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Moves [card] by [delta] places within [list] (not past either end), then hands the new
     * [order] to [onMoved].
     */
    @JvmStatic
    fun moveChild(list: LinearLayout, card: View, onMoved: Function1<Any?, *>, order: Function0<*>, delta: Int) {
        val from = list.indexOfChild(card)
        // A card that is not a child of list is left alone, and onMoved is not called.
        if (from < 0) return
        val to = from + delta
        // With 4 children and the card at index 1, a delta of -1 moves it to 0. A delta of 3 would
        // give index 4, so it is ignored, and so is a delta of 0. onMoved runs only after a real
        // move.
        if (to < 0 || to >= list.childCount || to == from) return
        // The params are saved before the card is removed and given back when it is added, so it
        // keeps its size and margins in the new slot.
        val params = card.layoutParams
        list.removeViewAt(from)
        list.addView(card, to, params)
        card.translationY = 0f
        // order is read only after the move, so onMoved receives the new arrangement.
        onMoved.invoke(order.invoke())
    }

    /** A suggestion as the welcome screen's account entry. */
    @JvmStatic
    fun toServerItem(suggestion: ServerSuggestion): ServerItem = ServerItem(suggestion)

    // ---- addresses ----

    /** The lowercased host of an http(s) address, or null. */
    @JvmStatic
    fun extractHost(address: String?): String? {
        if (address == null) return null
        return try {
            // Surrounding spaces are trimmed first. URI throws on bad syntax, and the catch below
            // turns that into null.
            val uri = java.net.URI(address.trim())
            val scheme = uri.scheme?.lowercase(Locale.ROOT)
            if (scheme != "http" && scheme != "https") null
            else uri.host?.lowercase(Locale.ROOT)?.trimEnd('.')?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }

    /** True for an IPv4 address or a bracketed/colon IPv6 address. */
    @JvmStatic
    fun isNumericHost(host: String): Boolean =
        host.contains(':') || host.startsWith("[") || host.matches(Regex("^[0-9]{1,3}(\\.[0-9]{1,3}){3}$"))

    // ---- the manager app's accounts ----

    /**
     * The LibreMoney accounts that the manager app holds, from its portal ("servers" request,
     * answered with {"v":1,"ok":true,"servers":[{"server","name","person","address","fp",
     * "approved"}]}). Entries without a valid server id or an http(s) address are left out;
     * without the app, or with any other answer, the list is empty.
     */
    @JvmStatic
    fun loadServers(context: Context): List<Choice> {
        val portal = PortalAppClient(context.applicationContext)
        // Every failure below returns an empty list, so a caller cannot tell a missing app or a
        // bad answer from an account list that is really empty.
        if (!portal.isAvailable) return emptyList()
        val reply = portal.request("servers", emptyMap()) ?: return emptyList()
        // Only status 1 counts as an answer. Any other status is treated like no reply.
        if (reply.status != 1) return emptyList()
        val json = try {
            // A payload that is not a String also gives an empty list. The return inside the try
            // expression leaves the function directly.
            JSONObject(reply.payload as? String ?: return emptyList())
        } catch (e: Exception) {
            return emptyList()
        }
        // optInt gives 0 and optBoolean gives false when a key is missing, so a bare {} is
        // rejected here.
        if (json.optInt("v") != 1 || !json.optBoolean("ok")) return emptyList()
        val list = json.optJSONArray("servers") ?: return emptyList()
        val out = ArrayList<Choice>()
        for (i in 0 until list.length()) {
            // An entry that is not a JSON object is skipped and does not end the loop.
            val item = list.optJSONObject(i) ?: continue
            val serverId = item.optString("server")
            val address = item.optString("address")
            // optString gives "" for a missing key, and "" fails SERVER_ID. Ids must already be
            // lowercase hex, because only the fingerprint is lowercased before its check.
            if (!serverId.matches(SERVER_ID) || extractHost(address) == null) continue
            // A missing or malformed fingerprint becomes "" instead of dropping the entry.
            val fp = item.optString("fp").lowercase(Locale.ROOT).takeIf { it.matches(FINGERPRINT) } ?: ""
            // A blank name falls back to the host, which is non-null here because the entry passed
            // the host check above. The person's name may stay empty.
            val name = item.optString("name").take(60).ifBlank { extractHost(address)!! }
            val person = item.optString("person").take(40)
            val choice = Choice(serverId, name, person, address.trimEnd('/'), fp, item.optBoolean("approved"))
            // Duplicates, judged by Choice's equality, are kept once. The first one wins, in the
            // portal's order.
            if (choice !in out) out.add(choice)
        }
        return out
    }

    /**
     * matches needs the whole string to fit: 8 to 32 lowercase hex digits for an id, and exactly
     * 64 for a fingerprint.
     */
    private val SERVER_ID = Regex("[a-f0-9]{8,32}")
    private val FINGERPRINT = Regex("[0-9a-f]{64}")

    /**
     * The accounts in [accounts] that [server] may belong to, as ServerDiscovery guesses them: on
     * the account's own host, or on money., libremoney. or ledger. under its apex domain.
     */
    @JvmStatic
    fun filterSimilarServers(server: Server, accounts: List<Choice>): List<Choice> {
        // A server whose origin has no http(s) host matches no account.
        val host = extractHost(server.origin) ?: return emptyList()
        return accounts.filter { account ->
            val own = extractHost(account.address)
            // An exact host match always counts, and an account without a usable address never
            // does. Guessed hosts are tried only for named hosts, so an account at an IP address
            // matches only that address.
            own != null && (own == host || !isNumericHost(own) && host in ServerDiscovery.guessedHosts(own))
        }
    }

    // ---- the app's own push ----

    /**
     * The addresses of the saved servers, for the push streams' lookups: each origin, then the
     * other addresses each server gave with its push registration.
     */
    @JvmStatic
    fun loadServerAddresses(context: Context): List<String> {
        // Mode 0 is Context.MODE_PRIVATE. This store holds the extra addresses saved for each
        // server.
        val prefs = context.applicationContext.getSharedPreferences("libremoney", 0)
        // The set keeps insertion order, so each origin comes before its extra addresses, and an
        // address seen twice stays in its first place.
        val out = LinkedHashSet<String>()
        @Suppress("UNCHECKED_CAST")
        for (server in PrefsStore(context, 2).getServers().servers as List<Server>) {
            // Origins are added as stored, without trimming, while extra addresses are trimmed.
            out.add(server.origin)
            // Extra addresses are stored newline-separated under "server_addresses:" plus the
            // server's storeKey. A server with none adds only its origin, and blank lines are
            // skipped.
            prefs.getString("server_addresses:" + server.storeKey, null)?.split('\n')?.forEach {
                if (it.isNotBlank()) out.add(it.trim())
            }
        }
        return out.toList()
    }

    /** A line for Settings saying where the phone's notifications come through. */
    @JvmStatic
    fun describeNotificationRoute(context: Context): String = PushRegistrar.describe(context)

    /** Brings [server]'s push in line with the route, on the thread "ll-push-endpoint". */
    @JvmStatic
    fun registerPush(context: Context, server: Server): Thread =
        thread(name = "ll-push-endpoint") { syncPushRegistration(context, server) }

    /**
     * Registers with the route's distributor when the app isn't registered there yet, else gives
     * [server] the endpoint it has. Blocks: call it on a background thread.
     */
    @JvmStatic
    fun syncPushRegistration(context: Context, server: Server) = PushRegistrar.sync(context, server)

    /** Gives [server] the app's push endpoint, once per endpoint. Blocks: BulkActionTask 0 runs it on "ll-push-endpoint". */
    @JvmStatic
    fun registerPushEndpoint(context: Context, server: Server) = PushRegistrar.giveEndpoint(context, server)

    /** Tells [server] to forget the app's endpoint; the last server also leaves the distributor. Blocks. */
    @JvmStatic
    fun unregisterPush(context: Context, server: Server) = PushRegistrar.unregister(context, server)
}

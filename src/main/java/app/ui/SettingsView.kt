/*
 * Builds the settings screen once in init and afterwards redraws only the update-status area
 * inside the first card. checkForUpdates and startDownload set state to CHECKING or DOWNLOADING,
 * redraw, and start a new thread with TaskDispatcher or DispatchTask. render reads state,
 * progress, pendingUpdate, downloadFile, downloadError and the updater's cached release, so
 * changes to those fields show only after render or refresh runs on the UI thread. The other rows
 * just send a MainScreenAction through callbacks.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import app.download.DispatchTask
import java.io.File
import java.text.DateFormat
import java.util.Date
import org.zalvotix.libremoney.MainActivity
import org.zalvotix.libremoney.R

/** Settings screen: updates, phone settings and about. */
internal class SettingsView(
    private val context: Context,
    @JvmField val updater: AppUpdater,
    @JvmField val host: ActivityRef,
    val callbacks: (MainScreenAction) -> Unit,
) {
    /**
     * The view to attach; it is assigned last in init, after the first render.
     */
    val root: GradientBackgroundView
    /**
     * The only container render clears and refills; everything else stays as init built it.
     */
    private val contentLayout: LinearLayout
    /**
     * Shows the label from updater.prefs.checkStatus(); render rewrites it on every call.
     */
    private val statusText: TextView
    @JvmField
    var state = UpdateState.IDLE
    @JvmField
    var progress = 0f
    /**
     * Has no storage of its own; it reads and writes pendingUpdate.
     */
    var availableUpdate: AvailableUpdate? get() = pendingUpdate; set(value) { pendingUpdate = value }
    @JvmField
    var downloadFile: File? = null
    @JvmField
    var downloadError: String? = null

    /** The update being downloaded, or the last one tried. */
    @JvmField
    var pendingUpdate: AvailableUpdate? = null

    /** Runs the given work on the UI thread; the download thread hands its progress through it. */
    @JvmField
    val runOnUi: (() -> Unit) -> Unit = { work -> Handler(Looper.getMainLooper()).post { work() } }

    /**
     * Order matters: contentLayout and statusText must exist before checkRow adds statusText and
     * before render fills both, and root is built last around the finished column.
     */
    init {
        contentLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        statusText = PushUi.makeTextView(context, "", 12f, -6641472, false)
        // The interval under "Look for updates" (and the row's arrow) opens the interval sheet.
        statusText.setOnClickListener(SettingsClickListener(this, 1))

        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(PushUi.dpToPx(context, 16), PushUi.dpToPx(context, 8), PushUi.dpToPx(context, 16), PushUi.dpToPx(context, 24))
        }

        val title = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // The back arrow sends OPEN_MAIN; 10 dp padding on each side of a 44 dp box leaves 24
            // dp for the icon.
            val btn = PushUi.icon(context, R.drawable.pu_back, -1643017, 24).apply {
                contentDescription = "Back"
                isClickable = true
                isFocusable = true
                setPadding(PushUi.dpToPx(context, 10), PushUi.dpToPx(context, 10),
                    PushUi.dpToPx(context, 10), PushUi.dpToPx(context, 10))
                setOnClickListener { callbacks(MainScreenAction.OPEN_MAIN) }
                layoutParams = LinearLayout.LayoutParams(PushUi.dpToPx(context, 44), PushUi.dpToPx(context, 44))
            }
            addView(btn)
            addView(PushUi.makeTextView(context, "Settings", 22f, -1643017, true), LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = PushUi.dpToPx(context, 4)
            })
        }
        column.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        column.addView(PushUi.spacer(context, 10))

        column.addView(createHeader("Updates"))
        // Version row, update status and check row in one card.
        val card = PushUi.card(context, false)
        card.addView(
            PushUi.settingRow(context, R.drawable.pu_point, "LibreMoney 0.4.6")
        )
        // The status area sits between the version row and the divider, so each redraw appears at
        // that spot in the card.
        card.addView(contentLayout)
        // Divider before check button
        val div = View(context).apply { setBackgroundColor(0x24FFFFFF) }
        card.addView(div, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1).apply {
            topMargin = PushUi.dpToPx(context, 16)
            bottomMargin = PushUi.dpToPx(context, 12)
        })
        val checkRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            isClickable = true
            isFocusable = true
            // Tapping anywhere on the row starts a check, except on the arrow set up below.
            setOnClickListener { checkForUpdates() }
            addView(PushUi.icon(context, R.drawable.pu_point, -16722689, 22))
            val checkText = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(PushUi.makeTextView(context, "Look for updates", 15f, -1643017, false))
                addView(statusText)
            }
            addView(checkText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { leftMargin = PushUi.dpToPx(context, 14) })
            addView(PushUi.icon(context, R.drawable.pu_north_east, -6641472, 18))
            // The last child is the arrow icon just added; its own listener handles taps on it and
            // opens the interval sheet in place of a check.
            getChildAt(childCount - 1).setOnClickListener(SettingsClickListener(this@SettingsView, 1))
        }
        card.addView(checkRow)
        column.addView(card)

        column.addView(PushUi.spacer(context, 14))
        column.addView(createHeader("Phone"))
        // Sends UNLOCK_PHONE.
        column.addView(createSettingRow(
            R.drawable.pu_shield, "Permissions",
            "Notifications, background, camera and fingerprint"
        ) { callbacks(MainScreenAction.UNLOCK_PHONE) })
        column.addView(PushUi.spacer(context, 10))
        // The description is computed once here, so it does not follow later changes until the
        // screen is built again.
        column.addView(createSettingRow(
            R.drawable.pu_notifications, "Phone notifications",
            PushUi.describeNotificationRoute(host.activity as MainActivity)
        ) { callbacks(MainScreenAction.PAIR_PHONE) })
        column.addView(PushUi.spacer(context, 10))
        // Sends REPAIR_PUSH.
        column.addView(createSettingRow(
            R.drawable.pu_privacy, "Privacy",
            "What this app connects to and keeps"
        ) { callbacks(MainScreenAction.REPAIR_PUSH) })

        column.addView(PushUi.spacer(context, 14))
        column.addView(createHeader("About"))
        val aboutCard = PushUi.card(context, false)
        aboutCard.addView(
            PushUi.settingRow(context, R.drawable.pu_person, "LibreMoney 0.4.6")
        )
        aboutCard.addView(PushUi.createFamilyFooter(context))
        column.addView(aboutCard)

        // Fills contentLayout and statusText before the screen is first shown.
        render()
        root = GradientBackgroundView(context).apply {
            addView(ScrollView(context).apply { addView(column) }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Kotlin's uppercase() uses the invariant locale, so "About" becomes "ABOUT" on every device.
     */
    private fun createHeader(title: String): TextView {
        return PushUi.makeTextView(context, title.uppercase(), 12f, -6641472, true).apply {
            setPadding(PushUi.dpToPx(context, 6), 0, 0, PushUi.dpToPx(context, 8))
            letterSpacing = 0.08f
        }
    }

    /**
     * Clears whatever the card already holds and puts in one row: badge, title over description,
     * and arrow. A tap anywhere on the card runs action.
     */
    private fun createSettingRow(iconRes: Int, title: String, desc: String, action: () -> Unit): LinearLayout {
        val card = PushUi.card(context, false).apply {
            isClickable = true
            isFocusable = true
            setOnClickListener { action() }
            removeAllViews()
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(PushUi.iconBadge(context, iconRes, -16722689, 36))
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(PushUi.makeTextView(context, title, 15f, -1643017, true))
                    addView(PushUi.makeTextView(context, desc, 12f, -6641472, false))
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { leftMargin = PushUi.dpToPx(context, 12) })
                addView(PushUi.icon(context, R.drawable.pu_north_east, -9733999, 18))
            })
        }
        return card
    }

    /**
     * Taps while a check or a download is running are ignored; from IDLE, CHECK_FAILED,
     * DOWNLOAD_FAILED or READY a new check starts.
     */
    fun checkForUpdates() {
        if (state == UpdateState.CHECKING || state == UpdateState.DOWNLOADING) return
        state = UpdateState.CHECKING
        // Redraws before the thread starts, so "Looking for updates…" shows at once.
        render()
        // Nothing in this class moves state out of CHECKING; the status stays there until other
        // code sets state and redraws.
        Thread(TaskDispatcher(1, this)).start()
    }

    fun startDownload(update: AvailableUpdate) {
        // Only a running download blocks this, so a download can start while a check is still
        // running.
        if (state == UpdateState.DOWNLOADING) return
        // Stored first, so render can show the version and a later retry can reuse it.
        availableUpdate = update
        // Reset so the bar does not start at the previous download's percent.
        progress = 0f
        state = UpdateState.DOWNLOADING
        render()
        Thread(DispatchTask(this, 2, update)).start()
    }

    /** Redraws the screen from its state fields. */
    fun refresh() {
        render()
    }

    fun render() {
        // Updates the interval text under "Look for updates" on every redraw, whatever the state.
        val needs = updater.prefs.checkStatus()
        statusText.text = needs.label
        // Rebuild the status area for the current state.
        contentLayout.removeAllViews()

        // May be null; IDLE then shows "up to date", and DOWNLOAD_FAILED uses it only when no
        // pendingUpdate is set.
        val update = updater.cachedLatestRelease()
        when (state) {
            UpdateState.IDLE -> {
                if (update != null) {
                    addText("Version ${update.version} is ready", -13315175, 15f)
                    val summary = update.summary
                    if (summary != null) {
                        addText(summary, -6641472, 13f, 4)
                    }
                    val ctx = host.activity as MainActivity
                    // While the app may not request package installs, the status area shows the
                    // warning and an "Allow installs" button, which sends UNPAIR_PHONE, in place
                    // of the update button.
                    if (!ctx.packageManager.canRequestPackageInstalls()) {
                        val warning = StatusRow(context)
                        warning.bindState(
                            -278748,
                            "Android needs you to allow installs from LibreMoney once. Tap Allow installs, " +
                            "switch on \"Allow from this source\", then come back.",
                            true
                        )
                        contentLayout.addView(warning)
                        addButton("Allow installs", R.drawable.pu_shield, ButtonStyle.FILLED) {
                            callbacks(MainScreenAction.UNPAIR_PHONE)
                        }
                    } else {
                        addButton("Update to ${update.version}", R.drawable.pu_download, ButtonStyle.FILLED) {
                            startDownload(update)
                        }
                    }
                    addButton("Check again", R.drawable.pu_point, ButtonStyle.OUTLINED) { checkForUpdates() }
                } else {
                    addText("You're up to date", -13315175, 15f)
                    // A stored value of 0 or less, or no value at all, gives "Not checked yet".
                    val last = (updater.prefs.sharedPreferences as SharedPreferences).getLong("last_check", 0L)
                    val ago = if (last <= 0) "Not checked yet" else {
                        // Whole minutes, rounded down: 90 minutes ago gives 90, which falls to the
                        // hours case as 90 / 60 = 1, "Checked 1 h ago"; 1440 minutes or more shows
                        // the date of the last check.
                        val mins = (System.currentTimeMillis() - last) / 60_000L
                        when {
                            mins < 1 -> "Checked just now"
                            mins < 60 -> "Checked $mins min ago"
                            mins < 24 * 60 -> "Checked ${mins / 60} h ago"
                            else -> "Checked " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(last))
                        }
                    }
                    addText(ago, -6641472, 13f, 4)
                    addButton("Check for updates", R.drawable.pu_point, ButtonStyle.TONAL) { checkForUpdates() }
                }
            }
            UpdateState.CHECKING -> {
                addText("Looking for updates…")
            }
            UpdateState.CHECK_FAILED -> {
                val failure = StatusRow(context)
                failure.bindState(-495247, "Couldn't look for updates. Check your connection and try again.", true)
                contentLayout.addView(failure)
                addButton("Try again", R.drawable.pu_point, ButtonStyle.TONAL) { checkForUpdates() }
            }
            UpdateState.DOWNLOADING -> {
                // With no pendingUpdate the version is left blank, for example "Downloading … 0%".
                addText("Downloading ${availableUpdate?.version ?: ""}… ${(progress * 100).toInt()}%", -1643017)
                val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                    max = 100
                    setProgress((this@SettingsView.progress * 100).toInt())
                    progressTintList = ColorStateList.valueOf(-16722689)
                    progressBackgroundTintList = ColorStateList.valueOf(0x22FFFFFF)
                }
                // 6 dp converted by density and truncated, so a density of 2.75 gives a 16 px bar.
                val height = (6 * context.resources.displayMetrics.density).toInt()
                contentLayout.addView(bar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height).apply {
                    topMargin = (12 * context.resources.displayMetrics.density).toInt()
                })
            }
            UpdateState.DOWNLOAD_FAILED -> {
                // Prefers the version being downloaded, then the cached release, then blank.
                addText("Version ${availableUpdate?.version ?: update?.version ?: ""} didn't finish.", -1643017)
                val errText = downloadError ?: "The update could not be downloaded. Check your connection and try again."
                val err = StatusRow(context)
                err.bindState(-495247, errText, true)
                contentLayout.addView(err)
                addButton("Try again", R.drawable.pu_download, ButtonStyle.FILLED) {
                    // Retries pendingUpdate first; if both it and the cached release are null, the
                    // tap does nothing.
                    val target = availableUpdate ?: update
                    if (target != null) startDownload(target)
                }
            }
            UpdateState.READY -> {
                addText("Version ${availableUpdate?.version ?: ""} is ready. Android asks you to confirm.", -1643017)
                addButton("Install", R.drawable.pu_install, ButtonStyle.FILLED) {
                    // Passes the downloaded file to the host; with downloadFile null nothing
                    // happens.
                    downloadFile?.let { host.installUpdate(it) }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Defaults give grey 14 sp text with a 12 dp top margin; every call adds below the views
     * already in contentLayout.
     */
    private fun addText(text: String, color: Int = -6641472, size: Float = 14f, topPadding: Int = 12) {
        val view = PushUi.makeTextView(context, text, size, color, false)
        contentLayout.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = PushUi.dpToPx(context, topPadding)
        })
    }

    /**
     * Casts the button's layoutParams to LinearLayout.LayoutParams, so createButton must have set
     * params of that type; otherwise the cast throws.
     */
    private fun addButton(text: String, icon: Int?, style: ButtonStyle, action: () -> Unit) {
        val button = PushUi.createButton(context, text, icon, style, onClick = action).apply {
            (layoutParams as LinearLayout.LayoutParams).topMargin = PushUi.dpToPx(context, 14)
        }
        contentLayout.addView(button)
    }

    companion object {
        /** Starts downloading [update] on [view]; Java callers use this form. */
        @JvmStatic
        fun startDownload(view: SettingsView, update: AvailableUpdate) {
            view.startDownload(update)
        }
    }
}

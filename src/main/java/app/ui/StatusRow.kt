/*
 * A horizontal row with an icon and a label that stays hidden (GONE) until it is first bound.
 * bindState sets the text and picks one of two looks: with visible true, a tinted icon on a
 * rounded tinted box with padding; with visible false, plain grey text with no icon, background or
 * padding. Either way the row itself becomes visible. The companion helpers all go through
 * bindState with the same error tint that tone holds.
 */
package app.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import org.zalvotix.libremoney.R

/** Icon and text row for a status message. */
internal class StatusRow(context: Context) : LinearLayout(context) {
    /**
     * Starts with the same tint as tone; bindState replaces it on each call.
     */
    private val icon = PushUi.icon(context, R.drawable.pu_error, -495247, 20)
    private val label = PushUi.makeTextView(context, "", 14f, -1643017, false)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.TOP
        addView(icon, LayoutParams(PushUi.dpToPx(context, 20), PushUi.dpToPx(context, 20)))
        addView(label, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
            leftMargin = PushUi.dpToPx(context, 10)
        })
        // Hidden until bindState runs; no method here hides the row again.
        visibility = View.GONE
        // Full width with a 12 dp top margin, for parents that use these params as they stand.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = PushUi.dpToPx(context, 12)
        }
    }

    fun bindState(tint: Int, text: String, visible: Boolean) {
        label.text = text
        // visible true gives light text; false gives the grey used for secondary text.
        label.setTextColor(if (visible) -1643017 else -6641472)
        icon.visibility = if (visible) View.VISIBLE else View.GONE
        icon.setColorFilter(tint)
        (label.layoutParams as LayoutParams).leftMargin =
            if (visible) (10 * context.resources.displayMetrics.density).toInt() else 0
        if (visible) {
            // Drops the tint's alpha byte, so 0xFF123456 gives 0x123456, which is then rebuilt
            // with alpha 0x1F and 0x73 for the two colours of the rounded box.
            val rgb = tint and 0xFFFFFF
            background = PushUi.roundedDrawable(16f, (0x1F shl 24) or rgb, (0x73 shl 24) or rgb, context)
            setPadding(PushUi.dpToPx(context, 14), PushUi.dpToPx(context, 12), PushUi.dpToPx(context, 14), PushUi.dpToPx(context, 12))
        } else {
            background = null
            setPadding(0, 0, 0, 0)
        }
        // Shows the row whatever visible is; visible changes only how it looks.
        this.visibility = View.VISIBLE
    }

    /** The same as [bindState]. */
    fun show(tint: Int, text: String, visible: Boolean) {
        bindState(tint, text, visible)
    }

    companion object {
        @JvmStatic
        fun setMessage(statusRow: StatusRow, text: String, visible: Boolean) {
            // Always uses the error tint, the same value as tone.
            statusRow.bindState(-495247, text, visible)
        }

        /** The error tint that [setMessage] uses. */
        @JvmField
        val tone = -495247

        /** The same as [setMessage]. */
        @JvmStatic
        fun showMessage(statusRow: StatusRow, text: String, visible: Boolean) {
            setMessage(statusRow, text, visible)
        }
    }
}

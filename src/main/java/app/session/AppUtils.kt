/*
 * Gathers unrelated static helpers in the companion of an abstract class. They cover channel
 * construction from capacity and overflow codes, progression and combinatorics arithmetic,
 * duration and log formatting, and URL origin normalization. Others merge coroutine contexts, read
 * web push keys from storage and the Android key store, do Bundle and manifest lookups, parse
 * media types and choose an update from a release list. Most helpers stand alone, but binomial
 * feeds countCompositions, and parseReleaseInfo uses normalizeUrl to check that download links
 * share an origin with UpdateResult.releasesUrl.
 */
package app.session

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.util.Log

import androidx.fragment.app.U_2

import app.version.VersionParser
import app.update.UpdateResult

import com.google.crypto.tink.subtle.EllipticCurves

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskRunner

import app.ui.AvailableUpdate
import app.ui.SemanticVersion

import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyStore
import java.security.interfaces.ECPublicKey
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

import org.json.JSONArray
import org.json.JSONObject

abstract class AppUtils {

    constructor(operation: U_2)

    constructor()

    open fun isSupported(): Boolean {
        throw NullPointerException()
    }

    companion object {

        /**
         * Throws IllegalStateException through check unless the calling thread's looper is the
         * main looper. A thread with no looper gets null from myLooper and fails as well.
         */
        @JvmStatic
        fun checkMainThread() {
            check(Looper.getMainLooper() == Looper.myLooper()) {
                "Must be called from the main thread."
            }
        }

        /**
         * Bit 2 of [defaults] marks [onBufferOverflow] as omitted, in which case overflow mode 1 is used.
         */
        @JvmStatic
        fun createChannel(capacity: Int, onBufferOverflow: Int, defaults: Int): t1.d {
            // Overflow code 1 is the default, and only with it does the result become a t1.d;
            // every other code yields a t1.o_2 carrying capacity and overflow. For example,
            // createChannel(0, 3, 2) has the mask set, so overflow becomes 1 and t1.d(0, null) is
            // returned.
            var overflow = onBufferOverflow
            if ((defaults and 2) != 0) {
                overflow = 1
            }
            return when (capacity) {
                -2 -> if (overflow == 1) t1.d(t1.g_2.b, null) else t1.o_2(1, overflow, null)
                -1 -> {
                    // Capacity -1 accepts only the default overflow and then always builds t1.o_2
                    // with capacity 1 and overflow code 2. Any other code makes require throw
                    // IllegalArgumentException.
                    require(overflow == 1) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                    t1.o_2(1, 2, null)
                }
                0 -> if (overflow == 1) t1.d(0, null) else t1.o_2(1, overflow, null)
                // Int.MAX_VALUE ignores the overflow code entirely.
                Int.MAX_VALUE -> t1.d(Int.MAX_VALUE, null)
                else -> if (overflow == 1) t1.d(capacity, null) else t1.o_2(capacity, overflow, null)
            }
        }

        /**
         * Returns the last element, not past to, of the progression that starts at from with the
         * given step. Remainders are normalized into 0 until |step| so negative bounds work, and
         * working on remainders avoids computing to - from, which could overflow. Example: from 0,
         * to 10, step 3 gives endMod 1, startMod 0 and diff 1, so the result is 9.
         */
        @JvmStatic
        fun alignToStep(from: Int, to: Int, step: Int): Int {
            if (step > 0) {
                if (from >= to) {
                    return to
                }
                val endRem = to % step
                val endMod = if (endRem < 0) endRem + step else endRem
                val startRem = from % step
                val startMod = if (startRem < 0) startRem + step else startRem
                val diff = (endMod - startMod) % step
                return to - (if (diff < 0) diff + step else diff)
            }
            // This is the mirror case for descending progressions. From 10 to 0 with step -3 gives
            // startMod 1, endMod 0 and diff 1, so the result is 1, matching 10, 7, 4, 1. A zero
            // step reaches the throw below.
            if (step < 0) {
                if (from <= to) {
                    return to
                }
                val absStep = -step
                val startRem = from % absStep
                val startMod = if (startRem < 0) startRem + absStep else startRem
                val endRem = to % absStep
                val endMod = if (endRem < 0) endRem + absStep else endRem
                val diff = (startMod - endMod) % absStep
                return to + (if (diff < 0) {
                    diff + absStep
                } else {
                    diff
                })
            }
            throw IllegalArgumentException("Step is zero.")
        }

        /**
         * Computes the lexicographic rank of coeffs among width sequences of the same length and
         * total. For each position before the last, it adds the completions of the remaining total
         * for every width smaller than coeffs[i], then fixes the actual width. binomial(avail - 1,
         * k) counts the splits of avail into remaining - 1 positive parts, and completions with a
         * part wider than lo are subtracted. Example: [2, 1] with lo 5 tries only width 1 at
         * position 0, where combo is binomial(1, 0) = 1, so the result is 1.
         */
        @JvmStatic
        fun countCompositions(coeffs: IntArray, lo: Int, allowInter: Boolean): Int {
            var sum = 0
            for (coeff in coeffs) {
                sum += coeff
            }

            var result = 0
            val count = coeffs.size
            var i = 0
            // flag keeps bit j set for each earlier position j whose width is 1, because that
            // position's inner loop never runs and never clears the bit. Bit i itself is set only
            // while width 1 is tried and is cleared after that pass.
            var flag = 0
            while (i < count - 1) {
                val bit = 1 shl i
                flag = bit or flag
                var width = 1
                while (width < coeffs[i]) {
                    val avail = sum - width
                    val remaining = count - i
                    val k = remaining - 2
                    var combo = binomial(avail - 1, k)
                    // With allowInter, when neither an earlier width nor the current trial width
                    // is 1, completions with no width-1 part are removed. Those exist only if
                    // avail is at least twice lastRemaining, which is what the inner test checks.
                    if (allowInter && (flag == 0)) {
                        val lastRemaining = remaining - 1
                        if (avail - lastRemaining >= lastRemaining) {
                            combo -= binomial(avail - remaining, k)
                        }
                    }
                    // With two or more positions left, less counts completions in which one part
                    // exceeds lo, taking each too-wide width from the largest possible down to lo
                    // + 1. It is multiplied by the number of positions that part could occupy.
                    // With one position left, that part equals avail and is removed when it
                    // exceeds lo.
                    if ((remaining - 1) > 1) {
                        var less = 0
                        var maxWidth = avail - k
                        while (maxWidth > lo) {
                            less += binomial(avail - maxWidth - 1, remaining - 3)
                            maxWidth -= 1
                        }
                        combo -= less * (count - 1 - i)
                    } else if (avail > lo) {
                        combo -= 1
                    }
                    result += combo
                    ++width
                    flag = flag and (bit.inv())
                }
                // For positive widths the loop leaves width equal to coeffs[i], so the remaining
                // total drops by the actual width before the next position.
                sum -= width
                ++i
            }
            return result
        }

        @JvmStatic
        fun untilRange(start: Int, endExclusive: Int): IntRange {
            if (endExclusive <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, endExclusive - 1)
        }

        @JvmStatic
        infix fun IntRange.withStep(step: Int): IntProgression {
            // Keeps the receiver's first and last and puts in the new step, negated when the
            // receiver's own step is not positive. A zero or negative argument throws.
            if (step > 0) {
                val first = this.first
                val last = this.last
                val currentStep = this.step
                return if (currentStep > 0) IntProgression.fromClosedRange(first, last, step) else IntProgression.fromClosedRange(first, last, -step)
            } else {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
        }

        @JvmStatic
        fun formatDuration(amount: Long): String {
            // Rounds half away from zero by adding half the divisor for positive input and
            // subtracting it otherwise before the truncating division. So (1_500 + 500) / 1_000 is
            // 2, -1_500 gives -2, and 0 stays 0.
            fun longDivide(toDivide: Long, Divisor: Long): Long = (toDivide + if (toDivide > 0) Divisor / 2 else -Divisor / 2) / Divisor

            var value: Long
            var unit: String

            // The unit labels treat amounts as nanoseconds. Bounds sit at 999_500 so that values
            // rounding up to 1000 of a unit move to the next unit: 999_499 prints 999 µs and
            // 999_500 prints 1 ms. Negative amounts use the same bounds mirrored.
            if (amount <= -999_500_000) {
                value = longDivide(amount, 1_000_000_000)
                unit = "s "
            } else if (amount <= -999_500) {
                value = longDivide(amount, 1_000_000)
                unit = "ms"
            } else if (amount <= 0) {
                value = longDivide(amount, 1_000)
                unit = "µs"
            } else if (amount < 999_500) {
                value = longDivide(amount, 1_000)
                unit = "µs"
            } else if (amount < 999_500_000) {
                value = longDivide(amount, 1_000_000)
                unit = "ms"
            } else {
                value = longDivide(amount, 1_000_000_000)
                unit = "s "
            }

            // %6s right-aligns to at least six characters, so "1 ms" becomes "  1 ms". The seconds
            // label carries a trailing space to keep the two-character unit width.
            return String.format("%6s", "$value $unit")
        }

        @JvmStatic
        fun logMessage(header: Task, message: C1.c_2, category: String) {
            // Writes one fine-level line to TaskRunner.logger, made of message.b, then category
            // left-aligned and padded to 22 characters, then a colon and header.name.
            val timeString: String = message.b
            val levelString: String = header.name

            val logger = TaskRunner.logger

            logger.fine(
                "$timeString ${
                    String.format("%-22s", *arrayOf(category).copyOf(1))
                }: $levelString"
            )
        }

        @JvmStatic
        fun binomial(total: Int, n: Int): Int {
            var remaining = total
            var minDenom = total - n
            var maxDenom = n
            if (minDenom > n) {
                minDenom = n
                maxDenom = total - n
            }
            var result = 1
            var j = 1
            while (remaining > maxDenom) {
                result *= remaining
                if (j <= minDenom) {
                    result /= j
                    j++
                }
                remaining--
            }
            while (j <= minDenom) {
                result /= j
                j++
            }
            return result
        }

        @JvmStatic
        fun singletonSet(element: Any?): Set<Any?> {
            return Collections.singleton(element) as Set<Any?>
        }

        @JvmStatic
        fun triggerName(tableName: String, triggerType: String): String {
            // Example: ("note", "INSERT") gives room_table_modification_trigger_note_INSERT
            // wrapped in backticks, the SQLite quoting for an identifier.
            return "`room_table_modification_trigger_${tableName}_${triggerType}`"
        }

        @JvmStatic
        fun normalizeUrl(urlString: String): String? {
            val matcher = Pattern.compile("^(https?)://([^/?#]+)", 66).matcher(urlString)
            val match: MatchResult? = if (!matcher.find(0)) null else matcher.pattern().toRegex().find(urlString)
            if (match == null) {
                return null
            }

            val scheme = ((match.groupValues as List<String>)[1] as String).lowercase(Locale.ROOT)
            val host = ((match.groupValues as List<String>)[2] as String).lowercase(Locale.ROOT)

            val hostWithoutUserInfo = host.substringAfterLast('@')

            val portRemoved = when {
                scheme == "https" && hostWithoutUserInfo.endsWith(":443") ->
                    hostWithoutUserInfo.removeSuffix(":443")

                scheme == "http" && hostWithoutUserInfo.endsWith(":80") ->
                    hostWithoutUserInfo.removeSuffix(":80")

                else -> hostWithoutUserInfo
            }

            return "$scheme://$portRemoved"
        }

        @JvmStatic
        fun foldContext(context1: CoroutineContext, context: CoroutineContext): CoroutineContext {
            // An empty added context returns context1 as is. Otherwise each element of context is
            // added onto context1 with plus, so it replaces any element with the same key in
            // context1.
            return if (context === EmptyCoroutineContext) context1 else context.fold(context1) { acc, element -> acc + element }
        }

        @JvmStatic
        fun checkEmpty(scope: X0.i_2): X0.i_2 {
            // Calls holder.b() before reading holder.j, then returns the shared X0.i_2.c instead
            // of scope when j is zero or negative.
            val holder = scope.b
            holder.b()
            return if (holder.j <= 0) X0.i_2.c else scope
        }

        @JvmStatic
        fun getWebPushKeys(sessionStore: PushKeyStore): WebPushKeys? {
            // Keys are read only when storage holds all four entries named with the instance
            // prefix, such as "<instance>/symevik.webpush.iv", and the key store holds a secret
            // key entry under the alias. Otherwise a debug line is logged and null is returned.
            val keyStore =
                KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            val instance: String = sessionStore.instance
            val storage = sessionStore.storage
            var storageResult: WebPushKeys? = null
            if (storage.contains("${String.format("%s/symevik.webpush.iv", *arrayOf(instance).copyOf(1))}") &&
                storage.contains("${String.format("%s/symevik.webpush.auth", *arrayOf(instance).copyOf(1))}") &&
                storage.contains("${String.format("%s/symevik.webpush.pubkey", *arrayOf(instance).copyOf(1))}") &&
                storage.contains("${String.format("%s/symevik.webpush.privkey", *arrayOf(instance).copyOf(1))}") &&
                keyStore.containsAlias("SymeVik") &&
                keyStore.getEntry(
                    "SymeVik",
                    null
                ) as KeyStore.SecretKeyEntry? != null
            ) {
                Log.d("SymeVik", "getOrNullWebPushKeys: WebPushKeys found")
                // If any stored string is missing, null is returned at once; present values are
                // decoded with b0.y_2.d.
                val authBytes = storage
                    .getString("${String.format("%s/symevik.webpush.auth", *arrayOf(instance).copyOf(1))}", null)
                    ?.let { b0.y_2.d(it) } ?: return null
                val ivBytes = storage
                    .getString(
                        "${
                            String.format(
                                "%s/symevik.webpush.iv",
                                *arrayOf(instance).copyOf(1)
                            )
                        }", null
                    )?.let { b0.y_2.d(it) } ?: return null
                val privBytes = storage
                    .getString(
                        "${
                            String.format(
                                "%s/symevik.webpush.privkey",
                                *arrayOf(instance).copyOf(1)
                            )
                        }", null
                    )?.let { b0.y_2.d(it) } ?: return null
                // Decode public key
                val pubPoint: ECPoint = storage
                    .getString(
                        "${
                            String.format(
                                "%s/symevik.webpush.pubkey",
                                *arrayOf(instance).copyOf(1)
                            )
                        }", null
                    )?.let { EllipticCurves.pointDecode(EllipticCurves.CurveType.NIST_P256, EllipticCurves.PointFormatType.UNCOMPRESSED, b0.y_2.d(it)) } ?: return null
                // The public key is rebuilt from an uncompressed NIST P-256 point plus that
                // curve's parameters through the EC KeyFactory.
                val parameters =
                    EllipticCurves.getCurveSpec(EllipticCurves.CurveType.NIST_P256)

                val publicKey = KeyFactory.getInstance("EC").generatePublic(
                    ECPublicKeySpec(pubPoint, parameters)
                ) as ECPublicKey

                // Decrypt private key
                val keyStore2 = KeyStore.getInstance("AndroidKeyStore")
                keyStore2.load(null)
                val unifiedKeyEntry = keyStore2.containsAlias("SymeVik")
                val entry = PushKeyStore.key()
                // Decryption uses AES-GCM with the stored IV, a 128-bit tag and the key from
                // PushKeyStore.key(). A failed tag check is logged and turns into null, while
                // other cipher exceptions are not caught.
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val spec = GCMParameterSpec(128, ivBytes)
                cipher.init(2, entry, spec)
                val decryptedKeyBytes = try {
                    cipher.doFinal(privBytes)
                } catch (e: AEADBadTagException) {
                    Log.e(
                        "SymeVik",
                        "AEADBadTagException caught for $instance, a new keypair must be generated.",
                        e
                    )
                    return null
                }
                // The decrypted bytes are read as a PKCS#8 EC private key and paired with the
                // rebuilt public key. The auth bytes and the value 4 are passed to WebPushKeys.
                val privateKey = KeyFactory.getInstance("EC")
                    .generatePrivate(PKCS8EncodedKeySpec(decryptedKeyBytes))
                storageResult = WebPushKeys(authBytes, 4, KeyPair(publicKey, privateKey))
            } else {
                Log.d("SymeVik", "getOrNullWebPushKeys: No webPushKeys found")
            }
            return storageResult
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun Bundle.getParcelableCompat(key: String): Any? =
            if (Build.VERSION.SDK_INT >= 34) y.b_2.a(this, key, c.a_2::class.java)
            else {
                val parcelable: Parcelable? = getParcelable(key)
                if (c.a_2::class.java.isInstance(parcelable)) parcelable else null
            }

        /**
         * Resolves the parent activity name declared in the manifest for this activity.
         */
        @JvmStatic
        fun Activity.getParentActivityName(): String? {

            // parentActivityName from the manifest takes priority; otherwise the PARENT_ACTIVITY
            // meta-data value is used. A value starting with '.' is prefixed with the package
            // name, so ".Main" in package org.sample becomes org.sample.Main. A missing activity
            // surfaces as an IllegalArgumentException wrapping NameNotFoundException.
            return try {
                val activity = componentName

                val packageManager = packageManager
                val metaData = packageManager
                    .getActivityInfo(
                        activity,
                        if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072
                    )
                    .let { info ->
                        info.parentActivityName
                            ?: info.metaData
                                ?.getString("android.support.PARENT_ACTIVITY")
                                ?.let {
                                    if (it[0] == '.') {
                                        packageName + it
                                    } else it
                                }
                    }
                metaData
            } catch (n: PackageManager.NameNotFoundException) {
                throw IllegalArgumentException(n)
            }
        }

        @JvmStatic
        fun o_2.toDescriptor(): j_2 = j_2(a, t)

        /**
         * Parses a media type string into a [z1.m_2].
         *
         * @throws IllegalArgumentException if the type, subtype or a parameter is malformed.
         */
        @JvmStatic
        fun parseMediaType(contentType: String): z1.m_2 {
            // Parse the type and subtype
            val typeSubtypeMatch = z1.m_2.c.matcher(contentType)
            // lookingAt needs the type/subtype pattern only at the start of the string; the
            // parameter loop takes the rest from end().
            if (!typeSubtypeMatch.lookingAt()) {
                throw IllegalArgumentException("No subtype found for: \"$contentType\"")
            }
            val type = typeSubtypeMatch.group(1).lowercase(Locale.US)
            val subtype = typeSubtypeMatch.group(2).lowercase(Locale.US)

            // Parse the parameters
            val parameters = ArrayList<String>()
            val parameterMatch = z1.m_2.d.matcher(contentType)
            var s = typeSubtypeMatch.end()
            while (s < contentType.length) {
                // Each pass limits the parameter matcher to the unparsed tail and requires a match
                // at its start, so stray text throws. A match without a name group just advances,
                // and the value comes from group 2, else group 3.
                parameterMatch.region(s, contentType.length)
                if (!parameterMatch.lookingAt()) {
                    throw IllegalArgumentException("Parameter is not formatted correctly: \"${contentType.substring(s)}\" for: \"$contentType\"")
                }

                val name = parameterMatch.group(1)
                if (name == null) {
                    s = parameterMatch.end()
                    continue
                }

                var token = parameterMatch.group(2)
                if (token == null) {
                    token = parameterMatch.group(3)
                } else if (token.startsWith("'") && token.endsWith("'") && token.length > 2) {
                    token = token.substring(1, token.length - 1)
                }
                // Names and values go into one flat array, alternating and in order of appearance;
                // duplicate names are all kept.
                parameters.add(name)
                parameters.add(token)
                s = parameterMatch.end()
            }
            return z1.m_2(contentType, type, subtype, parameters.toTypedArray())
        }

        /**
         * Picks, from a release-list JSON array, the newest non-draft `android-v` release newer than
         * 0.4.6 whose APK and `.sha256` assets are served from the release host, or `null` when there
         * is none or the JSON cannot be parsed.
         */
        @JvmStatic
        fun parseReleaseInfo(json: String): AvailableUpdate? {
            val current = VersionParser.parse("0.4.6") ?: return null
            // A baseline or JSON parse failure yields null rather than an exception.
            val releases = try {
                JSONArray(json)
            } catch (_: Exception) {
                return null
            }

            var best: Pair<SemanticVersion, AvailableUpdate>? = null
            for (index in 0 until releases.length()) {
                // Non-object entries, drafts, tags without the prefix and unparsable versions are
                // skipped.
                val release = releases.optJSONObject(index) ?: continue
                if (release.optBoolean("draft")) continue

                val tag = release.optString("tag_name")
                    ?.takeIf { it.startsWith("android-v") }
                    ?.removePrefix("android-v") ?: continue
                val candidate =
                    VersionParser.parse(tag)
                        ?: continue

                // A candidate must be strictly newer than 0.4.6 and than the best so far, so among
                // equal versions the first in array order wins.
                if (candidate.compareTo(current) <= 0) continue
                if (best != null && candidate.compareTo(best.first as SemanticVersion) <= 0) continue

                // Asset names are matched against the parsed version's string form, not the raw
                // tag, and for duplicate names the last asset wins.
                val version = candidate.toString()
                val assets = release.optJSONArray("assets") ?: continue
                var apkAsset: JSONObject? = null
                var shaAsset: JSONObject? = null
                for (a in 0 until assets.length()) {
                    val asset = assets.optJSONObject(a) ?: continue
                    when (asset.optString("name")) {
                        "libremoney-$version.apk" -> apkAsset = asset
                        "libremoney-$version.apk.sha256" -> shaAsset = asset
                    }
                }

                val apkNonEmpty = apkAsset?.optString("browser_download_url")?.takeIf { it.isNotEmpty() }
                val shaNonEmpty = shaAsset?.optString("browser_download_url")?.takeIf { it.isNotEmpty() }
                if (apkNonEmpty == null || shaNonEmpty == null) continue
                // Both download links must share the scheme and host of UpdateResult.releasesUrl
                // after normalizeUrl.
                if (normalizeUrl(apkNonEmpty) != normalizeUrl(UpdateResult.releasesUrl)) continue
                if (normalizeUrl(shaNonEmpty) != normalizeUrl(UpdateResult.releasesUrl)) continue

                // The release page falls back to the APK link when html_url is empty.
                val htmlUrl = release.optString("html_url").takeUnless { it.isEmpty() } ?: apkNonEmpty
                // The summary comes from the first non-blank trimmed line of body. Example: "##
                // Fixes **sync** in [app](u)" loses the heading marker, the link target and the
                // emphasis, giving "Fixes sync in app". A line that ends up empty yields null
                // rather than trying the next line.
                val summary = release.optString("body")?.let { body ->
                    body.lineSequence()
                        .map { it.trim() }
                        .firstOrNull { it.isNotEmpty() }
                        ?.let { line ->
                            // Strip list/heading markers, keep link texts and drop emphasis marks
                            val withoutMarker = Pattern.compile("^(#+|[-*+]|\\d+\\.)\\s+").matcher(line).replaceAll("")
                            val withoutLinks = Pattern.compile("\\[([^\\]]*)]\\([^)]*\\)").matcher(withoutMarker).replaceAll("$1")
                            Pattern.compile("[*_`]+").matcher(withoutLinks).replaceAll("")
                        }
                        ?.trim()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { text ->
                            if (text.length > 140) {
                                // Text over 140 characters is cut to 139, its trailing whitespace
                                // is dropped and an ellipsis is appended, so the result stays
                                // within 140.
                                val truncated = text.take(139)
                                val length = truncated.length
                                var end = length
                                while (end > 0 && truncated[end - 1].isWhitespace()) {
                                    end--
                                }
                                truncated.subSequence(0, end).toString() + "…"
                            } else {
                                text
                            }
                        }
                }

                // apkAsset cannot be null here because apkNonEmpty came from it, and optLong gives
                // 0 when size is missing.
                best = Pair(
                    candidate,
                    AvailableUpdate(
                        version,
                        summary,
                        htmlUrl,
                        apkNonEmpty,
                        shaNonEmpty,
                        apkAsset!!.optLong("size")
                    )
                )
            }
            return best?.second as AvailableUpdate?
        }
    }
}

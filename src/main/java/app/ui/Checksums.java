/*
 * Checks files against SHA-256 hex digests: verifySha256 hashes a file and compares the result
 * with an expected digest, and pickAddress takes the expected digest for a file name out of a
 * checksum list. Both accept a digest only when it is exactly 64 hex characters, per HASH_PATTERN.
 */
package app.ui;

import app.jobs.JobScheduler;
import kotlin.ranges.IntRange;
import kotlin.io.CloseableKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Checksums {
    public static final Regex HASH_PATTERN = new Regex("^[0-9a-fA-F]{64}$");

    /** Streams the file through SHA-256 and compares it, ignoring case, to the expected hex. */
    public static boolean verifySha256(File file, String expected) throws IOException, NoSuchAlgorithmException {
        boolean matches = false;
        // A malformed expected value returns false without opening the file.
        if (HASH_PATTERN.matches(expected)) {
            InputStream fileInputStream = new FileInputStream(file);
            String actual = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // Reads in 64 KiB blocks, so a large file is never held in memory at once.
                byte[] buffer = new byte[65536];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read < 0)
                        break;
                    digest.update(buffer, 0, read);
                }
                // Joins the digest bytes with no separator, prefix or suffix, mapping each byte
                // through ViewAction.HEX_SECOND.
                actual = ArraysKt.joinToString(digest.digest(), "", "", "", -1, "...", ViewAction.HEX_SECOND);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    // closeFinally closes the stream and adds any failure while closing to e as
                    // suppressed, so the original error still propagates.
                    CloseableKt.closeFinally(fileInputStream, e);
                }
            }
            CloseableKt.closeFinally(fileInputStream, null);
            // The comparison ignores case, so an uppercase expected digest matches too.
            if (actual.equalsIgnoreCase(expected)) {
                matches = true;
            }
        }
        return matches;
    }

    /**
     * Reads a checksum list with one "hash [name]" entry per line and returns the
     * lowercase hash of the first entry whose name matches, or which has no name.
     * Returns null when a non-empty line does not start with a valid hash.
     */
    public static String pickAddress(String manifest, String fileName) {
        List parsed = StringsKt.lines(manifest);
        IntRange keys = CollectionsKt.getIndices(parsed);
        Iterator it = keys.iterator();
        while (true) {
            String name = null;
            if (!it.hasNext()) {
                return null;
            }
            Object next = it.next();
            // Lines are trimmed first; blank lines are skipped and do not end the search.
            String line = StringsKt.trim((String) parsed.get((Integer) next)).toString();
            if (line.length() != 0) {
                // Splits at the first whitespace run only, a limit of 2, so a name containing
                // spaces stays whole in the second part.
                Pattern whitespace = Pattern.compile("\\s+");
                Intrinsics.checkNotNullExpressionValue(whitespace, "compile(...)");
                StringsKt.requireNonNegativeLimit(2);
                Matcher matcher = whitespace.matcher(line);
                List parts;
                if (matcher.find()) {
                    ArrayList split = new ArrayList(2);
                    int start = 0;
                    do {
                        split.add(line.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                        // Breaking after the first piece makes everything after the first
                        // whitespace run the second part.
                        if (split.size() == 1) {
                            break;
                        }
                    } while (matcher.find());
                    split.add(line.subSequence(start, line.length()).toString());
                    parts = split;
                } else {
                    // A line without whitespace is a bare hash with no name.
                    parts = JobScheduler.single(line.toString());
                }
                String hash = (String) parts.get(0);
                if (HASH_PATTERN.matches(hash)) {
                    String second = (String) CollectionsKt.getOrNull(parts, 1);
                    if (second != null) {
                        // A leading '*' is dropped from the name, so "<hash> *app.apk" names
                        // app.apk.
                        name = StringsKt.trim(StringsKt.removePrefix(second, "*")).toString();
                    }
                    // A null fileName or a nameless entry matches anything; an entry named for
                    // another file is skipped and the search goes on.
                    if (fileName == null || name == null || name.length() <= 0 || name.equals(fileName)) {
                        String lowerCase = hash.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                        return lowerCase;
                    }
                } else {
                    return null;
                }
            }
        }
    }
}

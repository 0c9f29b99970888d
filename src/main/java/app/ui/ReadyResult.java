/*
 * Wraps a produced File as an AppUtils result. Equality and hash follow the file alone, so two
 * results for equal File paths are equal. toString gives Ready(file=<path>).
 */
package app.ui;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import app.session.AppUtils;

public final class ReadyResult extends AppUtils {
    public final File file;

    public ReadyResult(File file) {
        this.file = file;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReadyResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.file, ((ReadyResult)other).file)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.file.hashCode();
    }

    public final String toString() {
        return "Ready(file=" + this.file + ")";
    }
}

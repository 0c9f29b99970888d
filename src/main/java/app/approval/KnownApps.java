/*
 * Holds the process-wide table of known apps, built once in the static initializer.
 */
package app.approval;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;

public abstract class KnownApps {
    // Holds the list of known apps, each with its expected signing certificate digest.
    public static volatile ConstraintChecker knownApps;

    static {
        // Three entries wrapped in a ConstraintChecker, whose constraints field holds them; only
        // the first has asks false. The field is volatile, so a replacement assigned on one thread
        // is seen by others.
        knownApps = new ConstraintChecker(CollectionsKt.listOf(new KnownApp[]{new KnownApp("manager", "org.zalvotix.app", "ZalvoTix", SetsKt.setOf("d80274569ccca8b598d58c3df56f278f12fef9e85da0f49fa4238130554ac1df"), false), new KnownApp("libresync", "org.zalvotix.libresync", "LibreSync", SetsKt.setOf("13430f815529402d629ea7a36fc22310bf041ddb417d481271e7dff68419e0d6"), true), new KnownApp("libremoney", "org.zalvotix.libremoney", "LibreMoney", SetsKt.setOf("c37b02c4b53069297a943b41d736023362516d35ebc38d3122369bea88118d07"), true)}));
    }
}

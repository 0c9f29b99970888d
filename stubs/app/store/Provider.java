// Stand-in for AndroidX WorkManager's WorkLauncher: stopWork(token, reason).
package app.store;

import app.work.Token;

public interface Provider {
    /** stopWorkWithReason; 3 is STOP_REASON_TIMEOUT. */
    void stopWork(Token token, int reason);
}

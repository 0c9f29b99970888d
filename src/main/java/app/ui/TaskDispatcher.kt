/*
 * Packs many unrelated deferred actions into one Runnable: the integer kind picks a branch in
 * run(), and that branch casts target to the type it needs, so a kind paired with the wrong target
 * fails with a ClassCastException when run. The branches share no state with one another and act
 * only through their target. Kind 10 builds a kind 11 instance that cancels its tracking job once
 * the worker's result resolves, and the secondary constructor always yields kind 7. Kind 2 blocks
 * its thread in a reconnect loop until the connection is stopped, while kind 1 hands its result to
 * the UI thread.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.approval.ConstraintChecker
import app.download.DispatchTask as ResultForwarder
import app.compat.RecreateWatcher
import app.compat.Recreator
import app.constraints.ConstraintWorkerTag
import kotlinx.coroutines.Job as CancellableTask
import app.drain.DrainRequest
import app.execution.ImmediateExecutor
import app.future.CancelledState
import app.handles.WorkHandle
import app.idle.IdleTarget
import app.ntfy.EventType
import app.ntfy.NtfyProtocol
import app.ntfy.SubscriptionConnection
import app.runtime.WorkRuntime
import app.scheduling.PendingWork
import app.tracking.ConstraintTracking
import app.util.Checks
import app.work.DelegateFactory
import app.work.FailureResult
import app.work.RetryResult
import app.work.WorkLog
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Runnable that performs one of several deferred actions, selected by [kind], on [target].
 */
class TaskDispatcher(val kind: Int, val target: Any?) : Runnable {
    /**
     * Yields a kind 7 dispatcher whose target is owner, so run() works only on owner.
     */
    constructor(owner: androidx.fragment.app.l_2, operation: androidx.fragment.app.U_2) : this(7, owner)

    /**
     * Kinds 0 to 12 each have a branch; any other value reaches the else branch at the end.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // The page is printed through the system print service only when the activity has
                // a web view; with a null view nothing happens.
                val bridge = target as JsBridge; val activity = bridge.activity

                (activity.webView)?.let { webView ->
                    val pm = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    pm.print("LibreMoney", webView.createPrintDocumentAdapter("LibreMoney"), PrintAttributes.Builder().build())
                }
            }

            1 -> {
                val view = target as SettingsView; val updater = view.updater

                (updater.prefs.preferences as SharedPreferences).edit().putString("dismissed", null).apply()
                val release = updater.cachedLatestRelease()
                // The check runs here on the worker thread; the settings view redraws from the cache it fills.
                val checked = updater.checkForUpdate()

                // The view is updated from the check result through runOnUi rather than from this
                // thread.
                view.runOnUi { SetUpdateStateTask(view, checked).invoke() }
            }

            2 -> {
                // failureCount drives the reconnect backoff and is local to this run, so it starts
                // at zero each time the runnable runs.
                val connection = target as SubscriptionConnection; var failureCount = 0

                while (!connection.stopped) {
                    // With no addresses, the loop waits up to a minute for a wakeup permit and
                    // asks again, without counting a failure.
                    val addresses = (connection.fallbackAddresses.invoke() as Collection<*>).toSet(); if (addresses.isEmpty()) {
                        connection.wakeups.tryAcquire(1, TimeUnit.MINUTES); continue
                    }

                    try {
                        // The finally block below clears activeStream and reports the connection
                        // as down on every way out of this try, including the early return and
                        // continue.
                        val stream = connection.connect(addresses); connection.activeStream = stream

                        // A stop requested during the connect closes the new stream at once.
                        if (connection.stopped) {
                            stream.close(); return
                        }

                        // A wakeup that arrived during the connect discards this stream: pending
                        // permits are drained into one and the loop fetches the addresses again.
                        if (connection.wakeups.availablePermits() > 0) {
                            connection.wakeups.drainPermits(); stream.close(); continue
                        }

                        stream.use {
                            var connected = false
                            while (!connection.stopped) {
                                // A null line means the stream ended and leaves the read loop;
                                // lines that do not parse are skipped.
                                val line = stream.reader.readLine() ?: break
                                val event = NtfyProtocol.parse(line) ?: continue

                                // the first parsed event marks the connection as up and resets the backoff
                                if (!connected) {
                                    failureCount = 0
                                    connection.setStatus(true); connected = true
                                }

                                if (event.type != EventType.MESSAGE) continue
                                val topic = event.topic ?: continue
                                val payload = event.payload ?: continue
                                val id = event.messageId

                                // skip messages that were already delivered
                                if (id != null) {
                                    // put returns the earlier value for an id already in the map,
                                    // so a non-null result marks a duplicate; messages without an
                                    // id are never checked.
                                    val seen = synchronized(connection.seenIds) {
                                        connection.seenIds.put(id, true) != null
                                    }
                                    if (seen) continue
                                }

                                try {
                                    // Exceptions from the handler are swallowed so one failing
                                    // message does not end the connection.
                                    connection.messageHandler.invoke(topic, id, event.time, payload)
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    } catch (ignored: IOException) {
                    } catch (ignored: RuntimeException) {
                    } finally {
                        connection.activeStream = null; connection.setStatus(false)
                    }

                    if (connection.stopped) return

                    // A pending wakeup skips the backoff and reconnects at once; draining
                    // collapses several wakeups into one reconnect.
                    if (connection.wakeups.tryAcquire()) {
                        connection.wakeups.drainPermits(); continue
                    }

                    // Otherwise the loop waits the backoff delay, cut short by any wakeup; the
                    // index is capped at the last entry, so with three delays and failureCount 5
                    // it waits delays[2]. failureCount grows after each wait and is reset only
                    // when an event parses.
                    connection.wakeups.tryAcquire(connection.delays[minOf(failureCount, connection.delays.size - 1)] as Long, TimeUnit.MILLISECONDS)
                    connection.wakeups.drainPermits(); failureCount++
                }
            }

            3 -> {
                PendingWork.runAll((target as WorkHandle).work as PendingWork)
            }

            4 -> {
                val down = (target as DrainRequest).drainer
                with(down) {
                    ended = false
                    drain()
                }
            }

            5 -> {
                // The stored value is run and then cleared, so running this dispatcher again does
                // nothing more.
                val owner = target as androidx.activity.k_2
                owner.c?.run()
                owner.c = null
            }

            6 -> {
                androidx.activity.o_2.a(target as androidx.activity.o_2)
            }

            7 -> {
                (target as androidx.fragment.app.l_2).a(null)
            }

            8 -> {
                val iterator = (target as androidx.fragment.app.J_2).m.iterator()
                if (iterator.hasNext()) {
                    Checks.checkItem(iterator.next())
                    throw NullPointerException()
                }
            }

            9 -> {
                val worker = target as CoroutineWorker

                // Only a CancelledState leads to the cancel call; any other state leaves the
                // worker untouched.
                if (worker.i.state is CancelledState) worker.h.cancel(null)
            }

            10 -> {
                val worker = target as ConstraintTrackingWorker

                // A cancelled state stops the run before any delegate is looked up.
                if (worker.k.state is CancelledState) return
                val s = "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"
                // The delegate class name comes from the input data under this key; a missing,
                // non-string or empty value ends the work as a failure.
                val raw = worker.e.b.a[s]; val className = (raw as? String)
                val log = WorkLog.get()

                if (className.isNullOrEmpty()) {
                    log.error(ConstraintWorkerTag.TAG, "No worker to delegate to.")
                    worker.k.resolve(FailureResult())
                    return
                }

                val delegate = DelegateFactory.create(worker.d_2, className, worker.h)
                // The delegate is stored on the worker even when null, and the later startWork
                // call reads it back from there.
                worker.l = delegate

                if (delegate == null) {
                    log.debug(ConstraintWorkerTag.TAG, "No worker to delegate to."); worker.k.resolve(FailureResult()); return
                }

                val repository = WorkRuntime.of(worker.d_2)
                // The spec row is found by the worker's id as a string; a missing row also
                // resolves as a failure.
                val model = repository.database.specDao().findById(worker.e.a.toString())

                if (model == null) {
                    worker.k.resolve(FailureResult()); return
                }

                var checker = ConstraintChecker(repository.trackers)
                val tracker = ConstraintTracking.listen(checker, model, repository.taskExecutor.dispatcher, worker)

                // The kind 11 dispatcher is registered before the constraint check, so the
                // tracking job is cancelled however worker.k is resolved below.
                worker.k.whenDone(TaskDispatcher(11, tracker), ImmediateExecutor())
                // Constraints are checked once here; when unmet, the result is a retry rather than
                // a failure.
                if (checker.isMet(model)) {
                    log.debug(ConstraintWorkerTag.TAG, "Constraints met for delegate $className")

                    try {
                        val task = worker.l!!.startWork()
                        // The delegate's result is forwarded to the worker by a kind 9
                        // ResultForwarder run on worker.e.c.
                        task.whenDone(ResultForwarder(worker, 9, task), worker.e.c)
                    } catch (error: Throwable) {
                        val tag = ConstraintWorkerTag.TAG
                        val message = "Delegated worker $className threw exception in startWork."
                        if (log.level <= 3) {
                            Log.d(tag, message, error)
                        }

                        // If startWork throws, the outcome is chosen under the lock on worker.i:
                        // when worker.j is set the work is retried, otherwise it fails.
                        synchronized(worker.i) {
                            if (worker.j) log.debug(tag, "Constraints were unmet, Retrying.")
                                .also { worker.k.resolve(RetryResult()) }
                            else worker.k.resolve(FailureResult())
                        }
                    }
                } else {
                    log.debug(ConstraintWorkerTag.TAG, "Constraints not met for delegate $className. Requesting retry.")
                    worker.k.resolve(RetryResult())
                }
            }

            11 -> {
                (target as CancellableTask).cancel(null)
            }

            12 -> {
                val activity = target as Activity
                // A finishing activity is left as it is.
                if (activity.isFinishing) return

                // From API 28 the plain recreate() is used directly.
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate(); return
                }

                val needsWorkaround = Build.VERSION.SDK_INT.let { it == 26 || it == 27 }
                val relaunchMethod = Recreator.relaunchMethod
                val canUseField = relaunchMethod != null
                val canUseAssistContent = Recreator.stopMethodFallback != null || Recreator.stopMethod != null

                // && binds tighter than ||, so this falls back when API 26 or 27 lacks
                // relaunchMethod, or at any level when neither stop method was found.
                if (needsWorkaround && !canUseField || !canUseAssistContent) {
                    activity.recreate(); return
                }

                // any failure below falls back to a plain recreate()
                try {
                    // Both reflected values must be non-null; otherwise control falls through to
                    // the plain recreate() at the end.
                    val threadToken = Recreator.tokenField.get(activity)
                    val appInfo = threadToken?.let { Recreator.mainThreadField.get(activity) }

                    if (threadToken != null && appInfo != null) {
                        val application = activity.application
                        // The watcher is registered before the relaunch, and the post in finally
                        // is queued even when the relaunch or recreate() throws.
                        val helper = RecreateWatcher(activity).also {
                            application.registerActivityLifecycleCallbacks(it)
                        }
                        val mainThreadHandler = Recreator.mainHandler
                        mainThreadHandler.post(androidx.biometric.i_2(helper, threadToken, 8, false))

                        try {
                            if (needsWorkaround) {
                                // On API 26 and 27 the activity is relaunched through the
                                // reflected method with the thread token; other levels below 28
                                // call recreate() inside the same setup.
                                relaunchMethod!!.invoke(appInfo, threadToken, null, null, 0, false, null, null,
                                    false, false)
                            } else {
                                activity.recreate()
                            }
                        } finally {
                            mainThreadHandler.post(androidx.biometric.i_2(application, helper, 9, false))
                        }
                        // Returning here skips the final recreate(), so the activity is recreated
                        // once.
                        return
                    }
                } catch (ignored: Throwable) {
                }

                // Reached when a reflected value is missing or any step above threw, including a
                // failed relaunch.
                activity.recreate()
            }

            else -> {
                // Any other kind only casts target to IdleTarget and does nothing else.
                target as IdleTarget
            }
        }
    }
}

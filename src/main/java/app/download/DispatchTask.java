/*
 * Runs one of eleven unrelated actions chosen by mode, on a target and a value whose required
 * types differ per mode. Each branch casts without checks, so a caller that pairs a mode with the
 * wrong types gets a ClassCastException. Mode 0 schedules delayed work on the main looper, and
 * mode 1 runs a callback only while an activity is still usable. Mode 2 downloads an update,
 * checks it, and posts the outcome to the UI. Mode 3 packs a barcode scan into a result intent.
 * The rest forward values between objects, cancel or complete futures, or pass a Typeface on.
 */
package app.download;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import N.h_2;
import N.k_2;

import okhttp3.Request;

import app.ui.Checksums;
import app.ui.FailedResult;
import app.ui.ReadyResult;
import app.ui.AppUpdater;
import app.ui.WebTask;
import app.ui.SetProgressTask;
import app.ui.SettingsView;
import app.ui.AvailableUpdate;
import app.update.UpdateResult;
import app.session.AppUtils;
import app.ntfy.PushEvent;
import app.store.Provider;
import app.work.Token;
import app.constraints.ConstraintWorkerTag;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

import T0.x_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.y_2;
import androidx.fragment.app.w_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import c0.t_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import k.N_2;
import okhttp3.Response;

import org.zalvotix.libremoney.MainActivity;

import okhttp3.ResponseBody;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run: 0 to 9 each have their own case, and any other value takes the
     * default branch.
     */
    public final int mode;
    /**
     * Receiver of the action. Its required type depends on mode, e.g. MainActivity for mode 1 and
     * SettingsView for mode 2.
     */
    public final Object target;
    /**
     * Argument of the action, e.g. a Context in mode 0 or an AvailableUpdate in mode 2.
     */
    public final Object value;

    /**
     * Only stores the three values; all work happens in run, so building a task has no side
     * effects.
     */
    public DispatchTask(Object target, int mode, Object value) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Assigned only in mode 3, to the saved frame's path or to null.
        String imagePath;
        switch (this.mode) {
            case 0:
                // Post the delayed work on the main looper, with up to a second of random jitter
                Handler handler = Build.VERSION.SDK_INT >= 28 ? k_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so the jitter is 0 to 999 ms and the total delay is
                // 5000 to 5999 ms; e.g. a draw of 420 posts after 5420 ms.
                int jitter = new Random().nextInt(Math.max(1000, 1));
                Context context = (Context) this.value;
                // value must be a Context; it is wrapped with 0 into the h_2 that is posted.
                handler.postDelayed(new h_2(context, 0), jitter + 5000);
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                Function0 callback = (Function0) this.value;
                // A finishing activity or a null ui drops the callback without running it.
                if (!mainActivity.isFinishing() && mainActivity.ui != null) {
                    callback.invoke();
                    return;
                }
                return;
            case 2: {
                SettingsView settingsView = (SettingsView) this.target;
                AvailableUpdate availableUpdate = (AvailableUpdate) this.value;
                AppUpdater updater = settingsView.updater;
                OkHttpClient client = updater.httpClient;
                String downloadUrl = availableUpdate.apkUrl;
                // Both download URLs must share the origin of the releases endpoint
                String downloadOrigin = UpdateResult.originOf(downloadUrl);
                // An origin that cannot be derived (null) counts as a mismatch. A mismatch on
                // either URL skips every request and ends on the not-genuine failure after the
                // inner ifs.
                boolean trusted = downloadOrigin == null ? false
                        : downloadOrigin.equals(UpdateResult.originOf(UpdateResult.releasesUrl));
                Function1 runOnUi = settingsView.runOnUi;
                AppUtils result;
                // Every path through this labeled block assigns result once, then either breaks
                // out or reaches its end, so exactly one outcome is posted below.
                download: {
                    if (trusted) {
                        String checksumsUrl = availableUpdate.sha256Url;
                        String checksumsOrigin = UpdateResult.originOf(checksumsUrl);
                        if (checksumsOrigin == null ? false
                                : checksumsOrigin.equals(UpdateResult.originOf(UpdateResult.releasesUrl))) {
                            Context appContext = updater.context;
                            File updatesDir = new File(appContext.getCacheDir(), "updates");
                            // Every entry in the updates cache folder is deleted before
                            // downloading. listFiles returns null when the folder does not exist
                            // yet, which skips the loop before mkdirs creates the folder.
                            File[] oldFiles = new File(appContext.getCacheDir(), "updates").listFiles();
                            if (oldFiles != null) {
                                for (File oldFile : oldFiles) {
                                    oldFile.delete();
                                }
                            }
                            updatesDir.mkdirs();
                            String version = availableUpdate.version;
                            // The name is built from the version, e.g. version 3.2 gives a name
                            // ending in -3.2.apk. The same name is looked up in the checksum text.
                            File apkFile = new File(updatesDir, "libremoney-" + version + ".apk");
                            try {
                                Request.Builder checksumsRequestBuilder = new Request.Builder();
                                checksumsRequestBuilder.url(checksumsUrl);
                                Request checksumsRequest = checksumsRequestBuilder.build();
                                String expectedChecksum;
                                // try-with-resources closes the response on every exit. A non-2xx
                                // status throws an IOException, and the catch below turns it into
                                // the connection failure.
                                try (Response checksumsResponse = client.newCall(checksumsRequest).execute()) {
                                    int code = checksumsResponse.code();
                                    if (!(200 <= code && code < 300)) {
                                        throw new IOException("HTTP " + code);
                                    }
                                    ResponseBody body = checksumsResponse.body();
                                    // Only the first 4096 characters of the checksum text are
                                    // kept, and a missing body becomes an empty string.
                                    String checksums = body != null ? StringsKt.take(body.string(), 4096) : "";
                                    // A null return ends the task with the incomplete-update
                                    // failure before the APK is ever requested.
                                    expectedChecksum = Checksums.pickAddress(checksums, "libremoney-" + version + ".apk");
                                }
                                if (expectedChecksum == null) {
                                    result = new FailedResult("The update did not arrive whole, so it was not installed. Please try again.");
                                    break download;
                                }
                                Request.Builder apkRequestBuilder = new Request.Builder();
                                apkRequestBuilder.url(downloadUrl);
                                Request apkRequest = apkRequestBuilder.build();
                                // -1 never equals a real percentage, so the first computed percent
                                // is always reported.
                                int lastPercent = -1;
                                try (Response apkResponse = client.newCall(apkRequest).execute()) {
                                    int code = apkResponse.code();
                                    if (!(200 <= code && code < 300)) {
                                        throw new IOException("HTTP " + code);
                                    }
                                    ResponseBody body = apkResponse.body();
                                    if (body == null) {
                                        throw new IOException("empty");
                                    }
                                    long contentLength = body.contentLength();
                                    // Content-Length is used when positive; otherwise the size
                                    // advertised in the update is used, e.g. a length of -1 with
                                    // apkSize 50000000 gives 50000000. A total of 0 turns off
                                    // progress reports.
                                    long totalSize = contentLength > 0L ? contentLength : availableUpdate.apkSize;
                                    // Refuse anything larger than 200 MiB
                                    if (totalSize > 209715200L) {
                                        result = new FailedResult("The update did not arrive whole, so it was not installed. Please try again.");
                                        break download;
                                    }
                                    try (InputStream input = body.source().inputStream();
                                         FileOutputStream output = new FileOutputStream(apkFile)) {
                                        // 64 KiB chunks; read returns -1 at the end of the stream,
                                        // which ends the loop.
                                        byte[] buffer = new byte[65536];
                                        long received = 0L;
                                        long lastProgressAt = 0L;
                                        int read;
                                        while ((read = input.read(buffer)) >= 0) {
                                            received += read;
                                            // The running total is also checked, so a body longer
                                            // than its declared size stops once it passes 200 MiB.
                                            // The chunk that crosses the limit is never written.
                                            if (received > 209715200L) {
                                                result = new FailedResult("The update did not arrive whole, so it was not installed. Please try again.");
                                                break download;
                                            }
                                            output.write(buffer, 0, read);
                                            // Report progress at most every 200 ms and only when the percentage changes
                                            long now = System.currentTimeMillis();
                                            // lastProgressAt starts at 0, so the first chunk
                                            // always passes the 200 ms test.
                                            if (totalSize > 0L && now - lastProgressAt > 200L) {
                                                // Clamped to 0..1 because received can exceed an
                                                // understated total; e.g. 52428800 of 104857600
                                                // bytes gives 0.5 and a percent of 50.
                                                float fraction = (float) received / totalSize;
                                                if (fraction < 0.0F) {
                                                    fraction = 0.0F;
                                                } else if (fraction > 1.0F) {
                                                    fraction = 1.0F;
                                                }
                                                int percent = (int) (100 * fraction);
                                                if (percent != lastPercent) {
                                                    // The SetProgressTask carries the fraction, not the
                                                    // integer percent.
                                                    runOnUi.invoke(new SetProgressTask(settingsView, fraction));
                                                    lastPercent = percent;
                                                }
                                                // Reset even when the percent is unchanged, so the
                                                // 200 ms window restarts after every check.
                                                lastProgressAt = now;
                                            }
                                        }
                                    }
                                }
                                // The hash is checked only after the streams have closed, so the
                                // whole file is on disk; a mismatch deletes the file.
                                if (!Checksums.verifySha256(apkFile, expectedChecksum)) {
                                    apkFile.delete();
                                    result = new FailedResult("The update did not arrive whole, so it was not installed. Please try again.");
                                    break download;
                                }
                                // A second check on the saved file; a false result deletes the
                                // file and reports the not-genuine failure.
                                if (!updater.isSameSignedApk(apkFile)) {
                                    apkFile.delete();
                                    result = new FailedResult("This download is not a genuine LibreMoney update, so it was not installed.");
                                    break download;
                                }
                                // (int)(1.0F * 100) is 100, so a final full-progress update is
                                // posted unless 100 was already reported.
                                if ((int) (1.0F * 100) != lastPercent) {
                                    runOnUi.invoke(new SetProgressTask(settingsView, 1.0F));
                                }
                                // On success the APK stays in the updates folder, and its File
                                // goes into the result.
                                result = new ReadyResult(apkFile);
                                break download;
                            } catch (Exception e) {
                                // Network and file errors discard the partial download below
                            }
                            // Reached only from the catch: any exception, including the HTTP
                            // status errors thrown above, deletes the partial file and reports a
                            // connection failure.
                            apkFile.delete();
                            result = new FailedResult("The update could not be downloaded. Check your connection and try again.");
                            break download;
                        }
                    }
                    // Reached when either URL's origin did not match the releases origin.
                    result = new FailedResult("This download is not a genuine LibreMoney update, so it was not installed.");
                }
                // Every outcome, success or failure, reaches the UI through runOnUi, wrapped with
                // 8 and the settings view.
                runOnUi.invoke(new WebTask(result, 8, settingsView));
                return;
            }
            case 3:
                // target must be a C0.b_2 whose d is a T0.k_2, and value must be a T0.b_2.
                // capture.d decides whether the camera frame is saved as an image.
                T0.k_2 capture = (T0.k_2) ((C0.b_2) this.target).d;
                boolean saveImage = capture.d;
                T0.b_2 barcode = (T0.b_2) this.value;
                Activity activity = capture.a;
                if (saveImage) {
                    x_2 source = barcode.b;
                    A0.c_2 frame = source.a;
                    int width = frame.b;
                    int height = frame.c;
                    Rect rect = new Rect(0, 0, width, height);
                    // frame.a supplies the raw bytes, source.b the image format, and frame.b and
                    // frame.c the width and height. The whole frame is compressed to JPEG at
                    // quality 90.
                    YuvImage yuvImage = new YuvImage((byte[]) frame.a, source.b, frame.b, frame.c, null);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(rect, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each side, e.g. a 1280 × 720 frame decodes to 640 ×
                    // 360.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    // source.c is used as a rotation in degrees for postRotate; 0 keeps the
                    // decoded bitmap as it is.
                    if (source.c != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(source.c);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    try {
                        // The file goes in the activity cache folder with a generated name between
                        // the barcodeimage prefix and .jpg, and is written at quality 100.
                        File imageFile = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        imagePath = imageFile.getAbsolutePath();
                    } catch (IOException e) {
                        // A failed save only logs; the scan result is still returned, just without
                        // an image path.
                        Log.w("k", "Unable to create temporary file and store bitmap! " + e);
                        imagePath = null;
                    }
                } else {
                    imagePath = null;
                }
                // The intent always carries the decoded text and the format name; every extra
                // after these is added only when present.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                Result scanResult = barcode.a;
                intent.putExtra("SCAN_RESULT", scanResult.getText());
                intent.putExtra("SCAN_RESULT_FORMAT", scanResult.getBarcodeFormat().toString());
                byte[] rawBytes = scanResult.getRawBytes();
                // Raw bytes are attached only when they are non-null and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                // Each metadata entry is optional and read on its own. ORIENTATION is sent as an
                // int, while the extension and the error-correction level are sent as strings.
                Map metadata = scanResult.getResultMetadata();
                if (metadata != null) {
                    ResultMetadataType extensionKey = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(extensionKey)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(extensionKey).toString());
                    }
                    Number number = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String errorCorrectionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    Iterable iterable = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (iterable != null) {
                        // Byte segments are numbered from 0 in iteration order, e.g. two segments
                        // become the _0 and _1 extras.
                        int segmentIndex = 0;
                        Iterator it = iterable.iterator();
                        while (it.hasNext()) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, (byte[]) it.next());
                            segmentIndex++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // -1 is Activity.RESULT_OK, so the caller receives the intent as a successful
                // result. capture.a() runs only after the result is set.
                activity.setResult(-1, intent);
                capture.a();
                return;
            case 4:
                androidx.activity.n_2 owner = (androidx.activity.n_2) this.target;
                y_2 dispatcher = (y_2) this.value;
                // The same target is cast to two types, so it must be both an n_2 and a w_2. The
                // dispatcher and the owner are wrapped in an h_2 and passed to d_2.a.
                w_2 activityOwner = (w_2) owner;
                activityOwner.d_2.a(new androidx.activity.h_2(dispatcher, activityOwner));
                return;
            case 5:
                t_2 wrapper = (t_2) this.target;
                ListenableFuture pendingFuture = (ListenableFuture) this.value;
                // The pending future is cancelled, with interruption, only when wrapper.q.a is an
                // m0.a_2; any other state leaves it untouched.
                if (wrapper.q.a instanceof m0.a_2) {
                    pendingFuture.cancel(true);
                    return;
                }
                return;
            case 6:
                // limiter.messageId must hold a Provider; stopWork receives the token and the code
                // 3.
                PushEvent limiter = (PushEvent) this.target;
                Token token = (Token) this.value;
                ((Provider) limiter.messageId).stopWork(token, 3);
                return;
            case 7:
                List list = (List) this.target;
                i0.e_2 tracker = (i0.e_2) this.value;
                // Each list element must be an h0.b_2, and each receives the same tracker.e value
                // in list order.
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    ((h0.b_2) it2.next()).a(tracker.e);
                }
                return;
            case 8:
                l0.r_2 task = (l0.r_2) this.target;
                m0.k_2 resultFuture = (m0.k_2) this.value;
                // The same test as mode 5, but on task.b.a; when it fails, resultFuture.l receives
                // the value of task.e.a().
                if (task.b.a instanceof m0.a_2) {
                    resultFuture.cancel(true);
                    return;
                } else {
                    resultFuture.l(task.e.a());
                    return;
                }
            case 9:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                ListenableFuture innerFuture = (ListenableFuture) this.value;
                // Holding worker.i makes reading worker.j and updating worker.k one step relative
                // to any other block that locks worker.i. When j is set, k gets a new b0.n_2
                // through j; otherwise k gets the inner future through l.
                synchronized (worker.i) {
                    if (worker.j) {
                        m0.k_2 future = worker.k;
                        String tag = ConstraintWorkerTag.tag;
                        future.j(new b0.n_2());
                    } else {
                        worker.k.l(innerFuture);
                    }
                }
                return;
            // Any mode outside 0 to 9, e.g. 10, lands here: target must be an N_2 and value a
            // Typeface.
            default:
                ((N_2) this.target).b((Typeface) this.value);
                return;
        }
    }
}

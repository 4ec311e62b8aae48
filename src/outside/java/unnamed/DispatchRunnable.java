/*
 * A worker that performs one deferred action on target, chosen in run by taskId. Each taskId casts
 * target to its own type, so the creator must pair the id with a matching object. Cases 9, 13 and
 * 25 hand off to the private helpers, which do the longer work: delivering a pending item,
 * unbinding all cameras, and resetting the bandwidth estimate after a network change. Every id
 * outside 0 to 28 falls through to the default case, which dismisses a held dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.notifee.core.Notifee;

import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.fabric.FabricUIManager;
import com.facebook.react.fabric.FabricUIManagerBinding;
import com.google.android.material.button.MaterialButton;
import com.moengage.core.internal.debugger.IntegrationValidatorKt;
import com.moengage.inapp.internal.InAppController;
import com.moengage.inapp.internal.html.HtmlJavaScriptInterface;
import com.swmansion.rnscreens.NativeProxy;
import com.swmansion.rnscreens.Screen;
import com.swmansion.rnscreens.gamma.helpers.ImageLoaderKt;

import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipInputStream;

import kotlin.jvm.functions.Function1;

/**
 * Runs one of several deferred actions on {@code target}, selected by {@code taskId}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 28 select a specific case; any other value, negatives included, runs the
     * dialog-dismiss default.
     */
    public final int taskId;
    /**
     * Must be an instance of the type the chosen case casts it to, or run throws
     * ClassCastException.
     */
    public final Object target;

    public DispatchRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Works entirely under the dispatcher's lock, so clearing the fields and calling deliver
     * happen as one step.
     */
    private final void flushPending() {
        PendingDispatcher dispatcher = (PendingDispatcher) target;
        synchronized (dispatcher.lock) {
            dispatcher.scheduledTask = null;
            PendingItem item = dispatcher.pendingItem;
            if (item != null) {
                // The field is nulled before deliver runs, so a later flush finds nothing and the
                // same item is not delivered twice.
                dispatcher.pendingItem = null;
                dispatcher.deliver(item);
            }
        }
    }

    /**
     * Sets mode 0 and unbinds the repository inside a trace section, then unregisters the owner of
     * every repository entry under the repository's lock.
     */
    private final void unbindAll() {
        CameraBindingManager manager = (CameraBindingManager) target;
        Trace.beginSection(LoaderCallback.sectionName("CX:unbindAll"));
        try {
            ThreadChecks.checkMainThread();
            CameraBindingManager.setMode(manager, 0);
            ((CameraRepository) manager.repository).unbindAll();
        } finally {
            // Being in finally keeps the trace sections balanced even when checkMainThread or
            // unbindAll throws.
            Trace.endSection();
        }
        CameraRepository repository = (CameraRepository) manager.repository;
        synchronized (repository.lock) {
            // Iterates over a copy of the key set, so unregister can remove entries without
            // disturbing the loop.
            for (Iterator iterator = new HashSet<>(repository.entries.keySet()).iterator(); iterator.hasNext();) {
                RepositoryKey key = (RepositoryKey) iterator.next();
                repository.unregister(key.owner);
            }
        }
    }

    /**
     * Nothing happens when the listener reference has been cleared; otherwise the whole update
     * runs under the estimator's lock.
     */
    private final void onNetworkTypeChanged() {
        NetworkTypeNotifier notifier = (NetworkTypeNotifier) target;
        BandwidthListener listener = (BandwidthListener) notifier.listenerRef.get();
        if (listener != null) {
            int networkType = notifier.typeSource.getNetworkType();
            BandwidthEstimator estimator = listener.estimator;
            synchronized (estimator) {
                int previousType = estimator.networkType;
                // Proceeds only when no type has been recorded yet (0) or resetOnNetworkChange is
                // set; otherwise the first recorded type is kept.
                if (previousType == 0 || estimator.resetOnNetworkChange) {
                    // Same type with a known country is a no-op: a previous type of 2, a new type
                    // of 2 and a set countryCode return here.
                    if (previousType == networkType && estimator.countryCode != null) {
                        return;
                    }
                    estimator.networkType = networkType;
                    // Types 0, 1 and 8 store the new type but skip the country lookup and the
                    // reset below.
                    if (networkType != 1 && networkType != 0 && networkType != 8) {
                        if (estimator.countryCode == null) {
                            Context context = estimator.context;
                            String countryCode;
                            TelephonyManager telephonyManager;
                            String networkCountryIso;
                            // Country comes from the telephony network ISO when the service exists
                            // and reports a non-empty value, otherwise from the default locale;
                            // either way it is upper-cased.
                            if (context != null && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                    && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                countryCode = CaseUtil.toUpper(networkCountryIso);
                            } else {
                                countryCode = CaseUtil.toUpper(Locale.getDefault().getCountry());
                            }
                            estimator.countryCode = countryCode;
                        }
                        // Seeds a fresh estimate for the new type before the pending sample is
                        // reported with it.
                        estimator.bitrateEstimate = estimator.initialBitrateEstimate(networkType);
                        // getClass only null-checks clock; the time itself is read from
                        // SystemClock directly.
                        estimator.clock.getClass();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // Time counts only while a stream is active, e.g. start 1000, now 1600 and
                        // one stream gives 600 ms; with streamCount 0 it reports 0.
                        int elapsedMs = estimator.streamCount > 0 ? (int) (elapsedRealtime - estimator.sampleStartTimeMs) : 0;
                        // Reports the partial sample before the counters and the percentile window
                        // are zeroed, so no bytes from before the change carry over.
                        estimator.reportSample(estimator.sampleBytesTransferred, estimator.bitrateEstimate, elapsedMs);
                        estimator.sampleStartTimeMs = elapsedRealtime;
                        estimator.sampleBytesTransferred = 0L;
                        estimator.totalBytesTransferred = 0L;
                        estimator.totalElapsedTimeMs = 0L;
                        PercentileWindow percentiles = estimator.percentiles;
                        ((ArrayList) percentiles.samples).clear();
                        // Together with the cleared samples, sortOrder -1 and zeroed index and
                        // weight return the window to its empty state.
                        percentiles.sortOrder = -1;
                        percentiles.nextSampleIndex = 0;
                        percentiles.totalWeight = 0;
                        return;
                    }
                    return;
                }
            }
            return;
        }
    }

    @Override
    public final void run() {
        // Each case returns on its own, so exactly one action runs per call.
        switch (taskId) {
            case 0:
                {
                    // The list is read before l receives a new empty ArrayList; reportMount is
                    // called for each id in that earlier list only when b returns a binding and c
                    // returns false.
                    FabricUIManager manager = (FabricUIManager) ((UiManagerHolder) target).uiManager;
                    FabricUIManager.k(manager, false);
                    List list = FabricUIManager.i(manager);
                    FabricUIManager.l(manager, new ArrayList<>());
                    FabricUIManagerBinding binding = FabricUIManager.b(manager);
                    if (binding != null && !FabricUIManager.c(manager)) {
                        for (Integer integer : (List<Integer>) list) {
                            binding.reportMount(integer);
                        }
                    }
                    return;
                }
            case 1:
                StateRefresher.refresh((StateRefresher) target);
                return;
            case 2:
                {
                    ResultDelivery delivery = (ResultDelivery) target;
                    delivery.callback.onResult(ResultMapper.map(delivery.value));
                    return;
                }
            case 3:
                ((PendingTask) target).execute();
                return;
            case 4:
                {
                    // Returns early without work when no callback is registered; otherwise it
                    // fetches the font, builds a typeface and a mapped metadata buffer, and
                    // reports the outcome.
                    FontMetadataLoader loader = (FontMetadataLoader) target;
                    synchronized (loader.lock) {
                        // Only this check holds the lock; fetching runs outside it, so the
                        // callback is read again under the lock before each report.
                        if (loader.callback == null) {
                            return;
                        }
                    }
                    try {
                        FontEntry font = loader.fetchFontInfo();
                        int resultCode = font.resultCode;
                        if (resultCode == 2) {
                            synchronized (loader.lock) {}
                        }
                        // Any nonzero code, 2 included, becomes a RuntimeException that the catch
                        // below passes to onFailed.
                        if (resultCode != 0) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                        }
                        EmojiMetadata metadata;
                        try {
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            FontFetchHelper fontHelper = loader.fontHelper;
                            Context context = loader.context;
                            // getClass only null-checks the helper before the typeface is built.
                            fontHelper.getClass();
                            FontEntry[] fonts = new FontEntry[]{font};
                            Trace.beginSection(LoaderCallback.sectionName("TypefaceCompat.createFromFontInfo"));
                            Typeface typeface;
                            try {
                                typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, 0);
                            } finally {
                                Trace.endSection();
                            }
                            MappedByteBuffer buffer = MappedFiles.map(loader.context, font.uri);
                            // A failed mapping or a null typeface fails the whole load.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                metadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                            } finally {
                                Trace.endSection();
                            }
                        } finally {
                            Trace.endSection();
                        }
                        synchronized (loader.lock) {
                            LoaderCallback callback = loader.callback;
                            if (callback != null) {
                                callback.onLoaded(metadata);
                            }
                        }
                        loader.cleanUp();
                    } catch (Throwable e) {
                        synchronized (loader.lock) {
                            LoaderCallback callback = loader.callback;
                            if (callback != null) {
                                callback.onFailed(e);
                            }
                        }
                        loader.cleanUp();
                    }
                    return;
                }
            case 5:
                for (FragmentCallbackEntry entry : (ArrayList<FragmentCallbackEntry>) ((FragmentManager) target).n) {
                    entry.getClass();
                }
                return;
            case 6:
                ((LayoutUpdater) target).performUpdate();
                return;
            case 7:
                ((QueueProcessor) target).drain();
                return;
            case 8:
                HtmlJavaScriptInterface.a((HtmlJavaScriptInterface) target);
                return;
            case 9:
                flushPending();
                return;
            case 10:
                ImageLoaderKt.a((Function1) target);
                return;
            case 11:
                InAppController.c((InAppController) target);
                return;
            case 12:
                IntegrationValidatorKt.a((Throwable) target);
                return;
            case 13:
                unbindAll();
                return;
            case 14:
                ((SwitchableTask) target).apply(false);
                return;
            case 15:
                IoUtils.closeQuietly((InputStream) target);
                return;
            case 16:
                IoUtils.closeQuietly((ZipInputStream) target);
                return;
            case 17:
                ((ScheduledJob) target).start();
                return;
            case 18:
                ((DeferredCallback) target).invoke();
                return;
            // target is a holder; the refresh goes to the object it holds.
            case 19:
                ((Refreshable) ((TargetHolder) target).target).refresh();
                return;
            case 20:
                MaterialButton.a((MaterialButton) target);
                return;
            case 21:
                {
                    Attachment attachment = ((AttachmentOwner) target).attachment;
                    // Only cancellable attachments are cancelled; any other attachment, or null,
                    // is left as is.
                    if (attachment instanceof CancellableAttachment) {
                        ((CancellableAttachment) attachment).cancel();
                    }
                    return;
                }
            case 22:
                MessageQueueThreadImpl.Companion.a((SimpleSettableFuture) target);
                return;
            case 23:
                NativeProxy.a((Screen) target);
                return;
            case 24:
                {
                    NetworkStateMonitor monitor = (NetworkStateMonitor) target;
                    // A SecurityException leaves the previous capabilities unchanged and skips
                    // updateState.
                    try {
                        monitor.capabilities = monitor.connectivityManager.getNetworkCapabilities(monitor.network);
                        monitor.updateState();
                    } catch (SecurityException e) {
                    }
                    return;
                }
            case 25:
                onNetworkTypeChanged();
                return;
            case 26:
                {
                    Intent intent = (Intent) target;
                    // Starts the intent from the context that Notifee returns.
                    Notifee.getContext().startActivity(intent);
                    return;
                }
            case 27:
                ((PendingOperation) target).complete();
                return;
            case 28:
                ((StateToggle) target).update(false);
                return;
            default:
                {
                    // Reached by every taskId outside 0 to 28.
                    DialogHolder holder = (DialogHolder) target;
                    Dialog dialog = (Dialog) holder.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Cleared even when no dialog was held, so a repeat run finds null and does
                    // nothing.
                    holder.dialog = null;
                    return;
                }
        }
    }
}

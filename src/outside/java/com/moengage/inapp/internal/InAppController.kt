/*
 * Coordinates the in-app module for one SDK instance. It takes public requests (show in-app, show
 * nudge, fetch self-handled campaigns, triggered campaigns, push), lifecycle callbacks (app open,
 * background, logout, user-state change) and test in-app session control, and turns each into a
 * job on the instance's task handler. Requests that arrive before in-app meta sync has succeeded
 * are kept through pending flags and cache entries. onMetaSyncSuccess replays them, while
 * onMetaSyncFailed answers waiting self-handled listeners with empty results. Delayed campaigns
 * sit in the cache's scheduled map so background and logout can cancel them. Test in-app sessions
 * are persisted, mirrored in the cache, flushed every 20 seconds and expire after one hour.
 */
package com.moengage.inapp.internal

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.moengage.core.LogLevel
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.utils.accountMetaForInstance
import com.moengage.core.internal.utils.currentMillis
import com.moengage.core.internal.utils.getApplicationContext
import com.moengage.core.internal.utils.postOnMainThread
import com.moengage.inapp.MoEInAppHelper
import com.moengage.inapp.internal.engine.removeViewOnAppBackgroundIfRequired
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.SyncType
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.enums.EvaluationStatusCode
import com.moengage.inapp.internal.model.enums.LifecycleType
import com.moengage.inapp.internal.model.enums.SessionTerminationMeta
import com.moengage.inapp.internal.model.enums.SessionTerminationType
import com.moengage.inapp.internal.model.enums.StateUpdateType
import com.moengage.inapp.internal.model.meta.InAppCampaign
import com.moengage.inapp.internal.model.testinapp.TestInAppCampaignData
import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData
import com.moengage.inapp.internal.model.testinapp.TestInAppMeta
import com.moengage.inapp.internal.observers.InAppUserStateObserver
import com.moengage.inapp.internal.repository.InAppGlobalCache
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper
import com.moengage.inapp.listeners.SelfHandledAvailableListener
import com.moengage.inapp.listeners.SelfHandledCampaignsAvailableListener
import com.moengage.inapp.model.CampaignData
import com.moengage.inapp.model.InAppBaseData
import com.moengage.inapp.model.InAppData
import com.moengage.inapp.model.SelfHandledCampaignData
import com.moengage.inapp.model.enums.InAppPosition
import unnamed.SelfHandledStatus
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * One controller serves exactly one SdkInstance. Every repository, cache, delivery logger and
 * event processor it touches is looked up through InAppInstanceProvider for that instance, so
 * state never crosses instances.
 */
class InAppController(private val sdkInstance: SdkInstance) {

    private val tag = "InApp_8.8.1_InAppController"

    /**
     * Built once from the same instance. Within this class it is used only to dismiss visible
     * campaigns that stop matching the current in-app context.
     */
    val viewHandler = ViewHandler(sdkInstance)

    /**
     * Notified from onMetaSyncSuccess, after the pending show, self-handled and nudge requests
     * have been replayed.
     */
    private val syncObservable = SyncCompleteObservable()

    /**
     * Set when showInAppIfPossible runs before meta sync has succeeded. Several such calls
     * collapse into this one flag, so onMetaSyncSuccess replays showInApp only once.
     */
    private var isShowInAppPending = false
    /**
     * Paired with the cache's single pendingSelfHandledListener weak reference. The flag is
     * cleared on both sync success and sync failure, so a waiting listener is answered either way.
     */
    private var isSelfHandledPending = false
    /**
     * Same as the single self-handled flag, but for the multi-campaign listener held in
     * pendingSelfHandledCampaignsListener.
     */
    private var isMultipleSelfHandledPending = false
    /**
     * Paired with the cache's pendingNudgeCalls queue. Unlike the other flags, each queued
     * position is kept, but onMetaSyncSuccess dequeues only the first one.
     */
    private var isShowNudgePending = false

    /**
     * Shut down in onAppBackground if it is set. Nothing in this class assigns it, and it is not
     * reset to null after shutdown.
     */
    var scheduledExecutorService: ScheduledExecutorService? = null

    /**
     * Guards cancelScheduledCampaigns, so that iterating and clearing the scheduled-campaign map
     * from onAppBackground and onLogout never interleave.
     */
    private val cancelDelayInAppLock = Object()

    /**
     * Single-thread scheduler for the periodic test in-app event flush. It is created lazily,
     * recreated once shut down, and stopped by shutDownTestInAppPeriodicFlush.
     */
    private var testInAppSyncScheduler: ScheduledExecutorService? = null

    /**
     * Holds the sync state that gates every request. The show and nudge paths test
     * isMetaSyncSuccessful, while the self-handled paths separately test hasMetaSyncFailed and
     * then hasMetaSyncCompleted.
     */
    private val metaSyncManager = MetaSyncManager(sdkInstance)

    /**
     * Within this class only onSessionExpired sets this to true.
     * updateSessionTerminationInProgressState lets other code change it, and
     * isSessionTerminationInProgress exposes it.
     */
    private var isSessionTerminationInProgress: Boolean = false

    // Test InApp meta of the new session, started once the current session is terminated
    private var newTestInAppMetaCache: TestInAppMeta? = null

    /**
     * Registered with the Notifier at most once, by initialise.
     */
    private var userStateObserver: InAppUserStateObserver? = null

    /**
     * Refreshes InApp sync
     *
     * @param context The android context
     * @param syncType The sync type to be triggered
     * @param userStateData The state to be updated if any
     */
    internal fun syncInAppMeta(context: Context, syncType: SyncType, userStateData: UserStateData? = null) {
        // The sync runs through metaSyncManager, which receives method references to
        // onMetaSyncSuccess and onMetaSyncFailed. Those callbacks are what release the requests
        // queued while sync was pending.
        sdkInstance.logger.log { "$tag syncInAppMeta() : User State Data: $userStateData" }
        metaSyncManager.syncMeta(
            context,
            syncType,
            userStateData,
            ::onMetaSyncSuccess,
            ::onMetaSyncFailed
        )
    }

    /**
     * Removes InApps that are not valid in current context.
     */
    fun removeContextBasedInAppsIfRequired() {
        // The work is submitted to the instance's task handler, so the caller returns at once.
        // Exceptions are caught inside the runnable and logged.
        sdkInstance.taskHandler.submitRunnable {
            try {
                sdkInstance.logger.log { "$tag removeContextBasedInAppsIfRequired() : " }
                // Dismissal needs the tracked activity. If no activity is present, there is
                // nothing on screen to remove and the task ends.
                val context = InAppModuleManager.activity?.applicationContext
                if (context == null) {
                    sdkInstance.logger.log {
                        "$tag removeContextBasedInAppsIfRequired() : Activity context is null"
                    }
                    return@submitRunnable
                }

                // A snapshot of visible in-apps keyed by campaign id. Later lookups read this map,
                // not a live view.
                val visibleInApps = InAppGlobalCache.getAllVisibleInAppForInstance(sdkInstance)
                val repository = InAppInstanceProvider.getRepositoryForInstance(
                    context,
                    sdkInstance
                )
                // Each visible id is resolved against the repository, and ids with no stored
                // campaign are dropped by mapNotNull. Campaigns with null or empty context rules
                // are skipped because they do not depend on context. Example: visible {A, B},
                // where A has rules ["checkout"] and B has none; only A is checked.
                visibleInApps.keys
                    .mapNotNull(repository::getInAppCampaignById)
                    .filter { !it.campaignMeta.displayControl.rules.context.isNullOrEmpty() }
                    .forEach { inAppEntity ->
                        sdkInstance.logger.log { "$tag removeContextBasedInAppsIfRequired() : Campaign: $inAppEntity" }
                        // The cached inAppContext set is compared with the campaign's context
                        // rules. Only when the campaign is reported invalid for that set is it
                        // dismissed.
                        if (!sdkInstance.isCampaignValidInContext(
                                InAppInstanceProvider.getCacheForInstance(sdkInstance).inAppContext,
                                inAppEntity.campaignMeta.displayControl.rules.context
                            )
                        ) {
                            // The entry is re-read from the snapshot. If it is missing,
                            // return@forEach skips only this campaign and the loop continues with
                            // the rest.
                            val inAppToBeDismissed =
                                visibleInApps[inAppEntity.campaignMeta.campaignId]
                                    ?: return@forEach
                            sdkInstance.logger.log { "$tag removeContextBasedInAppsIfRequired() : Dismissing $inAppToBeDismissed" }
                            val isDismissed = viewHandler.dismissInApp(context, inAppToBeDismissed)
                            // Auto-dismiss with reason "context_change" is tracked only when
                            // viewHandler reports that it actually removed the view.
                            if (isDismissed) {
                                context.trackAutoDismiss(sdkInstance, inAppToBeDismissed, "context_change")
                            }
                        }
                    }
            } catch (t: Throwable) {
                sdkInstance.logger.log(
                    LogLevel.ERROR,
                    t
                ) { "$tag removeContextBasedInAppsIfRequired() : " }
            }
        }
    }

    /**
     * Updates the in-app context and dismisses the in-apps that are not valid in the new context.
     *
     * @param inAppContext The new in-app context
     */
    fun updateInAppContext(inAppContext: Set<String>) {
        try {
            sdkInstance.logger.log { "$tag updateInAppContext() : $inAppContext" }
            // The cache is updated before the removal task is submitted, so the background check
            // evaluates campaigns against the new context set.
            InAppInstanceProvider.getCacheForInstance(sdkInstance).inAppContext = inAppContext
            removeContextBasedInAppsIfRequired()
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag updateInAppContext() : " }
        }
    }

    /**
     * Show an In-App, when possible
     *
     * @param context The android context
     */
    fun showInAppIfPossible(context: Context) {
        try {
            // The application context is used for the re-queued call and for the repository, so
            // the caller's activity is not retained.
            val applicationContext = getApplicationContext(context)

            sdkInstance.logger.log { "$tag showInAppIfPossible() : " }

            // An uninitialised instance makes the call resubmit itself to the task handler and
            // return. Each retry repeats this check, so it keeps requeuing until the instance
            // reports initialised.
            if (!CoreInternalHelper.getInstanceState(sdkInstance).isInitialized) {
                sdkInstance.logger.log(LogLevel.INFO) {
                    "$tag showInAppIfPossible() : Sdk Instance is not initialised. Cannot process showInApp()."
                }
                sdkInstance.taskHandler.submitRunnable { showInAppIfPossible(applicationContext) }
                return
            }

            // The current activity is needed for the screen name and orientation checks that
            // follow. Without one, the request is dropped rather than queued.
            val currentActivity = InAppModuleManager.activity
            if (currentActivity == null) {
                sdkInstance.logger.log(LogLevel.ERROR) {
                    "$tag showInAppIfPossible() : Cannot show in-app, activity is null"
                }
                return
            }

            val evaluator = Evaluator(sdkInstance)
            // The Evaluator compares the last stored screen data with the current activity name
            // and orientation. As the log text states, the call is refused when the orientation
            // differs from the one recorded by the first call on this screen.
            if (!evaluator.canShowInAppOnScreen(
                    InAppInstanceProvider.getCacheForInstance(sdkInstance).lastScreenData,
                    InAppModuleManager.getCurrentActivityName(),
                    currentActivity.getCurrentOrientation()
                )
            ) {
                sdkInstance.logger.log { "$tag showInAppIfPossible() :  showInApp() cannot processed, will be processed only when the current orientation is same as the orientation when the in-app show method was called for the first time on the current screen." }
                return
            }
            // Tracking and the screen-data update happen only after the orientation check passes.
            // This is how the first accepted call on a screen fixes the orientation that later
            // calls are compared against.
            TestInAppEventHelper.trackShowInAppTriggeredEvent(sdkInstance)
            InAppInstanceProvider.getCacheForInstance(sdkInstance).updateLastScreenData(
                ScreenData(
                    InAppModuleManager.getCurrentActivityName(),
                    currentActivity.getCurrentOrientation()
                )
            )

            // Only one in-app may be visible at a time. This runs after the screen data is saved,
            // so the screen is still recorded when display is blocked.
            if (InAppModuleManager.isInAppVisible()) {
                sdkInstance.logger.log { "$tag showInAppIfPossible() : Another in-app visible, cannot show campaign" }
                return
            }
            val isModuleEnabled = InAppInstanceProvider
                .getRepositoryForInstance(applicationContext, sdkInstance)
                .isModuleEnabled
            if (!isModuleEnabled) {
                return
            }

            // The request is not queued with its context; it only sets a flag. onMetaSyncSuccess
            // replays it through MoEInAppHelper.showInApp using the sync callback's context.
            if (!metaSyncManager.isMetaSyncSuccessful()) {
                sdkInstance.logger.log { "$tag showInAppIfPossible() : InApp sync pending." }
                // if the in-app sync is pending then the in-app will be processed once that is successful
                isShowInAppPending = true
                return
            }
            // Campaign selection and display happen inside the show job on the task handler, not
            // on the calling thread.
            sdkInstance.taskHandler.execute(getShowInAppJob(applicationContext, sdkInstance))
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag showInAppIfPossible() : " }
        }
    }

    /**
     * show the nudge for given position, if possible.
     *
     * @param context the android context.
     * @param position the nudge position.
     */
    fun showNudgeIfPossible(context: Context, position: InAppPosition) {
        try {
            sdkInstance.logger.log { "$tag showNudgeIfPossible() : Position: $position" }
            // The application context is captured up front, so the resubmitted runnable below does
            // not retain the caller's context.
            val applicationContext = context.applicationContext
            // The same initialisation retry as showInAppIfPossible: the call requeues itself with
            // the same position until the instance is initialised.
            if (!CoreInternalHelper.getInstanceState(sdkInstance).isInitialized) {
                sdkInstance.logger.log(LogLevel.INFO) {
                    "$tag showNudgeIfPossible() : Sdk Instance is not initialised. Cannot process showNudge()."
                }
                sdkInstance.taskHandler.submitRunnable {
                    showNudgeIfPossible(applicationContext, position)
                }
                return
            }

            // The trigger event is tracked before the module-enabled and sync checks, so it is
            // recorded even when no nudge can be shown.
            TestInAppEventHelper.trackShowNudgeTriggeredEvent(sdkInstance, position)
            val isModuleEnabled = InAppInstanceProvider
                .getRepositoryForInstance(applicationContext, sdkInstance)
                .isModuleEnabled
            if (!isModuleEnabled) {
                return
            }

            // Each position is appended to the cache queue, so calls for different positions are
            // all kept. Example: two calls, for TOP and then BOTTOM, before sync leave the queue
            // [TOP, BOTTOM].
            if (!metaSyncManager.isMetaSyncSuccessful()) {
                sdkInstance.logger.log {
                    "$tag showNudgeIfPossible() : InApp sync pending. " +
                        "Queueing the call, will be processed after sync is successful."
                }
                isShowNudgePending = true
                InAppInstanceProvider.getCacheForInstance(sdkInstance).addToPendingNudgeCall(position)
                return
            }
            sdkInstance.logger.log { "$tag showNudgeIfPossible() : will schedule a show nudge request." }
            sdkInstance.taskHandler.execute(
                getShowNudgeJob(
                    applicationContext,
                    sdkInstance,
                    position
                )
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag showNudgeIfPossible() : " }
        }
    }

    /**
     * show the next pending nudge call, if possible.
     */
    internal fun processPendingNudgeDisplayRequest(context: Context) {
        try {
            // Handles one queued position per call, taking the oldest first.
            sdkInstance.logger.log(LogLevel.INFO) { "$tag processPendingNudgeCalls() : " }
            val cache = InAppInstanceProvider.getCacheForInstance(sdkInstance)
            // With an empty queue, the call has no effect.
            if (cache.pendingNudgeCalls.isEmpty()) return
            // The head is read and then removed by value. Because remove drops the first
            // occurrence, the head itself is removed even with duplicates. Example: [TOP, BOTTOM,
            // TOP] becomes [BOTTOM, TOP].
            val position = cache.pendingNudgeCalls[0]
            cache.pendingNudgeCalls.remove(position)
            sdkInstance.logger.log(LogLevel.INFO) {
                "$tag processPendingNudgeCalls() :  will process for position: $position"
            }
            // The position goes back through every check in showNudgeIfPossible. If sync is not
            // successful at that moment, it is queued again rather than lost.
            showNudgeIfPossible(context, position)
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag processPendingNudgeCalls() : " }
        }
    }

    /**
     * Fetches self handled in-app from the server
     *
     * @param context The android context
     * @param listener Listener to notify back the results from server
     */
    fun getSelfHandledInApp(context: Context, listener: SelfHandledAvailableListener) {
        sdkInstance.logger.log { "$tag getSelfHandledInApp() : " }
        // Unlike getSelfHandledInApps, these checks run on the caller's thread. Only the final
        // fetch is moved to the task handler.
        val isModuleEnabled = InAppInstanceProvider
            .getRepositoryForInstance(context, sdkInstance)
            .isModuleEnabled
        // A disabled module still answers the listener, with a null campaign, so the caller always
        // gets a callback.
        if (!isModuleEnabled) {
            onSelfHandledAvailable(sdkInstance, null, null, listener)
            return
        }

        // Failure is checked before completion, so after a failed sync callers get an immediate
        // null result instead of waiting for a sync that already ended.
        if (metaSyncManager.hasMetaSyncFailed) {
            sdkInstance.logger.log { "$tag getSelfHandledInApp() : Meta sync has failed" }
            onSelfHandledAvailable(sdkInstance, null, null, listener)
            return
        }

        // Only one listener can wait at a time. A previously pending listener, if still reachable,
        // is answered with null before the new one replaces it. The WeakReference means a listener
        // the caller has dropped is silently skipped at replay.
        if (!metaSyncManager.hasMetaSyncCompleted) {
            sdkInstance.logger.log { "$tag getSelfHandledInApp() : InApp sync pending." }
            InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledListener.get()
                ?.let { onSelfHandledAvailable(sdkInstance, null, null, it) }
            isSelfHandledPending = true
            InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledListener =
                WeakReference(listener)
            sdkInstance.logger.log { "$tag getSelfHandledInApp() : Added pendingSelfHandledListener" }
            return
        }

        // At this point the sync has completed without failure, so the fetch job runs directly.
        sdkInstance.taskHandler.execute(
            getSelfHandledInAppJob(
                getApplicationContext(context),
                sdkInstance,
                listener
            )
        )
    }

    /**
     * Fetches multiple self handled in-apps from the server
     *
     * @param context Application context
     * @param listener Callback Listener
     */
    internal fun getSelfHandledInApps(context: Context, listener: SelfHandledCampaignsAvailableListener) {
        sdkInstance.logger.log { "$tag getSelfHandledInApps() : Fetching Multiple Self Handled InApps" }
        // The whole body runs on the shared global executor. The repository checks therefore
        // happen off the caller's thread, and the fetch itself is then handed to the instance's
        // task handler.
        GlobalResources.executor.execute {
            try {
                if (!InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                    .isModuleEnabled
                ) {
                    sdkInstance.logger.log { "$tag getSelfHandledInApps() : Module disabled" }
                    // Every early exit reports SelfHandledStatus.EMPTY with null data, so the
                    // listener is always answered exactly once per call.
                    onSelfHandledCampaignsAvailable(sdkInstance, SelfHandledStatus.EMPTY, null, listener)
                    return@execute
                }
                if (metaSyncManager.hasMetaSyncFailed) {
                    sdkInstance.logger.log { "$tag getSelfHandledInApps() : Meta sync has failed" }
                    onSelfHandledCampaignsAvailable(sdkInstance, SelfHandledStatus.EMPTY, null, listener)
                    return@execute
                }
                // Single-slot waiting, as in getSelfHandledInApp. An earlier waiting listener
                // receives EMPTY before being replaced by this one.
                if (!metaSyncManager.hasMetaSyncCompleted) {
                    sdkInstance.logger.log { "$tag getSelfHandledInApps() : InApp sync pending." }
                    InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledCampaignsListener.get()
                        ?.let {
                            onSelfHandledCampaignsAvailable(sdkInstance, SelfHandledStatus.EMPTY, null, it)
                        }
                    isMultipleSelfHandledPending = true
                    InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledCampaignsListener =
                        WeakReference(listener)
                    sdkInstance.logger.log { "$tag getSelfHandledInApps() : Added pendingSelfHandledCampaignsListener" }
                    return@execute
                }
                sdkInstance.taskHandler.execute(
                    getSelfHandledInAppsJob(
                        getApplicationContext(context),
                        sdkInstance,
                        listener
                    )
                )
            } catch (t: Throwable) {
                // Any exception still ends with an EMPTY callback, so a failure here never leaves
                // the listener waiting.
                sdkInstance.logger.log { "$tag getSelfHandledInApps() : Error" }
                onSelfHandledCampaignsAvailable(sdkInstance, SelfHandledStatus.EMPTY, null, listener)
            }
        }
    }

    /**
     * Show Trigger InApp if possible
     *
     * @param context The android context
     * @param triggeredCampaignData InApp campaign which needs to be shown
     */
    fun showTriggerInAppIfPossible(
        context: Context,
        triggeredCampaignData: Map<InAppCampaign, Event>
    ) {
        try {
            sdkInstance.logger.log { "$tag showTriggerInAppIfPossible() : $triggeredCampaignData" }
            // The cache's current selfHandledListener is read when the job is built, so a listener
            // registered later does not affect this job.
            sdkInstance.taskHandler.execute(
                getShowTriggerJob(
                    getApplicationContext(context),
                    sdkInstance,
                    triggeredCampaignData,
                    InAppInstanceProvider.getCacheForInstance(sdkInstance).selfHandledListener
                )
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag showTriggerInAppIfPossible() : " }
        }
    }

    /**
     * Show InApp from push
     *
     * @param context The android context
     * @param data Data attached to the rich notification
     */
    fun showInAppFromPush(context: Context, data: Bundle) {
        try {
            sdkInstance.logger.log { "$tag showInAppFromPush() : " }
            // A new PushToInAppHandler is created for every push. The handler keeps no state
            // across calls through this controller.
            PushToInAppHandler(sdkInstance).shownInApp(context, data)
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag showInAppFromPush() : " }
        }
    }

    /**
     * SDK is closed hence remove task from various listeners
     *
     * @param context The android context
     */
    fun onAppBackground(context: Context) {
        try {
            sdkInstance.logger.log { "$tag onAppBackground() : " }
            // Delayed campaigns are cancelled first, so none fire while the app is in the
            // background.
            cancelScheduledCampaigns()
            val cache = InAppInstanceProvider.getCacheForInstance(sdkInstance)
            cache.hasHtmlCampaignSetupFailed = false
            // Queued nudge positions are dropped, so nudges requested before sync do not appear
            // after the app returns.
            cache.clearPendingNudgesCalls()
            scheduledExecutorService?.shutdown()
            context.removeViewOnAppBackgroundIfRequired(sdkInstance)
            // If the instance is no longer registered with SdkInstanceManager, the cleanup above
            // has already run but the sync and stats uploads are skipped.
            val instance = SdkInstanceManager.getSdkInstance(sdkInstance.instanceMeta.instanceId)
            if (instance == null) {
                sdkInstance.logger.log { "$tag onAppBackground() : Instance no longer initialised, will not sync data." }
                return
            }
            // Test in-app events and delivery stats are uploaded as two separate jobs.
            sdkInstance.taskHandler.execute(getTestInAppEventSyncJob(context, sdkInstance))
            sdkInstance.taskHandler.execute(getUploadStatsJob(context, sdkInstance))
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag onAppClose() : " }
        }
    }

    /**
     * User has opened app/screen
     *
     * @param context The android context
     */
    fun onAppOpen(context: Context) {
        sdkInstance.logger.log { "$tag onAppOpen() : " }
        // Submitted without a local try/catch, unlike most entry points in this class.
        sdkInstance.taskHandler.execute(getAppOpenJob(context, sdkInstance))
    }

    /**
     * InApp has been displayed to the user
     *
     * @param activity The screen on which in-app has been shown
     * @param payload The InApp data
     */
    fun onInAppShown(activity: Activity, payload: CampaignPayload) {
        sdkInstance.logger.log { "$tag onInAppShown() : ${payload.campaignId}" }
        val applicationContext = activity.applicationContext
        // The shown payload is recorded with ConfigurationChangeHandler for this instance before
        // any tracking happens.
        ConfigurationChangeHandler.getInstance().saveLastInAppShownData(payload, sdkInstance)
        applicationContext.trackInAppShown(
            sdkInstance,
            CampaignData(payload.campaignId, payload.campaignName, payload.campaignContext)
        )
        TestInAppEventHelper.trackInAppShownEvent(sdkInstance, payload.campaignId)
        // The SHOWN status update for the campaign is persisted through a task-handler job.
        sdkInstance.taskHandler.submit(
            getUpdateCampaignStatusJob(
                applicationContext,
                sdkInstance,
                StateUpdateType.SHOWN,
                payload.campaignId
            )
        )
        // Lifecycle listeners are notified last, after tracking and the status update have been
        // dispatched.
        notifyLifecycleChange(payload.toInAppConfigMeta(sdkInstance), LifecycleType.SHOWN)
    }

    /**
     * Notifies the registered lifecycle listeners about the given in-app lifecycle event.
     *
     * @param inAppConfigMeta Meta of the campaign
     * @param lifecycleType The lifecycle event
     */
    fun notifyLifecycleChange(inAppConfigMeta: InAppConfigMeta, lifecycleType: LifecycleType) {
        sdkInstance.logger.log {
            "$tag notifyLifecycleChange() : Will try to notify listeners, campaignId: ${inAppConfigMeta.campaignId}, lifecycle event: $lifecycleType"
        }
        // InAppData carries the activity, so with no tracked activity the listeners are not
        // notified at all; nothing is retried.
        val activity = InAppModuleManager.activity
        if (activity == null) {
            sdkInstance.logger.log(LogLevel.ERROR) {
                "$tag notifyLifecycleChange() : Cannot notify listeners, activity instance is null"
            }
            return
        }
        // The data object is built once and shared by every listener notified below.
        val data = InAppData(
            activity,
            InAppBaseData(
                CampaignData(
                    inAppConfigMeta.campaignId,
                    inAppConfigMeta.campaignName,
                    inAppConfigMeta.campaignContext
                ),
                accountMetaForInstance(sdkInstance)
            )
        )
        sdkInstance.logger.log { "$tag notifyLifecycleChange() : Notifying Listener with data: $data" }
        // Each listener gets its own main-thread post. Callbacks therefore run on the UI thread
        // even when this method is called from a background thread.
        for (listener in InAppInstanceProvider.getCacheForInstance(sdkInstance).lifeCycleListeners) {
            postOnMainThread {
                when (lifecycleType) {
                    LifecycleType.SHOWN -> listener.onShown(data)
                    LifecycleType.DISMISS -> listener.onDismiss(data)
                }
            }
        }
    }

    /**
     * User is closing the account from current device, clear various data
     *
     * @param context The android context
     */
    @Throws(JSONException::class)
    fun onLogout(context: Context) {
        sdkInstance.logger.log { "$tag onLogout() : " }
        // The sync status is reset first, so later checks against metaSyncManager see the reset
        // state until the next sync reports back.
        metaSyncManager.resetMetaSyncStatus()
        cancelScheduledCampaigns()
        shutDownTestInAppPeriodicFlush()
        // Delivery stats are written to storage before the repository's logout handling and before
        // the triggered-campaign data is deleted.
        InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance)
            .writeStatsToStorage(context)
        InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance).onLogout(context)
        InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance).deleteData()
    }

    /**
     * User logout successfully completed
     *
     * @param context The android context
     * @param userStateData Data required for sync
     */
    fun onLogoutComplete(context: Context, userStateData: UserStateData) {
        sdkInstance.logger.log { "$tag onLogoutComplete() : $userStateData" }
        // The isForced flag defaults to false. A forced logout skips the meta sync, while a normal
        // logout triggers an immediate sync.
        if (userStateData.data.getBoolean("isForced", false)) {
            sdkInstance.logger.log { "$tag onLogoutComplete() : Force Logout, will not sync meta" }
            return
        }
        syncInAppMeta(context, SyncType.IMMEDIATE)
    }

    /**
     * Sync in-app meta data has successfully completed
     *
     * @param context The android context
     */
    internal fun onMetaSyncSuccess(context: Context) {
        sdkInstance.logger.log { "$tag onMetaSyncSuccess() : " }
        // Replays run in a fixed order: show in-app, single self-handled, multiple self-handled,
        // nudge, then sync observers, test events, triggered campaigns and the first-app-open
        // flag. Each flag is cleared before its replay, so a replay that finds sync not ready can
        // set it again.
        if (isShowInAppPending) {
            sdkInstance.logger.log(LogLevel.INFO) {
                "$tag onMetaSyncSuccess() : Processing pending showInApp()"
            }
            isShowInAppPending = false
            MoEInAppHelper.getInstance().showInApp(
                context,
                sdkInstance.instanceMeta.instanceId
            )
        }

        if (isSelfHandledPending) {
            sdkInstance.logger.log(LogLevel.INFO) {
                "$tag onMetaSyncSuccess() : Processing pending getSelfHandledInApp()"
            }
            isSelfHandledPending = false
            // getSelfHandledInApp re-runs all its checks with the stored listener. If the weak
            // reference has been cleared, the flag is still reset and nothing is called.
            InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledListener.get()
                ?.let {
                    getSelfHandledInApp(
                        context,
                        it
                    )
                    InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledListener.clear()
                }
        }

        if (isMultipleSelfHandledPending) {
            sdkInstance.logger.log(LogLevel.INFO) {
                "$tag onMetaSyncSuccess() : Processing pending getSelfHandledInApp()"
            }
            isMultipleSelfHandledPending = false
            // The same replay as for the single listener, dispatched through getSelfHandledInApps
            // and its executor.
            InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledCampaignsListener.get()?.let {
                getSelfHandledInApps(
                    context,
                    it
                )
                InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledCampaignsListener.clear()
            }
        }

        if (isShowNudgePending) {
            isShowNudgePending = false
            // Only the head of the nudge queue is processed here.
            processPendingNudgeDisplayRequest(context)
        }

        syncObservable.onSyncSuccess(sdkInstance)

        // re evaluate test in app events
        InAppInstanceProvider.getEventProcessorForInstance(sdkInstance)
            .processPendingTestInAppEvents()
        // Triggered campaigns waiting on sync are processed after the pending public requests
        // above.
        InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance)
            .processPendingCampaignsIfAny()

        // Called on both sync success and sync failure.
        CoreInternalHelper.updateIsFirstAppOpen(context)
    }

    /**
     * Sync meta data has failed
     *
     * @param context The android context
     */
    private fun onMetaSyncFailed(context: Context) {
        // On failure, waiting self-handled listeners get an empty answer. The show and nudge flags
        // are left set, so those requests are replayed on a later successful sync.
        if (isSelfHandledPending) {
            sdkInstance.logger.log {
                "$tag onMetaSyncFailed() : Processing pending getSelfHandledInApp() call"
            }
            isSelfHandledPending = false
            InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledListener.get()
                ?.let {
                    onSelfHandledAvailable(sdkInstance, null, null, it)
                    InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledListener.clear()
                }
        }

        if (isMultipleSelfHandledPending) {
            sdkInstance.logger.log {
                "$tag onMetaSyncFailed() : Processing pending getSelfHandledInApps() call"
            }
            isMultipleSelfHandledPending = false
            InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledCampaignsListener.get()
                ?.let {
                    onSelfHandledCampaignsAvailable(sdkInstance, SelfHandledStatus.EMPTY, null, it)
                    InAppInstanceProvider.getCacheForInstance(sdkInstance).pendingSelfHandledCampaignsListener.clear()
                }
        }
        CoreInternalHelper.updateIsFirstAppOpen(context)
    }

    /**
     * Stop the periodic flush job
     */
    internal fun shutDownTestInAppPeriodicFlush() {
        sdkInstance.logger.log { "$tag shutDownPeriodicFlush() : " }
        // Acts only if the scheduler exists and is still running. shutdownNow also interrupts a
        // flush that is in progress.
        testInAppSyncScheduler?.let { scheduler ->
            if (!scheduler.isShutdown) {
                sdkInstance.logger.log { "$tag shutDownPeriodicFlush() : Shutting down scheduler." }
                testInAppSyncScheduler?.shutdownNow()
            }
        }
    }

    /**
     * User state has changed, re-sync the in-app meta
     *
     * @param context The android context
     */
    fun onUserStateChange(context: Context, userStateData: UserStateData) {
        sdkInstance.logger.log { "$tag onUserStateChange() : User State Changed" }
        // Any user-state change forces an immediate sync and passes the state data along.
        syncInAppMeta(context, SyncType.IMMEDIATE, userStateData)
    }

    /**
     * Clears local stored data
     *
     * @param context The android context
     * @param sdkInstance The sdk instance whose data has to be cleared
     */
    fun clearData(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "$tag clearData() : " }
            // This uses the sdkInstance parameter, which shadows the property, so the data cleared
            // belongs to the instance passed in.
            InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .clearDataAndUpdateCache()
            InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance)
                .deleteData()
        } catch (t: Throwable) {
            sdkInstance.logger.log { "$tag clearData() : " }
        }
    }

    /**
     * Clears the TestInApp session from the cache and the storage
     *
     * @param context The android context
     */
    fun clearTestInAppSession(context: Context) {
        sdkInstance.logger.log { "$tag clearTestInAppSession() : Clearing TestInApp Session Data" }
        // Both the cache and persisted storage are cleared. The cache is cleared first, so
        // in-memory checks stop seeing the session before storage is cleared.
        val cache = InAppInstanceProvider.getCacheForInstance(sdkInstance)
        cache.updateTestInAppSession(null)
        cache.testInAppCampaign = null
        InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance).clearTestInAppSession()
        sdkInstance.logger.log { "$tag clearTestInAppSession() : Test InApp Session cleared" }
    }

    fun selfHandledShown(context: Context, selfHandledData: SelfHandledCampaignData) {
        try {
            sdkInstance.logger.log { "$tag selfHandledShown() : Campaign: ${selfHandledData.campaignData.campaignId}" }
            // Tracking uses the campaign data supplied by the caller. Then the SHOWN state is
            // stored through the self-handled status job.
            context.trackInAppShown(sdkInstance, selfHandledData.campaignData)
            sdkInstance.taskHandler.execute(
                getUpdateSelfHandledCampaignStatusJob(
                    context,
                    sdkInstance,
                    StateUpdateType.SHOWN,
                    selfHandledData.campaignData.campaignId
                )
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag selfHandledShown() : " }
        }
    }

    private fun cancelScheduledCampaigns() {
        // Every key is cancelled. The finally block then clears the map even if an exception stops
        // the loop, so no entry survives this call.
        synchronized(cancelDelayInAppLock) {
            try {
                sdkInstance.logger.log { "$tag cancelScheduledCampaigns(): will try to cancel the scheduled in-app campaigns" }
                for (key in InAppInstanceProvider.getCacheForInstance(sdkInstance).scheduledCampaigns.keys) {
                    cancelScheduledCampaign(key)
                }
            } catch (throwable: Throwable) {
                sdkInstance.logger.log(
                    LogLevel.ERROR,
                    throwable
                ) { "$tag cancelScheduledCampaigns():" }
            } finally {
                InAppInstanceProvider.getCacheForInstance(sdkInstance).scheduledCampaigns.clear()
            }
        }
    }

    private fun cancelScheduledCampaign(key: String) {
        try {
            val scheduledCampaign = InAppInstanceProvider.getCacheForInstance(sdkInstance).scheduledCampaigns[key]
            if (scheduledCampaign != null) {
                sdkInstance.logger.log { "$tag cancelScheduledCampaign(): Will try to cancel delayed in-app task for campaignId: ${scheduledCampaign.payload.campaignId}" }
                // cancel(true) also interrupts a task that is already running. isCancelled is
                // false for a task that has already completed, so the failure stage is logged only
                // for tasks actually stopped. Example: a campaign scheduled with a delay is
                // cancelled by backgrounding before it fires, so CANCELLED_BEFORE_DELAY is logged.
                scheduledCampaign.scheduledFuture.cancel(true)
                if (scheduledCampaign.scheduledFuture.isCancelled) {
                    InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance)
                        .logImpressionStageFailure(
                            scheduledCampaign.payload,
                            EvaluationStatusCode.CANCELLED_BEFORE_DELAY
                        )
                    sdkInstance.logger.log { "$tag cancelScheduledCampaign(): Successfully cancelled delayed in-app task for campaignId: ${scheduledCampaign.payload.campaignId}" }
                }
            }
        } catch (ex: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, ex) { "$tag cancelScheduledCampaign(): " }
        }
    }

    internal fun updateSessionTerminationInProgressState(isInProgress: Boolean) {
        sdkInstance.logger.log { "$tag updateSessionTerminationInProgressState(): $isInProgress" }
        isSessionTerminationInProgress = isInProgress
    }

    /**
     * Trigger SDK Initialisation tasks
     *
     * @param context The android context
     */
    fun initialise(context: Context) {
        // Synchronising on the controller ensures concurrent initialise calls register at most one
        // user-state observer.
        synchronized(this) {
            sdkInstance.logger.log { "$tag initialise() : Initialising Controller for instance" }
            if (userStateObserver == null) {
                val observer = InAppUserStateObserver(context, sdkInstance)
                userStateObserver = observer
                Notifier.addUserStateObserver(sdkInstance, observer)
            }
        }
    }

    internal fun isMetaSyncSuccessful(): Boolean {
        return metaSyncManager.isMetaSyncSuccessful()
    }

    /**
     * Writes the delivery stats to storage and uploads them
     *
     * @param context The android context
     * @param sdkInstance The sdk instance object
     */
    @Suppress("unused")
    fun syncData(context: Context, sdkInstance: SdkInstance) {
        // Stats are written to storage first, so the upload that follows includes them.
        try {
            sdkInstance.logger.log { "$tag syncData() : " }
            sdkInstance.logger.log { "$tag syncData() : syncing stats" }
            InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance)
                .writeStatsToStorage(context)
            InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance).uploadStats()
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag syncData() : " }
        }
    }

    /**
     * Clear storage, stop various background tasks.
     *
     * @param context The android context
     * @param sdkInstance The sdk instance object
     */
    fun syncAndResetData(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "$tag syncAndResetData() : " }
            // The sync status is reset, stats are flushed, the repository is synced and reset, and
            // the test in-app flush is stopped.
            metaSyncManager.resetMetaSyncStatus()
            InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance)
                .writeStatsToStorage(context)
            InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .syncAndResetData(context)
            shutDownTestInAppPeriodicFlush()
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag syncAndResetData() : " }
        }
    }

    /**
     * Schedule the given InApp campaign after some delay
     *
     * @param context The android context
     * @param inAppEntity contains all In-App data
     * @param payload contains the public in-app data
     * @param selfHandledListener Listener to notify back the results from server
     */
    fun scheduleInApp(
        context: Context,
        inAppEntity: InAppCampaign,
        payload: CampaignPayload,
        selfHandledListener: SelfHandledAvailableListener?
    ) {
        try {
            sdkInstance.logger.log {
                "$tag scheduleInApp(): Try to schedule an in-app campaign for campaignId: ${payload.campaignId} after delay: ${inAppEntity.campaignMeta.displayControl.delay}"
            }
            // When the campaign's display-control delay elapses, the runnable submits the delay
            // job to the task handler rather than evaluating on the scheduler's thread.
            val future = DelayedInAppHandler.schedule(
                inAppEntity.campaignMeta.displayControl.delay
            ) {
                sdkInstance.taskHandler.execute(
                    getDelayInAppJob(
                        context,
                        sdkInstance,
                        inAppEntity,
                        payload,
                        selfHandledListener
                    )
                )
            }
            sdkInstance.logger.log { "$tag scheduleInApp(): Add campaignId: ${payload.campaignId} to scheduled in-app cache" }
            // Stored under the campaign id, so cancelScheduledCampaigns can cancel the future on
            // background or logout.
            InAppInstanceProvider.getCacheForInstance(sdkInstance).scheduledCampaigns[payload.campaignId] =
                DelayedInAppData(payload, future)
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(
                LogLevel.ERROR,
                throwable
            ) { "$tag scheduleInApp(): Unable to schedule an in-app campaign for campaignId: ${payload.campaignId}" }
        }
    }

    fun startTestInAppSession(context: Context, data: TestInAppCampaignData, startTime: JSONObject) {

        // This meta starts with the current time, but startNewSession replaces sessionStartTime
        // again when the session actually starts.
        val campaignMeta = TestInAppMeta(
            data.campaignId,
            startTime,
            currentMillis(),
            data.testInAppVersion
        )
        // With an existing session, the new one starts only after the old session's termination
        // job reports back.
        terminateAndStartNewSessionIfRequired(
            context = context,
            newTestInAppMetaCache = campaignMeta
        )
    }

    /**
     * Handles the test Campaign session from the given test in-app data.
     *
     * @param context app context
     */
    @Synchronized
    fun handleTestInAppSession(context: Context) {
        // @Synchronized serialises this check with other synchronized calls on the controller
        // while the cache and scheduler are updated.
        sdkInstance.logger.log { "$tag handleTestInAppSession() : Check test InApp session if exists" }
        val testInAppMetaData =
            InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance).testInAppMetaData

        /*
       1. check if session exists,
       2. if not then return
       3. else if exists then update the value of session in cache
       */
        when {
            testInAppMetaData == null -> {
                sdkInstance.logger.log { "$tag handleTestInAppSession() : Test InApp session not available, returning" }
                return
            }

            // An expired stored session is terminated instead of being loaded into the cache.
            hasTestInAppSessionExpired(testInAppMetaData) -> {
                sdkInstance.logger.log { "$tag handleTestInAppSession(): Test InApp Session Expired, terminating the session" }
                onSessionExpired(context)
                return
            }

            else -> {
                // A live session is mirrored into the cache, and its periodic event flush is
                // scheduled.
                InAppInstanceProvider.getCacheForInstance(sdkInstance)
                    .updateTestInAppSession(testInAppMetaData)
                schedulePeriodicFlushIfRequired(context)
                sdkInstance.logger.log { "$tag handleTestInAppSession() : Test InApp session Updated to Cache" }
            }
        }
    }

    private fun onSessionExpired(context: Context) {
        sdkInstance.logger.log { "$tag onSessionExpired(): Test InApp Session Expired, terminating the session" }
        // The flag is set before the termination job is submitted, so readers of
        // isSessionTerminationInProgress see it while the job runs.
        updateSessionTerminationInProgressState(true)
        val testInAppMetaData =
            InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance).testInAppMetaData
                ?: return
        sdkInstance.logger.log { "$tag onSessionExpired() : Terminating Test InApp Session " }
        // The termination is tagged SESSION_TIMEOUT. newTestInAppMetaCache is not set here, so no
        // new session is queued by this path.
        sdkInstance.taskHandler.execute(
            getTestInAppSessionTerminationJob(
                context,
                sdkInstance,
                SessionTerminationMeta(
                    SessionTerminationType.SESSION_TIMEOUT,
                    testInAppMetaData
                )
            )
        )
        sdkInstance.logger.log { "$tag onSessionExpired() : Test InApp Session Termination Task Executed " }
    }

    internal fun isSessionTerminationInProgress(): Boolean {
        return isSessionTerminationInProgress
    }

    /**
     * The test in-app event sync is submitted as a task-handler job; it does not run on the
     * scheduler thread.
     */
    private fun batchAndSyncData(context: Context) {
        sdkInstance.taskHandler.execute(getTestInAppEventSyncJob(context, sdkInstance))
    }

    private fun schedulePeriodicFlushIfRequired(context: Context) {
        try {
            sdkInstance.logger.log { "$tag schedulePeriodicFlushIfRequired() : " }
            // The runnable catches every throwable itself. A periodic task that throws from
            // scheduleWithFixedDelay is not run again.
            val runnable = Runnable {
                try {
                    Logger.print { "$tag schedulePeriodicFlushIfRequired() : Sync runnable triggered" }
                    batchAndSyncData(context)
                } catch (t: Throwable) {
                    Logger.print(LogLevel.ERROR, t) { "$tag schedulePeriodicFlushIfRequired() : " }
                }
            }
            Logger.print {
                "$tag schedulePeriodicFlushIfRequired() : Scheduling sync, time: 20"
            }
            // A shut-down executor rejects new tasks, so a fresh single-thread pool is created in
            // that case.
            if (testInAppSyncScheduler == null || testInAppSyncScheduler?.isShutdown == true) {
                testInAppSyncScheduler = Executors.newScheduledThreadPool(1)
            }
            // The first run comes after 20 seconds, and each later run starts 20 seconds after the
            // previous one finished.
            testInAppSyncScheduler?.scheduleWithFixedDelay(
                runnable,
                20L,
                20L,
                TimeUnit.SECONDS
            )
        } catch (t: Throwable) {
            Logger.print(LogLevel.ERROR, t) { "$tag schedulePeriodicFlushIfRequired() : " }
        }
    }

    /**
     * Starts the pending new TestInApp session, if any, once the previous session has been terminated.
     *
     * @param context app context
     */
    fun onSessionTerminated(
        context: Context,
        testInAppSessionTerminationMeta: SessionTerminationMeta
    ) {
        sdkInstance.logger.log { "$tag onSessionTerminated(): TestInAppSession terminated: $testInAppSessionTerminationMeta" }
        // A new session starts only if terminateAndStartNewSessionIfRequired queued one. Otherwise
        // termination just ends the old session.
        newTestInAppMetaCache?.let {
            startNewSession(context = context, meta = it)
        }
    }

    fun hasTestInAppSessionExpired(meta: TestInAppMeta?): Boolean {
        // A null meta counts as not expired. Example: a session started at T is expired at T +
        // 3,600,001 ms but not at exactly T + 3,600,000, because the comparison is strict.
        if (meta == null) return false
        // a TestInApp session lasts for one hour
        return (currentMillis() - meta.sessionStartTime) > 3600000L
    }

    /**
     * Terminates the current session and Starts a new session
     *
     * @param context app context
     * @param newTestInAppMetaCache new session data
     */
    private fun terminateAndStartNewSessionIfRequired(
        context: Context,
        newTestInAppMetaCache: TestInAppMeta
    ) {
        sdkInstance.logger.log { "$tag terminateAndStartNewSessionIfRequired(): Terminating Existing Session and Starting New TestInApp Session : $newTestInAppMetaCache" }
        val testInAppMetaData =
            InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance).testInAppMetaData
        // With no stored session, there is nothing to terminate, so the new session starts
        // immediately.
        if (testInAppMetaData == null) {
            sdkInstance.logger.log { "$tag terminateAndStartNewSessionIfRequired() : No Session Exists" }
            startNewSession(context, newTestInAppMetaCache)
            return
        }
        // The new meta is held here until onSessionTerminated picks it up after the termination
        // job.
        this.newTestInAppMetaCache = newTestInAppMetaCache
        sdkInstance.logger.log { "$tag terminateAndStartNewSessionIfRequired() : Terminating Existing Session and Starting new session" }
        sdkInstance.taskHandler.execute(
            getTestInAppSessionTerminationJob(
                context,
                sdkInstance,
                SessionTerminationMeta(
                    SessionTerminationType.NEW_SESSION_STARTED,
                    testInAppMetaData
                )
            )
        )
    }

    /**
     * Starts a new TestInAppSession
     *
     * @param context app context
     * @param meta meta
     */
    private fun startNewSession(
        context: Context,
        meta: TestInAppMeta
    ) {
        try {
            sdkInstance.logger.log { "$tag startNewSession(): Starting New TestInApp Session $meta" }
            /*
             * Save the session meta data in the database
             * Update the cache with campaign data
             * track the session started event
             * track the notification clicked event
             * schedule an event to flush the data to the server at some fixed interval
             * sync in-app meta
             * evaluate all pending events
             */
            val campaignMeta = meta.copy(sessionStartTime = currentMillis())
            // The meta is persisted as a JSON string before the cache is updated.
            // handleTestInAppSession can then restore it from storage later.
            InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .storeTestInAppMeta(testInAppMetaToJson(campaignMeta).toString())
            InAppInstanceProvider.getCacheForInstance(sdkInstance).updateTestInAppSession(campaignMeta)
            // SESSION_STARTED is tracked before NOTIFICATION_CLICKED, and both carry the
            // instance's current state.
            TestInAppEventHelper.trackTestInAppEvent(
                sdkInstance,
                TestInAppEventTrackingData("TEST_INAPP_SESSION_STARTED", currentState = sdkInstance.getCurrentState())
            )
            // track test in-app event [ TEST_INAPP_NOTIFICATION_CLICKED ]
            TestInAppEventHelper.trackTestInAppEvent(
                sdkInstance,
                TestInAppEventTrackingData(
                    "TEST_INAPP_NOTIFICATION_CLICKED",
                    currentState = sdkInstance.getCurrentState()
                )
            )
            schedulePeriodicFlushIfRequired(context)
            // The sync status is reset before the immediate sync. Requests arriving meanwhile are
            // queued and then replayed by onMetaSyncSuccess against the new session.
            metaSyncManager.resetMetaSyncStatus()
            metaSyncManager.syncMeta(
                context,
                SyncType.IMMEDIATE,
                null,
                ::onMetaSyncSuccess,
                ::onMetaSyncFailed
            )
            // Pending test events are re-evaluated once the new session is in the cache.
            InAppInstanceProvider.getEventProcessorForInstance(sdkInstance)
                .processPendingTestInAppEvents()
            // Cleared only when every step above succeeded. If an exception occurs, the pending
            // meta stays and a later onSessionTerminated retries it.
            this.newTestInAppMetaCache = null
            sdkInstance.logger.log { "$tag startNewSession() : Test InApp Session Started for : ${campaignMeta.campaignId}" }
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "startNewSession() : " }
        }
    }
}

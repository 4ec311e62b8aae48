/*
 * Keeps the stored user identity map, a set of identifier names mapped to string values, in step
 * with attribute tracking, alias changes, explicit identify calls and remote config updates. Each
 * entry point reads and writes the identity through the per-instance repository from
 * CoreInstanceProvider. When an identity changes, ReportsManager first batches pending data, then
 * the previous and new maps are stored. Observers are told through Notifier where updateIdentity
 * runs, and a server sync runs without waiting for the sync interval. Most steps log through the
 * instance logger, and the public entry points other than identifyUser log and swallow any
 * Throwable.
 */
package com.moengage.core.internal.data.userattributes

import android.content.Context
import com.moengage.core.LogLevel
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.BACKEND_NAME_MAPPER
import com.moengage.core.internal.data.getDataType
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.DataTypes
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.logging.LogData
import com.moengage.core.internal.notifier.Notifier
import java.util.Collections
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Holds no identity state itself; each call fetches the repository again for the given context and
 * sdkInstance.
 */
internal class UserIdentityHandler(
    private val sdkInstance: SdkInstance,
) {

    private val tag = "Core_UserIdentityHandler"

    /**
     * Tells whether a tracked attribute should also update the identity map, by matching its
     * backend name against the identities named in remote config.
     */
    fun isUserAttributeAnIdentity(attribute: Attribute): Boolean {
        // Only string-typed values can be identities, so numbers, booleans and the like are
        // rejected before any name lookup.
        if (getDataType(attribute.value) != DataTypes.STRING) {
            return false
        }
        // Names with no entry in BACKEND_NAME_MAPPER are looked up unchanged.
        val updatedName = BACKEND_NAME_MAPPER[attribute.name] ?: attribute.name
        return sdkInstance.remoteConfig.dataTrackingConfig.identities.contains(updatedName)
    }

    /**
     * This function processes when a host app tracks the user attribute.
     * The tracked attribute is passed on as an identity update, keyed by its backend name.
     * For example,
     *       Calling this method with email(user attribute) as value of an email address would
     *       update the email(identity) with the same value.
     */
    fun onUserAttributeTracked(
        context: Context,
        attribute: Attribute,
        onComplete: (() -> Unit) = {}
    ) {
        sdkInstance.logger.log {
            "$tag onUserAttributeTracked() : $attribute"
        }
        val updatedName = BACKEND_NAME_MAPPER[attribute.name] ?: attribute.name

        // The value is sent through toString as a one-entry map, so a blank string is later
        // dropped by the filtering in updateIdentity, which then only calls onComplete.
        updateIdentity(context, Collections.singletonMap(updatedName, attribute.value.toString()), onComplete)
    }

    /**
     * This function processes when a host app tracks the alias of the user.
     */
    fun onAliasTracked(
        context: Context,
        currentUid: String,
        alias: String
    ) {
        try {
            sdkInstance.logger.log {
                "$tag onAliasTracked() : Current UID: $currentUid, Alias: $alias"
            }

            // Pending data is batched before the uid changes, so data tracked so far is batched
            // ahead of the alias.
            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            ReportsManager.batchData(context, sdkInstance)

            // With no stored identity, orEmpty gives an empty map, so both maps below end up
            // holding only uid.
            val preservedIdentity = repository.getUserIdentity().orEmpty().toMutableMap()

            // Two separate copies are built from preservedIdentity so each can carry its own uid,
            // e.g. stored {email: a} with currentUid u1 and alias u2 stores {email: a, uid: u2} as
            // current and {email: a, uid: u1} as previous.
            val updatedIdentity = preservedIdentity.toMutableMap()
                .apply {
                    put("uid", alias)
                }
            sdkInstance.logger.log {
                "$tag onAliasTracked() : Updated Identifiers: $updatedIdentity"
            }
            repository.storeUserIdentity(updatedIdentity)

            val oldIdentity = preservedIdentity.toMutableMap()
                .apply {
                    put("uid", currentUid)
                }
            sdkInstance.logger.log {
                "$tag onAliasTracked() : Previous Identifiers: $oldIdentity"
            }
            repository.storePreviousUserIdentity(oldIdentity)
            // The alias also becomes the unique id that onRemoteConfigUpdate reads back.
            repository.storeUserAttributeUniqueId(alias)

            // ignoreSyncInterval = true makes the identifier change go to the server now rather
            // than at the next scheduled sync; unlike updateIdentity, no Notifier call is made
            // here.
            ReportsManager.createBatchAndAsyncServerSync(
                context,
                sdkInstance,
                ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                ignoreSyncInterval = true
            )
        } catch (t: Throwable) {
            // Failures are only logged, so any stores done before the error stay in place.
            sdkInstance.logger.log(
                LogLevel.ERROR,
                throwable = t,
                message = { "$tag onAliasTracked() : " }
            )
        }
    }

    /**
     * Copies the stored unique id into the identity map under "uid" once remote config lists uid
     * as an identity; it stores locally only, with no batching, notify or sync.
     */
    fun onRemoteConfigUpdate(context: Context) {
        try {
            sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : " }
            if (sdkInstance.remoteConfig.dataTrackingConfig.identities.isEmpty()) {
                sdkInstance.logger.log {
                    "$tag onRemoteConfigUpdate() : No identifiers to update."
                }
                return
            }
            // Each early return leaves the stored identity untouched.
            if (!sdkInstance.remoteConfig.dataTrackingConfig.identities.contains("uid")) {
                sdkInstance.logger.log {
                    "$tag onRemoteConfigUpdate() : uid is not an identifier, nothing to copy."
                }
                return
            }
            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val uniqueId = repository.getUserAttributeUniqueId()

            if (uniqueId.isNullOrEmpty()) {
                sdkInstance.logger.log {
                    "$tag onRemoteConfigUpdate() : USER_ATTRIBUTE_UNIQUE_ID is null or blank, nothing to copy"
                }
                return
            }

            val preservedIdentity = repository.getUserIdentity().orEmpty().toMutableMap()

            // An existing uid entry is never overwritten here, so a uid set through updateIdentity
            // or onAliasTracked wins over the unique id.
            if (preservedIdentity.containsKey("uid")) {
                sdkInstance.logger.log {
                    "$tag onRemoteConfigUpdate() : uid already present in stored identifiers, nothing to copy."
                }
                return
            }

            preservedIdentity["uid"] = uniqueId
            repository.storeUserIdentity(preservedIdentity)
        } catch (t: Throwable) {
            sdkInstance.logger.log(
                LogLevel.ERROR,
                throwable = t,
                message = { "$tag onRemoteConfigUpdate() : " }
            )
        }
    }

    /**
     * This function processes when a host app tries to identify a user.
     *
     * This flows with user attributes
     *         1. Receives updated set of user identity -> [identifyUser]
     *         2. Identifies the users with new identity -> [updateIdentity]
     */
    fun identifyUser(
        context: Context,
        identity: Map<String /*identifier*/, String /*value*/>
    ) {
        // The identity map is also attached to the log entry as a JSON string with the key
        // "identifiers".
        sdkInstance.logger.log(
            LogLevel.DEBUG,
            null,
            listOf(
                LogData(
                    "identifiers",
                    Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), identity)
                )
            )
        ) {
            "$tag identifyUser() : Identifying user with identifiers: "
        }
        // The default no-op onComplete is used, so callers of identifyUser get no completion
        // callback.
        updateIdentity(context, identity)
    }

    /**
     * This function processes whenever a new user identifier(email, phone, newuserid) is tracked.
     *
     * This flows with user attributes
     *     1. Get update of user identity from [identifyUser] / [onUserAttributeTracked]
     *     2. Drops identifiers with a blank key or value -> [updateIdentity]
     *     3. Calls [ReportsManager.batchData] to batch the existing data.
     *     4. Updates the user identity -> [CoreRepository.storeUserIdentity]
     *     5. Notifies that the user identity is set or updated -> [Notifier]
     *     6. Sends the report ->[ReportsManager.createBatchAndAsyncServerSync]
     */
    @Suppress("NestedBlockDepth", "LongMethod", "ComplexMethod")
    internal fun updateIdentity(
        context: Context,
        incomingIdentity: Map<String /*identifier*/, String /*value*/>,
        onComplete: (() -> Unit) = {}
    ) {
        try {
            sdkInstance.logger.log {
                "$tag updateIdentifier() : incoming identifiers: $incomingIdentity"
            }
            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val storedIdentity = repository.getUserIdentity()

            sdkInstance.logger.log(
                LogLevel.DEBUG,
                null,
                listOf(
                    LogData(
                        "storedIdentifiers",
                        Json.encodeToString(
                            MapSerializer(String.serializer(), String.serializer()).nullable,
                            storedIdentity
                        )
                    )
                )
            ) {
                "$tag updateIdentifier() : stored identifiers:$storedIdentity"
            }

            // Entries with a blank key or a blank value are dropped, e.g. {email: a@b, phone: ""}
            // becomes {email: a@b}.
            val nonBlankNewIdentifiers = incomingIdentity.filter {
                it.key.isNullOrBlank().not()
            }.filter {
                it.value.isNullOrBlank().not()
            }

            // onComplete is still called when nothing is left to apply.
            if (nonBlankNewIdentifiers.isEmpty()) {
                sdkInstance.logger.log {
                    "$tag updateIdentifier() : No identifiers to update."
                }
                onComplete()
                return
            }

            // First identity ever stored: the filtered map is saved as-is, and there is no
            // previous identity to keep.
            if (storedIdentity == null) {
                sdkInstance.logger.log {
                    "$tag updateIdentifier() : No identifiers set earlier."
                }
                ReportsManager.batchData(context, sdkInstance)
                repository.storeUserIdentity(nonBlankNewIdentifiers)
                // A uid in the incoming map is also stored as the unique id, which is the value
                // onRemoteConfigUpdate copies.
                nonBlankNewIdentifiers["uid"]?.let {
                    repository.storeUserAttributeUniqueId(it)
                }
                // onComplete runs after the stores but before Notifier and the server sync.
                onComplete()
                Notifier.onUserIdentitySet(sdkInstance, nonBlankNewIdentifiers)
                ReportsManager.createBatchAndAsyncServerSync(
                    context,
                    sdkInstance,
                    ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                    ignoreSyncInterval = true
                )
                return
            }

            // The loop stops at the first incoming entry whose value differs from the stored one,
            // so at most one merge, notify and sync happen per call.
            nonBlankNewIdentifiers.forEach {
                if (storedIdentity[it.key] != it.value) {
                    if (storedIdentity == nonBlankNewIdentifiers) {
                        return
                    }
                    sdkInstance.logger.log {
                        "$tag updateIdentity() : Identity will batch existing data and update identity."
                    }
                    // Data is batched before the previous identity is stored and the new one
                    // replaces it.
                    ReportsManager.batchData(context, sdkInstance)
                    repository.storePreviousUserIdentity(storedIdentity)
                    // New values override stored ones and stored keys absent from the input are
                    // kept, e.g. stored {email: a, uid: u1} with incoming {email: b} gives {email:
                    // b, uid: u1}.
                    val identity =
                        storedIdentity.toMutableMap().apply {
                            putAll(nonBlankNewIdentifiers)
                        }
                    sdkInstance.logger.log(
                        LogLevel.DEBUG,
                        null,
                        listOf(
                            LogData(
                                "updatedIdentifiers",
                                Json.encodeToString(
                                    MapSerializer(String.serializer(), String.serializer()),
                                    identity
                                )
                            )
                        )
                    ) {
                        "$tag updateIdentifier() : update identifiers:$identity"
                    }
                    sdkInstance.logger.log {
                        "$tag updateIdentifier() : Merged identifiers: $identity"
                    }
                    repository.storeUserIdentity(identity)
                    nonBlankNewIdentifiers["uid"]?.let {
                        repository.storeUserAttributeUniqueId(it)
                    }
                    onComplete()
                    // Observers get both the merged map and the map that was stored before this
                    // call.
                    Notifier.onUserIdentityUpdated(
                        sdkInstance,
                        identity,
                        storedIdentity
                    )
                    ReportsManager.createBatchAndAsyncServerSync(
                        context,
                        sdkInstance,
                        ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                        ignoreSyncInterval = true
                    )
                    return
                }
            }

            // Reached only when every incoming entry already matches the stored value, so nothing
            // is stored, notified or synced.
            onComplete()
            sdkInstance.logger.log {
                "$tag updateIdentity() : All the set identities are already present, nothing to process"
            }
        } catch (t: Throwable) {
            // Errors are logged at error level and not rethrown, so callers of updateIdentity do
            // not see the failure.
            sdkInstance.logger.log(
                LogLevel.ERROR,
                throwable = t,
                message = { "$tag updateIdentifier() : " }
            )
        }
    }
}

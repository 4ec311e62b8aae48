/*
 * Connects plugin calls to MoEInboxHelper. Each operation has a String overload that rejects blank
 * input, parses the text to JSON and delegates to a JSONObject overload. That overload reads the
 * instance meta, and for message operations the message itself, from the payload and calls
 * MoEInboxHelper with that app id. Each of these methods catches any Throwable and logs it, then
 * returns null or nothing instead of throwing.
 */
package com.moengage.plugin.base.inbox.internal

import android.content.Context
import com.moengage.core.LogLevel
import com.moengage.inbox.core.MoEInboxHelper
import com.moengage.inbox.core.model.InboxData
import com.moengage.plugin.base.inbox.internal.model.MessageData
import com.moengage.plugin.base.internal.instanceMetaFromJson
import org.json.JSONObject

internal class InboxPluginHelper {

    private val tag = "MoEInboxPlugin_4.2.0_InboxHelper"
    /**
     * The click and delete paths use this to parse a payload into MessageData, whose inboxMessage
     * and instanceMeta feed the MoEInboxHelper call.
     */
    private val payloadTransformer = PayloadTransformer()

    /**
     * Returns null when the instance meta cannot be read or the fetch throws. Otherwise the app id
     * read from the payload is passed to the fetch.
     */
    fun fetchAllMessages(context: Context, payload: JSONObject): InboxData? {
        return try {
            logger.log { "$tag fetchAllMessages() : $payload" }
            val metaDetail = payload.instanceMetaFromJson()
            MoEInboxHelper.getInstance().fetchAllMessages(context, metaDetail.appId)
        } catch (e: Throwable) {
            logger.log(LogLevel.ERROR, e) { "$tag fetchAllMessages() : " }
            null
        }
    }

    fun fetchAllMessages(context: Context, payload: String): InboxData? {
        return try {
            logger.log { "$tag fetchAllMessages() : Payload: $payload" }
            // Blank input such as "  " is rejected before parsing. Non-blank text that is not
            // valid JSON throws in the JSONObject constructor, is caught below and also yields
            // null.
            if (payload.isBlank()) {
                logger.log(LogLevel.ERROR) { "$tag fetchAllMessages() : Payload Empty" }
                return null
            }
            fetchAllMessages(context, JSONObject(payload))
        } catch (e: Throwable) {
            logger.log(LogLevel.ERROR, e) { "$tag fetchAllMessages() " }
            null
        }
    }

    fun trackMessageClicked(context: Context, payload: JSONObject) {
        try {
            logger.log { "$tag trackMessageClicked() : $payload" }

            val inboxData: MessageData = payloadTransformer.inboxMessageFromJson(payload)

            MoEInboxHelper.getInstance().trackMessageClicked(
                context, inboxData.inboxMessage, inboxData.instanceMeta.appId
            )
        } catch (e: Throwable) {
            logger.log(LogLevel.ERROR, e) { "$tag trackMessageClicked() : " }
        }
    }

    fun trackMessageClicked(context: Context, payload: String) {
        return try {
            logger.log { "$tag trackMessageClicked() : Payload $payload" }
            // A blank payload is logged and dropped, and no click is tracked.
            if (payload.isBlank()) {
                logger.log(LogLevel.ERROR) { "$tag trackMessageClicked() : Payload Empty." }
                return
            }
            trackMessageClicked(context, JSONObject(payload))
        } catch (e: Throwable) {
            logger.log(LogLevel.ERROR, e) { "$tag trackMessageClicked() : " }
        }
    }

    fun deleteMessage(context: Context, payload: JSONObject) {
        try {
            logger.log { "$tag deleteMessage() : $payload" }
            // Parse errors from payloadTransformer and failures in deleteMessage land in the same
            // catch, so a malformed message only produces a log entry.
            val inboxData: MessageData = payloadTransformer.inboxMessageFromJson(payload)
            MoEInboxHelper.getInstance().deleteMessage(
                context, inboxData.inboxMessage, inboxData.instanceMeta.appId
            )
        } catch (e: Throwable) {
            logger.log(LogLevel.ERROR, e) { "$tag deleteMessage() : " }
        }
    }

    fun deleteMessage(context: Context, payload: String) {
        try {
            logger.log { "$tag deleteMessage() : Payload: $payload" }
            if (payload.isBlank()) {
                logger.log(LogLevel.ERROR) { "$tag deleteMessage() : Payload is empty." }
                return
            }
            deleteMessage(context, JSONObject(payload))
        } catch (e: Throwable) {
            logger.log(LogLevel.ERROR, e) { "$tag deleteMessage() : " }
        }
    }

    /**
     * Modifies the given payload. The count is put under "data" and the whole payload is
     * serialized, so the caller gets its own request back with the result added. A null count
     * result falls back to 0L before unClickedCountToJson converts it.
     */
    fun getUnClickedMessagesCount(context: Context, payload: JSONObject): String? {
        return try {
            logger.log { "$tag getUnClickedMessagesCount() : $payload" }
            val metaDetail = payload.instanceMetaFromJson()
            val unclickedCountData =
                MoEInboxHelper.getInstance().getUnClickedMessagesCount(context, metaDetail.appId)
            payload.put("data", unClickedCountToJson(unclickedCountData?.count ?: 0L))
            payload.toString()
        } catch (e: Throwable) {
            logger.log(LogLevel.ERROR, e) { "$tag getUnClickedMessagesCount() : " }
            null
        }
    }

    /**
     * Parses the text into a new JSONObject, so the change made by the JSONObject overload never
     * touches the caller's string.
     */
    fun getUnClickedMessagesCount(context: Context, payload: String): String? {
        return try {
            logger.log { "$tag getUnClickedMessagesCount() : $payload" }
            if (payload.isBlank()) {
                logger.log(LogLevel.ERROR) { "$tag getUnClickedMessagesCount() : Payload empty." }
                return null
            }
            getUnClickedMessagesCount(context, JSONObject(payload))
        } catch (e: Throwable) {
            logger.log(LogLevel.ERROR, e) { "$tag getUnClickedMessagesCount() " }
            null
        }
    }

    /**
     * Only logs the framework and version; nothing is stored.
     */
    fun logPluginMeta(framework: String, version: String) {
        logger.log { "$tag logPluginMeta() : [framework: $framework, version: $version]" }
    }
}

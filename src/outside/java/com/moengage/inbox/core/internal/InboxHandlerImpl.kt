/*
 * Implements the core inbox hook. It reports the module name and version, deletes every stored
 * inbox message for an instance when data is cleared, and passes database migration between two
 * instances to DatabaseMigrationHandler.
 */
package com.moengage.inbox.core.internal

import android.content.Context
import com.moengage.core.LogLevel
import com.moengage.core.internal.inbox.InboxHandler
import com.moengage.core.internal.model.ModuleInfo
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.inbox.core.internal.repository.local.DatabaseMigrationHandler

internal class InboxHandlerImpl : InboxHandler {

    private val tag = "InboxCore_3.3.0_InboxHandlerImpl"

    override fun getModuleInfo(): List<ModuleInfo> {
        return listOf(ModuleInfo("inbox-core", "3.3.0"))
    }

    /**
     * Errors from the repository lookup or the deletion are logged here instead of being rethrown.
     */
    override fun clearData(context: Context, instance: SdkInstance) {
        try {
            instance.logger.log { "$tag clearData() : " }
            InboxCoreInstanceProvider.getRepositoryForInstance(context, instance)
                .deleteAllMessages()
        } catch (t: Throwable) {
            instance.logger.log(LogLevel.ERROR, t) { "$tag clearData() : " }
        }
    }

    /**
     * Unlike clearData, this method catches no errors from the migration, so any exception reaches
     * the caller.
     */
    override fun onDatabaseMigration(
        context: Context,
        fromInstance: SdkInstance,
        toInstance: SdkInstance,
        oldDbAdapter: DbAdapter,
        newDbAdapter: DbAdapter
    ) {
        DatabaseMigrationHandler(context, fromInstance, toInstance, oldDbAdapter, newDbAdapter)
            .migrate()
    }
}

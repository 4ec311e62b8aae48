package unnamed

/**
 * Suspend lambda over the refresh flag. With [arg] 0 it loads a page and wraps any failure
 * in a [PageError]; with any other value it loads the body.
 */
internal class LoadPageLambda(private val loader: CacheLoader, private val pageIndex: Int, private val arg: Int) :
    suspend (Boolean) -> Any? {
    override suspend fun invoke(refresh: Boolean): Any? {
        return when (arg) {
            0 -> {
                // Any Throwable from the load, including a failed cast, becomes a PageError, so
                // this branch always yields a LoadedPage.
                val page: PageResult = try {
                    loader.load(refresh) as PageResult
                } catch (e: Throwable) {
                    // On refresh the index comes from the loader instead of the fixed page index
                    val index = if (refresh) loader.indexSource().current() else pageIndex
                    PageError(e, index)
                }

                LoadedPage(page, refresh)
            }
            else -> {
                val body = loader.loadBody()
                val index = if (refresh) loader.indexSource().current() else pageIndex
                // A null body gets hash 0.
                LoadedBody(body?.hashCode() ?: 0, index, body)
            }
        }
    }
}

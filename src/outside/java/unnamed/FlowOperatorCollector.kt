package unnamed

/**
 * Collector behind several flow operators; [id] selects which one:
 * 0 skips the first value, 1 forwards values while the predicate holds,
 * 2 stores the first matching value and stops, anything else passes the value to a handler.
 */
class FlowOperatorCollector(
    private val lambda: Any?,
    private val id: Int,
    private val collector: Any?
) : ValueSink {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (id) {
            0 -> {
                val wrapped = lambda as IntCounter
                 // The first value only raises the count to 1 and is dropped. The count lives in
                 // the IntCounter, not in this collector.
                 if (wrapped.count >= 1) {
                     (collector as ValueSink).emit(value)
                 } else {
                     wrapped.count += 1
                 }
            }
            1 -> {
                val predicate = lambda as ValuePredicate
                val pass = predicate.invoke(value)
                // The first value that fails the predicate ends the whole collection.
                if (pass) (collector as ValueSink).emit(value) else throw CollectionAbortedException(this)
            }
            2 -> {
                val predicate = lambda as suspend(Any?) -> Boolean
                val pass = predicate.invoke(value)
                // Values that don't match are dropped and collection goes on. The first match is
                // stored and then ends it.
                if (pass) {
                    (collector as ValueHolder).value = value
                    throw CollectionAbortedException(this)
                }
            }
            else -> {
                val event = value as Event
                val handler = lambda as EventHandler
                handler.handle(collector as EventTarget, event)
            }
        }
    }
}

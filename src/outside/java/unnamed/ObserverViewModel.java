/*
 * Keeps a pool of observer entries in a ViewModel and detaches them when the ViewModel is cleared.
 * onCleared resets each entry's state and removes its observer. Once every entry is handled, it
 * empties the pool.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

public class ObserverViewModel extends ViewModel {
	public static final ObserverViewModelFactory FACTORY = new ObserverViewModelFactory();
	public final IntBufferPool observers = new IntBufferPool(0);
	public boolean cleared = false;

	@Override
	public final void onCleared() {
		super.onCleared();

		IntBufferPool observers = this.observers;
		int observersCount = observers.size();

		for (int i = 0; i < observersCount; ++i) {
			ObserverEntry entry = (ObserverEntry) observers.valueAt(i);
			ObserverState state = entry.state;

			state.reset();
			state.dirty = true;

			EntryObserver observer = entry.observer;

			if (observer != null) {
				entry.removeObserver(observer);
			}

			ObserverEntry oldHead = state.head;

			// The pass stops on the first entry whose state has no head, or whose head is another
			// entry. That entry gets a log message, and the pool's slots and count are left as
			// they were.
			if (oldHead != null) {
				if (oldHead == entry) {
					state.head = null;

					state.removed = true;
					state.active = false;
					state.dirty = false;
					state.pending = false;
					state.finished = false;
				} else {
					ObserverLogger.error("Attempting to unregister the wrong listener");

					return;
				}
			} else {
				Warnings.warn("No listener register");

				return;
			}
		}

		int count = observers.count;
		Object[] values = observers.values;

		for (int j = 0; j < count; j++) {
			values[j] = null;
		}

		observers.count = 0;
		observers.garbage = false;
	}
}

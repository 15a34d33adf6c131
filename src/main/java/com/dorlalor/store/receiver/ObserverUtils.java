/*
 * Static helpers that add, remove and notify observers held in a list the caller owns.
 */
package com.dorlalor.store.receiver;

import java.util.ArrayList;
import java.util.List;

public class ObserverUtils {

	public static <T> void notifyObservers(List<Observer<T>> observers, T message) {
		if (observers == null || observers.isEmpty()) {
			return;
		}

		// Looping over a copy lets an observer register or unregister inside onEvent without
		// breaking this loop; such changes take effect from the next notify.
		List<Observer<T>> list = new ArrayList<Observer<T>>(observers.size());
		list.addAll(observers);

		for (Observer<T> observer : list) {
			observer.onEvent(message);
		}
	}

	public static <T> void registerObservers(
			List<Observer<T>> observers, Observer<T> observer,
			boolean register) {
		if (observers == null || observer == null) {
			return;
		}

		if (register) {
			observers.add(observer);
		} else {
			observers.remove(observer);
		}
	}

}

/*
 * Keeps one static list of UpdateUIListeners for the whole app; adding the same listener twice
 * stores it twice.
 */
package com.dorlalor.store.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the registered UpdateUIListeners.
 */
public class ListenerManager {

	private static List<UpdateUIListener> listeners = new ArrayList<UpdateUIListener>();

	public static void addUpdateUIListener(UpdateUIListener listener) {
		listeners.add(listener);
	}
}

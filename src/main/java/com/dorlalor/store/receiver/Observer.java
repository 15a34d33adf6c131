/*
 * Callback with one method, onEvent, taking a message of type T.
 */
package com.dorlalor.store.receiver;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

		void onEvent(T message);
	}

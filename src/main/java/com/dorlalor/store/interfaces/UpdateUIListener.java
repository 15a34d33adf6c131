package com.dorlalor.store.interfaces;

/**
 * Told when another screen wants the main screen's tab or cart count changed.
 */
public interface UpdateUIListener {

	void updateHomeActivity(String tag);

	void updateCartCount(int count);
}

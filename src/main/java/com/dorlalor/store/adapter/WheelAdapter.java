/*
 * Contract for a wheel: item count, item text by index, maximum length.
 */
package com.dorlalor.store.adapter;

public interface WheelAdapter {
	
	public int getItemsCount();
	
	public String getItem(int index);
	
	public int getMaximumLength();
}

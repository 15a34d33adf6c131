package com.dorlalor.store.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dorlalor.store.model.Ware;

import java.util.ArrayList;

/**
 * Payment methods of the top-up screen. KKInverstActivity only declares a field of this type and
 * builds its rows itself.
 */
public class InverstAdapter extends ArrayAdapter<Ware> {

	public InverstAdapter(Context context, int resource, ArrayList<Ware> objects) {
		super(context, resource, objects);
	}
}

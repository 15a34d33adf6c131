/*
 * Wraps the list of top-level ClassificationItem entries, each holding its own ci_list of
 * second-level entries.
 */
package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;
import com.appconomy.common.volleywrapper.request.PostEntityParam;

import java.util.ArrayList;

@CorrespondingResponseEntity(correspondingResponseClass = GetClassificationResponse.class)
public class GetClassificationResponse extends BaseResponseEntity {

    /**
     * Starts empty rather than null, so callers can loop over getData at once unless setData
     * stores null.
     */
    @PostEntityParam(key = "data")
	private ArrayList<ClassificationItem> data = new ArrayList<ClassificationItem>();

	public ArrayList<ClassificationItem> getData() {
		return data;
	}

	public void setData(ArrayList<ClassificationItem> data) {
		this.data = data;
	}
}

/*
 * Request entity that sends one parent classification ID and names GetClassificationResponse as
 * its response class.
 */
package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.Action;
import com.appconomy.common.volleywrapper.request.BaseRequestEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;
import com.appconomy.common.volleywrapper.request.PostEntityParam;

@Action(action = "")
@CorrespondingResponseEntity(correspondingResponseClass = GetClassificationResponse.class)
public class GetClassificationRequest extends BaseRequestEntity {

	/**
	 * Starts as an empty string, so the getter returns non-null until a caller sets null.
	 */
	@PostEntityParam(key = "parentWareClassificationTypeID")
	private String parentWareClassificationTypeID = "";

	public String getParentWareClassificationTypeID() {
		return parentWareClassificationTypeID;
	}

	public void setParentWareClassificationTypeID(
			String parent_wareclassificationtypeid) {
		this.parentWareClassificationTypeID = parent_wareclassificationtypeid;
	}

	@Override
	public String getAction() {
		return "product/classificationType/1001";
	}

}

/*
 * Holds one classification node with its image path, own ID, code, name and parent ID, plus a list
 * of ClassificationItem_two entries, so a response can carry a two-level category tree.
 */
package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;
import com.appconomy.common.volleywrapper.request.PostEntityParam;

import java.util.ArrayList;

@CorrespondingResponseEntity(correspondingResponseClass = ClassificationItem.class)
public class ClassificationItem extends BaseResponseEntity {

    @PostEntityParam(key = "imgPath")
	private String imgPath;
	private ArrayList<ClassificationItem_two> ci_list = new ArrayList<ClassificationItem_two>();
	public ArrayList<ClassificationItem_two> getCi_list() {
		return ci_list;
	}
	public void setCi_list(ArrayList<ClassificationItem_two> ci_list) {
		this.ci_list = ci_list;
	}

	/**
	 * Uses the same key as the field sent by GetClassificationRequest.
	 */
	@PostEntityParam(key = "parentWareClassificationTypeID")
	private String parentWareClassificationTypeID;

	@PostEntityParam(key = "wareClassificationTypeID")
	private String wareClassificationTypeID;

	@PostEntityParam(key = "wareClassificationTypeCode")
	private String wareClassificationTypeCode;

	@PostEntityParam(key = "wareClassificationTypeName")
	private String wareClassificationTypeName;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getParentWareClassificationTypeID() {
		return parentWareClassificationTypeID;
	}

	public void setParentWareClassificationTypeID(
			String parentWareClassificationTypeID) {
		this.parentWareClassificationTypeID = parentWareClassificationTypeID;
	}

	public String getWareClassificationTypeID() {
		return wareClassificationTypeID;
	}

	public void setWareClassificationTypeID(String wareClassificationTypeID) {
		this.wareClassificationTypeID = wareClassificationTypeID;
	}

	public String getWareClassificationTypeCode() {
		return wareClassificationTypeCode;
	}

	public void setWareClassificationTypeCode(String wareClassificationTypeCode) {
		this.wareClassificationTypeCode = wareClassificationTypeCode;
	}

	public String getWareClassificationTypeName() {
		return wareClassificationTypeName;
	}

	public void setWareClassificationTypeName(String wareClassificationTypeName) {
		this.wareClassificationTypeName = wareClassificationTypeName;
	}
}

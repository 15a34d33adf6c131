/*
 * Second-level classification entry with the same five annotated string fields as
 * ClassificationItem but no nested list, so nesting stops at this type. Among the types here it
 * appears only inside ClassificationItem.ci_list.
 */
package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;
import com.appconomy.common.volleywrapper.request.PostEntityParam;

/**
 * The annotation names this class itself as its response type, as the other item classes do.
 */
@CorrespondingResponseEntity(correspondingResponseClass = ClassificationItem_two.class)
public class ClassificationItem_two extends BaseResponseEntity {

	/**
	 * Keys repeat those of ClassificationItem one for one, each key equal to its field name.
	 */
	@PostEntityParam(key = "imgPath")
	private String imgPath;

	@PostEntityParam(key = "parentWareClassificationTypeID")
	private String parentWareClassificationTypeID;

	@PostEntityParam(key = "wareClassificationTypeID")
	private String wareClassificationTypeID;

	@PostEntityParam(key = "wareClassificationTypeCode")
	private String wareClassificationTypeCode;

	@PostEntityParam(key = "wareClassificationTypeName")
	private String wareClassificationTypeName;

	/**
	 * Each getter returns the stored string, which is null until its setter runs.
	 */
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

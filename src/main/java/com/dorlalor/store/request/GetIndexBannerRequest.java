/*
 * Request entity whose action path is fixed in the @Action annotation, naming
 * GetIndexBannerResponse as its response class.
 */
package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.Action;
import com.appconomy.common.volleywrapper.request.BaseRequestEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;

import java.util.ArrayList;

@Action(action = "product/banner/bannerimg")
@CorrespondingResponseEntity(correspondingResponseClass = GetIndexBannerResponse.class)
public class GetIndexBannerRequest extends BaseRequestEntity {

	private ArrayList<IndexBannerItem> indexbanner;

	public ArrayList<IndexBannerItem> getIndexbanner() {
		return indexbanner;
	}

	public void setIndexbanner(ArrayList<IndexBannerItem> indexbanner) {
		this.indexbanner = indexbanner;
	}

}

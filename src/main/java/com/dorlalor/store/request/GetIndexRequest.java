/*
 * Request entity whose action path is fixed in @Action and which names GetIndexResponse as its
 * response class.
 */
package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.Action;
import com.appconomy.common.volleywrapper.request.BaseRequestEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;
import com.appconomy.common.volleywrapper.request.PostEntityParam;

import java.util.ArrayList;

@Action(action = "product/indexlist")
@CorrespondingResponseEntity(correspondingResponseClass = GetIndexResponse.class)
public class GetIndexRequest extends BaseRequestEntity {

    /**
     * An item list kept on the request under key data; it starts empty, so getData returns
     * non-null unless setData stores null.
     */
    @PostEntityParam(key = "data")
	private ArrayList<IndexCommodityItem> data = new ArrayList<IndexCommodityItem>();

	public ArrayList<IndexCommodityItem> getData() {
		return data;
	}

	public void setData(ArrayList<IndexCommodityItem> data) {
		this.data = data;
	}

}

package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * A goods item of the home page list (GetIndexRequest).
 */
@CorrespondingResponseEntity(correspondingResponseClass = IndexCommodityItem.class)
public class IndexCommodityItem extends BaseResponseEntity {
}

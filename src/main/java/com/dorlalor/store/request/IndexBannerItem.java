package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * A banner of the home page (GetIndexBannerRequest).
 */
@CorrespondingResponseEntity(correspondingResponseClass = IndexBannerItem.class)
public class IndexBannerItem extends BaseResponseEntity {
}

package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * The reply to GetIndexBannerRequest.
 */
@CorrespondingResponseEntity(correspondingResponseClass = GetIndexBannerResponse.class)
public class GetIndexBannerResponse extends BaseResponseEntity {
}

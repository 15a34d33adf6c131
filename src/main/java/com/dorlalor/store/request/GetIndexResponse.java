package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * The reply to GetIndexRequest.
 */
@CorrespondingResponseEntity(correspondingResponseClass = GetIndexResponse.class)
public class GetIndexResponse extends BaseResponseEntity {
}

/*
 * Stand-in for the appconomy "volleywrapper" library (a Volley request wrapper that is not served by
 * any registry). Only what the request beans in com.dorlalor.store.request use is here.
 */
package com.appconomy.common.volleywrapper.request;

import java.io.Serializable;

/**
 * Base of the reply beans. Serializable, so that a bean kept inside a serialized one (a cart line's
 * coupons) serializes with it.
 */
public class BaseResponseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}

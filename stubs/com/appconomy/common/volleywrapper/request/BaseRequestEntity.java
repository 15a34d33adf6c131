/*
 * Stand-in for the appconomy "volleywrapper" library (a Volley request wrapper that is not served by
 * any registry). Only what the request beans in com.dorlalor.store.request use is here.
 */
package com.appconomy.common.volleywrapper.request;

/** Base of the request beans: a request knows the path it is posted to. */
public abstract class BaseRequestEntity {

	/** The path named by the class's {@link Action} annotation, or "" when it has none. */
	public String getAction() {
		Action action = getClass().getAnnotation(Action.class);
		return action == null ? "" : action.action();
	}
}

/*
 * Stand-in for the appconomy "volleywrapper" library (a Volley request wrapper that is not served by
 * any registry). Only what the request beans in com.dorlalor.store.request use is here.
 */
package com.appconomy.common.volleywrapper.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The path of a request, relative to the server's base address. Read by BaseRequestEntity.getAction(). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Action {
	String action();
}

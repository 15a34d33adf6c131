/*
 * Stand-in for the QQ SDK (a share service that is not on this machine and is served by no
 * registry). Only the members the app calls are here. QQ is not installed: a share answers the
 * listener with an error saying so, and nothing is shared.
 */
package com.tencent.tauth;

/** Why a QQ call failed: here always that QQ is not installed. */
public class UiError {
}

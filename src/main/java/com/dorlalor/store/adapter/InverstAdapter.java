package com.dorlalor.store.adapter;

/**
 * Payment methods of the top-up screen. KKInverstActivity only declares a field of this type and
 * builds its rows itself, so it has no members.
 */
public class InverstAdapter {
}

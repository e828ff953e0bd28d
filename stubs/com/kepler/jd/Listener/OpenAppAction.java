/*
 * Stand-in for the JD Kepler SDK's listener (com.kepler.jd.Listener.OpenAppAction): a small
 * stand-in written from this app's callers; receives the status of an open call.
 */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}

/*
 * Stand-in for the JD Kepler SDK's parameters (com.kepler.jd.sdk.bean.KeplerAttachParameter): a
 * small stand-in written from this app's callers; carries nothing.
 */
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}

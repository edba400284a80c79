/*
 * Declares one string constant, implicitly public, static and final.
 */
package com.syronor.utility;

public interface CommonInterface {
	static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";
}

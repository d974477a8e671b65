/*
 * Callback for async work: complete is required; onError and onHttpCode do nothing unless
 * overridden.
 */
package com.belvonix.xhb.lib.async;

public abstract class OnProcessComplete<T> {

	public abstract void complete(T rsp);

	public void onError(Throwable throwable) {

	}
	
	public void onHttpCode (int statusCode, String responseString){
		
	}
}

/*
 * Carries one HTTP result: the request that produced it and the raw response text.
 */
package com.belvonix.xhb.lib.async;

public class BaseRsp {

	public QryMethod qryMethod;

	public int errcode;
	public String errmsg;
	
	public String response;
}

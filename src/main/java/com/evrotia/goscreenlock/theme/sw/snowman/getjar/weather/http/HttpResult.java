package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http;

/**
 * The outcome of one HttpRequest: a status code and the answer's body.
 */
public class HttpResult {
	/**
	 * A new HttpResult starts at 0 and reads as no result until a request sets it.
	 */
	public static final int NO_RESULT = 0;
	public static final int OK = 1;
	public static final int NETWORK_ERROR = 3;
	public static final int TIMEOUT = 6;
	public static final int SERVER_ERROR = 8;

	private int status;
	/**
	 * Set only on status 1; otherwise it keeps whatever it held before.
	 */
	private String body;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}

// Stand-in for the banking platform: the request being processed on this thread.
package com.torravio.common;

import com.torravio.dto.management.Detail;

public final class RequestData {

	private static final ThreadLocal<Detail> DETAIL = new ThreadLocal<Detail>();

	private RequestData() {
	}

	public static Detail getDetail() {
		return DETAIL.get();
	}

	public static void setDetail(Detail pDetail) {
		DETAIL.set(pDetail);
	}
}

/*
 * After a successful request it drops the cached profile when the request's exact class is
 * PurchaseRequest or ReportRequest. It then passes the response meta to the dispatcher's
 * applySettings; failures do nothing.
 */
package com.telbevio.sdk;

final class ResponseHandler implements RequestCallback {
	private RequestDispatcher client;
	private final RequestSpec request;

	ResponseHandler(RequestDispatcher client, RequestSpec request) {
		this.client = client;
		this.request = request;
	}

	@Override
	public final void onSuccess(BaseResponse response) {
		Class<?> cls = request.getClass();

		if (cls == PurchaseRequest.class || cls == ReportRequest.class)
			UserManager.getInstance().clearProfile();

		this.client.applySettings(response.getMeta());
	}

	@Override
	public final void onFailure(BaseResponse response) 
	{
	}
}

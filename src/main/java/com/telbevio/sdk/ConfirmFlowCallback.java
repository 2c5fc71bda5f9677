/*
 * Continues a confirmation step: a confirmed answer sends a categories request whose response is
 * written into the owning flow's state, and any other answer ends the flow with null.
 */
package com.telbevio.sdk;

final class ConfirmFlowCallback implements ResultCallback<Boolean> {
	private final ResultCallback callback;
	final ConfirmFlow owner;

	ConfirmFlowCallback(ConfirmFlow userConfirmFlow, ResultCallback callback) {
		this.owner = userConfirmFlow;
		this.callback = callback;
	}

	@Override
	public void onResult(Boolean result) {
		// The identity test against Boolean.TRUE makes a null result count as declined.
		boolean confirmed = result == Boolean.TRUE;
		if (confirmed) {
			ConfirmFlow.State state = owner.state;
			ConfirmFlowInnerCallback cb = new ConfirmFlowInnerCallback(this, callback);
			CategoriesRequest req = new CategoriesRequest();
			req.setHandler(new FilterCategoryWriter(state, cb));
			RequestDispatcher.getInstance().send(req);
		} else {
			callback.onResult(null);
		}
	}
}

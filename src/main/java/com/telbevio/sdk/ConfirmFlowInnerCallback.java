/*
 * Final step of the confirmation flow: when the categories request succeeds, the callback gets the
 * flow's state, the same object the category writer filled; otherwise it gets null.
 */
package com.telbevio.sdk;

final class ConfirmFlowInnerCallback implements ResultCallback<Boolean> {
	private ConfirmFlowCallback parent;
	private final ResultCallback callback;

	ConfirmFlowInnerCallback(ConfirmFlowCallback callback,
			ResultCallback resultCallback) {
		this.parent = callback;
		this.callback = resultCallback;
	}

	@Override
	public void onResult(Boolean result) {
		boolean confirmed = result == Boolean.TRUE;
		
		if (confirmed) {
			callback.onResult(parent.owner.state);
		} else {
			callback.onResult(null);
		}
	}
}

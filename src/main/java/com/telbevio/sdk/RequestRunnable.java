package com.telbevio.sdk;

/**
 * Runs a scheduled request on the dispatcher's pool thread, answering on that thread.
 */
final class RequestRunnable implements Runnable {
    private final RequestSpec request;

    RequestRunnable(RequestSpec request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.deliver(RequestTask.perform(request, RequestDispatcher.getBaseUrl()));
    }
}

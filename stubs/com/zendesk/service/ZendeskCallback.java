// Stand-in for the Zendesk SDK's java-common (not served on Maven Central): the answer of an
// asynchronous call.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse errorResponse);
}

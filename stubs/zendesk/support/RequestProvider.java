// Stand-in for the Zendesk Support SDK (not served on Maven Central): files support requests in
// this process instead of on a Zendesk instance. A request is filed under the identity set on
// Zendesk.INSTANCE and kept, so a run can read what was sent (getRequests). The callback answers
// on the main thread, as the SDK's does: onSuccess with the filed request, or onError when no
// identity is set or the request has no description.
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;

public class RequestProvider {
    private final List<Request> requests = new ArrayList<>();

    public void createRequest(final CreateRequest createRequest, final ZendeskCallback<Request> callback) {
        Identity identity = Zendesk.INSTANCE.getIdentity();
        final String error;
        Request request = null;
        if (!(identity instanceof AnonymousIdentity)) {
            error = "No identity is set";
        } else if (createRequest.getDescription() == null || createRequest.getDescription().isEmpty()) {
            error = "A request needs a description";
        } else {
            error = null;
            AnonymousIdentity user = (AnonymousIdentity) identity;
            synchronized (this) {
                request = new Request(String.valueOf(requests.size() + 1), createRequest, user.getName(), user.getEmail());
                requests.add(request);
            }
        }
        if (callback == null) {
            return;
        }
        final Request filed = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(filed);
                } else {
                    callback.onError(new ErrorResponse() {
                        @Override
                        public String getReason() {
                            return error;
                        }
                    });
                }
            }
        });
    }

    /**
     * The requests filed so far, oldest first.
     */
    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }
}

// Stand-in for the Zendesk Support SDK (not served on Maven Central): hands out the request
// provider.
package zendesk.support;

public class ProviderStore {
    private final RequestProvider requestProvider = new RequestProvider();

    public RequestProvider requestProvider() {
        return requestProvider;
    }
}

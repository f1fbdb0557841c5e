// Stand-in for the Zendesk Support SDK (not served on Maven Central): the entry point to the
// providers; the one request provider files requests in this process.
package zendesk.support;

public enum Support {
    INSTANCE;

    private final ProviderStore providerStore = new ProviderStore();

    public ProviderStore provider() {
        return providerStore;
    }
}

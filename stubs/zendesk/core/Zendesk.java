// Stand-in for the Zendesk Support SDK (not served on Maven Central): holds the identity that
// support requests are filed under, in this process.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private Identity identity;

    public synchronized void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public synchronized Identity getIdentity() {
        return identity;
    }
}

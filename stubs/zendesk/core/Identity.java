// Stand-in for the Zendesk Support SDK (not served on Maven Central): the user identity the
// support requests are filed under.
package zendesk.core;

public interface Identity {
}

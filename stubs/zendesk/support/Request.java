// Stand-in for the Zendesk Support SDK (not served on Maven Central): a filed support request,
// with its number, what was asked and who asked it.
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

public class Request {
    private final String id;
    private final String subject;
    private final String description;
    private final List<String> tags;
    private final String requesterName;
    private final String requesterEmail;

    Request(String id, CreateRequest createRequest, String requesterName, String requesterEmail) {
        this.id = id;
        this.subject = createRequest.getSubject();
        this.description = createRequest.getDescription();
        this.tags = new ArrayList<>(createRequest.getTags());
        this.requesterName = requesterName;
        this.requesterEmail = requesterEmail;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public String getRequesterEmail() {
        return requesterEmail;
    }
}

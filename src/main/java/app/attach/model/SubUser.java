package app.attach.model;

/**
 * Plain field holder. Fields start null and nothing here checks them.
 */
public class SubUser {
    public String title;
    public String subtitle;
    public String body;

    public void setTitle(String title) { this.title = title; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public void setBody(String body) { this.body = body; }
}

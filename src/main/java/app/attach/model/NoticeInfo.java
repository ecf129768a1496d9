package app.attach.model;

/**
 * Plain field holder. Fields start null and nothing here checks them.
 */
public class NoticeInfo {
    public String title;
    public String subtitle;
    public String body;
}

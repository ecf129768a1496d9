package app.attach.model;

/**
 * Plain field holder. Fields start null and nothing here checks them.
 */
public class PlanOption {
    public String name;
    public String phone;
    public String email;
    public String id, title, cost;
}

/*
 * Plain holder for a plan option's id, title and cost strings.
 */
package app.attach.model;

public class PlanOption {
    public String id;
    public String title;
    public String cost;
}

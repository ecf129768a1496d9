package app.attach.model;

/**
 * One viewer entry, filled from a row's attachUrl and fileName.
 */
public class AttachedImage {
    public String imageUrl;
    public String fileName;
}

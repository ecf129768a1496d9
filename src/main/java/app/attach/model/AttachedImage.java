package app.attach.model;

/**
 * One viewer entry, filled from a row's attachImgId and attachImgExt.
 */
public class AttachedImage {
    public String imgId;
    public String imgExt;
}

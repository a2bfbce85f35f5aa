/*
 * Mutable set of string keys, one group key and three size names, each starting at a default that
 * its setter can replace.
 */
package app.model;

public class ImageUrlSettings {

    /**
     * All four fields are public, so code can also change them directly without the setters.
     */
    public String regularSize,smallSize,thumbnailSize,urlsKey;

    public ImageUrlSettings() {
        urlsKey = "urls";
        regularSize = "regular";
        smallSize = "small";
        thumbnailSize = "thumbnail";
    }

    public String getUrlsKey() {
        return urlsKey;
    }

    public String getRegularSize() {
        return regularSize;
    }

    public String getSmallSize() {
        return smallSize;
    }

    public String getThumbnailSize() {
        return thumbnailSize;
    }

    public void setRegularSize(String regularSize) {
        this.regularSize = regularSize;
    }

    public void setSmallSize(String smallSize) {
        this.smallSize = smallSize;
    }

    public void setThumbnailSize(String thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    /**
     * Stores into urlsKey even though the parameter is named urls.
     */
    public void setUrlsKey(String urls) {
        this.urlsKey = urls;
    }

    // Intentionally ignored.
    public void setUnusedUrl(String u) {

    }

    // Intentionally ignored.
    public void setUnusedSize(String u){

    }
}

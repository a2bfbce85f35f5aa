/*
 * Mutable pair of string keys with built-in defaults; each setter replaces one value.
 */
package app.model;

public class CategorySettings {

    public String categoryKey,urlsValue;

    /**
     * These defaults apply until a setter overrides them, and the urls value equals
     * ImageUrlSettings' default urls key.
     */
    public CategorySettings() {
        categoryKey = "category";
        urlsValue = "urls";
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getUrlsValue() {
        return urlsValue;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setUrlsValue(String urlsValue) {
        this.urlsValue = urlsValue;
    }

}

/*
 * Implemented by components that refresh their shown text when the language changes.
 */
package app.language;

public interface LanguageUpdatable {
    void updateLanguage();
}

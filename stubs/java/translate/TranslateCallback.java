// Stand-in for the translation service the profile page calls, which is not served: see Translator.
package translate;

/**
 * Receives the translated text, on the main thread.
 */
public interface TranslateCallback {

    void onTranslated(String text);
}

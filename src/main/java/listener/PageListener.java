package listener;

/**
 * Asks a paged wizard to go on to its next page.
 */
public interface PageListener {
    void onNext();
}

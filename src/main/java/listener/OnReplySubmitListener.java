package listener;

/**
 * The text of a reply the user sends.
 */
public interface OnReplySubmitListener {
    void onSubmit(String content);
}

package android.core.compat.view.likeview;

/**
 * Told when the user turns a LikeButton on (liked) or off (unLiked).
 */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}

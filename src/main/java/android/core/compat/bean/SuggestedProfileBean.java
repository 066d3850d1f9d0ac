package android.core.compat.bean;

/**
 * A profile offered in the suggested, hookup and sign-pick lists; the server sends the same
 * fields as for a nearby user.
 */
public class SuggestedProfileBean extends NearUserBean {
}

// Stand-in for the Phoenix media picker, which is not served: the kinds of media a pick may offer.
package com.guoxiaoxing.phoenix.core.model;

public class MimeType {

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VIDEO = 2;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}

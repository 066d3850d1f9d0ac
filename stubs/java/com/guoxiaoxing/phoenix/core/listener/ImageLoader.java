// Stand-in for the Phoenix media picker, which is not served: how the app loads a picture into an
// ImageView for the picker (given once through Phoenix.config().imageLoader).
package com.guoxiaoxing.phoenix.core.listener;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(Context context, ImageView imageView, String imagePath, int placeholder);
}

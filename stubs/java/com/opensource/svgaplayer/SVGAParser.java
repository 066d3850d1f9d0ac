// Stand-in for the SVGA animation player, which is not served. The app only sets up the shared
// parser at start (SVGAParser.Companion.shareParser().init(context)); this keeps the application
// context that parsing would read animation files through.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {

    public static final Companion Companion = new Companion();

    private static final SVGAParser SHARED = new SVGAParser();

    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class Companion {

        public SVGAParser shareParser() {
            return SHARED;
        }
    }
}

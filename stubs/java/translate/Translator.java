// Stand-in for the translation service the profile page calls, which is not served here: it hands
// the text back unchanged (the identity translation), on the main thread, as the real service
// would hand back its translation.
package translate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Translator {

    public void translate(Context context, final String text, final TranslateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTranslated(text);
            }
        });
    }
}

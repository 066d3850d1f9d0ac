/*
 * Shows a web page whose URL and title come from the intent, with a back button in the toolbar.
 * onCreate sets up the toolbar, then InitView shows a loading indicator, installs a WebViewClient,
 * enables JavaScript and loads the URL. The client hides the indicator when a page finishes. It
 * also turns SSL errors into a dialog that lets the user proceed or cancel. onDestroy hides the
 * indicator in case no page finished.
 */
package android.core.compat.activity;

import android.content.DialogInterface;
import android.core.compat.app.BaseActivity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.common.IntentKeys;

import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_weburl_browse)
public class WebBrowseActivity extends BaseActivity {

    @Event(R.id.toolbar_rl_back)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
        }
    }
    @ViewInject(R.id.att_web_bro_wv_context)
    WebView act_web_bro_wv_context;

    private void InitView(){
        ShowLoading(true);
        // The client is installed before loadUrl, so its callbacks cover the first load.
        act_web_bro_wv_context.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the indicator started in InitView; this runs for each finished page,
                // not only the first.
                DismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(WebBrowseActivity.this);
                builder.setMessage(R.string.ssl_err);
                builder.setPositiveButton(R.string.Continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Only the key-up of Back is acted on, so one press is handled once;
                        // returning true consumes it.
                        if( event.getAction()==KeyEvent.ACTION_UP && keyCode== KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        act_web_bro_wv_context.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra(IntentKeys.WEB_URL_KEY);
        act_web_bro_wv_context.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        String title = getIntent().getStringExtra(IntentKeys.WEB_TITLE_KEY);
        setToolbarTitle(title);
        InitView();
    }

    @Override
    protected void onDestroy() {
        // Hides the loading indicator even when no page finished loading, before the base class
        // tears the screen down.
        DismissLoading();
        super.onDestroy();
    }
}

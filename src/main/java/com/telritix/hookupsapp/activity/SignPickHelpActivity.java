package com.telritix.hookupsapp.activity;

import android.core.compat.app.BaseActivity;
import android.os.Bundle;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Explains the sign-pick game of SignPickFragment (its help icon opens this page). The toolbar
 * back button is wired by BaseActivity.
 */
@ContentView(R.layout.activity_sign_pick_help)
public class SignPickHelpActivity extends BaseActivity {
    @ViewInject(R.id.tvSignHelp)
    private TextView tvSignHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.sign_help_title);
        tvSignHelp.setText(R.string.sign_help_content);
    }
}

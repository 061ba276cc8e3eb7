/*
 * Hosts a WebView that fills the fragment and loads the url from its arguments. startAction keeps
 * the host's back button directly and also stores its view id. When the field is null, e.g. after
 * the fragment is recreated from its arguments, onViewCreated finds the button again in the
 * activity by that id. The WebView is created in onCreateView and destroyed in onDestroyView, so
 * webView is null outside the view's lifetime.
 */
package com.example.test_webview_demo.webView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A web page inside a screen. The host's back button (its title bar's left icon) steps back in the
 * page's history, and closes the host screen once there is none.
 */
public class WebFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_BACK_BUTTON_ID = "backButtonId";

    private ImageButton backButton;
    private WebView webView;

    /**
     * @param url        the page to load
     * @param backButton the host's back button, or null
     */
    public static WebFragment startAction(String url, ImageButton backButton) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        fragment.backButton = backButton;
        if (backButton != null) {
            // A button without an id gives NO_ID, which onViewCreated treats as no stored button.
            args.putInt(ARG_BACK_BUTTON_ID, backButton.getId());
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this page, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (backButton == null && getArguments() != null
                && getArguments().getInt(ARG_BACK_BUTTON_ID, View.NO_ID) != View.NO_ID) {
            // The lookup searches the whole activity, so the first view there with that id is
            // used.
            backButton = requireActivity().findViewById(getArguments().getInt(ARG_BACK_BUTTON_ID));
        }
        if (backButton != null) {
            backButton.setOnClickListener(v -> {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    requireActivity().finish();
                }
            });
        }
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // Nulled so that a later tap on the back button, whose listener is still attached,
            // finishes the activity instead of touching a destroyed WebView.
            webView = null;
        }
        super.onDestroyView();
    }
}

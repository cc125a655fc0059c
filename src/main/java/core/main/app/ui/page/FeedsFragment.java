/*
 * Fills the fragment with a WebView that loads the url field, and sets the host's action bar title
 * to the title field; both fields must be set before the view is created.
 */
package core.main.app.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Shows the page at url in a web view, with title as the action bar title.
 */
public class FeedsFragment extends Fragment {

    public String url;
    public String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link clicks inside this web view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(title);
        return webView;
    }
}

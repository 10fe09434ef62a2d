/*
 * Shows a privacy policy page that ships in the app's assets inside a WebView.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

public class PrivacyPolicy extends Fragment {

    Typeface typeface;
    WebView webView;
    TextView txt_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_privacy_policy, null);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/Privacy Policy.html");
        return view;
    }

}

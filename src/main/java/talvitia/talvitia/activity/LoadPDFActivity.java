/*
 * Shows course handout material in a WebView, either as a web address or as inline HTML, chosen by
 * the "type" extra; the back arrow only finishes the activity.
 */
package talvitia.talvitia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.utils.MyWebViewClient;

/**
 * 课程讲义：type 为 PDF 时打开 PDFURL 的文档，为 TXT 时 PDFURL 是富文本内容。
 */
public class LoadPDFActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_pdf);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.wv_pdf);
        // JavaScript is enabled for both branches, so scripts in a loaded page or in the inline
        // HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient(webView));
        String pdfUrl = getIntent().getStringExtra("PDFURL");
        // TextUtils.equals accepts a null extra, so a missing "type" falls to the document branch;
        // only "TXT" makes PDFURL HTML content loaded with no base URL, and anything else is
        // loaded as an address.
        if (TextUtils.equals(getIntent().getStringExtra("type"), "TXT")) {
            tvTitle.setText("课程文本");
            webView.loadDataWithBaseURL(null, pdfUrl, "text/html", "utf-8", null);
        } else {
            tvTitle.setText("课程文档");
            webView.loadUrl(pdfUrl);
        }
    }
}

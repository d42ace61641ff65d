package com.quamerel.vaahanapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows one news item in full: the title and date from the extras "TITLE" and "DATE", and the
 * "DETAIL" extra rendered as HTML.
 */
public class NewsDetailActivity extends AppCompatActivity {

    private TextView text_title, text_date, text_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        text_title = findViewById(R.id.textView_newstitle);
        text_date = findViewById(R.id.textView_newsdate);
        text_detail = findViewById(R.id.textView_newsdetail);

        text_title.setText(getIntent().getStringExtra("TITLE"));
        text_date.setText(getIntent().getStringExtra("DATE"));
        text_detail.setText(Html.fromHtml(getIntent().getStringExtra("DETAIL")));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

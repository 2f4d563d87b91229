/*
 * Shows the quizzes of one test category. It reads the category from the intent, puts its name in
 * the title bar and hosts a PageFragment built for that category, while the close icon finishes
 * the screen.
 */
package dictionary.english.spanish.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.entity.TestCategory;
import dictionary.english.spanish.utils.MyActivity;

/**
 * The quizzes of one category, from the "TEST_CATEGORY" Bundle's "CATEGORY", in a PageFragment.
 */
public class BaiTestTabActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlTopBar;
    ImageView ivClose;
    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_test_tab);
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose = findViewById(R.id.ivClose);
        tvTitle = findViewById(R.id.tvTitle);
        ivClose.setOnClickListener(this);
        SetColorStatusBar(rlTopBar);
        // Throws if the caller did not put the "TEST_CATEGORY" Bundle in the intent, so every
        // caller must supply one with a TestCategory under "CATEGORY".
        TestCategory category = (TestCategory) getIntent().getBundleExtra("TEST_CATEGORY").getSerializable("CATEGORY");
        tvTitle.setText(category.getName());
        // On recreation the FragmentManager restores the fragment by itself; replacing it again
        // would throw away the restored fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContainer, PageFragment.newInstance(0, category)).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            finish();
        }
    }
}

/*
 * Menu screen whose three entries each open BaiTestTabActivity for a fixed top-level test
 * category, under a top bar tinted with the session's theme color, with a close button and a
 * footer banner ad. Each click builds a TestCategory from hard-coded id, title and slug values,
 * wraps it in a Bundle under "CATEGORY", and puts that Bundle in the intent under "TEST_CATEGORY".
 * The receiving activity therefore has to unwrap both levels, using both keys, to get the
 * category.
 */
package dictionary.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.entity.TestCategory;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.Session;

public class QuizzesEnglishActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rlTopBar;
    ImageView ivClose;
    TextView tvTitle;

    RelativeLayout rlWrapper;
    RelativeLayout rlContent;

    RelativeLayout rlStudyCentre;
    RelativeLayout rlPronunciation;
    RelativeLayout rlExamPractice;
    RelativeLayout rlTong;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizzes_english);
        InitId();
        // Must follow InitId, because SetColorStatusBar paints rlTopBar.
        SetColorStatusBar();
        //set ads
        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    private void InitId() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);

        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose = findViewById(R.id.ivClose);
        tvTitle = findViewById(R.id.tvTitle);

        rlStudyCentre = findViewById(R.id.rlStudyCentre);
        rlPronunciation = findViewById(R.id.rlPronunciation);
        rlExamPractice = findViewById(R.id.rlExamPractice);


        ivClose.setOnClickListener(this);
        rlStudyCentre.setOnClickListener(this);
        rlPronunciation.setOnClickListener(this);
        rlExamPractice.setOnClickListener(this);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a theme string it cannot parse; the
     * status bar is tinted only on Lollipop and newer, while the top bar is tinted on every
     * version.
     */
    private void SetColorStatusBar() {
        String colorTheme = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close ends this screen; the other three branches differ only in the category values they
        // send.
        if (R.id.ivClose == id) {
            finish();
        } else if (R.id.rlStudyCentre == id) {
            // For example, Study Centre sends id 1, title "Study Centre" and slug "study-centre",
            // followed by 0.
            TestCategory testCategory = new TestCategory(1, "Study Centre", "study-centre", 0);
            Intent intent = new Intent(this, BaiTestTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY", testCategory);
            // The category is nested in a Bundle, so the receiver needs
            // getBundleExtra("TEST_CATEGORY") and then getSerializable("CATEGORY").
            intent.putExtra("TEST_CATEGORY", bundle);
            startActivity(intent);
        } else if (R.id.rlPronunciation == id) {
            // Pronunciation sends id 2 with slug "pronunciation" and the same trailing 0.
            TestCategory testCategory = new TestCategory(2, "Pronunciation", "pronunciation", 0);
            Intent intent = new Intent(this, BaiTestTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY", testCategory);
            intent.putExtra("TEST_CATEGORY", bundle);
            startActivity(intent);
        } else if (R.id.rlExamPractice == id) {
            // Exam Practice sends id 3 with slug "exam-practice" and the same trailing 0.
            TestCategory testCategory = new TestCategory(3, "Exam Practice", "exam-practice", 0);
            Intent intent = new Intent(this, BaiTestTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY", testCategory);
            intent.putExtra("TEST_CATEGORY", bundle);
            startActivity(intent);
        }
    }
}

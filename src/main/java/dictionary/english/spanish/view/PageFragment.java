/*
 * Shows one page of a test category: a sliding left menu that lists child categories with their
 * test units, and a WebView that renders the chosen unit's HTML inside a fixed template whose
 * scripts and styles come from the app's assets. onCreate reads the page number and parent
 * category from the fragment arguments. onCreateView inflates the layout, binds views in InitId,
 * builds the ad and data helpers, then calls LoadMenu. LoadMenu fetches child categories and their
 * units through callbacks, shows the first category's first unit, and wires list clicks to load a
 * unit, toggle the menu and record an ad hit. testUnitFirstLoad is the shared state LoadContent
 * reads, so it must be set before every LoadContent call.
 */
package dictionary.english.spanish.view;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;

import dictionary.english.spanish.R;
import dictionary.english.spanish.ads.Admob;
import dictionary.english.spanish.crimeparent.Recipe;
import dictionary.english.spanish.crimeparent.RecipeAdapter;
import dictionary.english.spanish.model.AdsInterator;
import dictionary.english.spanish.model.BaiTestInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Ads;
import dictionary.english.spanish.model.entity.Hits;
import dictionary.english.spanish.model.entity.TestCategory;
import dictionary.english.spanish.model.entity.TestUnit;
import dictionary.english.spanish.utils.AnimationControl;
import dictionary.english.spanish.utils.BaseSettup;

import java.util.ArrayList;

public class  PageFragment extends Fragment implements View.OnClickListener {
    // Store instance variables
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Argument key for the serialized parent category; newInstance writes it and onCreate reads
     * it, so both sides must use these same constants.
     */
    public static final String TEST_CATEGORY = "TEST_CATEGORY";

    private int mPage;
    /**
     * Parent category whose children LoadMenu lists; it comes only from the arguments Bundle, so
     * the fragment should be created through newInstance.
     */
    private  TestCategory testCategory;


    /**
     * rlMenuLeft is the tab that toggles the menu, rlWrapLeft is the sliding panel whose
     * VISIBLE/GONE state is the menu's open/closed state, and ivMenuLeft shows the arrow for that
     * state.
     */
    RelativeLayout rlMenuLeft;
    ImageView ivMenuLeft;
    RelativeLayout rlWrapLeft;

    /**
     * Tapping either of these closes an open menu; both are also handed to SetAdsBannerFooter as
     * the ad banner's host views.
     */
    RelativeLayout rlWrapper;
    RelativeLayout rlContent;
    WebView webviewMenu;
    WebView webview;

    Admob admob = null;
    Ads ads = null;
    AdsInterator adsInterator = null;
    BaiTestInterator baiTestInterator;

    /**
     * Plays the slide animations after each visibility change of the menu panel.
     */
    AnimationControl animationManager = new AnimationControl();

    /**
     * Unit currently shown; set by the first load in LoadMenu and by each list click, then read by
     * LoadContent.
     */
    TestUnit testUnitFirstLoad = null;
    int counter = 0;

    /**
     * Built inside LoadMenu's success callback, so it stays null until the category list arrives.
     */
    private RecipeAdapter mAdapter;
    RecyclerView reListCategory;

    // newInstance constructor for creating fragment with arguments
    public static PageFragment newInstance(int page, TestCategory testCategory) {
        // Fragment arguments are kept by the framework when it recreates the fragment, so page and
        // category go into the Bundle rather than a constructor.
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putSerializable(TEST_CATEGORY, testCategory);
        PageFragment fragmentFirst = new PageFragment();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built without newInstance, which makes this line
        // throw.
        mPage = getArguments().getInt(ARG_PAGE);
        testCategory = (TestCategory) getArguments().getSerializable(TEST_CATEGORY);
    }

    /**
     * One field reused for both WebViews; InitId reassigns it before configuring the second one.
     */
    WebSettings wsettings;
    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the field before InitId, which calls view.findViewById on it.
        view = inflater.inflate(R.layout.fragment_page, container, false);
        InitId();
        admob = new Admob(getActivity());
        adsInterator = new AdsInterator(getActivity());
        // The ads config is read once here; addHitsAndShowVideoAds later checks its open_video
        // flag.
        ads = adsInterator.GetAds();
        baiTestInterator = new BaiTestInterator(getActivity());
        // Must run after InitId and after baiTestInterator exists, because its callbacks use
        // reListCategory, webview and the interactor.
        LoadMenu();
        //set ads
        BaseSettup baseSettup = new BaseSettup(getActivity());
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
        return view;
    }

    View view;
    /**
     * Binds every view from the inflated layout, registers this fragment as click listener for the
     * menu tab, panel and both content areas, and sets up both WebViews.
     */
    private void InitId(){
        rlWrapper = view.findViewById(R.id.rlWrapper);
        rlContent = view.findViewById(R.id.rlContent);

        rlMenuLeft =  view.findViewById(R.id.rlMenuLeft);
        rlWrapLeft = view.findViewById(R.id.rlWrapLeft);
        webviewMenu = view.findViewById(R.id.webviewMenu);
        ivMenuLeft = view.findViewById(R.id.ivMenuLeft);
        webview = view.findViewById(R.id.webview);

        reListCategory = view.findViewById(R.id.reListCategory);

        rlMenuLeft.setOnClickListener(this);
        rlWrapLeft.setOnClickListener(this);
        rlWrapper.setOnClickListener(this);
        rlContent.setOnClickListener(this);

        // JavaScript and DOM storage are on because the template in LoadContent loads jQuery,
        // jQuery UI and the activity scripts.
        wsettings = webviewMenu.getSettings();
        webviewMenu.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webviewMenu.getSettings().setDomStorageEnabled(true);
        webviewMenu.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        wsettings = webview.getSettings();
        webview.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * Posts one ad hit; only when that call succeeds and the config's open_video equals 1 is a
     * video ad requested, and every ad outcome and the no-network case are ignored, so nothing
     * here changes the page.
     */
    private void addHitsAndShowVideoAds() {
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits object) {
                if (ads.getOpen_video() == 1) {
                    admob.VideoAds(getResources().getString(R.string.ads_fullsreen_1), new Admob.Listener() {
                        @Override
                        public void onAdFailedToLoad() {

                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onRewarded() {

                        }
                    });

                }
            }

            @Override
            public void onErrorNoNetwork(Hits object) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // rlMenuLeft toggles the menu; rlWrapper and rlContent can only close it; rlWrapLeft is
        // also registered but matches no branch, so taps on the panel itself do nothing.
        int id = view.getId();
        if (R.id.rlMenuLeft == id) {
            ShowHideMenu();
        } else if (R.id.rlWrapper == id) {
            // Hides the panel at once, plays the slide-out animation on it, and flips the arrow
            // back to arr_next, the same closing steps ShowHideMenu uses.
            if (rlWrapLeft.getVisibility() == View.VISIBLE) {
                rlWrapLeft.setVisibility(View.GONE);
                animationManager.runAnimations(getActivity(), rlWrapLeft, R.anim.slide_hide_left);
                ivMenuLeft.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.arr_next));
            }
        } else if(R.id.rlContent == id) {
            if (rlWrapLeft.getVisibility() == View.VISIBLE) {
                rlWrapLeft.setVisibility(View.GONE);
                animationManager.runAnimations(getActivity(), rlWrapLeft, R.anim.slide_hide_left);
                ivMenuLeft.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.arr_next));
            }
        }
    }

    /**
     * Requires testUnitFirstLoad to be non-null; the unit's content string is placed unescaped
     * inside the activity_area div of the template.
     */
    private void LoadContent() {
        String content = testUnitFirstLoad.getContent();
        webview.getSettings().setAllowFileAccess(true);

        // Template order matters: jQuery is loaded before the plugins that depend on it, and
        // init_t.js runs last, after the activity markup exists in the body.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"study/css/reset.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"study/css/chosen.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"study/css/ldo.activity-center.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"study/css/ldo.activity.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"study/css/style.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "<script type=\"text/javascript\">\n" +
                "        _title_short = 'ldoce6';\n" +
                "    </script>\n" +
                "    <script type=\"text/javascript\">\n" +
                "        _title_short = 'ldoce6';\n" +
                "        _popup_title_short = 'ldoce6';\n" +
                "    </script>" +
                "<script src=\"file:///android_asset/study/js/jquery.min.js\"></script>" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/chosen.jquery.js\"></script>\n" +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/study/js/jquery-ui-1.10.3.custom.min.js\"></script>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/jquery.ui.touch-punch.min.js\"></script>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/udo.dblclk.js\"></script>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/ldo.activity.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  id=\"container\"><div id=\"content-container\">\n" +
                "            <div id=\"content_shadow_left\">\n" +
                "                <div id=\"content_shadow_right\">\n" +
                "                    <div id=\"content\">\n" +
                "                        <div id=\"inner-content\">\n" +
                "                           \n" +
                "                            <div id=\"subview_container\">\n" +
                "\n" +
                "                                <script type=\"text/javascript\">\n" +
                "                                    _menu_id = 'study_centre';\n" +
                "                                </script>\n" +
                "\n" +
                "                                <div id=\"dict_content\">\n" +
                "                              \n" +
                "                                    <div id=\"activityengine_container\">\n" +
                "                                        <div id=\"activity_container\">\n" +
                "                                            <div id=\"activity_area\">" + content + "</div>\n" +
                "                                        </div>\n" +
                "                                    </div>\n" +
                "                                </div>\n" +
                "                            </div>\n" +
                "                        </div>\n" +
                "                    </div>\n" +
                "                </div>\n" +
                "            </div>\n" +
                "        </div></div>\n" +
                "    \n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/init_t.js\"></script>\n" +
                "</body>\n" +
                "</html>";

        webview.loadDataWithBaseURL("file:///android_asset/study", html, "text/html", "utf-8", null);
    }

    /**
     * Only GONE counts as closed; any other visibility takes the else branch and closes the panel.
     * Opening animates both the panel and the tab and switches the arrow to arr_pre.
     */
    private void ShowHideMenu() {
        if (rlWrapLeft.getVisibility() == View.GONE) {
            rlWrapLeft.setVisibility(View.VISIBLE);
            animationManager.runAnimations(getActivity(), rlWrapLeft, R.anim.slide_show_right);
            animationManager.runAnimations(getActivity(), rlMenuLeft, R.anim.slide_show_right);
            ivMenuLeft.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.arr_pre));

        } else {
            rlWrapLeft.setVisibility(View.GONE);
            animationManager.runAnimations(getActivity(), rlWrapLeft, R.anim.slide_hide_left);
            ivMenuLeft.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.arr_next));
        }
    }

    private void LoadMenu() {
        // The same list object is passed to RecipeAdapter below; entries are appended in the order
        // the GetListTest callbacks arrive.
        final ArrayList<Recipe> recipes = new  ArrayList< >();
        baiTestInterator.GetListLevel_ParentId(testCategory, new LoadCallBackListenerOut<ArrayList<TestCategory>>() {
            @Override
            public void onSuccess(final ArrayList<TestCategory> object) {
                for (int i = 0; i < object.size(); i++) {
                    // Copied into a final local so the anonymous callback can capture the loop
                    // index.
                    final int finalK = i;
                    baiTestInterator.GetListTest(object.get(i), new LoadCallBackListenerOut<ArrayList<TestUnit>>() {
                        @Override
                        public void onSuccess(ArrayList<TestUnit> ob) {
                            Recipe rc = new Recipe(object.get(finalK).getName(), ob);
                            recipes.add(rc);
                            // Only the category at index 0 triggers the first display; ob.get(0)
                            // throws if that category has no units.
                            if (finalK == 0) {
                                testUnitFirstLoad = ob.get(0);
                                LoadContent();
                            }
                        }

                        @Override
                        public void onErrorNoNetwork(ArrayList<TestUnit> object) {

                        }
                    });
                }

                // A child click makes that unit current, renders it, toggles the menu (closing it
                // when open), and records an ad hit.
                mAdapter = new RecipeAdapter(getActivity(), recipes, new RecipeAdapter.RecipeAdapterListener() {
                    @Override
                    public void click_child_item(TestUnit testUnit, int poisitonP, int positionC) {
                        testUnitFirstLoad = testUnit;
                        LoadContent();
                        ShowHideMenu();
                        addHitsAndShowVideoAds();
                    }
                });
                mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                    @Override
                    @UiThread
                    public void onParentExpanded(int position) {
                        Recipe expandedRecipe = recipes.get(position);
                        String recipeTitle = expandedRecipe.getName();
                    }

                    @Override
                    @UiThread
                    public void onParentCollapsed(int position) {
                        Recipe collapsedRecipe = recipes.get(position);
                        String recipeTitle = collapsedRecipe.getName();
                    }
                });
                // Set the adapter object to the RecyclerView
                reListCategory.setAdapter(mAdapter);
                // Without a layout manager the RecyclerView lays out no rows.
                reListCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
            }


            // With no network the menu stays empty and no content is loaded.
            @Override
            public void onErrorNoNetwork(ArrayList<TestCategory> object) {

            }
        });
    }
}

/*
 * Runs the translation screen. It reads the stored language pair from Session, sends the typed
 * text through TranslateInterator and shows the answer, which can then be copied, shared or played
 * as audio. hashMapTrans holds the current pair and is re-read after each swap, so requests use
 * the new direction. trans holds the last successful result; the speaker button needs it because
 * audio is requested by its translation_id and then played by OpenMp3AsyncTask. Network state is
 * checked before each request and again before playback.
 */
package dictionary.english.spanish.translate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dictionary.english.spanish.R;
import dictionary.english.spanish.listener.OpenMp3AsyncTask;
import dictionary.english.spanish.menu.MenuMoreAppDrawnerFragment;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.NetworkUtils;
import dictionary.english.spanish.utils.Session;

import java.util.HashMap;

public class TranslateActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose, ivMore, ivCopy, ivTranslateShare, ivSpeaker;
    TranslateInterator translateInterator;
    RelativeLayout rlWrapper, rlContent, rlDoiTrans, rlButtonTrans, rlBoxTranslated;
    ProgressBar progressBar, progressBarTrans,progressBarPhatAm;
    EditText etSource;
    TextView tvSource, tvTranslated, tvTranslatedResult, tvAc;
    DrawerLayout drawerLayout = null;
    /**
     * Null until a translation succeeds, and Spelling refuses to fetch audio while it is null. It
     * is not cleared when the input changes, so audio follows the last successful result, not the
     * current text.
     */
    Trans trans = null;
    /**
     * Holds the keys "source" and "translate", compared below against "en" and "sp". The empty map
     * created here is replaced by the one Session returns in onCreate.
     */
    HashMap<String, String> hashMapTrans = new HashMap<>();
    TextView tvNotification;
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        // Views must be bound before the labels below are written, since tvSource and tvTranslated
        // are filled from the session pair.
        InitID();
        translateInterator = new TranslateInterator(this);
        // The drawer fragment comes from the layout, so it can only be found after setContentView;
        // setUp ties it to the drawerLayout bound in InitID.
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        hashMapTrans = Session.getTransSwitch(this);

        // A code other than "en" or "sp" leaves the label as the layout set it.
        if (hashMapTrans.get("source").equals("en")) {
            tvSource.setText(getResources().getString(R.string.trans_1));
        } else if (hashMapTrans.get("source").equals("sp")) {
            tvSource.setText(getResources().getString(R.string.trans_2));
        }

        if (hashMapTrans.get("translate").equals("en")) {
            tvTranslated.setText(getResources().getString(R.string.trans_1));
        } else if (hashMapTrans.get("translate").equals("sp")) {
            tvTranslated.setText(getResources().getString(R.string.trans_2));
        }

        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);


    }

    /**
     * Looks up each view by id and registers this activity as the click listener for the seven
     * tappable views; onClick then routes them by id.
     */
    private void InitID() {
        ivClose = findViewById(R.id.ivClose);
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        progressBar = findViewById(R.id.progressBar);
        progressBarTrans = findViewById(R.id.progressBarTrans);
        tvSource = findViewById(R.id.tvSource);
        tvTranslated = findViewById(R.id.tvTranslated);
        tvTranslatedResult = findViewById(R.id.tvTranslatedResult);
        rlDoiTrans = findViewById(R.id.rlDoiTrans);
        rlButtonTrans = findViewById(R.id.rlButtonTrans);
        rlBoxTranslated = findViewById(R.id.rlBoxTranslated);
        etSource = findViewById(R.id.etSource);
        tvAc = findViewById(R.id.tvAc);
        ivCopy = findViewById(R.id.ivCopy);
        ivTranslateShare = findViewById(R.id.ivTranslateShare);
        ivSpeaker = findViewById(R.id.ivSpeaker);
        progressBarPhatAm=findViewById(R.id.progressBarPhatAm);
        tvNotification = findViewById(R.id.tvNotification);
        ivMore = findViewById(R.id.ivMore);
        drawerLayout = findViewById(R.id.drawer_layout);
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rlDoiTrans.setOnClickListener(this);
        rlButtonTrans.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        ivTranslateShare.setOnClickListener(this);
        ivSpeaker.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.ivMore:
                // The drawer opens from the right, the same side onBackPressed checks.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.rlDoiTrans:
                DoiTrans();
                break;

            case R.id.rlButtonTrans:
                Translate();
                break;
            case R.id.ivCopy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the result view currently shows, and the toast appears either
                // way.
                ClipData clip = ClipData.newPlainText("label", tvTranslatedResult.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(TranslateActivity.this, "Copy success", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ivTranslateShare:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, tvTranslatedResult.getText().toString());
                sendIntent.setType("text/plain");
                // Sends the shown text as plain text through a chooser with an empty title.
                startActivity(Intent.createChooser(sendIntent, ""));
                break;

            case R.id.ivSpeaker:
                Spelling();
                break;

        }
    }

    /**
     * Flips the direction. With a stored source of "en" it writes ("sp","en"); with "sp" it writes
     * ("en","sp"). The labels swap to match, and any other source code changes nothing.
     */
    private void DoiTrans() {
        if (hashMapTrans.get("source").equals("en")) {
            Session.setTransSwitch(TranslateActivity.this, "sp", "en");
            tvSource.setText(getResources().getString(R.string.trans_2));
            tvTranslated.setText(getResources().getString(R.string.trans_1));
        } else if (hashMapTrans.get("source").equals("sp")) {
            Session.setTransSwitch(TranslateActivity.this, "en", "sp");
            tvSource.setText(getResources().getString(R.string.trans_1));
            tvTranslated.setText(getResources().getString(R.string.trans_2));
        }
        // Re-read after writing so that Translate and the next swap use the stored pair. Without
        // it the map would keep the old direction, and a second tap would repeat the same swap.
        hashMapTrans = Session.getTransSwitch(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open right-side drawer; only when the drawer is closed does the
        // activity handle back normally.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks the network, then non-empty input, then sends the text with the current pair. Each
     * failed check shows a toast and sends nothing. While the request runs the progress bar
     * replaces tvAc, and both callbacks restore them.
     */
    private void Translate() {


        if (NetworkUtils.hasNetWork(this)) {
            String search = etSource.getText().toString();
            // Only zero length is rejected; text made only of spaces is still sent.
            if (search.length() > 0) {
                progressBarTrans.setVisibility(View.VISIBLE);
                tvAc.setVisibility(View.GONE);
                String source = hashMapTrans.get("source");
                String translate = hashMapTrans.get("translate");
                translateInterator.TransServer(search, source, translate, new LoadCallBackListenerOut<Trans>() {
                    @Override
                    public void onSuccess(Trans object) {
                        progressBarTrans.setVisibility(View.GONE);
                        tvAc.setVisibility(View.VISIBLE);
                        // The server's result field decides success. Any other value, e.g. a
                        // well-formed body with result "error", shows "Empty" and keeps both the
                        // previous trans and the displayed text.
                        if (object.getResult().equals("success")) {
                            // Only the translation on screen is kept for the speaker button.
                            trans = object;
                            tvTranslatedResult.setText(object.translated_text);
                        } else {
                            Toast.makeText(TranslateActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrorNoNetwork(Trans object) {
                        progressBarTrans.setVisibility(View.GONE);
                        tvAc.setVisibility(View.VISIBLE);
                        Toast.makeText(TranslateActivity.this, getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(TranslateActivity.this, "Empty value", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Asks the server for the audio of the last successful translation, then plays the returned
     * address. Without a prior success it only shows a toast.
     */
    private void Spelling() {
        if (trans != null) {
            // The spinner replaces the speaker icon until one of the callbacks below restores it.
            progressBarPhatAm.setVisibility(View.VISIBLE);
            ivSpeaker.setVisibility(View.GONE);

            translateInterator.TransPlayMp3(trans, new LoadCallBackListenerOut<String>() {
                @Override
                public void onSuccess(final String url) {
                    try {
                        // Clears the image so the wave animation set as background shows. The cast
                        // needs that drawable to be an animation, and any exception in this block
                        // becomes the retry toast.
                        ivSpeaker.setImageBitmap(null);
                        ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                        final AnimationDrawable waveAnimation = (AnimationDrawable) ivSpeaker.getBackground();

                        // Network is checked again before streaming. Without it, the icon and
                        // spinner are reset and nothing plays.
                        if (NetworkUtils.hasNetWork(TranslateActivity.this)) {
                            new OpenMp3AsyncTask(TranslateActivity.this, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    // The icon comes back with the wave running while the audio
                                    // plays.
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    waveAnimation.start();
                                }

                                @Override
                                public void PlayDone() {
                                progressBarPhatAm.setVisibility(View.GONE);
                                    // Stops the wave and restores the static speaker background,
                                    // ready for another tap.
                                    waveAnimation.stop();
                                    ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_speaker_white));
                                }

                            }).execute();
                        } else {
                            ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_speaker_white));
                            ivSpeaker.setVisibility(View.VISIBLE);
                            progressBarPhatAm.setVisibility(View.GONE);
                            Toast.makeText(TranslateActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(TranslateActivity.this, getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onErrorNoNetwork(String object) {
                    // The request or its parsing failed. The icon is shown again with its current
                    // background, since the wave was never set.
                    ivSpeaker.setVisibility(View.VISIBLE);
                    progressBarPhatAm.setVisibility(View.GONE);
                    Toast.makeText(TranslateActivity.this, getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
        }
    }


}

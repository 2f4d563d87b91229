/*
 * Uses the same flow as the collocation screen, but for culture entries. Show asks the presenter
 * for the favourite state and for the full entry, and ResultDetail puts the entry's HTML into the
 * WebView. Culture entries have no audio, so PlayAudio keeps DetailActivity's empty default.
 * Unlike collocations, showing an entry is not counted against any limit.
 */
package dictionary.english.spanish.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.presenter.CultureDetailPresenter;

/**
 * A culture entry's content, from the "CULTURE" Bundle.
 */
public class CultureDetailActivity extends DetailActivity<Culture> implements CultureDetailView {
    CultureDetailPresenter cultureDetailPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cultureDetailPresenter = new CultureDetailPresenter(this, this);
        SetUp(R.layout.activity_detail, "CULTURE");
        // Hidden after SetUp, which is what binds rlPhatAm. Show never changes it, so the row
        // stays hidden while paging through entries.
        rlPhatAm.setVisibility(View.GONE);
        ShowIndex();
    }

    @Override
    void Show(Culture culture) {
        tvTitle.setText(culture.getWord());
        tvWord.setText(culture.getWord());
        tvType.setText(culture.getType());
        cultureDetailPresenter.CheckFavourite(culture.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean yes) {
                cultureDetailPresenter.ResultCheckFavourite(yes);
            }

            @Override
            public void onErrorNoNetwork(Boolean yes) {
            }
        });
        // Without a network, ShowError stops the spinner and shows a retry toast.
        cultureDetailPresenter.WordDetail(culture, new LoadCallBackListenerOut<Culture>() {
            @Override
            public void onSuccess(Culture data) {
                cultureDetailPresenter.ResultWordDetail(data);
            }

            @Override
            public void onErrorNoNetwork(Culture data) {
                ShowError();
            }
        });
    }

    @Override
    public void ResultDetail(Culture culture) {
        ShowContent(culture.getContext());
    }

    @Override
    void SetFavourite(Culture culture, int status) {
        // The status, 1 to remove and 0 to add, is chosen by DetailActivity.onClick; the answer
        // updates the like icon.
        cultureDetailPresenter.SetFavourite(culture.getId(), status, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean yes) {
                cultureDetailPresenter.ResultCheckFavourite(yes);
            }

            @Override
            public void onErrorNoNetwork(Boolean yes) {
            }
        });
    }
}

/*
 * Fills the shared detail screen with collocations. DetailActivity reads the list and index and
 * calls Show, which asks the presenter for the favourite state and for the full entry. The
 * presenter answers through ResultCheckFavourite and ResultDetail, which set the like icon and
 * load the HTML into the WebView. The presenter must exist before ShowIndex runs, because Show
 * uses it straight away.
 */
package dictionary.english.spanish.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.presenter.CollocationsDetailPresenter;
import dictionary.english.spanish.utils.Session;

/**
 * A collocation's content, from the "COLLOCATIONS" Bundle. Each collocation shown counts one free
 * view in Session's limit counter.
 */
public class CollocationsDetailActivity extends DetailActivity<Collocations> implements CollocationsDetailView {
    CollocationsDetailPresenter collocationsDetailPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collocationsDetailPresenter = new CollocationsDetailPresenter(this, this);
        // Must come before ShowIndex, which reads the objects and index that SetUp fills in.
        SetUp(R.layout.activity_detail, "COLLOCATIONS");
        ShowIndex();
    }

    @Override
    void Show(Collocations collocations) {
        // Counted on every Show, so moving with previous and next also adds one for each
        // collocation shown, including going back to one already seen.
        Session.setLimitCollocations(this, Session.getLimitCollocations(this) + 1);
        tvTitle.setText(collocations.getWord());
        tvWord.setText(collocations.getWord());
        tvType.setText(collocations.getType());
        // The audio row appears only when there is a bre file name; an empty name hides it.
        rlPhatAm.setVisibility(collocations.getBre().length() > 0 ? View.VISIBLE : View.GONE);
        collocationsDetailPresenter.CheckFavourite(collocations.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean yes) {
                collocationsDetailPresenter.ResultCheckFavourite(yes);
            }

            // Without a network the like icon keeps whatever state it already had.
            @Override
            public void onErrorNoNetwork(Boolean yes) {
            }
        });
        collocationsDetailPresenter.WordDetail(collocations, new LoadCallBackListenerOut<Collocations>() {
            @Override
            public void onSuccess(Collocations data) {
                collocationsDetailPresenter.ResultWordDetail(data);
            }

            // Without a network the spinner stops and a retry toast appears.
            @Override
            public void onErrorNoNetwork(Collocations data) {
                ShowError();
            }
        });
    }

    @Override
    public void ResultDetail(Collocations collocations) {
        ShowContent(collocations.getContext());
    }

    @Override
    void SetFavourite(Collocations collocations, int status) {
        // The answer goes back through ResultCheckFavourite, so the icon shows the state after the
        // change.
        collocationsDetailPresenter.SetFavourite(collocations.getId(), status, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean yes) {
                collocationsDetailPresenter.ResultCheckFavourite(yes);
            }

            @Override
            public void onErrorNoNetwork(Boolean yes) {
            }
        });
    }

    @Override
    void PlayAudio(Collocations collocations) {
        // The file name from getBre is appended to a fixed base address for collocation audio.
        PlayMp3("https://dict.dictionary-app.example/resources/longman/english/collocations/bre/" + collocations.getBre());
    }
}

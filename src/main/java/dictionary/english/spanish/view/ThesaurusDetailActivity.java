/*
 * Shows one thesaurus entry from the list DetailActivity reads under the "THESAURUS" key. The
 * pronunciation and type rows are hidden because entries have neither. Show asks
 * ThesaurusDetailPresenter for the favourite state and the entry's words. The words return through
 * ResultThesaurusWordDetail, which builds HTML grouped under headings. SetFavourite writes the new
 * state and refreshes the like control through the same result path that CheckFavourite uses.
 */
package dictionary.english.spanish.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.model.entity.ThesaurusWord;
import dictionary.english.spanish.presenter.ThesaurusDetailPresenter;

import java.util.ArrayList;

/**
 * The words of a thesaurus entry, from the "THESAURUS" Bundle, under their group headings.
 */
public class ThesaurusDetailActivity extends DetailActivity<Thesaurus> implements ThesaurusDetailView {
    ThesaurusDetailPresenter thesaurusDetailPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thesaurusDetailPresenter = new ThesaurusDetailPresenter(this, this);
        SetUp(R.layout.activity_detail, "THESAURUS");
        rlPhatAm.setVisibility(View.GONE);
        tvType.setVisibility(View.GONE);
        // Called after the two views are hidden, so the first entry never shows rows it cannot
        // fill.
        ShowIndex();
    }

    /**
     * Runs once per displayed entry. It fires two independent requests, and their answers can
     * arrive in either order.
     */
    @Override
    void Show(Thesaurus thesaurus) {
        tvTitle.setText(thesaurus.getWord());
        tvWord.setText(thesaurus.getWord());
        thesaurusDetailPresenter.CheckFavourite(thesaurus.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean yes) {
                thesaurusDetailPresenter.ResultCheckFavourite(yes);
            }

            @Override
            public void onErrorNoNetwork(Boolean yes) {
            }
        });
        thesaurusDetailPresenter.ThesaurusWordDetail(thesaurus, new LoadCallBackListenerOut<ArrayList<ThesaurusWord>>() {
            @Override
            public void onSuccess(ArrayList<ThesaurusWord> words) {
                thesaurusDetailPresenter.ResultThesaurusWordDetail(words);
            }

            // Only a failure to load the word list shows the error. A failed favourite check is
            // ignored.
            @Override
            public void onErrorNoNetwork(ArrayList<ThesaurusWord> words) {
                ShowError();
            }
        });
    }

    /**
     * A heading each time the group changes, then the word's text, which starts with its title.
     */
    @Override
    public void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> listDetail) {
        StringBuilder html = new StringBuilder();
        // Starts as null, so the first word always gets a heading.
        String group = null;
        for (ThesaurusWord word : listDetail) {
            // Only consecutive runs are grouped. Groups A, A, B give <h3>A</h3>, two texts,
            // <h3>B</h3>, a third text, while A, B, A gives three headings. An empty list shows
            // empty content.
            if (!word.getGroups().equals(group)) {
                group = word.getGroups();
                html.append("<h3>").append(group).append("</h3>");
            }
            html.append(word.getContext());
        }
        ShowContent(html.toString());
    }

    @Override
    void SetFavourite(Thesaurus thesaurus, int status) {
        thesaurusDetailPresenter.SetFavourite(thesaurus.getId(), status, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean yes) {
                // The server's answer to the write, not the requested status, drives the like
                // control.
                thesaurusDetailPresenter.ResultCheckFavourite(yes);
            }

            @Override
            public void onErrorNoNetwork(Boolean yes) {
            }
        });
    }
}

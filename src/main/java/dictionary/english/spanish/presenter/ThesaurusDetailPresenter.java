/*
 * Connects the thesaurus detail view to a ThesaurusDetailInterator made from the given context.
 * Given a Thesaurus entry, it asks for the list of ThesaurusWord items under it, and it also
 * checks and sets the favourite mark. Each request only hands its arguments and callback to the
 * interactor; the view is changed by the Result methods, which the callback's owner must call.
 */
package dictionary.english.spanish.presenter;

import android.content.Context;

import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.ThesaurusDetailInterator;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.model.entity.ThesaurusWord;
import dictionary.english.spanish.view.ThesaurusDetailView;

import java.util.ArrayList;

public class ThesaurusDetailPresenter {
    private ThesaurusDetailView thesaurusDetailView;
    private Context context;
    private ThesaurusDetailInterator thesaurusDetailInterator;

    public ThesaurusDetailPresenter(ThesaurusDetailView thesaurusDetailView, Context context) {
        this.thesaurusDetailView = thesaurusDetailView;
        this.context = context;
        thesaurusDetailInterator = new ThesaurusDetailInterator(context);
    }

    /**
     * Unlike the word and culture detail presenters, the answer here is a list of ThesaurusWord
     * items rather than one filled-in entity.
     */
    public void ThesaurusWordDetail(Thesaurus thesaurus, LoadCallBackListenerOut<ArrayList<ThesaurusWord>> callBackListenerOut) {
        thesaurusDetailInterator.ThesaurusWordDetail(thesaurus, callBackListenerOut);
    }

    public void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> thesaurusWords) {
        thesaurusDetailView.ResultThesaurusWordDetail(thesaurusWords);
    }
    public void CheckFavourite(int wordId, LoadCallBackListenerOut<Boolean> callBackListenerOut) {
        thesaurusDetailInterator.CheckFavourite(wordId, callBackListenerOut);
    }

    public void ResultCheckFavourite(Boolean yes) {
        thesaurusDetailView.ResultCheckFavourite(yes);
    }

    /**
     * No Result method pairs with this call, so the caller learns the outcome only through the
     * Boolean callback.
     */
    public void SetFavourite(int id, int favourite, LoadCallBackListenerOut<Boolean> callBackListenerOut) {
        thesaurusDetailInterator.SetFavourite(id, favourite, callBackListenerOut);
    }

}

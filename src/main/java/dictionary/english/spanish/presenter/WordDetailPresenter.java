/*
 * Backs the word detail view: it loads a word through a WordDetailInterator built from the given
 * context and checks or sets the word's favourite mark. Request methods forward to the interactor
 * with the caller's callback, and the view changes only through ResultWordDetail and
 * ResultCheckFavourite.
 */
package dictionary.english.spanish.presenter;

import android.content.Context;

import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.view.WordDetailView;

public class WordDetailPresenter {
    private WordDetailView wordDetailView;
    private Context context;
    private WordDetailInterator wordDetailInterator;

    public WordDetailPresenter(WordDetailView wordDetailView,Context context) {
        this.wordDetailView = wordDetailView;
        this.context = context;
        wordDetailInterator = new WordDetailInterator(context);
    }

    /**
     * lang is passed to the interactor along with the word. The view updates only through
     * ResultWordDetail.
     */
    public void WordDetail(String lang, Word word, LoadCallBackListenerOut<Word> callBackListenerOut) {
        wordDetailInterator.WordDetail(lang, word, callBackListenerOut);
    }

    public void ResultWordDetail(Word word) {
        wordDetailView.ResultDetail(word);
    }
    /**
     * The lookup takes only the int id, so the favourite state can be asked for separately from
     * WordDetail.
     */
    public void CheckFavourite(int wordId, LoadCallBackListenerOut<Boolean> callBackListenerOut) {
        wordDetailInterator.CheckFavourite(wordId, callBackListenerOut);
    }

    public void ResultCheckFavourite(Boolean yes) {
        wordDetailView.ResultCheckFavourite(yes);
    }

    /**
     * No Result method pairs with this call; the Boolean callback is the only report of the
     * outcome.
     */
    public void SetFavourite(String type, int wordId, int favourite, LoadCallBackListenerOut<Boolean> callBackListenerOut) {
        wordDetailInterator.SetFavourite(wordId, favourite, callBackListenerOut);
    }

}

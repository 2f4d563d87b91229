/*
 * Forwards thesaurus searches to a ThesaurusInterator made from the given context and hands result
 * lists to the fragment view. Search and display are separate calls, so nothing appears until the
 * callback given to SearchWord calls ResultSearchWord.
 */
package dictionary.english.spanish.presenter;

import android.content.Context;

import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.ThesaurusInterator;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.view.FragmentThesaurusView;

import java.util.ArrayList;

public class ThesaurusPresenter {
    private FragmentThesaurusView fragmentThesaurusView;
    private Context context;
    private ThesaurusInterator thesaurusInterator;

    public ThesaurusPresenter(FragmentThesaurusView fragmentThesaurusView, Context context) {
        this.fragmentThesaurusView = fragmentThesaurusView;
        this.context = context;
        thesaurusInterator = new ThesaurusInterator(context);
    }

    public void SearchWord(String word, String mode, String typeSearch, LoadCallBackListenerOut<ArrayList<Thesaurus>> callBackListenerOut) {
        thesaurusInterator.SearchWord(word, mode, typeSearch, callBackListenerOut);
    }

    /**
     * The list is passed on without checks, so empty or null lists reach the fragment as they are.
     */
    public void ResultSearchWord(ArrayList<Thesaurus> thesauruses) {
        fragmentThesaurusView.ResultSearchWord(thesauruses);
    }
}

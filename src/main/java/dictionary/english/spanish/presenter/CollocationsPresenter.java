/*
 * Forwards collocation searches to a CollocationsInterator made from the given context and passes
 * result lists on to the fragment view. SearchWord only hands word, mode, typeSearch and the
 * callback to the interactor; the list reaches the view only when that callback calls
 * ResultSearchWord.
 */
package dictionary.english.spanish.presenter;

import android.content.Context;

import dictionary.english.spanish.model.CollocationsInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.view.FragmentCollocationsView;

import java.util.ArrayList;

public class CollocationsPresenter {
    private FragmentCollocationsView fragmentCollocationsView;
    private Context context;
    private CollocationsInterator collocationsInterator;

    public CollocationsPresenter(FragmentCollocationsView fragmentCollocationsView, Context context) {
        this.fragmentCollocationsView = fragmentCollocationsView;
        this.context = context;
        collocationsInterator = new CollocationsInterator(context);
    }

    public void SearchWord(String word, String mode, String typeSearch, LoadCallBackListenerOut<ArrayList<Collocations>> callBackListenerOut) {
        collocationsInterator.SearchWord(word, mode, typeSearch, callBackListenerOut);
    }

    /**
     * The list reference is passed through with no null check or filtering, so an empty or null
     * list reaches the fragment view unchanged.
     */
    public void ResultSearchWord(ArrayList<Collocations> collocations) {
        fragmentCollocationsView.ResultSearchWord(collocations);
    }
}

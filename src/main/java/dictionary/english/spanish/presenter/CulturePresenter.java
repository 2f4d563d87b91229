package dictionary.english.spanish.presenter;

import android.content.Context;

import dictionary.english.spanish.model.CultureInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.view.FragmentCultureView;

import java.util.ArrayList;

/**
 * Sends culture searches to its own CultureInterator. The view field holds a FragmentCultureView
 * despite its name.
 */
public class CulturePresenter {
    private FragmentCultureView fragmentCollocationsView;
    private Context context;
    private CultureInterator cultureInterator;

    public CulturePresenter(FragmentCultureView fragmentCultureView, Context context) {
        this.fragmentCollocationsView = fragmentCultureView;
        this.context = context;
        cultureInterator = new CultureInterator(context);
    }

    /**
     * Arguments pass straight through with no empty-keyword handling here.
     */
    public void SearchWord(String id, String keyWord, String typeSearch, LoadCallBackListenerOut<ArrayList<Culture>> callBackListenerOut) {
        cultureInterator.SearchWord(id, keyWord, typeSearch, callBackListenerOut);
    }

    /**
     * The same list reference reaches the view.
     */
    public void ResultSearchWord(ArrayList<Culture> collocations) {
        fragmentCollocationsView.ResultSearchWord(collocations);
    }
}

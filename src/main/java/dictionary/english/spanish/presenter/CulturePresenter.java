/*
 * Runs culture searches for the fragment in two separate steps: SearchWord starts the lookup with
 * the caller's callback, and ResultSearchWord later pushes a list to the view. The presenter never
 * links the two, so the callback must call ResultSearchWord for results to show.
 */
package dictionary.english.spanish.presenter;

import android.content.Context;

import dictionary.english.spanish.model.CultureInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.view.FragmentCultureView;

import java.util.ArrayList;

/**
 * Sends culture searches to its own CultureInterator and forwards result lists to the fragment
 * view.
 */
public class CulturePresenter {
    private FragmentCultureView fragmentCultureView;
    private Context context;
    private CultureInterator cultureInterator;

    public CulturePresenter(FragmentCultureView fragmentCultureView, Context context) {
        this.fragmentCultureView = fragmentCultureView;
        this.context = context;
        cultureInterator = new CultureInterator(context);
    }

    /**
     * mode and typeSearch are neither checked nor changed here; they reach the interactor exactly
     * as given.
     */
    public void SearchWord(String word, String mode, String typeSearch, LoadCallBackListenerOut<ArrayList<Culture>> callBackListenerOut) {
        cultureInterator.SearchWord(word, mode, typeSearch, callBackListenerOut);
    }

    public void ResultSearchWord(ArrayList<Culture> cultures) {
        fragmentCultureView.ResultSearchWord(cultures);
    }
}

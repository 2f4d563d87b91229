/*
 * Serves the main screen: it forwards version checks and word searches to a MainInterator built
 * from the given context and relays their answers to MainView. Requests and results are separate
 * calls, so a result reaches the view only when the callback passed in calls ResultCheckVersion or
 * ResultSearchWord.
 */
package dictionary.english.spanish.presenter;

import android.content.Context;

import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.MainInterator;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.view.MainView;

import java.util.ArrayList;

public class MainPresenter {
    private MainView mainView;
    private Context context;
    private MainInterator mainInterator;

    public MainPresenter(MainView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        mainInterator = new MainInterator(context);
    }

    /**
     * Both final parameters go straight to the interactor; this method adds no behaviour of its
     * own.
     */
    public void CheckVersion(final String version, final LoadCallBackListenerOut<String> callBackListenerOut) {
        mainInterator.CheckVersion(version, callBackListenerOut);
    }
    public void SearchWord(String word, String mode, String typeSearch, LoadCallBackListenerOut<ArrayList<Word>> callBackListenerOut) {
        mainInterator.SearchWord(word, mode, typeSearch, callBackListenerOut);
    }

    public void ResultSearchWord(ArrayList<Word> words) {
        mainView.ResultSearchWord(words);
    }

    /**
     * The view's CheckVersion receives the version string here; this call only delivers it and
     * checks nothing itself.
     */
    public void ResultCheckVersion(String version) {
        mainView.CheckVersion(version);
    }
}

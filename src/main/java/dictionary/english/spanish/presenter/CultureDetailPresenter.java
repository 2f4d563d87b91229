/*
 * Links the culture detail view to a CultureDetailInterator built from the given context, for
 * loading one entry and reading or changing its favourite mark. Request methods only forward their
 * arguments and callback. The view is updated through ResultWordDetail and ResultCheckFavourite,
 * which whoever owns the callback must call once the interactor answers.
 */
package dictionary.english.spanish.presenter;

import android.content.Context;

import dictionary.english.spanish.model.CultureDetailInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.view.CultureDetailView;

public class CultureDetailPresenter {
    private CultureDetailView cultureDetailView;
    private Context context;
    private CultureDetailInterator cultureDetailInterator;

    public CultureDetailPresenter(CultureDetailView cultureDetailView, Context context) {
        this.cultureDetailView = cultureDetailView;
        this.context = context;
        cultureDetailInterator = new CultureDetailInterator(context);
    }

    public void WordDetail(Culture culture, LoadCallBackListenerOut<Culture> callBackListenerOut) {
        cultureDetailInterator.WordDetail(culture, callBackListenerOut);
    }

    public void ResultWordDetail(Culture culture) {
        cultureDetailView.ResultDetail(culture);
    }
    /**
     * wordId is the only key for the favourite lookup, and its Boolean answer reaches the view
     * only through ResultCheckFavourite.
     */
    public void CheckFavourite(int wordId, LoadCallBackListenerOut<Boolean> callBackListenerOut) {
        cultureDetailInterator.CheckFavourite(wordId, callBackListenerOut);
    }

    public void ResultCheckFavourite(Boolean yes) {
        cultureDetailView.ResultCheckFavourite(yes);
    }

    public void SetFavourite(int id, int favourite, LoadCallBackListenerOut<Boolean> callBackListenerOut) {
        cultureDetailInterator.SetFavourite(id, favourite, callBackListenerOut);
    }

}

/*
 * Sits between the collocation detail view and a CollocationsDetailInterator built from the given
 * context. Each request method passes the caller's callback straight to the interactor and
 * returns. The view changes only when something calls ResultWordDetail or ResultCheckFavourite, so
 * the caller's callback is what must route the interactor's output back through those methods.
 */
package dictionary.english.spanish.presenter;

import android.content.Context;

import dictionary.english.spanish.model.CollocationsDetailInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.view.CollocationsDetailView;

public class CollocationsDetailPresenter {
    private CollocationsDetailView collocationsDetailView;
    private Context context;
    private CollocationsDetailInterator collocationsDetailInterator;

    public CollocationsDetailPresenter(CollocationsDetailView collocationsDetailView, Context context) {
        this.collocationsDetailView = collocationsDetailView;
        this.context = context;
        // One interactor per presenter is created here, so the presenter must be built with a
        // usable context before any request is made.
        collocationsDetailInterator = new CollocationsDetailInterator(context);
    }

    public void WordDetail(Collocations collocations, LoadCallBackListenerOut<Collocations> callBackListenerOut) {
        collocationsDetailInterator.WordDetail(collocations, callBackListenerOut);
    }

    public void ResultWordDetail(Collocations collocations) {
        collocationsDetailView.ResultDetail(collocations);
    }
    public void CheckFavourite(int wordId, LoadCallBackListenerOut<Boolean> callBackListenerOut) {
        collocationsDetailInterator.CheckFavourite(wordId, callBackListenerOut);
    }

    public void ResultCheckFavourite(Boolean yes) {
        collocationsDetailView.ResultCheckFavourite(yes);
    }

    /**
     * favourite goes through as an int unchanged; no Result method pairs with this call, so the
     * callback alone sees the outcome.
     */
    public void SetFavourite(int id, int favourite, LoadCallBackListenerOut<Boolean> callBackListenerOut) {
        collocationsDetailInterator.SetFavourite(id, favourite, callBackListenerOut);
    }

}

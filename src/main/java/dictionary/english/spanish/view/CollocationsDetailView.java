/*
 * Lets the detail screen receive a loaded collocation and whether it is a favourite;
 * DetailActivity already provides ResultCheckFavourite.
 */
package dictionary.english.spanish.view;

import dictionary.english.spanish.model.entity.Collocations;

/**
 * Callbacks for a collocation's content and its favourite state.
 */
public interface CollocationsDetailView {
    void ResultDetail(Collocations collocations);

    void ResultCheckFavourite(boolean favourited);
}

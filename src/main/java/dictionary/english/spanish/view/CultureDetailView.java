/*
 * Lets the culture screen receive a loaded entry and whether it is a favourite; DetailActivity
 * already provides ResultCheckFavourite.
 */
package dictionary.english.spanish.view;

import dictionary.english.spanish.model.entity.Culture;

/**
 * Callbacks for a culture entry's content and its favourite state.
 */
public interface CultureDetailView {
    void ResultDetail(Culture culture);

    void ResultCheckFavourite(boolean favourited);
}

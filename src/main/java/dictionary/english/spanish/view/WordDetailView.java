/*
 * Callbacks through which a loaded word and its favourite state reach a word detail screen.
 */
package dictionary.english.spanish.view;

import dictionary.english.spanish.model.entity.Word;

public interface WordDetailView {
    void ResultDetail(Word word);
    void ResultCheckFavourite(boolean favourited);
}

/*
 * Callbacks a thesaurus detail screen implements to receive thesaurus entries and favourite
 * status.
 */
package dictionary.english.spanish.view;

import dictionary.english.spanish.model.entity.ThesaurusWord;

import java.util.ArrayList;

public interface ThesaurusDetailView {

    // Thesaurus
    void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> listDetail);

    void ResultCheckFavourite(boolean is_favourite);

}

/*
 * Declares the one callback through which a presenter hands a list of thesaurus entries to the
 * screen that shows it.
 */
package dictionary.english.spanish.view;

import dictionary.english.spanish.model.entity.Thesaurus;

import java.util.ArrayList;

/**
 * View contract FragmentThesaurus implements to display thesaurus search results.
 */
public interface FragmentThesaurusView {
    void ResultSearchWord(ArrayList<Thesaurus> objects);
}

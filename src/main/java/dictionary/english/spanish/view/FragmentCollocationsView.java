/*
 * Lets the collocations screen receive a list of search results to display.
 */
package dictionary.english.spanish.view;

import dictionary.english.spanish.model.entity.Collocations;

import java.util.ArrayList;

public interface FragmentCollocationsView {

    void ResultSearchWord(ArrayList<Collocations> objects);

}

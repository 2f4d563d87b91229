/*
 * Lets the culture screen receive a list of search results to display.
 */
package dictionary.english.spanish.view;

import dictionary.english.spanish.model.entity.Culture;

import java.util.ArrayList;

public interface FragmentCultureView {

    void ResultSearchWord(ArrayList<Culture> objects);

}

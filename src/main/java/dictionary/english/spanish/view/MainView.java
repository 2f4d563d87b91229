/*
 * Declares the callbacks a presenter uses to hand the main screen its word list and the raw
 * version reply.
 */
package dictionary.english.spanish.view;

import dictionary.english.spanish.model.entity.Word;

import java.util.ArrayList;

/**
 * Callbacks through which the main screen receives word results and the server's version answer.
 */
public interface MainView {
    void ResultSearchWord(ArrayList<Word> words);

    void CheckVersion(String version);
}

/*
 * Holds one alphabet entry. Its fields are package-private with no accessors, so only code in this
 * package can read them.
 */
package dictionary.english.spanish.model.entity;

/**
 * A letter of the alphabet with its pronunciation.
 */
public class Alphabet {
    int id;
    String word;
    String type;
    String pronunciation;

    public Alphabet(int id, String word, String type, String pronunciation) {
        this.id = id;
        this.word = word;
        this.type = type;
        this.pronunciation = pronunciation;
    }
}

/*
 * Holds one thesaurus entry's id, word, code, context and status, all set once by the constructor.
 * Being Serializable lets a list of these be put in a Bundle, and only id and word can be read
 * back.
 */
package dictionary.english.spanish.model.entity;

import java.io.Serializable;

/**
 * One thesaurus entry. Travels in a Bundle ("objects") between the lists and the detail screen.
 */
public class Thesaurus implements Serializable {
    int id;
    String word;
    String code;
    String context;
    int status;

    public Thesaurus(int id, String word, String code, String context, int status) {
        this.id = id;
        this.word = word;
        this.code = code;
        this.context = context;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }
}

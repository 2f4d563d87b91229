/*
 * Holds one dictionary headword with its type, context, spelling, the bre and ame fields, imgs, an
 * example and a status. Being Serializable lets a list of Words go into a Bundle; id and context
 * are the only fields that can change after construction.
 */
package dictionary.english.spanish.model.entity;

import java.io.Serializable;

/**
 * One dictionary headword. Travels in a Bundle ("objects") between the lists and the detail screen.
 */
public class Word implements Serializable {
    int id;
    String word;
    String code;
    String type;
    String context;
    String spelling;
    String bre;
    String ame;
    String imgs;
    String example;
    int status;

    /**
     * Leaves every field at its default, 0 or null, so only id and context can be filled in
     * afterwards through their setters, and the other getters return null.
     */
    public Word() {
    }

    public Word(int id, String word, String code, String type, String context, String spelling, String bre,
                String ame, String imgs, String example, int status) {
        this.id = id;
        this.word = word;
        this.code = code;
        this.type = type;
        this.context = context;
        this.spelling = spelling;
        this.bre = bre;
        this.ame = ame;
        this.imgs = imgs;
        this.example = example;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getContext() {
        return context;
    }

    /**
     * Lets the context text be replaced after construction while the other content fields stay as
     * they were built.
     */
    public void setContext(String context) {
        this.context = context;
    }

    public String getSpelling() {
        return spelling;
    }

    public String getAme() {
        return ame;
    }
}

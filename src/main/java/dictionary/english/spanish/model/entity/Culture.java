/*
 * Data holder for a culture entry, with the same fields as Collocations, filled through the
 * constructor. Only context has a setter.
 */
package dictionary.english.spanish.model.entity;

import java.io.Serializable;

/**
 * One culture entry. Travels in a Bundle ("objects") between the lists and the detail screen.
 */
public class Culture implements Serializable {
    int id;
    String word;
    String code;
    String type;
    String bre;
    String ame;
    /**
     * Replaced in place by setContext, so every holder of this object, including a list adapter,
     * sees the new content.
     */
    String context;
    int status;

    public Culture(int id, String word, String code, String type, String bre, String ame, String context, int status) {
        this.id = id;
        this.word = word;
        this.code = code;
        this.type = type;
        this.bre = bre;
        this.ame = ame;
        this.context = context;
        this.status = status;
    }

    public int getId() {
        return id;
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

    public String getBre() {
        return bre;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}

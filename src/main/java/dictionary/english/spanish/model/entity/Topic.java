/*
 * Holds a topic's id, name, code, word and status, all set once by the constructor and read
 * through getters. Being Serializable lets a Topic travel in a Bundle or as an intent extra
 * without any conversion.
 */
package dictionary.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A word topic. Travels in a Bundle ("topic") and as the "TOPIC" extra.
 */
public class Topic implements Serializable {
    int id;
    String name;
    String code;
    String word;
    int status;

    public Topic(int id, String name, String code, String word, int status) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.word = word;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getWord() {
        return word;
    }
}

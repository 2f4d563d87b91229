/*
 * Links a word to a topic by keeping both ids, the topic's name, the word's text and the word's
 * code. Only the word and the code can be read back, and nothing changes any field after
 * construction.
 */
package dictionary.english.spanish.model.entity;

/**
 * A word listed under a topic; code is the word's code in the word table.
 */
public class TopicWord {
    int id;
    int word_id;
    int topic_id;
    String topic_name;
    String word;
    String code;
    int status;

    public TopicWord(int id, int word_id, int topic_id, String topic_name, String word, String code, int status) {
        this.id = id;
        this.word_id = word_id;
        this.topic_id = topic_id;
        this.topic_name = topic_name;
        this.word = word;
        this.code = code;
        this.status = status;
    }

    public String getWord() {
        return word;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Holds one quiz. testCategory links it back to its level, and only title and content have
 * getters.
 */
package dictionary.english.spanish.model.entity;

/**
 * One quiz of a level; content is the HTML shown in the quiz WebView.
 */
public class TestUnit {
    int id;
    TestCategory testCategory;
    String title;
    String code;
    String content;
    String type;
    /**
     * The score is kept as text rather than as a number.
     */
    String score;
    boolean done;

    public TestUnit(int id, TestCategory testCategory, String title, String code, String content, String type,
                    String score, boolean done) {
        this.id = id;
        this.testCategory = testCategory;
        this.title = title;
        this.code = code;
        this.content = content;
        this.type = type;
        this.score = score;
        this.done = done;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

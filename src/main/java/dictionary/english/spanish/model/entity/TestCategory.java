/*
 * Holds a quiz category or level. Only id and name are readable from outside, while code and
 * parent_id stay inside this package.
 */
package dictionary.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A quiz category or, with a parent_id, one of its levels. Travels in a Bundle ("CATEGORY").
 */
public class TestCategory implements Serializable {
    int id;
    String name;
    String code;
    int parent_id;

    public TestCategory(int id, String name, String code, int parent_id) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.parent_id = parent_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

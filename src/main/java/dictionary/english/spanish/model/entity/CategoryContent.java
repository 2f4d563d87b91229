/*
 * Holds one content row together with the Category object it belongs to. All fields are
 * package-private and have no accessors.
 */
package dictionary.english.spanish.model.entity;

/**
 * One content row of a category.
 */
public class CategoryContent {
    int id;
    String name;
    String code;
    Category category;
    String context;

    public CategoryContent(int id, String name, String code, Category category, String context) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.category = category;
        this.context = context;
    }
}

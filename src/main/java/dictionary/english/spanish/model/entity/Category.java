/*
 * Plain holder for a category row. Only the id has a getter, and the other fields are reachable
 * only from this package.
 */
package dictionary.english.spanish.model.entity;

/**
 * A content category; browse is how many content rows it holds.
 */
public class Category {
    int id;
    String name;
    String code;
    String image;
    String description;
    int position;
    int browse;

    public Category(int id, String name, String code, String image, String description, int position, int browse) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.image = image;
        this.description = description;
        this.position = position;
        this.browse = browse;
    }

    public int getId() {
        return id;
    }
}

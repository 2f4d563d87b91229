/*
 * Holds one word of a thesaurus entry: a reference to its parent Thesaurus, its group label,
 * title, code, context and status. It is not Serializable, so unlike Thesaurus it cannot be put in
 * a Bundle as it is.
 */
package dictionary.english.spanish.model.entity;

/**
 * One word of a thesaurus entry, shown under its group.
 */
public class ThesaurusWord {
    int id;
    Thesaurus thesaurus;
    String groups;
    String title;
    String code;
    String context;
    int status;

    public ThesaurusWord(int id, Thesaurus thesaurus, String groups, String title, String code, String context, int status) {
        this.id = id;
        this.thesaurus = thesaurus;
        this.groups = groups;
        this.title = title;
        this.code = code;
        this.context = context;
        this.status = status;
    }

    public String getGroups() {
        return groups;
    }

    public String getContext() {
        return context;
    }
}

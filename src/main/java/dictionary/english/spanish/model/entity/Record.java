/*
 * Holds one record row. Every field except id-independent created can be changed through its
 * setter, so a record can be renamed, moved or marked as saved in place.
 */
package dictionary.english.spanish.model.entity;

/**
 * A voice recording: status 0 while recording, 1 once saved under the word's name.
 */
public class Record {
    int id;
    String name;
    String path;
    /**
     * Kept as display text, not as a number, and shown as is.
     */
    String duration;
    int status;
    /**
     * Creation text, set only through the constructor.
     */
    String created;

    public Record(int id, String name, String path, String duration, int status, String created) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.status = status;
        this.created = created;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }
}

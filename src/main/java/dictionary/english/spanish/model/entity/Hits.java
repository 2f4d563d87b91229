/*
 * Mutable counter holder for the hits row. The empty constructor leaves id, video and post at 0,
 * so they can be set one by one.
 */
package dictionary.english.spanish.model.entity;

/**
 * Counters of the "hits" row: videos and posts seen.
 */
public class Hits {
    int id;
    int video;
    int post;

    public Hits() {
    }

    public Hits(int id, int video, int post) {
        this.id = id;
        this.video = video;
        this.post = post;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }
}

/*
 * Read-only holder for one listed app. id and img are stored but have no getter.
 */
package dictionary.english.spanish.model.entity;

/**
 * Another app of the list that the server gives, with its store package and rating.
 */
public class MoreApp {
    int id;
    String name;
    String pack;
    String img;
    /**
     * The number of stars shown by the rating bar.
     */
    int rate;

    public MoreApp(int id, String name, String pack, String img, int rate) {
        this.id = id;
        this.name = name;
        this.pack = pack;
        this.img = img;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public String getPack() {
        return pack;
    }

    public int getRate() {
        return rate;
    }
}

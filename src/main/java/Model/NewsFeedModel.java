/*
 * Values are set once in the constructor. Getters expose the title, image, description and date,
 * while id and link are reached only through the public fields.
 */
package Model;

/**
 * One news item of the news feed.
 */
public class NewsFeedModel {
    public String id, title, image, desc, date, link;

    public NewsFeedModel(String id, String title, String image, String desc, String date, String link) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.desc = desc;
        this.date = date;
        this.link = link;
    }

    public String getTITLE() {
        return title;
    }

    public String getIMAGE() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }
}

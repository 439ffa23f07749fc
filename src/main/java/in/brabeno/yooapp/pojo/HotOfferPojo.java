/*
 * Plain holder filled through setters, and every field is null until set. id has a setter but no
 * getter, so it can be stored but not read back through this class.
 */
package in.brabeno.yooapp.pojo;

/**
 * One hot offer: a title and an image that open a link.
 */
public class HotOfferPojo {

    private String id;
    private String title;
    private String image;
    private String link;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

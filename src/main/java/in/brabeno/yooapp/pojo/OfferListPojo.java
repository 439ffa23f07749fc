/*
 * Mutable row filled through setters, with every value, including the amount, kept as a string.
 * affOfferId and networkId are write-only here: they can be set but never read back.
 */
package in.brabeno.yooapp.pojo;

/**
 * One row of an offer list.
 */
public class OfferListPojo {

    private String id;
    private String name;
    private String imageThumb;
    private String amount;
    private String shortDescription;
    private String affOfferId;
    private String networkId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setAffOfferId(String affOfferId) {
        this.affOfferId = affOfferId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }
}

/*
 * Holds one parsed offer detail together with its installments. returned, message, offerId and
 * affId have setters but no getters, so they cannot be read back through this class. All other
 * fields can be read, and every field is null or false until set.
 */
package in.brabeno.yooapp.pojo;

import java.util.List;

/**
 * One offer with its installments; offerType "0" is a normal offer, "1" a direct one.
 */
public class OfferDetailPojo {

    private boolean returned;
    private String message;
    private String id;
    private String name;
    private String amount;
    private String detailDescription;
    private String note;
    private String link;
    private String offerId;
    private String affId;
    private String directOfferLink;
    /**
     * This is compared as a string, and this class never checks that it is "0" or "1".
     */
    private String offerType;
    private List<InstallmentPojo> installmentList;

    public void setReturned(boolean returned) {
        this.returned = returned;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    public void setDetailDescription(String detailDescription) {
        this.detailDescription = detailDescription;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setAffId(String affId) {
        this.affId = affId;
    }

    public String getDirectOfferLink() {
        return directOfferLink;
    }

    public void setDirectOfferLink(String directOfferLink) {
        this.directOfferLink = directOfferLink;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public List<InstallmentPojo> getInstallmentList() {
        return installmentList;
    }

    /**
     * The list reference itself is stored, so later changes the caller makes to that list show
     * through getInstallmentList.
     */
    public void setInstallmentList(List<InstallmentPojo> installmentList) {
        this.installmentList = installmentList;
    }
}

package pt.vodafone.tvnetvoz.helpers.model;

/**
 * A channel pack that can be subscribed, with its price.
 */
public class SubscriptionPack {

    public final String id;
    public final String title;
    public final String description;
    public final Float price;

    /**
     * Creates a pack.
     *
     * @param id          the pack's id
     * @param title       the pack's title
     * @param description the pack's description
     * @param price       the pack's price
     */
    public SubscriptionPack(final String id, final String title, final String description, final float price) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Float getPrice() {
        return price;
    }
}

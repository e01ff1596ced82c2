// Stand-in for com.crashlytics.android.answers.PurchaseEvent (Crashlytics Answers), not served by Maven Central.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * A purchase attempt and its outcome.
 */
public class PurchaseEvent extends PredefinedEvent<PurchaseEvent> {

    /**
     * @param itemId the item's id
     * @return this event
     */
    public PurchaseEvent putItemId(final String itemId) {
        return put("itemId", itemId);
    }

    /**
     * @param itemName the item's name
     * @return this event
     */
    public PurchaseEvent putItemName(final String itemName) {
        return put("itemName", itemName);
    }

    /**
     * @param itemType the item's type
     * @return this event
     */
    public PurchaseEvent putItemType(final String itemType) {
        return put("itemType", itemType);
    }

    /**
     * @param itemPrice the price
     * @return this event
     */
    public PurchaseEvent putItemPrice(final BigDecimal itemPrice) {
        return put("itemPrice", itemPrice);
    }

    /**
     * @param currency the currency
     * @return this event
     */
    public PurchaseEvent putCurrency(final Currency currency) {
        return put("currency", currency == null ? null : currency.getCurrencyCode());
    }

    /**
     * @param success whether the purchase succeeded
     * @return this event
     */
    public PurchaseEvent putSuccess(final boolean success) {
        return put("success", success);
    }

    @Override
    public String getType() {
        return "purchase";
    }
}

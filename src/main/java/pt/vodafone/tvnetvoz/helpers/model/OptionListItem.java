/*
 * Deprecated holder pairing a value string with display text, an optional tag object and an
 * optional View. Its fields are public, and setView returns this for chaining.
 */
package pt.vodafone.tvnetvoz.helpers.model;

import android.view.View;

@Deprecated
public class OptionListItem {

    public String value;

    public String text;

    public Object tag;

    public View view;

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public Object getTag()
    {
        return tag;
    }

    public OptionListItem setView(View view)
    {
        this.view = view;

        return this;
    }

    public View getView() {
        return view;
    }

    /**
     * Leaves tag null, and view null until setView is called.
     */
    public OptionListItem(String value, String text) {
        this.text = text;
        this.value = value;
    }

    public OptionListItem (String value, String text, Object tag) {
        this.text = text;
        this.value = value;
        this.tag = tag;
    }
}

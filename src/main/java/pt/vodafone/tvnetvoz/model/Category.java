/*
 * A content category that points to its parent and child categories by id, and carries a title, an
 * image, a numeric sort order and a VODType that Gson does not fill. Equality and hashing depend
 * on the id alone. compareTo puts categories that have parents ahead of those without, then sorts
 * by order. The Parcel form carries title, id, order, parents, children and image in that order,
 * and vodType is not part of it.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable, Comparable<Category> {

    /**
     * Starts as an empty list. setChildren may later replace it with whatever is passed.
     */
    @Expose
    @SerializedName("children")
    public List<String> children = new ArrayList<>();
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("order")
    public int order;
    /**
     * Starts as an empty list because isParent calls isEmpty on it. It must therefore be non-null
     * whenever compareTo or isParent runs.
     */
    @Expose
    @SerializedName("parents")
    public List<String> parents = new ArrayList<>();
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * Not annotated and not parceled, so it is null after JSON parsing or unparceling until
     * setVodType is called.
     */
    public VODType vodType;

    public Category() {
    }

    public Category setChildren(List<String> children) {
        this.children = children;
        return this;
    }

    public Category setId(String id) {
        this.id = id;
        return this;
    }

    public Category setImage(String image) {
        this.image = image;
        return this;
    }

    public Category setOrder(int order) {
        this.order = order;
        return this;
    }

    public Category setParents(List<String> parents) {
        this.parents = parents;
        return this;
    }

    public Category setTitle(String title) {
        this.title = title;
        return this;
    }

    public Category setVodType(VODType vodType) {
        this.vodType = vodType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }

        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }
    };

    public Category(Parcel in) {
        readFromParcel(in);
    }

    public List<String> getChildren() {
        return children;
    }

    public List<String> getParents() {
        return parents;
    }

    public String getImage() {
        return image;
    }

    public VODType getVodType() {
        return vodType;
    }

    /**
     * When only one of the two categories has parents, that one sorts first, regardless of order.
     * Otherwise order is compared numerically, for example order 2 comes before order 10.
     */
    @Override
    public int compareTo(Category another) {
        if (another.isParent() && !this.isParent()) {
            return 1;
        } else if (this.isParent() && !another.isParent()) {
            return -1;
        } else {
            if (this.getOrder() == null) {
                return -1;
            }
            if (another.getOrder() == null) {
                return -1;
            } else if (Integer.parseInt(this.getOrder()) >
                    Integer.parseInt(another.getOrder())) {
                return 1;
            } else if (Integer.parseInt(this.getOrder()) <
                    Integer.parseInt(another.getOrder())) {
                return -1;
            } else {
                // Equal orders with the same parent status compare as 0 even when the ids differ.
                // compareTo is therefore not consistent with equals, and a sorted set would keep
                // only one of two such categories.
                return 0;
            }
        }

    }

    /**
     * Two categories are equal when their ids match, whatever their title, order or parents. This
     * instance's id must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (Category.class != o.getClass()) {
            return false;
        }
        final Category other = (Category) o;
        return this.id.equals(other.getId());
    }

    /**
     * Derived from the id alone, so equal categories hash alike; id must be non-null.
     */
    @Override
    public int hashCode() {
        return this.id.hashCode() * 666;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(id);
        dest.writeInt(order);
        dest.writeStringList(parents);
        dest.writeStringList(children);
        dest.writeString(image);
    }

    /**
     * True when the category lists at least one parent id.
     */
    public Boolean isParent() {
        return !this.parents.isEmpty();
    }

    /**
     * Returns order as decimal text, so 5 gives "5". compareTo parses this text back to an int.
     */
    public String getOrder() {
        return String.valueOf(order);
    }

    /**
     * Mirrors writeToParcel. Both lists are created fresh before readStringList fills them.
     */
    private void readFromParcel(Parcel in) {
        title = in.readString();
        id = in.readString();
        order = in.readInt();

        parents = new ArrayList<>();
        in.readStringList(parents);
        children = new ArrayList<>();
        in.readStringList(children);
        image = in.readString();
    }
}

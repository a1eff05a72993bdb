/*
 * Read-only shop record: Gson fills the fields through their SerializedName keys. There is no
 * constructor or setter, so getters are the only way out.
 */
package ir.zallanex.piping24.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop as read by Gson; a list missing from the JSON stays empty.
 */
public class Shop extends BaseEntity {

    @SerializedName("name")
    private String name;

    @SerializedName("owner_name")
    private String ownerName;

    @SerializedName("address")
    private String address;

    @SerializedName("description")
    private String description;

    /**
     * Boxed Double, so a shop whose JSON lacks coordinates leaves null rather than 0; unboxing it
     * without a check throws NullPointerException.
     */
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("phone_numbers")
    private List<String> phoneNumbers = new ArrayList<>();

    /**
     * Product names.
     */
    @SerializedName("products")
    private List<String> products = new ArrayList<>();

    /**
     * Image URLs.
     */
    @SerializedName("images")
    private List<String> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this shop; the same
     * holds for products and images.
     */
    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<String> getProducts() {
        return products;
    }

    public List<String> getImages() {
        return images;
    }
}

package ir.zallanex.piping24.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop as read by Gson. The list getters never return null, even when the JSON holds null.
 */
public class Shop extends BaseEntity {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("owner_name")
    private String ownerName;

    @SerializedName("address")
    private String address;

    @SerializedName("description")
    private String description;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public List<String> getPhoneNumbers() {
        if (phoneNumbers == null) phoneNumbers = new ArrayList<>();
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<String> getProducts() {
        if (products == null) products = new ArrayList<>();
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public List<String> getImages() {
        if (images == null) images = new ArrayList<>();
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}

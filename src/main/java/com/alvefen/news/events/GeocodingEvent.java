/*
 * Holds a zip code, a city, and a two-letter state code taken out of a longer address string given
 * to the constructor.
 */
package com.alvefen.news.events;

public class GeocodingEvent {

    private String zipCode;
    private String city;
    private String state;



    public GeocodingEvent(String zipCode, String city, String state){
        this.zipCode = zipCode;
        this.city = city;
        
        // Zip and city are already assigned at this point, so a null address leaves only state
        // null.
        if (state == null) {
            return;
        }

        // picks the two-letter uppercase token out of the address as the state code
        String[] address = state.split(" ");
        // Any two-character token whose characters are both unchanged by upper-casing qualifies,
        // and a later match overwrites an earlier one. For example, "Austin, TX 78701" splits on
        // spaces into three tokens and gives "TX". If no token qualifies, state stays null.
        for (int i = 0; i < address.length; i++) {
            if (address[i].length() == 2) {
                String first = Character.toString(address[i].charAt(0));
                String second = Character.toString(address[i].charAt(1));
                if (first.equals(first.toUpperCase()) && second.equals(second.toUpperCase())) {
                    this.state = address[i];
                }
            }
        }
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public GeocodingEvent setZipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }

    public GeocodingEvent setCity(String city) {
        this.city = city;
        return this;
    }
}

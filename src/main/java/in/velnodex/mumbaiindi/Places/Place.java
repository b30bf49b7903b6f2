/*
 * Plain serializable record for one place: identity, name, coordinates, distance, contact and
 * address fields and a category, all public; toString joins name, id and reference.
 */
package in.velnodex.mumbaiindi.Places;

import java.io.Serializable;

public class Place implements Serializable{

    public String id;
    public String name;
    public float distance;
    public double lat;
    public double lng;
    public String reference;
    public String icon;
    public String vicinity;
    public String formatted_phone_number;
    public String formatted_address;
    public String category;

    public String toString() {
        return name + " - " + id + " - " + reference;
    }

}

/*
 * Serializable wrapper pairing a status string with one Place result; toString shows the place
 * when present, else the default object text.
 */
package in.velnodex.mumbaiindi.Places;

import java.io.Serializable;

public class PlaceDetails implements Serializable{

    public String status;
    public Place result;

    public String toString() {
        if (result!=null) {
            return result.toString();
        } else {
            return super.toString();
        }
    }

}

/*
 * Serializable holder of a status string and a list of Place results.
 */
package in.velnodex.mumbaiindi.Places;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable{

    public String status;
    public List<Place> results;

}

package in.velnodex.mumbaiindi.network;

/**
 * HomeActivity keeps a field of this type; nothing in the app starts it or calls into it.
 */
public class SensorService {
}

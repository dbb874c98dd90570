package requests;

/** Stand-in for the settings-cache library, which no registry serves: who hears how a request went. The app calls nothing on it. */
public interface RequestListener {
}

package requests;

/** Stand-in for the settings-cache library, which no registry serves: how a request runs. The app uses only DEFAULT. */
public enum RequestMode {
	DEFAULT
}

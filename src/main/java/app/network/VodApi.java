package app.network;

/** The film API service, handed out by ServiceLocator; the lists ask for it before they request a page. */
public class VodApi {
}

package app.model;

/** An episode offered for download. */
public class ChoiceBean {
    public final String name;
    public final String url;

    public ChoiceBean(String name, String url) {
        this.name = name;
        this.url = url;
    }
}

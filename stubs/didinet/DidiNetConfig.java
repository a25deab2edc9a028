/*
 * Stand-in for the settings of the maker's network engine (didinet, not served): the name of the
 * toggle that switches requests over to the push channel.
 */
package didinet;

public final class DidiNetConfig {

    private static final DidiNetConfig INSTANCE = new DidiNetConfig();

    private volatile String transToggleName = "didihttp_transreq";

    public static DidiNetConfig getInstance() {
        return INSTANCE;
    }

    public String getTransToggleName() {
        return transToggleName;
    }

    public void setTransToggleName(String name) {
        transToggleName = name;
    }
}

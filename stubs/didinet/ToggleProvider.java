/*
 * Stand-in for the maker's network engine (didinet, not served): where the engine reads its
 * feature toggles and their parameters. NONE is a toggle that is off, EMPTY parameters that hold
 * nothing.
 */
package didinet;

public interface ToggleProvider {

    Toggle getToggle(String key);

    interface Toggle {
        Toggle NONE = new Toggle() {
            @Override
            public boolean isAllowed() {
                return false;
            }

            @Override
            public Params getParams() {
                return Params.EMPTY;
            }
        };

        boolean isAllowed();

        Params getParams();
    }

    interface Params {
        Params EMPTY = new Params() {
            @Override
            public <T> T get(String key, T defaultValue) {
                return defaultValue;
            }
        };

        <T> T get(String key, T defaultValue);
    }
}

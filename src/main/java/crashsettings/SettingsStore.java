/*
 * Contract for reading stored settings text and writing it with a timestamp.
 */
package crashsettings;

public interface SettingsStore {
    String read();

    void write(String text, long time);
}

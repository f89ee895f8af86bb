/*
 * Contract turning a settings JSON object into CrashSettings; it may throw JSONException when
 * required keys are missing.
 */
package parsers;

import app.core.tasks.TimeProvider;
import crashsettings.CrashSettings;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsParser {
    CrashSettings parseSettings(TimeProvider timeProvider, JSONObject json) throws JSONException;
}

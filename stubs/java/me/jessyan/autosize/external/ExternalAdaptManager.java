/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served here): only the members the app calls. */
package me.jessyan.autosize.external;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ExternalAdaptManager {
    private final Map<String, ExternalAdaptInfo> infos = new HashMap<>();
    private final Set<String> cancelled = new HashSet<>();

    public ExternalAdaptManager addExternalAdaptInfoOfActivity(Class<?> activityClass, ExternalAdaptInfo info) {
        infos.put(activityClass.getCanonicalName(), info);
        return this;
    }

    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
        cancelled.add(activityClass.getCanonicalName());
        return this;
    }

    public ExternalAdaptInfo getExternalAdaptInfoOfActivity(Class<?> activityClass) {
        return infos.get(activityClass.getCanonicalName());
    }

    public boolean isCancelAdapt(Class<?> activityClass) {
        return cancelled.contains(activityClass.getCanonicalName());
    }
}

// Stand-in for Urban Airship's tag editor (com.urbanairship.push), which no registry serves: collects tag changes
// and hands them to the PushManager on apply().
package com.urbanairship.push;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagEditor {

    private final PushManager pushManager;
    private final Set<String> added = new LinkedHashSet<>();
    private final Set<String> removed = new LinkedHashSet<>();
    private boolean clear;

    TagEditor(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    public TagEditor addTag(String tag) {
        removed.remove(tag);
        added.add(tag);
        return this;
    }

    public TagEditor removeTag(String tag) {
        added.remove(tag);
        removed.add(tag);
        return this;
    }

    public TagEditor clear() {
        clear = true;
        added.clear();
        removed.clear();
        return this;
    }

    public void apply() {
        pushManager.applyTags(clear, added, removed);
    }
}

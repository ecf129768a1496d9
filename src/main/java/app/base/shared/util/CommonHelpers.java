package app.base.shared.util;

import app.util.PreferenceStore;

/**
 * PreferenceStore under the name these callers use.
 */
public class CommonHelpers extends PreferenceStore {
}

// Stand-in for the B4X library module b4xcollections: the app only declares fields of this type.
package com.evvavex;

/**
 * No members in this stub, unlike the real module, which has subs.
 */
public class b4xcollections {
}

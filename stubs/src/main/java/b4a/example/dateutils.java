// Stand-in for the B4X DateUtils library module: the app only declares fields of this type.
package b4a.example;

/**
 * No members in this stub, unlike the real DateUtils module, which has subs.
 */
public class dateutils {
}

package syvovio.cuppy.framework;

// Cuppy framework module: the app only declares fields of this type.
public class cfconfigs {
}

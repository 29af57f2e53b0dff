package com.evvavex;

// The B4A Starter service module: it has no code of its own here; the other modules only declare fields of this type.
public class starter {
}

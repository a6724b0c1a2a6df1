/*
 * Declares an empty public class with no fields or methods.
 */
package com.braberio.latestclassyponytailstylesforwomen;

public class Trial {
}

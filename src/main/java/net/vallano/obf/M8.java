/*
 * Annotation with just two required elements, a long and a string.
 */
package net.vallano.obf;

public @interface M8 {
	long v();

	String t();
}

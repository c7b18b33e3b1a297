/*
 * Annotation with required long and string elements and two optional strings.
 */
package net.vallano.obf;

public @interface M2 {
	long v();

	String t();

	String e2() default "";

	String e6() default "";
}

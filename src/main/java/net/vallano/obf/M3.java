/*
 * Annotation with required long and string elements and three optional strings.
 */
package net.vallano.obf;

public @interface M3 {
	long v();

	String t();

	String e3() default "";

	String e7() default "";

	String e8() default "";
}

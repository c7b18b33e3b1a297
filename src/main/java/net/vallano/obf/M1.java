/*
 * Annotation with required long and string elements and four optional strings.
 */
package net.vallano.obf;

public @interface M1 {
	long v();

	String t();

	String e1() default "";

	String e2() default "";

	String e4() default "";

	String e7() default "";
}

/*
 * Annotation with required long and string elements and three further optional strings.
 */
package net.vallano.obf;

public @interface M4 {
	long v();

	String t();

	String e4() default "";

	String e5() default "";

	String e6() default "";
}

/*
 * Marks a method with int ids and optional parent ids, kept at runtime for reflection.
 */
package com.telberia.bao.baojia.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
	int[] parentId() default 0;
}

package com.telberia.bao.baojia.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so fields can be read by reflection. parentId is 0 unless set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface ViewById {
	/**
	 * View id
	 *
	 * @return View id
	 */
	int value();

	/**
	 * Parent view id
	 *
	 * @return parent view id
	 */
	int parentId() default 0;

}

/*
 * Declares an empty class with no fields or methods.
 */
package com.telberia.bao.baojia.model;

public class LossassessFlagRole {}

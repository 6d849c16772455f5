package com.telberia.bao.baojia.model;

/**
 * One product label of the server settings (Config.product_label). No screen reads its fields.
 */
public class ProductLabel {
}

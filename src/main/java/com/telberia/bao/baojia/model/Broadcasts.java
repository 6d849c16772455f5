package com.telberia.bao.baojia.model;

/**
 * One broadcast of the home banner reply (HomeBannleRsp). No screen reads its fields.
 */
public class Broadcasts {
}

package com.telberia.bao.baojia.model;

/**
 * One product of the home banner reply (HomeBannleRsp). No screen reads its fields.
 */
public class BannerProducts {
}
